/*
 * Checks how UT2004Scenario loads a scenario XML file. The scenario helper writes a valid file
 * whose packages and DSL come from src/test/resources and returns the loaded scenario, so tests
 * can fire its rules or expect a constructor exception. The load helper writes any XML, lets the
 * constructor fail, and returns the SEVERE log messages for tests to search. Both helpers create
 * files of fixed names in the temporary folder, so each can run only once per test unless the
 * folder is recreated.
 */
package cz.cuni.amis.pogamut.edu;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cz.cuni.amis.pogamut.edu.ut2004.UT2004Scenario;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ScenarioReaderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Loads the scenario file and returns what it logged as severe. */
	private String load(String xml) throws Exception {
		File dsl = folder.newFile("rules.dsl");
		File file = folder.newFile("scenario.xml");
		// Each DSL in the XML becomes the path of an empty rules.dsl; the match is case-sensitive,
		// so the attribute name dsl stays as it is.
		Files.write(file.toPath(), xml.replace("DSL", dsl.getPath()).getBytes("UTF-8"));
		final List<String> severe = new ArrayList<String>();
		Handler h = new Handler() {
			public void publish(LogRecord r) {
				if (r.getLevel() == Level.SEVERE) severe.add(r.getMessage());
			}
			public void flush() {}
			public void close() {}
		};
		// The root logger receives the records propagated from the loggers beneath it, so messages
		// logged anywhere during loading are caught.
		Logger.getLogger("").addHandler(h);
		try {
			new UT2004Scenario(file.getPath());
		} catch (RuntimeException e) {
			// a file that cannot be loaded fails the constructor
		} finally {
			Logger.getLogger("").removeHandler(h);
		}
		// List.toString joins the messages as [a, b], which is enough for the contains checks.
		return severe.toString();
	}

	/** A scenario whose rules are the packages of src/test/resources, in this order, with reports.dsl; then the maps. */
	private Scenario scenario(String packages, String maps) throws Exception {
		String res = new File("src/test/resources").getAbsolutePath() + "/";
		File file = folder.newFile("scenario.xml");
		// Each src=" gets the absolute resource folder in front, so src="first.drl" names the
		// first.drl under src/test/resources.
		Files.write(file.toPath(), ("<scenario lang=\"english\"><rules dsl=\"" + res + "reports.dsl\">"
				+ packages.replace("src=\"", "src=\"" + res) + "</rules><maps>" + maps + "</maps></scenario>").getBytes("UTF-8"));
		return new UT2004Scenario(file.getPath());
	}

	@Test
	public void everyPackageOfTheRulesIsCompiledWithTheirDsl() throws Exception {
		Scenario sc = scenario("<package src=\"first.drl\"/><package src=\"second.drl\"/>", "");
		sc.setState(Scenario.State.READY);
		sc.getWorkingMemory().fireAllRules();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		sc.storeReports(out);
		assertTrue(out.toString(), out.toString().contains("first package") && out.toString().contains("second package"));
	}

	@Test
	public void aMapThatCannotBeReadFailsTheScenario() throws Exception {
		try {
			scenario("<package src=\"first.drl\"/>", "<map src=\"" + folder.getRoot() + "/missing.xml\"/>");
			fail("loaded without its map");
		} catch (IllegalArgumentException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("Cannot read map"));
		}
	}

	@Test
	public void refusesOtherRootAndPackageWithoutSrc() throws Exception {
		String log = load("<map lang=\"english\"/>");
		assertTrue(log, log.contains("must start with root element \"scenario\""));

		// newFile throws when the file already exists, so the folder is emptied before the second
		// load.
		folder.delete();
		folder.create();
		log = load("<scenario lang=\"english\"><rules dsl=\"DSL\"><package/></rules></scenario>");
		assertTrue(log, log.contains("\"src\" is obligatory for package"));
	}
}

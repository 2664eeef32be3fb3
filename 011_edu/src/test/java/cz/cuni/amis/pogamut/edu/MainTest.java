package cz.cuni.amis.pogamut.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs each Main as the README starts it (mvn exec:java, in a folder holding the module's scenario files) on a
 * world where a player walks through the areas, and reads the reports and scores it writes.
 */
public class MainTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Runs the main class (null: the default program); returns the reports and the scores file, in this order, joined. */
	private String[] run(String mainClass) throws Exception {
		File dir = folder.getRoot();
		for (File f : new File(".").listFiles()) {
			String n = f.getName();
			if (!n.equals("pom.xml") && (n.endsWith(".xml") || n.endsWith(".drl") || n.endsWith(".dsl")))
				Files.copy(f.toPath(), new File(dir, n).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		List<String> command = new ArrayList<>(Arrays.asList("mvn", "-B", "-q", "-f",
				new File("pom.xml").getAbsolutePath(), "exec:java",
				"-Dgame.world=" + new File("src/test/resources/walk.world").getAbsolutePath(), "-Dgame.tickMillis=0"));
		if (mainClass != null) command.add("-Dexec.mainClass=" + mainClass);
		ProcessBuilder pb = new ProcessBuilder(command);
		pb.directory(dir).redirectErrorStream(true).redirectOutput(new File(dir, "out.log"));
		Process p = pb.start();
		assertTrue("still running", p.waitFor(120, TimeUnit.SECONDS));
		String log = new String(Files.readAllBytes(new File(dir, "out.log").toPath()), "UTF-8");
		assertEquals(log, 0, p.exitValue());
		String[] result = new String[2];
		for (File f : dir.listFiles()) {
			if (f.getName().startsWith("reports")) result[0] = new String(Files.readAllBytes(f.toPath()), "UTF-8");
			if (f.getName().startsWith("scores")) result[1] = new String(Files.readAllBytes(f.toPath()), "UTF-8");
		}
		return result;
	}

	@Test
	public void exampleScenarioReportsHallAndGarden() throws Exception {
		String[] r = run(null);
		assertEquals("Reports:\n\nBob has arrived in the hall\nBob has found the garden\n", r[0]);
		assertEquals("Player player1 (Bob)\nBonus points: 30\nPenalty points: 0\nTotal score: 30\n\n", r[1]);
	}

	@Test
	public void firstScenarioReportsGoal() throws Exception {
		String[] r = run("cz.cuni.amis.pogamut.edu.firstscenario.Main");
		assertEquals("Reports:\n\nBob has reached the goal\n", r[0]);
		assertEquals("Player player1 (Bob)\nBonus points: 10\nPenalty points: 0\nTotal score: 10\n\n", r[1]);
	}
}

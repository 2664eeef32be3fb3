/*
 * Plays the jumps world for 400 ticks and reads the limit lines logged at each death. It checks
 * that the limits only narrow, that at least one maximum fell, and that the run's CSV log counts
 * deaths consistently.
 */
package sylavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

import gameserver.Play;

public class SylaViaTest {

	@Test
	public void narrowsItsJumpLimitsAfterFallingAndLogsTheRun() throws Exception {
		String out = Play.run(new File("jumps.world"), 400, () -> SylaVia.main(new String[0]));
		// Each death logs the limits; they only narrow, and the falls lower at least one maximum.
		float[] last = { 0, (float) 1e12, 0, (float) 1e12 };
		// The indices 0 and 1 hold the jump minimum and maximum, and 2 and 3 hold the double-jump
		// pair. Starting at 0 and 1e12 lets the first logged line pass.
		int deaths = 0;
		for (String line : out.toString().split("\\R")) {
			String[] f = line.split(" ");
			if (!line.contains("SEVERE: Jump Min: ") && !line.contains("SEVERE: Double Min: ")) continue;
			int at = line.contains("SEVERE: Jump") ? 0 : 2;
			// The minimum is the third field from the end, and the maximum is the last.
			float min = Float.parseFloat(f[f.length - 3]), max = Float.parseFloat(f[f.length - 1]);
			assertTrue(line, min >= last[at] && max <= last[at + 1]);
			last[at] = min;
			last[at + 1] = max;
			// Only jump lines are counted, so each death counts once.
			if (at == 0) deaths++;
		}
		assertTrue(out.toString(), deaths > 0 && (last[1] < 1e12 || last[3] < 1e12));
		assertTrue(out.toString(), out.toString().contains("SylaVia: jump") && out.toString().contains("SylaVia: double jump"));

		List<String> csv = Files.readAllLines(new File("SylaVia.csv").toPath());
		assertEquals("Time;Health;Deaths;Distance", csv.get(0));
		assertTrue(csv.size() > 10);
		// The third column is Deaths. The last row's count must lie between 1 and the deaths seen
		// in the log.
		int counted = Integer.parseInt(csv.get(csv.size() - 1).split(";")[2]);
		assertTrue(csv.get(csv.size() - 1), counted > 0 && counted <= deaths);
	}
}

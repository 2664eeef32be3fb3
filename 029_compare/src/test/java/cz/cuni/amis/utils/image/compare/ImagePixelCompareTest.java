/*
 * Writes small PNG images into a temporary folder, runs the comparison's main on them and captures
 * what it prints. It checks the reported per-channel differences and the refusal of bad input.
 */
package cz.cuni.amis.utils.image.compare;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImagePixelCompareTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File write(String name, int width, int height, int changedRgb) throws Exception {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < width; x++)
			for (int y = 0; y < height; y++)
				image.setRGB(x, y, 0x102030);
		// Every pixel gets 0x102030 except (0, 0), so two images made this way differ in at most
		// one pixel.
		image.setRGB(0, 0, changedRgb);
		File file = folder.newFile(name);
		ImageIO.write(image, "png", file);
		return file;
	}

	private String run(String... args) {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			ImagePixelCompare.main(args);
		} finally {
			// Restoring System.out in finally keeps later output intact even when main throws,
			// which the refusal test relies on.
			System.setOut(old);
		}
		return out.toString();
	}

	@Test
	public void printsPerChannelDifferences() throws Exception {
		File first = write("a.png", 2, 2, 0x102030);
		// Only red differs, at one pixel: 0x1A - 0x10 = 26 - 16 = 10 in total, averaged over 4
		// pixels to 2.5. The second image holds two colours.
		File second = write("b.png", 2, 2, 0x1A2030);

		String out = run(first.getPath(), second.getPath());

		assertTrue(out, out.contains("Image:              2x2 = 4 pixels"));
		assertTrue(out, out.contains("Image2 colors:      2"));
		assertTrue(out, out.contains("Total delta RED:    10.0"));
		assertTrue(out, out.contains("Total delta GREEN:  0.0"));
		assertTrue(out, out.contains("Avg delta RED:      2.5"));
	}

	@Test
	public void refusesMissingFilesAndSizeMismatch() throws Exception {
		File small = write("small.png", 2, 2, 0x102030);
		File large = write("large.png", 3, 2, 0x102030);
		try {
			run(small.getPath(), new File(folder.getRoot(), "none.png").getPath());
			fail("a missing file must be refused");
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("does not exist"));
		}
		try {
			run(small.getPath(), large.getPath());
			fail("images of different sizes must be refused");
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("width mismatch"));
		}
		// With a single argument, main prints the usage text rather than throwing.
		assertTrue(run("only-one").contains("Usage:"));
	}
}

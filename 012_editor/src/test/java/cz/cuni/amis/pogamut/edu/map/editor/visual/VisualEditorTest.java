package cz.cuni.amis.pogamut.edu.map.editor.visual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cz.cuni.amis.pogamut.base3d.worldview.objects.Location;
import cz.cuni.amis.pogamut.edu.l10n.TranslatorFactory;
import cz.cuni.amis.pogamut.edu.map.MapData;
import cz.cuni.amis.pogamut.edu.map.areas.IArea;
import cz.cuni.amis.pogamut.edu.map.areas.PolygonArea;
import cz.cuni.amis.pogamut.edu.map.editor.EditorWindow;
import cz.cuni.amis.pogamut.edu.map.marks.IMark;
import cz.cuni.amis.pogamut.edu.map.marks.POI;
import cz.cuni.amis.pogamut.edu.map.marks.Path;

import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The editor started as the README starts it, on map.xml (plan 200 x 100 pixels of 10 map units,
 * the square area hall from 100 to 900, the circle garden around 1500, 500 of radius 300, a POI
 * and a path), with mouse events sent to its work field in map coordinates; on noplan.xml (the hall
 * alone) and missing.xml (the hall on a plan missing.png that is not there) the clicks and keys are
 * real ones, through java.awt.Robot.
 */
public class VisualEditorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private interface Steps {
		void run(VisualEditor editor, Shell shell) throws Exception;
	}

	private File run(final Steps steps) throws Throwable {
		return run("map.xml", steps);
	}

	/** Starts the editor on a copy of the map (plan.png beside it) and runs the steps in its window once it has painted. */
	private File run(String name, final Steps steps) throws Throwable {
		File map = new File(folder.getRoot(), name);
		for (String file : new String[] { name, "plan.png" }) {
			try (InputStream in = getClass().getResourceAsStream("/" + file)) {
				Files.copy(in, new File(folder.getRoot(), file).toPath());
			}
		}
		final Display display = Display.getDefault();
		final Throwable[] failure = new Throwable[1];
		display.asyncExec(new Runnable() {
			public void run() {
				Shell shell = display.getShells()[0];
				// a message box of the start keeps the window closed until it is answered
				if (!shell.isVisible()) {
					display.timerExec(100, this);
					return;
				}
				try {
					VisualEditor editor = (VisualEditor) shell.getData();
					long end = System.currentTimeMillis() + 10000;
					while (editor.getWorkField().bufferLong == null && editor.getWorkField().background != null
							&& System.currentTimeMillis() < end) {
						if (!display.readAndDispatch()) Thread.sleep(10);
					}
					pump(500);
					steps.run(editor, shell);
				} catch (Throwable t) {
					failure[0] = t;
				} finally {
					shell.dispose();
				}
			}
		});
		try {
			EditorWindow.main(new String[] { map.getPath() });
		} catch (Throwable t) {
			// a window that failed takes the steps still waiting for it away with its display
			display.dispose();
			throw t;
		}
		if (failure[0] != null) throw failure[0];
		return map;
	}

	private static Point client(VisualEditor editor, double x, double y) {
		return editor.getWorkField().getCoordsTransformer().location2client(new Location(x, y));
	}

	/** The colour drawn at the map location. */
	private static RGB pixel(VisualEditor editor, double x, double y) {
		Point p = client(editor, x, y);
		ImageData d = editor.getWorkField().bufferLong.getImageData();
		return d.palette.getRGB(d.getPixel(p.x, p.y));
	}

	/** @param count 1, or 2 in the second click of a double click */
	private static void mouse(VisualEditor editor, int type, double x, double y, int count) {
		Point p = client(editor, x, y);
		Event e = new Event();
		e.x = p.x;
		e.y = p.y;
		e.button = 1;
		e.count = count;
		editor.getWorkField().getComposite().notifyListeners(type, e);
	}

	private static void click(VisualEditor editor, double x, double y) {
		mouse(editor, SWT.MouseDown, x, y, 1);
		mouse(editor, SWT.MouseUp, x, y, 1);
	}

	/** The events of a double click, in the order the system sends them. */
	private static void doubleClick(VisualEditor editor, double x, double y) {
		click(editor, x, y);
		mouse(editor, SWT.MouseDown, x, y, 2);
		mouse(editor, SWT.MouseDoubleClick, x, y, 2);
		mouse(editor, SWT.MouseUp, x, y, 2);
	}

	private static void pressTool(VisualEditor editor, String name) {
		for (Control c : editor.getToolKit().getComposite().getChildren()) {
			if (c instanceof Button && name.equals(((Button) c).getText())) {
				((Button) c).setSelection(true);
				c.notifyListeners(SWT.Selection, new Event());
			}
		}
	}

	/** Lets the window handle what came in for a while. */
	private static void pump(int millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			if (!Display.getCurrent().readAndDispatch()) Thread.sleep(10);
		}
	}

	/** A real click of the mouse at the point of the control. */
	private static void robotClick(Control control, int x, int y) throws Exception {
		Point at = control.toDisplay(x, y);
		Robot robot = new Robot();
		robot.mouseMove(at.x, at.y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		pump(300);
	}

	/** A real click in the middle of the tool (button or field) with the text or label. */
	private static void robotClick(VisualEditor editor, String name) throws Exception {
		Control[] tools = editor.getToolKit().getComposite().getChildren();
		for (int i = 0; i < tools.length; i++) {
			// a field follows its label
			Control c = tools[i] instanceof Label && name.equals(((Label) tools[i]).getText()) ? tools[i + 1]
					: tools[i] instanceof Button && name.equals(((Button) tools[i]).getText()) ? tools[i] : null;
			if (c != null) {
				robotClick(c, c.getSize().x / 2, c.getSize().y / 2);
				return;
			}
		}
	}

	/** Types the text over the whole text of the field with the focus. */
	private static void robotType(String text) throws Exception {
		Robot robot = new Robot();
		robot.keyPress(KeyEvent.VK_CONTROL);
		robot.keyPress(KeyEvent.VK_A);
		robot.keyRelease(KeyEvent.VK_A);
		robot.keyRelease(KeyEvent.VK_CONTROL);
		for (char c : text.toCharArray()) {
			robot.keyPress(KeyEvent.getExtendedKeyCodeForChar(c));
			robot.keyRelease(KeyEvent.getExtendedKeyCodeForChar(c));
		}
		pump(300);
	}

	/** Answers the message box that opens at the point of the screen with Escape, a little later. */
	private static void answerLater(int x, int y) {
		new Thread(() -> {
			try {
				Thread.sleep(1500);
				Robot robot = new Robot();
				robot.mouseMove(x, y);
				robot.keyPress(KeyEvent.VK_ESCAPE);
				robot.keyRelease(KeyEvent.VK_ESCAPE);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}).start();
	}

	private static List<Location> points(IArea area) {
		List<Location> list = new ArrayList<Location>();
		PolygonArea pa = (PolygonArea) area;
		for (int i = 0; i < pa.getNumPoints(); i++) list.add(pa.getPoint(i));
		return list;
	}

	private static void assertNear(double x, double y, Location l, double tolerance) {
		assertEquals(x, l.x, tolerance);
		assertEquals(y, l.y, tolerance);
	}

	@Test
	public void opensTheMapAndDrawsItsAreasOverThePlan() throws Throwable {
		run((editor, shell) -> {
			assertEquals("map.xml", shell.getText());
			RGB plan = new RGB(250, 250, 240);
			assertEquals(plan, pixel(editor, 1200, 200));
			RGB hall = pixel(editor, 500, 500);
			RGB garden = pixel(editor, 1500, 650);
			assertTrue(hall.toString(), hall.red < 240 && hall.red == hall.green);
			assertEquals(hall, garden);
		});
	}

	@Test
	public void aClickInsideAnAreaSelectsIt() throws Throwable {
		run((editor, shell) -> {
			click(editor, 500, 500);
			assertSame(editor.getMapData().getAreas().get("hall"), editor.getSelected());
			RGB selected = pixel(editor, 500, 500);
			assertTrue(selected.toString(), selected.blue > selected.red + 30);
			click(editor, 1200, 200);
			assertNull(editor.getSelected());
		});
	}

	@Test
	public void aMapWithoutPlanShowsNoImageAndTakesClicksAndZoom() throws Throwable {
		run("noplan.xml", (editor, shell) -> {
			Control canvas = editor.getWorkField().getComposite();
			robotClick(canvas, 100, 100);
			robotClick(editor, "Zoom in");
			assertEquals(1.3, editor.getWorkField().zoom, 1e-9);
		});
	}

	@Test
	public void aPlanSetAfterAMissingOneShowsTheAreasToSelectAndAnotherMissingOneNoImage() throws Throwable {
		// the box telling that missing.png cannot be opened shows at the top left corner before the window
		answerLater(20, 20);
		run("missing.xml", (editor, shell) -> {
			robotClick(editor, "Plan");
			robotType("plan.png");
			robotClick(editor, "Set plan");
			Point at = client(editor, 500, 500);
			robotClick(editor.getWorkField().getComposite(), at.x, at.y);
			assertSame(editor.getMapData().getAreas().get("hall"), editor.getSelected());
			RGB selected = pixel(editor, 500, 500);
			assertTrue(selected.toString(), selected.blue > selected.red + 30);

			robotClick(editor, "Plan");
			robotType("gone.png");
			Point middle = shell.toDisplay(shell.getSize().x / 2, shell.getSize().y / 2);
			answerLater(middle.x, middle.y);
			robotClick(editor, "Set plan");
			pump(1000);
			assertNull(editor.getWorkField().background);
		});
	}

	@Test
	public void toolsAddAnAreaAndMoveAPointAndSavingWritesThem() throws Throwable {
		final MapData[] edited = new MapData[1];
		File map = run((editor, shell) -> {
			pressTool(editor, "Polygon");
			click(editor, 1100, 100);
			click(editor, 1900, 100);
			doubleClick(editor, 1500, 900);
			pressTool(editor, "Select");
			mouse(editor, SWT.MouseDown, 100, 100, 1);
			mouse(editor, SWT.MouseMove, 200, 200, 0);
			mouse(editor, SWT.MouseMove, 300, 300, 0);
			mouse(editor, SWT.MouseUp, 300, 300, 1);
			assertTrue(editor.isDirty());
			shell.getMenuBar().getItem(0).getMenu().getItem(0).notifyListeners(SWT.Selection, new Event());
			assertFalse(editor.isDirty());
			edited[0] = editor.getMapData();
		});
		List<Location> added = points(edited[0].getAreas().get("area1"));
		assertEquals(3, added.size());
		assertNear(1100, 100, added.get(0), 10);
		assertNear(1500, 900, added.get(2), 10);
		assertNear(300, 300, points(edited[0].getAreas().get("hall")).get(0), 10);

		MapData read = new MapData();
		try (InputStream in = new FileInputStream(map)) {
			read.parseSource(in, TranslatorFactory.createTranslator("english"));
		}
		assertEquals("plan.png", read.getPlan());
		assertEquals(10, read.getScale(), 0);
		assertEquals(edited[0].getAreas().keySet(), read.getAreas().keySet());
		for (String name : read.getAreas().keySet()) {
			List<Location> expected = points(edited[0].getAreas().get(name));
			List<Location> actual = points(read.getAreas().get(name));
			assertEquals(name, expected.size(), actual.size());
			for (int i = 0; i < expected.size(); i++) assertNear(expected.get(i).x, expected.get(i).y, actual.get(i), 1e-6);
		}
		Iterator<IMark> marks = read.getMarks().iterator();
		POI door = (POI) marks.next();
		assertEquals("door", door.getName());
		assertEquals("D", door.getSymbol());
		assertNear(1000, 500, door.getLocation(), 0);
		Path walk = (Path) marks.next();
		assertEquals(2, walk.getPoints().size());
		assertNear(1800, 950, walk.getPoints().get(1).getLocation(), 0);
		assertFalse(marks.hasNext());
	}
}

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
import org.eclipse.swt.widgets.Shell;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The editor started as the README starts it, on map.xml (plan 200 x 100 pixels of 10 map units,
 * the square area hall from 100 to 900, the circle garden around 1500, 500 of radius 300, a POI
 * and a path), with mouse events sent to its work field in map coordinates.
 */
public class VisualEditorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private interface Steps {
		void run(VisualEditor editor, Shell shell) throws Exception;
	}

	/** Starts the editor on a copy of the map and runs the steps in its window once it has painted. */
	private File run(final Steps steps) throws Throwable {
		File map = new File(folder.getRoot(), "map.xml");
		for (String name : new String[] { "map.xml", "plan.png" }) {
			try (InputStream in = getClass().getResourceAsStream("/" + name)) {
				Files.copy(in, new File(folder.getRoot(), name).toPath());
			}
		}
		final Display display = Display.getDefault();
		final Throwable[] failure = new Throwable[1];
		display.asyncExec(() -> {
			Shell shell = display.getShells()[0];
			try {
				VisualEditor editor = (VisualEditor) shell.getData();
				long end = System.currentTimeMillis() + 10000;
				while (editor.getWorkField().bufferLong == null && System.currentTimeMillis() < end) {
					if (!display.readAndDispatch()) Thread.sleep(10);
				}
				steps.run(editor, shell);
			} catch (Throwable t) {
				failure[0] = t;
			} finally {
				shell.dispose();
			}
		});
		EditorWindow.main(new String[] { map.getPath() });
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

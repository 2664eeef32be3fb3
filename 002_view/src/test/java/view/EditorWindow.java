package view;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import gameserver.GameServer;

/** The editor window as a test drives it: opened by the program's main, used through its components. */
class EditorWindow {

	final ViewMain frame;

	EditorWindow() throws Exception {
		ViewMain.main(new String[0]);
		frame = await(() -> {
			for (Frame f : Frame.getFrames())
				if (f instanceof ViewMain && f.isShowing()) return (ViewMain) f;
			return null;
		});
	}

	void close() throws Exception {
		onEdt(() -> frame.dispose());
	}

	/** Clicks the button with the text; later clicks wait for it. */
	void click(String text) throws Exception {
		onEdt(() -> button(frame, text).doClick());
	}

	/** Clicks the button with the text and returns at once, for buttons that open a dialog. */
	void clickLater(String text) {
		SwingUtilities.invokeLater(() -> button(frame, text).doClick());
	}

	/** Selects the character by a mouse click on its name, where the window shows it. */
	void select(String name) throws Exception {
		Point at = new Point();
		onEdt(() -> {
			JButton b = button(frame, name);
			at.setLocation(b.getLocationOnScreen());
			at.translate(b.getWidth() / 2, b.getHeight() / 2);
		});
		Robot mouse = new Robot();
		mouse.mouseMove(at.x, at.y);
		mouse.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		mouse.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		mouse.waitForIdle();
	}

	/** The components of the type in the window, in the order they were added. */
	<T extends Component> List<T> all(Class<T> type) throws Exception {
		List<T> found = new ArrayList<T>();
		onEdt(() -> collect(frame, type, found));
		return found;
	}

	/** The only tab of the class the window shows. */
	<T extends ViewTabAbstract> T tab(Class<T> type) throws Exception {
		return all(type).get(0);
	}

	/** Types the text into the field and presses Enter. */
	static void enter(JTextField field, String text) throws Exception {
		onEdt(() -> {
			field.setText(text);
			field.postActionEvent();
		});
	}

	static void tick(AbstractButton checkBox) throws Exception {
		onEdt(() -> checkBox.doClick());
	}

	/** The first showing component of the type in any window (e.g. in a dialog), or null. */
	static <T extends Component> T showing(Class<T> type) {
		for (Window w : Window.getWindows()) {
			if (!w.isShowing()) continue;
			List<T> found = new ArrayList<T>();
			collect(w, type, found);
			if (!found.isEmpty()) return found.get(0);
		}
		return null;
	}

	static UT2004Bot bot(String name) throws Exception {
		return await(() -> {
			for (UT2004Bot bot : GameServer.get().getBots())
				if (bot.getName().equals(name)) return bot;
			return null;
		});
	}

	/** Waits while the game plays on for the game seconds. */
	static void waitGame(double seconds) throws Exception {
		double until = GameServer.get().getTime() + seconds;
		await(() -> GameServer.get().getTime() >= until ? Boolean.TRUE : null);
	}

	/** Polls until the condition gives a value (not null, not false); fails after 20 s. */
	static <T> T await(Callable<T> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			T value = condition.call();
			if (value != null && !Boolean.FALSE.equals(value)) return value;
			Thread.sleep(10);
		}
		fail("timed out");
		return null;
	}

	static void onEdt(Runnable action) throws Exception {
		SwingUtilities.invokeAndWait(action);
	}

	private static JButton button(Container root, String text) {
		List<JButton> buttons = new ArrayList<JButton>();
		collect(root, JButton.class, buttons);
		for (JButton b : buttons)
			if (text.equals(b.getText())) return b;
		throw new AssertionError("no button " + text);
	}

	private static <T extends Component> void collect(Container root, Class<T> type, List<T> found) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) found.add(type.cast(c));
			if (c instanceof Container) collect((Container) c, type, found);
		}
	}
}

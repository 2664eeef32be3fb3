package cz.cuni.amis.pogamut.edu.map.editor;

import cz.cuni.amis.pogamut.edu.map.editor.visual.VisualEditor;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.FileEditorInput;

/** Stand-in for the development environment's workbench window: the visual editor on the map file named by the first argument, with File > Save and Save As. Not the original. */
public class EditorWindow {

	public static void main(String[] args) throws PartInitException {
		Display display = Display.getDefault();
		final Shell shell = new Shell(display);
		final VisualEditor editor = new VisualEditor();
		// the editor of the window is its data
		shell.setData(editor);
		IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(new File(args[0]).getAbsolutePath()));
		editor.init(new IEditorSite() {}, new FileEditorInput(file));
		editor.createPartControl(shell);
		shell.setText(editor.getPartName());
		// a star in the title tells of unsaved changes
		editor.addPropertyListener(id -> shell.setText((editor.isDirty() ? "*" : "") + editor.getPartName()));
		Menu bar = new Menu(shell, SWT.BAR);
		shell.setMenuBar(bar);
		MenuItem fileItem = new MenuItem(bar, SWT.CASCADE);
		fileItem.setText("&File");
		Menu fileMenu = new Menu(shell, SWT.DROP_DOWN);
		fileItem.setMenu(fileMenu);
		item(fileMenu, "&Save\tCtrl+S", SWT.MOD1 + 'S', e -> editor.doSave(null));
		item(fileMenu, "Save &As...", 0, e -> editor.doSaveAs());
		shell.setSize(900, 650);
		shell.open();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) display.sleep();
		}
		editor.dispose();
	}

	private static void item(Menu menu, String text, int accelerator, Listener listener) {
		MenuItem item = new MenuItem(menu, SWT.PUSH);
		item.setText(text);
		item.setAccelerator(accelerator);
		item.addListener(SWT.Selection, listener);
	}
}

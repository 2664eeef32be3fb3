/*
 * Builds the tool panel beside the work field in a two-column grid. It holds radio buttons whose
 * selection sets the tool the editor reads through getActiveTool, zoom buttons passed on to the
 * work field, and plan, scale and origin fields applied together by Set plan. The field values are
 * read only when Set plan is pressed. Invalid numbers show an error box and leave the plan as it
 * was; otherwise the editor takes the plan and the work field redraws fully.
 */
package cz.cuni.amis.pogamut.edu.map.editor.visual;

import cz.cuni.amis.pogamut.edu.map.MapData;
import cz.cuni.amis.pogamut.edu.map.editor.visual.tools.POITool;
import cz.cuni.amis.pogamut.edu.map.editor.visual.tools.PolygonTool;
import cz.cuni.amis.pogamut.edu.map.editor.visual.tools.SelectTool;
import cz.cuni.amis.pogamut.edu.map.editor.visual.tools.Tool;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Text;

/**
 * The tools beside the work field: one button each (the pressed one is active), zoom, and the
 * plan with its scale and origin.
 */
public class ToolKit extends CompositeHolder {

	protected Composite composite;

	protected Tool activeTool;

	protected VisualEditor editor;

	public ToolKit(Composite parent, VisualEditor editor) {
		this.editor = editor;
		composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		// Select is added first, so addTool already makes it the active tool; selecting its button
		// keeps the radio state in line with that.
		addTool("Select", new SelectTool(editor)).setSelection(true);
		addTool("Polygon", new PolygonTool(editor));
		addTool("POI", new POITool(editor));
		button(SWT.PUSH, "Zoom in").addListener(SWT.Selection, e -> editor.getWorkField().zoomIn());
		button(SWT.PUSH, "Zoom out").addListener(SWT.Selection, e -> editor.getWorkField().zoomOut());
		MapData data = editor.getMapData();
		// Without map data the fields start as an empty plan, scale 1 and origin 0, 0.
		final Text plan = field("Plan", data == null || data.getPlan() == null ? "" : data.getPlan());
		final Text scale = field("Scale", data == null ? "1" : String.valueOf(data.getScale()));
		final Text originX = field("Origin X", data == null ? "0" : String.valueOf(data.getOriginX()));
		final Text originY = field("Origin Y", data == null ? "0" : String.valueOf(data.getOriginY()));
		button(SWT.PUSH, "Set plan").addListener(SWT.Selection, e -> {
			try {
				// All four arguments are parsed before the call, so text such as abc in any number
				// field throws before setPlan runs and the editor is not changed.
				editor.setPlan(plan.getText(), Double.parseDouble(scale.getText()),
						Double.parseDouble(originX.getText()), Double.parseDouble(originY.getText()));
			} catch (NumberFormatException ex) {
				MessageBox mb = new MessageBox(editor.getShell(), SWT.OK | SWT.ICON_ERROR);
				mb.setMessage("Scale and origin are numbers.");
				mb.setText("Error");
				mb.open();
				return;
			}
			editor.getWorkField().update(true);
		});
	}

	/** A button over both columns. */
	private Button button(int style, String text) {
		Button b = new Button(composite, style);
		b.setText(text);
		b.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		return b;
	}

	private Button addTool(String name, final Tool tool) {
		Button b = button(SWT.RADIO, name);
		// Pressing a radio button also sends Selection to the button being released, so only the
		// button now selected sets the tool.
		b.addListener(SWT.Selection, e -> {
			if (((Button) e.widget).getSelection()) activeTool = tool;
		});
		if (activeTool == null) activeTool = tool;
		return b;
	}

	private Text field(String name, String value) {
		new Label(composite, SWT.NONE).setText(name);
		Text t = new Text(composite, SWT.BORDER);
		t.setText(value);
		t.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		return t;
	}

	public Tool getActiveTool() {
		return activeTool;
	}

	@Override
	public Composite getComposite() {
		return composite;
	}
}

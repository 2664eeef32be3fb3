package cz.cuni.amis.pogamut.edu.map.editor.visual.tools;

import cz.cuni.amis.pogamut.base3d.worldview.objects.Location;
import cz.cuni.amis.pogamut.edu.map.editor.visual.VisualEditor;
import cz.cuni.amis.pogamut.edu.map.marks.POI;

import java.awt.Color;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;

/**
 * Adds a point of interest where clicked, named by the first free name poi1, poi2..., which is
 * also its description.
 */
public class POITool extends Tool implements MouseListener {

	public POITool(VisualEditor editor) {
		super(editor);
	}

	@Override
	public void mouseDown(MouseEvent e) {
		if (e.count > 1) return;
		int i = 1;
		while (editor.isIdUsed("poi" + i)) i++;
		POI poi = new POI(new Location(e.x, e.y), "P", "poi" + i, Color.RED);
		poi.setName("poi" + i);
		editor.addMark(poi);
		editor.setSelected(poi);
		setNeedsUpdate(true);
	}

	@Override
	public void mouseUp(MouseEvent e) {
	}

	@Override
	public void mouseDoubleClick(MouseEvent e) {
	}
}

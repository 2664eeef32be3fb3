/*
 * Declares conversions between client (screen) points, image points and world Locations, plus a
 * distance conversion, with setParams taking a scale and two offsets.
 */
package cz.cuni.amis.pogamut.edu.map.editor.utils;

import cz.cuni.amis.pogamut.base3d.worldview.objects.Location;

import org.eclipse.swt.graphics.Point;

public interface ICoordsTransformer {
	
	Point client2image(Point clientPoint);
	Point image2client(Point imagePoint);
	
	Point location2client(Location location);
	Location client2location(Point clientPoint);
	
	void setParams(double scale, double offsetX, double offsetY);

	double distance2client(double distance);

}

package cz.cuni.amis.pogamut.edu.map.editor.utils;

import org.eclipse.swt.graphics.Color;

/**
 * Converts the colours of the map data to SWT colours.
 */
public abstract class ColorConvertor {

	/**
	 * Like the Constants, made with a null device, for the default display.
	 */
	public static Color awt2swt(java.awt.Color color) {
		return new Color(null, color.getRed(), color.getGreen(), color.getBlue());
	}
}

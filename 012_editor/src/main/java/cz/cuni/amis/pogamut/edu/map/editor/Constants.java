/*
 * Holds a shared palette of SWT colors as static fields, each created once from RGB components
 * when the class loads, so drawing code can reuse them.
 */
package cz.cuni.amis.pogamut.edu.map.editor;

import org.eclipse.swt.graphics.Color;

public abstract class Constants {

	/**
	 * A null device makes SWT use the current default display.
	 */
	public static final Color BLACK = new Color(null, 0, 0, 0);
	public static final Color WHITE = new Color(null, 255, 255, 255);
	public static final Color RED = new Color(null, 255, 0, 0);
	public static final Color ORANGE = new Color(null, 255, 128, 0);
	public static final Color YELLOW = new Color(null, 255, 255, 0);
	public static final Color GREEN_PALE = new Color(null, 128, 255, 128);
	public static final Color BLUE_PALE = new Color(null, 128, 128, 255);
	public static final Color RED_PALE = new Color(null, 255, 128, 128);
	public static final Color GREY_PALE = new Color(null, 196, 196, 196);
	public static final Color CYAN = new Color(null, 0,255,255);
	
}

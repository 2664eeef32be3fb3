package cz.cuni.amis.pogamut.edu.map.editor.visual;

import cz.cuni.amis.pogamut.base3d.worldview.objects.Location;
import cz.cuni.amis.pogamut.edu.map.editor.Constants;
import cz.cuni.amis.pogamut.edu.map.editor.utils.ICoordsTransformer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;

/**
 * Class representing working canvas of the visual editor.
 * 
 * Provides coordinates of the canvas with <b>top left corner [0,0]</b>.
 * 
 * Supports zooming and scrolling.
 * 
 * The visual editor listens to the work field and transforms the appropriate
 * events to the coordinates of the canvas and propagates them to the
 * VisualEditor class.
 */
public class WorkField extends CompositeHolder {

	/** Inner class listening paint events on the canvas. */
	protected class PaintListener implements Listener {
		 public void handleEvent(Event e) {
             GC gc = e.gc;

             // no background ==> fill the canvas and display a message
             if (background == null) {
            	 gc.setBackground(Constants.WHITE);
                 Rectangle canvasRect = canvas.getClientArea();
                 gc.fillRectangle(canvasRect);
                 gc.drawText("No image", canvasRect.width / 2 - 50, canvasRect.height / 2 - 25);
             }
             // we have a background ==> fill buffer and draw it
             else {
            	 // create a buffer if needed
            	 if (!checkBuffer()) {
            		 // The buffer must exist at the canvas size before redrawBuffer draws into it.
            		 resetBuffer();
            		 redrawBuffer();
            		 // make sure that object will be redrawn in current coords
                     syncScrollBars();
            	 }
            	 // long buffer displayed on bg is not editable, draw editable data to short buffer
            	 GC shortBufferGC = new GC(bufferShort);
                 // Each paint copies the long buffer into the short one and then draws the
                 // editable data on top, so the editable data can change without redrawing the
                 // long buffer.
                 shortBufferGC.drawImage(bufferLong, 0, 0);
                 editor.drawDataDirect(shortBufferGC, coordsTransformer);
                 shortBufferGC.dispose();
                 // draw the buffer to the canvas
                 gc.drawImage(bufferShort, 0, 0);                 
             }
		 }
	}
	
	/** Coeficient of the zooming. */
	static protected double ZOOM_COEFICIENT = 1.3;
	
	/** Image of the displayed map. */
	protected Image background = null;
	
	/** Buffer for drawing static data to which user has no direct access. */
	protected Image bufferLong;
	/** Buffer for drawing editable data to which user has direct access. */
	protected Image bufferShort;
	
	/** Canvas displayed by the work field. */
	protected Canvas canvas;
	
	/** Instance of coords transformation class. */
	protected ICoordsTransformer coordsTransformer = new ICoordsTransformer() {
		
		// The map location is scale times the image pixel plus the origin.
		double originX = 0;
		double originY = 0;
		double scale = 1;
		
		/*
		 * The rules are:
		 * 1) if the image fits the canvas, it is centered and not scrolled (i.e. scroll = [0, 0])
		 * 2) otherwise upper left corner of the image is placed in upper left corner of the canvas (i.e. even for scrolled image, scroll = [0, 0] means upper left corner of the image)
		 */

		public Point client2image(Point p) {
			// This requires a non-null background, as do the other conversions here.
			Point p2 = new Point(0, 0);
			Rectangle clientRect = canvas.getClientArea();
			Rectangle imageRect = background.getBounds();

			// x
			if (imageRect.width * zoom < clientRect.width) {
				p2.x = (int) ((p.x - (clientRect.width - imageRect.width*zoom) / 2) / zoom);
			} else {
				// Example: zoom 2, scroll.x 100 and client x 50 give image x (50 + 100) / 2 = 75.
				// The cast truncates toward zero.
				p2.x = (int) ((p.x + scroll.x) / zoom);
			}
			// y
			if (imageRect.height * zoom < clientRect.height) {
				p2.y = (int) ((p.y - (clientRect.height - imageRect.height*zoom) / 2) / zoom);
			} else {
				p2.y = (int) ((p.y + scroll.y) / zoom);
			}
			return p2;
		}
		
		public Location client2location(Point p) {
			Location l = new Location();
			Rectangle clientRect = canvas.getClientArea();
			Rectangle imageRect = background.getBounds();

			// x
			if (imageRect.width * zoom < clientRect.width) {
				// This is the client2image result times scale plus originX, but kept as a double.
				l.x = scale * (p.x - (clientRect.width - imageRect.width * zoom) / 2) / zoom + originX;
			} else {
				l.x = scale * ((p.x + scroll.x) / zoom) + originX;
			}
			// y
			if (imageRect.height * zoom < clientRect.height) {
				l.y = scale * (p.y - (clientRect.height - imageRect.height * zoom) / 2) / zoom + originY;
			} else {
				l.y = scale * (p.y + scroll.y) / zoom + originY;
			}
			return l;
		}
		
		public double distance2client(double distance) {
			// Map units to image pixels, then zoomed as location2client does. Example: distance 50
			// with scale 2.5 gives 20 at zoom 1 and 26 at zoom 1.3.
			return distance / scale * zoom;
		}

		public Point image2client(Point p) {			
			Point p2 = new Point(0, 0);
			Rectangle clientRect = canvas.getClientArea();
			Rectangle imageRect = background.getBounds();

			// x
			if (imageRect.width * zoom < clientRect.width) {
				// This is the inverse of client2image. Image x 50 with a margin of 200 at zoom 1
				// gives client x 250.
				p2.x = (int) ((clientRect.width - imageRect.width*zoom) / 2 + p.x * zoom);
			} else {
				p2.x = (int) (p.x * zoom - scroll.x);
			}
			// y
			if (imageRect.height * zoom < clientRect.height) {
				p2.y = (int) ((clientRect.height - imageRect.height*zoom) / 2 + p.y * zoom);
			} else {
				p2.y = (int) (p.y * zoom - scroll.y);
			}
			return p2;
		}		
		
		public Point location2client(Location l) {
			Point p2 = new Point(0, 0);
			Rectangle clientRect = canvas.getClientArea();
			Rectangle imageRect = background.getBounds();

			// x
			if (imageRect.width * zoom < clientRect.width) {
				// This first converts the location to image pixels ((l.x - originX) / scale), then
				// converts that as image2client does.
				p2.x = (int) ((clientRect.width - imageRect.width * zoom) / 2 + (l.x - originX) / scale * zoom);
			} else {
				p2.x = (int) ((l.x - originX) / scale * zoom - scroll.x);
			}
			// y
			if (imageRect.height * zoom < clientRect.height) {
				p2.y = (int) ((clientRect.height - imageRect.height * zoom) / 2 + (l.y - originY) / scale * zoom);
			} else {
				p2.y = (int) ((l.y - originY) / scale * zoom - scroll.y);
			}
			return p2;
		}
		
		// Scale is the number of location units per image pixel.
		public void setParams(double scale, double originX, double originY) {
			this.scale = scale;
			this.originX = originX;
			this.originY = originY;
		}
	};

	/** Instance of the visual editor that is used by the work filed and gets the events from it. */
	protected VisualEditor editor;
	
	/** Current scroll (width and length). **/
	protected Point scroll = new Point(0, 0);
	
	/** Current zoomation coeficient of the work field. */
	protected double zoom = 1;
	
	/**
	 * Constructor
	 * 
	 * @param parent	parent composite
	 * @param editor	visual editor receiving the events of the work field
	 */
	public WorkField(Composite parent, VisualEditor editor) {
		// visual editor
		this.editor = editor;
		// canvas
		canvas = new Canvas(parent, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.NO_BACKGROUND | SWT.NO_REDRAW_RESIZE);
		canvas.setCursor(new Cursor(null, SWT.CURSOR_CROSS));

		// Canvas painting
		canvas.addListener(SWT.Paint, new PaintListener());

		// Focus lost
		canvas.addListener(SWT.FocusOut, new Listener() {
			public void handleEvent(Event event) {
				// The scroll is clamped before the long buffer is redrawn, because the transformer
				// reads scroll.
				resetBuffer();
				// make sure that the LongBuffer is filled as well with correct originX and originY coordinates
				syncScrollBars();
				redrawBuffer();
				canvas.redraw();
			}
		});

		// Mouse listener
		canvas.addMouseListener(new MouseListener() {
			@Override
			public void mouseUp(MouseEvent e) {
				// The editor receives map locations in e.x and e.y, not canvas pixels.
				transformCoords(e);
				getEditor().mouseUp(e);
				// whether we need to update the canvas
				if (getEditor().getNeedsUpdate()) {
					update(getEditor().getNeedsFullUpdate());
				}
			}
			
			@Override
			public void mouseDown(MouseEvent e) {
				transformCoords(e);
				getEditor().mouseDown(e);
				// whether we need to update the canvas
				if (getEditor().getNeedsUpdate()) {
					update(getEditor().getNeedsFullUpdate());
				}				
			}

			@Override
			public void mouseDoubleClick(MouseEvent e) {
				transformCoords(e);
				getEditor().mouseDoubleClick(e);
				// whether we need to update the canvas
				if (getEditor().getNeedsUpdate()) {
					update(getEditor().getNeedsFullUpdate());
				}					
			}

		});
		
		// Mouse-moved listener
		canvas.addMouseMoveListener(new MouseMoveListener() {
			@Override
			public void mouseMove(MouseEvent e) {
				transformCoords(e);
				getEditor().mouseMove(e);
				// whether we need to update the canvas
				if (getEditor().getNeedsUpdate()) {
					update(getEditor().getNeedsFullUpdate());
				}
			}
		});
		
		// Key listener
		canvas.addKeyListener(new KeyListener() {
			
			@Override
			public void keyReleased(KeyEvent e) {
				// Key events pass to the editor without any coordinate change.
				getEditor().keyReleased(e);
				// whether we need to update the canvas
				if (getEditor().getNeedsUpdate()) {
					update(getEditor().getNeedsFullUpdate());
				}				
			}
			
			@Override
			public void keyPressed(KeyEvent e) {
				getEditor().keyPressed(e);
				// whether we need to update the canvas
				if (getEditor().getNeedsUpdate()) {
					update(getEditor().getNeedsFullUpdate());
				}								
			}
		});
		
		// scrollbars
		canvas.getHorizontalBar().addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				scroll.x = canvas.getHorizontalBar().getSelection();
				// A new scroll offset makes the long buffer stale, so it is redrawn.
				update(true);
			}
		});
		canvas.getVerticalBar().addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				scroll.y = canvas.getVerticalBar().getSelection();
				update(true);
			}
		});
	}
	
	/**
	 * Disposes the buffers and the background image.
	 */
	public void dispose() {
		// Both buffers are created and disposed together, so checking bufferLong covers
		// bufferShort.
		if (bufferLong != null) {
			bufferLong.dispose();
			bufferShort.dispose();
		}
		if (background != null) {
			background.dispose();
		}
	}
	
	/**
	 * As Holder.
	 */
	@Override
	public Composite getComposite() {
		return canvas;
	}
	
	/**
	 * Returns instance of the ICoordsTransformer that transforms coordinates for the visual editor.
	 * 
	 * @return	instance of the ICoordsTransformer that transforms coordinates for the visual editor
	 */
	public ICoordsTransformer getCoordsTransformer() {
		return coordsTransformer;
	}
	
	/**
	 * Returns instance of visual editor used by this work field.
	 * 
	 * @return	instance of visual editor used by this work field
	 */
	public VisualEditor getEditor() {
		return editor;
	}
	
	/** 
	 * Checks whether a buffer exists and has correct size.
	 * 
	 * @return  true if everything is ok, false otherwise
	 */
	protected boolean checkBuffer() {
		// no buffer
		if (bufferLong == null) {
			return false;
		}
		
		// Only bufferLong is measured, since both buffers always share one size. After a canvas
		// resize this returns false and the buffers are rebuilt.
		Rectangle clientRect = canvas.getClientArea();
		Rectangle bufRect = null;
		
		// get the boundaries
		bufRect = bufferLong.getBounds();
		
		// test sizes
		if (bufRect.width == clientRect.width && bufRect.height == clientRect.height) {
			return true;
		}
		
		return false;
	}
	
	 /**
     * Fill the buffer with the background and object using the current zoom and scroll parameters.
     */
	protected void redrawBuffer() {
		// no background ==> nothing to draw, the paint listener shows a message
		if (background == null) return;
		GC gc = new GC(bufferLong);
		// Canvas areas not covered by the image stay black.
		gc.setBackground(Constants.BLACK);
		gc.fillRectangle(bufferLong.getBounds());
		
		Rectangle bgRect = background.getBounds();
		Rectangle client = canvas.getClientArea();
		Point p1, p2;
		
		// Get upper left and lower right points of the image taken according to scrolling.
		// When we have a point ony part of the background could be visible inside the canvas later.
		p1 = coordsTransformer.client2image(new Point(0, 0));
		p2 = coordsTransformer.client2image(new Point(client.width, client.height));
		
		// For we have image's upper left and lower right corner points we check
		// whether it equals to whole image, 
		// i.e. it will not be centered according to canvas.
		p1.x = Math.max(p1.x, 0);
		p1.y = Math.max(p1.y, 0);
		p2.x = Math.min(p2.x, bgRect.width);
		p2.y = Math.min(p2.y, bgRect.height);
		
		// Finally we recompute canvas points.
		final Point cp1, cp2;
		cp1 = coordsTransformer.image2client(p1);
		cp2 = coordsTransformer.image2client(p2);
		
		// draw the selected part of the background to buffer
		gc.drawImage(background, p1.x, p1.y, p2.x - p1.x, p2.y - p1.y, cp1.x, cp1.y, cp2.x - cp1.x, cp2.y - cp1.y);

		// draw data to the buffer with parameters representing image
		// data are drawn on top of the background even if they are outside the visible part of bg (they will have negative coordsUsed)
		editor.drawData(gc, coordsTransformer);

	    gc.dispose();
	}

	/** Create new buffer according to dimensions of the canvas. */
	protected void resetBuffer() {
		if (bufferLong != null) {
			bufferLong.dispose();
			bufferShort.dispose();
		}
		
		// create new image of the appropriate size
		Rectangle canvasRect = canvas.getClientArea();
		bufferLong = new Image(null, canvasRect.width, canvasRect.height);
		bufferShort = new Image(null, canvasRect.width, canvasRect.height);
	}
	
	/**
	 * Sets the background of the work field and buffer.
	 * 
	 * @param path	path of the background image file
	 */
	public void setBackground(String path) {
		if (background != null) {
			background.dispose();
			// an image that cannot be read leaves no background, not a disposed one
			background = null;
		}
		// The buffers keep their old content until update(true) or a rebuild redraws them.
		background = new Image(null, path);
	}
	
	/**
	 * Bounds the scroll Point, background and screen size.
	 * 
	 * In other words it sets the internal scroll variable and scrollbars according to the scroll Point,
	 * which this method can also modify.
	 * 
	 * Scroll equals to upper left corner of a part of the image that is currently visible.
	 * 
	 * If background is bigger than the canvas area, scrollbars are enabled.
	 */
	protected void syncScrollBars() {
		final ScrollBar vBar = canvas.getVerticalBar();
		final ScrollBar hBar = canvas.getHorizontalBar();
		
		// no background ==> disable scrolling
		if (background == null) {
			vBar.setEnabled(false);
			hBar.setEnabled(false);
			return;
		}
		
		final Rectangle bgRect = background.getBounds();
		final Rectangle canvasRect = canvas.getClientArea();
		
		// horizontal scrolling
		hBar.setIncrement(canvasRect.width / 100);
		hBar.setPageIncrement(canvasRect.width);
		// left boundary
		if (scroll.x < 0) {
			scroll.x = 0;
		}
		// right boundary
		if (canvasRect.width < bgRect.width*zoom) {
			hBar.setEnabled(true);
			hBar.setMaximum((int) (bgRect.width*zoom));

			if (scroll.x > bgRect.width*zoom - canvasRect.width) {
				scroll.x = (int) (bgRect.width*zoom - canvasRect.width);
			}
		} else {
			// disable scrollbar
			hBar.setEnabled(false);
			// canvas is wider than picture
			scroll.x = 0;
		}
		// remaining stuff for scrolling
		hBar.setThumb(canvasRect.width);
		hBar.setSelection(scroll.x);
		
		// vertical scrolling
		vBar.setIncrement(canvasRect.height/100);
		vBar.setPageIncrement(canvasRect.height);
		// upper boundary
		if (scroll.y < 0) {
			scroll.y = 0;
		}
		// lower boundary
		if (canvasRect.height < bgRect.height*zoom) {
			vBar.setEnabled(true);
			vBar.setMaximum((int) (bgRect.height*zoom));
	
			if (scroll.y > bgRect.height*zoom - canvasRect.height) {
				scroll.y= (int) (bgRect.height*zoom - canvasRect.height);
			}
		} else {
			// disable scrollbar
			vBar.setEnabled(false);
			// canvas is higher than picture
			scroll.y = 0;
		}
		// remaining stuff for scrolling
		vBar.setThumb(canvasRect.height);
		vBar.setSelection(scroll.y);
	}

	/**
	 * Recodes the coordinates of the mouse.
	 * 
	 * @param e	mouse event whose coordinates are recoded
	 */
	protected void transformCoords(MouseEvent e) {
		if (background != null) {
			final Location l = coordsTransformer.client2location(new Point(e.x, e.y));
			// The location is truncated to int. Without a background the raw canvas pixels are
			// passed on.
			e.x = (int) l.x;
			e.y = (int) l.y;
		}
	}
	
	/**
	 * Updates sroll bars and do repaint.
	 * 
	 * @param redrawBuffer	are we going to redraw the buffer or not.
	 *          If false buffer stays unchanged.
	 */
	public void update(boolean redrawBuffer) {
		// False only repaints, and the paint listener still redraws the editable data over the
		// existing long buffer.
		if (redrawBuffer) {
			syncScrollBars();
			redrawBuffer();
		}
		
		canvas.redraw();
		// This forces the paint to run now, not later.
		canvas.update();
	}
	
	/**
	 * Zooms the map in.
	 * 
	 * It is done by downsizing the real pixels to canvas pixels.
	 */
	public void zoomIn() {
		zoom *= ZOOM_COEFICIENT; 
		Rectangle canvasRect = canvas.getBounds();
		// This keeps the canvas centre on the same image point. Example: scroll.x 100 and width
		// 600 give (100 + 300) * 1.3 - 300 = 220. Negative results are clamped by syncScrollBars
		// in update(true).
		scroll.x = (int) ((scroll.x + canvasRect.width / 2) * ZOOM_COEFICIENT - canvasRect.width / 2);
		scroll.y = (int) ((scroll.y + canvasRect.height / 2) * ZOOM_COEFICIENT - canvasRect.height / 2);
		update(true);
	}
	
	/** Dual operation to zooming in. */
	public void zoomOut() {
		zoom /= ZOOM_COEFICIENT;
		Rectangle canvasRect = canvas.getBounds();
		// This is the inverse of zoomIn. Example: scroll.x 220 and width 600 give (220 + 300) /
		// 1.3 - 300 = 100.
		scroll.x = (int) ((scroll.x + canvasRect.width / 2) / ZOOM_COEFICIENT - canvasRect.width / 2);
		scroll.y = (int) ((scroll.y + canvasRect.height / 2) / ZOOM_COEFICIENT - canvasRect.height / 2);
		update(true);
	}

}

package cz.cuni.amis.pogamut.edu.map.editor.visual;

import cz.cuni.amis.pogamut.base3d.worldview.objects.Location;
import cz.cuni.amis.pogamut.edu.l10n.ITranslator;
import cz.cuni.amis.pogamut.edu.l10n.NotSupportedLanguageException;
import cz.cuni.amis.pogamut.edu.l10n.TranslatorFactory;
import cz.cuni.amis.pogamut.edu.map.AreaQuadTree;
import cz.cuni.amis.pogamut.edu.map.MapData;
import cz.cuni.amis.pogamut.edu.map.areas.IArea;
import cz.cuni.amis.pogamut.edu.map.areas.IComplexArea;
import cz.cuni.amis.pogamut.edu.map.areas.ICompoundArea;
import cz.cuni.amis.pogamut.edu.map.areas.PolygonArea;
import cz.cuni.amis.pogamut.edu.map.editor.Constants;
import cz.cuni.amis.pogamut.edu.map.editor.utils.ColorConvertor;
import cz.cuni.amis.pogamut.edu.map.editor.utils.ICoordsTransformer;
import cz.cuni.amis.pogamut.edu.map.editor.visual.tools.Tool;
import cz.cuni.amis.pogamut.edu.map.exceptions.MapException;
import cz.cuni.amis.pogamut.edu.map.marks.IMark;
import cz.cuni.amis.pogamut.edu.map.marks.POI;
import cz.cuni.amis.pogamut.edu.map.marks.Path;
import cz.cuni.amis.pogamut.edu.map.marks.PathPoint;
import cz.cuni.amis.pogamut.edu.utils.AbstractRescaler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.dialogs.SaveAsDialog;
import org.eclipse.ui.part.EditorPart;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Graphical editor rendering underlying MapData for user to modify.
 * 
 */
@SuppressWarnings("restriction")
public class VisualEditor extends EditorPart implements  MouseListener, MouseMoveListener, KeyListener {
	
	public static final String ID = "cz.cuni.amis.pogamut.edu.edumapeditor.visualeditor";
	
	/**
	 * rescales point-based representation when scale, origin is changed
	 */
	private class Rescaler extends AbstractRescaler{
		
		private double newOX;
		private double newOY;
		private double newScale;
		private double prevOX;
		private double prevOY;
		private double prevScale;
		
		public Rescaler(double prevScale, double prevOX, double prevOY, double newScale, double newOX, double newOY){
			this.prevOX = prevOX;
			this.prevOY = prevOY;
			this.prevScale = prevScale;
			this.newOX = newOX;
			this.newOY = newOY;
			this.newScale = newScale;
		}
		
		/**
		 * Maps a coordinate from the old origin and scale to the new ones. With prevScale 2,
		 * prevOX 10, newScale 4 and newOX 0, x = 14 gives (14 - 10) / 2 * 4 + 0 = 8.
		 */
		@Override
		public double rescaleX(double x) {
			return (x - prevOX)/prevScale*newScale + newOX;
		}

		@Override
		public double rescaleY(double y) {
			return (y - prevOY)/prevScale*newScale + newOY;
		}
		
		/**
		 * Height does not depend on the 2D plan, so it is kept as is.
		 */
		@Override
		public double rescaleZ(double z) {
			return z;
		}
		
		
	}
	
	/**
	 * set of map areas, used for quick fetching the map objects
	 */
	protected AreaQuadTree areaQuadTree = new AreaQuadTree();
	
	/**
	 * true, when saving is needed
	 */
	protected boolean dirty;
	
	/**
	 * Area locked by the user, highlighted when drawing
	 */
	protected IArea locked;

	/**
	 * data to be edited and visualized
	 */
	protected MapData mapData;

	/**
	 * used for error messages received out of GUI-thread
	 */
	protected List<String> messages = new LinkedList<String>();

	/**
	 * flag indicates that the map needs to be redrawn
	 */
	protected boolean needsUpdate;
	
	/**
	 * flag indicates that the map needs a full redraw
	 */
	protected boolean needsFullUpdate;
	
	/**
	 * Selected object in the 2D map
	 */
	protected Object selected;
	
	/**
	 * main editor widget
	 */
	protected Shell shell;
	
	/**
	 * available tools representation
	 */
	protected ToolKit toolKit;
	

	/**
	 * translator used when parsing and storing the map data
	 */
	protected ITranslator translator;
	
		
	/**
	 * user interface for drawing map
	 */
	protected WorkField workField;
	
	public VisualEditor(){
		try {
			// translator stays null if the language is not supported.
			translator = TranslatorFactory.createTranslator("english");
		} catch (NotSupportedLanguageException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * add area to map Data
	 * 
	 * @param area
	 *            area to be added
	 */
	public void addArea(IArea area) {
		// The quad tree holds only simple areas. Complex areas are kept out of it here, in
		// removeArea and in updateArea.
		setDirty(true);
		mapData.add(area);
		if (!(area instanceof IComplexArea)) {
			areaQuadTree.insert(area);
		}
	}
	
	/**
	 * adds new mark to the map data
	 * 
	 * @param mark
	 *            new mark to be added
	 */
	public void addMark(IMark mark) {
		mapData.addMark(mark);
		setDirty(true);
	}
	
	@Override
	public void createPartControl(Composite parent) {		
		shell = parent.getShell();
		// Shows errors queued during init, now that shell exists.
		displayErrors();
		GridLayout layout = new GridLayout();
		// Two columns: the work field fills and grabs the spare space, and the tool bar sits
		// top-aligned beside it.
		layout.numColumns = 2;
		parent.setLayout(layout);
		//create and set workField
		workField = new WorkField(parent, this);
		GridData workFieldGridData = new GridData();
		workFieldGridData.horizontalAlignment = GridData.FILL;
		workFieldGridData.verticalAlignment = GridData.FILL;
		workFieldGridData.grabExcessHorizontalSpace = true;
		workFieldGridData.grabExcessVerticalSpace = true;
		workField.getComposite().setLayoutData(workFieldGridData);
		//create and set toolbar placeholder (with tools)
		toolKit = new ToolKit(parent, this);
		GridData toolBarGridData = new GridData();
		toolBarGridData.verticalAlignment = SWT.TOP;
		toolKit.getComposite().setLayoutData(toolBarGridData);
		//set keyListener
		parent.addKeyListener(this);
		// pack
		parent.pack();
		//load contents into canvas
		loadContent();
	}
	
	/**
	 * Displays all the received stored up messages.
	 */
	protected void displayErrors() {
		if (errorCanBeDisplayed()) {
			for (String message : messages) {
				errorMessageBox(message);
			}
			messages.clear();
		}
	}
	
	@Override
	public void dispose(){
		super.dispose();
		// workField is null if createPartControl never ran.
		if(workField != null) workField.dispose();
	}
	
	@Override
	public void doSave(IProgressMonitor monitor) {
		// monitor may be null; doSaveAs passes null.
		if (monitor != null) monitor.beginTask("Saving...", 1);
		// The store runs on its own thread because a piped stream blocks the writer once its
		// buffer is full, so writing and reading on the GUI thread would deadlock. This thread
		// feeds the pipe while setContents below drains it.
		final PipedOutputStream output = new PipedOutputStream();
		PipedInputStream input = new PipedInputStream();
		try {
			output.connect(input);
		} catch (IOException e) {
			error("Problem occured when trying to store data.", e);
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					mapData.storeData(output, translator);
				} catch (MapException e) {
					// Runs off the GUI thread, so the message is queued in messages and shown by
					// displayErrors in the finally block below.
					error("Problem occured when trying to store data.",e);
				}
				finally{
					try {
						// Closing the output is what lets setContents see end of stream and
						// return; without it the save would block forever, even after a failed
						// store.
						output.close();
					} catch (IOException e) {
						error("Couldn't close stream.",e);
					}
				}
			}
		}).start();
		IFile file = ((IFileEditorInput) getEditorInput()).getFile();
		try {
			file.setContents(input, false, true, monitor);
		} catch (CoreException e) {
			error("Problem occured when trying to store data.", e);
			try {
				// the writer blocked on a full pipe fails and ends
				input.close();
			} catch (IOException e1) {
				error("Couldn't close stream.", e1);
			}
			return;
		}finally{
			
			// Shows any messages queued by the writer thread, now that setContents has returned on
			// the GUI thread.
			displayErrors();
		}
		if (monitor != null){
			monitor.worked(1);
			monitor.done();
		}		
		setDirty(false);
	}
	
	@Override
	public void doSaveAs() {
		SaveAsDialog dialog = new SaveAsDialog(getShell());
	    dialog.setOriginalFile(((IFileEditorInput)getEditorInput()).getFile());
	    dialog.open();

	    if (dialog.getResult() != null) {
	      // The input is switched before doSave so the save goes to the chosen file.
	      IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(dialog.getResult());
	      setInput(new FileEditorInput(file));
	      setPartName(file.getFullPath().lastSegment());
	      if(!file.exists()){
	    	try {
				// setContents needs an existing file, so a new one is first created empty.
				file.create(new ByteArrayInputStream(new byte[0]), false, null);
			} catch (CoreException e) {
				error("Cannot create file", e);
			}
	      }
	      doSave(null);
	    }
	}
	
	/**
	 * redraws new images, overdraw objects on top-level
	 * 
	 * @param gc
	 *            graphic context to draw with
	 * @param ct
	 *            transformer that transforms [x,y] -> [x1, y1]
	 */
	public void drawData(GC gc, ICoordsTransformer ct) {
		if (mapData != null) {
			Tool active = toolKit.getActiveTool();
			// Draw order sets stacking: areas, then marks, then the active tool on top.
			drawSimpleAreas(gc, ct);
			drawMarks(gc, ct);			
			if (active != null) {			
				active.draw(gc, ct);				
			}
		}
	}

	/**
	 * lets the active tool draw directly
	 * 
	 * @param gc
	 *            graphic context to draw with
	 * @param coordsTransformer
	 *            transformer that transforms [x,y] -> [x1, y1]
	 */
	public void drawDataDirect(GC gc, ICoordsTransformer coordsTransformer) {		
		Tool active = toolKit.getActiveTool();
		if (active != null) {
			active.drawDirect(gc, coordsTransformer);			
		}
	}
	
	/**
	 * draws a joint of an area or mark
	 * @param gc
	 * @param p
	 */
	private void drawJoint(GC gc, Point p){		
		// A 6x6 square centred on p, from p.x - 3 to p.x + 3.
		gc.fillRectangle(p.x - 3, p.y - 3, 6, 6);
		gc.drawRectangle(p.x - 3, p.y - 3, 6, 6);
	}
	
	/**
	 * draws all the markers
	 * 
	 * @param gc
	 * @param coordsTransformer - transforms from image coords (cm) to draw coords
	 */
	private void drawMarks(GC gc, ICoordsTransformer coordsTransformer) {
		gc.setAlpha(255);
		ArrayList<Point> converted = new ArrayList<Point>();
		for (IMark mark : mapData.getMarks()) {
			if (mark instanceof POI) {
				POI poi = (POI)mark;
				gc.setForeground(ColorConvertor.awt2swt(poi.getColor()));
				String symbol = "[" + poi.getSymbol().toString() + "]"; 
				Point p = gc.stringExtent(symbol);
				Point p2 = coordsTransformer.location2client(poi.getLocation());
				// The symbol is centred horizontally and sits 5 px above the point; the
				// description goes 5 px below it.
				gc.drawText(symbol, p2.x-p.x/2, p2.y - p.y - 5, true);
				p = gc.stringExtent(poi.getDescription());
				gc.drawText(poi.getDescription(), p2.x-p.x/2, p2.y + 5, true);
			
				gc.setBackground(Constants.WHITE);
				gc.setForeground(Constants.BLACK);				
				drawJoint(gc, p2);				
			} else if (mark instanceof Path) {
				Path path = (Path)mark;
				gc.setAlpha(255);				
				gc.setForeground(ColorConvertor.awt2swt(path.getColor()));
				gc.setLineCap(SWT.CAP_ROUND);				
				gc.setLineWidth((int)(Math.ceil(path.getWidth())));
												
				Point last = null;
				for (PathPoint p : path.getPoints()) {
					Point p2 = coordsTransformer.location2client(p.getLocation());
					// Points are collected so the joints can be drawn after the whole line, on top
					// of it.
					converted.add(p2);
					
					if (last != null){
						gc.drawLine(last.x, last.y, p2.x, p2.y);
					}
					last = p2;
				}
				gc.setLineWidth(1);
				
				gc.setBackground(Constants.WHITE);
				gc.setForeground(Constants.BLACK);				
				for(Point p2 : converted){
					drawJoint(gc, p2);
				}				
				// The list is shared by all paths, so it is emptied after each one.
				converted.clear();				
			}
		}
	}
	
	
	/**
	 * draws polygon on canvas and scene representation
	 * 
	 * @param area
	 * @param gc
	 * @param ct - transforms from image coords (cm) to draw coords
	 */
	protected void drawPolygon(PolygonArea area, GC gc, ICoordsTransformer ct){				
		Point tp1 = null;
		int[] converted = new int[2 * area.getNumPoints()];
		boolean skip = true;
		gc.setForeground(Constants.BLACK);
		gc.setBackground(Constants.WHITE);
		for (int i = 0; i < area.getNumPoints(); i++) {
			if (skip) {
				tp1 = ct.location2client(area.getPoint(i));
				converted[2 * i] = tp1.x;
				converted[2 * i + 1] = tp1.y;
				skip = false;				
			} else {
				Point tp2 = ct.location2client(area.getPoint(i));
				converted[2 * i] = tp2.x;
				converted[2 * i + 1] = tp2.y;
				gc.drawLine(tp1.x, tp1.y, tp2.x, tp2.y);
				tp1 = tp2;
			}
		}
		// Closes the outline from the last vertex back to the first.
		gc.drawLine(tp1.x, tp1.y, converted[0], converted[1]);				
		
		// The fill is semi-transparent so the plan image stays visible under the area.
		gc.setAlpha(96);
		gc.setBackground(getAreaColor(area));
		gc.fillPolygon(converted);
		
		//draw small vertex draw squares and circle center joint
		gc.setAlpha(255);
		gc.setBackground(Constants.WHITE);
		for (int i = 0; i < converted.length; i+=2){
			gc.fillRectangle(converted[i] - 3, converted[i+1] - 3, 6, 6);
			gc.drawRectangle(converted[i] - 3, converted[i+1] - 3, 6, 6);
		}		
		if (area.getShapeHint() == PolygonArea.Shape.CIRCLE){
			drawJoint(gc, ct.location2client(area.getCenter()));
		}
	}
	
	/**
	 * draws all the areas on canvas
	 * 
	 * @param gc
	 * @param coordsTransformer - transforms from image coords (cm) to draw coords
	 */
	protected void drawSimpleAreas(GC gc, ICoordsTransformer coordsTransformer) {
		// draw only PolygonAreas so far
		for (IArea area : mapData.getSimpleAreas()) {
			if (area instanceof PolygonArea) {
				drawPolygon((PolygonArea) area, gc, coordsTransformer);
			}
		}
	}
	
	/**
	 * Displays error message to dialog, or stores it when called out of the GUI thread.
	 * 
	 * @param message
	 * @param t
	 */
	private void error(String message, Throwable t) {
		String m = message + "\n" + ((t != null) ? t.getMessage() : "");
		if (errorCanBeDisplayed()) {
			// Queued messages are shown first so they appear in the order they were raised.
			displayErrors();
			MessageBox mb = new MessageBox(shell, SWT.OK | SWT.ICON_ERROR);
			mb.setMessage(m);
			mb.setText("Error");
			mb.open();
		} else {
			// cannot display error dialog from non-gui thread, storing for
			// later purposes
			messages.add(m);
		}
	}
	
	/**
	 * Tests if we are able to display message box. If it is not called from
	 * gui-thread, an exception would be thrown when trying to display any
	 * message.
	 * 
	 * @return true if we are able to display message to user, false otherwise.
	 */
	private boolean errorCanBeDisplayed() {
		// SWT widgets may only be used on the display thread. shell is null until
		// createPartControl runs, so errors raised in init (readFile) are queued and shown later.
		if (shell != null
				&& shell.getDisplay().getThread() == Thread.currentThread()) {
			return true;
		}
		return false;
	}

	private void errorMessageBox(String message) {
		MessageBox mb = new MessageBox(shell, SWT.OK | SWT.ICON_ERROR);
		mb.setMessage(message);
		mb.setText("Error");
		mb.open();
	}
	
	/**
	 * fetches areas on the location and marks on the location to retrieve
	 * information about the area
	 * 
	 * @param location
	 */	
	protected void findLocationInfo(Location location) {
		selected = null;
		// The quad tree only narrows the candidates; contains() below confirms the hit.
		List<IArea> areas = areaQuadTree.getAreasPossibleOn(location.x, location.y);
		for (IArea area : areas) {
			if (area instanceof PolygonArea){
				PolygonArea pa = (PolygonArea)area;
				if (pa.getShapeHint() == PolygonArea.Shape.CIRCLE) {
					if (isClose(location, pa.getCenter())){
						selected = pa;
						return;
					}
				}					
				for (int i = 0; i < pa.getNumPoints(); i++) {
					if (isClose(location, pa.getPoint(i))){
						selected = pa;
						return;
					}
				}
			}
			if (area.contains(location, true)) {				
				selected = area;
				setNeedsUpdate(true, true);
			}
		}
		for (IMark mark : mapData.getMarks()) {
			if (mark instanceof POI) {
				if (isClose(location, ((POI)mark).getLocation())) {
					selected = mark;
					return;
				}
			} else if(mark instanceof Path) {				
				for(PathPoint p : ((Path)mark).getPoints()){
					if (isClose(location, p.getLocation())) {
						selected = mark;
						return;
					}					
				}
			}
		}
	}

	/**
	 * return color of area based on whatever is it locked, selected
	 * @param area
	 */
	protected Color getAreaColor(PolygonArea area){		
		if (area == selected) {
			return Constants.BLUE_PALE;
		} 
		if (selected != null && selected instanceof ICompoundArea) {
			ICompoundArea ca = (ICompoundArea)(selected);
			if (ca.containsExactly(area)) {
				return Constants.GREEN_PALE;
			}
			if (ca.getExcludedArea().containsExactly(area)) {
				return Constants.RED_PALE;
			}
		}
		if (area == locked) {
			return Constants.CYAN;
		}
		if (locked != null && locked instanceof ICompoundArea) {
			ICompoundArea ca = (ICompoundArea)(locked);
			if (ca.containsExactly(area)) {
				return Constants.YELLOW;
			}
			if (ca.getExcludedArea().containsExactly(area)) {
				return Constants.ORANGE;
			}
		}		
		return Constants.GREY_PALE;
	}
	

	public IArea getLocked() {
		return locked;
	}
	
	/**
	 * @return Map date that are represented by this editor
	 */
	public MapData getMapData(){
		return mapData;
	}
	
	/**
	 * @return IArea object that handles root of the map
	 */
	public ICompoundArea getMapRootArea(){
		return mapData.getRootArea();
	}

	/**
	 * gets mark on the map by its name
	 * 
	 * @param name
	 *            name of the mark
	 * @return found mark or null
	 */
	public IMark getMark(String name) {
		return mapData.getMark(name);
	}
	
	/**
	 * Read-and-clear: a second call returns false until someone requests another full update.
	 */
	public boolean getNeedsFullUpdate(){
		boolean temp = needsFullUpdate;
		needsFullUpdate = false;
		return temp;
	}
		
	public boolean getNeedsUpdate(){
		boolean temp = needsUpdate;
		needsUpdate = false;
		return temp;
	}

	public Object getSelected() {
		return selected;
	}

	public Shell getShell() {
		return shell;
	}

	public ToolKit getToolKit() {
		return toolKit;
	}
	
	public WorkField getWorkField(){
		return workField;
	}	
	
	
	@Override
	public void init(IEditorSite site, IEditorInput input)
			throws PartInitException {		
		setSite(site);
		setInput(input);
		setPartName("EduMap Visual Editor");					
		readFile();		
	}
	
	/**
	 * tests if two points are close within 2D map coords
	 */
	public boolean isClose(Location p1, Location p2) {
		double distance2 = (p2.x - p1.x) * (p2.x - p1.x) + (p2.y - p1.y)
				* (p2.y - p1.y);
		double scale = mapData.getScale();
		if (distance2 < 20 * scale * scale) {
			return true;
		}
		return false;
	}
	
	public boolean isDirty() {
		return dirty;
	}

	/**
	 * Tests if given identifier is used already.
	 * 
	 * @param id
	 *            identifier to be tested
	 * @return true if id is used, false otherwise
	 */
	public boolean isIdUsed(String id) {
		// Areas and marks share one identifier namespace.
		if (mapData.getAreas().get(id) != null
				|| mapData.getMark(id) != null) {
			return true;
		}
		return false;
	}

	@Override
	public boolean isSaveAsAllowed() {
		return true;
	}


	@Override
	public void keyPressed(KeyEvent e) {
		Tool tool = getToolKit().getActiveTool();
		if(tool instanceof KeyListener){
			((KeyListener)tool).keyPressed(e);
			// Merges the tool's redraw requests into this editor's flags.
			setNeedsUpdate(tool.getNeedsUpdate(), tool.getNeedsFullUpdate());
		}
	}
	
	@Override
	public void keyReleased(KeyEvent e) {
		Tool tool = getToolKit().getActiveTool();
		if(tool instanceof KeyListener){
			((KeyListener)tool).keyReleased(e);
			setNeedsUpdate(tool.getNeedsUpdate(), tool.getNeedsFullUpdate());
    	}
	}
		
	/**
	 * loads content into WorkField canvas, searches for plan definition
	 */
	private void loadContent() {
		if(mapData != null){
			if( mapData.getPlan() != null ){				
				IPath path = new org.eclipse.core.runtime.Path(mapData.getPlan());
				// A relative plan path is resolved against the folder of the edited file.
				if(!path.isAbsolute()){
					IFile file = ((IFileEditorInput) getEditorInput()).getFile();
					path = file.getLocation().removeLastSegments(1).append(path);
				}
				try{
					workField.setBackground(path.toString());
				}catch(Exception e){
					// the areas are set up below all the same, for a plan that is set later
					error("Cannot open image \"" + path.toString()  + "\"", null);
				}
			}
			//put loaded areas into search structure
			workField.getCoordsTransformer().setParams(mapData.getScale(), mapData.getOriginX(), mapData.getOriginY());
			for(IArea a : mapData.getSimpleAreas()){
				areaQuadTree.insert(a);
			}
		}		
	}
	
	@Override
	public void mouseDoubleClick(MouseEvent e) {
		Tool tool = getToolKit().getActiveTool();
		if(tool instanceof MouseListener){
			((MouseListener)tool).mouseDoubleClick(e);
			setNeedsUpdate(tool.getNeedsUpdate(), tool.getNeedsFullUpdate());
		}
	}

	@Override
	public void mouseDown(MouseEvent e) {
		//static selection of objects
		findLocationInfo(new Location(e.x, e.y));
		Tool tool = toolKit.getActiveTool();
		if(tool != null && tool instanceof MouseListener){
			((MouseListener)tool).mouseDown(e);
			setNeedsUpdate(tool.getNeedsUpdate(), tool.getNeedsFullUpdate());
		}
	}
	
	@Override
	public void mouseMove(MouseEvent e){
		Tool tool = getToolKit().getActiveTool();
		if(tool instanceof MouseMoveListener){
			((MouseMoveListener)tool).mouseMove(e);
			setNeedsUpdate(tool.getNeedsUpdate(), tool.getNeedsFullUpdate());
		}
	}
	
	
	@Override
	public void mouseUp(MouseEvent e) {
		Tool tool = getToolKit().getActiveTool();
		if(tool instanceof MouseListener){
			((MouseListener)tool).mouseUp(e);
			setNeedsUpdate(tool.getNeedsUpdate(), tool.getNeedsFullUpdate());
		}		
	}
	
	/**
	 * loads and parses data file
	 */
	@SuppressWarnings("restriction")
	protected void readFile(){
		try {
			// mapData stays null for other inputs or an out-of-sync file; drawData checks for
			// that.
			if( getEditorInput() instanceof IFileEditorInput){
				IFile file = ((IFileEditorInput) getEditorInput()).getFile();
				if (file.isSynchronized(IResource.DEPTH_INFINITE)) {
					setPartName(file.getFullPath().lastSegment());
					InputStream stream = file.getContents();
					mapData = new MapData();
					mapData.parseSource(stream, translator);
				}
				else{
					error("Specified resource is out of sync with the file system.", null);
				}
			}			
       } catch (CoreException e) {
    	   error("Problem occured during map file opening",e);           	
       } catch (Exception e){
    	   error("Problem occured during map loading",e);
       }
	}
	
	/**
	 * remove an area from compound area structure
	 * 
	 * @param area
	 */
	public void removeArea(IArea area) {
		setDirty(true);
		if (!(area instanceof IComplexArea)) {
			areaQuadTree.remove(area);
		}
		mapData.remove(area);
	}
	
	/**
	 * delete mark from the map data
	 * 
	 * @param mark
	 *            mark to be deleted
	 */
	public void removeMark(IMark mark) {
		mapData.removeMark(mark);
		setDirty(true);
	}
	

	public void setDirty() {
		setDirty(true);
	}
	
	protected void setDirty(boolean value) {
		dirty = value;
		// Notifies the workbench so the dirty marker and save actions follow this flag.
		firePropertyChange(IEditorPart.PROP_DIRTY);
	}
	
	@Override
	public void setFocus() {
	}
	
	public void setLocked(IArea area) {
		locked = area;
	}
	
    /**
     * refresh on the top level (should not be called too often)
     */
    public void setNeedsUpdate(boolean update, boolean full){
    	needsUpdate |= update;
    	needsFullUpdate |= (update & full);
    }
	
	/**
	 * tests and sets new plan
	 * 
	 * @param src - path to a plan (assume either absolute or relative local path)
	 * @param scale
	 * @param originX
	 * @param originY
	 */	
	public void setPlan(String src, double scale, double originX, double originY){
		// An empty source or the current plan leaves the plan unchanged.
		if(!src.isEmpty() && !src.equals(mapData.getPlan())){
			mapData.setPlan(src);
			IPath path = new org.eclipse.core.runtime.Path(src);
			if(!path.isAbsolute()){
				IFile file = ((IFileEditorInput)getEditorInput()).getFile();
				path = file.getLocation().removeLastSegments(1).append(path);				
			}
			try {
				workField.setBackground(path.toString());
				workField.update(true);
			} catch (Exception e) {
				error("Cannot open image \"" + path.toString()  + "\"", null);
				return;				
			}
			setDirty(true);
		}
		if(scale != mapData.getScale() || originX != mapData.getOriginX() || originY != mapData.getOriginY()){			
			// Built from the old values before mapData is overwritten; the rescaler needs both the
			// old and the new parameters.
			Rescaler rescaler = new Rescaler(mapData.getScale(), mapData.getOriginX(), mapData.getOriginY(), scale, originX, originY);
			mapData.setScale(scale);
			mapData.setOriginX(originX);
			mapData.setOriginY(originY);
			//recursively rescales all the points (it is necessary to save)
			mapData.rescale(rescaler);
			workField.getCoordsTransformer().setParams(scale, originX, originY);
			setDirty(true);
		}
			
	}
	
	/**
	 * sets the selected object, singular selection is applied
	 * 
	 * @param object
	 */
	public void setSelected(Object object) {
		selected = object;
	}

	/**
	 * updates an area in the map data and the search structure
	 * 
	 * @param area
	 *            area to be updated
	 */
	public void updateArea(IArea area){		
		mapData.updateArea(area);
		if(!(area instanceof IComplexArea)){
			// Removed and reinserted so the tree is indexed by the area's new geometry.
			areaQuadTree.remove(area);
			areaQuadTree.insert(area);
		}
		setDirty(true);
	}

	/**
	 * updates mark on the map data
	 * 
	 * @param mark
	 *            mark to be updated
	 */
	public void updateMark(IMark mark) {
		mapData.updateMark(mark);		
		setDirty(true);
	}

}

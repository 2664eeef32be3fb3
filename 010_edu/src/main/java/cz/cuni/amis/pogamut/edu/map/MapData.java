package cz.cuni.amis.pogamut.edu.map;

import cz.cuni.amis.pogamut.base3d.worldview.objects.Location;
import cz.cuni.amis.pogamut.edu.l10n.CannotTranslateException;
import cz.cuni.amis.pogamut.edu.l10n.ITranslator;
import cz.cuni.amis.pogamut.edu.map.areas.CompoundArea;
import cz.cuni.amis.pogamut.edu.map.areas.IArea;
import cz.cuni.amis.pogamut.edu.map.areas.IComplexArea;
import cz.cuni.amis.pogamut.edu.map.areas.ICompoundArea;
import cz.cuni.amis.pogamut.edu.map.areas.PolygonArea;
import cz.cuni.amis.pogamut.edu.map.exceptions.MapException;
import cz.cuni.amis.pogamut.edu.map.marks.IMark;
import cz.cuni.amis.pogamut.edu.map.marks.POI;
import cz.cuni.amis.pogamut.edu.map.marks.Path;
import cz.cuni.amis.pogamut.edu.map.marks.PathPoint;
import cz.cuni.amis.pogamut.edu.utils.IRescaler;
import cz.cuni.amis.pogamut.edu.utils.NamedObject;

import java.awt.Color;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The content of one map file: named areas, marks and the plan drawn under them. The elements
 * (names through the translator) are
 * <pre>
 * &lt;polygon id="..." x1="" y1="" x2="" y2="" ... [bottom="" top=""]/&gt;
 * &lt;rect id="..." x1="" y1="" x2="" y2=""/&gt;
 * &lt;space id="..." x1="" y1="" z1="" x2="" y2="" z2=""/&gt;
 * &lt;circle id="..." cx="" cy="" radius=""/&gt;
 * &lt;plan src="image file" [scale="map units per pixel" originX="" originY=""]/&gt;
 * &lt;poi id="..." x="" y="" [symbol="" description="" color="#rrggbb"]/&gt;
 * &lt;path id="..." [color="#rrggbb" width=""]&gt;&lt;point x="" y=""/&gt;...&lt;/path&gt;
 * </pre>
 * inside any root element (<code>map</code> when stored). An area or mark without id gets a
 * generated name.
 */
public class MapData {
	
	/** areas by name */
	protected java.util.Map<String, IArea> areas = new LinkedHashMap<String, IArea>();
	/** marks by name */
	protected java.util.Map<String, IMark> marks = new LinkedHashMap<String, IMark>();
	/** all the areas of the map taken as one */
	protected ICompoundArea rootArea = new CompoundArea(areas.values());
	/** path of the plan image, null if the map has none */
	protected String plan;
	/** map units per pixel of the plan */
	protected double scale = 1;
	/** map location of the top left corner of the plan */
	protected double originX = 0;
	protected double originY = 0;
	
	/**
	 * Writes a line break and the indentation of the next element.
	 * @param writer
	 * @param indent number of tabs
	 * @throws XMLStreamException
	 */
	public static void writeXMLIndent(XMLStreamWriter writer, int indent) throws XMLStreamException {
		StringBuilder s = new StringBuilder("\n");
		for (int i = 0; i < indent; i++) s.append('\t');
		writer.writeCharacters(s.toString());
	}
	
	/**
	 * The English word in the language of the translator (the word itself if it has no translation).
	 */
	public static String translateTo(ITranslator translator, String word) {
		try {
			return translator.translateTo(word);
		} catch (CannotTranslateException e) {
			return word;
		}
	}
	
	/**
	 * Adds an area, or replaces the one of its name.
	 */
	public void add(IArea area) {
		areas.put(area.getName(), area);
	}
	
	public void remove(IArea area) {
		// by identity: areas of the same shape are equal
		for (Iterator<IArea> i = areas.values().iterator(); i.hasNext();) {
			if (i.next() == area) i.remove();
		}
	}
	
	/**
	 * Files the area under its current name.
	 */
	public void updateArea(IArea area) {
		if (areas.get(area.getName()) != area) {
			remove(area);
			add(area);
		}
	}
	
	public void addMark(IMark mark) {
		marks.put(mark.getName(), mark);
	}
	
	public void removeMark(IMark mark) {
		marks.values().remove(mark);
	}
	
	/**
	 * Files the mark under its current name.
	 */
	public void updateMark(IMark mark) {
		if (marks.get(mark.getName()) != mark) {
			removeMark(mark);
			addMark(mark);
		}
	}
	
	/**
	 * @return The mark of the name, or null.
	 */
	public IMark getMark(String name) {
		return marks.get(name);
	}
	
	public Iterable<IMark> getMarks() {
		return marks.values();
	}
	
	/**
	 * @return The areas that are not made of other areas.
	 */
	public Iterable<IArea> getSimpleAreas() {
		List<IArea> simple = new ArrayList<IArea>();
		for (IArea a : areas.values()) {
			if (!(a instanceof IComplexArea)) simple.add(a);
		}
		return simple;
	}
	
	public ICompoundArea getRootArea() {
		return rootArea;
	}
	
	public String getPlan() {
		return plan;
	}
	
	public void setPlan(String plan) {
		this.plan = plan;
	}
	
	public double getScale() {
		return scale;
	}
	
	public void setScale(double scale) {
		this.scale = scale;
	}
	
	public double getOriginX() {
		return originX;
	}
	
	public void setOriginX(double originX) {
		this.originX = originX;
	}
	
	public double getOriginY() {
		return originY;
	}
	
	public void setOriginY(double originY) {
		this.originY = originY;
	}
	
	/**
	 * Moves all areas and marks to other coordinates.
	 */
	public void rescale(IRescaler rescaler) {
		for (IArea a : areas.values()) a.rescale(rescaler);
		for (IMark m : marks.values()) m.rescale(rescaler);
	}
	
	/**
	 * Writes the map as a map file.
	 * @param stream is left open
	 * @param translator translates the element names
	 * @throws MapException if the map cannot be written
	 */
	public void storeData(OutputStream stream, ITranslator translator) throws MapException {
		try {
			XMLStreamWriter writer = XMLOutputFactory.newInstance().createXMLStreamWriter(stream, "UTF-8");
			writer.writeStartDocument("UTF-8", "1.0");
			writeXMLIndent(writer, 0);
			writer.writeStartElement(translateTo(translator, "map"));
			if (plan != null) {
				writeXMLIndent(writer, 1);
				writer.writeEmptyElement(translateTo(translator, "plan"));
				writer.writeAttribute("src", plan);
				writer.writeAttribute("scale", String.valueOf(scale));
				writer.writeAttribute("originX", String.valueOf(originX));
				writer.writeAttribute("originY", String.valueOf(originY));
			}
			for (IArea a : areas.values()) a.writeXML(writer, 1, translator);
			for (IMark m : marks.values()) m.writeXML(writer, 1, translator);
			writeXMLIndent(writer, 0);
			writer.writeEndElement();
			writer.writeEndDocument();
			writer.close();
			stream.flush();
		} catch (Exception e) {
			throw new MapException("Cannot write map: " + e.getLocalizedMessage());
		}
	}
	
	/**
	 * @return The areas of the map by name.
	 */
	public java.util.Map<String, IArea> getAreas() {
		return areas;
	}
	
	/**
	 * Reads the areas of a map file.
	 * @param stream
	 * @param translator translates the element names
	 * @throws MapException if the file cannot be read or holds a malformed area
	 */
	public void parseSource(InputStream stream, final ITranslator translator) throws MapException {
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			spf.newSAXParser().parse(stream, new DefaultHandler() {
				/** the last path read: the path of the points that follow */
				Path path;
				
				@Override
				public void startElement(String uri, String localName, String qName, Attributes a) throws SAXException {
					String tag;
					try {
						tag = translator.translateFrom(qName);
					} catch (CannotTranslateException e) {
						tag = qName;
					}
					if (tag.equals("plan")) {
						plan = a.getValue("src");
						if (a.getValue("scale") != null) scale = number(a, "scale");
						if (a.getValue("originX") != null) originX = number(a, "originX");
						if (a.getValue("originY") != null) originY = number(a, "originY");
						return;
					}
					if (tag.equals("poi") || tag.equals("path")) {
						Color color = a.getValue("color") == null ? Color.RED : Color.decode(a.getValue("color"));
						IMark mark;
						if (tag.equals("poi")) {
							mark = new POI(new Location(number(a, "x"), number(a, "y")),
									a.getValue("symbol") == null ? "" : a.getValue("symbol"),
									a.getValue("description") == null ? "" : a.getValue("description"), color);
						} else {
							mark = path = new Path(color, a.getValue("width") == null ? 1 : number(a, "width"));
						}
						if (a.getValue("id") != null) ((NamedObject) mark).setName(a.getValue("id"));
						addMark(mark);
						return;
					}
					if (tag.equals("point")) {
						if (path == null) throw new SAXException("A point outside a path.");
						path.getPoints().add(new PathPoint(new Location(number(a, "x"), number(a, "y"))));
						return;
					}
					PolygonArea area = new PolygonArea();
					if (tag.equals("polygon")) {
						for (int i = 1; a.getValue("x" + i) != null; i++) {
							area.addPoint(new Location(number(a, "x" + i), number(a, "y" + i)));
						}
						if (a.getValue("bottom") != null) area.setZLimits(number(a, "bottom"), number(a, "top"));
					} else if (tag.equals("rect") || tag.equals("space")) {
						double x1 = number(a, "x1"), y1 = number(a, "y1"), x2 = number(a, "x2"), y2 = number(a, "y2");
						area.addPoint(new Location(x1, y1));
						area.addPoint(new Location(x1, y2));
						area.addPoint(new Location(x2, y2));
						area.addPoint(new Location(x2, y1));
						area.setShapeHint(PolygonArea.Shape.RECT);
						if (tag.equals("space")) {
							area.setShapeHint(PolygonArea.Shape.SPACE);
							area.setZLimits(number(a, "z1"), number(a, "z2"));
						}
					} else if (tag.equals("circle")) {
						area.generateCircle(number(a, "cx"), number(a, "cy"), number(a, "radius"));
					} else {
						return;
					}
					if (a.getValue("id") != null) area.setName(a.getValue("id"));
					add(area);
				}
			});
		} catch (Exception e) {
			throw new MapException("Cannot read map: " + e.getLocalizedMessage());
		}
	}
	
	private static double number(Attributes a, String name) throws SAXException {
		String value = a.getValue(name);
		if (value == null) throw new SAXException("Missing attribute \"" + name + "\" of an area.");
		try {
			return Double.parseDouble(value);
		} catch (NumberFormatException e) {
			throw new SAXException("Attribute \"" + name + "\" of an area is no number: " + value);
		}
	}
}

package cz.cuni.amis.pogamut.edu.map;

import cz.cuni.amis.pogamut.base3d.worldview.objects.Location;
import cz.cuni.amis.pogamut.edu.l10n.CannotTranslateException;
import cz.cuni.amis.pogamut.edu.l10n.ITranslator;
import cz.cuni.amis.pogamut.edu.map.areas.IArea;
import cz.cuni.amis.pogamut.edu.map.areas.PolygonArea;
import cz.cuni.amis.pogamut.edu.map.exceptions.MapException;

import java.io.InputStream;
import java.util.LinkedHashMap;

import javax.xml.parsers.SAXParserFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The content of one map file: named areas. The elements (names through the translator) are
 * <pre>
 * &lt;polygon id="..." x1="" y1="" x2="" y2="" ... [bottom="" top=""]/&gt;
 * &lt;rect id="..." x1="" y1="" x2="" y2=""/&gt;
 * &lt;space id="..." x1="" y1="" z1="" x2="" y2="" z2=""/&gt;
 * &lt;circle id="..." cx="" cy="" radius=""/&gt;
 * </pre>
 * inside any root element. An area without id gets a generated name.
 */
public class MapData {
	
	/** areas by name */
	protected java.util.Map<String, IArea> areas = new LinkedHashMap<String, IArea>();
	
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
				@Override
				public void startElement(String uri, String localName, String qName, Attributes a) throws SAXException {
					String tag;
					try {
						tag = translator.translateFrom(qName);
					} catch (CannotTranslateException e) {
						tag = qName;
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
					areas.put(area.getName(), area);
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

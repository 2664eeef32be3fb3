/*
 * A path mark: a coloured line of some width through an ordered list of points. MapData creates it
 * from a path element and appends each following point element to the list from getPoints.
 * writeXML nests those points inside one path element, and rescale moves every point.
 */
package cz.cuni.amis.pogamut.edu.map.marks;

import cz.cuni.amis.pogamut.edu.l10n.ITranslator;
import cz.cuni.amis.pogamut.edu.map.MapData;
import cz.cuni.amis.pogamut.edu.utils.IRescaler;
import cz.cuni.amis.pogamut.edu.utils.NamedObject;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * A path drawn on the map: a line of the given colour and width through its points.
 */
public class Path extends NamedObject implements IMark {
	
	protected Color color;
	protected double width;
	protected List<PathPoint> points = new ArrayList<PathPoint>();
	
	public Path(Color color, double width) {
		this.color = color;
		this.width = width;
	}
	
	/**
	 * @return The colour as written in map files, e.g. #ff0000.
	 */
	static String toString(Color color) {
		// Masking with 0xffffff drops the alpha byte, and %06x zero-pads. For example, pure blue
		// has getRGB() 0xff0000ff, which masks to 0xff and prints as #0000ff.
		return String.format("#%06x", color.getRGB() & 0xffffff);
	}
	
	public Color getColor() {
		return color;
	}
	
	public double getWidth() {
		return width;
	}
	
	public List<PathPoint> getPoints() {
		// The live list, not a copy: the map reader adds points through it, and changes show up in
		// rescale and writeXML.
		return points;
	}
	
	@Override
	public void rescale(IRescaler rescaler) {
		for (PathPoint p : points) {
			// Changes each point's Location in place; z is not rescaled.
			p.getLocation().x = rescaler.rescaleX(p.getLocation().x);
			p.getLocation().y = rescaler.rescaleY(p.getLocation().y);
		}
	}
	
	@Override
	public void writeXML(XMLStreamWriter writer, int indent, ITranslator translator) throws XMLStreamException {
		MapData.writeXMLIndent(writer, indent);
		writer.writeStartElement(MapData.translateTo(translator, "path"));
		if (!hasGeneratedName()) writer.writeAttribute("id", getName());
		writer.writeAttribute("color", toString(color));
		writer.writeAttribute("width", String.valueOf(width));
		for (PathPoint p : points) {
			// Each point goes on its own line, one tab deeper than the path. The closing tag
			// returns to the path's indent.
			MapData.writeXMLIndent(writer, indent + 1);
			writer.writeEmptyElement(MapData.translateTo(translator, "point"));
			writer.writeAttribute("x", String.valueOf(p.getLocation().x));
			writer.writeAttribute("y", String.valueOf(p.getLocation().y));
		}
		MapData.writeXMLIndent(writer, indent);
		writer.writeEndElement();
	}
}

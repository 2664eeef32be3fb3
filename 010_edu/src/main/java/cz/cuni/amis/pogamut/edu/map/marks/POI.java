/*
 * A point-of-interest mark: a location with a symbol, description and colour. MapData builds it
 * from a poi element, and writeXML writes it back as one empty element. rescale moves it along
 * with the map's areas.
 */
package cz.cuni.amis.pogamut.edu.map.marks;

import cz.cuni.amis.pogamut.base3d.worldview.objects.Location;
import cz.cuni.amis.pogamut.edu.l10n.ITranslator;
import cz.cuni.amis.pogamut.edu.map.MapData;
import cz.cuni.amis.pogamut.edu.utils.IRescaler;
import cz.cuni.amis.pogamut.edu.utils.NamedObject;

import java.awt.Color;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Point of interest: a place of the map shown by a symbol and a description.
 */
public class POI extends NamedObject implements IMark {
	
	protected Location location;
	protected String symbol;
	protected String description;
	protected Color color;
	
	public POI(Location location, String symbol, String description, Color color) {
		this.location = location;
		this.symbol = symbol;
		this.description = description;
		this.color = color;
	}
	
	public Location getLocation() {
		return location;
	}
	
	public String getSymbol() {
		return symbol;
	}
	
	public String getDescription() {
		return description;
	}
	
	public Color getColor() {
		return color;
	}
	
	@Override
	public void rescale(IRescaler rescaler) {
		// Overwrites the fields of the held Location in place, leaving z alone, so any other
		// holder of that Location sees the new x and y.
		location.x = rescaler.rescaleX(location.x);
		location.y = rescaler.rescaleY(location.y);
	}
	
	@Override
	public void writeXML(XMLStreamWriter writer, int indent, ITranslator translator) throws XMLStreamException {
		MapData.writeXMLIndent(writer, indent);
		writer.writeEmptyElement(MapData.translateTo(translator, "poi"));
		// A generated name is left out, so reading the file back gives the mark a fresh generated
		// name rather than a stored one.
		if (!hasGeneratedName()) writer.writeAttribute("id", getName());
		writer.writeAttribute("x", String.valueOf(location.x));
		writer.writeAttribute("y", String.valueOf(location.y));
		writer.writeAttribute("symbol", symbol);
		writer.writeAttribute("description", description);
		// Written as #rrggbb with no alpha, the form that MapData reads back through Color.decode.
		writer.writeAttribute("color", Path.toString(color));
	}
}

package cz.cuni.amis.pogamut.edu.map.marks;

import cz.cuni.amis.pogamut.edu.l10n.ITranslator;
import cz.cuni.amis.pogamut.edu.utils.IRescaler;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * A mark drawn on the map: a point of interest or a path. Areas and marks share one namespace.
 */
public interface IMark {
	
	public String getName();
	
	public void rescale(IRescaler rescaler);
	
	/**
	 * Writes the mark as an element of a map file.
	 */
	public void writeXML(XMLStreamWriter writer, int indent, ITranslator translator) throws XMLStreamException;
}

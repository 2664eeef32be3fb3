package cz.cuni.amis.pogamut.edu.map.areas;

import cz.cuni.amis.pogamut.base3d.worldview.objects.Location;
import cz.cuni.amis.pogamut.edu.agent.Agent;
import cz.cuni.amis.pogamut.edu.drools.IFact;
import cz.cuni.amis.pogamut.edu.l10n.ITranslator;
import cz.cuni.amis.pogamut.edu.utils.IRescaler;

import java.awt.geom.Rectangle2D;
import java.util.Collection;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * An area of the map. In the working memory it knows the agents that are inside it; rules
 * generated from the map keep them current.
 */
public interface IArea extends IFact {
	
	public String getName();
	
	/**
	 * @return The agents inside the area.
	 */
	public Collection<Agent> getAgents();
	
	/**
	 * @param location
	 * @param ignoreZCoord
	 * @return True if the location lies in the area.
	 */
	public boolean contains(Location location, boolean ignoreZCoord);
	
	public Rectangle2D getBounds();
	
	public Location getCenter();
	
	/**
	 * @return A polygon area covering the same space.
	 */
	public PolygonArea getPolygonArea();
	
	public double getSurface();
	
	public void rescale(IRescaler rescaler);
	
	/**
	 * Writes the area as an element of a map file.
	 */
	public void writeXML(XMLStreamWriter writer, int indent, ITranslator translator) throws XMLStreamException;
}

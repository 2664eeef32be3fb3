package cz.cuni.amis.pogamut.edu.utils;

/**
 * An object that counts its references and is released when the last one is dropped.
 */
public interface IProvisory {
	public void increaseLinkCount();
	
	public void decreaseLinkCount();
}

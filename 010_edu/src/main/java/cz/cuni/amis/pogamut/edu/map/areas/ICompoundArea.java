package cz.cuni.amis.pogamut.edu.map.areas;

/**
 * Areas taken as one: the areas it is made of, less its excluded area.
 */
public interface ICompoundArea {
	
	/**
	 * @return True if the area is one of the areas this one is made of.
	 */
	public boolean containsExactly(IArea area);
	
	public ICompoundArea getExcludedArea();
}

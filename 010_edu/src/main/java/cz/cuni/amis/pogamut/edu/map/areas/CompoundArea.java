package cz.cuni.amis.pogamut.edu.map.areas;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Compound area over a collection of areas, which it follows as the collection changes.
 */
public class CompoundArea implements ICompoundArea {
	
	protected Collection<IArea> areas;
	protected ICompoundArea excluded;
	
	public CompoundArea(Collection<IArea> areas) {
		this.areas = areas;
	}
	
	@Override
	public boolean containsExactly(IArea area) {
		for (IArea a : areas) {
			if (a == area) return true;
		}
		return false;
	}
	
	@Override
	public ICompoundArea getExcludedArea() {
		// an empty compound area: nothing is excluded
		if (excluded == null) excluded = new CompoundArea(new ArrayList<IArea>());
		return excluded;
	}
}

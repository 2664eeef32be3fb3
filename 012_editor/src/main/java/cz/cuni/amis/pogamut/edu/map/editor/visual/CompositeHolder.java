package cz.cuni.amis.pogamut.edu.map.editor.visual;

import org.eclipse.swt.widgets.Composite;

/*
 * Gives access to an inner Composite.
 */
public abstract class CompositeHolder {

	/**
	 * Each subclass chooses which of its Composites to return.
	 */
	public abstract Composite getComposite();
			
}

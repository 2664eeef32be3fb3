package cz.cuni.amis.pogamut.ut2004.tag.bot;

import cz.cuni.amis.pogamut.base.communication.worldview.event.IWorldEventListener;
import cz.cuni.amis.pogamut.base3d.worldview.IVisionWorldView;
import cz.cuni.amis.pogamut.ut2004.tag.protocol.messages.TagPlayerStatusChanged;

/** Stand-in for the tag game's event hub: once enabled, hands each tag message of the world view to the method below. Not the original. */
public class TagEvents {

	private final IVisionWorldView worldView;

	private final IWorldEventListener<TagPlayerStatusChanged> listener = new IWorldEventListener<TagPlayerStatusChanged>() {
		@Override
		public void notify(TagPlayerStatusChanged event) {
			tagPlayerStatusChanged(event);
		}
	};

	public TagEvents(IVisionWorldView worldView) {
		this.worldView = worldView;
	}

	public void enableTagEvents() {
		worldView.addEventListener(TagPlayerStatusChanged.class, listener);
	}

	/** A player got or passed on the tag; override to hear it. */
	public void tagPlayerStatusChanged(TagPlayerStatusChanged event) {
	}
}

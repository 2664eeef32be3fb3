/*
 * Marker type placing these events under Pogamut's world-change events, adding no members.
 */
package rennodor.events;

import cz.cuni.amis.pogamut.base.communication.translator.event.IWorldChangeEvent;

public interface IDefConBasicEvent extends IWorldChangeEvent {
	
}

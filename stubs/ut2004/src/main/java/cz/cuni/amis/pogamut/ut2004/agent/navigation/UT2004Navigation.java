package cz.cuni.amis.pogamut.ut2004.agent.navigation;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.utils.flag.Flag;
import cz.cuni.amis.utils.flag.FlagListener;

/** Stand-in for the game framework's navigation: gets the bot to a target along the navigation graph and tells how it goes. Not the original. */
public interface UT2004Navigation {

	void navigate(ILocated target);

	boolean isNavigating();

	void stopNavigation();

	void setFocus(ILocated focus);

	NavPoint getNearestNavPoint(ILocated location);

	void addStrongNavigationListener(FlagListener<NavigationState> listener);

	/** How the navigation goes, as a flag its listeners hear. */
	Flag<NavigationState> getState();
}

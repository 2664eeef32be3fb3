package cz.cuni.amis.pogamut.base3d.worldview.object;

/** Stand-in for the game framework's located object: anything with a place in the map. Not the original. */
public interface ILocated {

	Location getLocation();
}

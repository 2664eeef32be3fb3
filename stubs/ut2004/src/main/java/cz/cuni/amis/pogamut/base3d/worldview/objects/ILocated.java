package cz.cuni.amis.pogamut.base3d.worldview.objects;

/** Stand-in for the game framework's located object of its older package: anything with a place in the map. Not the original. */
public interface ILocated {

	Location getLocation();
}

/** Stand-in for the level-text library's Matinee data: an InterpData object built around given T3D text. Not the original. */
package cz.cuni.amis.pogamut.unreal.t3dgenerator.elements.kismet;

public class MatineeData {

    /** T3D text of the object's contents: its groups, tracks and length */
    private final String innerText;

    public MatineeData(String innerText) {
        this.innerText = innerText;
    }

    /**
     * Returns the whole InterpData object under the given name, ready to be placed in a sequence.
     */
    public String toT3D(String name) {
        return "Begin Object Class=InterpData Name=" + name + "\n"
                + innerText
                + "   Name=\"" + name + "\"\n"
                + "   ObjectArchetype=InterpData'Engine.Default__InterpData'\n"
                + "End Object\n";
    }
}

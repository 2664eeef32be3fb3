/*
 * Supplies a fixed Matinee interpolation definition for buttons: one group named Mover with a
 * single move track that, relative to the actor's start position, reaches an X offset of -4.716705
 * at 0.5 seconds, which is also the total length.
 */
package cz.cuni.amis.pogamut.spyvsspy.mapgenerator;

import cz.cuni.amis.pogamut.unreal.t3dgenerator.elements.kismet.MatineeData;

public class ButtonMatineeData extends MatineeData {

    public ButtonMatineeData() {
        // The text is handed to MatineeData as is; InterpTracks(0) and InterpGroups(0) refer to
        // InterpTrackMove_1 and InterpGroup_3 by name, so renaming an object means changing its
        // reference too, and InterpLength matches the last key time of 0.5.
        super("            Begin Object Class=InterpGroup Name=InterpGroup_3\n"
                + "               Begin Object Class=InterpTrackMove Name=InterpTrackMove_1 \n"
                + "                  PosTrack=(Points=((InterpMode=CIM_CurveAutoClamped),(InterpMode=CIM_CurveAutoClamped),(InVal=0.500000,OutVal=(X=-4.716705,Y=0.000000,Z=0.000000),InterpMode=CIM_CurveAutoClamped)))\n"
                + "                  EulerTrack=(Points=((InterpMode=CIM_CurveAutoClamped),(InterpMode=CIM_CurveAutoClamped),(InVal=0.500000,InterpMode=CIM_CurveAutoClamped)))\n"
                + "                  LookupTrack=(Points=(,,(Time=0.500000)))\n"
                + "                  MoveFrame=IMF_RelativeToInitial\n"
                + "                  Name=\"InterpTrackMove_1\"\n"
                + "                  ObjectArchetype=InterpTrackMove'Engine.Default__InterpTrackMove'\n"
                + "               End Object\n"
                + "               InterpTracks(0)=InterpTrackMove'InterpTrackMove_1'\n"
                + "               GroupName=\"Mover\"\n"
                + "               GroupColor=(B=0,G=120,R=206,A=255)\n"
                + "               Name=\"InterpGroup_3\"\n"
                + "               ObjectArchetype=InterpGroup'Engine.Default__InterpGroup'\n"
                + "            End Object\n"
                + "            InterpLength=0.500000\n"
                + "            InterpGroups(0)=InterpGroup'InterpGroup_3'\n"
                + "            SelectedFilter=InterpFilter'Engine.Default__InterpData:FilterAll'\n"
                + "            EdSectionEnd=0.500000\n");
    }
}

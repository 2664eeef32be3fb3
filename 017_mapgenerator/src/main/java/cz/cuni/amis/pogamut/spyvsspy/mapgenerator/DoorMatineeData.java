/*
 * Supplies a fixed Matinee interpolation definition for doors: one Mover group whose move track,
 * relative to the start position, lowers by 158.152893 units on Z over one second, which is the
 * whole length.
 */
package cz.cuni.amis.pogamut.spyvsspy.mapgenerator;

import cz.cuni.amis.pogamut.unreal.t3dgenerator.elements.kismet.MatineeData;

public class DoorMatineeData extends MatineeData {

    public DoorMatineeData() {
        // Passed to MatineeData verbatim; InterpTracks(0) and InterpGroups(0) name
        // InterpTrackMove_0 and InterpGroup_0, so object names and their references must change
        // together, and this matinee uses the same group name as the button matinee.
        super("         Begin Object Class=InterpGroup Name=InterpGroup_0 \n"
                + "            Begin Object Class=InterpTrackMove Name=InterpTrackMove_0 \n"
                + "               PosTrack=(Points=((InterpMode=CIM_CurveAutoClamped),(InterpMode=CIM_CurveAutoClamped),(InVal=1.000000,OutVal=(X=0.000000,Y=0.000000,Z=-158.152893),InterpMode=CIM_CurveAutoClamped)))\n"
                + "               EulerTrack=(Points=((InterpMode=CIM_CurveAutoClamped),(InterpMode=CIM_CurveAutoClamped),(InVal=1.000000,InterpMode=CIM_CurveAutoClamped)))\n"
                + "               LookupTrack=(Points=(,,(Time=1.000000)))\n"
                + "               MoveFrame=IMF_RelativeToInitial\n"
                + "               Name=\"InterpTrackMove_0\"\n"
                + "               ObjectArchetype=InterpTrackMove'Engine.Default__InterpTrackMove'\n"
                + "            End Object\n"
                + "            InterpTracks(0)=InterpTrackMove'InterpTrackMove_0'\n"
                + "            GroupName=\"Mover\"\n"
                + "            GroupColor=(B=0,G=120,R=206,A=255)\n"
                + "            Name=\"InterpGroup_0\"\n"
                + "            ObjectArchetype=InterpGroup'Engine.Default__InterpGroup'\n"
                + "         End Object\n"
                + "         InterpLength=1.000000\n"
                + "         InterpGroups(0)=InterpGroup'InterpGroup_0'\n"
                + "         CurveEdSetup=InterpCurveEdSetup'InterpCurveEdSetup_0'\n"
                + "         SelectedFilter=InterpFilter'Engine.Default__InterpData:FilterAll'\n");
    }
}

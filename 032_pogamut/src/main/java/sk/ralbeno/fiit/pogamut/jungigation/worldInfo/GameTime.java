package sk.ralbeno.fiit.pogamut.jungigation.worldInfo;

import cz.cuni.amis.pogamut.base.communication.worldview.event.IWorldEventListener;
import cz.cuni.amis.pogamut.base3d.worldview.IVisionWorldView;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.BeginMessage;

/**
 * The game time, as the world view last told it: each batch of updates from the game begins with it.
 */
public class GameTime {

    /**
     * Game time in seconds; read it, it is set from the world view.
     */
    public static volatile double actualTime = 0;

    public static void startUpdatingTime(IVisionWorldView worldView) {
        worldView.addEventListener(BeginMessage.class, new IWorldEventListener<BeginMessage>() {

            @Override
            public void notify(BeginMessage event) {
                actualTime = event.getTime();
            }
        });
    }
}

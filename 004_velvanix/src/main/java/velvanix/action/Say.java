/*
 * Action primitive that sends a fixed global chat message each time it runs; it needs only the
 * generic game context, not the bot's own context.
 */
package velvanix.action;

import cz.cuni.amis.pogamut.sposh.context.UT2004Context;
import cz.cuni.amis.pogamut.sposh.executor.ActionResult;
import cz.cuni.amis.pogamut.sposh.executor.ParamsAction;
import cz.cuni.amis.pogamut.sposh.executor.PrimitiveInfo;

@PrimitiveInfo(name = "Say",
            description = "Description of Say")
    public class Say<CONTEXT extends UT2004Context> extends ParamsAction<CONTEXT> {

        public Say(CONTEXT ctx) {
            super(ctx);
        }

        public void init() {
        }

        /**
         * One message is sent per run call, followed by a single-run result.
         */
        public ActionResult run() {
            ctx.getBody().getCommunication().sendGlobalTextMessage("Jauvajs!");
            return ActionResult.RUNNING_ONCE;
        }

        public void done() {
        }
    }

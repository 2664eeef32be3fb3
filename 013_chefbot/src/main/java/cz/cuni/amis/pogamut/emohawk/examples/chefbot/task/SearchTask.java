package cz.cuni.amis.pogamut.emohawk.examples.chefbot.task;

import com.google.common.base.Supplier;

import cz.cuni.amis.pogamut.base.utils.math.DistanceUtils;
import cz.cuni.amis.pogamut.emohawk.examples.chefbot.EmohawkVilleChefBot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Walks to the given navpoints, the nearest not yet visited first, so that the bot sees what lies around them. It
 * succeeds as soon as the stop condition holds and fails once every navpoint has been visited without it.
 */
public class SearchTask extends AbstractTask<SearchTask.Stage> {

	protected enum Stage {
		SEARCH, DONE, FAILED
	}

	/**
	 * A navpoint counts as visited once the bot is this near to it. [UT units]
	 */
	public static final double VISITED_DISTANCE = 50;

	protected List<NavPoint> unvisited;
	protected Supplier<Boolean> stopCondition;
	protected NavPoint target;
	protected GoToTask goToTask;

	public SearchTask(EmohawkVilleChefBot<?> bot, Collection<NavPoint> navPoints, Supplier<Boolean> stopCondition) {
		super(bot, Stage.DONE, Stage.FAILED);
		this.unvisited = new ArrayList<NavPoint>(navPoints);
		this.stopCondition = stopCondition;
	}

	@Override
	protected void updateStage() {
		if (isFinalStage(stage)) return;
		if (stopCondition.get()) {
			stage = Stage.DONE;
			return;
		}
		if (goToTask != null && goToTask.hasSucceded()) {
			unvisited.remove(target);
			clearSubTask();
		}
		stage = unvisited.isEmpty() ? Stage.FAILED : Stage.SEARCH;
	}

	@Override
	protected void stageLogic() {
		if (stage != Stage.SEARCH) {
			clearSubTask();
			return;
		}
		if (subTask == null) {
			target = DistanceUtils.getNearest(unvisited, bot.getInfo().getLocation());
			subTask = goToTask = new GoToTask(bot, target.getLocation(), VISITED_DISTANCE);
		}
		subTask.logic();
	}

	@Override
	protected void clearSubTask() {
		super.clearSubTask();
		goToTask = null;
	}

	@Override
	public String getName() {
		return "Search";
	}
}

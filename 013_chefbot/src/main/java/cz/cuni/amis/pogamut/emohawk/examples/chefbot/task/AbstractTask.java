package cz.cuni.amis.pogamut.emohawk.examples.chefbot.task;

import cz.cuni.amis.pogamut.emohawk.examples.chefbot.EmohawkVilleChefBot;

/**
 * Base of the tasks: a stage and the subtask the stage runs. Each logic() call first updates the stage from what
 * the bot knows, then runs the logic of that stage. The task has finished once its stage is the success stage or
 * the failure stage (a task that cannot fail has none).
 */
public abstract class AbstractTask<STAGE extends Enum<STAGE>> implements ITask {

	protected EmohawkVilleChefBot<?> bot;

	/**
	 * Null until the first logic() call sets it.
	 */
	protected STAGE stage = null;

	protected ITask subTask = null;

	protected final STAGE successStage;

	protected final STAGE failStage;

	public AbstractTask(EmohawkVilleChefBot<?> bot, STAGE successStage, STAGE failStage) {
		this.bot = bot;
		this.successStage = successStage;
		this.failStage = failStage;
	}

	/**
	 * Sets {@link #stage} from what the bot knows now.
	 */
	protected abstract void updateStage();

	/**
	 * Does the work of the current {@link #stage}.
	 */
	protected abstract void stageLogic();

	public abstract String getName();

	/**
	 * Whether the stage ends the task; false for null.
	 */
	protected boolean isFinalStage(STAGE stage) {
		return stage != null && (stage == successStage || stage == failStage);
	}

	@Override
	public boolean hasFinished() {
		return isFinalStage(stage);
	}

	@Override
	public boolean hasSucceded() {
		return stage != null && stage == successStage;
	}

	@Override
	public boolean hasFailed() {
		return stage != null && stage == failStage;
	}

	@Override
	public void logic() {
		updateStage();
		stageLogic();
	}

	/**
	 * Aborts the running subtask and drops it.
	 */
	@Override
	public void abort() {
		if (subTask != null) {
			subTask.abort();
		}
		clearSubTask();
	}

	@Override
	public ITask getSubTask() {
		return subTask;
	}

	protected void clearSubTask() {
		subTask = null;
	}

	protected void clearIncorrectSubtask(ITask expected) {
		clearIncorrectSubtask(expected, false);
	}

	/**
	 * Drops the running subtask when it is not the expected one, when it has finished (so a stage that still needs
	 * one starts it anew) or when forceClear is true; a subtask still running is aborted first.
	 */
	protected void clearIncorrectSubtask(ITask expected, boolean forceClear) {
		if (subTask != null && (forceClear || subTask != expected || subTask.hasFinished())) {
			if (!subTask.hasFinished()) {
				subTask.abort();
			}
			clearSubTask();
		}
	}

	@Override
	public String toString() {
		return getName();
	}
}

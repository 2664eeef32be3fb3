package cz.cuni.amis.pogamut.emohawk.examples.chefbot.task;

/**
 * Interface that tasks meant for goal-oriented bots as implemented by {@link EmohawkVilleChefBot} must implement.
 */
public interface ITask {

    /**
     * Did this task finish? (regardless whether successfully or not).
     * @return 
     */
    public boolean hasFinished();


    /**
     * Did this task finish successfully?
     * @return 
     */
    public boolean hasSucceded();


    /**
     * Did this task finish unsuccessfully?
     * @return 
     */
    public boolean hasFailed();

    /**
     * Logic of the task.
     * This method should be called repeatedly until the task finishes.
     * A task can execute subtask's {@link ITask#logic()} method,
     * which should be enough to fully carry out an average complex task.
     */
    public void logic();

    /**
     * Tries to stop all actions being done to fulfil the task and returns to an ordinary and idle state.
     * It never guarantees it will do it immediately.
     * Additional calls to {@link #logic()} might be required until
     * <tt>{@link #hasFinished()} == <b>true</b></tt>.
     */
    public void abort();


    /**
     * In case this task is composed of subtasks, returns the subtask currently being executed.
     * @return 
     */
    public ITask getSubTask();

}

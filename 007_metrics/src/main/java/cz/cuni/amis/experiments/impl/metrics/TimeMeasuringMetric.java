package cz.cuni.amis.experiments.impl.metrics;

/**
 * A time measuring metric (may handle concurrent execution - will work with time so that
 * the sum of time spent by all threads is measured (so if two threads concurrently computed for 1 minute, the measured value will be 2 minutes)). 
 *
 *
 */
public class TimeMeasuringMetric extends AbstractMetric {

    private long timeConsumed = 0;
    private long unaccountedPeriodStart = 0;
    private int numRunningInstances = 0;
    private boolean countEachInstanceSeparately;

    public TimeMeasuringMetric(String name) {
        this(name, true);
    }

    /**
     * a time measuring metric (may handle concurrent execution - will work with time so that
	 * the sum of time spent by all threads is measured (so if two threads concurrently computed for 1 minute, the measured value will be 2 minutes))
     * @param name
     * @param countEachInstanceSeparetely if true, each thread will be counted separately (e.g. two threads running for 1 minute will result in 2 minutes taken value), 
     * if false, the time is just counted (e.g. two threads running for 1 minute will result in 1minute taken value)
     */
    public TimeMeasuringMetric(String name, boolean countEachInstanceSeparetely) {
        super(name);
        this.countEachInstanceSeparately = countEachInstanceSeparetely;
    }

    /**
     * call when internal task has been started
     */
    public synchronized void taskStarted() {
        if (!active) {
            return;
        }

        // The elapsed period is charged before the count rises, so it uses the old number of
        // running tasks.
        accountLastPeriod();

        ++numRunningInstances;
    }

    private void accountLastPeriod() {
        long currentTime = System.currentTimeMillis();

        if (numRunningInstances > 0) {
            // we can account the last period
            long currentPeriodLength = currentTime - unaccountedPeriodStart;

            if (countEachInstanceSeparately) {
                // Each running task is charged the whole period, so two tasks over 500 ms add 1000
                // ms; the other branch adds 500 ms.
                timeConsumed += (currentPeriodLength * numRunningInstances);
            } else {
                timeConsumed += currentPeriodLength;
            }
        }
        // The period start is reset even when nothing runs, so idle time before a task starts is
        // never counted.
        unaccountedPeriodStart = currentTime;
    }

    /**
     * call when internal task has finished
     */
    public synchronized void taskFinished() {
        if (!active) {
            return;
        }

        if (numRunningInstances <= 0) {
            throw new IllegalStateException("Cannot finish a task that has not started. Task:" + getName());
        }
        accountLastPeriod();
        --numRunningInstances;
    }

    @Override
    public synchronized Long getValue() {
        if (active) {
            // Charges running tasks up to now; once inactive, the total stays fixed.
            accountLastPeriod();
        }
        return timeConsumed;
    }

    @Override
    public synchronized void stopMeasurement() {
        if (!active) {
            return;
        }
        accountLastPeriod();
        // Tasks still open at stop are dropped, and a later finish for them would throw.
        numRunningInstances = 0;
        super.stopMeasurement();
    }

    @Override
    public synchronized void reset() {
        super.reset();
        timeConsumed = 0;
        numRunningInstances = 0;
    }
}

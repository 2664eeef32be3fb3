/*
 * Sums and counts integer samples only while the metric is active, and reports their mean, or a
 * fallback value when no samples exist.
 */
package cz.cuni.amis.experiments.impl.metrics;

/**
 * Average over integer samples.
 *
 *
 */
public class IntegerAverageMetric extends AbstractMetric {

	long total;
	int count;
	double noSamplesValue;

	public IntegerAverageMetric(String name, double noSamplesValue) {
		super(name);
		this.noSamplesValue = noSamplesValue;
	}

	public IntegerAverageMetric(String name) {
		this(name, Double.NaN);
	}

	public void addSample(long value) {
		if (!active) {
			return;
		}
		total += value;
		++count;
	}

	@Override
	public Double getValue() {
		if (count == 0) {
			return noSamplesValue;
		} else {
			// Casting before division keeps the fraction: total 5 over count 2 gives 2.5, not 2.
			return ((double) total) / count;
		}
	}

	@Override
	public void reset() {
		super.reset();
		total = 0;
		count = 0;
	}

}

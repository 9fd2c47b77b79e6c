package unnamed;

import android.widget.TextView;

/**
 * Receives a text view together with two float measurements.
 */
public interface TextMetricsCallback
{

	public abstract void applyTextMetrics(TextView textview, float f, float f1);
}

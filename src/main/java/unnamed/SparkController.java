package unnamed;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * The state of a SparkProgressBar: its progress, the target it steps towards, and the sparks that
 * fly from the end of the fill.
 */
public class SparkController {
    private static final int SPARK_COUNT = 12;

    public int trackColor = Color.LTGRAY;
    /** The progress when the current target was set. */
    public int startProgress;
    private int viewWidth, viewHeight, paddingStart;
    private float barTop, trackWidth, barHeight;
    private int max = 100;
    private int progress;
    private int targetProgress;
    private final List<Spark> sparks = new ArrayList<>();
    private final SparkListener sparkListener;

    public interface SparkListener {
        void onStart();

        void onProgress(float percentage);

        void onFinish();
    }

    public SparkController(SparkListener sparkListener) {
        this.sparkListener = sparkListener;
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public void setPaddingStart(int paddingStart) {
        this.paddingStart = paddingStart;
    }

    public void setBarTop(float barTop) {
        this.barTop = barTop;
    }

    public void setTrackWidth(float trackWidth) {
        this.trackWidth = trackWidth;
    }

    public void setBarHeight(float barHeight) {
        this.barHeight = barHeight;
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
    }

    public void setTargetProgress(int targetProgress) {
        startProgress = progress;
        this.targetProgress = Math.max(0, Math.min(targetProgress, max));
    }

    /** The next step towards the target: a quarter of the way, at least 1, and 0 there. */
    public int getStep() {
        int left = targetProgress - progress;
        return left / 4 != 0 ? left / 4 : Integer.signum(left);
    }

    /** A fan of sparks from the end of the fill, from fast and low to slow and high. */
    public void emitSparks(float percentage) {
        float x = paddingStart + trackWidth * percentage;
        float y = barTop + barHeight / 2;
        float shiftX = (progress - startProgress) * trackWidth / max;
        for (int i = 0; i < SPARK_COUNT; i++) {
            float speedY = -(1 + i) * barHeight / 8f - 0.5f;
            sparks.add(new Spark(x, y, (i % 3 - 1) * 0.5f, speedY, Math.max(barHeight / 3, 1), shiftX, viewWidth, viewHeight));
        }
    }

    public List<Spark> getSparks() {
        return sparks;
    }

    /** Milliseconds between frames. */
    public long getInterval() {
        return 16;
    }

    public SparkListener getSparkListener() {
        return sparkListener;
    }
}

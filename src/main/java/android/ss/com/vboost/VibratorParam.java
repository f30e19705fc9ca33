package android.ss.com.vboost;

/** An enhanced vibration: how long and how strong (1 to 255). */
public class VibratorParam {
    public long duration;
    public int amplitude;

    public VibratorParam(long duration, int amplitude) {
        this.duration = duration;
        this.amplitude = amplitude;
    }
}

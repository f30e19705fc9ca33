package android.ss.com.vboost;

/**
 * The boosts a caller can ask for.
 */
public enum CapabilityType {
    CPU_FREQ_MAX,
    CPU_FREQ_MIN,
    GPU_FREQ_MAX,
    GPU_FREQ_MIN,
    BUS_FREQ_MAX,
    BUS_FREQ_MIN,
    UFS_FREQ_MAX,
    UFS_FREQ_MIN,
    CPU_AFFINITY,
    TASK_PRIORITY,
    PRESET_SCENE,
    THUMB_FETCH,
    VIBRATE_ENHANCE;

    public String getName() {
        return name();
    }

    public int getIndex() {
        return ordinal();
    }
}

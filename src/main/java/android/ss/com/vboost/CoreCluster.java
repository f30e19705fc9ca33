package android.ss.com.vboost;

/** The CPU cores a thread may be bound to. */
public enum CoreCluster {
    LITTLE, BIG
}

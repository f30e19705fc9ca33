package android.ss.com.vboost;

/** Whether a preset scene starts or ends. */
public enum Status {
    BEGIN, END
}

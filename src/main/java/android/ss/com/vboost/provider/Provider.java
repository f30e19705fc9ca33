package android.ss.com.vboost.provider;

/** Which side serves a level: the ROM vendor's provider or the platform one. */
public enum Provider {
    VENDOR, PLATFORM
}

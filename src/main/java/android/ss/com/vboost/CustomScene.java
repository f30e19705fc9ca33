package android.ss.com.vboost;

/** The app's preset scenes, which a vendor may tune for as a whole. */
public enum CustomScene {
    APP_START, SCROLL, VIDEO_PLAY
}

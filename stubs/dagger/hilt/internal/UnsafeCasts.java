// Stand-in for the app's fork of Hilt (dagger.hilt), which no registry serves: an unchecked cast.
package dagger.hilt.internal;

public final class UnsafeCasts {
    private UnsafeCasts() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T unsafeCast(Object obj) {
        return (T) obj;
    }
}

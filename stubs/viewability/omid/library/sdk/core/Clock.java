// Stand-in for the viewability SDK's clock.
package viewability.omid.library.sdk.core;

public class Clock {
    /**
     * A monotonic time in milliseconds.
     */
    public static double now() {
        return System.nanoTime() / 1000000.0;
    }
}

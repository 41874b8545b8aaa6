/*
 * Defines android.os.Build with only a VERSION.SDK_INT fixed at 0.
 */
package android.os;

/** Lets RxJava 1 ask for the SDK level outside Robolectric's sandbox; inside it the real class is used. */
public class Build {
    public static class VERSION {
        public static final int SDK_INT = 0;
    }
}

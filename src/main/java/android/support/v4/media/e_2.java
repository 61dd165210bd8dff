package android.support.v4.media;

/**
 * The app's string-building helper, under the name its callers use.
 */
public class e_2 {
    public static StringBuilder c(String text) {
        return new StringBuilder(text);
    }
}

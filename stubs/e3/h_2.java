/*
 * Stand-in for the Facebook SDK's model files (its internals, which the app's shared callbacks
 * reach under this name): their folder.
 */
package e3;

import com.facebook.FacebookSdk;
import java.io.File;

public final class h_2 {
    private h_2() {}

    public static File a() {
        File dir = new File(FacebookSdk.getApplicationContext().getFilesDir(), "facebook_ml");
        dir.mkdirs();
        return dir;
    }
}

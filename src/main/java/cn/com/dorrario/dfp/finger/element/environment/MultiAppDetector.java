package cn.com.dorrario.dfp.finger.element.environment;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import cn.com.dorrario.dfp.comm.config.ConfigManager;

public class MultiAppDetector {
    private static final MultiAppDetector instance = new MultiAppDetector();
    private String cachedResult = "";

    private MultiAppDetector() {
    }

    public static MultiAppDetector getInstance() {
        return instance;
    }

    // A clone runs as another Android user, whose uids start at 100000 × user id
    private static String checkUser() {
        return Process.myUid() / 100000 != 0 ? "1" : "0";
    }

    // The app's own data lives in /data/user/0/<package> or /data/data/<package>
    private static String checkDataDir() {
        Context context = ConfigManager.getInstance().getContext();
        if (context == null) {
            return "0";
        }
        String dir = context.getApplicationInfo().dataDir;
        String packageName = context.getPackageName();
        return dir == null || dir.equals("/data/user/0/" + packageName) || dir.equals("/data/data/" + packageName) ? "0" : "1";
    }

    /**
     * Flags of the user check then the data directory check, e.g. "01". Computed once.
     */
    public String getTags() {
        if (TextUtils.isEmpty(cachedResult)) {
            cachedResult = checkUser() + checkDataDir();
        }
        return cachedResult;
    }

    public String getResult() {
        return getTags().contains("1") ? "1" : "0";
    }
}

/*
 * Collects root indicators into one dash-separated string: the ro.secure flag, one entry per
 * listed su path, and whether "which su" prints anything. getRootInfo and isRooted share a copy
 * that is built on the first call to either, so the probes run once per instance.
 */
package cn.com.dorrario.dfp.finger.element.environment;

import android.text.TextUtils;

import cn.com.dorrario.dfp.util.DeviceUtils;

public class RootCheck {
    private static RootCheck instance;
    private String cachedResult = "";

    public static RootCheck getInstance() {
        if (instance == null){
            instance = new RootCheck();
        }
        return instance;
    }

    private String getSecureFlag() {
        // The flag is inverted: "1" means ro.secure is "0".
        return getSecureProperty() == 0 ? "1" : "0";
    }

    private String checkSuBinaries() {
        String[] paths = new String[]{"/sbin/su", "/system/bin/su", "/system/xbin/su",
                "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su"};
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < paths.length; i++) {
            // Entries follow the order of paths, with no separator between them.
            builder.append(DeviceUtils.checkPathExists(paths[i]));
        }
        return builder.toString();
    }

    private int getSecureProperty() {
        String s = DeviceUtils.getSystemProperty("ro.secure");
        // A missing property, or any value other than "0", is treated as secure.
        return (s != null && "0".equals(s)) ? 0 : 1;
    }

    private static String checkWhichSu() {
        return TextUtils.isEmpty(DeviceUtils.execShell("which su")) ? "0" : "1";
    }

    public String getRootInfo() {
        if (TextUtils.isEmpty(cachedResult)) {
            cachedResult = getSecureFlag() + "-" + checkSuBinaries() + "-" + checkWhichSu();
        }
        return cachedResult;
    }

    public String isRooted() {
        if (TextUtils.isEmpty(cachedResult)) {
            cachedResult = getSecureFlag() + "-" + checkSuBinaries() + "-" + checkWhichSu();
        }
        // Looks for a "1" anywhere in the string, across all three sections.
        return cachedResult.contains("1") ? "1" : "0";
    }
}

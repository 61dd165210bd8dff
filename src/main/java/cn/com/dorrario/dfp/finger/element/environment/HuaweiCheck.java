/*
 * Looks for signs of a Huawei or HarmonyOS system through three separate probes. Each probe
 * returns "1" or "0" and turns its own failures into "0". collectHuaweiInfo joins them in a fixed
 * order; getHuaweiInfo returns that string as is, and isHuawei reduces it to one flag. Nothing is
 * cached, so every call repeats all three probes.
 */
package cn.com.dorrario.dfp.finger.element.environment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.List;

import cn.com.dorrario.dfp.util.DeviceUtils;
import cn.com.dorrario.dfp.util.Logger;

public class HuaweiCheck {
    private static final HuaweiCheck instance = new HuaweiCheck();
    private static final String HARMONY_BRAND = "harmony";

    private HuaweiCheck() {
    }

    public static HuaweiCheck getInstance() {
        return instance;
    }

    private static String checkHarmonyOs() {
        try {
            // Where this class is absent, forName throws and the catch returns "0".
            Class cs = Class.forName("com.huawei.system.BuildEx");
            // getOsBrand is invoked reflectively as a static method, and its result must equal
            // "harmony" exactly.
            Object build = cs.getMethod("getOsBrand").invoke(cs);
            return HARMONY_BRAND.equals(build) ? "1" : "0";
        } catch (Exception e) {
            Logger.logWarn(e.getCause() + ":" + e.getMessage());
            return "0";
        }
    }

    private static String checkPlatformVersion() {
        // Any non-empty value of this system property counts as a match.
        return TextUtils.isEmpty(DeviceUtils.getSystemProperty("hw_sc.build.platform.version")) ? "0" : "1";
    }

    private static String checkPureModeApp(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setPackage("com.huawei.systemmanager");
            // With an explicit component, the query matches only if that exact activity can be
            // resolved.
            intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.puremode" +
                    ".PureModeActivity"));
            List localList = context.getPackageManager().queryIntentActivities(intent, PackageManager
                    .MATCH_DEFAULT_ONLY);
            return localList.size() > 0 ? "1" : "0";
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    // One "1"/"0" flag per check, concatenated
    private String collectHuaweiInfo(Context context) {
        // The order is pure mode, then Harmony brand, then platform version, so "011" means only
        // the last two probes matched.
        return checkPureModeApp(context) + checkHarmonyOs() + checkPlatformVersion();
    }

    public String isHuawei(Context context) {
        // Returns "1" when at least one probe matched.
        return collectHuaweiInfo(context).contains("1") ? "1" : "0";
    }

    public String getHuaweiInfo(Context context) {
        return collectHuaweiInfo(context);
    }
}

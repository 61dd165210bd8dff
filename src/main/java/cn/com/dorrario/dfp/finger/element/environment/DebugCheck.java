/*
 * Reports whether the app is debuggable and whether a tracer is attached, as a two-flag string.
 * getDebugStatus and isDebugging share one cached result, so both checks run only on the first
 * call to either method, and later calls reuse that result.
 */
package cn.com.dorrario.dfp.finger.element.environment;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import cn.com.dorrario.dfp.util.Logger;

public class DebugCheck {
    private static final DebugCheck instance = new DebugCheck();
    /**
     * Empty means not yet computed. Once set it always holds two characters, so it is never
     * recomputed.
     */
    private String cachedResult = "";

    private DebugCheck() {
    }

    public static DebugCheck getInstance() {
        return instance;
    }

    // "1" when a tracer is attached to this process
    private String getTracerPid() {
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader
                (new FileInputStream("/proc/self/status")), 1000)) {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // The length check guards substring(0, 9). The value starts after the colon at
                // index 9, so "TracerPid:\t1234" trims to 1234 and gives "1".
                if (line.length() > 9) {
                    if (line.substring(0, 9).equalsIgnoreCase("TracerPid")) {
                        int result = Integer.decode(line.substring(10).trim());
                        if (result > 0) {
                            return "1";
                        }
                        // Only the first TracerPid line counts, and a zero ends the scan with "0".
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    private String isDebuggable(Context context) {
        try {
            return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? "1" : "0";
        } catch (Exception e) {
            Logger.logWarn("Debug Collect Error");
            return "0";
        }
    }

    public String getDebugStatus(Context context) {
        if (TextUtils.isEmpty(cachedResult)) {
            // The debuggable flag comes first and the tracer flag second, so a debuggable build
            // with no tracer gives "10".
            cachedResult = isDebuggable(context) + getTracerPid();
        }
        return cachedResult;
    }

    public String isDebugging(Context context) {
        if (TextUtils.isEmpty(cachedResult)) {
            cachedResult = isDebuggable(context) + getTracerPid();
        }
        // Returns "1" if either flag is set.
        return cachedResult.contains("1") ? "1" : "0";
    }
}

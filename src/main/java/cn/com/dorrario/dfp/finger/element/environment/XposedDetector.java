package cn.com.dorrario.dfp.finger.element.environment;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;

import cn.com.dorrario.dfp.util.DeviceUtils;

public class XposedDetector {
    private static final XposedDetector instance = new XposedDetector();
    private String cachedResult = "";

    private XposedDetector() {
    }

    public static XposedDetector getInstance() {
        return instance;
    }

    private static String checkBridgeClass() {
        try {
            ClassLoader.getSystemClassLoader().loadClass("de.robv.android.xposed.XposedBridge");
            return "1";
        } catch (Throwable e) {
            return "0";
        }
    }

    // Xposed calls into the app through its bridge, which then shows on the stack
    private static String checkStack() {
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            if (element.getClassName().startsWith("de.robv.android.xposed")) {
                return "2";
            }
        }
        return "0";
    }

    private static String checkMaps() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/maps"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains("XposedBridge")) {
                    return "3";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    private static String checkBridgeJar() {
        return "1".equals(DeviceUtils.checkPathExists("/system/framework/XposedBridge.jar")) ? "4" : "0";
    }

    /**
     * One digit per check, its number when the check finds Xposed and "0" when not: bridge class,
     * stack, memory maps, bridge jar. For example "0030". Computed once.
     */
    public String getXposedTags() {
        if (TextUtils.isEmpty(cachedResult)) {
            cachedResult = checkBridgeClass() + checkStack() + checkMaps() + checkBridgeJar();
        }
        return cachedResult;
    }

    public String isXposed() {
        return getXposedTags().equals("0000") ? "0" : "1";
    }
}

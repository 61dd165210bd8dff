package cn.com.dorrario.dfp.util;

import android.util.Log;

import cn.com.dorrario.dfp.comm.config.ConfigManager;

/**
 * Only logError(String) always logs. Every other method logs only in debug mode, so release builds
 * drop those messages.
 */
public class Logger {
    private static final String TAG = "BangSun";

    /**
     * 仅当debug 为true 时才会打印
     *
     * @param addressType
     * @param contextInfo
     * @param addressValue
     */
    public static void logError(String addressType, String contextInfo, String addressValue) {
        if (ConfigManager.getInstance().isDebugMode()) {
            // Three-part messages are joined with "------", for example "A------B------C", so all
            // levels log in the same format.
            Log.e(TAG, addressType + "------" + contextInfo + "------" + addressValue);
        }
    }

    /**
     * 仅当debug 为true 时才会打印
     *
     * @param addressType
     * @param contextInfo
     * @param addressValue
     */
    public static void logInfo(String addressType, String contextInfo, String addressValue) {
        if (ConfigManager.getInstance().isDebugMode()) {
            Log.i(TAG, addressType + "------" + contextInfo + "------" + addressValue);
        }
    }

    /**
     * 仅当debug 为true 时才会打印
     *
     * @param addressType
     * @param contextInfo
     * @param addressValue
     */
    public static void logWarn(String addressType, String contextInfo, String addressValue) {
        if (ConfigManager.getInstance().isDebugMode()) {
            Log.w(TAG, addressType + "------" + contextInfo + "------" + addressValue);
        }
    }

    /**
     * 仅当debug 为true 时才会打印
     *
     * @param addressType
     * @param contextInfo
     * @param addressValue
     */
    public static void logDebug(String addressType, String contextInfo, String addressValue) {
        if (ConfigManager.getInstance().isDebugMode()) {
            Log.d(TAG, addressType + "------" + contextInfo + "------" + addressValue);
        }
    }

    /**
     * 仅当debug 为true 时才会打印
     *
     * @param content
     */

    public static void logInfo(String content) {
        if (ConfigManager.getInstance().isDebugMode()) {
            Log.i(TAG, content);
        }
    }

    /**
     * 仅当debug 为true 时才会打印
     *
     * @param content
     */

    public static void logDebug(String content) {
        if (ConfigManager.getInstance().isDebugMode()) {
            Log.d(TAG, content);
        }
    }

    /**
     * 仅当debug 为true 时才会打印
     *
     * @param content
     */

    public static void logWarn(String content) {
        if (ConfigManager.getInstance().isDebugMode()) {
            Log.w(TAG, content);
        }
    }

    /**
     * 始终打印
     *
     * @param content
     */

    public static void logError(String content) {
        // Not gated by debug mode, so anything passed here also reaches release logcat.
        Log.e(TAG, content);
    }
}

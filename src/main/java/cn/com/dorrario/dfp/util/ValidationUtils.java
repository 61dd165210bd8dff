package cn.com.dorrario.dfp.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import cn.com.dorrario.dfp.comm.cache.DfpCache;
import cn.com.dorrario.dfp.comm.config.ConfigManager;
import cn.com.dorrario.dfp.comm.network.obj.DfpInfo;
import cn.com.dorrario.dfp.finger.element.FeatureDict;
import cn.com.dorrario.dfp.finger.element.device.AppInfoCollector;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 验证工具类
 */
@SuppressLint("MissingPermission")
public class ValidationUtils {

    /**
     * Network has error
     *
     * @param obj network obj
     * @return network has error
     */
    public static boolean isNetworkResultInvalid(DfpInfo obj) {
        // Counts as a failed response when the object or dfp is missing, or when getExp() is 0 or
        // -1.
        return obj == null || obj.getDfp() == null || obj.getExp() == -1 || obj.getExp() == 0;
    }

    /**
     * time is validate
     *
     * @param time time development
     * @return time is validate
     */
    public static boolean isTimestampValid(String time) {
        try {
            long ex = Long.parseLong(time);
            long nowTime = System.currentTimeMillis();

            // True only while more than 15 minutes (900000 ms) remain. A value 10 minutes ahead
            // already returns false. Null or non-numeric input also returns false.
            if (ex > 0 && (ex - 15 * 60 * 1000) > nowTime) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * time has mistake
     *
     * @param diff 耗时差值
     * @param date 日期
     * @return 是否过期
     */
    public static boolean isExpired(String date, long diff) {
        try {
            long time = Long.parseLong(date);
            // Unparsable input returns false, so it is treated as not expired.
            return (time + diff) < System.currentTimeMillis();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * System.Context is Validate
     *
     * @return System.Context is Validate
     */
    public static boolean isContextMissing() {
        return ConfigManager.getInstance().getContext() == null;
    }

    /**
     * network has validate
     *
     * @return network has validate
     */
    public static boolean isNetworkDisconnected() {
        try {
            Context context = ConfigManager.getInstance().getContext();
            // No context, no ConnectivityManager, or any exception all count as disconnected.
            if (context == null) {
                return true;
            }
            ConnectivityManager connectivity = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity == null) {
                return true;
            }

            NetworkInfo[] infos = connectivity.getAllNetworkInfo();
            for (int i = 0; i < infos.length; i++) {
                // Any connected network of any type is enough.
                if (NetworkInfo.State.CONNECTED == infos[i].getState()) {
                    return false;
                }
            }
        } catch (Exception e) {
            Logger.logError("network error");
        }
        return true;
    }

    /**
     * Local DFP validate
     *
     * @param localDfp Local DFP
     * @return Local DFP validate
     */
    public static boolean isLocalDfpValid(String localDfp) {
        if (null == localDfp) {
            Logger.logWarn("Validate Warning(Local DFP is null)");
            return false;
        } else if (localDfp.equals("")) {
            Logger.logWarn("Validate Warning(Local DFP is empty)");
            return false;
        }
        return true;
    }

    /**
     * Configuration Error
     *
     * @return error
     */
    public static boolean isConfigMissing() {
        String collectConfigUrl = ConfigManager.getInstance().getPostUrl();
        String dfpConfigUrl = ConfigManager.getInstance().getConfigUrl();
        String uploadPath = ConfigManager.getInstance().getCollectionsUrl();
        // These two URLs are only logged. Only the post URL decides the result.
        if (TextUtils.isEmpty(dfpConfigUrl)) {
            Logger.logError("config url is null");
        }
        if (TextUtils.isEmpty(uploadPath)) {
            Logger.logError("upload url is null");
        }
        return TextUtils.isEmpty(collectConfigUrl);
    }

    /**
     * 验证
     *
     * @param text 文本
     * @return 字符串是否合法
     */
    public static boolean isValidIdentifier(String text) {
        if (text == null) {
            return false;
        }
        // Letters, digits and _ - # . only. The + rejects the empty string.
        String identifierRegularExpression = "^[0-9a-zA-Z_\\-#.]+$";
        Pattern pattern = Pattern
                .compile(identifierRegularExpression);
        Matcher matcher = pattern.matcher(text);
        return matcher.matches();
    }

    /**
     * 进行正则匹配1的数量
     *
     * @param content 匹配内容
     * @return 匹配数量
     */
    private static int countOnes(String content) {
        // Counts occurrences of the character '1' in the permission string.
        Pattern pattern = Pattern.compile("1");
        Matcher matcher = pattern.matcher(content);
        int count = 0;
        while (matcher.find()) {
            count++;
        }
        return count;
    }

    /**
     * 权限是否需要更新
     *
     * @return true：不更新，false：更新
     */
    public static boolean shouldUpdatePermissions() {
        // The result is inverted: true means no update is needed.
        Context context = ConfigManager.getInstance().getContext();
        if (context == null) {
            return true;
        }
        String storePermission = DfpCache.getInstance().getPermission();
        String resolvePermissionString = AppInfoCollector.getInstance().resolve(FeatureDict.PERMISSION);
        // A missing or empty value on either side is treated as "no update".
        if (TextUtils.isEmpty(storePermission) || TextUtils.isEmpty(resolvePermissionString)) {
            return true;
        }
        int storeCount = countOnes(storePermission);
        int resolveCount = countOnes(resolvePermissionString);
        // Only a gain in granted entries is stored. For example, stored "1010" (2) and resolved
        // "1110" (3) stores the new value and returns false. A loss is never saved.
        if (resolveCount > storeCount) {
            DfpCache.getInstance().setPermission(resolvePermissionString);
        }
        return !(resolveCount > storeCount);
    }
}

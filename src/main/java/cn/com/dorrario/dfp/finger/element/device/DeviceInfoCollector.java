/*
 * Reads device, system and environment values and returns each one as a string for a requested
 * FeatureDict key, through a single shared instance that is created lazily. resolve switches on
 * the key and calls one private reader. Numeric readers pass through String.valueOf, so their
 * failure value of zero shows up as "0", while the string readers return null. Most readers fetch
 * the Context from ConfigManager on every call, so the config must hold a context before those
 * keys give real values. Several strings have '=' and '&', the separators used in URL query
 * strings, removed.
 */
package cn.com.dorrario.dfp.finger.element.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import cn.com.dorrario.dfp.comm.config.ConfigManager;
import cn.com.dorrario.dfp.finger.element.FeatureDict;
import cn.com.dorrario.dfp.finger.element.FeatureResolver;
import cn.com.dorrario.dfp.util.DeviceUtils;
import cn.com.dorrario.dfp.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Lint's MissingPermission check is turned off for the whole class. The carrier and Bluetooth
 * readers instead check their permissions at runtime through DeviceUtils before they make the
 * guarded calls.
 */
@SuppressLint("MissingPermission")
public class DeviceInfoCollector implements FeatureResolver {
    /**
     * Holder idiom: the JVM initializes this nested class only once, on the first getInstance
     * call, so concurrent first callers all receive the same instance without explicit locking.
     */
    private static class InstanceHolder {
        public static final DeviceInfoCollector instance = new DeviceInfoCollector();
    }

    public static DeviceInfoCollector getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Timezone information  时区id
     */
    private String getTimeZoneId() {
        try {
            TimeZone tz = TimeZone.getDefault();
            // Returns the default zone's ID with '=' and '&' removed. Returns null if the zone
            // lookup throws.
            return tz.getID().replace("=", "").replace("&", "");
        } catch (Exception e) {
            Logger.logWarn("Timezone Collect Error");
        }
        return null;
    }
    /**
     * Timezone information  时区时差
     */
    private String getTimeZoneOffset() {
        try {
            TimeZone tz = TimeZone.getDefault();
            // The raw offset ignores daylight saving, and minutes are shown with an explicit sign:
            // 28800000 ms becomes 480, giving "+480"; -18000000 ms becomes "-300"; zero becomes
            // "+0".
            int rowOffset = tz.getRawOffset();
            //单位转换成分钟
            return (rowOffset / 1000 / 60) >= 0 ? "+" + (rowOffset / 1000 / 60) : String.valueOf(rowOffset / 1000 / 60);
        } catch (Exception e) {
            Logger.logWarn("Timezone offset Collect Error");
        }
        return null;
    }

    /**
     * 屏幕亮度
     */
    private int getScreenBrightness() {
        // Stays 0 when there is no context or the setting cannot be read, so callers cannot tell a
        // missing value from a real 0.
        int light = 0;
        try {
            Context context = ConfigManager.getInstance().getContext();
            if (context != null) {
                light = android.provider.Settings.System.getInt(
                        context
                                .getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS);
            }
        } catch (Exception e) {
            Logger.logWarn("Screen Brightness Collect Error");
        }
        return light;
    }

    /**
     *开机时刻的时间戳 单位秒
     */
    private long getStartupTime() {
        try {
            long mlCurrentPhoneTime = System.currentTimeMillis();
            long mlSystemTime = SystemClock.elapsedRealtime();
            // Boot moment equals wall clock minus time since boot, including sleep. Example:
            // 1,700,000,000,000 ms minus 3,600,000 ms, divided by 1000, gives 1,699,996,400 s.
            // Changing the wall clock shifts the result.
            long mlStartupTime = (mlCurrentPhoneTime - mlSystemTime)/1000;
            return mlStartupTime;
        } catch (Exception e) {
            Logger.logWarn("LastStartUpTime Collect Error");
        }
        return 0;
    }


    /**
     *设备深度休眠时长(单位ms),
     */
    private String getDeepSleepTime() {
        try {
            // elapsedRealtime counts deep sleep and uptimeMillis does not, so the difference is
            // the total deep-sleep time since boot. Example: 10,000,000 minus 7,000,000 gives
            // "3000000".
            return String.valueOf(SystemClock.elapsedRealtime() - SystemClock.uptimeMillis());
        } catch (Exception e) {
            Logger.logWarn("Deep sleep Time Collect Error");
            return String.valueOf(0);
        }
    }

    /**
     * 获取屏幕的超时时间
     */
    private String getScreenOffTime() {
        Context context = ConfigManager.getInstance().getContext();
        // A missing context yields null, while a failed settings read yields "0", so the two cases
        // stay apart.
        if (context == null) {
            return null;
        }

        int screenOffTime;
        try {
            screenOffTime = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
            return String.valueOf(screenOffTime);
        } catch (Exception e) {
            Logger.logWarn("screen off time collect error");
            return String.valueOf(0);
        }
    }

    /**
     * Android 版本
     */
    private String getSystemVersion( ) {
        // Not wrapped in try, so the result always comes from the Build constant. Only the
        // separator characters are removed.
        return Build.VERSION.RELEASE.replace("=", "").replace("&", "");
    }

    /**
     * get android device userAgent
     */
    private String getUserAgent () {
        try {
            // This is the JVM's http.agent system property. A null property gives null rather than
            // an empty string.
            String userAgent = System.getProperty("http.agent");
            return userAgent != null ? userAgent.replace("=", "").replace("&", "") : null;
        } catch (Exception e) {
            Logger.logWarn("userAgent collect error");
        }
        return null;
    }
    /**
     * Available space of secondary storage (SD card)
     */
    private String getAvailableSdSpace() {
        try {
            // Only API 23 and below consult the SECONDARY_STORAGE environment variable. Later
            // versions, an unset variable, or a StatFs failure all give null.
            if (Build.VERSION.SDK_INT <= 23) {
                String secondaryStoragePath = System.getenv("SECONDARY_STORAGE");
                if (secondaryStoragePath != null) {
                    File path = new File(secondaryStoragePath);
                    StatFs stat = new StatFs(path.getPath());
                    // Free bytes equal block size times available blocks. For example, 4096 ×
                    // 1,000,000 gives "4096000000".
                    return String.valueOf(stat.getBlockSizeLong() * stat.getAvailableBlocksLong());
                }
            }
        } catch (Exception e) {
            Logger.logWarn(e.getMessage());
        }
        return null;
    }

    /**
     * Avaliable system rom space
     */
    private long getAvailableSystemSpace() {
        try {
            // Measures the data partition. On any exception it falls through to 0.
            File pathROOT = Environment.getDataDirectory();
            StatFs statFs = new StatFs(pathROOT.getPath());
            long blockSize = statFs.getBlockSizeLong();
            long availableBlocks = statFs.getAvailableBlocksLong();
            return availableBlocks * blockSize;
        } catch (Exception e) {
            Logger.logWarn("Available System Collect Error");
        }
        return 0;
    }

    /**
     * Total memory
     */
    private long getTotalMemory( ) {
        String str1 = "/proc/meminfo";
        long total = 0;
        try {
            FileReader fileReader = new FileReader(str1);
            BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
            // Parses the first line of /proc/meminfo, such as "MemTotal: 3891234 kB". Splitting on
            // whitespace makes index 1 the kB count, and the return multiplies it by 1024 to get
            // bytes.
            total = Long.valueOf(bufferedReader.readLine().split("\\s+")[1]).intValue();
            bufferedReader.close();
        } catch (Exception e) {
            Logger.logWarn("Total Memory Collect Error");
            // Any failure to open or parse the file returns 0 instead of a partial value.
            return 0;
        }
        return total * 1024;
    }

    private long getAvailableMemory( ) {
        Context context = ConfigManager.getInstance().getContext();
        if (context != null) {
            try {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
                if (activityManager != null) {
                    // If there is no ActivityManager, outInfo keeps its default fields, so
                    // availMem returns 0 without an exception.
                    activityManager.getMemoryInfo(outInfo);
                }
                return outInfo.availMem;
            } catch (Exception e) {
                Logger.logWarn("Available Memory Collect Error");
            }
        }
        return 0;
    }


    /**
     * Total space of secondary storage (SD card)
     */
    private String getTotalSdSpace() {
        try {
            // Uses the same API-level and environment-variable gating as getAvailableSdSpace, but
            // multiplies by the total block count instead of the free count.
            if (Build.VERSION.SDK_INT <= 23) {
                String secondaryStoragePath = System.getenv("SECONDARY_STORAGE");
                if (secondaryStoragePath != null) {
                    File path = new File(secondaryStoragePath);
                    StatFs stat = new StatFs(path.getPath());
                    long blockSize = stat.getBlockSizeLong();
                    long totalBlocks = stat.getBlockCountLong();
                    return String.valueOf(blockSize * totalBlocks);
                }
            }
        } catch (Exception e) {
            Logger.logWarn("TOTAL SD Card Collect Error");
        }
        return null;
    }

    /**
     * Total space of system partition
     */
    private long getTotalSystemSpace() {
        try {
            // The capacity of the data partition in bytes, or 0 if StatFs fails.
            File pathROOT = Environment.getDataDirectory();
            StatFs statFs = new StatFs(pathROOT.getPath());
            long blockSize = statFs.getBlockSizeLong();
            long totalBlocks = statFs.getBlockCountLong();
            return blockSize * totalBlocks;
        } catch (Exception e) {
            Logger.logWarn("TOTAL System Collect Error");
        }
        return 0;
    }

    /**
     * Resolution
     */
    private String getResolution() {
        Context context = ConfigManager.getInstance().getContext();
        if (context != null) {
            try {
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                // Formatted as "[width,height]" in pixels, for example "[1080,2340]", taken from
                // the resources' current display metrics.
                String resolution = "[" + displayMetrics.widthPixels + "," + displayMetrics.heightPixels + "]";
                return resolution.replace("=", "").replace("&", "");
            } catch (Exception e) {
                Logger.logWarn("Resolution Collect Error");
            }
        }
        return null;
    }


    /**
     * Language
     */
    private String getLanguage2() {
        Context context = ConfigManager.getInstance().getContext();
        if (context == null) {
            return null;
        }

        String language;
        try {
            Locale locale;
            // From Android N onward the first entry of the locale list is used; earlier versions
            // read the single locale field. Only the language code is returned, for example "zh",
            // without the country.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = context.getResources().getConfiguration().getLocales().get(0);
            } else {
                locale = context.getResources().getConfiguration().locale;
            }
            language = locale.getLanguage();
            return language;
        } catch (Exception e) {
            Logger.logWarn("Launage Collect Error");
        }
        return null;
    }

    /**
     * Carrier
     */
    private String getCarrier() {
        // The empty default is returned when there is no active subscription, when the IMSI prefix
        // matches none of the branches, or when an exception occurs. Null is reserved for a
        // missing context, a missing permission or a null IMSI.
        String carrier = "";
        Context context = ConfigManager.getInstance().getContext();
        if (context == null) {
            return null;
        }

        if (!DeviceUtils.isPermissionGranted(Manifest.permission.READ_PHONE_STATE)) {
            return null;
        }
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
                List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
                if (subscriptionInfoList != null && subscriptionInfoList.size() > 0) {
                    // On M and later only the first active subscription is read, so on dual-SIM
                    // devices the second card is ignored.
                    carrier = subscriptionInfoList.get(0).getCarrierName().toString();
                }
            } else {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    String IMSI = telephonyManager.getSubscriberId();
                    if (IMSI == null) {
                        return null;
                    }
                    // The first five IMSI digits are the country and network codes. Each listed
                    // prefix maps to a fixed carrier name, and any other prefix leaves the empty
                    // string.
                    if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
                        carrier = "中国移动";
                    } else if (IMSI.startsWith("46001")) {
                        carrier = "中国联通";
                    } else if (IMSI.startsWith("46003")) {
                        carrier = "中国电信";
                    }
                }
            }
        } catch (Exception e) {
            Logger.logWarn("Carrier Collect Error");
        }

        return carrier;
    }

    /**
     * gps enable
     */
    private String getGpsEnable( ) {
        boolean is_gps_enable;
        Context context = ConfigManager.getInstance().getContext();
        if (context == null) {
            return null;
        }

        try {
            LocationManager locManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // A missing LocationManager counts as disabled, so the result is "0" rather than null.
            // Null appears only when there is no context or the call throws.
            is_gps_enable = locManager != null && locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            return is_gps_enable ? "1" : "0";
        } catch (Exception e) {
            Logger.logWarn("GpsEnable Collect Error");
        }
        return null;
    }

    /**
     * Bluetooth local device name
     */
    private String getDeviceName( ) {
        // Android 12 (S) and later require BLUETOOTH_CONNECT, while earlier versions require
        // BLUETOOTH. Without the matching permission the method returns null before touching the
        // adapter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!DeviceUtils.isPermissionGranted(Manifest.permission.BLUETOOTH_CONNECT)) {
                return null;
            }
        } else {
            if (!DeviceUtils.isPermissionGranted(Manifest.permission.BLUETOOTH)) {
                return null;
            }
        }

        try {
            // getDefaultAdapter returns null on hardware without Bluetooth. The resulting
            // NullPointerException is caught, so the method returns null.
            return BluetoothAdapter.getDefaultAdapter().getName();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logWarn("DeviceName Collect Error");
        }

        return null;
    }

    /**
     * App last update time
     */
    public static String getAppUpdateTime() {
        Context context = ConfigManager.getInstance().getContext();
        if (context == null) {
            return null;
        }

        // Returns "0" when the package lookup throws NameNotFoundException. Other exceptions are
        // not caught and propagate to resolve's caller.
        String appUpTime = "0";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(),
                    0);
            // lastUpdateTime is in milliseconds since the epoch, whereas getStartupTime reports
            // seconds.
            long lastTime = packInfo.lastUpdateTime;
            appUpTime = String.valueOf(lastTime);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Logger.logDebug("First install time get failed");
        }
        return appUpTime;
    }

    /**
     * The keys that map to long or int readers never return null here, only "0" on failure. Any
     * key not listed falls to the default branch and returns null.
     */
    @Override
    public String resolve(FeatureDict dict) {

        switch (dict){
            case TIME_ZONE:return getTimeZoneId();
            case TIME_ZONE_OFFSET:return getTimeZoneOffset();
            case BRIGHTNESS:return String.valueOf(getScreenBrightness());
            case APP_UPDATE_TIME:return getAppUpdateTime();
            case DEEP_SLEEP_TIME:return getDeepSleepTime();
            case SCREEN_OFF_TIME:return getScreenOffTime();
            case SYSTEM_VERSION:return getSystemVersion();
            case USER_AGENT:return getUserAgent();
            case AVAILABLE_SD:return getAvailableSdSpace();
            case AVAILABLE_SYSTEM:return String.valueOf(getAvailableSystemSpace());
            case TOTAL_MEMORY:return String.valueOf(getTotalMemory());
            case AVAILABLE_MEMORY:return String.valueOf(getAvailableMemory());
            case TOTAL_SD:return getTotalSdSpace();
            case TOTAL_SYSTEM:return String.valueOf(getTotalSystemSpace());
            case RESOLUTION:return getResolution();
            case LANGUAGE:return getLanguage2();
            case CARRIER:return getCarrier();
            case GPS_ENABLE:return getGpsEnable();
            case DEVICE_NAME:return getDeviceName();
            case STARTUP_TIME:return String.valueOf(getStartupTime());
            default:return null;
        }

    }
}

/*
 * Answers hardware and telephony fingerprint features. resolve either returns a Build constant
 * directly or calls a private getter. Most getters read the Context held by ConfigManager, return
 * null when it is absent, and log and swallow exceptions. Identifiers read through
 * TelephonyManager, such as IMEI, IMSI and SIM count, are gated on READ_PHONE_STATE first. IMEI
 * values are normalized to 15 digits with a Luhn check digit. The sensor description is built once
 * per instance and then reused. Several results have "=" and "&" stripped.
 */
package cn.com.dorrario.dfp.finger.element.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.com.dorrario.dfp.comm.config.ConfigManager;
import cn.com.dorrario.dfp.finger.element.FeatureDict;
import cn.com.dorrario.dfp.finger.element.FeatureResolver;
import cn.com.dorrario.dfp.finger.element.environment.HuaweiCheck;
import cn.com.dorrario.dfp.util.DeviceUtils;
import cn.com.dorrario.dfp.util.Logger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;

public class HardwareInfoCollector implements FeatureResolver {

    /**
     * Per-instance cache. Because the collector is a singleton, it effectively lives for the
     * process, and it is only reused when non-empty.
     */
    private String sensorInfoCache;

    private static class InstanceHolder {
        public static final HardwareInfoCollector instance = new HardwareInfoCollector();
    }

    public static HardwareInfoCollector getInstance() {
        return InstanceHolder.instance;
    }

    private String getDeviceType() {
        // Only an exact "tablet" maps to "pad"; any other non-empty value maps to "phone". An
        // empty or missing property returns the literal "unkown" as spelled.
        String systemProperty = DeviceUtils.getSystemProperty("ro.build.characteristics");
        if (TextUtils.isEmpty(systemProperty)) {
            return "unkown";
        } else if ("tablet".equals(systemProperty)) {
            return "pad";
        } else {
            return "phone";
        }
    }

    private String getHarmonyFlag() {
        Context context = ConfigManager.getInstance().getContext();
        if (context != null) {

            String huaweiInfo = HuaweiCheck.getInstance().getHuaweiInfo(context);
            // Yields "1" if the Huawei info contains the character 1 anywhere, e.g. "0,1" gives
            // "1"; null or text without a 1 gives "0".
            return huaweiInfo != null && huaweiInfo.contains("1") ? "1" : "0";
        }
        return null;
    }

    // Maps the system battery status to the SDK's own status codes
    private String getBatteryStatus() {
        Context context = ConfigManager.getInstance().getContext();
        if (context != null) {
            try {
                // With a null receiver, registerReceiver registers nothing and just returns the
                // last sticky ACTION_BATTERY_CHANGED intent, or null if none exists.
                Intent intent = context.registerReceiver(
                        null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                if (intent != null) {
                    // A missing extra defaults to 0, which matches no case and falls to "1", as
                    // does BATTERY_STATUS_UNKNOWN.
                    int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);

                    switch (status) {
                        case BatteryManager.BATTERY_STATUS_CHARGING:
                            // 充电中
                            return "3";
                        case BatteryManager.BATTERY_STATUS_DISCHARGING:
                            // 放电中
                            return "5";
                        case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                            // 未充电
                            return "2";
                        case BatteryManager.BATTERY_STATUS_FULL:
                            // 已充满
                            return "4";
                        default:
                            return "1";
                    }
                }
            } catch (Exception e) {
                Logger.logWarn("Battery Collect Error");
            }

        }
        return null;
    }

    private String getBatteryLevel() {
        Context context = ConfigManager.getInstance().getContext();
        if (context != null) {
            try {
                Intent intent = context.registerReceiver(
                        null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                if (intent != null) {
                    // This is the raw level, not divided by EXTRA_SCALE, so it equals a percentage
                    // only when that scale is 100.
                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    return String.valueOf(level);
                }
            } catch (Exception e) {
                Logger.logWarn("Battery Collect Error");
            }

        }
        return null;
    }

    private String getBatteryHealth() {
        Context context = ConfigManager.getInstance().getContext();
        if (context != null) {
            try {
                Intent intent = context.registerReceiver(
                        null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                if (intent != null) {
                    // The BatteryManager health constant is returned as its number, or "0" if the
                    // extra is missing.
                    int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
                    return String.valueOf(health);
                }
            } catch (Exception e) {
                Logger.logWarn("Battery Collect Error");
            }

        }
        return null;
    }

    private String getBatteryTemperature() {
        Context context = ConfigManager.getInstance().getContext();
        if (context != null) {
            try {
                Intent intent = context.registerReceiver(
                        null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                if (intent != null) {
                    // The platform reports temperature in tenths of a degree Celsius, so 312 means
                    // 31.2 °C.
                    int health = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                    return String.valueOf(health);
                }
            } catch (Exception e) {
                Logger.logWarn("Battery Collect Error");
            }

        }
        return null;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private String getImei() {
        Context context = ConfigManager.getInstance().getContext();
        String imei = null;
        if (context != null) {
            // Returns null without READ_PHONE_STATE, before any TelephonyManager call is made.
            if (!DeviceUtils.isPermissionGranted(Manifest.permission.READ_PHONE_STATE)) {
                return null;
            }
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String res = null;
                if (telephonyManager != null) {

                    // getImei exists from API 26 (O); older releases use getDeviceId.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        res = telephonyManager.getImei();
                    } else {
                        res = telephonyManager.getDeviceId();
                    }
                    // Empty or all-zero readings are skipped, which leaves imei null.
                    if (res != null && res.length() > 0 && !res.matches("0+")) {
                        // Fifteen characters are kept as read. Fourteen digits gain a check digit.
                        // Sixteen digits are cut to their first fourteen and the check digit is
                        // recomputed. Any other length is kept after stripping.
                        if (res.length() == 15) {
                            res = res.replace("=", "");
                            imei = res.replace("&", "");
                        } else if (res.length() == 14 && res.matches("[0-9]+")) {
                            res = appendCheckDigit(res);
                            if (res != null) {

                                res = res.replace("=", "");
                                imei = res.replace("&", "");
                            }
                        } else if (res.length() == 16 && res.matches("[0-9]+")) {
                            res = appendCheckDigit(res.substring(0, 14));

                            if (res != null) {
                                res = res.replace("=", "");
                                imei = res.replace("&", "");
                            }
                        } else {
                            res = res.replace("=", "");
                            imei = res.replace("&", "");
                        }
                    }
                    // When TelephonyManager is null, control skips this return and reaches the
                    // final null.
                    return imei;
                }
            } catch (Exception e) {
                Logger.logDebug("IMEI collect error");
            }
        }
        return null;
    }
    @SuppressLint({"MissingPermission", "HardwareIds"})
    private String getImeis() {


        // The result is built up across both slots. If the API is below 23 or an exception occurs,
        // whatever was appended so far, possibly "", is returned rather than null.
        StringBuilder builder = new StringBuilder();
        Context context = ConfigManager.getInstance().getContext();

        if (context != null) {
            if (!DeviceUtils.isPermissionGranted(Manifest.permission.READ_PHONE_STATE)) {
                return null;
            }
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Reads only slots 0 and 1.
                    for (int index = 0; index < 2; index++) {


                        if (telephonyManager != null) {
                            String res = null;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                res = telephonyManager.getImei(index);

                            } else {
                                res = telephonyManager.getDeviceId(index);
                            }
                            if (res != null && res.length() > 0 && !res.matches("0+")) {
                                if (res.length() == 15) {

                                    res = res.replace("=", "");
                                    builder.append(res.replace("&", ""));
                                } else if (res.length() == 14 && res.matches("[0-9]+")) {
                                    res = appendCheckDigit(res);
                                    if (res != null) {

                                        res = res.replace("=", "");
                                        builder.append(res.replace("&", ""));
                                    }
                                } else if (res.length() == 16 && res.matches("[0-9]+")) {
                                    res = appendCheckDigit(res.substring(0, 14));
                                    if (res != null) {

                                        res = res.replace("=", "");
                                        builder.append(res.replace("&", ""));
                                    }
                                } else {

                                    res = res.replace("=", "");
                                    builder.append(res.replace("&", ""));
                                }
                            }

                            // A comma follows every slot, even an empty one, so one valid slot
                            // gives "<imei>," and none gives ",,".
                            builder.append(",");
                        }

                    }
                }
            } catch (Exception e) {
                Logger.logDebug("imeis Collect Error" + e.getMessage());
            }
        }
        return builder.toString();
    }

    // Appends the Luhn check digit to a 14-digit IMEI body
    private String appendCheckDigit(String code) {
        // Non-digit input would make parseInt throw, but both callers only pass strings already
        // matched against [0-9]+. Any length other than 14 returns null.
        if (code.length() == 14) {
            char[] chars = code.toCharArray();
            int sum = 0;
            // Each pass consumes two digits through ++index: the even-position digit is added as
            // is and the odd-position digit is doubled, minus 9 if it reaches 10. For
            // "12345678901234" the even digits sum to 29 and the doubled odd ones to 34, so the
            // total is 63, the check digit is 10-3=7, and the result is "123456789012347".
            for (int index = 0; index < chars.length; ++index) {
                sum += Integer.parseInt(String.valueOf(chars[index]));
                int val = Integer.parseInt(String.valueOf(chars[++index]));
                val *= 2;
                if (val >= 10) {
                    val -= 9;
                }
                sum += val;
            }
            int check = sum % 10;
            // Appending an int to a String adds its decimal digit, so a sum ending in 0 gives
            // check digit 0.
            code += (check == 0 ? 0 : 10 - check);
            return code;
        } else {
            return null;
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private String getImsi() {
        Context context = ConfigManager.getInstance().getContext();
        if (context != null) {
            try {
                if (!DeviceUtils.isPermissionGranted(Manifest.permission.READ_PHONE_STATE)) {
                    return null;
                }
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    // If getSubscriberId returns null, the replace below throws
                    // NullPointerException, and the catch turns that into a null result.
                    String imsi = telephonyManager.getSubscriberId();
                    imsi = imsi.replace("=", "");
                    return imsi.replace("&", "");
                }
            } catch (Exception e) {
                Logger.logDebug("IMEI 获取失败");
            }
        }
        return null;
    }

    private String getCpuName() {
        try (FileReader fileReader = new FileReader("/proc/cpuinfo");
             BufferedReader bufferedReader = new BufferedReader(fileReader)) {
            // Reads only the first line of /proc/cpuinfo and returns the text after the first
            // colon and its whitespace, e.g. "Processor\t: AArch64 rev 4" gives "AArch64 rev 4".
            // An empty file or a line without ": " throws, and the method returns null.
            return bufferedReader.readLine().split(":\\s+", 2)[1];
        } catch (Exception e) {
            Logger.logWarn("CpuName Collect Error");
            e.printStackTrace();
        }
        return null;
    }

    private String getHasSimCard() {
        Context context = ConfigManager.getInstance().getContext();
        if (context == null) {
            return null;
        }

        TelephonyManager telephonyManager;
        try {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Only UNKNOWN or ABSENT give "0"; any other state, such as READY or PIN_REQUIRED,
            // gives "1". Unlike a missing Context, an exception here also yields "0".
            int simState = telephonyManager.getSimState();
            return (simState == TelephonyManager.SIM_STATE_UNKNOWN
                    || simState == TelephonyManager.SIM_STATE_ABSENT) ? "0" : "1";

        } catch (Exception e) {
            Logger.logError("Has Sim Card Collect Error");
            return "0";
        }

    }
    @SuppressLint("MissingPermission")
    private String getSimCount() {
        Context context = ConfigManager.getInstance().getContext();
        if (context == null) {
            return null;
        }
        if (!DeviceUtils.isPermissionGranted(Manifest.permission.READ_PHONE_STATE)) {
            return null;
        }
        try {
            // Below API 23 the method returns null; otherwise it returns the count of active
            // subscriptions, which may be "0".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                SubscriptionManager subscriptionManager = context.getSystemService(SubscriptionManager.class);
                int activeSubscriptionInfoCount = subscriptionManager.getActiveSubscriptionInfoCount();
                return String.valueOf(activeSubscriptionInfoCount);
            }
        }catch (Exception e){
            e.printStackTrace();
            Logger.logWarn("sim card count collect fail");
        }
        return null;



    }




    @SuppressLint("HardwareIds")
    @Override
    public String resolve(FeatureDict feature) {
        switch (feature) {
            case BOARD:
                return Build.BOARD;
            case BOOTLOADER:
                return Build.BOOTLOADER;
            case BRAND:
                return Build.BRAND;
            case CPU_ABI:
                // The two ABI strings are joined with no separator, e.g. "armeabi-v7a" and
                // "armeabi" give "armeabi-v7aarmeabi".
                return Build.CPU_ABI + Build.CPU_ABI2;
            case DISPLAY:
                return Build.DISPLAY;
            case FINGER_PRINT:
                return Build.FINGERPRINT;
            case HARDWARE:
                return Build.HARDWARE;
            case HOST:
                return Build.HOST;
            case SYSTEM_ID:
                return Build.ID;
            case MANUFACTURER:
                return Build.MANUFACTURER;
            case MODEL:
                return Build.MODEL;
            case PRODUCT:
                return Build.PRODUCT;
            case TAGS:
                return Build.TAGS;
            case DEVICE_TYPE:
                return getDeviceType();
            case IS_HARMONY:
                return getHarmonyFlag();
            case BATTERY_STATUS:
                return getBatteryStatus();
            case BATTERY_LEVEL:
                return getBatteryLevel();
            case BATTERY_HEALTH:
                return getBatteryHealth();
            case BATTERY_TEMPERATURE:
                return getBatteryTemperature();
            case IMEI:
                return getImei();
            case IMEIS:
                return getImeis();
            case IMSI:
                return getImsi();
            case CPU_NAME:
                return getCpuName();
            case HAS_SIM_CARD:
                return getHasSimCard();
            case SENSOR_LIST_HASH:
                // The sensor description, or null, goes through DeviceUtils.lookupCache, and that
                // result is the feature value.
                return DeviceUtils.lookupCache(getSensorList());
            case SIM_COUNT:
                return getSimCount();
            default:
                return null;
        }
    }

    public String getSensorList() {
        // A cached description is reused, so later calls skip the SensorManager query.
        if (!TextUtils.isEmpty(sensorInfoCache)) {
            return sensorInfoCache;
        }
        Context context = ConfigManager.getInstance().getContext();
        if (context != null) {
            try {
                SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                if (sensorManager != null) {
                    List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);
                    StringBuilder builder = new StringBuilder();
                    builder.append("[");
                    if (sensorList != null && sensorList.size() > 0) {
                        for (Sensor sensor : sensorList) {
                            // The sensor id is included only from API 24 (N), so the field count
                            // per sensor, and hence the text, depends on the OS level.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                //api 24以上添加
                                builder.append(sensor.getId());
                                builder.append(",");
                            }
                            builder.append(sensor.getType());
                            builder.append(",");
                            builder.append(sensor.getName());
                            builder.append(",");
                            builder.append(sensor.getVersion());
                            builder.append(",");
                            builder.append(sensor.getVendor());
                            builder.append(",");
                            builder.append(sensor.getMaximumRange());
                            builder.append(",");
                            builder.append(sensor.getMinDelay());
                            builder.append(",");
                            builder.append(sensor.getPower());
                            builder.append(",");
                            builder.append(sensor.getResolution());
                            builder.append(",");
                        }


                        // Drops the trailing comma and closes the bracket, e.g.
                        // "[1,Accel,...,0.01]". An empty or null list skips this step, caches
                        // nothing and returns null.
                        sensorInfoCache = builder.substring(0, builder.length() - 1) + "]";


                        // Stripping happens after the string is built, so a sensor name containing
                        // "=" or "&" is stored without those characters.
                        sensorInfoCache = sensorInfoCache.replace("&", "");
                        sensorInfoCache = sensorInfoCache.replace("=", "");
                        return sensorInfoCache;
                    }
                }
            } catch (Exception e) {
                Logger.logWarn("sensor list collect failed");
            }
        }
        return null;
    }

}

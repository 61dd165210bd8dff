package cn.com.dorrario.dfp.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

import cn.com.dorrario.dfp.comm.config.ConfigManager;
import cn.com.dorrario.dfp.util.cache.CacheStore;

@SuppressLint("MissingPermission")
public class DeviceUtils {

    private static String randomKeyA;
    private static String randomKeyB;

    /**
     * 生成设备id
     *
     * @return
     */
    public static String generateDeviceId() {
        String uniqueStr = ConfigManager.getInstance().getUuid();
        String deviceId = UUID.randomUUID().toString();
        if (deviceId.length() > 32) {
            deviceId = deviceId.replace("-", "").substring(0, 32);
        }
        deviceId = deviceId + uniqueStr.substring(uniqueStr.length() - 2);
        return deviceId;
    }

    public static String getRandomKeyA() {
        if (randomKeyA == null) {
            randomKeyA = randomAlphanumeric(16);
        }
        return randomKeyA;
    }

    /**
     * 取随机数
     *
     * @param length 长度
     * @return
     */
    public static String randomAlphanumeric(int length) {
        String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }

    /**
     * 读流
     *
     * @param inputStream
     * @return
     */
    private static String readStream(BufferedInputStream inputStream) {
        if (inputStream == null) {
            return "";
        }
        byte[] buffer = new byte[512];
        int readSize;
        StringBuilder sb = new StringBuilder();
        try {
            do {
                readSize = inputStream.read(buffer);
                if (readSize > 0) {
                    String line = new String(buffer, 0, readSize);
                    sb.append(line);
                }
            } while (readSize >= buffer.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public static String lookupCache(String taskKey) {
        if (TextUtils.isEmpty(taskKey)) {
            return null;
        }
        return CacheStore.getInstance().lookup(taskKey);
    }

    /**
     * wifi是否开启且已连接
     *
     * @param context
     * @return
     */
    public static boolean isWifiReady(Context context) {
        return isWifiEnabled2(context) && isWifiConnected(context);
    }

    /**
     * 是否有某个权限
     *
     * @param aim
     * @return
     */
    public static boolean hasPermission(String aim, boolean defaultValue) {
        try {
            Context context = ConfigManager.getInstance().getContext();
            if (context == null) {
                return defaultValue;
            }
            PackageManager pkgManager = context.getPackageManager();
            return pkgManager.checkPermission(aim, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static String getRandomKeyB() {
        if (randomKeyB == null) {
            randomKeyB = randomAlphanumeric(16);
        }
        return randomKeyB;
    }

    public static String lookupCacheB(String taskKey) {
        if (TextUtils.isEmpty(taskKey)) {
            return null;
        }
        return CacheStore.getInstance().lookupSecondary(taskKey);
    }

    /**
     * 获取运营商名称
     *
     * @return 运营商名称
     */
    public static String getOperatorName() {
        String opName = "unknown";
        Context context = ConfigManager.getInstance().getContext();
        if (context == null) {
            return opName;
        }
        if (!hasSimCard(context.getApplicationContext())) {
            return opName;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        // 返回SIM卡提供者id
        String simOperator = telephonyManager.getSimOperator();
        // 中国联通
        if ("46001".equals(simOperator) || "46006".equals(simOperator) || "46009".equals(simOperator)) {
            opName = "中国联通";
        } else if ("46000".equals(simOperator) || "46002".equals(simOperator) || "46004".equals(simOperator) || "46007".equals(simOperator)) {
            opName = "中国移动";
        } else if ("46003".equals(simOperator) || "46005".equals(simOperator) || "46011".equals(simOperator)) {
            opName = "中国电信";
        }
        return opName;
    }

    /**
     * 判断是否有SIM卡
     *
     * @param context 上下文
     * @return 是否存在sim卡
     */
    private static boolean hasSimCard(Context context) {
        // 获取SIM卡运营商
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator = tm.getSimOperator();
        return !TextUtils.isEmpty(simOperator);

    }


    /**
     * 获取域名
     */
    public static String extractBaseUrl(String url) {
        if (url == null || url.length() == 0) {
            return "";
        }
        int doubleSlashIndex = url.indexOf("//");
        if (doubleSlashIndex == -1) {
            doubleSlashIndex = 0;
        } else {
            doubleSlashIndex += 2;
        }
        int thirdSlashIndex = url.indexOf('/', doubleSlashIndex);
        if (thirdSlashIndex < 0) {
            thirdSlashIndex = url.length();
        }
        return url.substring(0, thirdSlashIndex);
    }

    /**
     * wifi是否可用
     *
     * @param context
     * @return
     */
    private static boolean isWifiEnabled2(Context context) {
        WifiManager mgrConn = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        return mgrConn.isWifiEnabled();
    }

    /**
     * 转16进制
     *
     * @param orignal String
     * @return String
     */
    public static String toHex(String orignal) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < orignal.length(); i++) {
            int ch = orignal.charAt(i);
            String s4 = Integer.toHexString(ch);
            sb.append(s4);
        }
        return sb.toString().toUpperCase(Locale.ROOT);
    }

    /**
     * wifi是否连接
     *
     * @param context
     * @return
     */
    private static boolean isWifiConnected(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo == null ? 0 : wifiInfo.getIpAddress();
        return wifiManager.isWifiEnabled() && ipAddress != 0;
    }

    /**
     * 统计分隔符 \u0001 的数量
     */
    public static int countSeparators(String content) {
        int count = 0;
        for (int i = 0; i < content.length(); i++) {
            if (content.charAt(i) == '\u0001') {
                count++;
            }
        }
        return count;
    }

    @SuppressLint("PrivateApi")
    public static String getSystemProperty(String key) {
        String value = null;
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method method = systemProperties.getMethod("get", String.class);
            Object result = method.invoke(null, key);
            if (result != null) {
                value = (String) result;
            }
        } catch (Exception e) {
            Logger.logError(e.getMessage());
        }
        return value;
    }

    /**
     * 执行
     *
     * @param command
     * @return
     */
    public static String execShell(String command) {
        Process process = null;
        BufferedOutputStream bos = null;
        BufferedInputStream bis = null;
        try {
            ProcessBuilder processBuilder = new ProcessBuilder("sh");
            processBuilder.redirectErrorStream(true);
            process = processBuilder.start();
            bos = new BufferedOutputStream(process.getOutputStream());
            bis = new BufferedInputStream(process.getInputStream());
            bos.write(command.getBytes());
            bos.write('\n');
            bos.flush();
            bos.close();
            process.waitFor();
            return readStream(bis);
        } catch (Exception e) {
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        return null;
    }

    public static String checkPathExists(String str) {
        File file = new File(str);
        if (file.exists()) {
            return "1";
        }
        if (file.isDirectory()) {
            return "1";
        }
        return "0";
    }

    public static String listFileNames(String str) {
        try {
            File file = new File(str);
            if (!file.exists()) {
                return "notExist";
            }
            if (file.isDirectory()) {
                File[] listFiles = file.listFiles();
                StringBuilder stringBuilder = new StringBuilder();
                if (listFiles != null) {
                    int length = listFiles.length;
                    for (int i = 0; i < length; i++) {
                        stringBuilder.append(listFiles[i].getName());
                    }
                    return stringBuilder.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isPermissionGranted(String permission) {
        return hasPermission(permission, false);
    }
}

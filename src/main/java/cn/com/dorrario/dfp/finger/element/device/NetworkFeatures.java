/*
 * Collects network, radio and telephony attributes of the device as strings, one per FeatureDict
 * key. A single shared instance is reached through getInstance, and resolve sends each key to one
 * private collector, passing the Wi-Fi scan list through lookupCache and the IP list through
 * lookupCacheB. Each collector reads the Context from ConfigManager, checks a permission where it
 * needs one, and returns null when the context, permission or data is missing or a call throws.
 * Many collectors strip "=" and "&" from their output. The two CCID entries split a '#'-joined
 * value cached in CommConstants.
 */
package cn.com.dorrario.dfp.finger.element.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.com.dorrario.dfp.comm.config.ConfigManager;
import cn.com.dorrario.dfp.comm.sign.CommConstants;
import cn.com.dorrario.dfp.finger.element.FeatureDict;
import cn.com.dorrario.dfp.finger.element.FeatureResolver;
import cn.com.dorrario.dfp.util.Logger;

import java.lang.reflect.Field;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import static cn.com.dorrario.dfp.util.CommonUtils.isPermissionGranted;
import static cn.com.dorrario.dfp.util.CommonUtils.lookupCache;
import static cn.com.dorrario.dfp.util.CommonUtils.lookupCacheB;

/**
 * 网络分类
 *
 */
public class NetworkFeatures implements FeatureResolver {

    /**
     * Holder idiom: the nested class is loaded, and INSTANCE built, only on the first getInstance
     * call, and JVM class initialisation makes that creation happen once even across threads.
     */
    private static class NetworkHolder {
        public static final NetworkFeatures INSTANCE = new NetworkFeatures();
    }

    public static NetworkFeatures getInstance() {
        return NetworkHolder.INSTANCE;
    }

    /**
     * Picks one of three strategies by SDK level, all behind ACCESS_WIFI_STATE: below M it asks
     * WifiManager; from M up to below Q it reads the hardware address of wlan0 or wlan1; from Q on
     * it reads the p2p0 interface. The result is lower-case colon-separated hex, or null.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    private String getWifiMacAddress() {
        Context context = ConfigManager.getInstance().getContext();

        if (null == context) {
            return null;
        }

        if (isPermissionGranted("android.permission.ACCESS_WIFI_STATE")) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                try {
                    WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    if (wifi != null) {
                        // If getConnectionInfo or getMacAddress returns null, the
                        // NullPointerException is caught below and the method falls through to
                        // return null.
                        return wifi.getConnectionInfo().getMacAddress().replace("=", "").replace("&", "").toLowerCase();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.logError(e.getMessage());
                }
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                try {
                    List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
                    for (NetworkInterface nif : all) {
                        // Only wlan0 and wlan1 qualify, compared without regard to case; the first
                        // of them in enumeration order with a non-null hardware address wins.
                        if (!nif.getName().equalsIgnoreCase("wlan0") &&
                                !nif.getName().equalsIgnoreCase("wlan1")) {
                            continue;
                        }

                        byte[] macBytes = nif.getHardwareAddress();
                        if (macBytes == null) {
                            continue;
                        }

                        StringBuilder res1 = new StringBuilder();
                        for (byte b : macBytes) {
                            // Java formats a negative byte with %X by adding 256, so the bytes
                            // {0x0A, (byte) 0xFF} give "0A:FF:", which becomes "0a:ff" after the
                            // trailing colon is removed and the text is lower-cased.
                            res1.append(String.format("%02X:", b));
                        }

                        // An empty address array leaves the builder empty, so there is no trailing
                        // colon to delete.
                        if (res1.length() > 0) {
                            res1.deleteCharAt(res1.length() - 1);
                        }
                        return res1.toString().toLowerCase();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.logWarn(e.getMessage());
                }
            } else {
                try {
                    List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
                    for (NetworkInterface nif : all) {
                        if (!nif.getName().equalsIgnoreCase("p2p0")) {
                            continue;
                        }

                        byte[] macBytes = nif.getHardwareAddress();
                        if (macBytes == null) {
                            // Unlike the wlan branch, a p2p0 interface without a hardware address
                            // ends the search with an empty string rather than moving on, so
                            // callers can see "" here as well as null.
                            return "";
                        }

                        StringBuilder res1 = new StringBuilder();
                        for (byte b : macBytes) {
                            res1.append(String.format("%02X:", b));
                        }

                        if (res1.length() > 0) {
                            res1.deleteCharAt(res1.length() - 1);
                        }
                        return res1.toString().toLowerCase();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.logWarn(e.getMessage());
                }
            }
        }

        // Reached when the permission is missing, no matching interface exists, or an exception
        // was caught.
        return null;
    }

    /**
     * Needs both ACCESS_WIFI_STATE and ACCESS_FINE_LOCATION. startScan only requests a scan;
     * getScanResults returns whatever results the system holds at that moment and does not wait
     * for the requested scan to finish.
     */
    @SuppressLint("MissingPermission")
    private String getWifiListHash() {
        Context context = ConfigManager.getInstance().getContext();

        if (null == context) {
            return null;
        }

        if (!isPermissionGranted("android.permission.ACCESS_WIFI_STATE")) {
            return null;
        }

        if (!isPermissionGranted("android.permission.ACCESS_FINE_LOCATION")) {
            return null;
        }

        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifi != null) {
                wifi.startScan();

                StringBuilder res = new StringBuilder();

                List<ScanResult> list = wifi.getScanResults();
                if (list == null || list.size() <= 0) {
                    return null;
                }

                // Each network adds "SSID,BSSID,capabilities," with the square brackets removed
                // from the capabilities, so SSID "home", BSSID "aa:bb" and capabilities
                // "[WPA2-PSK][ESS]" add "home,aa:bb,WPA2-PSKESS,".
                for (ScanResult hs : list) {
                    res.append(hs.SSID).append(",").append(hs.BSSID)
                            .append(",").append(hs.capabilities.replace("[", "").replace("]", "")).append(",");
                }
                // The list is non-empty here, so the builder ends in a comma and the substring is
                // in range; that comma is dropped and "]" appended, turning the example above into
                // "home,aa:bb,WPA2-PSKESS]".
                String str = res.substring(0, res.length() - 1) + "]";
                return str.replace("=", "").replace("&", "");
            }
        } catch (Exception e) {
            Logger.logWarn(e.getMessage());
        }

        return null;
    }

    /**
     * Checks no permission. It builds "[ssid,bssid]" for the connected network: the SSID loses its
     * quote characters and goes through lookupCache, while the BSSID is appended unchanged. For
     * example, SSID "\"home\"" gives "[" + lookupCache("home") + ",aa:bb]". Any exception, such as
     * a null connection info, is logged and yields null.
     */
    private String getCurrentWifi() {
        Context context = ConfigManager.getInstance().getContext();

        if (null == context) {
            return null;
        }

        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifi != null) {
                WifiInfo info = wifi.getConnectionInfo();

                String mac = info.getBSSID();

                String ssid = info.getSSID().replace("\"", "");

                String res = "[" + lookupCache(ssid) + "," + mac + "]";
                return res.replace("=", "").replace("&", "");
            }
        } catch (Exception e) {
            Logger.logWarn("Wi-Fi Collect Error");
        }

        return null;
    }

    /**
     * Returns null without ACCESS_NETWORK_STATE or a connected active network, "unavailable" if
     * the service is missing, and "WiFi" for Wi-Fi. Other connections are ranked by radio
     * generation when READ_PHONE_STATE is granted; without it, TYPE_MOBILE gives "mobile" and any
     * other type, such as Ethernet, gives null.
     */
    @SuppressLint("MissingPermission")
    private String getNetworkType2() {
        try {
            Context context = ConfigManager.getInstance().getContext();

            if (null == context) {
                return null;
            }

            if (!isPermissionGranted("android.permission.ACCESS_NETWORK_STATE")) {
                return null;
            }

            ConnectivityManager connectivityManager = (ConnectivityManager) context.
                    getSystemService(Context.CONNECTIVITY_SERVICE);

            if (null == connectivityManager) {
                return "unavailable";
            }

            NetworkInfo info = connectivityManager.getActiveNetworkInfo();

            if (info != null && info.isConnected()) {
                int networkType;

                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    return "WiFi";
                }

                if (isPermissionGranted(Manifest.permission.READ_PHONE_STATE)) {
                    TelephonyManager telephonyManager = (TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE);

                    // A null TelephonyManager throws here, and the catch below turns that into
                    // null.
                    networkType = telephonyManager.getNetworkType();
                } else {
                    if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        return "mobile";
                    }

                    return null;
                }

                // Radio constants are grouped into generation labels; IWLAN is counted as "3G"
                // here, and any code not listed, including NETWORK_TYPE_UNKNOWN, gives "unknown".
                switch (networkType) {
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_GSM:
                        return "2G"; //2G

                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                        return "3G"; //3G

                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return "4G"; //4G

                    case TelephonyManager.NETWORK_TYPE_NR:
                        return "5G"; // 5G

                    default:
                        return "unknown";
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            Logger.logWarn("NetworkType collect error");
            return null;
        }
    }

    /**
     * Returns "1" if the active network is roaming and "0" if not; the manager lookup comes before
     * the ACCESS_NETWORK_STATE check, and either failing gives null. With no active network,
     * getActiveNetworkInfo returns null, and the NullPointerException is caught, giving "0" rather
     * than null.
     */
    private String isRoaming2() {
        Context context = ConfigManager.getInstance().getContext();

        if (null == context) {
            return null;
        }

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (null == connectivityManager) {
                return null;
            }

            if (!isPermissionGranted("android.permission.ACCESS_NETWORK_STATE")) {
                return null;
            }

            String res = "0";

            if (connectivityManager.getActiveNetworkInfo().isRoaming()) {
                res = "1";
            }

            return res;
        } catch (Exception e) {
            Logger.logWarn("Is roaming collect error");
            return "0";
        }
    }

    /**
     * From SDK 23 it reads the adapter's private mService field by reflection and calls getAddress
     * on that object; below 23 it reads the secure setting "bluetooth_address". Any failure, such
     * as no default adapter, a missing field or method, or denied access, is logged and gives
     * null.
     */
    private String getBluetoothAddress() {
        Context context = ConfigManager.getInstance().getContext();

        if (null == context) {
            return null;
        }

        try {
            if (Build.VERSION.SDK_INT >= 23) {
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

                Field mServiceField = bluetoothAdapter.getClass().getDeclaredField("mService");

                mServiceField.setAccessible(true);

                Object btManagerService = mServiceField.get(bluetoothAdapter);

                if (btManagerService != null) {
                    // The address from the reflective path is returned as it comes, without the
                    // lower-casing the settings branch applies.
                    return (String) btManagerService.getClass().getMethod("getAddress").invoke(btManagerService);
                }
            } else {
                String res = Settings.Secure.getString(context.getContentResolver(), "bluetooth_address");

                if (res == null || res.isEmpty()) {
                    return null;
                }

                return res.toLowerCase();
            }
        } catch (Exception e) {
            Logger.logWarn("Blue Collect Error");
        }

        return null;
    }

    /**
     * Returns the first non-loopback IPv4 address in the order the system lists interfaces and
     * their addresses, so on a device with several networks that order decides which one is
     * reported. It returns null when there is none or the enumeration throws.
     */
    private String getLocalIp() {
        try {
            Enumeration<NetworkInterface> networkInterfaceEnumeration = NetworkInterface.getNetworkInterfaces();

            while (networkInterfaceEnumeration.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaceEnumeration.nextElement();

                Enumeration<InetAddress> nextElement = networkInterface.getInetAddresses();

                while (nextElement.hasMoreElements()) {
                    InetAddress inetAddress = nextElement.nextElement();

                    if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)
                            && inetAddress.getHostAddress() != null) {
                        return inetAddress.getHostAddress().replace("=", "").replace("&", "");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Gathers every non-loopback address of any family except text starting with "fe80" (IPv6
     * link-local). An exception part way through keeps the addresses already gathered.
     */
    private String getIpInfo() {

        List<String> res = new ArrayList<>();

        try {
            Enumeration<NetworkInterface> networkInterfaceEnumeration = NetworkInterface.getNetworkInterfaces();

            while (networkInterfaceEnumeration.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaceEnumeration.nextElement();

                Enumeration<InetAddress> nextElement = networkInterface.getInetAddresses();

                while (nextElement.hasMoreElements()) {
                    InetAddress inetAddress = nextElement.nextElement();

                    if (!inetAddress.isLoopbackAddress() && inetAddress.getHostAddress() != null
                            && !inetAddress.getHostAddress().startsWith("fe80")) {
                        res.add(inetAddress.getHostAddress().replace("=", "").replace("&", ""));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Collections.sort(res);

        if (res.size() > 0) {
            String resStr = res.toString();

            // List.toString gives "[a, b]"; the substring removes only the outer brackets.
            return resStr.substring(1, resStr.length() - 1);
        }

        return null;

    }

    /**
     * Returns TelephonyManager's numeric operator code (MCC followed by MNC), with an empty value
     * turned into null.
     */
    private String getNetworkOperator() {
        Context context = ConfigManager.getInstance().getContext();

        if (null == context) {
            return null;
        }

        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            if (telephonyManager != null) {
                String res = telephonyManager.getNetworkOperator();

                if (res == null || res.equals("")) {
                    return null;
                }

                return res;
            }
        } catch (Exception e) {
            Logger.logWarn("NetworkOperator collect error");
        }

        return null;
    }

    /**
     * Reports only while the SIM state is READY, giving the phone-type constant as a decimal
     * string, for example PHONE_TYPE_GSM as "1"; any other SIM state gives null.
     */
    private String getPhoneType() {
        Context context = ConfigManager.getInstance().getContext();

        if (null == context) {
            return null;
        }

        try {

            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            if (telephonyManager != null) {
                if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {

                    String res = "" + telephonyManager.getPhoneType();

                    if (res.equals("")) {
                        return null;
                    }

                    return res;
                }
            }
        } catch (Exception e) {
            Logger.logWarn("PhoneType collect error");
        }

        return null;
    }

    /**
     * Returns the SIM's country code as TelephonyManager reports it, with an empty value turned
     * into null.
     */
    private String getSimCountryIso() {
        Context context = ConfigManager.getInstance().getContext();

        if (null == context) {
            return null;
        }

        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            if (telephonyManager != null) {
                String res = telephonyManager.getSimCountryIso();

                if (res == null || res.equals("")) {
                    return null;
                }

                return res;
            }
        } catch (Exception e) {
            Logger.logWarn("SimCountryIso collect error");
        }

        return null;
    }

    /**
     * Same pattern as getSimCountryIso, but for the country of the registered network, which can
     * differ from the SIM's, for example while roaming.
     */
    private String getNetworkCountryIso() {
        Context context = ConfigManager.getInstance().getContext();

        if (null == context) {
            return null;
        }

        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            if (telephonyManager != null) {
                String res = telephonyManager.getNetworkCountryIso();

                if (res == null || res.equals("")) {
                    return null;
                }

                return res;
            }
        } catch (Exception e) {
            Logger.logWarn("NetworkCountryIso collect error");
        }

        return null;
    }

    /**
     * Returns data only when the cached value is non-empty, the mode is not -1 and a session id
     * exists; then it gives the text before the first '#', so "abc#123" yields "abc".
     */
    private String getCcid() {
        if (!TextUtils.isEmpty(CommConstants.cachedValue)
                && ConfigManager.getInstance().getMode() != -1
                && !TextUtils.isEmpty(ConfigManager.getInstance().getSessionId())) {
            String[] values = CommConstants.cachedValue.split("#");
            return values[0];
        }

        return null;
    }

    /**
     * Same gate as getCcid, but returns the second '#' field ("123" for "abc#123"). The cached
     * value must contain a '#': without one, values[1] throws ArrayIndexOutOfBoundsException,
     * which nothing here catches.
     */
    private String getCcidUpdateTime() {
        if (!TextUtils.isEmpty(CommConstants.cachedValue)
                && ConfigManager.getInstance().getMode() != -1
                && !TextUtils.isEmpty(ConfigManager.getInstance().getSessionId())) {
            String[] values = CommConstants.cachedValue.split("#");
            return values[1];
        }

        return null;
    }

    /**
     * Maps each key to its collector; the scan list and the IP list are passed to lookupCache and
     * lookupCacheB even when they are null, CC_APP_ID returns the session id directly, and any
     * other key gives null.
     */
    @Override
    public String resolve(FeatureDict dict) {

        switch (dict) {
            case WIFI_MAC_ADDRESS:
                return getWifiMacAddress();

            case WIFI_LIST_HASH:
                return lookupCache(getWifiListHash());

            case CURRENT_WIFI:
                return getCurrentWifi();

            case NETWORK_TYPE:
                return getNetworkType2();

            case IS_ROAMING:
                return isRoaming2();

            case BLUETOOTH:
                return getBluetoothAddress();

            case LOCAL_CODE:
                return getLocalIp();

            case IP_INFO_HASH:
                return lookupCacheB(getIpInfo());

            case NETWORK_OPERATOR:
                return getNetworkOperator();

            case PHONE_TYPE:
                return getPhoneType();

            case SIM_COUNTRY_ISO:
                return getSimCountryIso();

            case NETWORK_COUNTRY_ISO:
                return getNetworkCountryIso();
            case CCID:
                return getCcid();

            case CCID_UPDATE_TIME:
                return getCcidUpdateTime();

            case CC_APP_ID:
                return ConfigManager.getInstance().getSessionId();
            default:
                return null;
        }
    }
}

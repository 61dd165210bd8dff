/*
 * Reports environment risk signals (VPN, proxy, emulator, root, app cloning, debugging, ADB, the
 * ro.boot.flash.locked property, Xposed, mock location, screen projection, active call) as "1"/"0"
 * flags or tag strings, keyed by FeatureDict. A lazily created single instance sends each key
 * through resolve to a private check. Several checks delegate to detector singletons, and this
 * class only filters their tags, passing them on only when they contain "1" (or, for Xposed, any
 * digit from "1" to "4"). The VM checks call VmDetector.detect with the ConfigManager context
 * before each read.
 */
package cn.com.dorrario.dfp.finger.element.device;

import android.Manifest;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaRouter;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.com.dorrario.dfp.comm.config.ConfigManager;
import cn.com.dorrario.dfp.finger.element.FeatureDict;
import cn.com.dorrario.dfp.finger.element.FeatureResolver;
import cn.com.dorrario.dfp.finger.element.environment.DebugCheck;
import cn.com.dorrario.dfp.finger.element.environment.MultiAppDetector;
import cn.com.dorrario.dfp.finger.element.environment.RootCheck;
import cn.com.dorrario.dfp.finger.element.environment.VmDetector;
import cn.com.dorrario.dfp.finger.element.environment.XposedDetector;
import cn.com.dorrario.dfp.util.Logger;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;

import static cn.com.dorrario.dfp.util.CommonUtils.getSystemProperty;
import static cn.com.dorrario.dfp.util.CommonUtils.isPermissionGranted;

/**
 * 安全分类
 *
 */
public class SecurityFeatures implements FeatureResolver {

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, once, under JVM
     * class-initialisation rules.
     */
    private static class SecurityHolder {
        public static final SecurityFeatures INSTANCE = new SecurityFeatures();
    }

    public static SecurityFeatures getInstance() {
        return SecurityHolder.INSTANCE;
    }

    /**
     * Static, so it can be called without the instance; it needs ACCESS_COARSE_LOCATION, and a
     * missing context or permission gives null. It returns "1" only when the last known fix came
     * from a mock provider; no location manager, no stored fix or any exception gives "0".
     */
    public static String isMockLocation() {
        Context context = ConfigManager.getInstance().getContext();

        if (null == context) {
            return null;
        }

        if (!isPermissionGranted("android.permission.ACCESS_COARSE_LOCATION")) {
            return null;
        }

        try {
            String str = "0";
            // 模拟位置返回1
            LocationManager loc = (LocationManager) context.getApplicationContext()
                    .getSystemService(Context.LOCATION_SERVICE);

            if (null == loc) {
                return "0";
            }

            Criteria criteria = new Criteria(); // 查找服务信息
            // An empty Criteria with enabledOnly true asks for any enabled provider; when none is
            // found, GPS is used anyway, and getLastKnownLocation may then return null, which
            // leads to "0".
            String bestProvider = loc.getBestProvider(criteria, true); // 获取最佳定位提供者
            if (bestProvider == null || bestProvider.equals("")) {
                bestProvider = LocationManager.GPS_PROVIDER; // 默认GPS
            }
            Location location = loc.getLastKnownLocation(bestProvider); // 获取最后已知位置

            if (null != location) {
                if (location.isFromMockProvider()) {
                    str = "1";
                }
            } else {
                return "0";
            }

            return str;
        } catch (Exception e) {
            Logger.logError("is mock location collect failed");
            return "0";
        }
    }

    /**
     * Returns "1" if any interface that is up and has at least one address is named exactly "tun0"
     * or "ppp0"; otherwise, including on any exception, "0".
     */
    private String isVpn() {
        try {
            Enumeration<NetworkInterface> niList = NetworkInterface.getNetworkInterfaces();

            if (niList != null) {
                for (NetworkInterface intf : Collections.list(niList)) {

                    if (!intf.isUp() || intf.getInterfaceAddresses().size() == 0) {
                        continue;
                    }

                    if ("tun0".equals(intf.getName()) || "ppp0".equals(intf.getName())) {
                        return "1";
                    }
                }
            }
        } catch (Exception e) {
            Logger.logWarn("VPN collect error");
        }

        return "0";
    }

    private String isProxy() {
        try {
            String proxyHost = System.getProperty("http.proxyHost");
            String proxyPort = System.getProperty("http.proxyPort");
            int port = Integer.parseInt((proxyPort != null ? proxyPort : "-1"));
            String res = "0";
            if (!TextUtils.isEmpty(proxyHost) && port != -1) {
                res = "1";
            }

            return res;
        } catch (Exception e) {
            Logger.logWarn("Proxy collect error");
            return "0";
        }
    }

    private String isXposed() {
        return XposedDetector.getInstance().isXposed();
    }

    /**
     * The detector's tag string is used without a null check and returned only if it contains one
     * of the digits 1 to 4; otherwise null.
     */
    private String getXposedTags() {
        String value = XposedDetector.getInstance().getXposedTags();
        if (value.contains("1") || value.contains("2") || value.contains("3") || value.contains("4")) {
            return value;
        }

        return null;
    }

    private String isRooted() {
        return RootCheck.getInstance().isRooted();
    }

    /**
     * Tags are returned only when they contain "1" and isRooted, which calls RootCheck again, also
     * reports "1".
     */
    private String getRootTags() {
        String value = RootCheck.getInstance().getRootInfo();
        if (value.contains("1") && isRooted().equals("1")) {
            return value;
        }

        return null;
    }

    /**
     * detect runs on every call, before the result is read; without a context the flag is "0".
     */
    private String isVm() {
        Context context = ConfigManager.getInstance().getContext();

        if (null != context) {
            VmDetector.getInstance().detect(context);

            return VmDetector.getInstance().isVm();
        } else {
            return "0";
        }
    }

    private String getVmName() {
        Context context = ConfigManager.getInstance().getContext();

        if (null != context) {
            VmDetector.getInstance().detect(context);

            return VmDetector.getInstance().getVmName();
        } else {
            return null;
        }
    }

    private String isMulti() {
        return MultiAppDetector.getInstance().getResult();
    }

    /**
     * Tags pass through only when they contain "1"; otherwise null.
     */
    private String getMultiTags() {
        String value = MultiAppDetector.getInstance().getTags();
        if (value.contains("1")) {
            return value;
        } else {
            return null;
        }
    }

    /**
     * Without a context it gives null rather than "0"; otherwise the result comes unchanged from
     * DebugCheck.
     */
    private String isDebug() {
        Context context = ConfigManager.getInstance().getContext();

        if (null == context) {
            return null;
        }

        return DebugCheck.getInstance().isDebugging(context);
    }

    private String getDebugTags() {
        Context context = ConfigManager.getInstance().getContext();

        if (null == context) {
            return null;
        }

        // The status string is used without a null check and returned only when it contains "1".
        String value = DebugCheck.getInstance().getDebugStatus(context);

        if (value.contains("1")) {
            return value;
        }

        return null;
    }

    /**
     * Reads the ADB setting with a default of 0, so a missing value counts as "0" and any positive
     * value as "1". No exception is caught here.
     */
    private String isAdbEnabled() {
        Context context = ConfigManager.getInstance().getContext();

        if (null == context) {
            return null;
        }

        boolean res = Settings.Secure.getInt(context.getContentResolver(),
                Settings.Global.ADB_ENABLED, 0) > 0;

        return res ? "1" : "0";
    }

    /**
     * Only the exact text "1" gives "1"; a missing property or any other value gives "0".
     */
    private String isLocked() {
        String p = getSystemProperty("ro.boot.flash.locked");

        if (p != null && p.equals("1")) {
            return "1";
        }

        return "0";
    }

    /**
     * 判断当前是否有通话
     *
     * @return 1.有 0.没有
     */
    private String isInCall() {
        // Only CALL_STATE_OFFHOOK counts as "1"; ringing and idle give "0". A null context or
        // TelephonyManager throws, and the catch turns that into null.
        if (!isPermissionGranted(Manifest.permission.READ_PHONE_STATE)) {
            return null;
        }

        try {
            TelephonyManager telephonyManager = (TelephonyManager) ConfigManager.getInstance().getContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);

            if (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK) {
                return "1";
            } else {
                return "0";
            }
        } catch (Exception e) {
            Logger.logError("is in call collect error:" + e.getMessage());
        }

        return null;
    }

    /**
     * 判断当前是否有投屏
     *
     * @return 1.有 0.没有
     */
    private String isScreenProjection() {
        try {
            MediaRouter mediaRouter = (MediaRouter) ConfigManager.getInstance().getContext()
                    .getSystemService(Context.MEDIA_ROUTER_SERVICE);

            MediaRouter.RouteInfo routeInfo = mediaRouter.getSelectedRoute(
                    MediaRouter.ROUTE_TYPE_LIVE_VIDEO);

            // The type mask of the route selected for live video is read.
            int supportedTypes = routeInfo.getSupportedTypes();

            // 路由同时支持音频、视频与远程显示类型时视为投屏
            if (supportedTypes == 7) {
                // The comparison is exact equality, so a route with any further type bit set, or
                // with one of the three missing, gives "0".
                return "1";
            } else {
                return "0";
            }
        } catch (Exception e) {
            // A failed service lookup or a null selected route ends up here, and the method
            // returns null.
            Logger.logError("is screen projection collect error:" + e.getMessage());
        }

        return null;
    }

    /**
     * Maps each key to its check; keys this class does not handle give null.
     */
    @Override
    public String resolve(FeatureDict dict) {
        switch (dict) {
            case IS_VPN:
                return isVpn();

            case IS_PROXY:
                return isProxy();

            case IS_VM:
                return isVm();

            case VM_TAGS:
                return getVmTags();

            case VM_NAME:
                return getVmName();

            case IS_ROOTED:
                return isRooted();
            case ROOT_TAGS:
                return getRootTags();

            case IS_MULTI:
                return isMulti();

            case MULTI_TAGS:
                return getMultiTags();

            case IS_DEBUG:
                return isDebug();

            case DEBUG_TAGS:
                return getDebugTags();

            case ENABLE_ADB:
                return isAdbEnabled();

            case IS_LOCK:
                return isLocked();

            case IS_XPOSED:
                return isXposed();

            case XPOSED_TAGS:
                return getXposedTags();

            case IS_MOCK_LOCATION:
                return isMockLocation();

            case IS_SCREEN_PROJECTION:
                return isScreenProjection();

            case IS_IN_CALL:
                return isInCall();


            default:
                return null;
        }
    }

    /**
     * Runs detection first, then prefers non-empty tags1, returned with a "tags1:" prefix;
     * otherwise tags2 is returned with a "tags2:" prefix only if it contains "1", so an empty
     * tags1 and a tags2 of "0100" give "tags2:0100". All other cases give null.
     */
    private String getVmTags() {
        Context context = ConfigManager.getInstance().getContext();

        if (null != context) {
            VmDetector.getInstance().detect(context);

            if (TextUtils.isEmpty(VmDetector.getInstance().getTags1())) {
                String value = VmDetector.getInstance().getTags2();

                if (value != null && value.contains("1")) {
                    return "tags2:" + value;
                }
            } else {
                return "tags1:" + VmDetector.getInstance().getTags1();
            }
        }

        return null;
    }


}

/*
 * Lists every collectable field. Each constant pairs a lookup key, a Chinese label, a bit mask and
 * the FeatureResolver that produces its value. Callers go through getValueByName, which finds the
 * constant with the matching key and calls collect. collect tests the mask against the value from
 * ConfigManager's getSdkStartTime to decide whether to ask the resolver or return null. Constants
 * that share a mask are therefore suppressed or resolved together.
 */
package cn.com.dorrario.dfp.finger.element;

import cn.com.dorrario.dfp.comm.config.ConfigManager;
import cn.com.dorrario.dfp.finger.element.device.AppInfoCollector;
import cn.com.dorrario.dfp.finger.element.device.DeviceInfoCollector;
import cn.com.dorrario.dfp.finger.element.device.HardwareInfoCollector;
import cn.com.dorrario.dfp.finger.element.device.LocationElements;
import cn.com.dorrario.dfp.finger.element.device.NetworkFeatures;
import cn.com.dorrario.dfp.finger.element.device.SecurityFeatures;
import cn.com.dorrario.dfp.finger.element.device.SessionInfoCollector;

/**
 * 存储采集的所有字段元信息
 */
public enum FeatureDict {
    /********************************************** session info **********************************************/
    CUST_ID("custID", "渠道ID", (long) 0x0, SessionInfoCollector.getInstance()),
    /**
     * Session entries all carry mask 0, so collect never filters them by the configured bits and
     * always asks the session resolver passed in their constructor call.
     */
    PLATFORM("platform", "平台", (long) 0x0, SessionInfoCollector.getInstance()),
    TIMESTAMP("timestamp", "当前时间", (long) 0x0, SessionInfoCollector.getInstance()),
    SDK_VERSION("sdkVersion", "sdk 版本", (long) 0x0, SessionInfoCollector.getInstance()),
    COOKIE_CODE("cookieCode", "缓存的加密cookie", (long) 0x0, SessionInfoCollector.getInstance()),
    COOKIE_SOURCE("cookieSource", "是否为备份换机", (long) 0x0, SessionInfoCollector.getInstance()),

    /********************************************** cookie **********************************************/
    UUID("dfpUUID", "前端随机值", (long) 0x0, SessionInfoCollector.getInstance()),

    /********************************************** application basic info **********************************************/
    ANDROID_ID("androidID", "android id", 131072L, AppInfoCollector.getInstance()),
    /**
     * Most entries in this group have mask 0 and are always resolved; ANDROID_ID (131072) and
     * SIGN_ID (16777216) are the two that the configured bits can suppress.
     */
    PACKAGE_NAME("packageName", "应用包名", (long) 0x0, AppInfoCollector.getInstance()),
    APP_VERSION("appVersion", "应用版本", (long) 0x0, AppInfoCollector.getInstance()),
    PERMISSION("permission", "应用权限列表", (long) 0x0, AppInfoCollector.getInstance()),
    FIRST_INSTALL_TIME("firstInstallTime", "应用第一次安装时间", (long) 0x0, AppInfoCollector.getInstance()),
    APP_UPDATE_TIME("appUpdateTime", "应用最后一次更新时间", (long) 0x0, AppInfoCollector.getInstance()),
    APP_INSTALL_POSITION("appInstallPosition", "应用安装的位置", (long) 0x0, AppInfoCollector.getInstance()),
    SIGN_ID("signId", "应用签名", 16777216L, AppInfoCollector.getInstance()),

    /********************************************** device basic info **********************************************/
    TIME_ZONE("timezone", "时区", 1048576L, DeviceInfoCollector.getInstance()),
    /**
     * TIME_ZONE and TIME_ZONE_OFFSET share one mask, so setting that bit in the configured value
     * returns null for both at once.
     */
    TIME_ZONE_OFFSET("timezoneOffset", "时区偏移", 1048576L, DeviceInfoCollector.getInstance()),
    BRIGHTNESS("brightness", "屏幕亮度", 4194304L, DeviceInfoCollector.getInstance()),
    STARTUP_TIME("startupTime", "开机时间", (long) 0x0, DeviceInfoCollector.getInstance()),
    DEEP_SLEEP_TIME("deepSleepTime", "深度睡眠时间", (long) 0x0, DeviceInfoCollector.getInstance()),
    SCREEN_OFF_TIME("screenOffTime", "熄屏时间", (long) 0x0, DeviceInfoCollector.getInstance()),
    SYSTEM_VERSION("systemVersion", "系统版本", (long) 0x0, DeviceInfoCollector.getInstance()),
    USER_AGENT("userAgent", "浏览器UA", (long) 0x0, DeviceInfoCollector.getInstance()),
    RESOLUTION("resolution", "屏幕分辨率", 128L, DeviceInfoCollector.getInstance()),
    LANGUAGE("language", "语言", (long) 0x0, DeviceInfoCollector.getInstance()),
    CARRIER("carrier", "运营商", 8192L, DeviceInfoCollector.getInstance()),
    GPS_ENABLE("gpsEnable", "开启GPS", 2048L, DeviceInfoCollector.getInstance()),
    DEVICE_NAME("deviceName", "手机名称", 32768L, DeviceInfoCollector.getInstance()),
    /**
     * The six storage and memory entries from here down share mask 67108864, so one bit covers all
     * of them.
     */
    AVAILABLE_SD("availableSD", "SD卡可用容量", 67108864L, DeviceInfoCollector.getInstance()),
    TOTAL_SD("totalSD", "SD卡总容量", 67108864L, DeviceInfoCollector.getInstance()),
    AVAILABLE_SYSTEM("availableSystem", "系统可用容量", 67108864L, DeviceInfoCollector.getInstance()),
    TOTAL_SYSTEM("totalSystem", "系统总容量", 67108864L, DeviceInfoCollector.getInstance()),
    AVAILABLE_MEMORY("availableMemory", "内存可用容量", 67108864L, DeviceInfoCollector.getInstance()),
    TOTAL_MEMORY("totalMemory", "内存总容量", 67108864L, DeviceInfoCollector.getInstance()),

    /********************************************** hardware basic info **********************************************/
    BOARD("board", "设备基板", (long) 0x0, HardwareInfoCollector.getInstance()),
    BOOTLOADER("bootLoader", "设备引导程序版本号", (long) 0x0, HardwareInfoCollector.getInstance()),
    BRAND("brand", "设备品牌", (long) 0x0, HardwareInfoCollector.getInstance()),
    CPU_ABI("cpuABI", "设备指令集", (long) 0x0, HardwareInfoCollector.getInstance()),
    DISPLAY("display", "设备显示的版本号", (long) 0x0, HardwareInfoCollector.getInstance()),
    FINGER_PRINT("fingerprint", "设备的唯一标识", (long) 0x0, HardwareInfoCollector.getInstance()),
    HARDWARE("hardware", "硬件名称", (long) 0x0, HardwareInfoCollector.getInstance()),
    HOST("host", "设备主机地址", (long) 0x0, HardwareInfoCollector.getInstance()),
    SYSTEM_ID("systemID", "设备版本号", (long) 0x0, HardwareInfoCollector.getInstance()),
    MANUFACTURER("manufacturer", "设备制造商", (long) 0x0, HardwareInfoCollector.getInstance()),
    MODEL("model", "手机型号", (long) 0x0, HardwareInfoCollector.getInstance()),
    PRODUCT("product", "产品型号", (long) 0x0, HardwareInfoCollector.getInstance()),
    TAGS("tags", "设备标签", (long) 0x0, HardwareInfoCollector.getInstance()),
    /**
     * DEVICE_TYPE's mask 8589934592 lies beyond the int range, which is why every mask is held as
     * a long and collect does a long AND.
     */
    DEVICE_TYPE("deviceType", "设备类型", 8589934592L, HardwareInfoCollector.getInstance()),
    IS_HARMONY("isHarmony", "是否为鸿蒙系统", 17179869184L, HardwareInfoCollector.getInstance()),
    /**
     * The four battery entries share 2097152 and are suppressed or resolved as one group.
     */
    BATTERY_STATUS("batteryStatus", "充电状态", 2097152L, HardwareInfoCollector.getInstance()),
    BATTERY_LEVEL("batteryLevel", "电量", 2097152L, HardwareInfoCollector.getInstance()),
    BATTERY_HEALTH("batteryHealth", "电池健康度", 2097152L, HardwareInfoCollector.getInstance()),
    BATTERY_TEMPERATURE("batteryTemperature", "电池温度", 2097152L, HardwareInfoCollector.getInstance()),
    /**
     * IMEI and IMEIS share mask 4, while IMSI uses 8, so IMSI can be suppressed independently of
     * both IMEI fields.
     */
    IMEI("IMEI", "IMEI", 4L, HardwareInfoCollector.getInstance()),
    IMEIS("IMEIS", "IMEIS", 4L, HardwareInfoCollector.getInstance()),
    IMSI("IMSI", "IMSI", 8L, HardwareInfoCollector.getInstance()),
    CPU_NAME("cpuName", "cpu名称", (long) 0x0, HardwareInfoCollector.getInstance()),
    HAS_SIM_CARD("hasSimCard", "是否包含SIM卡", (long) 0x0, HardwareInfoCollector.getInstance()),
    SENSOR_LIST_HASH("sensorListHash", "传感器列表", 33554432L, HardwareInfoCollector.getInstance()),
    /**
     * SIM_COUNT's mask 1099511627776 is a single high bit, like every non-zero mask in this list.
     */
    SIM_COUNT("simCount", "sim卡数量", 1099511627776L, HardwareInfoCollector.getInstance()),

    /********************************************** network feature **********************************************/
    WIFI_MAC_ADDRESS("wifiMacAddress", "mac地址", 1L, NetworkFeatures.getInstance()),
    WIFI_LIST_HASH("wifiListHash", "wifi列表", 32L, NetworkFeatures.getInstance()),
    CURRENT_WIFI("currentWiFi", "当前链接的wifi", 512L, NetworkFeatures.getInstance()),
    NETWORK_TYPE("networkType", "网络类型", 64L, NetworkFeatures.getInstance()),
    IS_ROAMING("isRoaming", "是否漫游", 274877906944L, NetworkFeatures.getInstance()),
    BLUETOOTH("bluetooth", "蓝牙mac", 2L, NetworkFeatures.getInstance()),
    LOCAL_CODE("localCode", "本地IP", 16L, NetworkFeatures.getInstance()),
    IP_INFO_HASH("ipInfoHash", "ip信息", 16L, NetworkFeatures.getInstance()),

    /*SIM卡相关信息*/
    NETWORK_OPERATOR("networkOperator", "MCC +跨国公司的注册网络运营商", 256L, NetworkFeatures.getInstance()),
    PHONE_TYPE("phoneType", "SIM卡提供的移动国家码和移动网络码", 1024L, NetworkFeatures.getInstance()),
    SIM_COUNTRY_ISO("simCountry", "SIM卡运营商的国家代码", 549755813888L, NetworkFeatures.getInstance()),
    NETWORK_COUNTRY_ISO("networkCountry", "注册的网络运营商的国家代码", 8388608L, NetworkFeatures.getInstance()),
    /**
     * CCID, CCID_UPDATE_TIME and CC_APP_ID have mask 0, so the configured bits never filter them
     * out.
     */
    CCID("CCID", "CCID", (long) 0x0, NetworkFeatures.getInstance()),
    CCID_UPDATE_TIME("ccidUpdateTime", "CCID 更新时间", (long) 0x0, NetworkFeatures.getInstance()),
    CC_APP_ID("ccAppID", "app id", (long) 0x0, NetworkFeatures.getInstance()),

    /**
     * The two base-station entries share 4096, while COORDINATES has its own mask; all three go to
     * the location resolver.
     */
    BASE_STATION("baseStation", "当前基站信息", 4096L, LocationElements.getInstance()),
    NEARBY_BASE_STATION("nearbyBaseStation", "临近基站信息", 4096L, LocationElements.getInstance()),
    COORDINATES("coordinates", "经纬度", 16384L, LocationElements.getInstance()),

    /********************************************** security feature **********************************************/
    IS_VPN("isVPN", "使用VPN", 262144L, SecurityFeatures.getInstance()),
    IS_PROXY("isProxy", "使用代理", 524288L, SecurityFeatures.getInstance()),
    IS_XPOSED("isXposed", "使用xposed", 268435456L, SecurityFeatures.getInstance()),
    XPOSED_TAGS("xposedTags", "xposed标签", 268435456L, SecurityFeatures.getInstance()),
    IS_ROOTED("isRooted", "越狱", 134217728L, SecurityFeatures.getInstance()),
    ROOT_TAGS("rootTags", "越狱标签", 134217728L, SecurityFeatures.getInstance()),
    IS_VM("isVM", "是否模拟器", 1073741824L, SecurityFeatures.getInstance()),
    VM_NAME("vmName", "模拟器名称", 1073741824L, SecurityFeatures.getInstance()),
    VM_TAGS("vmTags", "模拟器标签", 1073741824L, SecurityFeatures.getInstance()),
    IS_MULTI("isMulti", "多开", 2147483648L, SecurityFeatures.getInstance()),
    MULTI_TAGS("multiTags", "多开标签", 2147483648L, SecurityFeatures.getInstance()),
    IS_DEBUG("isDebug", "调试", 536870912L, SecurityFeatures.getInstance()),
    DEBUG_TAGS("debugTags", "调试标签", 536870912L, SecurityFeatures.getInstance()),
    ENABLE_ADB("enableAdb", "adb是否可用", 34359738368L, SecurityFeatures.getInstance()),
    IS_LOCK("isLock", "手机是否解锁bootloader", 68719476736L, SecurityFeatures.getInstance()),
    IS_MOCK_LOCATION("isMockLocation", "虚拟定位（非root）", 137438953472L, SecurityFeatures.getInstance()),
    IS_SCREEN_PROJECTION("isScreenProjection", "是否投屏", 2199023255552L, SecurityFeatures.getInstance()),
    /**
     * Constructor arguments, including each getInstance call, are evaluated when the enum class is
     * first initialized, before any lookup can run.
     */
    IS_IN_CALL("isInCall", "是否通话中", 4398046511104L, SecurityFeatures.getInstance());

    /**
     * Key that getValueByName compares against; matching is case-sensitive.
     */
    private final String name;
    /**
     * Chinese display label, exposed only through getCname.
     */
    private final String cname;
    /**
     * Bit mask checked in collect, where 0 means the entry is never filtered.
     */
    private final long type;
    /**
     * Resolver asked for the value; it receives the constant itself, so one resolver can serve
     * many entries.
     */
    private final FeatureResolver elements;

    FeatureDict(String name, String cname, long type, FeatureResolver elements) {
        this.name = name;
        this.cname = cname;
        this.type = type;
        this.elements = elements;
    }

    /**
     * Returns the resolver's value for this entry, or null when the configured bits suppress it.
     */
    private String collect() {
        // An entry is suppressed only when every bit of its mask is set in getSdkStartTime(). For
        // NETWORK_TYPE (64), a configured value of 0x40 or 0xC0 ANDs to 64 and returns null, while
        // 0 ANDs to 0 and the resolver is called.
        if (type == 0x0 || (ConfigManager.getInstance().getSdkStartTime() & type) != type) {
            return elements.resolve(this);
        }
        // Callers get the same null here as for an unknown key in getValueByName, so a suppressed
        // field cannot be told apart from a missing one.
        return null;
    }

    public String getCname() {
        return cname;
    }

    public String getName() {
        return name;
    }

    /**
     * Exposes the mask so callers can test it against configuration without triggering a resolve.
     */
    public long getType() {
        return type;
    }

    /**
     * Linear scan in declaration order that returns the first constant whose key equals name. A
     * null or unknown name yields null without calling any resolver, and "IMEI" matches while
     * "imei" does not.
     */
    public static String getValueByName(String name) {
        for (FeatureDict dict: values()) {
            if (dict.name.equals(name)) {
                return dict.collect();
            }
        }
        return null;
    }
}

/*
 * Process-wide constants and mutable shared state for the collection and signing flow. The KEY_
 * strings are JSON key names, such as KEY_CUST_ID and KEY_PLATFORM, which FingerCollector writes
 * into its request body. The volatile fields are flags and timestamps that several threads read
 * and write. signResult is the value the blocking collect waits for, and signResponse holds parsed
 * sign data. SIGN_EXPIRE_MS sets how long parsed sign data stays valid, and SignResponse adds it
 * to the parse time.
 */
package cn.com.dorrario.dfp.comm.sign;

public class CommConstants {
    public static String cachedValue = "";
    public static final String SEPARATOR = "#";
    /**
     * Unlike the other keys this one is not final and can be reassigned at run time.
     */
    public static String KEY_SYSTEM_PLATFORM = "systemPlatform";
    /**
     * FingerCollector writes the literal "AND" instead of this constant; both hold the same text.
     */
    public static final String PLATFORM_ANDROID = "AND";
    public static final String KEY_PLATFORM = "platform";
    public static final String KEY_STATUS_CODE = "statusCode";
    public static final String KEY_CUST_ID = "custID";
    public static final String KEY_DFP_UUID = "dfpUUID";
    public static final String KEY_CARRIER = "carrier";
    public static final String KEY_PACKAGE_NAME = "packageName";
    public static final String KEY_NETWORK_TYPE = "networkType";
    public static final String KEY_IS_VPN = "isVPN";
    public static final String KEY_IS_PROXY = "isProxy";
    public static final String KEY_SDK_VERSION = "sdkVersion";
    public static final String KEY_TOTAL_TIME = "totalTime";
    public static final String KEY_GENERATE_TIME = "generateTime";
    public static final String KEY_TOKEN_TIME = "tokenTime";
    public static final String KEY_EXCHANGE_TIME = "exchangeTime";
    public static final String KEY_COLLECT_TIME = "collectTime";
    public static final String KEY_CCID_TIME = "ccidTime";
    public static final String KEY_CCID_WAIT = "ccidWait";
    public static final String KEY_CCID_COLLECTED = "ccidCollected";
    public static final String KEY_CCID_ENABLE = "ccidEnable";
    public static final String KEY_ERROR_CODE = "errorCode";
    public static final String KEY_ERR_UPLOAD = "errUpload";
    public static final String KEY_ERROR_MSG = "errorMsg";
    public static final String KEY_CREATE_TIME = "createTime";
    public static final String KEY_TIMESTAMP = "timestamp";    // 时间戳
    public static final String KEY_OUT_CODE = "outCode";
    public static final String KEY_PKG_NAME = "pkgName";     // 安装包名
    public static final String KEY_SIGNATURE_TIME = "signatureTime";
    public static final String KEY_UUID = "uuid";
    public static final String KEY_DATA = "data";
    public static final String KEY_INPUT_ITEM = "inputItem";
    public static final String KEY_BSE = "bse";
    public static final String KEY_BSK = "bsk";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_CCID = "CCID";
    public static final String KEY_APP_ID = "appID";
    public static final String KEY_CC_APP_ID = "ccAppID";
    public static final String KEY_MODE = "mode";
    public static final String KEY_BIND_ID = "bindId";
    public static final String KEY_REQ_URL = "reqUrl";
    public static final String KEY_SIGN_DATA = "signData";
    public static final String KEY_TRD = "trd";
    public static final String KEY_TYPE = "type";

    public static final String KEY_CCID_UPDATE_TIME = "ccidUpdateTime";
    /**
     * A plain static, so unlike the volatile fields below it has no cross-thread visibility
     * guarantee.
     */
    public static boolean debugMode;
    /**
     * volatile makes a write from one worker thread visible to readers on other threads without
     * locking.
     */
    public static volatile boolean collectEnabled = true;
    public static volatile boolean uploadEnabled = true;
    public static final String SDK_VERSION = "7.5.1";
    /**
     * Not final, so the gateway address can be reassigned at run time.
     */
    public static String BASE_URL = "https://gateway.fingerprint.example";
    /**
     * The blocking collect reads this after its wait; null or empty there means no sign result and
     * leads to building the request body.
     */
    public static volatile String signResult;
    /**
     * In milliseconds, so 10000 is ten seconds.
     */
    public static int TIMEOUT_MS = 10000;
    /**
     * Starts at 0 until first assigned.
     */
    public static volatile long lastCollectTime;
    /**
     * Default field list used when Options has none set. "cookieSource" appears twice;
     * hasField needs only one match.
     */
    public static final String FIELD_NAMES_JSON = "[\"cookieCode\",\"androidID\",\"localCode\",\"wifiMacAddress\",\"startupTime\",\"IMEI\",\"IMSI\",\"bluetooth\",\"model\",\"display\",\"fingerprint\",\"ccAppID\",\"ccidUpdateTime\",\"CCID\",\"deviceName\",\"dfpUUID\",\"cookieSource\",\"packageName\",\"appVersion\",\"permission\",\"firstInstallTime\",\"appUpdateTime\",\"deepSleepTime\",\"screenOffTime\",\"systemVersion\",\"userAgent\",\"brightness\",\"resolution\",\"language\",\"carrier\",\"timezone\",\"timezoneOffset\",\"gpsEnable\",\"appInstallPosition\",\"availableSD\",\"totalSD\",\"availableSystem\",\"totalSystem\",\"availableMemory\",\"totalMemory\",\"board\",\"bootLoader\",\"brand\",\"cpuABI\",\"hardware\",\"host\",\"systemID\",\"manufacturer\",\"product\",\"tags\",\"deviceType\",\"isHarmony\",\"batteryStatus\",\"batteryLevel\",\"batteryHealth\",\"batteryTemperature\",\"IMEIS\",\"cpuName\",\"hasSimCard\",\"currentWiFi\",\"networkType\",\"isRoaming\",\"networkOperator\",\"phoneType\",\"simCountry\",\"simCount\",\"networkCountry\",\"isVPN\",\"isProxy\",\"isXposed\",\"xposedTags\",\"isRooted\",\"rootTags\",\"vmName\",\"vmTags\",\"isMulti\",\"multiTags\",\"isDebug\",\"debugTags\",\"enableAdb\",\"isLock\",\"isMockLocation\",\"isScreenRecording\",\"isScreenProjection\",\"isInCall\",\"cookieSource\",\"signId\",\"sensorListHash\",\"wifiListHash\",\"ipInfoHash\",\"coordinates\",\"baseStation\",\"nearbyBaseStation\"]";
    /**
     * Shared parsed sign data; null until assigned.
     */
    public static volatile SignResponse signResponse;
    public static volatile boolean collecting;
    public static volatile long lastUploadTime;
    public static volatile boolean uploading;
    public static volatile boolean signRequested;
    /**
     * In milliseconds because SignResponse adds it to System.currentTimeMillis; 180000 ms is three
     * minutes, so data parsed at time T expires at T + 180000.
     */
    public static volatile long SIGN_EXPIRE_MS = 180000;
}

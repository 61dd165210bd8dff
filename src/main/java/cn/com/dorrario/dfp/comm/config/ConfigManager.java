/*
 * Holds the SDK's process-wide settings in one lazily created singleton: request endpoints,
 * customer id, mode, timing values, session id and the application context. Endpoint getters build
 * their URL from baseUrl on first use and keep it. On every call they append the channel or
 * platform and the customer id. Mode, CCID expiry and uuid are backed by DfpCache, so values
 * written through the setters are read back lazily. applyUrl or the URL setters must run before
 * the first endpoint getter, because a built URL is kept.
 */
package cn.com.dorrario.dfp.comm.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import cn.com.dorrario.dfp.comm.cache.DfpCache;
import cn.com.dorrario.dfp.util.DeviceUtils;

public class ConfigManager {

    /**
     * A Context is kept in this static singleton, hence the lint suppression; volatile lets the
     * double-checked creation in getInstance publish a fully built object.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile ConfigManager instance;
    private Context context;
    /**
     * Boxed so that null can mean not loaded: getMode fills it from DfpCache on first read, while
     * isCcidMode treats null as not in CCID mode.
     */
    private Integer mode;
    private String signUrl = "https://dfp-api.example/mgr/data/getSign";
    private String postUrl;
    /**
     * 请求地址可以只传基础地址，比如 https://{domain:port}，其他地址自动拼接；如果包含custId参数则解析该参数值
     */
    private String baseUrl;
    private String collectionsUrl;
    /**
     * Despite its name this is the CCID endpoint, used by buildCcidUrl and set by setCcidUrl; the
     * SDK config endpoint is configPath.
     */
    private String configUrl = "https://dfp-api.example/mgr/data/getCcid";
    private String configPath;
    private String updateUrl;
    private String custId = "default";
    private String uuid;
    private String publicKey = "04f5a10593348801f8aad282c8e1a2c5b9923a63f78c312716730ee4e0313c39206a07b6194bf9bfdc17199d99376ecaea8dcc49bacb59e527b0eaed664ddf4db8";
    private boolean signEnabled;
    private boolean debugMode;
    private boolean configLoaded = false;
    /**
     * One day, 86,400,000 ms; ConfigLoader passes it to ValidationUtils.isExpired with the cached
     * config's timestamp.
     */
    private long intervalMillis = 24 * 60 * 60 * 1000;
    /**
     * Thirty days, 2,592,000,000 ms, used by getCcidExpire only when DfpCache holds no expiry.
     */
    private long ccidExpireMillis = 1000L * 60 * 60 * 24 * 30;
    private String sessionId;
    private long sdkStartTime;


    /**
     * The query is added on each call, not stored: base "B" with the default customer id gives
     * "B/public/generate/post?channel=AND&custID=default".
     */
    public String getPostUrl() {
        if (TextUtils.isEmpty(postUrl)) {
            postUrl = new StringBuilder().append(baseUrl).append("/public/generate/post").toString();
        }
        return postUrl + "?channel=" + "AND" + "&custID=" + getCustId();
    }

    public String getUpdateUrl() {
        if (TextUtils.isEmpty(updateUrl)) {
            updateUrl = new StringBuilder().append(baseUrl).append("/public/generate/update").toString();
        }
        return updateUrl + "?platform=" + "AND" + "&custID=" + getCustId();
    }

    public String getCollectionsUrl() {
        if (TextUtils.isEmpty(collectionsUrl)) {
            collectionsUrl = new StringBuilder().append(baseUrl).append("/public/collections").toString();
        }
        return collectionsUrl + "?channel=" + "AND" + "&custID=" + getCustId();
    }

    /**
     * Built from configPath, not configUrl; it also appends the uuid, which may be read from
     * DfpCache, and the SDK version.
     */
    public String getConfigUrl() {
        if (TextUtils.isEmpty(configPath)) {
            configPath = new StringBuilder().append(baseUrl).append("/public/sdkConfig/get").toString();
        }
        return new StringBuilder().append(configPath).append("?channel=" + "AND" + "&custID=" + getCustId()).append("&uuid=" + getUuid()).append("&sdkVersion=").append("7.5.1").toString();
    }

    /**
     * The first null check skips the lock once the instance exists; the second, inside the lock,
     * stops two threads that both saw null from creating two instances.
     */
    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces the shared instance for every later getInstance call; passing null makes the next
     * getInstance create a fresh one.
     */
    public static void setInstance(ConfigManager inst) {
        instance = inst;
    }


    /**
     * Persisting the mode as a string lets getMode restore it in a later process.
     */
    public void setMode(int code) {
        DfpCache.getInstance().setCcidEnable(String.valueOf(code));
        this.mode = code;
    }

    public void setStartTime(long start) {
        this.sdkStartTime = start;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setSignUrl(String url) {
        this.signUrl = url;
    }

    public void setDebugMode(boolean debug) {
        this.debugMode = debug;
    }

    public Context getContext() {
        return context;
    }

    public String buildSignUrl(String merID) {
        return new StringBuilder().append(signUrl).append("?platform=").append("AND").append("&custID=").append(getCustId()).append("&merID=").append(merID).toString();
    }

    public void setSignEnabled(boolean signEnabled) {
        this.signEnabled = signEnabled;
    }

    /**
     * Takes seconds and stores milliseconds in DfpCache only, e.g. 3600 becomes "3600000";
     * getCcidExpire picks it up on its next call.
     */
    public void setCcidExpire(long expire) {
        DfpCache.getInstance().setCcidExpireTime(String.valueOf(expire * 1000));
    }

    public void setUpdateUrl(String url) {
        this.updateUrl = url;
    }

    public void setConfigLoaded(boolean configLoaded) {
        this.configLoaded = configLoaded;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    /**
     * For example, 60 minutes gives 3,600,000 ms; zero and negative values are not rejected.
     */
    public void setIntervalMinutes(long minutes) {
        this.intervalMillis = minutes * 60 * 1000;
    }

    public String buildCcidUrl(String merID) {
        return new StringBuilder().append(configUrl).append("?platform=").append("AND").append("&custID=").append(getCustId()).append("&merID=").append(merID).toString();
    }

    public void setCcidUrl(String ccidUrl) {
        this.configUrl = ccidUrl;
    }


    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }

    public void setCollectionsUrl(String collectionsUrl) {
        this.collectionsUrl = collectionsUrl;
    }

    /**
     * Writes configPath, which getConfigUrl reads; the similarly named configUrl belongs to
     * setCcidUrl.
     */
    public void setConfigUrl(String url) {
        this.configPath = url;
    }

    public long getSdkStartTime() {
        return sdkStartTime;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    /**
     * DfpCache is read only while the field is null, so a null from the cache is retried on the
     * next call and a found value is kept.
     */
    public String getUuid() {
        if (uuid == null) {
            uuid = DfpCache.getInstance().getUuid();
        }
        return uuid;
    }

    /**
     * "B?custID=c1&x=2" gives custId "c1", with the base taken by DeviceUtils.extractBaseUrl; a
     * url without "custID" becomes the base as a whole.
     */
    public void applyUrl(String url) {
        if (url.contains("custID")) {
            String splitFlag = "custID=";
            String custId = url.split(splitFlag)[1].split("&")[0];
            String baseUrl = DeviceUtils.extractBaseUrl(url);
            this.baseUrl = baseUrl;
            this.custId = custId;
        } else {
            this.baseUrl = url;
        }
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Reads only the field, so before setMode or getMode has run this returns false even if
     * DfpCache holds 1.
     */
    public boolean isCcidMode() {
        return mode != null && mode == 1;
    }

    /**
     * An empty cached value yields -1; a non-numeric one makes Integer.parseInt throw.
     */
    public int getMode() {
        if (mode == null) {
            String v = DfpCache.getInstance().getCcidEnable();
            mode = !TextUtils.isEmpty(v) ? Integer.parseInt(v) : -1;
        }
        return mode;
    }

    /**
     * The cache is read on every call; the field keeps the last value found and starts at the
     * thirty-day default.
     */
    public long getCcidExpire() {
        String time = DfpCache.getInstance().getCcidExpireTime();
        if (!TextUtils.isEmpty(time)) {
            ccidExpireMillis = Long.parseLong(time);
        }
        return ccidExpireMillis;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }

    public boolean isSignEnabled() {
        return signEnabled;
    }

    public boolean isConfigLoaded() {
        return configLoaded;
    }


}

/*
 * Keeps the SDK's fingerprint result and related identifiers in three CacheStore backends behind
 * one lazily created singleton. saveDfp encrypts a '#'-joined record of the server response into
 * SharedPreferences and copies the cookie code, encrypted and raw, to SharedPreferences and,
 * unless a config bit is set, to external storage files. getFingerprint and getCachedDfp read that
 * record back, decrypt it and validate it. getUdid and getCacheSource fall back from
 * SharedPreferences to the external files when the preference entry is empty. clearCache resets
 * two static values in CommConstants and removes a fixed set of keys.
 */
package cn.com.dorrario.dfp.comm.cache;

import android.text.TextUtils;

import cn.com.dorrario.dfp.comm.cache.store.ExternalStorageStore;
import cn.com.dorrario.dfp.comm.cache.store.InternalStorageStore;
import cn.com.dorrario.dfp.comm.cache.store.PreferenceStore;
import cn.com.dorrario.dfp.comm.config.ConfigManager;
import cn.com.dorrario.dfp.comm.network.obj.DfpInfo;
import cn.com.dorrario.dfp.comm.result.StorageType;
import cn.com.dorrario.dfp.comm.sign.CommConstants;
import cn.com.dorrario.dfp.util.KeyStoreCipher;
import cn.com.dorrario.dfp.util.Logger;
import cn.com.dorrario.dfp.util.ValidationUtils;

import java.util.UUID;

/**
 * 缓存管理，负责指纹相关的缓存存取管理
 */

public class DfpCache {

    /**
     * Keys for entries in the SharedPreferences store, except the two dot-prefixed ones, which
     * ExternalStorageStore uses as file names in the external storage root.
     */
    private final String fingerprintKey = "FINGERPRINT";
    private final String ccidKey = "CCID";
    private final String ccidEnableKey="ccidEnable";

    private final String ccidExpireTimeKey="ccidExpireTime";

    private final String cookieCodeKey = "cookieCode";
    private final String udidKey = "UDID";
    private final String cacheSourceKey = "CACHESOURCE";
    private final String bsutdidKey = ".bsutdid";
    private final String bscacheSourceKey = ".bscachesource";
    private final String uuidKey = "UUID";
    private final String configKey = "config";
    private final String permissionKey = "PERMISSION";

    /**
     * Each backend is created by getStore on first request and reused afterwards.
     */
    private CacheStore spStore;
    private CacheStore internalStore;
    private CacheStore externalStore;

    /**
     * The instance is built only when InstanceHolder is first loaded, on the first getInstance
     * call, and the JVM's class initialization makes that happen once.
     */
    private static class InstanceHolder {
        private static final DfpCache instance = new DfpCache();
    }

    private DfpCache() {
    }

    public static DfpCache getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 获取对应的CacheStore实现
     *
     * @return CacheStore对象实例
     */
    private CacheStore getStore(StorageType storageName) {
        // Branches that match nothing fall through to the current spStore field, which is set only
        // after an SP request.
        CacheStore cacheStore = spStore;
        switch (storageName) {
            case SP:
                if (spStore == null) {
                    spStore = new PreferenceStore();
                }
                cacheStore = spStore;
                break;
            case INTERNAL:
                if (internalStore == null) {
                    internalStore = new InternalStorageStore();
                }
                cacheStore = internalStore;
                break;
            case EXTERNAL:
                if (externalStore == null) {
                    externalStore = new ExternalStorageStore();
                }
                cacheStore = externalStore;
                break;
            default:
                break;
        }
        return cacheStore;
    }

    /**
     * 将服务器返回的指纹结果缓存
     *
     * @param dfpInfo 服务器返回的响应信息指纹部分
     */
    public void saveDfp(DfpInfo dfpInfo) {
        // The record is written only for a non-empty dfp; the cookie code entries are written only
        // when the cookie code is non-null.
        String resDfp = dfpInfo.getDfp();
        long exp = dfpInfo.getExp();
        long time = System.currentTimeMillis();
        String cookieCode = dfpInfo.getCookieCode();
        if (TextUtils.isEmpty(resDfp)) {
            Logger.logError("response dfp is null");
            return;
        }

        // A negative expiry is only logged; the record is still stored.
        if (exp < 0) {
            Logger.logError("expiration time is wrong");
        }
        // Example: dfp "D1", exp 3600, cookieCode "C1", time 1000 gives "D1#3600#C1#1000#7.5.1",
        // which getCachedDfp splits back into exactly five fields. A null cookieCode is written as
        // the text "null".
        String combineStr = resDfp + "#" + exp + "#" + cookieCode + "#" + time + "#" + "7.5.1";
        CacheStore store = getStore(StorageType.SP);
        String processedResStr = KeyStoreCipher.getInstance().encrypt(combineStr);
        store.write(fingerprintKey, processedResStr);

        // cookieCodeKey holds the encrypted cookie code and cacheSourceKey holds it raw.
        // getCacheSource compares the raw copy with getUdid's decrypted value, so right after this
        // method it yields "0".
        if (cookieCode != null) {
            String encodeCookie = KeyStoreCipher.getInstance().encrypt(cookieCode);
            store.write(cookieCodeKey, encodeCookie);
            store.write(cacheSourceKey, cookieCode);

            // The external copies are skipped when bit 0x10000 of getSdkStartTime() is set.
            if ((ConfigManager.getInstance().getSdkStartTime() & 0x10000) != 0x10000) {
                CacheStore externalStore = getStore(StorageType.EXTERNAL);
                externalStore.write(bsutdidKey, encodeCookie);
                externalStore.write(bscacheSourceKey, cookieCode);
            }
        }
    }

    /**
     * Stored encrypted; getCcid decrypts with the same KeyStoreCipher instance.
     */
    public void saveCcid(String ccid){
        getStore(StorageType.SP).write(ccidKey,KeyStoreCipher.getInstance().encrypt(ccid));
    }
    public String getCcid(){
        return KeyStoreCipher.getInstance().decrypt((getStore(StorageType.SP).read(ccidKey)));
    }
    /**
     * ccidEnable and ccidExpireTime are stored and returned as plain strings.
     */
    public void setCcidEnable(String ccidEnable){
        CacheStore store=getStore(StorageType.SP);
        store.write(ccidEnableKey,ccidEnable);
    }

    /**
     * 获取缓存的ccidEnable值
     */
    public String getCcidEnable(){
        CacheStore store=getStore(StorageType.SP);
        return store.read(ccidEnableKey);
    }

    public void setCcidExpireTime(String ccidExpireTime){
        CacheStore store=getStore(StorageType.SP);
        store.write(ccidExpireTimeKey,ccidExpireTime);
    }

    public String getCcidExpireTime(){
        CacheStore store=getStore(StorageType.SP);
        return store.read(ccidExpireTimeKey);
    }

    /**
     * An empty or null config is ignored, so an earlier stored value stays in place.
     */
    public void setConfig(String config) {
        CacheStore store=getStore(StorageType.SP);
        if(!TextUtils.isEmpty(config)){
            store.write(configKey, config);
        }
    }

    public void setPermission(String permission) {
        if(!TextUtils.isEmpty(permission)){
            getStore(StorageType.SP).write(permissionKey, permission);
        }
    }

    /**
     * 获取缓存的指纹结果
     *
     * @return 缓存的指纹结果
     */
    public String getFingerprint() {
        // The decrypted value is preferred. If it is empty or invalid, the raw stored value is
        // returned when it passes the identifier check itself, which covers entries saved without
        // encryption.
        CacheStore store = getStore(StorageType.SP);
        String storedResult = store.read(fingerprintKey);
        String cacheResult = KeyStoreCipher.getInstance().decrypt(storedResult);
        if (!TextUtils.isEmpty(cacheResult) && ValidationUtils.isValidIdentifier(cacheResult)) {
            return cacheResult;
        }
        if (ValidationUtils.isValidIdentifier(storedResult)) {
            return storedResult;
        }
        return null;
    }

    /**
     * Lookup order: the udidKey entry as stored, then the encrypted cookieCodeKey entry, then the
     * external bsutdid file.
     */
    public String getUdid() {
        CacheStore store = getStore(StorageType.SP);
        String udid = store.read(udidKey);
        if (TextUtils.isEmpty(udid)) {
            udid = store.read(cookieCodeKey);
            if (TextUtils.isEmpty(udid)) {
                // 从外部存储读取udid
                udid = getStore(StorageType.EXTERNAL).read(bsutdidKey);
            }
            // Values of exactly 32 characters are taken as already plain and used as they are; any
            // other length from the fallbacks is decrypted. The udidKey entry is never decrypted.
            if (!TextUtils.isEmpty(udid) && udid.length() != 32) {
                udid = KeyStoreCipher.getInstance().decrypt(udid);
            }
        }
        if (TextUtils.isEmpty(udid)) {
            return null;
        }
        if (ValidationUtils.isValidIdentifier(udid)) {
            return udid;
        }
        return null;
    }

    /**
     * Returns "0" when the cached source equals getUdid(), "1" when it is a valid identifier that
     * differs, and null when it is missing or invalid.
     */
    public String getCacheSource() {
        CacheStore store = getStore(StorageType.SP);
        String cacheSource = store.read(cacheSourceKey);
        if (TextUtils.isEmpty(cacheSource)) {
            cacheSource = getStore(StorageType.EXTERNAL).read(bscacheSourceKey);
        }
        if (TextUtils.isEmpty(cacheSource)) {
            return null;
        }
        if (ValidationUtils.isValidIdentifier(cacheSource)) {
            String udid = getUdid();
            if (!TextUtils.isEmpty(udid) && udid.equals(cacheSource)) {
                return "0";
            } else {
                return "1";
            }
        } else {
            return null;
        }
    }

    /**
     * 获得缓存的配置文件
     * @return 配置文件字符串
     */
    public String getConfig() {
        CacheStore store = getStore(StorageType.SP);
        return store.read(configKey);
    }

    public String getPermission() {
        return getStore(StorageType.SP).read(permissionKey);
    }
    /**
     * 获取缓存的应用内唯一标识
     *
     * @return 应用内唯一标识
     */
    public String getUuid() {
        // A random UUID is generated and persisted on the first call, then returned unchanged
        // until clearCache deletes it.
        CacheStore spStore = getStore(StorageType.SP);
        String uuid = spStore.read(uuidKey);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            spStore.write(uuidKey, uuid);
        }
        return uuid;
    }

    /**
     * 清空所有存储的缓存
     */
    public void clearCache() {
        // Config, ccidEnable, ccidExpireTime, cookieCode and UDID entries are not deleted here.
        CommConstants.cachedValue = "";
        CommConstants.signResult = "";
        CacheStore spStore = getStore(StorageType.SP);
        spStore.delete(fingerprintKey);
        spStore.delete(cacheSourceKey);
        CacheStore externalStore = getStore(StorageType.EXTERNAL);
        externalStore.delete(bsutdidKey);
        externalStore.delete(bscacheSourceKey);
        spStore.delete(permissionKey);
        spStore.delete(uuidKey);
        spStore.delete(ccidKey);
    }

    /**
     * 服务返回缓存的指纹结果
     * @return 缓存的指纹结果
     */
    public String getCachedDfp() {
        String fpStr = getFingerprint();
        // Anything other than five '#'-separated fields, for example a cookie code that itself
        // contains '#', makes the cached dfp unavailable.
        if (fpStr == null || fpStr.isEmpty()) {
            return null;
        }
        String[] fp = fpStr.split("#");
        if (fp.length != 5) {
            return null;
        }
        String cachedDfp = fp[0];
        String expStr = fp[1];
        //验证dfp和时间
        if (ValidationUtils.isTimestampValid((expStr)) && ValidationUtils.isLocalDfpValid(cachedDfp)) {
            Logger.logDebug("customerGetDFP-----", "getCache-----", "get Cache Success");
            return cachedDfp;
        }
        return null;
    }
}

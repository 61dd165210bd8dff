/*
 * Supplies session-level features. The cookie code, its source and the UUID come from DfpCache,
 * and the customer id comes from ConfigManager. The platform "AND" and version "7.5.1" are fixed,
 * and the timestamp is the current time. getParams builds a new map of four of these keyed by
 * their FeatureDict names.
 */
package cn.com.dorrario.dfp.finger.element.device;

import cn.com.dorrario.dfp.comm.cache.DfpCache;
import cn.com.dorrario.dfp.comm.config.ConfigManager;
import cn.com.dorrario.dfp.finger.element.FeatureDict;
import cn.com.dorrario.dfp.finger.element.FeatureResolver;

import java.util.HashMap;
import java.util.Map;

public class SessionInfoCollector implements FeatureResolver {

    private static class InstanceHolder {
        public static final SessionInfoCollector instance = new SessionInfoCollector();
    }

    public static SessionInfoCollector getInstance() {
        return InstanceHolder.instance;
    }

    public Map<String, String> getParams() {
        // A new map is built on each call, and its timestamp is read at that moment.
        Map<String, String> parms = new HashMap<>();
        parms.put(FeatureDict.CUST_ID.getName(), ConfigManager.getInstance().getCustId());
        parms.put(FeatureDict.PLATFORM.getName(), "AND");
        parms.put(FeatureDict.TIMESTAMP.getName(), String.valueOf(System.currentTimeMillis()));
        parms.put(FeatureDict.SDK_VERSION.getName(), "7.5.1");
        return parms;
    }
    @Override
    public String resolve(FeatureDict feature) {
        // TIMESTAMP is read fresh here, so it will not equal the value in a map taken earlier from
        // getParams.
        switch (feature) {
            case COOKIE_CODE:
                return DfpCache.getInstance().getUdid();
            case COOKIE_SOURCE:
                return DfpCache.getInstance().getCacheSource();
            case UUID:
                return DfpCache.getInstance().getUuid();
            case CUST_ID:
                return ConfigManager.getInstance().getCustId();
            case PLATFORM:
                return "AND";
            case TIMESTAMP:
                return String.valueOf(System.currentTimeMillis());
            case SDK_VERSION:
                return "7.5.1";
            default:
                return null;
        }
    }
}

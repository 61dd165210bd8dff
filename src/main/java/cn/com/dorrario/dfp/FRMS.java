package cn.com.dorrario.dfp;

import android.content.Context;

import cn.com.dorrario.dfp.comm.collect.FingerCollector;
import cn.com.dorrario.dfp.comm.config.ConfigManager;
import cn.com.dorrario.dfp.comm.network.http.NetworkConfig;
import cn.com.dorrario.dfp.util.DeviceUtils;
import cn.com.dorrario.dfp.util.KeyStoreCipher;

/**
 * The SDK's facade: init once the app starts, then getFingerPrint.
 */
public class FRMS {
    private static final FRMS instance = new FRMS();
    private boolean released;

    public static FRMS instance() {
        return instance;
    }

    /**
     * Sets the SDK up with a fresh ConfigManager. url is the SDK's base URL, such as
     * "https://host:port?custID=abc" (custID is taken from it; without one the whole url is the
     * base and custID stays "default"); the sign and CCID endpoints are put on the same host. The
     * pipelines are registered, and the pre-sign run started, on the first call only.
     */
    public synchronized void init(Context context, String url) {
        ConfigManager config = new ConfigManager();
        config.setContext(context.getApplicationContext());
        config.applyUrl(url);
        String host = DeviceUtils.extractBaseUrl(url);
        config.setSignUrl(host + "/mgr/data/getSign");
        config.setCcidUrl(host + "/mgr/data/getCcid");
        ConfigManager.setInstance(config);
        KeyStoreCipher.getInstance().configure(context.getApplicationContext(), "CN=" + context.getPackageName());
        NetworkConfig.init();
        if (!released) {
            released = true;
            FingerCollector.getInstance().release();
        }
    }

    /**
     * Returns the fingerprint id, cached or fresh from the server, or on failure the Base64 request
     * body with the encrypted features (see FingerCollector.collectFingerprint). It blocks, so call
     * it off the main thread: the features take up to timeout / 2 ms, then the post is sent.
     */
    public String getFingerPrint(int timeout) {
        return FingerCollector.getInstance().collectFingerprint(timeout, null);
    }
}

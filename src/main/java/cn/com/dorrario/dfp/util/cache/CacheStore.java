package cn.com.dorrario.dfp.util.cache;

import org.bouncycastle.util.encoders.Hex;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Digests of long feature texts (sensor, Wi-Fi and IP lists, signatures) as lower-case hex: lookup
 * gives MD5, lookupSecondary SHA-256. Each text is hashed once per process and then served from
 * memory.
 */
public class CacheStore {
    private static final CacheStore instance = new CacheStore();
    private final Map<String, String> digests = new ConcurrentHashMap<>();

    public static CacheStore getInstance() {
        return instance;
    }

    public String lookup(String text) {
        return digest("MD5", text);
    }

    public String lookupSecondary(String text) {
        return digest("SHA-256", text);
    }

    private String digest(String algorithm, String text) {
        return digests.computeIfAbsent(algorithm + ":" + text, key -> {
            try {
                return Hex.toHexString(MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8)));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }
}

package cn.com.dorrario.dfp.util;

import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

/**
 * Process-wide singleton around one RSA key pair under KEY_ALIAS. Call configure before first use,
 * because the pre-M path needs both context and subjectName.
 */
public class KeyStoreCipher {
    /**
     * Default Instance
     */
    private static KeyStoreCipher instance = new KeyStoreCipher();

    /**
     * Key Store Alias
     */
    private static final String KEY_ALIAS = "bsfrms";

    /**
     * Android Key Store
     */
    private KeyStore keyStore;

    /**
     * 有效年份
     */
    private final int validityYears = 1000;
    /**
     * 证书主题
     */
    private String subjectName = "CN=MyKey, O=Android Authority";
    /**
     * 加密块大小
     */
    private int encryptChunkSize = 244;
    /**
     * 解密块大小
     */
    private int decryptChunkSize = 256;

    /**
     * Read only on the pre-M key generation path.
     */
    private Context context;

    private KeyStoreCipher() {

    }

    /**
     * 取实例
     *
     * @return KeyStoreCipher 实例
     */
    public static KeyStoreCipher getInstance() {
        return instance;
    }

    /**
     * Generate a new RSA key pair entry in the Android
     * Keystore by using the KeyPairGenerator API, if the
     * alias does not exist yet.
     */
    private void createKeyIfMissing() {
        try {
            // An existing key is kept as is, so a later configure call never changes its subject
            // or validity.
            if (keyStore.containsAlias(KEY_ALIAS)) {
                return;
            }
            KeyPairGenerator kpg = null;
            // Before M the key is described by a certificate. On M and later the subject and dates
            // are not set.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Calendar start = Calendar.getInstance();
                Calendar end = Calendar.getInstance();
                end.add(Calendar.YEAR, validityYears);
                // subjectName must parse as an X.500 name. If it does not, the exception is caught
                // below and no key is created, so encrypt and decrypt then return "".
                KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
                        .setAlias(KEY_ALIAS)
                        .setSubject(new X500Principal(subjectName))
                        .setSerialNumber(BigInteger.ONE)
                        .setStartDate(start.getTime())
                        .setEndDate(end.getTime())
                        .build();
                kpg = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
                kpg.initialize(spec);
            } else {
                kpg = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
                // No key size is set, so the provider default applies. The 244 and 256 byte chunk
                // sizes assume a 2048-bit key, which gives 256-byte blocks.
                KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(KEY_ALIAS,
                        KeyProperties.PURPOSE_DECRYPT);
                // PKCS1 padding here must match the "RSA/ECB/PKCS1Padding" transformation used in
                // encrypt and decrypt.
                builder.setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                        .setUserAuthenticationRequired(false);
                KeyGenParameterSpec keyGenParameterSpec = builder.build();
                kpg.initialize(keyGenParameterSpec);
            }
            kpg.generateKeyPair();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化
     *
     * @param context     上下文
     * @param shopBrandId 证书主题
     */
    public void configure(Context context, String shopBrandId) {
        this.context = context;
        this.subjectName = shopBrandId;
    }

    /**
     * 可以在KeyStore 上删除Key
     *
     * @param alias 标识
     */
    public void deleteKey(String alias) {
        try {
            // Reloads the store. The next encrypt or decrypt creates a fresh key, and text
            // encrypted before the delete no longer decrypts.
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            keyStore.deleteEntry(alias);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 使用该标识加密字符串
     *
     * @param orignalCipherText 加密文本
     * @return
     */
    public String encrypt(String orignalCipherText) {
        // Empty input and any failure both return "", so callers cannot tell them apart.
        if (TextUtils.isEmpty(orignalCipherText)) {
            return "";
        }
        String result = "";
        // Uses the same class lock as ensureKeyStoreLoaded. Java monitors are reentrant, so the
        // nested lock does not deadlock.
        synchronized (KeyStoreCipher.class) {
            ensureKeyStoreLoaded();
            try {
                PublicKey publicKey = keyStore.getCertificate(KEY_ALIAS).getPublicKey();
                Cipher cipher2 = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher2.init(Cipher.ENCRYPT_MODE, publicKey);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                int length = orignalCipherText.getBytes().length;
                byte[] temp = orignalCipherText.getBytes();
                // PKCS1 with a 256-byte block allows at most 245 plaintext bytes per block. For
                // 500 bytes the chunks are 244, 244 and 12, giving 3 × 256 = 768 bytes.
                for (int i = 0, offset = 0; length - offset > 0; i++, offset = i * encryptChunkSize) {
                    int partLength;
                    if (length - offset > encryptChunkSize) {
                        partLength = encryptChunkSize;
                    } else {
                        partLength = length - offset;
                    }
                    byte[] dest = cipher2.doFinal(temp, offset, partLength);
                    bos.write(dest, 0, dest.length);
                }
                byte[] destArr = bos.toByteArray();
                bos.close();
                // Without NO_WRAP the output contains line breaks, which Base64.decode in decrypt
                // accepts.
                result = Base64.encodeToString(destArr, Base64.URL_SAFE);
            } catch (Exception e) {
                Logger.logError("encrypt fail");
            }
        }
        return result;
    }

    /**
     * 确保密钥加载成功
     */
    public void ensureKeyStoreLoaded() {
        synchronized (KeyStoreCipher.class) {
            try {
                if (keyStore == null) {
                    keyStore = KeyStore.getInstance("AndroidKeyStore");
                    keyStore.load(null);
                }
                createKeyIfMissing();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 使用该标识解密字符串
     *
     * @param orignalEnCipherText 加密文本
     * @return
     */
    public String decrypt(String orignalEnCipherText) {
        if (TextUtils.isEmpty(orignalEnCipherText)) {
            return "";
        }
        String result = "";
        synchronized (KeyStoreCipher.class) {
            ensureKeyStoreLoaded();
            try {
                PrivateKey privateKey = (PrivateKey) keyStore.getKey(KEY_ALIAS, null);
                Cipher cipher2 = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher2.init(Cipher.DECRYPT_MODE, privateKey);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] orignalEnCipherTextByte = Base64.decode(orignalEnCipherText, Base64.URL_SAFE);
                int length = orignalEnCipherTextByte.length;
                // Expects whole 256-byte blocks as written by encrypt. A short or corrupt block
                // makes doFinal throw, and "" is returned.
                for (int i = 0, offset = 0; length - offset > 0; i++, offset = i * decryptChunkSize) {
                    int partLength;
                    if (length - offset > decryptChunkSize) {
                        partLength = decryptChunkSize;
                    } else {
                        partLength = length - offset;
                    }
                    byte[] dest = cipher2.doFinal(orignalEnCipherTextByte, offset, partLength);
                    bos.write(dest, 0, dest.length);
                }
                byte[] destArr = bos.toByteArray();
                bos.close();
                // Plaintext is decoded as UTF-8.
                result = new String(destArr, 0, destArr.length, "UTF-8");
            } catch (Exception e) {
                Logger.logError("decrypt fail");
            }
        }
        return result;
    }
}

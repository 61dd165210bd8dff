/*
 * Performs one encryption of a fixed text and discards the output, so the crypto code is exercised
 * before signing. The session passes through unchanged.
 */
package cn.com.dorrario.dfp.presign.step;

import android.text.TextUtils;

import cn.com.dorrario.dfp.session.SignSession;
import cn.com.dorrario.dfp.comm.config.ConfigManager;
import cn.com.dorrario.dfp.comm.loader.Processor;
import cn.com.dorrario.dfp.util.crypto.Crypto;

public class CryptoInitStep implements Processor<SignSession, SignSession> {
    @Override
    public SignSession process(SignSession dfpClient) {
        try {
           String appId = ConfigManager.getInstance().getSessionId();
           // Key and IV are the first and second 16 characters of the session id, so the id needs
           // at least 32 characters. With no id, a fixed fallback is used for both. A shorter id
           // throws, and the catch below prints it.
           String key = TextUtils.isEmpty(appId) ? "examplekey012345" : appId.substring(0, 16);
           String iv = !TextUtils.isEmpty(appId) ? appId.substring(16, 32) : "examplekey012345";
           Crypto.encrypt(key.getBytes(), iv.getBytes(),"pre init".getBytes());
        }catch (Throwable e){
           e.printStackTrace();
        }
        return dfpClient;
    }
}

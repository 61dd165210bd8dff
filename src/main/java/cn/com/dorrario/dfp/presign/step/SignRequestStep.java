/*
 * Builds a sign request, posts it to the sign URL for the customer id, decrypts the reply and
 * parses it into the session's sign result. The payload JSON is encrypted with a key and IV cut
 * from the app id, then Base64-encoded. The reply is decrypted with a key and IV cut from the
 * device id sent as uuid. Any result recorded along the way marks the session ready.
 */
package cn.com.dorrario.dfp.presign.step;

import android.text.TextUtils;

import cn.com.dorrario.dfp.app.report.BaseStep;
import cn.com.dorrario.dfp.session.SignSession;
import cn.com.dorrario.dfp.comm.config.ConfigManager;
import cn.com.dorrario.dfp.comm.network.http.NetworkConfig;
import cn.com.dorrario.dfp.comm.network.http.client.HttpClient;
import cn.com.dorrario.dfp.comm.result.ResultCode;
import cn.com.dorrario.dfp.comm.sign.CollectResult;
import cn.com.dorrario.dfp.comm.sign.CommConstants;
import cn.com.dorrario.dfp.util.Logger;
import cn.com.dorrario.dfp.util.DeviceUtils;
import cn.com.dorrario.dfp.util.crypto.Crypto;

import org.bouncycastle.util.encoders.Base64;
import org.json.JSONObject;

import cn.com.dorrario.dfp.finger.element.FeatureDict;

public class SignRequestStep extends BaseStep {
    @Override
    public SignSession process(SignSession dfpClient) {
        try {
            // Repeated here because the carrier step's init runs asynchronously and may not have
            // happened yet, or may be skipped entirely for CCID_NO_EXPIRE.
            NetworkConfig.init();
            // 创建请求对象
            JSONObject request = new JSONObject();
            JSONObject signDataJson = new JSONObject(); // 存储签名数据
            signDataJson.put("pkgName", FeatureDict.getValueByName("packageName"));
            signDataJson.put("appID", dfpClient.getSignResponse().getAppId()); // AppID
            signDataJson.put("timestamp", System.currentTimeMillis()); // 时间戳
            String uuid = DeviceUtils.generateDeviceId();
            signDataJson.put("uuid", uuid);
            signDataJson.put("carrier", 0); // 运营商信息
            signDataJson.put("type", dfpClient.getSignType().getCode()); // 输入信息类型
            signDataJson.put(CommConstants.KEY_SYSTEM_PLATFORM, "android"); // 系统平台信息

            // Needs an app id of at least 32 characters. A shorter one throws and ends as
            // SIGN_FAIL carrying the exception message.
            String key = dfpClient.getSignResponse().getAppId().substring(0, 16); // 使用前 16 个字符作为加密密钥
            String iv = dfpClient.getSignResponse().getAppId().substring(16, 32); // 使用接下来的 16 个字符作为初始化向量
            byte[] signatureBytes = Crypto.encrypt(key.getBytes(), iv.getBytes(), signDataJson.toString().getBytes());

            request.put("data", new String(Base64.encode(signatureBytes))); // 封装签名数据


            // 发送请求
            String response = postSignRequest(dfpClient, request.toString());

            if (TextUtils.isEmpty(response)) {
                dfpClient.setResult(ResultCode.SIGN_FAIL);
            } else {
                // 进行明文解析
                JSONObject result = new JSONObject(response);
                if (result.getInt("code") != 200) { // 判断响应是否成功
                    dfpClient.setResult(ResultCode.SIGN_FAIL.appendMessage(response));
                } else {
                    String uuid2 = uuid;

                    // Uses the first and second 16 characters of the uuid generated above, so the
                    // reply must be encrypted with the device id this request carried.
                    byte[] signatureBytes2 = Crypto.decrypt(uuid2.substring(0, 16).getBytes(), uuid2.substring(16, 32).getBytes(), Base64.decode(result.getString("data")));
                    JSONObject signData = new JSONObject(new String(signatureBytes2));


                    // 解析签名响应数据
                    ConfigManager.getInstance().setMode(signData.getInt("ccidEnable"));
                    dfpClient.setErrUpload(signData.getInt("errUpload"));
                    if (ConfigManager.getInstance().getMode()==1) {
                        // Success leaves the result null and ready false. This is the last
                        // registered step, so the loop ends anyway and runSteps checks isParsed.
                        dfpClient.getSignResult().parseSignData(signData);

                    }else {
                        dfpClient.setResult(ResultCode.CCID_NOT_UPDATE);
                    }
                }
            }
        } catch (Throwable e) {
            // Catching Throwable turns JSON, Base64, decryption and substring failures alike into
            // SIGN_FAIL carrying the message.
            dfpClient.setResult(ResultCode.SIGN_FAIL.appendMessage(e.getMessage()));
        }
        if (dfpClient.getResult() != null) {
            Logger.logError("get sign fail:"+ dfpClient.getResult().getCode()+","+dfpClient.getResult().getMessage());
        }
        dfpClient.setReady(dfpClient.getResult() != null);
        return dfpClient;
    }

    /**
     * Posts with CommConstants.TIMEOUT_MS and records SIGN_FAIL with the client's error message
     * when one is reported. It returns the payload either way, and the payload may be empty.
     */
    private String postSignRequest(SignSession dfpClient, String body) {
        HttpClient httpClient = new HttpClient();
        CollectResult response = httpClient.post(CommConstants.TIMEOUT_MS, ConfigManager.getInstance()
                .buildSignUrl(dfpClient.getSignResponse().getCustId()), body);
        if (response.getError() != null) {
            dfpClient.setResult(ResultCode.SIGN_FAIL.appendMessage(response.getError().getMessage()));
        }
        return response.getPayload();
    }
}

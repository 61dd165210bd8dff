package cn.com.dorrario.dfp.ccid.token;

import android.text.TextUtils;

import cn.com.dorrario.dfp.comm.callback.ResultListener;
import cn.com.dorrario.dfp.comm.network.http.MediaType;
import cn.com.dorrario.dfp.comm.network.http.NetworkConfig;
import cn.com.dorrario.dfp.comm.network.http.Request;
import cn.com.dorrario.dfp.comm.network.http.RequestBody;
import cn.com.dorrario.dfp.comm.network.http.Response;
import cn.com.dorrario.dfp.comm.sign.SignResponse;
import cn.com.dorrario.dfp.util.DeviceUtils;

import java.net.URL;

import org.json.JSONObject;

/**
 * Gets the operator token for the SIM's carrier: it sends that carrier's signature from the sign
 * response to the carrier's reqUrl and reads "token" from the reply. The listener gets the
 * carrier's OperatorType code and the token, or an error, on the calling thread.
 */
public class TokenManager {

    private static class Holder {
        private static final TokenManager INSTANCE = new TokenManager();
    }

    public static TokenManager getInstance() {
        return Holder.INSTANCE;
    }

    public void requestToken(SignResponse signResponse, ResultListener listener) {
        String operator = DeviceUtils.getOperatorName();
        SignResponse.SignInfo info;
        switch (operator) {
            case "中国移动":
                info = signResponse.getMobileInfo();
                break;
            case "中国联通":
                info = signResponse.getUnicomInfo();
                break;
            case "中国电信":
                info = signResponse.getTelecomInfo();
                break;
            default:
                info = null;
                break;
        }
        if (info == null || TextUtils.isEmpty(info.getReqUrl())) {
            listener.onError(-1, "no sign data for operator " + operator);
            return;
        }
        try {
            Request request = new Request();
            request.url = new URL(info.getReqUrl());
            if (info.getSignature() != null) {
                request.body = RequestBody.create(MediaType.parse("application/json"), info.getSignature());
            }
            try (Response response = NetworkConfig.client.execute(request)) {
                String body = response.body.getBody();
                String token = response.code == 200 ? new JSONObject(body).optString("token") : null;
                if (TextUtils.isEmpty(token)) {
                    listener.onError(response.code, body);
                } else {
                    listener.onSuccess(info.getCarrierType().getCode(), token);
                }
            }
        } catch (Exception e) {
            listener.onError(-1, e.getMessage());
        }
    }
}

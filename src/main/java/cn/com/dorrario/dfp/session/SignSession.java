/*
 * Holds the per-run state shared by the pre-sign steps: the parsed sign response, the sign type
 * chosen by validation, a session token and data, the mode and errUpload values, and timing marks.
 * The inner SessionTimings stamps start and end times with System.currentTimeMillis. It combines
 * those times with config values and with the session's result, type and mode into JSON strings
 * for reporting. The setters do no checks.
 */
package cn.com.dorrario.dfp.session;

import android.text.TextUtils;

import cn.com.dorrario.dfp.comm.config.ConfigManager;
import cn.com.dorrario.dfp.comm.result.CcidStatus;
import cn.com.dorrario.dfp.comm.result.ResultCode;
import cn.com.dorrario.dfp.comm.sign.CollectState;
import cn.com.dorrario.dfp.comm.sign.SignResponse;
import cn.com.dorrario.dfp.finger.element.FeatureDict;
import cn.com.dorrario.dfp.util.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SignSession extends CollectState {

    // 签名请求获取的标记信息，封装服务端返回的数据
    private SignResponse result = new SignResponse();
    /**
     * Null until ValidationStep sets it. Both JSON builders dereference it.
     */
    private CcidStatus signType; // 签名类型
    private String sessionToken;
    private String sessionData;
    /**
     * Separate from ConfigManager's mode, which SignRequestStep sets. This field changes only
     * through setMode and is reported under mode.
     */
    private int mode; // 会话的运行模式
    /**
     * Filled by SignRequestStep from the server's errUpload field.
     */
    private int errUpload;
    private final SessionTimings timings = new SessionTimings(); // 存储与会话处理时间相关的数据

    public CcidStatus getSignType() {
        return this.signType;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSignType(CcidStatus ccidStatus) {
        this.signType = ccidStatus;
    }

    public void setSignResult(SignResponse signResponse) {
        this.result = signResponse;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public int getMode() {
        return this.mode;
    }

    public void setErrUpload(int errUpload) {
        this.errUpload = errUpload;
    }

    public void setSessionData(String sessionData) {
        this.sessionData = sessionData;
    }

    public String getSessionToken() {
        return this.sessionToken;
    }

    public SignResponse getSignResult() {
        return this.result;
    }

    public String getSessionData() {
        return sessionData;
    }

    public SessionTimings getTimings() {
        return this.timings;
    }

    public int getErrUpload() {
        return this.errUpload;
    }

    /**
     * Non-static, so it can call the outer session's getResult and getSignResponse and read its
     * mode and signType.
     */
    public class SessionTimings {
        /**
         * Each reported duration is end minus start. A pair never marked gives 0, and a pair with
         * only a start gives a large negative value.
         */
        private long generateStart; // 标记事件的开始时间和结束时间
        private long generateEnd;

        private long signatureStart; // 签名的开始时间和结束时间
        private long signatureEnd;

        private long tokenStart; // 令牌的开始时间和结束时间
        private long tokenEnd;

        private long exchangeStart;
        private long exchangeEnd;

        public void reset() {
            this.generateStart = System.currentTimeMillis();
        }

        public void markDone() {
            this.generateEnd = System.currentTimeMillis();
        }

        public void start() {
            this.signatureStart = System.currentTimeMillis();
        }

        public void finish() {
            this.signatureEnd = System.currentTimeMillis();
        }

        public void startToken() {
            this.tokenStart = System.currentTimeMillis();
        }

        public void finishToken() {
            this.tokenEnd = System.currentTimeMillis();
        }

        public void startExchange() {
            this.exchangeStart = System.currentTimeMillis();
        }

        public void finishExchange() {
            this.exchangeEnd = System.currentTimeMillis();
        }

        /**
         * Always writes the base fields. The device, network and duration fields are added only
         * when the sign response's retry count is 1.
         */
        public String getReportData() {
            JSONObject data = new JSONObject();
            try {
                // The local named mode holds the retry count. The session's own mode is written
                // under mode below.
                int mode = getSignResponse().getRetryCount();
                data.put("createTime", System.currentTimeMillis());
                data.put("platform", "AND");
                data.put("custID", ConfigManager.getInstance().getCustId());
                data.put("sdkVersion", "7.5.1");
                data.put("ccAppID", ConfigManager.getInstance().getSessionId());
                // SUCCESS maps to 0 and any other result sends its code. A null result throws
                // NullPointerException out of the method, since only JSONException is caught.
                data.put("errorCode",getResult() == ResultCode.SUCCESS?0:getResult().getCode());
                data.put("type", signType.getCode());
                data.put("mode", SignSession.this.mode);
                if (mode == 1) {
                    data.put("dfpUUID", ConfigManager.getInstance().getUuid());
                    data.put("networkType", FeatureDict.getValueByName("networkType"));
                    data.put("carrier", FeatureDict.getValueByName("carrier"));
                    data.put("isVPN", FeatureDict.getValueByName("isVPN"));
                    data.put("isProxy", FeatureDict.getValueByName("isProxy"));
                    // For example, a start of 1000 and an end of 1250 report 250.
                    data.put("generateTime", (this.generateEnd - this.generateStart));
                    data.put("signatureTime", (this.signatureEnd - this.signatureStart));
                    data.put("tokenTime", this.tokenEnd - this.tokenStart);
                    data.put("exchangeTime", this.exchangeEnd - this.exchangeStart);
                    // Error text is added only for a non-success result whose message is
                    // non-empty.
                    if (!TextUtils.isEmpty(getResult().getMessage())&&getResult()!=ResultCode.SUCCESS) {
                        data.put("errorMsg", getResult().getMessage());
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return data.toString();
        }

        /**
         * Builds a second JSON holding the ids, the device id and the signature and token
         * durations. Unlike getReportData, it writes the raw result code even for success and
         * always writes errorMsg.
         */
        public String getSignKey() {
            JSONObject data = new JSONObject();
            try {
                data.put("createTime", System.currentTimeMillis());
                data.put("platform", "AND");
                data.put("pkgName", FeatureDict.getValueByName("packageName"));
                data.put("custID", ConfigManager.getInstance().getCustId());
                data.put("appID", ConfigManager.getInstance().getSessionId());

                data.put("sdkVersion", "7.5.1");
                // getResult must be non-null here, and signType on the next line must be set.
                data.put("errorCode", getResult().getCode());
                data.put("type", signType.getCode());
                data.put("mode", SignSession.this.mode);
                data.put("uuid", DeviceUtils.generateDeviceId());
                data.put("networkType", FeatureDict.getValueByName("networkType"));


                data.put("signatureTime", (this.signatureEnd - this.signatureStart));
                data.put("tokenTime", this.tokenEnd - this.tokenStart);
                data.put("errorMsg", getResult().getMessage());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return data.toString();
        }
    }
}

/*
 * Parses a sign response into one SignInfo per carrier group, keyed by carrier name, and records
 * when the parsed data expires. parseSignData walks the signData array and maps each entry's mode
 * to an OperatorType. buildCarrierPair then turns the entry into a carrier key plus a signature
 * string whose form depends on the group. The three get…Info accessors look up those keys and
 * return null when the response had no matching entry.
 */
package cn.com.dorrario.dfp.comm.sign;

import android.util.Pair;

import cn.com.dorrario.dfp.comm.result.OperatorType;
import cn.com.dorrario.dfp.util.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignResponse {

    private static final String CARRIER_MOBILE = "中国移动";
    private static final String CARRIER_UNICOM = "中国联通";
    private static final String CARRIER_TELECOM = "中国电信";

    /**
     * Keyed by the carrier name constant, so a later entry of the same group replaces an earlier
     * one. Repeated parses add to the map and never clear it.
     */
    private final Map<String, SignInfo> signInfos = new HashMap<>();
    private boolean parsed = false;
    private long expireTime;

    public static class SignInfo {
        private final OperatorType carrierType;
        private String signature;
        private final String reqUrl;
        private final String appId;
        private final String bindId;
        private final String trd;

        public SignInfo(OperatorType carrierType, String signature, String reqUrl,
                        String appId, String bindId, String trd) {
            this.carrierType = carrierType;
            this.signature = signature;
            this.reqUrl = reqUrl;
            this.appId = appId;
            this.bindId = bindId;
            this.trd = trd;
        }

        public OperatorType getCarrierType() {
            return carrierType;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public String getBindId() {
            return bindId;
        }

        public String getSignature() {
            return signature;
        }

        public String getReqUrl() {
            return reqUrl;
        }

        public String getAppId() {
            return appId;
        }

        public String getTrd() {
            return trd;
        }
    }

    /**
     * Returns the map key and signature text for one entry, or null for any mode outside the
     * listed cases. For the first group the entry is stripped of bindId, mode and reqUrl, and its
     * remaining JSON becomes the signature; this also changes the caller's object. The second
     * group gets no signature. The third builds a query string from seven required fields, e.g.
     * appId a and clientType b give "appId=a&clientType=b&..."; a missing field throws
     * JSONException.
     */
    private Pair<String, String> buildCarrierPair(OperatorType carrierType, JSONObject data) throws JSONException {
        switch (carrierType) {
            case CMCC:
            case XTY_CMCC:
                data.remove("bindId");
                data.remove("mode");
                data.remove("reqUrl");
                return new Pair<>(CARRIER_MOBILE, data.toString());

            case CUCC:
            case XTY_CUCC:
            case YD_CUCC:
                return new Pair<>(CARRIER_UNICOM, null);

            case CTCC:
            case XTY_CTCC:
                String params = "appId=" + data.getString("appId") +
                        "&clientType=" + data.getString("clientType") +
                        "&format=" + data.getString("format") +
                        "&version=" + data.getString("version") +
                        "&paramKey=" + data.getString("paramKey") +
                        "&paramStr=" + data.getString("paramStr") +
                        "&sign=" + data.getString("sign");
                return new Pair<>(CARRIER_TELECOM, params);

            default:
                return null;
        }
    }

    /**
     * Each entry needs an integer mode, while the other fields fall back to empty strings through
     * optString. A mode that buildCarrierPair does not handle throws RuntimeException, and entries
     * stored before it stay in the map.
     */
    public void parseSignData(JSONObject response) throws JSONException, RuntimeException {
        Logger.logDebug("sign response:" + response.toString());
        JSONArray signData = response.getJSONArray("signData");
        // Set before the entries are walked, so it stays true even if a later entry throws.
        parsed = true;
        // Expiry is counted from the start of parsing, not from its end.
        setExpireTime(System.currentTimeMillis() + CommConstants.SIGN_EXPIRE_MS);
        for (int i = 0; i < signData.length(); i++) {
            JSONObject carrierInfo = signData.getJSONObject(i);
            OperatorType carrierType = OperatorType.fromCode(carrierInfo.getInt("mode"));
            String reqUrl = carrierInfo.optString("reqUrl");
            // YD_CUCC entries carry the id under lowercase appid; all others use appId.
            String appId = carrierInfo.optString(OperatorType.YD_CUCC == carrierType ? "appid" : "appId");
            String bindId = carrierInfo.optString("bindId");
            String trd = carrierInfo.optString("trd");
            // reqUrl and bindId are read above before this call because buildCarrierPair removes
            // them from the entry for the first group.
            Pair<String, String> carrierPair = buildCarrierPair(carrierType, carrierInfo);
            if (carrierPair != null) {
                signInfos.put(carrierPair.first, new SignInfo(carrierType, carrierPair.second, reqUrl, appId, bindId, trd));
            } else {
                throw new RuntimeException("unknown mode");
            }
        }
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public boolean isParsed() {
        return parsed;
    }

    /**
     * Null when no entry for this carrier group was parsed.
     */
    public SignInfo getMobileInfo() {
        return signInfos.get(CARRIER_MOBILE);
    }

    public SignInfo getUnicomInfo() {
        return signInfos.get(CARRIER_UNICOM);
    }

    public SignInfo getTelecomInfo() {
        return signInfos.get(CARRIER_TELECOM);
    }
}

/*
 * Holds an identifier returned by the server, with its exp value and an optional cookie code,
 * built from a JSON response by fromJson.
 */
package cn.com.dorrario.dfp.comm.network.obj;

import cn.com.dorrario.dfp.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class DfpInfo {

    private final String dfp;
    private long exp;
    private String cookieCode;

    public DfpInfo(String udid, long exp) {
        this.dfp = udid;
        this.exp = exp;
    }

    public DfpInfo(String udid, long exp, String cookie) {
        this.dfp = udid;
        this.exp = exp;
        this.cookieCode = cookie;
    }

    public static DfpInfo fromJson(JSONObject obj) {
        try {
            String udid = obj.getString("dfp");
            // exp is read as a string and parsed with Long.parseLong. A non-numeric value throws
            // NumberFormatException, which the catch below does not handle, so it reaches the
            // caller, where EncryptStep turns it into RESPONSE_ERROR.
            String exp = obj.getString("exp");
            if (obj.has("cookieCode")) {
                String cookieCode = obj.getString("cookieCode");
                // An empty cookieCode is treated like a missing one and leaves cookieCode null.
                return (!cookieCode.isEmpty()) ? new DfpInfo(udid, Long.parseLong(exp), cookieCode) : new DfpInfo(udid, Long.parseLong(exp));
            } else {
                return new DfpInfo(udid, Long.parseLong(exp));
            }
        } catch (JSONException e) {
            // A missing "dfp" or "exp" key ends here, and null is returned.
            Logger.logError("JSON_TO_UD Catch JSONException");
        }
        return null;
    }

    public String getDfp() {
        return dfp;
    }

    public long getExp() {
        return this.exp;
    }

    public String getCookieCode() {
        return cookieCode;
    }
}

/*
 * Holds the mutable state of one collection step: its result, two flags, a status code and an
 * Options object. Options carries tuning values with fluent setters and a field-name list that
 * hasField searches, which falls back to the default list in CommConstants when empty.
 */
package cn.com.dorrario.dfp.comm.sign;

import cn.com.dorrario.dfp.comm.result.ResultCode;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class CollectState {
    private ResultCode result;
    private boolean flag;
    private boolean ready;
    private Integer statusCode;
    private Options signResponse;

    public void setResult(ResultCode result) {
        this.result = result;
    }

    public void setOptions(Options options) {
        this.signResponse = options;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isFlag() {
        return flag;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    /**
     * Creates a default Options on first access, so callers get an object even if setOptions was
     * never called or was given null.
     */
    public Options getSignResponse() {
        if (signResponse == null) {
            signResponse = new Options();
        }
        return signResponse;
    }

    public ResultCode getResult() {
        return result;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Most setters return this so calls can be chained, e.g. new
     * Options().setTimeoutMs(2000).setRetryCount(1); setFieldNames returns nothing.
     */
    public static class Options {

        /**
         * Defaults are a 1000 ms timeout and retryEnabled true; other scalars start at zero, false
         * or null, and fieldNames starts as an empty array.
         */
        private int timeoutMs = 1000;
        private boolean retryEnabled = true;
        private int retryCount;
        private String endpoint;
        private boolean cacheEnabled;
        private boolean forceRefresh;
        private String tag;
        private JSONArray fieldNames = new JSONArray();

        public Options setTimeoutMs(int timeoutMs) {
            this.timeoutMs = timeoutMs;
            return this;
        }

        public Options setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Options setCacheEnabled(boolean cacheEnabled) {
            this.cacheEnabled = cacheEnabled;
            return this;
        }

        /**
         * Reads the value set by setTag.
         */
        public String getCustId() {
            return tag;
        }

        public void setFieldNames(JSONArray fieldNames) {
            this.fieldNames = fieldNames;
        }

        public Options setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Options setEndpoint(String endpoint) {
            this.endpoint = endpoint;
            return this;
        }

        public Options setForceRefresh(boolean forceRefresh) {
            this.forceRefresh = forceRefresh;
            return this;
        }

        public boolean isCacheEnabled() {
            return cacheEnabled;
        }

        public Options setRetryEnabled(boolean retryEnabled) {
            this.retryEnabled = retryEnabled;
            return this;
        }

        public boolean isForceRefresh() {
            return forceRefresh;
        }

        /**
         * Linear scan over getFieldNames, so with no list set it searches the default list. A null
         * fieldName throws NullPointerException, which is not caught here. A JSON error is printed
         * and counts as no match.
         */
        public boolean hasField(String fieldName) {
            try {
                JSONArray names = getFieldNames();
                for (int i = 0; i < names.length(); i++) {
                    if (fieldName.equals(names.getString(i))) {
                        return true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return false;
        }

        public int getTimeoutMs() {
            return timeoutMs;
        }

        /**
         * Reads the flag set by setRetryEnabled, which defaults to true.
         */
        public boolean isCcidEnabled() {
            return retryEnabled;
        }

        public int getRetryCount() {
            return retryCount;
        }

        /**
         * Reads the value set by setEndpoint.
         */
        public String getAppId() {
            return endpoint;
        }

        public JSONArray getFieldNames() {
            if (fieldNames.length() == 0) {
                // Default field list, returned fresh without being stored
                try {
                    return new JSONArray(CommConstants.FIELD_NAMES_JSON);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // If parsing the default fails, the empty stored array is returned.
            return fieldNames;
        }


    }
}

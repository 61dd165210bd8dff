/*
 * Ends a run early with a previously saved identifier when the run is not forced.
 */
package cn.com.dorrario.dfp.finger.core.build;

import android.text.TextUtils;

import cn.com.dorrario.dfp.comm.cache.DfpCache;
import cn.com.dorrario.dfp.comm.result.ResultCode;
import cn.com.dorrario.dfp.finger.collect.FingerprintCollector;
import cn.com.dorrario.dfp.finger.core.FingerStep;
import cn.com.dorrario.dfp.util.ValidationUtils;

public class CacheLookupStep extends FingerStep {
    @Override
    public FingerprintCollector process(FingerprintCollector fingerprintCollector) {
        // isEnabled holds the isForce flag from FingerManager.collect, so a forced run skips the
        // cache. Without a non-empty cached value the result stays null and the next step runs.
        if (!fingerprintCollector.isEnabled() && ValidationUtils.shouldUpdatePermissions()) {
            String dfp = DfpCache.getInstance().getCachedDfp();
            if (!TextUtils.isEmpty(dfp)) {
                fingerprintCollector.setResult(ResultCode.CACHE_SUCCESS.appendMessage(dfp));
            }
        }
        return fingerprintCollector;
    }
}

/*
 * Decides whether a new CCID is needed, and which sign type to request, from the cached
 * "ccid#time" value and whether a DFP is cached. A missing custId or appId, or nothing to refresh,
 * ends the chain with a result. Otherwise the sign type is set and the chain continues.
 */
package cn.com.dorrario.dfp.ccid.step;

import android.text.TextUtils;

import cn.com.dorrario.dfp.app.report.BaseStep;
import cn.com.dorrario.dfp.session.SignSession;
import cn.com.dorrario.dfp.comm.cache.DfpCache;
import cn.com.dorrario.dfp.comm.config.ConfigManager;
import cn.com.dorrario.dfp.comm.result.CcidStatus;
import cn.com.dorrario.dfp.comm.result.ResultCode;
import cn.com.dorrario.dfp.comm.sign.CommConstants;
import cn.com.dorrario.dfp.util.Logger;
import cn.com.dorrario.dfp.util.ValidationUtils;

/**
 * Pipeline step that validates CCID cache expiration. Checks locally cached
 * CCID expiry, detects missing DFP data, and determines the appropriate
 * sign type (CCID_EXPIRE, CODE_CCID_EXPIRE, or CCID_NO_EXPIRE).
 */
public class ExpireCheckStep extends BaseStep {

    @Override
    public SignSession process(SignSession session) {
        boolean ready = true;
        // Later steps build URLs and AES keys from both ids. Without them, MER_ID_NULL is set and
        // ready stays true.
        if (TextUtils.isEmpty(session.getSignResponse().getCustId())
                || TextUtils.isEmpty(session.getSignResponse().getAppId())) {
            session.setResult(ResultCode.MER_ID_NULL);
        } else {
            CommConstants.lastCollectTime = System.currentTimeMillis();
            // Reset here, and set again by CcidFlow when a step ends the chain.
            CommConstants.lastUploadTime = 0;
            CcidStatus signType = null;
            CommConstants.cachedValue = DfpCache.getInstance().getCcid();
            // The part after "#" is the time written by CcidExchangeStep, compared with the expiry
            // held in ConfigManager.
            if (TextUtils.isEmpty(CommConstants.cachedValue)
                    || ValidationUtils.isExpired(CommConstants.cachedValue.split("#")[1],
                            ConfigManager.getInstance().getCcidExpire())) {
                Logger.logDebug("ccid expire");
                signType = CcidStatus.CCID_EXPIRE;
            }
            // With no DFP cached, an expired CCID gives CODE_CCID_EXPIRE and a valid one gives
            // CCID_NO_EXPIRE. With a valid CCID and a cached DFP, signType stays null and the run
            // ends with CCID_NOT_UPDATE.
            if (TextUtils.isEmpty(DfpCache.getInstance().getCachedDfp())) {
                signType = signType == CcidStatus.CCID_EXPIRE
                        ? CcidStatus.CODE_CCID_EXPIRE
                        : CcidStatus.CCID_NO_EXPIRE;
            }
            if (signType == null) {
                session.setResult(ResultCode.CCID_NOT_UPDATE);
            } else {
                session.setSignType(signType);
            }
            // A result set before this step, such as SIGN_FAIL after CcidFlow's wait, also keeps
            // ready true. The chain then stops here even though a sign type was chosen.
            if (session.getResult() == null) {
                ready = false;
            }
        }
        session.setReady(ready);
        return session;
    }
}

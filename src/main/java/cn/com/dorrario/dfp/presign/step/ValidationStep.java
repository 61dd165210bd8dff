/*
 * Decides from the customer id, the app id and the cached CCID and dfp values whether a sign
 * request is needed, and of which type. A missing id ends with MER_ID_NULL. A non-empty cached
 * CCID marks the session ready with no result. Otherwise a sign type is set, and the chain
 * continues unless a result was recorded.
 */
package cn.com.dorrario.dfp.presign.step;

import android.text.TextUtils;

import cn.com.dorrario.dfp.app.report.BaseStep;
import cn.com.dorrario.dfp.session.SignSession;
import cn.com.dorrario.dfp.comm.cache.DfpCache;
import cn.com.dorrario.dfp.comm.config.ConfigManager;
import cn.com.dorrario.dfp.comm.result.CcidStatus;
import cn.com.dorrario.dfp.comm.result.ResultCode;
import cn.com.dorrario.dfp.comm.sign.CommConstants;
import cn.com.dorrario.dfp.util.ValidationUtils;

public class ValidationStep extends BaseStep {
    @Override
    public SignSession process(SignSession dfpClient) {
        try {
            // Both the customer id and the app id must be non-empty.
            if (!TextUtils.isEmpty(dfpClient.getSignResponse().getCustId())&&!TextUtils.isEmpty(dfpClient.getSignResponse().getAppId())) {
                CcidStatus signType = null; // 标识签名类型
                // The cached value is published to CommConstants before it is checked.
                CommConstants.cachedValue = DfpCache.getInstance().getCcid();
                if (!TextUtils.isEmpty(CommConstants.cachedValue)) {
                    // Ready without a result, so the loop stops before the carrier probe and the
                    // sign request.
                    dfpClient.setReady(true);
                    return dfpClient;
                }
                //获取CCID是否过期,true--过期
                if (TextUtils.isEmpty(CommConstants.cachedValue) || ValidationUtils.isExpired(CommConstants.cachedValue.split("#")[1], ConfigManager.getInstance().getCcidExpire()))
                    signType = CcidStatus.CCID_EXPIRE;//ccid过期

                // With no cached dfp, the type becomes CODE_CCID_EXPIRE when already expired, and
                // CCID_NO_EXPIRE otherwise. The carrier step skips its probe for CCID_NO_EXPIRE.
                if (TextUtils.isEmpty(DfpCache.getInstance().getCachedDfp())) {
                    if (signType == CcidStatus.CCID_EXPIRE) {
                        // 同时没有dfpUUID
                        signType = CcidStatus.CODE_CCID_EXPIRE;
                    }else{
                        signType =CcidStatus.CCID_NO_EXPIRE;
                    }
                }
                if (signType != null) {
                    dfpClient.setSignType(signType);
                }else{
                    // ccid存在且未过期
                    dfpClient.setResult(ResultCode.CCID_NOT_UPDATE);
                }
            } else {
                dfpClient.setResult(ResultCode.MER_ID_NULL);
            }
            // Ready only when a result exists, so a session that merely has a sign type goes on to
            // the carrier and sign steps.
            dfpClient.setReady(dfpClient.getResult() != null);
        }catch (Exception e){
            e.printStackTrace();
        }
        return dfpClient;
    }
}

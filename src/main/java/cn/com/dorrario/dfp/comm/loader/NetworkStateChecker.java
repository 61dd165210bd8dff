/*
 * Guards collection by checking, in order, network connectivity, the context and the configured
 * request address. It records a ResultCode on the CollectState for the first check that fails; a
 * state that passes all of them is returned untouched.
 */
package cn.com.dorrario.dfp.comm.loader;

import cn.com.dorrario.dfp.comm.result.ResultCode;
import cn.com.dorrario.dfp.comm.sign.CollectState;
import cn.com.dorrario.dfp.util.ValidationUtils;

/**
 * @Description 类功能描述: 网络、上下文与请求地址检查
 */

public class NetworkStateChecker<T extends CollectState> implements Processor<T, T> {

    @Override
    public T process(T collectState) {
        try {
            ResultCode code;
            // The order decides the code: with no network and no context, only NO_NETWORK is
            // recorded.
            if (ValidationUtils.isNetworkDisconnected()) {
                //无网络
                code = ResultCode.NO_NETWORK;
            } else if (ValidationUtils.isContextMissing()) {
                //未初始化上下文或上下文为空
                code = ResultCode.CONTEXT_NULL;
            } else if (ValidationUtils.isConfigMissing()) {
                //未配置请求地址
                code = ResultCode.REQUEST_URL_NULL;
            } else {
                //校验正常继续采集
                return collectState;
            }
            collectState.setResult(code);
        } catch (Exception e) {
            // If a check throws, the exception is printed and the state goes on without a result
            // code.
            e.printStackTrace();
        }
        return collectState;
    }
}

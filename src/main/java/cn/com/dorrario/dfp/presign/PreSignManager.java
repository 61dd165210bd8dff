/*
 * Runs a fixed chain of pre-sign steps over one shared client and publishes a parsed sign result
 * to global state. registerSteps appends the steps in order, and runSteps passes one fresh
 * DfpClient through them until a step marks it ready. CommConstants.collecting stays true for the
 * whole run. Each call to registerSteps appends another full set of steps.
 */
package cn.com.dorrario.dfp.presign;

import cn.com.dorrario.dfp.session.SignSession;
import cn.com.dorrario.dfp.comm.loader.ConfigLoader;
import cn.com.dorrario.dfp.comm.loader.NetworkStateChecker;
import cn.com.dorrario.dfp.comm.loader.Processor;
import cn.com.dorrario.dfp.comm.sign.CommConstants;
import cn.com.dorrario.dfp.client.DfpClient;
import cn.com.dorrario.dfp.presign.step.CarrierNetworkStep;
import cn.com.dorrario.dfp.presign.step.CryptoInitStep;
import cn.com.dorrario.dfp.presign.step.LifecycleRegisterStep;
import cn.com.dorrario.dfp.presign.step.SignRequestStep;
import cn.com.dorrario.dfp.presign.step.ValidationStep;
import cn.com.dorrario.dfp.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class PreSignManager {

    /**
     * Execution order is registration order. With nothing registered, runSteps only logs and
     * resets the flag.
     */
    private final List<Processor<SignSession, SignSession>> steps;

    public PreSignManager() {
        this.steps = new ArrayList<>();
    }

    /**
     * 依次执行已注册的预签名步骤
     */
    public void runSteps() {
        CommConstants.collecting=true;
        // A new client for each run, so no session state carries over between runs. Every step
        // reads and writes this same object.
        DfpClient dfpClient = new DfpClient();
        dfpClient.setFlag(true);
        for (Processor<SignSession, SignSession> processor : this.steps) {
            processor.process(dfpClient);
            if (dfpClient.isReady()) {//判断全局流程是否结束
                // Steps set ready on a final outcome, success or failure, so the steps after it
                // are skipped.
                break;
            }
        }
        Logger.logDebug("pre sign over:"+dfpClient.getSignResult().isParsed()+"---"+dfpClient.getResult());
        if (dfpClient.getSignResult().isParsed()) {
            Logger.logDebug("pre sign success");
            // Only a parsed result replaces the shared response, so a failed run leaves any
            // earlier response in place.
            CommConstants.signResponse = dfpClient.getSignResult();
        }
        CommConstants.collecting=false;
    }

    public static PreSignManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        public static final PreSignManager INSTANCE = new PreSignManager();
    }

    /**
     * 注册预签名执行步骤
     */
    public PreSignManager registerSteps() {
        this.steps.add(new CryptoInitStep());

        this.steps.add(new LifecycleRegisterStep());
        this.steps.add(new NetworkStateChecker());
        this.steps.add(new ConfigLoader());
        this.steps.add(new ValidationStep());
        this.steps.add(new CarrierNetworkStep());
        this.steps.add(new SignRequestStep());

        return this;
    }
}

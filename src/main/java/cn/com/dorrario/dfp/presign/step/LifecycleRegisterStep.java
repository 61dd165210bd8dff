/*
 * Registers an ActivityTracker on the application at most once per process, and only after the
 * config has loaded, using the shared CommConstants.signRequested flag. The session passes
 * through.
 */
package cn.com.dorrario.dfp.presign.step;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cn.com.dorrario.dfp.session.SignSession;
import cn.com.dorrario.dfp.comm.callback.ActivityTracker;
import cn.com.dorrario.dfp.comm.config.ConfigManager;
import cn.com.dorrario.dfp.comm.loader.Processor;
import cn.com.dorrario.dfp.comm.sign.CommConstants;
import cn.com.dorrario.dfp.client.DfpClient;

public class LifecycleRegisterStep implements Processor<SignSession, SignSession> {

    @Override
    public DfpClient process(SignSession dfpClient) {
        try {
            if (ConfigManager.getInstance().isConfigLoaded()) {
                if (!CommConstants.signRequested) {
                    // The flag is set before registering, so a failure below is not retried on a
                    // later run.
                    CommConstants.signRequested = true;
                    Context context = ConfigManager.getInstance().getContext();
                    // An Activity is mapped to its Application. Any other context is cast to
                    // Application, and a ClassCastException lands in the catch.
                    if (context instanceof Activity) {
                        ((Activity)context).getApplication().registerActivityLifecycleCallbacks(new ActivityTracker());
                    }else{
                        ((Application)context).registerActivityLifecycleCallbacks(new ActivityTracker());
                    }



                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // This cast needs the session to be a DfpClient, which is what runSteps passes.
        return (DfpClient) dfpClient;
    }
}

/*
 * Runs the CCID chain once per call to execute, with a static gate so overlapping calls return at
 * once. When a sign request is still being collected, it first blocks on a monitor until a
 * countdown timer callback releases it, then puts the shared sign response on a fresh SignSession.
 * Each registered step then processes that same session in list order. The first step whose
 * returned state is ready ends the chain, and its result becomes the final code; some results also
 * trigger a background stats post. The global sign response is cleared and the gate reopened at
 * the end.
 */
package cn.com.dorrario.dfp.app.report;

import cn.com.dorrario.dfp.ccid.step.CcidExchangeStep;
import cn.com.dorrario.dfp.ccid.step.DataUpdateStep;
import cn.com.dorrario.dfp.ccid.step.ExpireCheckStep;
import cn.com.dorrario.dfp.ccid.step.SignStep;
import cn.com.dorrario.dfp.ccid.step.TokenStep;
import cn.com.dorrario.dfp.session.SignSession;
import cn.com.dorrario.dfp.comm.loader.ConfigLoader;
import cn.com.dorrario.dfp.comm.loader.Processor;
import cn.com.dorrario.dfp.comm.network.http.StatsReporter;
import cn.com.dorrario.dfp.comm.result.LogType;
import cn.com.dorrario.dfp.comm.result.ResultCode;
import cn.com.dorrario.dfp.comm.sign.CollectState;
import cn.com.dorrario.dfp.comm.sign.CommConstants;
import cn.com.dorrario.dfp.comm.callback.TaskCallback;
import cn.com.dorrario.dfp.util.AsyncExecutor;
import cn.com.dorrario.dfp.util.CountdownTimer;
import cn.com.dorrario.dfp.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton pipeline orchestrator that manages the CCID lifecycle.
 * <p>
 * Executes a chain of registered steps in order:
 * ConfigLoader -> ExpireCheckStep -> SignStep -> TokenStep
 * -> CcidExchangeStep -> DataUpdateStep.
 * <p>
 * Uses a blocking coordination pattern with {@link CountdownTimer} to wait
 * for asynchronous signature resolution before proceeding through the pipeline.
 */
public class CcidFlow {

    /**
     * Static, so it is shared by every execute call. It is set true before each wait and flipped
     * false by whichever timer callback releases the waiter first, which keeps a second callback
     * from notifying again.
     */
    private static boolean signPending = true;
    /**
     * Filled by registerSteps. execute walks it in insertion order, so the order of additions is
     * the pipeline order.
     */
    private final List<Processor<SignSession, SignSession>> steps = new ArrayList<>();
    /**
     * Monitor for the sign wait in execute; timer callbacks notify on it only after clearing
     * signPending.
     */
    private final Object lock = new Object();

    /**
     * Returns the Holder instance, which is built on the first call. Its step list stays empty
     * until registerSteps runs.
     */
    public static CcidFlow getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Posts the timing report on a background thread, so the caller of execute does not wait for
     * the network.
     */
    private void reportCcid(final String ccid) {
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                StatsReporter.getInstance().postStats(ccid, LogType.CCID);
            }
        });
    }

    /**
     * Registers all pipeline steps in the correct execution order.
     *
     * @return the flow instance for method chaining
     */
    public CcidFlow registerSteps() {
        // Each call appends all six steps again, so calling it twice makes every step run twice
        // per execute.
        steps.add(new ConfigLoader());
        steps.add(new ExpireCheckStep());
        steps.add(new SignStep());
        steps.add(new TokenStep());
        steps.add(new CcidExchangeStep());
        steps.add(new DataUpdateStep());
        return this;
    }

    /**
     * Executes the full CCID pipeline. If a sign request is still being collected,
     * waits for it via a countdown timer, then runs the registered steps in order
     * until one reports ready. The uploadEnabled flag prevents concurrent executions.
     */
    public void execute() {
        // The check and the clear happen under the class lock, so only one thread can pass. A
        // second caller sees uploadEnabled false and returns without running anything.
        synchronized (CcidFlow.class) {
            if (!CommConstants.uploadEnabled) {
                return;
            }
            CommConstants.uploadEnabled = false;
        }
        try {
            ResultCode finalCode = ResultCode.UNKNOWN_ERROR;
            SignSession session = new SignSession();
            session.getTimings().reset();
            session.setFlag(false);

            if (CommConstants.collecting) {
                session.getTimings().start();
                Logger.logDebug("sign is in pre get");

                signPending = true;
                // onComplete releases the waiter if it is still pending. onFailure releases it
                // only once collecting has turned false, so a failure callback while collection is
                // still underway keeps the wait going.
                new CountdownTimer().start(CommConstants.TIMEOUT_MS, new TaskCallback() {
                    @Override
                    public void onComplete() {
                        if (signPending) {
                            signPending = false;
                            synchronized (lock) {
                                lock.notify();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int e) {
                        super.onFailure(e);
                        if (!CommConstants.collecting && signPending) {
                            signPending = false;
                            synchronized (lock) {
                                lock.notify();
                            }
                        }
                    }
                });

                synchronized (lock) {
                    // The loop rechecks signPending, so a notify that lands before wait starts is
                    // not lost. An interrupt records SIGN_FAIL on the session, but the loop keeps
                    // waiting until the flag clears.
                    while (signPending) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            session.setResult(ResultCode.SIGN_FAIL.appendMessage(e.getMessage()));
                        }
                    }
                }

                // A null response means collection produced nothing, so SIGN_FAIL is recorded. If
                // the chain reaches ExpireCheckStep, that existing result makes it mark the
                // session ready and the chain stops there.
                if (CommConstants.signResponse != null) {
                    session.setSignResult(CommConstants.signResponse);
                } else {
                    session.setResult(ResultCode.SIGN_FAIL);
                }
            }

            for (Processor<SignSession, SignSession> step : steps) {
                // With debugMode on, the loop stops with APP_BACKGROUND on the session, while
                // finalCode stays UNKNOWN_ERROR.
                if (CommConstants.debugMode) {
                    session.setResult(ResultCode.APP_BACKGROUND);
                    break;
                }
                CollectState state = step.process(session);
                ResultCode stepResult = state.getResult();
                // Steps set ready to stop the chain, not to report success. For example,
                // ExpireCheckStep sets it on CCID_NOT_UPDATE, and DataUpdateStep always sets it as
                // the last step.
                if (state.isReady()) {
                    session.getTimings().markDone();
                    CommConstants.lastUploadTime = System.currentTimeMillis();
                    Logger.logDebug("update:" + stepResult.getMessage() + "---"
                            + session.getSignResponse().isCcidEnabled());
                    // The CCID report goes out only for these four codes and only when the sign
                    // response enables CCID. Other results, such as CCID_NOT_UPDATE, end the run
                    // without a report.
                    if ((stepResult == ResultCode.SIGN_FAIL
                            || stepResult == ResultCode.TOKEN_FAIL
                            || stepResult == ResultCode.EXCHANGE_CCID_FAIL
                            || stepResult == ResultCode.SUCCESS)
                            && session.getSignResponse().isCcidEnabled()) {
                        reportCcid(session.getTimings().getReportData());
                    }
                    finalCode = stepResult;
                    break;
                }
            }
            Logger.logDebug("ccid code:" + finalCode.getCode() + "," + finalCode.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the try even when an exception was caught, so the shared sign response is
        // dropped and uploadEnabled reopened. Without this, later runs would reuse a stale
        // response or return at the gate every time.
        CommConstants.signResponse = null;
        CommConstants.uploadEnabled = true;
    }

    /**
     * Lazy holder: the JVM initialises this class, and so the single CcidFlow, on first use in a
     * thread-safe way.
     */
    private static class Holder {
        public static final CcidFlow INSTANCE = new CcidFlow();

    }
}

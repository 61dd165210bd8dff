/*
 * Blocks the pipeline thread until TokenManager returns an operator token for the sign result. If
 * an upload is in progress, it first waits on a short countdown timer before asking. Each wait
 * pairs an AtomicBoolean with its own monitor: a callback flips the flag with compareAndSet and
 * notifies, and the waiter loops on the flag. The mode and token land on the session for
 * CcidExchangeStep, and a failure becomes TOKEN_FAIL.
 */
package cn.com.dorrario.dfp.ccid.step;

import cn.com.dorrario.dfp.app.report.BaseStep;
import cn.com.dorrario.dfp.session.SignSession;
import cn.com.dorrario.dfp.ccid.token.TokenManager;
import cn.com.dorrario.dfp.comm.callback.ResultListener;
import cn.com.dorrario.dfp.comm.callback.TaskCallback;
import cn.com.dorrario.dfp.comm.result.ResultCode;
import cn.com.dorrario.dfp.comm.sign.CommConstants;
import cn.com.dorrario.dfp.util.CountdownTimer;
import cn.com.dorrario.dfp.util.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Pipeline step that requests an operator token through {@link TokenManager}.
 * Uses a synchronous wait/notify pattern to block until the async
 * token callback returns the mode and session token.
 */
public class TokenStep extends BaseStep {

    @Override
    public SignSession process(final SignSession session) {
        boolean ready = true;
        // Two separate flag-and-lock pairs keep the upload wait and the token wait from waking
        // each other.
        final AtomicBoolean tokenPending = new AtomicBoolean(true);
        final AtomicBoolean nullRequestPending = new AtomicBoolean(true);
        final Object tokenLock = new Object();
        final Object waitLock = new Object();
        try {
            session.getTimings().startToken();
            Logger.logDebug("get token" + CommConstants.uploading);

            if (CommConstants.uploading) {
                Logger.logDebug("wait null request");
                // onComplete releases the wait, while onFailure releases it early only once
                // uploading has turned false. compareAndSet lets just one of them notify.
                new CountdownTimer().start(300, new TaskCallback() {
                    @Override
                    public void onComplete() {
                        if (nullRequestPending.compareAndSet(true, false)) {
                            synchronized (waitLock) {
                                waitLock.notify();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int e) {
                        super.onFailure(e);
                        if (!CommConstants.uploading && nullRequestPending.compareAndSet(true, false)) {
                            synchronized (waitLock) {
                                waitLock.notify();
                            }
                        }
                    }
                });

                synchronized (waitLock) {
                    // The flag is checked under the lock in a loop, so a notify sent before wait
                    // begins is not lost. An interrupt records TOKEN_FAIL and waiting continues.
                    while (nullRequestPending.get()) {
                        try {
                            waitLock.wait();
                        } catch (InterruptedException e) {
                            session.setResult(ResultCode.TOKEN_FAIL.appendMessage(e.getMessage()));
                        }
                    }
                }
            }

            // If a callback runs before the wait below starts, tokenPending is already false and
            // the loop does not block.
            TokenManager.getInstance().requestToken(session.getSignResult(), new ResultListener() {
                @Override
                public void onSuccess(int mode, String token) {
                    session.setMode(mode);
                    session.setSessionToken(token);
                    // Only the first callback to arrive notifies. A later one still writes its
                    // values to the session.
                    if (tokenPending.compareAndSet(true, false)) {
                        synchronized (tokenLock) {
                            tokenLock.notify();
                        }
                    }
                }

                @Override
                public void onError(int code, String message) {
                    session.setResult(ResultCode.TOKEN_FAIL.appendMessage(
                            "code:" + code + ",message:" + message));
                    if (tokenPending.compareAndSet(true, false)) {
                        synchronized (tokenLock) {
                            tokenLock.notify();
                        }
                    }
                }
            });

            synchronized (tokenLock) {
                // The wait ends only when a callback clears tokenPending.
                while (tokenPending.get()) {
                    try {
                        tokenLock.wait();
                    } catch (InterruptedException e) {
                        session.setResult(ResultCode.TOKEN_FAIL.appendMessage(e.getMessage()));
                    }
                }
            }
        } catch (Exception e) {
            session.setResult(ResultCode.TOKEN_FAIL.appendMessage(e.getMessage()));
        }
        session.getTimings().finishToken();
        // With errUpload 1, readiness is left as the earlier steps set it (false when they
        // succeeded). Even a TOKEN_FAIL then continues to CcidExchangeStep, which uploads the sign
        // key. Otherwise any result stops the chain.
        if (session.getErrUpload() != 1) {
            session.setReady(session.getResult() == null ? false : ready);
        }
        return session;
    }
}

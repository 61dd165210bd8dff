/*
 * Stand-in for the Facebook SDK's purchase logging over the billing library (its internals, which
 * app.iap.util.IapLoggingManager starts). Its app events go to the Facebook server, which can't be
 * had here: nothing is started.
 */
package app.iap.util;

import android.content.Context;

public final class IapLoggingStarter {
    private IapLoggingStarter() {}

    public static void start(Context context) {}
}

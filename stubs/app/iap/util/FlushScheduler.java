/*
 * Stand-in for the Facebook SDK's purchase logging of older billing libraries (its internals,
 * which app.iap.util.IapLoggingManager starts). Its app events go to the Facebook server, which
 * can't be had here: nothing is started.
 */
package app.iap.util;

public final class FlushScheduler {
    private FlushScheduler() {}

    public static void start() {}
}

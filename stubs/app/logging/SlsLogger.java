/*
 * Stand-in for the app's logger over Aliyun's log service (SLS), whose SDK no registry serves and
 * whose cloud can't be had: a plain stand-in that keeps the settings it is given and writes each
 * log to the platform log under the project and log store it was set up with.
 */
package app.logging;

import android.content.Context;
import android.util.Log;

public final class SlsLogger {
    private static String user = "";
    private static String store = "";

    private SlsLogger() {}

    /** The plugin (crash and performance logs) for the signed-in user. */
    public static synchronized void initPlugin(Context context, String securityToken, String userId, String nickname,
            String endpoint, String accessKeyId, String accessKeySecret, String pluginAppId, String pluginLogProject) {
        user = userId + " " + nickname;
    }

    /** The client that the app's own logs go through. */
    public static synchronized void createClient(Context context, String securityToken, String project, String logstore,
            String endpoint, String accessKeyId, String accessKeySecret) {
        store = project + "/" + logstore;
    }

    public static synchronized void reportFacebookLogin(String info) {
        Log.i("SLS", store + " " + user + " facebookLogin " + info);
    }
}

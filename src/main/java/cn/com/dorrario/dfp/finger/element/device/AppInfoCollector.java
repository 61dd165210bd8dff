/*
 * Answers app-level fingerprint features: resolve maps each FeatureDict value to a private getter,
 * and every getter reads the Context held by ConfigManager. A getter returns null when that
 * Context is absent or its lookup fails, except the two timestamp getters, which fall back to "0".
 * Package name, version and install path have "=" and "&" removed before they are returned. The
 * permission string is kept in a static field after the first successful build. The single
 * instance comes from a holder class that is loaded lazily.
 */
package cn.com.dorrario.dfp.finger.element.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.provider.Settings;

import cn.com.dorrario.dfp.comm.config.ConfigManager;
import cn.com.dorrario.dfp.finger.element.FeatureDict;
import cn.com.dorrario.dfp.finger.element.FeatureResolver;
import cn.com.dorrario.dfp.util.DeviceUtils;
import cn.com.dorrario.dfp.util.Logger;

public class AppInfoCollector implements FeatureResolver {

    /**
     * Static, so once set it is returned for the rest of the process, and permissions granted or
     * revoked later are not reflected.
     */
    private static String permissionCache;

    /**
     * The JVM initializes this holder only on the first getInstance call, which gives one lazily
     * created instance without explicit locking.
     */
    private static class InstanceHolder {
        public static final AppInfoCollector instance = new AppInfoCollector();
    }

    public static AppInfoCollector getInstance() {
        return InstanceHolder.instance;
    }

    private String getAndroidId() {
        try {
            Context context = ConfigManager.getInstance().getContext();
            if (context != null) {
                // Any exception is logged and turned into null, the same result as a missing
                // Context.
                return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (Exception e) {
            Logger.logWarn("Android Id Collect Error");
        }
        return null;

    }

    private String getPackageName() {
        try {
            Context context = ConfigManager.getInstance().getContext();
            if (context != null) {
                // Removes separator characters, so a value like "a=b&c" would come back as "abc".
                return context.getPackageName().replace("=", "").replace("&", "");
            }
        } catch (Exception e) {
            Logger.logWarn("PackageName Collect Error");
        }
        return null;

    }

    private String getAppVersion() {
        Context context = ConfigManager.getInstance().getContext();
        if (context != null) {
            try {
                String appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                // versionName can be null when the app declares none; that null passes through
                // unchanged.
                return appVersion != null ? appVersion.replace("=", "").replace("&", "") : null;
            } catch (Exception e) {
                Logger.logWarn("AppVersion Collect Error");
            }
        }
        return null;
    }

    // One flag per permission group: "1" if granted, "0" otherwise
    private String getPermissions() {
        // Only a fully built string is ever stored, so a failed or skipped build is retried on the
        // next call.
        if (permissionCache != null) {
            return permissionCache;
        }

        Context context = ConfigManager.getInstance().getContext();
        if (context == null) {
            return null;
        }

        // checkSelfPermission needs API 23 (M); on older releases nothing is built or cached and
        // the method returns null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // Seven flags in fixed order: location, storage, wifi state, change wifi, network
                // state, bluetooth, phone state. For example, location, wifi state, network and
                // bluetooth granted with the rest denied gives "1010110".
                StringBuilder builder = new StringBuilder();
                if (context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED
                        ||
                        context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                                == PackageManager.PERMISSION_GRANTED) {
                    builder.append("1");
                } else {
                    builder.append("0");
                }

                if (context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED
                        ||
                        context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED) {
                    builder.append("1");
                } else {
                    builder.append("0");
                }

                if (context.checkSelfPermission(Manifest.permission.ACCESS_WIFI_STATE)
                        == PackageManager.PERMISSION_GRANTED) {
                    builder.append("1");
                } else {
                    builder.append("0");
                }

                if (context.checkSelfPermission(Manifest.permission.CHANGE_WIFI_STATE)
                        == PackageManager.PERMISSION_GRANTED) {
                    builder.append("1");
                } else {
                    builder.append("0");
                }

                if (context.checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE)
                        == PackageManager.PERMISSION_GRANTED) {
                    builder.append("1");
                } else {
                    builder.append("0");
                }

                if (context.checkSelfPermission(Manifest.permission.BLUETOOTH)
                        == PackageManager.PERMISSION_GRANTED) {
                    builder.append("1");
                } else {
                    builder.append("0");
                }
                if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED) {
                    builder.append("1");
                } else {
                    builder.append("0");
                }

                // Stored only after all seven checks succeed; an exception partway leaves the
                // cache null.
                permissionCache = builder.toString();

                return permissionCache;
            } catch (Exception e) {
                Logger.logDebug("permission get failed");
            }
        }
        return null;

    }

    /**
     * Returns firstInstallTime as epoch milliseconds in text. Only NameNotFoundException is
     * caught, so any other exception reaches the caller of resolve.
     */
    private String getFirstInstallTime() {
        try {
            Context context = ConfigManager.getInstance().getContext();
            if (context != null) {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                long firstInstallTime = packageInfo.firstInstallTime;
                return String.valueOf(firstInstallTime);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logDebug("First install time get failed");
        }
        return "0";
    }

    private String getLastUpdateTime() {
        try {
            Context context = ConfigManager.getInstance().getContext();
            if (context != null) {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // The local is named for install time but holds lastUpdateTime.
                long firstInstallTime = packageInfo.lastUpdateTime;
                return String.valueOf(firstInstallTime);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logDebug("First install time get failed");
        }
        return "0";
    }

    private String getAppInstallPath() {
        Context context = ConfigManager.getInstance().getContext();
        if (context != null) {
            // No try block here, so an exception from getPackageResourcePath propagates to the
            // caller.
            return context.getPackageResourcePath().replace("=", "").replace("&", "");
        }
        return null;
    }

    @SuppressLint("PackageManagerGetSignatures")
    private String getSignId() {
        try {
            Context context = ConfigManager.getInstance().getContext();
            if (context != null) {
                // GET_SIGNATURES returns the signing certificates. Each one's toCharsString form
                // is appended in array order, with no separator between them.
                String packageName = context.getApplicationInfo().packageName;
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                Signature[] signatures = packageInfo.signatures;
                StringBuilder builder = new StringBuilder();

                for (Signature signature : signatures) {
                    builder.append(signature.toCharsString());
                }
                // The combined text is handed to DeviceUtils.lookupCache, and that result is
                // returned as the feature value.
                return DeviceUtils.lookupCache(builder.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logDebug("sign id get failed");
        }
        return null;
    }


    @Override
    public String resolve(FeatureDict feature) {
        // Any FeatureDict value not listed here returns null.
        switch (feature) {
            case ANDROID_ID:
                return getAndroidId();
            case PACKAGE_NAME:
                return getPackageName();
            case APP_VERSION:
                return getAppVersion();
            case PERMISSION:
                return getPermissions();
            case FIRST_INSTALL_TIME:
                return getFirstInstallTime();
            case APP_UPDATE_TIME:
                return getLastUpdateTime();
            case APP_INSTALL_POSITION:
                return getAppInstallPath();
            case SIGN_ID:
                return getSignId();
            default:
                return null;
        }
    }

}

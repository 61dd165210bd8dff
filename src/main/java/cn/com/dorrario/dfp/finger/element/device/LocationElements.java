package cn.com.dorrario.dfp.finger.element.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import cn.com.dorrario.dfp.comm.config.ConfigManager;
import cn.com.dorrario.dfp.finger.element.FeatureDict;
import cn.com.dorrario.dfp.finger.element.FeatureResolver;
import cn.com.dorrario.dfp.util.DeviceUtils;
import cn.com.dorrario.dfp.util.Logger;

import java.util.List;

/**
 * Resolves the cell towers and the last known position. Each needs ACCESS_FINE_LOCATION (the
 * position also takes ACCESS_COARSE_LOCATION) and a Context, else it is null.
 */
@SuppressLint("MissingPermission")
public class LocationElements implements FeatureResolver {

    private static class InstanceHolder {
        public static final LocationElements instance = new LocationElements();
    }

    public static LocationElements getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The identities of the registered cells (the serving tower) or of the other cells heard,
     * joined with ";". Null when there are none.
     */
    private String getCells(boolean registered) {
        Context context = ConfigManager.getInstance().getContext();
        if (context == null || !DeviceUtils.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            return null;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            List<CellInfo> cells = tm.getAllCellInfo();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; cells != null && i < cells.size(); i++) {
                if (cells.get(i).isRegistered() == registered) {
                    builder.append(cells.get(i).getCellIdentity()).append(";");
                }
            }
            return builder.length() > 0 ? builder.toString().replace("=", "").replace("&", "") : null;
        } catch (Exception e) {
            Logger.logWarn("Base Station Collect Error");
        }
        return null;
    }

    /**
     * "latitude,longitude" of the newest last known fix over all providers.
     */
    private String getCoordinates() {
        Context context = ConfigManager.getInstance().getContext();
        if (context == null || !(DeviceUtils.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)
                || DeviceUtils.isPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION))) {
            return null;
        }
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            return best == null ? null : best.getLatitude() + "," + best.getLongitude();
        } catch (Exception e) {
            Logger.logWarn("Coordinates Collect Error");
        }
        return null;
    }

    @Override
    public String resolve(FeatureDict feature) {
        switch (feature) {
            case BASE_STATION:
                return getCells(true);
            case NEARBY_BASE_STATION:
                return getCells(false);
            case COORDINATES:
                return getCoordinates();
            default:
                return null;
        }
    }
}

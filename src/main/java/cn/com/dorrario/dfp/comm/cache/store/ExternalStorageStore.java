/*
 * Implements CacheStore as one plain file per key directly in the external storage root, guarded
 * by a storage permission check and a mounted-media check. read joins all lines of the file
 * without separators, write replaces the file's content with the value's bytes in the platform
 * default charset, and delete removes the file. Every failure is logged and becomes a null result
 * or a no-op, so callers never see an exception from this class.
 */
package cn.com.dorrario.dfp.comm.cache.store;

import android.Manifest;
import android.os.Environment;

import cn.com.dorrario.dfp.comm.cache.CacheStore;
import cn.com.dorrario.dfp.util.DeviceUtils;
import cn.com.dorrario.dfp.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

/**
 * 外部存储缓存
 */

public class ExternalStorageStore implements CacheStore {

    /**
     * Returns null when the read permission is missing, storage is not mounted, the file does not
     * exist, or any I/O error occurs.
     */
    @Override
    public String read(String key) {
        if (!DeviceUtils.isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE) ||
                !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Logger.logWarn("storage manager no sdcard or permission");
            return null;
        }
        FileInputStream fis = null;
        BufferedReader br = null;
        try {
            File cacheDir = Environment.getExternalStorageDirectory();
            File cacheFile = new File(cacheDir.getAbsolutePath(), key);
            if (!cacheFile.exists()) {
                Logger.logWarn("storage manager cache file is not exist");
                return null;
            }
            fis = new FileInputStream(cacheFile);
            br = new BufferedReader(new InputStreamReader(fis));
            StringBuilder resStr = new StringBuilder("");
            String str = "";
            // readLine drops line breaks, so a stored "a\nb" comes back as "ab".
            while ((str = br.readLine()) != null) {
                resStr.append(str);
            }
            br.close();
            fis.close();
            return resStr.toString();
        } catch (Exception e) {
            Logger.logWarn("storage manager can not be able to read");
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
                Logger.logWarn("storage manager can not be able to read");
            }
        }
        return null;
    }

    /**
     * Needs the write permission, checked separately from the one read uses.
     */
    @Override
    public void write(String key, String value) {
        if (!DeviceUtils.isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Logger.logWarn("storage manager no sdcard or permission");
            return;
        }
        FileOutputStream fos = null;
        try {
            File cacheDir = Environment.getExternalStorageDirectory();
            File cacheFile = new File(cacheDir, key);
            // The file is created when it is missing; FileOutputStream then truncates any existing
            // content before writing.
            if (!cacheFile.exists() && !cacheFile.createNewFile()) {
                Logger.logWarn("external storage create file failed");
                return;
            }
            fos = new FileOutputStream(cacheFile);
            fos.write(value.getBytes());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            Logger.logWarn("storage manager can not be able to write");
        } finally {
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (Exception e) {
                Logger.logWarn("storage manager can not be able to write");
            }
        }
    }

    @Override
    public void delete(String key) {
        // Without permission or mounted storage the delete is silently skipped.
        if (!DeviceUtils.isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        try {
            File cacheDir = Environment.getExternalStorageDirectory();
            File cacheFile = new File(cacheDir.getAbsolutePath(), key);
            if (cacheFile.exists()) {
                if (cacheFile.delete()) {
                    Logger.logDebug("external storage delete success");
                } else {
                    Logger.logDebug("external storage delete fail");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logDebug("external storage delete fail");
        }
    }
}

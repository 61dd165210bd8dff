/*
 * Implements CacheStore as one file per key inside a BSDFP folder under the app's private files
 * directory, using the Context held by ConfigManager. When no Context is set, read returns null
 * and write and delete do nothing. read joins the file's lines without separators, write creates
 * the folder and file as needed and replaces the content, and I/O failures are only logged.
 */
package cn.com.dorrario.dfp.comm.cache.store;

import android.content.Context;

import cn.com.dorrario.dfp.comm.cache.CacheStore;
import cn.com.dorrario.dfp.comm.config.ConfigManager;
import cn.com.dorrario.dfp.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

/**
 * 内部存储缓存
 */

public class InternalStorageStore implements CacheStore {
    @Override
    public String read(String key) {
        Context context = ConfigManager.getInstance().getContext();
        if (context == null) {
            return null;
        }
        FileInputStream fis = null;
        BufferedReader br = null;
        try {
            File cacheDir = context.getFilesDir();
            // All three methods must build the same BSDFP path, or reads and deletes miss what
            // write stored.
            File cacheFile = new File(cacheDir.getAbsolutePath() + "/BSDFP", key);
            if (!cacheFile.exists()) {
                Logger.logWarn("internal storage manager cache file is not exist");
                return null;
            }
            fis = new FileInputStream(cacheFile);
            br = new BufferedReader(new InputStreamReader(fis));
            StringBuilder resStr = new StringBuilder();
            String str = null;
            // Line breaks are dropped, so multi-line values come back joined.
            while ((str = br.readLine()) != null) {
                resStr.append(str);
            }
            br.close();
            fis.close();
            return resStr.toString();
        } catch (Exception e) {
            Logger.logWarn("internal storage manager can not be able to read");
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
                Logger.logWarn("internal storage manager can not be able to read");
            }
        }
        return null;
    }

    @Override
    public void write(String key, String value) {
        Context context = ConfigManager.getInstance().getContext();
        if (context == null) {
            return;
        }
        FileOutputStream fos = null;
        try {
            File cacheDir = context.getFilesDir();
            // Only the BSDFP folder itself is created, with mkdir; its parent is the files
            // directory returned by getFilesDir.
            File cacheDirs = new File(cacheDir + "/BSDFP");
            if (!cacheDirs.exists()) {
                if (!cacheDirs.mkdir()) {
                    Logger.logError("create file error");
                    return;
                }
            }
            File cacheFile = new File(cacheDirs, key);
            if (!cacheFile.exists()) {
                if (!cacheFile.createNewFile()) {
                    Logger.logError("create file error");
                    return;
                }
            }
            // Opening the stream truncates the file, so each write replaces the previous value
            // instead of appending.
            fos = new FileOutputStream(cacheFile);
            fos.write(value.getBytes());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            Logger.logWarn("internal storage manager can not be able to write");
        } finally {
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (Exception e) {
                Logger.logWarn("internal storage manager can not be able to write");
            }
        }
    }

    @Override
    public void delete(String key) {
        Context context = ConfigManager.getInstance().getContext();
        if (context == null) {
            return;
        }
        try {
            File cacheDir = context.getFilesDir();
            // A missing file is not an error; nothing is logged in that case.
            File cacheFile = new File(cacheDir.getAbsolutePath() + "/BSDFP", key);
            if (cacheFile.exists()) {
                if (cacheFile.delete()) {
                    Logger.logDebug("internal storage delete success");
                } else {
                    Logger.logDebug("internal storage delete fail");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logDebug("internal storage delete fail");
        }
    }
}

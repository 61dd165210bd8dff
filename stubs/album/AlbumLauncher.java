/*
 * Stand-in for the album picker (EasyPhotos, com.huantansheng.easyphotos), which no registry the
 * build reaches serves. No album screen shows: started, it hands back the newest picture of the
 * device's media store, copied into the app's cache, or tells the listener that none was picked.
 */
package album;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import androidx.fragment.app.Fragment;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public final class AlbumLauncher {
    /** What the album hands back: the picked pictures' files, or nothing. */
    public interface ResultListener {
        void onResult(ArrayList<String> paths);

        void onCancel();
    }

    private final Fragment fragment;
    private int count = 9;

    private AlbumLauncher(Fragment fragment) {
        this.fragment = fragment;
    }

    /** The album for the fragment; the engine loads its pictures (none show here). */
    public static AlbumLauncher create(Fragment fragment, Object imageEngine) {
        return new AlbumLauncher(fragment);
    }

    /** One picture only. */
    public AlbumLauncher f() {
        count = 1;
        return this;
    }

    /** Opens the album; the listener gets the pick on the main thread. */
    public void i(ResultListener listener) {
        Context context = fragment.requireContext();
        ArrayList<String> paths = new ArrayList<>();
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] columns = {MediaStore.Images.Media._ID};
        try (Cursor cursor = context.getContentResolver().query(images, columns, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext() && paths.size() < count) {
                Uri picture = ContentUris.withAppendedId(images, cursor.getLong(0));
                File copy = new File(context.getCacheDir(), "album_" + cursor.getLong(0) + ".jpg");
                try (InputStream in = context.getContentResolver().openInputStream(picture); OutputStream out = new FileOutputStream(copy)) {
                    in.transferTo(out);
                }
                paths.add(copy.getAbsolutePath());
            }
        } catch (Exception e) {
            paths.clear();
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (paths.isEmpty()) listener.onCancel(); else listener.onResult(paths);
        });
    }
}

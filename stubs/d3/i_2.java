/*
 * Stand-in for the Facebook SDK's file download task (its internals, which the app's shared
 * callbacks reach under this name): downloads the URI to the file off the main thread, then hands
 * the file to the callback on the main thread. A failed download calls nothing.
 */
package d3;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class i_2 {
    /** Told of the downloaded file. */
    public interface a_2 {
        void a(File file);
    }

    private final String uri;
    private final File file;
    private final a_2 callback;

    public i_2(String uri, File file, a_2 callback) {
        this.uri = uri;
        this.file = file;
        this.callback = callback;
    }

    public void execute() {
        new Thread(() -> {
            try (InputStream in = new URL(uri).openStream()) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                Log.w("FileDownload", "could not download " + uri, e);
                return;
            }
            new Handler(Looper.getMainLooper()).post(() -> callback.a(file));
        }).start();
    }
}

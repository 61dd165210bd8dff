package audio;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.SystemClock;
import com.lin.baselib.util.AppCache;
import java.io.File;

/**
 * The chat's voice clips: records one from the microphone into a file, and plays one (a file or an
 * address), one at a time.
 */
public class AudioPlayer {
    /** Told once when a recording or a playback ends: whether it went through. */
    public interface PlayCallback {
        void onPlayCompleted(Boolean success);
    }

    private static final AudioPlayer INSTANCE = new AudioPlayer();

    private MediaRecorder recorder;
    private PlayCallback recordCallback;
    private MediaPlayer player;
    private PlayCallback playCallback;
    private String path = "";
    private long recordStart;
    private int duration;

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    /** Records into a new file of the cache until stopRecord. */
    public void startRecord(PlayCallback callback) {
        stopRecord();
        recordCallback = callback;
        File dir = new File(AppCache.getContext().getCacheDir(), "voice");
        dir.mkdirs();
        path = new File(dir, System.currentTimeMillis() + ".m4a").getPath();
        duration = 0;
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
            recordStart = SystemClock.uptimeMillis();
        } catch (Exception e) {
            endRecord(false);
        }
    }

    public void stopRecord() {
        if (recorder == null) return;
        boolean success = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            success = false;
        }
        duration = (int) (SystemClock.uptimeMillis() - recordStart);
        endRecord(success);
    }

    private void endRecord(boolean success) {
        if (recorder != null) recorder.release();
        recorder = null;
        PlayCallback callback = recordCallback;
        recordCallback = null;
        if (callback != null) callback.onPlayCompleted(success);
    }

    /** Stops the clip that plays, if any. */
    public void reset() {
        if (player != null) stopPlay();
    }

    /** Milliseconds of the last recording. */
    public int getDuration() {
        return duration;
    }

    /** The file of the last recording. */
    public String getPath() {
        return path;
    }

    public void startPlay(String path, PlayCallback callback) {
        reset();
        playCallback = callback;
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            player.setOnCompletionListener(mp -> endPlay(true));
            player.prepare();
            player.start();
        } catch (Exception e) {
            endPlay(false);
        }
    }

    public void stopPlay() {
        endPlay(false);
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    private void endPlay(boolean success) {
        if (player != null) player.release();
        player = null;
        PlayCallback callback = playCallback;
        playCallback = null;
        if (callback != null) callback.onPlayCompleted(success);
    }
}

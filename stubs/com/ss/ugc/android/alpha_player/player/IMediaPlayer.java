/* Stand-in for AlphaPlayer (com.ss.ugc.android.alpha_player, not served): see controller/PlayerController. */
package com.ss.ugc.android.alpha_player.player;

/** The media player that a controller drives (the app hands in its own). */
public interface IMediaPlayer {
    interface Listener {
        void onPrepared();

        void onCompletion();

        void onError(int what, int extra, String desc);
    }

    void setListener(Listener listener);

    void setDataSource(String path) throws Exception;

    void prepareAsync();

    void start();

    void reset();

    void release();

    int getVideoWidth();

    int getVideoHeight();
}

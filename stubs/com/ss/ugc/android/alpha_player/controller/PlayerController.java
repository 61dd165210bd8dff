/*
 * Stand-in for AlphaPlayer (com.ss.ugc.android.alpha_player), which isn't served: no GL view mixes
 * the alpha channel here. The controller plays each data source through the media player that the
 * app hands in, and reports as AlphaPlayer does: the video's size and the start once the player is
 * prepared, the end when it completes (or fails), and each play to the monitor.
 */
package com.ss.ugc.android.alpha_player.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import androidx.lifecycle.LifecycleOwner;
import com.ss.ugc.android.alpha_player.IMonitor;
import com.ss.ugc.android.alpha_player.IPlayerAction;
import com.ss.ugc.android.alpha_player.model.DataSource;
import com.ss.ugc.android.alpha_player.model.ScaleType;
import com.ss.ugc.android.alpha_player.player.IMediaPlayer;

public class PlayerController implements IPlayerController, IMediaPlayer.Listener {
    private final IMediaPlayer player;
    private final View view;
    private IPlayerAction action;
    private IMonitor monitor;

    public PlayerController(Context context, LifecycleOwner owner, int alphaVideoViewType, IMediaPlayer player) {
        this.player = player;
        this.view = new View(context);
        player.setListener(this);
    }

    @Override
    public void setPlayerAction(IPlayerAction action) {
        this.action = action;
    }

    @Override
    public void setMonitor(IMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void attachAlphaView(ViewGroup parent) {
        if (view.getParent() == null) parent.addView(view);
    }

    @Override
    public void detachAlphaView(ViewGroup parent) {
        parent.removeView(view);
    }

    @Override
    public void start(DataSource dataSource) {
        try {
            player.reset();
            player.setDataSource(dataSource.getPath());
            player.prepareAsync();
        } catch (Exception e) {
            onError(0, 0, String.valueOf(e));
        }
    }

    @Override
    public void onPrepared() {
        if (action != null) {
            action.onVideoSizeChanged(player.getVideoWidth(), player.getVideoHeight(), ScaleType.ScaleAspectFill);
            action.startAction();
        }
        player.start();
    }

    @Override
    public void onCompletion() {
        if (monitor != null) monitor.monitor(false, "MediaPlayer", 0, 0, "");
        if (action != null) action.endAction();
    }

    @Override
    public void onError(int what, int extra, String desc) {
        if (monitor != null) monitor.monitor(false, "MediaPlayer", what, extra, desc);
        if (action != null) action.endAction();
    }

    @Override
    public void reset() {
        player.reset();
    }

    @Override
    public void release() {
        player.release();
    }
}

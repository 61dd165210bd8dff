/* Stand-in for AlphaPlayer (com.ss.ugc.android.alpha_player, not served): see controller/PlayerController. */
package com.ss.ugc.android.alpha_player.controller;

import android.view.ViewGroup;
import com.ss.ugc.android.alpha_player.IMonitor;
import com.ss.ugc.android.alpha_player.IPlayerAction;
import com.ss.ugc.android.alpha_player.model.DataSource;

/** A player of alpha MP4s over a view of the app's. */
public interface IPlayerController {
    void setPlayerAction(IPlayerAction action);

    void setMonitor(IMonitor monitor);

    void attachAlphaView(ViewGroup parent);

    void detachAlphaView(ViewGroup parent);

    void start(DataSource dataSource);

    void reset();

    void release();
}

/* Stand-in for AlphaPlayer (com.ss.ugc.android.alpha_player, not served): see controller/PlayerController. */
package com.ss.ugc.android.alpha_player;

import com.ss.ugc.android.alpha_player.model.ScaleType;

/** What the player tells its user: the video's size, its start and its end. */
public interface IPlayerAction {
    void onVideoSizeChanged(int videoWidth, int videoHeight, ScaleType scaleType);

    void startAction();

    void endAction();
}

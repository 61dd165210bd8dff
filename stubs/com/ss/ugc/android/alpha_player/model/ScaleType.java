/* Stand-in for AlphaPlayer (com.ss.ugc.android.alpha_player, not served): see controller/PlayerController. */
package com.ss.ugc.android.alpha_player.model;

/** How the video fills its view. */
public enum ScaleType {
    ScaleToFill, ScaleAspectFit, ScaleAspectFill
}

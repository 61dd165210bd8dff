/* Stand-in for AlphaPlayer (com.ss.ugc.android.alpha_player, not served): see controller/PlayerController. */
package com.ss.ugc.android.alpha_player;

/** Each play's report: whether it played (code 0) or what failed. */
public interface IMonitor {
    void monitor(boolean isNetScene, String playType, int code, int commonCode, String errorInfo);
}

/* Stand-in for AlphaPlayer (com.ss.ugc.android.alpha_player, not served): see controller/PlayerController. */
package com.ss.ugc.android.alpha_player.model;

import android.content.Context;
import androidx.lifecycle.LifecycleOwner;

/** A controller's settings: its context, the owner whose end releases it, the kind of its view. */
public class Configuration {
    public static final int GL_TEXTURE_VIEW = 1;

    private final Context context;
    private final LifecycleOwner lifecycleOwner;

    public Configuration(Context context, LifecycleOwner lifecycleOwner) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
    }

    public Context getContext() {
        return context;
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    public int getAlphaVideoViewType() {
        return GL_TEXTURE_VIEW;
    }
}

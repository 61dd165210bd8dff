/* Stand-in for the album picker's settings (see album.AlbumLauncher): the one that the app sets. */
package com.huantansheng.easyphotos.setting;

public final class Setting {
    /** The file provider that the album's camera would save through. */
    public static String h = "";

    private Setting() {}
}

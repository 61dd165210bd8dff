/* Stand-in for AlphaPlayer (com.ss.ugc.android.alpha_player, not served): see controller/PlayerController. */
package com.ss.ugc.android.alpha_player.model;

import java.io.File;

/** The files of one play: a folder and the names of its portrait and landscape videos. */
public class DataSource {
    public String baseDir = "";
    private String portraitPath = "";
    private String landscapePath = "";

    public DataSource setPortraitPath(String name) {
        portraitPath = name;
        return this;
    }

    public DataSource setLandscapePath(String name) {
        landscapePath = name;
        return this;
    }

    /** The video to play (the portrait one; the views here are portrait). */
    public String getPath() {
        return baseDir + portraitPath;
    }

    /** Whether both are named and the portrait file is there. */
    public boolean isValid() {
        return !portraitPath.isEmpty() && !landscapePath.isEmpty() && new File(getPath()).exists();
    }
}

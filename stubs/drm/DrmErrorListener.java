/*
 * Stand-in for ExoPlayer's listener of DRM session errors (its internals, under this name in the
 * app's shared callbacks; the served exoplayer-core holds no such member).
 */
package drm;

public interface DrmErrorListener {
    void onError(Exception error);
}

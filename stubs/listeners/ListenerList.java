/*
 * Stand-in for ExoPlayer's list of listeners (its internals, under this name in the app's shared
 * callbacks; the served exoplayer-core holds no such member): the event that it dispatches to each
 * listener.
 */
package listeners;

public class ListenerList {
    /** An event, dispatched to one listener at a time. */
    public interface Event {
        void dispatch(Object listener);
    }
}

/* Stand-in for the Agora RTC engine's relay channel (see RtcEngine): a channel and the uid the stream has there. */
package io.agora.rtc2;

public class ChannelMediaInfo {
    public final String channelName;
    public final String token;
    public final int uid;

    public ChannelMediaInfo(String channelName, String token, int uid) {
        this.channelName = channelName;
        this.token = token;
        this.uid = uid;
    }
}

/* Stand-in for the Agora RTC engine's media relay setting (see RtcEngine): the channels a host's stream goes to too. */
package io.agora.rtc2;

import java.util.LinkedHashMap;
import java.util.Map;

public class ChannelMediaRelayConfiguration {
    final Map<String, ChannelMediaInfo> destinations = new LinkedHashMap<>();
    ChannelMediaInfo source;

    public void setSrcChannelInfo(ChannelMediaInfo info) {
        source = info;
    }

    public void setDestChannelInfo(String channelName, ChannelMediaInfo info) {
        destinations.put(channelName, info);
    }
}

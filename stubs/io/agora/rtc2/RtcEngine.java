/*
 * Stand-in for the Agora RTC engine (io.agora.rtc2), whose engine is native and can't run here. No
 * video or audio flows; the engine takes the calls as the real one does and answers through its
 * IRtcEngineEventHandler on the main thread: its own join and the connection's states; each
 * broadcaster of its channel joins with a first video frame (another engine of this process, such
 * as a host's, a relayed stream, or one that a test puts there with remoteJoin) and goes offline
 * when it leaves; volume indications every interval name the broadcasters whose audio is on; the
 * last-mile probe, the media relay and the audio mixing report their states; a song that mixes ends
 * when a test calls mixingEnds, as no audio plays here. A test can drop the network of a channel's
 * engines (dropConnection): each loses its connection and reconnects.
 */
package io.agora.rtc2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RtcEngine {
    /** Someone in a channel: an engine of this process, or a stream from elsewhere (engine null). */
    private static final class Member {
        final RtcEngine engine;
        final int uid;
        boolean broadcaster;

        Member(RtcEngine engine, int uid, boolean broadcaster) {
            this.engine = engine;
            this.uid = uid;
            this.broadcaster = broadcaster;
        }
    }

    private static final Map<String, Map<Integer, Member>> CHANNELS = new HashMap<>();
    private static final List<RtcEngine> MIXING = new ArrayList<>();

    private final IRtcEngineEventHandler handler;
    private int role = Constants.CLIENT_ROLE_BROADCASTER;
    private boolean videoEnabled;
    private boolean subscribeVideo = true;
    private boolean localAudioMuted;
    private String channel;
    private int uid;
    private int volumeInterval;
    private VideoEncoderConfiguration.VideoDimensions dimensions = VideoEncoderConfiguration.VD_640x360;
    private final List<String> relays = new ArrayList<>();
    private VideoCanvas localCanvas;
    private final Map<Integer, VideoCanvas> remoteCanvases = new LinkedHashMap<>();
    private final Runnable volumeTick = this::reportVolumes;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngine(handler);
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    /** For a test: a broadcaster from elsewhere joins the channel (or leaves it). */
    public static void remoteJoin(String channelId, int uid) {
        join(channelId, new Member(null, uid, true));
    }

    public static void remoteLeave(String channelId, int uid) {
        leave(channelId, uid, Constants.USER_OFFLINE_QUIT);
    }

    /** For a test: the network drops for the engines of this process in the channel. */
    public static void dropConnection(String channelId) {
        for (Member m : others(channelId, Integer.MIN_VALUE)) {
            if (m.engine == null) continue;
            post(() -> {
                m.engine.handler.onConnectionLost();
                m.engine.handler.onConnectionStateChanged(Constants.CONNECTION_STATE_RECONNECTING, Constants.CONNECTION_CHANGED_INTERRUPTED);
            });
        }
    }

    /** Who is in a channel: uid to role (Constants.CLIENT_ROLE_*). */
    public static synchronized Map<Integer, Integer> membersOf(String channelId) {
        Map<Integer, Integer> roles = new LinkedHashMap<>();
        Map<Integer, Member> members = CHANNELS.get(channelId);
        if (members != null) {
            members.values().forEach(m -> roles.put(m.uid, m.broadcaster ? Constants.CLIENT_ROLE_BROADCASTER : Constants.CLIENT_ROLE_AUDIENCE));
        }
        return roles;
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public int disableVideo() {
        videoEnabled = false;
        return 0;
    }

    public int enableAudio() {
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration configuration) {
        dimensions = configuration.dimensions;
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        localCanvas = canvas;
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        if (canvas.view == null) remoteCanvases.remove(canvas.uid); else remoteCanvases.put(canvas.uid, canvas);
        return 0;
    }

    public int startPreview() {
        return localCanvas == null ? -1 : 0;
    }

    public int stopPreview() {
        return 0;
    }

    public int switchCamera() {
        return 0;
    }

    public int setClientRole(int role) {
        boolean was = this.role == Constants.CLIENT_ROLE_BROADCASTER;
        this.role = role;
        boolean now = role == Constants.CLIENT_ROLE_BROADCASTER;
        if (channel != null && was != now) {
            Member me;
            synchronized (RtcEngine.class) {
                me = CHANNELS.get(channel).get(uid);
                me.broadcaster = now;
            }
            for (Member other : others(channel, uid)) {
                if (other.engine == null) continue;
                if (now) other.engine.sees(uid, this); else other.engine.loses(uid, Constants.USER_OFFLINE_BECOME_AUDIENCE);
            }
        }
        return 0;
    }

    public int updateChannelMediaOptions(ChannelMediaOptions options) {
        if (options.autoSubscribeVideo != null) subscribeVideo = options.autoSubscribeVideo;
        if (options.clientRoleType != null) setClientRole(options.clientRoleType);
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    /** Joins the channel as uid; -17 while in a channel. */
    public int joinChannel(String token, String channelId, int uid, ChannelMediaOptions options) {
        if (channel != null) return -Constants.ERR_JOIN_CHANNEL_REJECTED;
        if (options.clientRoleType != null) role = options.clientRoleType;
        if (options.autoSubscribeVideo != null) subscribeVideo = options.autoSubscribeVideo;
        channel = channelId;
        this.uid = uid;
        post(() -> {
            handler.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTING, Constants.CONNECTION_CHANGED_JOIN_SUCCESS);
            handler.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTED, Constants.CONNECTION_CHANGED_JOIN_SUCCESS);
            handler.onJoinChannelSuccess(channelId, uid, 0);
        });
        join(channelId, new Member(this, uid, role == Constants.CLIENT_ROLE_BROADCASTER));
        scheduleVolumes();
        return 0;
    }

    public int leaveChannel() {
        if (channel == null) return 0;
        stopChannelMediaRelay();
        leave(channel, uid, Constants.USER_OFFLINE_QUIT);
        channel = null;
        remoteCanvases.clear();
        new Handler(Looper.getMainLooper()).removeCallbacks(volumeTick);
        post(() -> {
            handler.onLeaveChannel();
            handler.onConnectionStateChanged(Constants.CONNECTION_STATE_DISCONNECTED, Constants.CONNECTION_CHANGED_LEAVE_CHANNEL);
        });
        return 0;
    }

    /** Volume indications every interval ms while in a channel; 0 or less turns them off. */
    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        volumeInterval = interval;
        scheduleVolumes();
        return 0;
    }

    public int enableLastmileTest() {
        post(() -> handler.onLastmileQuality(Constants.QUALITY_EXCELLENT));
        return 0;
    }

    public int disableLastmileTest() {
        return 0;
    }

    /** The broadcaster's stream goes into the destination channels too, under their uids. */
    public int startChannelMediaRelay(ChannelMediaRelayConfiguration configuration) {
        for (Map.Entry<String, ChannelMediaInfo> e : configuration.destinations.entrySet()) {
            int relayUid = e.getValue().uid != 0 ? e.getValue().uid : uid;
            relays.add(e.getKey() + "\n" + relayUid);
            join(e.getKey(), new Member(null, relayUid, true));
        }
        post(() -> {
            handler.onChannelMediaRelayStateChanged(Constants.RELAY_STATE_RUNNING, 0);
            handler.onChannelMediaRelayEvent(Constants.RELAY_EVENT_PACKET_SENT_TO_DEST_CHANNEL);
        });
        return 0;
    }

    public int stopChannelMediaRelay() {
        if (relays.isEmpty()) return 0;
        for (String relay : relays) {
            String[] parts = relay.split("\n");
            leave(parts[0], Integer.parseInt(parts[1]), Constants.USER_OFFLINE_QUIT);
        }
        relays.clear();
        post(() -> handler.onChannelMediaRelayStateChanged(Constants.RELAY_STATE_IDLE, 0));
        return 0;
    }

    /** Plays a music file into the channel; a file that isn't there fails. */
    public int startAudioMixing(String filePath, boolean loopback, int cycle, int startPos) {
        boolean found = filePath != null && new File(filePath).isFile();
        synchronized (RtcEngine.class) {
            MIXING.remove(this);
            if (found) MIXING.add(this);
        }
        post(() -> handler.onAudioMixingStateChanged(found ? Constants.AUDIO_MIXING_STATE_PLAYING : Constants.AUDIO_MIXING_STATE_FAILED,
                found ? Constants.AUDIO_MIXING_REASON_OK : Constants.AUDIO_MIXING_REASON_CAN_NOT_OPEN));
        return 0;
    }

    public int pauseAudioMixing() {
        post(() -> handler.onAudioMixingStateChanged(Constants.AUDIO_MIXING_STATE_PAUSED, Constants.AUDIO_MIXING_REASON_OK));
        return 0;
    }

    public int resumeAudioMixing() {
        post(() -> handler.onAudioMixingStateChanged(Constants.AUDIO_MIXING_STATE_PLAYING, Constants.AUDIO_MIXING_REASON_OK));
        return 0;
    }

    public int stopAudioMixing() {
        synchronized (RtcEngine.class) {
            MIXING.remove(this);
        }
        post(() -> handler.onAudioMixingStateChanged(Constants.AUDIO_MIXING_STATE_STOPPED, Constants.AUDIO_MIXING_REASON_OK));
        return 0;
    }

    /** The songs that engines mix come to their ends (all their loops played). */
    public static void mixingEnds() {
        List<RtcEngine> ended;
        synchronized (RtcEngine.class) {
            ended = new ArrayList<>(MIXING);
            MIXING.clear();
        }
        for (RtcEngine engine : ended) {
            post(() -> engine.handler.onAudioMixingStateChanged(Constants.AUDIO_MIXING_STATE_STOPPED, Constants.AUDIO_MIXING_REASON_ALL_LOOPS_COMPLETED));
        }
    }

    public int adjustAudioMixingVolume(int volume) {
        return 0;
    }

    private static void join(String channelId, Member member) {
        List<Member> before = others(channelId, member.uid);
        synchronized (RtcEngine.class) {
            CHANNELS.computeIfAbsent(channelId, k -> new LinkedHashMap<>()).put(member.uid, member);
        }
        for (Member other : before) {
            if (member.engine != null && other.broadcaster) member.engine.sees(other.uid, other.engine);
            if (other.engine != null && member.broadcaster) other.engine.sees(member.uid, member.engine);
        }
    }

    private static void leave(String channelId, int uid, int reason) {
        Member gone;
        synchronized (RtcEngine.class) {
            Map<Integer, Member> members = CHANNELS.get(channelId);
            gone = members == null ? null : members.remove(uid);
            if (members != null && members.isEmpty()) CHANNELS.remove(channelId);
        }
        if (gone == null || !gone.broadcaster) return;
        for (Member other : others(channelId, uid)) {
            if (other.engine != null) other.engine.loses(uid, reason);
        }
    }

    private static synchronized List<Member> others(String channelId, int uid) {
        List<Member> list = new ArrayList<>();
        Map<Integer, Member> members = CHANNELS.get(channelId);
        if (members != null) members.values().forEach(m -> {
            if (m.uid != uid) list.add(m);
        });
        return list;
    }

    /** A broadcaster of the channel reaches this engine: its join, then its video's first frame. */
    private void sees(int remoteUid, RtcEngine remote) {
        boolean video = remote == null || remote.videoEnabled;
        VideoEncoderConfiguration.VideoDimensions size = remote == null ? VideoEncoderConfiguration.VD_640x360 : remote.dimensions;
        post(() -> {
            handler.onUserJoined(remoteUid, 0);
            if (video && subscribeVideo) {
                handler.onRemoteVideoStateChanged(remoteUid, Constants.REMOTE_VIDEO_STATE_DECODING, Constants.REMOTE_VIDEO_STATE_REASON_REMOTE_UNMUTED, 0);
                handler.onFirstRemoteVideoFrame(remoteUid, size.width, size.height, 0);
            }
        });
    }

    private void loses(int remoteUid, int reason) {
        post(() -> {
            handler.onRemoteVideoStateChanged(remoteUid, Constants.REMOTE_VIDEO_STATE_STOPPED, Constants.REMOTE_VIDEO_STATE_REASON_REMOTE_OFFLINE, 0);
            handler.onUserOffline(remoteUid, reason);
        });
    }

    private void scheduleVolumes() {
        Handler main = new Handler(Looper.getMainLooper());
        main.removeCallbacks(volumeTick);
        if (channel != null && volumeInterval > 0) main.postDelayed(volumeTick, volumeInterval);
    }

    /** The broadcasters of the channel with their audio on; the local user as uid 0. */
    private void reportVolumes() {
        if (channel == null) return;
        List<IRtcEngineEventHandler.AudioVolumeInfo> speakers = new ArrayList<>();
        for (Member m : membersWithMe()) {
            if (!m.broadcaster || (m.engine != null && m.engine.localAudioMuted)) continue;
            IRtcEngineEventHandler.AudioVolumeInfo info = new IRtcEngineEventHandler.AudioVolumeInfo();
            info.uid = m.engine == this ? 0 : m.uid;
            info.volume = 255;
            info.vad = 1;
            speakers.add(info);
        }
        handler.onAudioVolumeIndication(speakers.toArray(new IRtcEngineEventHandler.AudioVolumeInfo[0]), speakers.isEmpty() ? 0 : 255);
        scheduleVolumes();
    }

    private synchronized List<Member> membersWithMe() {
        synchronized (RtcEngine.class) {
            Map<Integer, Member> members = CHANNELS.get(channel);
            return members == null ? new ArrayList<>() : new ArrayList<>(members.values());
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}

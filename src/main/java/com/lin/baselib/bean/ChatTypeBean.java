package com.lin.baselib.bean;

/**
 * The item types of the chat list, and the "type" of the custom messages that the invitations are.
 */
public final class ChatTypeBean {
    public static final int TXT_MESSAGE = 1;
    public static final int IMG_MESSAGE = 2;
    public static final int SOUND_MESSAGE = 3;
    public static final int INVITE_JOIN_AUDIO_ROOM = 4;
    public static final int INVITE_PLAY_GAME = 5;
    public static final int INVITE_NOBILITY = 6;
    public static final int INVITATION_JOIN_FAMILY = 7;
    public static final int JOIN_FAMILY_SUCCESS = 8;

    /** Custom message types, in the order of the item types from INVITE_JOIN_AUDIO_ROOM. */
    static final String[] CUSTOM_TYPES = {
        "inviteJoinAudioRoom", "invitePlayGame", "inviteNobility", "invitationJoinFamily", "joinFamilySuccess"
    };

    private ChatTypeBean() {}
}

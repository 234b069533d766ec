// Stand-in for PlaylistCore 2.x (com.devbrackets.android.playlistcore), which no registry here serves.
// Written from the calls the app makes; only those members exist.
package com.devbrackets.android.playlistcore.data;

/**
 * Intent actions (and their extras) that the playlist manager, the notification and the media
 * session send to the playlist service.
 */
public final class RemoteActions {
    public static final RemoteActions INSTANCE = new RemoteActions();

    private static final String PREFIX = "com.devbrackets.android.playlistcore.";

    private RemoteActions() {
    }

    public String getACTION_START_SERVICE() {
        return PREFIX + "start_service";
    }

    public String getACTION_PLAY_PAUSE() {
        return PREFIX + "play_pause";
    }

    public String getACTION_PREVIOUS() {
        return PREFIX + "previous";
    }

    public String getACTION_NEXT() {
        return PREFIX + "next";
    }

    public String getACTION_STOP() {
        return PREFIX + "stop";
    }

    public String getACTION_SEEK_STARTED() {
        return PREFIX + "seek_started";
    }

    public String getACTION_SEEK_ENDED() {
        return PREFIX + "seek_ended";
    }

    /** Long extra: position in milliseconds. */
    public String getACTION_EXTRA_SEEK_POSITION() {
        return PREFIX + "seek_position";
    }

    /** Boolean extra of ACTION_START_SERVICE: prepare the item but stay paused. */
    public String getACTION_EXTRA_START_PAUSED() {
        return PREFIX + "start_paused";
    }
}

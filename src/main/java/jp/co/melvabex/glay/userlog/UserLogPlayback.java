/*
 * Builds playback event records for the Puree logging library. Each public nested class captures
 * the player state at one action in its constructor: stream id, stream type, shuffle mode, repeat
 * mode, where playback was started, a group id and a hubsynch id. Its log() method turns that
 * state into a nested Log whose fields are all strings: the Event code, the ids as text and the
 * lower-case value of each enum. Only play_on is derived, and it adds the group id only when
 * playback came from a group. The enums at the bottom supply these strings, and Event builds its
 * codes by joining a shared prefix to a three-digit number.
 */
package jp.co.melvabex.glay.userlog;

import com.cookpad.puree.PureeLog;

/**
 * Serves as the container for the event classes and enums, and is also a PureeLog itself that
 * wraps a single Event given to its constructor.
 */
public class UserLogPlayback implements PureeLog {

    /**
     * Assigned only in the constructor and not read anywhere in this class.
     */
    private Event event;

    public UserLogPlayback(Event event) {
        this.event = event;
    }

    /**
     * Records a rewind to the previous item. Through UserLog.PureeLogConvertible, log() supplies
     * the PureeLog form of this action.
     */
    public static class RewindToPrevious implements UserLog.PureeLogConvertible {

        private int streamId;
        private StreamType streamType;
        private ShuffleMode shuffleMode;
        private RepeatMode repeatMode;
        private PlayOn playOn;
        /**
         * Used only when playOn is PlayOn.Group. For every other source it is stored but never
         * appears in the record.
         */
        private int groupId;
        private String hubsynchId;

        /**
         * Stores the arguments without checking them. A null enum argument is not caught here; it
         * fails later, when log() dereferences its value and throws a NullPointerException.
         */
        public RewindToPrevious(int streamId, StreamType streamType,
                                ShuffleMode shuffleMode, RepeatMode repeatMode, PlayOn playOn,
                                int groupId, String hubsynchId) {
            this.streamId = streamId;
            this.streamType = streamType;
            this.shuffleMode = shuffleMode;
            this.repeatMode = repeatMode;
            this.playOn = playOn;
            this.groupId = groupId;
            this.hubsynchId = hubsynchId;
        }

        @Override
        public PureeLog log() {
            // The seven arguments map by position onto Log's constructor, so this order must match
            // that parameter list. For example, streamId 42 with PlayOn.Group and groupId 12 gives
            // stream_id "42" and play_on "group:12". PlayOn.Search gives play_on "search", and
            // groupId is dropped. The code is "PLAY006".
            return new Log(Event.RewindToPrevious.code, hubsynchId, String.valueOf(streamId), streamType.value, shuffleMode.value,
                    repeatMode.value,
                    playOn.value.equals("group") ? String.format("%s:%s", playOn.value, groupId) : playOn.value);
        }

        /**
         * A non-static inner class, so each Log also holds a reference to the RewindToPrevious
         * instance that created it. Its snake_case fields carry the finished text values of one
         * record.
         */
        class Log implements PureeLog {
            String code;
            String hubsynch_id;
            String stream_id;
            String stream_type;
            String shuffle_mode;
            String repeat_mode;
            String play_on;

            /**
             * Copies each string as given and does no formatting. All conversion from ids and
             * enums happens in the enclosing log().
             */
            public Log(String code, String hubsynch_id, String stream_id, String stream_type,
                       String shuffle_mode, String repeat_mode, String play_on) {
                this.code = code;
                this.hubsynch_id = hubsynch_id;
                this.stream_id = stream_id;
                this.stream_type = stream_type;
                this.shuffle_mode = shuffle_mode;
                this.repeat_mode = repeat_mode;
                this.play_on = play_on;
            }
        }
    }

    /**
     * Has the same fields and logic as RewindToPrevious and differs only in its Event constant.
     * Any change to the record layout must be repeated in each of the ten event classes in this
     * file.
     */
    public static class RewindToHead implements UserLog.PureeLogConvertible {

        private int streamId;
        private StreamType streamType;
        private ShuffleMode shuffleMode;
        private RepeatMode repeatMode;
        private PlayOn playOn;
        private int groupId;
        private String hubsynchId;

        /**
         * Stores the arguments unchecked, like the other event constructors, so nulls surface only
         * when log() runs.
         */
        public RewindToHead(int streamId, StreamType streamType,
                                ShuffleMode shuffleMode, RepeatMode repeatMode, PlayOn playOn,
                                int groupId, String hubsynchId) {
            this.streamId = streamId;
            this.streamType = streamType;
            this.shuffleMode = shuffleMode;
            this.repeatMode = repeatMode;
            this.playOn = playOn;
            this.groupId = groupId;
            this.hubsynchId = hubsynchId;
        }

        @Override
        public PureeLog log() {
            // Event.RewindToHead gives the code "PLAY005". The play_on rule is the same: the group
            // id is appended only for PlayOn.Group.
            return new Log(Event.RewindToHead.code, hubsynchId, String.valueOf(streamId), streamType.value, shuffleMode.value,
                    repeatMode.value,
                    playOn.value.equals("group") ? String.format("%s:%s", playOn.value, groupId) : playOn.value);
        }

        /**
         * This is a separate type from RewindToPrevious.Log even though its fields are identical,
         * so the two are not interchangeable.
         */
        class Log implements PureeLog {
            String code;
            String hubsynch_id;
            String stream_id;
            String stream_type;
            String shuffle_mode;
            String repeat_mode;
            String play_on;

            public Log(String code, String hubsynch_id, String stream_id, String stream_type,
                       String shuffle_mode, String repeat_mode, String play_on) {
                this.code = code;
                this.hubsynch_id = hubsynch_id;
                this.stream_id = stream_id;
                this.stream_type = stream_type;
                this.shuffle_mode = shuffle_mode;
                this.repeat_mode = repeat_mode;
                this.play_on = play_on;
            }
        }
    }

    /**
     * Records the start of playback. Its state and record layout match the other event classes.
     */
    public static class StartedPlay implements UserLog.PureeLogConvertible {
        private int streamId;
        private StreamType streamType;
        private ShuffleMode shuffleMode;
        private RepeatMode repeatMode;
        private PlayOn playOn;
        private int groupId;
        private String hubsynchId;

        /**
         * Every argument is stored as-is. The int ids are converted to text only when log() runs.
         */
        public StartedPlay(int streamId, StreamType streamType,
                           ShuffleMode shuffleMode, RepeatMode repeatMode,
                           PlayOn playOn, int groupId, String hubsynchId) {
            this.streamId = streamId;
            this.streamType = streamType;
            this.shuffleMode = shuffleMode;
            this.repeatMode = repeatMode;
            this.playOn = playOn;
            this.groupId = groupId;
            this.hubsynchId = hubsynchId;
        }

        @Override
        public PureeLog log() {

            // Event.StartedPlay yields "PLAY001". With PlayOn.Playlist and any groupId, play_on is
            // just "playlist".
            return new Log(Event.StartedPlay.code, hubsynchId, String.valueOf(streamId), streamType.value,
                    shuffleMode.value, repeatMode.value,
                    playOn.value.equals("group") ? String.format("%s:%s", playOn.value, groupId) : playOn.value);
        }

        /**
         * Holds one StartedPlay record as strings, and keeps a reference to its enclosing
         * StartedPlay instance.
         */
        class Log implements PureeLog {
            String code;
            String hubsynch_id;
            String stream_id;
            String stream_type;
            String shuffle_mode;
            String repeat_mode;
            String play_on;

            public Log(String code, String hubsynch_id, String stream_id, String stream_type,
                       String shuffle_mode, String repeat_mode, String play_on) {
                this.code = code;
                this.hubsynch_id = hubsynch_id;
                this.stream_id = stream_id;
                this.stream_type = stream_type;
                this.shuffle_mode = shuffle_mode;
                this.repeat_mode = repeat_mode;
                this.play_on = play_on;
            }
        }
    }

    /**
     * Records a jump to a new position made with the seek bar. Only its event code sets it apart
     * from the other event classes.
     */
    public static class MovePositionBySeekBar implements UserLog.PureeLogConvertible {
        private int streamId;
        private StreamType streamType;
        private ShuffleMode shuffleMode;
        private RepeatMode repeatMode;
        private PlayOn playOn;
        private int groupId;
        private String hubsynchId;

        public MovePositionBySeekBar(int streamId, StreamType streamType,
                                     ShuffleMode shuffleMode, RepeatMode repeatMode,
                                     PlayOn playOn, int groupId, String hubsynchId) {
            this.streamId = streamId;
            this.streamType = streamType;
            this.shuffleMode = shuffleMode;
            this.repeatMode = repeatMode;
            this.playOn = playOn;
            this.groupId = groupId;
            this.hubsynchId = hubsynchId;
        }

        @Override
        public PureeLog log() {

            // Event.MovePositionBySeekBar gives "PLAY002". A streamId of 0 is still written, as
            // "0", because nothing here filters ids.
            return new Log(Event.MovePositionBySeekBar.code, hubsynchId, String.valueOf(streamId), streamType.value, shuffleMode.value,
                    repeatMode.value,
                    playOn.value.equals("group") ? String.format("%s:%s", playOn.value, groupId) : playOn.value);
        }

        /**
         * This inner Log class has the same layout as the others but is its own type.
         */
        class Log implements PureeLog {
            String code;
            String hubsynch_id;
            String stream_id;
            String stream_type;
            String shuffle_mode;
            String repeat_mode;
            String play_on;

            public Log(String code, String hubsynch_id, String stream_id, String stream_type,
                       String shuffle_mode, String repeat_mode, String play_on) {
                this.code = code;
                this.hubsynch_id = hubsynch_id;
                this.stream_id = stream_id;
                this.stream_type = stream_type;
                this.shuffle_mode = shuffle_mode;
                this.repeat_mode = repeat_mode;
                this.play_on = play_on;
            }
        }
    }

    /**
     * Records a fast-forward action, using the same seven-value state as the other event classes.
     */
    public static class FastForwarded implements UserLog.PureeLogConvertible {
        private int streamId;
        private StreamType streamType;
        private ShuffleMode shuffleMode;
        private RepeatMode repeatMode;
        private PlayOn playOn;
        private int groupId;
        private String hubsynchId;

        public FastForwarded(int streamId, StreamType streamType,
                             ShuffleMode shuffleMode, RepeatMode repeatMode,
                             PlayOn playOn, int groupId, String hubsynchId) {
            this.streamId = streamId;
            this.streamType = streamType;
            this.shuffleMode = shuffleMode;
            this.repeatMode = repeatMode;
            this.playOn = playOn;
            this.groupId = groupId;
            this.hubsynchId = hubsynchId;
        }

        @Override
        public PureeLog log() {

            // Event.FastForwarded gives "PLAY004". With PlayOn.Recommend, play_on is "recommend".
            return new Log(Event.FastForwarded.code, hubsynchId, String.valueOf(streamId), streamType.value, shuffleMode.value,
                    repeatMode.value,
                    playOn.value.equals("group") ? String.format("%s:%s", playOn.value, groupId) : playOn.value);
        }

        /**
         * Carries the FastForwarded record as text fields and keeps a reference to its enclosing
         * instance.
         */
        class Log implements PureeLog {
            String code;
            String hubsynch_id;
            String stream_id;
            String stream_type;
            String shuffle_mode;
            String repeat_mode;
            String play_on;

            public Log(String code, String hubsynch_id, String stream_id, String stream_type,
                       String shuffle_mode, String repeat_mode, String play_on) {
                this.code = code;
                this.hubsynch_id = hubsynch_id;
                this.stream_id = stream_id;
                this.stream_type = stream_type;
                this.shuffle_mode = shuffle_mode;
                this.repeat_mode = repeat_mode;
                this.play_on = play_on;
            }
        }
    }

    /**
     * Records that playback was exited. The three ExitedBy classes below record other ways
     * playback ended, each with its own code.
     */
    public static class Exited implements UserLog.PureeLogConvertible {
        private int streamId;
        private StreamType streamType;
        private ShuffleMode shuffleMode;
        private RepeatMode repeatMode;
        private PlayOn playOn;
        private int groupId;
        private String hubsynchId;

        public Exited(int streamId, StreamType streamType,
                      ShuffleMode shuffleMode, RepeatMode repeatMode,
                      PlayOn playOn, int groupId, String hubsynchId) {
            this.streamId = streamId;
            this.streamType = streamType;
            this.shuffleMode = shuffleMode;
            this.repeatMode = repeatMode;
            this.playOn = playOn;
            this.groupId = groupId;
            this.hubsynchId = hubsynchId;
        }

        @Override
        public PureeLog log() {

            // Event.Exited gives "PLAY003". With PlayOn.Group and groupId 5, play_on is "group:5".
            return new Log(Event.Exited.code, hubsynchId, String.valueOf(streamId), streamType.value, shuffleMode.value,
                    repeatMode.value,
                    playOn.value.equals("group") ? String.format("%s:%s", playOn.value, groupId) : playOn.value);
        }

        /**
         * Holds the Exited record as strings, in the same field order as every other Log class
         * here.
         */
        class Log implements PureeLog {
            String code;
            String hubsynch_id;
            String stream_id;
            String stream_type;
            String shuffle_mode;
            String repeat_mode;
            String play_on;

            public Log(String code, String hubsynch_id, String stream_id, String stream_type,
                       String shuffle_mode, String repeat_mode, String play_on) {
                this.code = code;
                this.hubsynch_id = hubsynch_id;
                this.stream_id = stream_id;
                this.stream_type = stream_type;
                this.shuffle_mode = shuffle_mode;
                this.repeat_mode = repeat_mode;
                this.play_on = play_on;
            }
        }
    }

    /**
     * Records an exit caused by shutdown. Its state is built the same way as the other event
     * classes.
     */
    public static class ExitedByShutdown implements UserLog.PureeLogConvertible {

        private int streamId;
        private StreamType streamType;
        private ShuffleMode shuffleMode;
        private RepeatMode repeatMode;
        private PlayOn playOn;
        private int groupId;
        private String hubsynchId;

        public ExitedByShutdown(int streamId, StreamType streamType,
                                ShuffleMode shuffleMode, RepeatMode repeatMode,
                                PlayOn playOn, int groupId, String hubsynchId) {
            this.streamId = streamId;
            this.streamType = streamType;
            this.shuffleMode = shuffleMode;
            this.repeatMode = repeatMode;
            this.playOn = playOn;
            this.groupId = groupId;
            this.hubsynchId = hubsynchId;
        }

        @Override
        public PureeLog log() {

            // Event.ExitedByShutdown gives "PLAY007". A null streamType, shuffleMode, repeatMode
            // or playOn throws here, not when the object is constructed.
            return new Log(Event.ExitedByShutdown.code, hubsynchId, String.valueOf(streamId), streamType.value,
                    shuffleMode.value,
                    repeatMode.value,
                    playOn.value.equals("group") ? String.format("%s:%s", playOn.value, groupId) : playOn.value);
        }

        /**
         * Holds the shutdown-exit record as text fields and keeps a reference to its enclosing
         * instance.
         */
        class Log implements PureeLog {
            String code;
            String hubsynch_id;
            String stream_id;
            String stream_type;
            String shuffle_mode;
            String repeat_mode;
            String play_on;

            public Log(String code, String hubsynch_id, String stream_id, String stream_type,
                       String shuffle_mode, String repeat_mode, String play_on) {
                this.code = code;
                this.hubsynch_id = hubsynch_id;
                this.stream_id = stream_id;
                this.stream_type = stream_type;
                this.shuffle_mode = shuffle_mode;
                this.repeat_mode = repeat_mode;
                this.play_on = play_on;
            }
        }
    }

    /**
     * Records an exit caused by an error. Its fields match the other event classes, and no error
     * details are stored.
     */
    public static class ExitedByError implements UserLog.PureeLogConvertible {

        private int streamId;
        private StreamType streamType;
        private ShuffleMode shuffleMode;
        private RepeatMode repeatMode;
        private PlayOn playOn;
        private int groupId;
        private String hubsynchId;

        public ExitedByError(int streamId, StreamType streamType,
                             ShuffleMode shuffleMode, RepeatMode repeatMode,
                             PlayOn playOn, int groupId, String hubsynchId) {
            this.streamId = streamId;
            this.streamType = streamType;
            this.shuffleMode = shuffleMode;
            this.repeatMode = repeatMode;
            this.playOn = playOn;
            this.groupId = groupId;
            this.hubsynchId = hubsynchId;
        }

        @Override
        public PureeLog log() {

            // Event.ExitedByError gives "PLAY008". A negative groupId is formatted as-is, for
            // example "group:-1".
            return new Log(Event.ExitedByError.code, hubsynchId, String.valueOf(streamId), streamType.value,
                    shuffleMode.value,
                    repeatMode.value,
                    playOn.value.equals("group") ? String.format("%s:%s", playOn.value, groupId) : playOn.value);
        }

        /**
         * Holds the error-exit record as strings and keeps a reference to the ExitedByError
         * instance that built it.
         */
        class Log implements PureeLog {
            String code;
            String hubsynch_id;
            String stream_id;
            String stream_type;
            String shuffle_mode;
            String repeat_mode;
            String play_on;

            public Log(String code, String hubsynch_id, String stream_id, String stream_type,
                       String shuffle_mode, String repeat_mode, String play_on) {
                this.code = code;
                this.hubsynch_id = hubsynch_id;
                this.stream_id = stream_id;
                this.stream_type = stream_type;
                this.shuffle_mode = shuffle_mode;
                this.repeat_mode = repeat_mode;
                this.play_on = play_on;
            }
        }
    }

    /**
     * Records an exit caused by logging out, using the same seven-value state as the other event
     * classes.
     */
    public static class ExitedByLoggedOut implements UserLog.PureeLogConvertible {

        private int streamId;
        private StreamType streamType;
        private ShuffleMode shuffleMode;
        private RepeatMode repeatMode;
        private PlayOn playOn;
        private int groupId;
        private String hubsynchId;

        public ExitedByLoggedOut(int streamId, StreamType streamType,
                                 ShuffleMode shuffleMode, RepeatMode repeatMode,
                                 PlayOn playOn, int groupId, String hubsynchId) {
            this.streamId = streamId;
            this.streamType = streamType;
            this.shuffleMode = shuffleMode;
            this.repeatMode = repeatMode;
            this.playOn = playOn;
            this.groupId = groupId;
            this.hubsynchId = hubsynchId;
        }

        @Override
        public PureeLog log() {

            // Event.ExitedByLoggedOut gives "PLAY009". A null hubsynchId is passed through
            // unchanged into hubsynch_id.
            return new Log(Event.ExitedByLoggedOut.code, hubsynchId, String.valueOf(streamId), streamType.value,
                    shuffleMode.value,
                    repeatMode.value,
                    playOn.value.equals("group") ? String.format("%s:%s", playOn.value, groupId) : playOn.value);
        }

        /**
         * Holds the logged-out exit record as strings, with the same field order as every other
         * Log class here.
         */
        class Log implements PureeLog {
            String code;
            String hubsynch_id;
            String stream_id;
            String stream_type;
            String shuffle_mode;
            String repeat_mode;
            String play_on;

            public Log(String code, String hubsynch_id, String stream_id, String stream_type,
                       String shuffle_mode, String repeat_mode, String play_on) {
                this.code = code;
                this.hubsynch_id = hubsynch_id;
                this.stream_id = stream_id;
                this.stream_type = stream_type;
                this.shuffle_mode = shuffle_mode;
                this.repeat_mode = repeat_mode;
                this.play_on = play_on;
            }
        }
    }

    /**
     * Records that the player was closed. It has the highest event number defined in Event.
     */
    public static class PlayerClosed implements UserLog.PureeLogConvertible {

        private int streamId;
        private StreamType streamType;
        private ShuffleMode shuffleMode;
        private RepeatMode repeatMode;
        private PlayOn playOn;
        private int groupId;
        private String hubsynchId;

        public PlayerClosed(int streamId, StreamType streamType,
                            ShuffleMode shuffleMode, RepeatMode repeatMode,
                            PlayOn playOn, int groupId, String hubsynchId) {
            this.streamId = streamId;
            this.streamType = streamType;
            this.shuffleMode = shuffleMode;
            this.repeatMode = repeatMode;
            this.playOn = playOn;
            this.groupId = groupId;
            this.hubsynchId = hubsynchId;
        }

        @Override
        public PureeLog log() {

            // Event.PlayerClosed gives "PLAY010". Because the numbers are strings, the leading
            // zero is kept.
            return new Log(Event.PlayerClosed.code, hubsynchId, String.valueOf(streamId), streamType.value,
                    shuffleMode.value,
                    repeatMode.value,
                    playOn.value.equals("group") ? String.format("%s:%s", playOn.value, groupId) : playOn.value);
        }

        /**
         * Holds the PlayerClosed record as strings and keeps a reference to its enclosing
         * instance.
         */
        class Log implements PureeLog {
            String code;
            String hubsynch_id;
            String stream_id;
            String stream_type;
            String shuffle_mode;
            String repeat_mode;
            String play_on;

            public Log(String code, String hubsynch_id, String stream_id, String stream_type,
                       String shuffle_mode, String repeat_mode, String play_on) {
                this.code = code;
                this.hubsynch_id = hubsynch_id;
                this.stream_id = stream_id;
                this.stream_type = stream_type;
                this.shuffle_mode = shuffle_mode;
                this.repeat_mode = repeat_mode;
                this.play_on = play_on;
            }
        }
    }


    /**
     * The logged text is the lower-case string, not the constant name. Renaming a constant leaves
     * records unchanged, but editing a string changes what gets logged.
     */
    public enum ShuffleMode {
        On("on"),
        Off("off");

        /**
         * This field is private, yet the nested event classes read it directly because they all
         * belong to the same top-level class.
         */
        private String value;

        ShuffleMode(String value) {
            this.value = value;
        }
    }

    /**
     * RepeatMode.Group has the same text, "group", as PlayOn.Group. Only PlayOn's value triggers
     * the group-id suffix in log(), so a repeat mode never adds one.
     */
    public enum RepeatMode {
        None("none"),
        One("one"),
        Group("group");

        private String value;

        RepeatMode(String value) {
            this.value = value;
        }
    }

    /**
     * Only Group changes the play_on format. log() compares the value string "group", not the
     * constant, so editing Group's text would stop the suffix from being added.
     */
    public enum PlayOn {
        Group("group"),
        Search("search"),
        Playlist("playlist"),
        Recommend("recommend");

        /**
         * Written unchanged into play_on for every source except Group, which gets ":" and the
         * group id appended.
         */
        private String value;

        PlayOn(String value) {
            this.value = value;
        }
    }

    /**
     * Its lower-case value becomes stream_type. With two constants, stream_type is either "music"
     * or "movie".
     */
    public enum StreamType {
        Music("music"),
        Movie("movie");

        private String value;

        StreamType(String value) {
            this.value = value;
        }
    }


    /**
     * Each constant carries a zero-padded three-digit number held as a String, so leading zeros
     * survive into codes such as "PLAY001". The codes are not checked for uniqueness; they are
     * distinct only because of how they are written here.
     */
    public enum Event {
        StartedPlay("001"),
        MovePositionBySeekBar("002"),
        Exited("003"),
        FastForwarded("004"),
        RewindToHead("005"),
        RewindToPrevious("006"),
        ExitedByShutdown("007"),
        ExitedByError("008"),
        ExitedByLoggedOut("009"),
        PlayerClosed("010")
        ;


        /**
         * This is a compile-time constant, so it is inlined and already usable while the enum
         * constants are being constructed. A static set from a non-constant expression would still
         * be null at that point.
         */
        private static final String Prefix = "PLAY";

        /**
         * Holds only the numeric part. The prefix is added in getCode().
         */
        private String intValue;

        /**
         * Package-private, so the event classes in this package read it directly when building a
         * Log.
         */
        String code;

        Event(String intValue) {
            this.intValue = intValue;
            // Stores the result of getCode() once per constant. log() reads this field, which
            // always equals what getCode() returns.
            this.code = getCode();

        }

        /**
         * Joins the prefix and the number. For example, ExitedByError gives "PLAY" + "008" =
         * "PLAY008". It builds a new string on each call.
         */
        public String getCode() {
            return Prefix + intValue;
        }

    }

}

/*
 * Gson model of one live stream's detail; the top-level fields and the nested Streamer,
 * RealtimeContent, Paths and Statistic objects mirror the JSON's nesting. RealtimeContent links
 * the stream to its realtime store: Paths gives the document paths, and Statistic gives the counts
 * at load time. status is the only field with a setter, so it can be changed after decoding while
 * every other field keeps the value it was loaded with.
 */
package jp.co.melvabex.glay.model.livestreaming;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One live stream: its streamer, schedule, status, who may watch it (acl_type), the comment
 * channel and where its realtime documents (settings, counts, comments) live.
 */
public class LiveStreamingData {
    /**
     * id, name and streamer are public, so they can be read directly; id has no getter.
     */
    @Expose @SerializedName("id") public int id;
    @Expose @SerializedName("name") public String name;
    @Expose @SerializedName("streamer") public Streamer streamer;
    @Expose @SerializedName("description") private String description;
    /**
     * Raw string; compare it with a Status through getValue(), e.g. "started" for Status.STARTED.
     */
    @Expose @SerializedName("status") private String status;
    /**
     * Raw string; compare it with an AclType through getValue(), e.g. "pay_per_view" for
     * AclType.PAY_PER_VIEW.
     */
    @Expose @SerializedName("acl_type") private String acl_type;
    @Expose @SerializedName("broadcast_datetime") private String broadcast_datetime;
    /**
     * An int, so an absent channel_id reads as 0.
     */
    @Expose @SerializedName("channel_id") private int channel_id;
    @Expose @SerializedName("realtime_content") private RealtimeContent realtime_content;

    public String getName() {
        return name;
    }

    public Streamer getStreamer() {
        return streamer;
    }

    public String getDescription() {
        return description;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAcl_type() {
        return acl_type;
    }

    public String getBroadcast_datetime() {
        return broadcast_datetime;
    }

    public int getChannel_id() {
        return channel_id;
    }

    public RealtimeContent getRealtime_content() {
        return realtime_content;
    }

    public static class Streamer {
        @Expose @SerializedName("name") private String name;
        @Expose @SerializedName("profile_image_url") private String profile_image_url;
        @Expose @SerializedName("cover_image_url") private String cover_image_url;

        public String getName() {
            return name;
        }

        public String getProfile_image_url() {
            return profile_image_url;
        }

        public String getCover_image_url() {
            return cover_image_url;
        }
    }

    /** The realtime documents: their paths, the counts at load time and the features turned on. */
    public static class RealtimeContent {
        @Expose @SerializedName("paths") private Paths paths;
        /**
         * Counts as they were when the stream was loaded; nothing in this model refreshes them.
         */
        @Expose @SerializedName("statistic") private Statistic statistic;
        /**
         * Names of the features that are turned on. The list is null when the key is absent, so
         * test it before calling contains.
         */
        @Expose @SerializedName("enabled_features") private List<String> enabled_features;

        public Paths getPaths() {
            return paths;
        }

        public Statistic getStatistic() {
            return statistic;
        }

        public List<String> getEnabled_features() {
            return enabled_features;
        }
    }

    /** Document paths: acl (comment settings), content (counts, pinned comment), comments (collection). */
    public static class Paths {
        @Expose @SerializedName("acl") private String acl;
        @Expose @SerializedName("content") private String content;
        @Expose @SerializedName("comments") private String comments;

        public String getAcl() {
            return acl;
        }

        public String getContent() {
            return content;
        }

        public String getComments() {
            return comments;
        }
    }

    public static class Statistic {
        /**
         * Both counts default to 0 when the answer leaves them out.
         */
        @Expose @SerializedName("likes_count") private int likes_count;
        @Expose @SerializedName("comments_count") private int comments_count;

        public int getLikes_count() {
            return likes_count;
        }

        public int getComments_count() {
            return comments_count;
        }
    }
}

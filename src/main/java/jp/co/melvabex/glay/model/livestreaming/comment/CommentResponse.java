/*
 * Holds three nullable counters (comments, current viewers and likes) with accessors, plus a toMap
 * that copies them into a map keyed by the field names.
 */
package jp.co.melvabex.glay.model.livestreaming.comment;

import com.google.firebase.firestore.Exclude;

import java.util.HashMap;
import java.util.Map;

public class CommentResponse {

    /**
     * These are boxed Integer fields, so a counter that was never set stays null instead of
     * reading as 0.
     */
    private Integer comments_count;
    private Integer current_viewers;
    private Integer likes_count;


    public Integer getComments_count() {
        return comments_count;
    }

    public void setComments_count(Integer comments_count) {
        this.comments_count = comments_count;
    }

    public Integer getCurrent_viewers() {
        return current_viewers;
    }

    public void setCurrent_viewers(Integer current_viewers) {
        this.current_viewers = current_viewers;
    }

    public Integer getLikes_count() {
        return likes_count;
    }

    public void setLikes_count(Integer likes_count) {
        this.likes_count = likes_count;
    }
    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("comments_count", comments_count);
        result.put("current_viewers", current_viewers);
        result.put("likes_count", likes_count);
        return result;
    }
}

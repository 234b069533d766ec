package jp.co.melvabex.glay.model.livestreaming.comment;

/**
 * One comment document of a live stream's comments collection (Firestore maps it by its getters
 * and setters). timestamp is in epoch seconds; deleted_at is set on a withdrawn comment.
 */
public class CommentMessage {
    private Integer comment_id;
    private String hubsynch_id;
    private String username;
    private String message;
    private String profile_icon_url;
    private Long timestamp;
    private String deleted_at;

    public CommentMessage() {
    }

    public Integer getComment_id() {
        return comment_id;
    }

    public String getHubsynch_id() {
        return hubsynch_id;
    }

    public void setHubsynch_id(String hubsynch_id) {
        this.hubsynch_id = hubsynch_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getProfile_icon_url() {
        return profile_icon_url;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getDeleted_at() {
        return deleted_at;
    }
}

/*
 * Mutable holder of four channel counters (comments, current viewers, likes and reactions), each
 * read and written through a plain getter and setter pair.
 */
package jp.co.melvabex.glay.model.livestreaming.comment;

public class ChannelContent {
    //CommentResponse
    private int comments_count;
    private int current_viewers;
    private int likes_count;
    private int reactions_count;


    public int getComments_count() {
        return comments_count;
    }

    public void setComments_count(int comments_count) {
        this.comments_count = comments_count;
    }

    public int getCurrent_viewers() {
        return current_viewers;
    }

    public void setCurrent_viewers(int current_viewers) {
        this.current_viewers = current_viewers;
    }

    public int getLikes_count() {
        return likes_count;
    }

    public void setLikes_count(int likes_count) {
        this.likes_count = likes_count;
    }

    public int getReactions_count() {
        return reactions_count;
    }

    public void setReactions_count(int reactions_count) {
        this.reactions_count = reactions_count;
    }
}

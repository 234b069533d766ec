/*
 * Holds four boolean switches for reactions, comments, likes and on-air state, exposed through
 * bean-style is/set pairs and copied into a string-keyed map by toMap. The no-argument constructor
 * leaves every switch false.
 */
package jp.co.melvabex.glay.model.livestreaming.comment;

import com.google.firebase.firestore.Exclude;

import java.util.HashMap;
import java.util.Map;

public class CommentConfiguration {
    private boolean enables_reactions;
    private boolean enables_comments;
    private boolean enables_likes;
    private boolean on_air;


    /**
     * Firestore's class mapper needs a public no-argument constructor so it can build an instance
     * before it calls the setters.
     */
    public CommentConfiguration() {
    }

    public boolean isEnables_reactions() {
        return enables_reactions;
    }

    public void setEnables_reactions(boolean enables_reactions) {
        this.enables_reactions = enables_reactions;
    }

    public boolean isEnables_comments() {
        return enables_comments;
    }

    public void setEnables_comments(boolean enables_comments) {
        this.enables_comments = enables_comments;
    }

    public boolean isEnables_likes() {
        return enables_likes;
    }

    public void setEnables_likes(boolean enables_likes) {
        this.enables_likes = enables_likes;
    }

    public boolean isOn_air() {
        return on_air;
    }

    public void setOn_air(boolean on_air) {
        this.on_air = on_air;
    }

    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("enables_comments", enables_comments);
        result.put("enables_likes", enables_likes);
        result.put("on_air", on_air);
        return result;
    }
}

package jp.co.melvabex.glay.model.playlist;

/**
 * A playlist row of the local "playlist" table (id, title and the soft-delete flag).
 */
public class Playlist {
    private int id;
    private String title;
    private boolean deleted;

    public Playlist() {
    }

    public Playlist(int id, String title, boolean deleted) {
        this.id = id;
        this.title = title;
        this.deleted = deleted;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isDeleted() {
        return deleted;
    }
}

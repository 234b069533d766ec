package jp.co.melvabex.glay.data;

import com.devbrackets.android.playlistcore.api.PlaylistItem;

/**
 * Playlist entry for one stream, built from a Samples.Sample. The group title serves as the album,
 * and the artwork doubles as the thumbnail. isAudio decides which player takes the item: music goes
 * to AudioApi, movies to VideoApi.
 */
public class MediaItem implements PlaylistItem {

    private final Samples.Sample sample;
    private final boolean isAudio;

    public MediaItem(Samples.Sample sample, boolean isAudio) {
        this.sample = sample;
        this.isAudio = isAudio;
    }

    @Override
    public long getId() {
        return sample.getId();
    }

    public int getPlaylistId() {
        return sample.getPlaylistId();
    }

    public int getGroupId() {
        return sample.getGroupId();
    }

    /**
     * Index in the unfiltered source list the item was built from, as set in Samples.
     */
    public int getPositionInList() {
        return sample.getPositionInList();
    }

    @Override
    public String getMediaUrl() {
        return sample.getMediaUrl();
    }

    @Override
    public String getTitle() {
        return sample.getTitle();
    }

    @Override
    public String getAlbum() {
        return sample.getGroupTitle();
    }

    @Override
    public String getArtist() {
        return sample.getArtistName();
    }

    public String getArtworkUrl() {
        return sample.getArtworkUrl();
    }

    public String getThumbnailUrl() {
        return sample.getArtworkUrl();
    }

    public boolean isAudio() {
        return isAudio;
    }

    /**
     * The stream URL, which is what the playlist logs show of an item.
     */
    @Override
    public String toString() {
        return getMediaUrl();
    }
}

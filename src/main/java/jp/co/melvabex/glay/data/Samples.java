/*
 * Builds lists of media entries from data other screens keep in static fields. Those fields are
 * the group's streams in MainActivity.data, the current playlist in PlaylistDetailFragment, and
 * two recommendation lists in RecommendsListFragment and MovieRecommendedFragment. All the work
 * happens in the constructor, so each list is a snapshot taken at construction time, and a new
 * Samples must be made to pick up later changes. Every list keeps only items whose status is 10
 * and whose broadcast flag is 1, and each entry's positionInList is its index in the unfiltered
 * source. Sample carries the id, titles, the URL from GenerateURL.getM3U8URL and the artwork for
 * one entry.
 */
package jp.co.melvabex.glay.data;

import java.util.ArrayList;
import java.util.List;

import jp.co.melvabex.glay.GenerateURL;
import jp.co.melvabex.glay.model.playlist.Stream;
import jp.co.melvabex.glay.model.recommends.Streams;
import jp.co.melvabex.glay.model.stream.Data;
import jp.co.melvabex.glay.view.activity.MainActivity;
import jp.co.melvabex.glay.view.fragment.PlaylistDetailFragment;
import jp.co.melvabex.glay.view.fragment.RecommendsListFragment;
import jp.co.melvabex.glay.view.fragment.movie_recommended.MovieRecommendedFragment;

import timber.log.Timber;

public class Samples {
    /**
     * This list is built from the same source and with the same filter as videoSamples, so both
     * hold equal entries in separate list objects.
     */
    private List<Sample> audioSamples = new ArrayList<>();
    /**
     * get video samples
     */
    public List<Sample> getVideoSamples() {
        return videoSamples;
    }

    private List<Sample> videoSamples;

    /**
     * get recommend movie samples
     *
     * @return recommendMovieItems
     */
    public List<Sample> getRecommendMovieItems() {
        return recommendMovieItems;
    }

    private List<Sample> recommendMovieItems;

    /**
     * get audio samples
     */
    public List<Sample> getAudioSamples() {
        return audioSamples;
    }

    /**
     * get playlistStreamItems samples
     */
    public List<Sample> getPlaylistStreamItems() {
        return playlistStreamItems;
    }

    private List<Sample> playlistStreamItems;


    /**
     * get recommendStreamItems samples
     */
    public List<Sample> getRecommendStreamItems() {
        return recommendStreamItems;
    }

    private List<Sample> recommendStreamItems;

    /**
     * MainActivity.GROUP and MainActivity.data must be non-null here, since both are dereferenced
     * without a check. The playlist and recommendation sources may be null, and then they yield
     * empty lists.
     */
    public Samples() {
        String groupTitle = "";
        String artistName = null;
        // These defaults are kept when the group has no id: the title is empty, the artist is null
        // and groupId is 0.
        int groupId = 0;

        if (MainActivity.GROUP.getId() != null) {
            groupId = MainActivity.GROUP.getId();
            groupTitle = MainActivity.GROUP.getTitle();
            artistName = MainActivity.GROUP.getAuthor();
        }
        /**
         * Build Group Audio Items
         */
        int count = 0;
        // count advances for every source item, skipped ones included, so positionInList maps back
        // into MainActivity.data. With three items where only the middle one is not broadcast, the
        // samples get positions 0 and 2.
        for (Data data : MainActivity.data) {
            if (data.getStatus() == 10 && data.getIsBroadcasted() == 1) {
                Sample sample= new Sample(
                        groupId,
                        data.getId(),
                        groupTitle,
                        data.getTitle(),
                        GenerateURL.getM3U8URL(data.getId()),
                        data.getLargeImageUrl(),
                        count,
                        artistName);
                audioSamples.add(sample);
            }
            count++;
        }

        /**
         * Build Playlist Items
         */
        int playlistId = 0;
        if(PlaylistDetailFragment.PLAYLIST_ID != 0) {
            playlistId = PlaylistDetailFragment.PLAYLIST_ID;
        }

        playlistStreamItems = new ArrayList<>();
        count = 0;

        if(PlaylistDetailFragment.PLAYLIST_ITEMS != null) {
            for (Stream stream : PlaylistDetailFragment.PLAYLIST_ITEMS) {
                if (stream.getStatus() == 10 && stream.getIsBroadcasted() == 1) {
                    // Only playlist items use the nine-argument constructor, so only they carry a
                    // nonzero playlistId. Their groupId is fixed at -3, and they take the group's
                    // title but no artist name.
                    Sample streamSample = new Sample(
                            playlistId,
                            -3,
                            stream.getId(),
                            groupTitle,
                            stream.getTitle(),
                            GenerateURL.getM3U8URL(stream.getId()),
                            stream.getLargeImageUrl(),
                            count,
                            null);
                    playlistStreamItems.add(streamSample);
                }
                count++;
            }
        }

        /**
         * Build Recommend Items
         */
        recommendStreamItems = new ArrayList<>();
        count = 0;

        if(RecommendsListFragment.RECOMMEND_ITEMS != null) {
            for (Streams streams : RecommendsListFragment.RECOMMEND_ITEMS) {
                if (streams.getStatus() == 10 && streams.getIs_broadcasted() == 1) {
                    // Recommendation items get groupId -1 and keep playlistId 0. Like playlist
                    // items, they reuse the current group's title with a null artist.
                    Sample streamSample = new Sample(
                            -1,
                            streams.getId(),
                            groupTitle,
                            streams.getTitle(),
                            GenerateURL.getM3U8URL(streams.getId()),
                            streams.getLarge_image_url(),
                            count,
                            null);
                    recommendStreamItems.add(streamSample);
                }
                count++;
            }
        }

        /**
         * Build Group Video Items
         */
        videoSamples = new ArrayList<>();
        count = 0;
        for (Data data : MainActivity.data) {
            if (data.getStatus() == 10 && data.getIsBroadcasted() == 1) {
                Sample sample = new Sample(
                        groupId,
                        data.getId(),
                        groupTitle,
                        data.getTitle(),
                        GenerateURL.getM3U8URL(data.getId()),
                        data.getLargeImageUrl(),
                        count,
                        artistName);
                videoSamples.add(sample);
            }
            count++;
        }

        /**
         * Build Recommend Movie Items
         */
        recommendMovieItems = new ArrayList<>();
        count = 0;

        if(MovieRecommendedFragment.RECOMMEND_MOVIE_ITEMS != null) {
            for (Streams streams : MovieRecommendedFragment.RECOMMEND_MOVIE_ITEMS) {
                if (streams.getStatus() == 10 && streams.getIs_broadcasted() == 1) {
                    // Movie recommendations use groupId 0, the same value group items get when the
                    // group has no id, so groupId alone cannot tell those two apart.
                    Sample streamSample = new Sample(
                            0,
                            streams.getId(),
                            groupTitle,
                            streams.getTitle(),
                            GenerateURL.getM3U8URL(streams.getId()),
                            streams.getLarge_image_url(),
                            count,
                            null);
                    recommendMovieItems.add(streamSample);
                }
                count++;
            }
        }
        // The size logged under the label "Playlist size" is that of videoSamples.
        Timber.d("Playlist size %s",videoSamples.size());
    }

    /**
     * Each Sample is one media entry. Its constructors set the fields, and setters can later
     * change playlistId, positionInList and artistName; the rest stay fixed after construction.
     */
    public static class Sample {
        private int playlistId;
        private int groupId;
        private int id;
        private String groupTitle;
        private String title;
        private String mediaUrl;
        private String artworkUrl;

        public int getPositionInList() {
            return positionInList;
        }

        public void setPositionInList(int positionInList) {
            this.positionInList = positionInList;
        }

        /**
         * This is the index in the source list the entry was built from, counted before filtering,
         * not its index in the Samples list.
         */
        private int positionInList;

        public String getArtistName() {
            return artistName;
        }

        public void setArtistName(String artistName) {
            this.artistName = artistName;
        }

        private String artistName;

        /**
         * Delegates to the eight-argument constructor, giving 0 for group id, id and position, an
         * empty group title, and null artwork and artist.
         */
        public Sample(String title, String mediaUrl) {
            this(0,0,"", title, mediaUrl, null,0,null);
        }

        /**
         * Leaves groupTitle, artworkUrl and artistName null and every other int field at 0.
         */
        public Sample(int id, String title, String mediaUrl) {
            this.id = id;
            this.title = title;
            this.mediaUrl = mediaUrl;
        }

        public Sample(int groupId, int id, String groupTitle, String title, String mediaUrl, String artworkUrl, int positionInList, String artistName) {
            this.groupId = groupId;
            this.id = id;
            this.groupTitle = groupTitle;
            this.title = title;
            this.mediaUrl = mediaUrl;
            this.artworkUrl = artworkUrl;
            this.positionInList = positionInList;
            this.artistName = artistName;
        }

        /**
         * This is the only constructor that sets playlistId; all the others leave it 0 unless
         * setPlaylistId is called.
         */
        public Sample(int playlistId, int groupId, int id, String groupTitle, String title, String mediaUrl, String artworkUrl, int positionInList, String artistName) {
            this.playlistId = playlistId;
            this.groupId = groupId;
            this.id = id;
            this.groupTitle = groupTitle;
            this.title = title;
            this.mediaUrl = mediaUrl;
            this.artworkUrl = artworkUrl;
            this.positionInList = positionInList;
            this.artistName = artistName;
        }

        public int getPlaylistId() {
            return playlistId;
        }

        public void setPlaylistId(int playlistId) {
            this.playlistId = playlistId;
        }

        public int getGroupId() {
            return groupId;
        }

        public int getId() {
            return id;
        }

        public String getGroupTitle() {
            return groupTitle;
        }

        public String getTitle() {
            return title;
        }

        public String getMediaUrl() {
            return mediaUrl;
        }

        public String getArtworkUrl() {
            return artworkUrl;
        }

        /**
         * Returns artworkUrl, which is null for entries made with the two- or three-argument
         * constructors.
         */
        @Override
        public String toString() {
            return artworkUrl;
        }
    }
}

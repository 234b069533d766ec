/*
 * Instances are immutable value objects that can be passed through a Parcel and are compared by
 * all four fields, so two formats with the same size, bitrate and index are equal.
 */
package jp.co.melvabex.glay.playlist;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * One video quality offered by the player: the track's size and bitrate, and the index of the
 * track inside its track group, which selects it again.
 */
public class TrackFormat implements Parcelable {

    private final int width;
    private final int height;
    private final int bitrate;
    private final int trackIndex;

    public TrackFormat(int width, int height, int bitrate, int trackIndex) {
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.trackIndex = trackIndex;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; changing one order without the
     * other would mix up the values.
     */
    protected TrackFormat(Parcel in) {
        width = in.readInt();
        height = in.readInt();
        bitrate = in.readInt();
        trackIndex = in.readInt();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getTrackIndex() {
        return trackIndex;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(bitrate);
        dest.writeInt(trackIndex);
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a Parcel.
     */
    public static final Creator<TrackFormat> CREATOR = new Creator<TrackFormat>() {
        @Override
        public TrackFormat createFromParcel(Parcel in) {
            return new TrackFormat(in);
        }

        @Override
        public TrackFormat[] newArray(int size) {
            return new TrackFormat[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TrackFormat that = (TrackFormat) o;
        return width == that.width && height == that.height && bitrate == that.bitrate && trackIndex == that.trackIndex;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal formats always get equal hash
        // codes.
        return Objects.hash(width, height, bitrate, trackIndex);
    }
}

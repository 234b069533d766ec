/*
 * Parcelable pair of a TrackFormat and a nullable group index, with value equality over both
 * fields. The parcel constructor and writeToParcel must stay in step: the format comes first, then
 * a presence byte, then the int only when that byte is nonzero. CREATOR rebuilds instances through
 * the protected parcel constructor.
 */
package jp.co.melvabex.glay.playlist;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.Format;

import java.util.Objects;

public class QualityFormat implements Parcelable{

    private TrackFormat format;

    /**
     * A boxed Integer, so null can mean that no group index was set; the presence byte written to
     * the parcel keeps that distinction.
     */
    private Integer groupIndex;

    public QualityFormat() {
    }

    public QualityFormat(TrackFormat format, Integer groupIndex) {
        this.format = format;
        this.groupIndex = groupIndex;
    }

    public TrackFormat getFormat() {
        return format;
    }

    public void setFormat(TrackFormat format) {
        this.format = format;
    }

    public Integer getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(Integer groupIndex) {
        this.groupIndex = groupIndex;
    }

    protected QualityFormat(Parcel in) {
        format = in.readParcelable(Format.class.getClassLoader());
        // A zero byte restores null; any other byte reads the int. For example, groupIndex 3 is
        // written as byte 1 then int 3 and reads back as 3.
        if (in.readByte() == 0) {
            groupIndex = null;
        } else {
            groupIndex = in.readInt();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(format, flags);
        // Presence flag before the value, matching the parcel constructor
        if (groupIndex == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(groupIndex);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QualityFormat> CREATOR = new Creator<QualityFormat>() {
        @Override
        public QualityFormat createFromParcel(Parcel in) {
            return new QualityFormat(in);
        }

        @Override
        public QualityFormat[] newArray(int size) {
            return new QualityFormat[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        QualityFormat that = (QualityFormat) o;
        // Objects.equals makes two null formats or two null indices count as equal, and the
        // getClass check keeps subclasses from ever being equal to this class.
        return Objects.equals(format, that.format) && Objects.equals(groupIndex, that.groupIndex);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal instances give equal hashes.
        return Objects.hash(format, groupIndex);
    }
}

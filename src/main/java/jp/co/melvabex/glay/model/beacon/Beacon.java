/*
 * Written to JSON by Gson through its annotated fields, and to a Parcel through writeToParcel. The
 * Parcel constructor must read uuid, major and minor in the same order they are written, or the
 * fields get each other's values.
 */
package jp.co.melvabex.glay.model.beacon;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A beacon seen by the device, identified by its uuid, major and minor. Kept in preferences as
 * JSON and passed to the beacon service as a parcelable extra.
 */
public class Beacon implements Parcelable {
    @SerializedName("uuid")
    @Expose
    private String uuid;
    @SerializedName("major")
    @Expose
    private Integer major;
    @SerializedName("minor")
    @Expose
    private Integer minor;

    public Beacon(String uuid, Integer major, Integer minor) {
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
    }

    protected Beacon(Parcel in) {
        uuid = in.readString();
        // readValue returns null for a null written by writeValue, so a missing major or minor
        // stays null across the parcel.
        major = (Integer) in.readValue(Integer.class.getClassLoader());
        minor = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR field to rebuild Beacon objects and arrays from a
     * Parcel.
     */
    public static final Creator<Beacon> CREATOR = new Creator<Beacon>() {
        @Override
        public Beacon createFromParcel(Parcel in) {
            return new Beacon(in);
        }

        @Override
        public Beacon[] newArray(int size) {
            return new Beacon[size];
        }
    };

    public String getUuid() {
        return uuid;
    }

    public Integer getMajor() {
        return major;
    }

    public Integer getMinor() {
        return minor;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeValue(major);
        dest.writeValue(minor);
    }
}

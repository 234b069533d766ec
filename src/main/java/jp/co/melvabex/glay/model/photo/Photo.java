/*
 * Carries one photo from the JSON answer to the gallery. Gson fills the four fields, and the
 * Parcelable methods write and read the same four fields in the same order, so a parcelled Photo
 * comes back with equal values.
 */
package jp.co.melvabex.glay.model.photo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one photo. Parcelable, because the loaded list travels to the gallery in an
 * intent.
 */
public class Photo implements Parcelable {
    @Expose
    @SerializedName("id")
    private Long id;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("thumbnail_url")
    private String thumbnailUrl;
    @Expose
    @SerializedName("image_url")
    private String imageUrl;

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other would put values into the wrong fields.
     */
    protected Photo(Parcel in) {
        // readValue restores a boxed Long, so a null id survives the round trip.
        id = (Long) in.readValue(Long.class.getClassLoader());
        title = in.readString();
        thumbnailUrl = in.readString();
        imageUrl = in.readString();
    }

    /**
     * Parcelable requires this CREATOR to rebuild a Photo from a parcel and to make typed arrays
     * of it.
     */
    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue rather than writeLong, because id is a Long and may be null.
        dest.writeValue(id);
        dest.writeString(title);
        dest.writeString(thumbnailUrl);
        dest.writeString(imageUrl);
    }

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}

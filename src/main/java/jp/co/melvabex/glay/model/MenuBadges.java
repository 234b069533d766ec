/*
 * Holds one string per app menu section, filled by Gson from a JSON object whose keys match the
 * @SerializedName values, and read back through plain getters and setters. No method transforms or
 * checks a value, and each getter returns exactly what was parsed or last set.
 */
package jp.co.melvabex.glay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Being Serializable lets a whole instance go through Java serialization, and all fourteen fields
 * are plain String, so they need nothing further for it.
 */
public class MenuBadges implements Serializable {
    @SerializedName("ticket") @Expose private String ticket;
    @SerializedName("streaming") @Expose private String streaming;
    @SerializedName("movie") @Expose private String movie;
    @SerializedName("book") @Expose private String book;
    @SerializedName("links") @Expose private String links;
    @SerializedName("photos") @Expose private String photos;
    @SerializedName("news") @Expose private String news;
    @SerializedName("live") @Expose private String live;
    @SerializedName("bio") @Expose private String bio;
    @SerializedName("disco") @Expose private String disco;
    /**
     * The JSON key is all lowercase while the field is camel-cased, so the field may be renamed
     * freely but the annotation string must stay as the server sends it.
     */
    @SerializedName("arcamera") @Expose private String arCamera;
    @SerializedName("livestreaming") @Expose private String livestreaming;
    @SerializedName("happyswing") @Expose private String happyswing;
    @SerializedName("appicon") @Expose private String appicon;


    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getHappyswing() {
        return happyswing;
    }

    public void setHappyswing(String happyswing) {
        this.happyswing = happyswing;
    }

    public String getStreaming() {
        return streaming;
    }

    public void setStreaming(String streaming) {
        this.streaming = streaming;
    }

    public String getMovie() {
        return movie;
    }

    public void setMovie(String movie) {
        this.movie = movie;
    }

    public String getBook() {
        return book;
    }

    public void setBook(String book) {
        this.book = book;
    }

    public String getLinks() {
        return links;
    }

    public void setLinks(String links) {
        this.links = links;
    }

    public String getPhotos() {
        return photos;
    }

    public void setPhotos(String photos) {
        this.photos = photos;
    }

    public String getNews() {
        return news;
    }

    public void setNews(String news) {
        this.news = news;
    }

    public String getLive() {
        return live;
    }

    public void setLive(String live) {
        this.live = live;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getDisco() {
        return disco;
    }

    public void setDisco(String disco) {
        this.disco = disco;
    }

    public String getArCamera() {
        return arCamera;
    }

    public void setArCamera(String arCamera) {
        this.arCamera = arCamera;
    }

    public String getLivestreaming() {
        return livestreaming;
    }

    public void setLivestreaming(String livestreaming) {
        this.livestreaming = livestreaming;
    }

    public String getAppIcon() {
        return appicon;
    }

    public void setAppIcon(String appicon) {
        this.appicon = appicon;
    }
}

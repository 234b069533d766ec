package jp.co.melvabex.glay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.devbrackets.android.playlistcore.components.image.ImageProvider;

import jp.co.melvabex.glay.data.MediaItem;

/**
 * Loads the current item's artwork for the playback notification and the media session. The
 * artwork arrives asynchronously; the listener is told each time one has loaded, and until then
 * the previous item's artwork is no longer offered.
 */
public class MediaImageProvider implements ImageProvider<MediaItem> {

    /** Size in pixels the artwork is loaded at. */
    private static final int ARTWORK_SIZE = 512;

    private final Context context;
    private final OnImageUpdatedListener listener;
    private Bitmap artwork;
    private CustomTarget<Bitmap> artworkTarget;

    public MediaImageProvider(Context context, OnImageUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getNotificationIconRes() {
        return R.drawable.ic_notification;
    }

    @Override
    public Bitmap getLargeNotificationImage() {
        return artwork;
    }

    @Override
    public Bitmap getRemoteViewArtwork() {
        return artwork;
    }

    @Override
    public void updateImages(MediaItem playlistItem) {
        if (artworkTarget != null) {
            GlideApp.with(context).clear(artworkTarget);
        }
        artwork = null;
        artworkTarget = GlideApp.with(context)
                .asBitmap()
                .load(playlistItem.getArtworkUrl())
                .into(new CustomTarget<Bitmap>(ARTWORK_SIZE, ARTWORK_SIZE) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        artwork = resource;
                        listener.onImageUpdated();
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        artwork = null;
                    }
                });
    }

    public interface OnImageUpdatedListener {
        void onImageUpdated();
    }
}

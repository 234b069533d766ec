/*
 * Customizes the playlist library's media session provider: each update re-applies the session
 * flags and callback, then publishes title, album, artist, app icon and artwork as session
 * metadata. The pending intents it builds for service actions and media buttons add FLAG_IMMUTABLE
 * on Android 6.0 (API 23) and later.
 */
package jp.co.melvabex.glay;

import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;

import com.devbrackets.android.playlistcore.components.mediasession.DefaultMediaSessionProvider;
import com.devbrackets.android.playlistcore.data.MediaInfo;

import timber.log.Timber;

public class CustomMediaSessionProvider extends DefaultMediaSessionProvider {
    private static final String RECEIVER_EXTRA_CLASS = "com.devbrackets.android.playlistcore.RECEIVER_EXTRA_CLASS";

    public CustomMediaSessionProvider(Context context, Class<? extends Service> service) {
        super(context, service);
    }

    @Override
    public void update(MediaInfo mediaInfo) {
       // Any exception while building or publishing the metadata is logged and swallowed; because
       // setMetadata runs last, a failure leaves the previous metadata in place.
       try{
           getMediaSession().setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
           getMediaSession().setCallback(this);

           MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder();
           metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, mediaInfo.getTitle());
           metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, mediaInfo.getAlbum());
           metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, mediaInfo.getArtist());

           // decodeResource returns null when the icon id cannot be decoded into a bitmap, so the
           // display icon is added only when decoding succeeds.
           Bitmap icon = BitmapFactory.decodeResource(getContext().getResources(), mediaInfo.getAppIcon());
           if (icon != null) {
               metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, icon);
           }

           if (mediaInfo.getArtwork() != null) {
               metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, mediaInfo.getArtwork());
           }

           getMediaSession().setMetadata(metadataBuilder.build());
       }catch (Exception ex){
           ex.printStackTrace();
           Timber.e(ex.getLocalizedMessage());
       }
    }


    @Override
    protected PendingIntent createPendingIntent(String action, Class<? extends Service> service) {
        Intent intent = new Intent(getContext(), service);
        intent.setAction(action);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Every action uses request code 0; the intents still give separate PendingIntents
            // because their actions differ, and FLAG_UPDATE_CURRENT refreshes an existing one for
            // the same action.
            return PendingIntent.getService(getContext(), 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            return PendingIntent.getService(getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }

    @Override
    protected PendingIntent getMediaButtonReceiverPendingIntent(ComponentName componentName) {
        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        mediaButtonIntent.setComponent(componentName);
        mediaButtonIntent.putExtra(RECEIVER_EXTRA_CLASS, getServiceClass().getName());

        // FLAG_CANCEL_CURRENT discards any earlier broadcast PendingIntent for an equal intent, so
        // the new one always carries the current service class name in its extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PendingIntent.getBroadcast(getContext(), 0, mediaButtonIntent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
        } else {
            return PendingIntent.getBroadcast(getContext(), 0, mediaButtonIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
        }

    }
}

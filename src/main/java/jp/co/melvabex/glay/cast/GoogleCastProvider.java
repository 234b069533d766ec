/*
 * Wraps the Cast framework's session manager, and the remote media client of the current connected
 * session, in one process-wide instance built from the application context. Session lifecycle
 * events go to a single OnCastSessionListener, which is registered with the session manager only
 * while a listener is set. Callers build MediaInfo objects with prepareMediaInfo, then either load
 * one with loadMedia or wrap several with prepareMediaQueueItems and pass them to loadMediaQueue.
 * On both paths, progress callbacks store the latest position in castProgress and forward it to an
 * OnRemoteMediaClientListener. Most other methods query or drive playback, and they return false,
 * -1, null or an empty list, or do nothing, when no connected session exists.
 */
package jp.co.melvabex.glay.cast;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.cast.MediaError;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaSeekOptions;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;
import java.util.List;

import jp.co.melvabex.glay.data.MediaItem;
import jp.co.melvabex.glay.data.Samples;

public class GoogleCastProvider {
	private static final String TAG = "GoogleCastProvider";
	/**
	 * Created lazily by getInstance and then reused for the life of the process.
	 */
	private static GoogleCastProvider mInstance;
	private SessionManager sessionManager;
	private OnCastSessionListener listener;
	private SessionManagerListener<CastSession> sessionManagerListener;
	/**
	 * Holds the application context rather than the one passed in, so the long-lived instance
	 * never holds an Activity.
	 */
	private Context appContext;
	private static final int PRELOAD_TIME_S = 20;
	/**
	 * Custom metadata keys that put the app's group id and stream id into each MediaMetadata.
	 * isCurrentPlayingItem, getCurrentStreamId, getNextStreamId and getCurrentQueueMediaItems read
	 * these ids back from the receiver's status.
	 */
	private static final String KEY_MEDIA_GROUP_ID = "jp.co.melvabex.glay.cast.metadata.group.id";
	private static final String KEY_MEDIA_ID ="jp.co.melvabex.glay.cast.metadata.id";
	/**
	 * The last progress in milliseconds, written by whichever progress listener fired most
	 * recently.
	 */
	private long castProgress = 0;
	/**
	 * The listener that the most recent loadMedia installed, kept so the next loadMedia can remove
	 * it.
	 */
	private RemoteMediaClient.ProgressListener progressListener;
	/**
	 * Set by loadMediaQueue. The queue callbacks and remoteProgressListener read this field when
	 * each event arrives, so a later loadMediaQueue redirects events from callbacks registered
	 * earlier.
	 */
	private OnRemoteMediaClientListener remoteMediaClientListener;

	// プログレスリスナーをフィールドとして保持
	RemoteMediaClient.ProgressListener remoteProgressListener = new RemoteMediaClient.ProgressListener() {
		// Lives in a field so that addRemoteMediaProgressListener and
		// removeRemoteMediaProgressListener pass the same object to the client.
		@Override
		public void onProgressUpdated(long progressMsec, long durationMsec) {
			setCastProgress(progressMsec);
			if (remoteMediaClientListener != null) {
				remoteMediaClientListener.onCastProgressUpdated(progressMsec, durationMsec);
			}
		}
	};

	/**
	 * CastContext.getSharedInstance needs the app's Cast options to be configured. The session
	 * listener is created here but is registered only when setCastSessionListener receives a
	 * non-null listener.
	 */
	private GoogleCastProvider(Context context){
		appContext = context.getApplicationContext();
		sessionManager = CastContext.getSharedInstance(appContext).getSessionManager();
		setSessionManagerListener();
	}

	/**
	 * The method is synchronized so that concurrent first calls cannot build two instances. The
	 * context is used only on the first call.
	 */
	public static synchronized GoogleCastProvider getInstance(Context context){
		if(mInstance == null){
			mInstance = new GoogleCastProvider(context);
		}
		return mInstance;
	}

	/**
	 * Passing null unregisters the framework listener as well as clearing the callback, so session
	 * events stop reaching this class.
	 */
	public void setCastSessionListener(OnCastSessionListener listener){
		this.listener = listener;
		if(this.listener == null){
			removeCastSessionManagerListener();
		}else{
			addCastSessionManagerListener();
		}
	}

	private void addCastSessionManagerListener(){
		sessionManager.addSessionManagerListener(sessionManagerListener, CastSession.class);
	}

	private void removeCastSessionManagerListener(){
		sessionManager.removeSessionManagerListener(sessionManagerListener, CastSession.class);
	}

	private void setSessionManagerListener(){
		// Started and resumed sessions are reported as connected. Ended sessions and failed starts
		// or resumes are reported as disconnected. Starting, ending, resuming and suspended events
		// are only logged, so a suspension sends no notification.
		sessionManagerListener = new SessionManagerListener<CastSession>() {

			@Override
			public void onSessionEnded(CastSession session, int error) {
				Log.d(TAG,"onSessionEnded"+error);
				if(listener != null){
					listener.onSessionDisconnected(session);
				}
			}

			@Override
			public void onSessionResumed(CastSession session, boolean wasSuspended) {
				Log.d(TAG,"onSessionResumed"+wasSuspended);
				if(listener != null){
					listener.onSessionConnected(session);
				}

			}

			@Override
			public void onSessionResumeFailed(CastSession session, int error) {
				Log.d(TAG,"onSessionResumeFailed"+error);
				if(listener != null){
					listener.onSessionDisconnected(session);
				}
			}

			@Override
			public void onSessionStarted(CastSession session, String sessionId) {
				Log.d(TAG,"onSessionStarted"+sessionId);
				if(listener != null){
					listener.onSessionConnected(session);
				}
			}

			@Override
			public void onSessionStartFailed(CastSession session, int error) {
				Log.d(TAG,"onSessionStartFailed"+error);
				if(listener != null){
					listener.onSessionDisconnected(session);
				}
				
			}

			@Override
			public void onSessionStarting(CastSession session) {
				Log.d(TAG,"onSessionStarting");
				
			}

			@Override
			public void onSessionEnding(CastSession session) {
				Log.d(TAG,"onSessionEnding");
				
			}

			@Override
			public void onSessionResuming(CastSession session, String sessionId) {
				Log.d(TAG,"onSessionResuming"+sessionId);
				
			}

			@Override
			public void onSessionSuspended(CastSession session, int reason) {
				Log.d(TAG,"onSessionSuspended"+reason);
				
			}
		};
	}

	/**
	 * The duration is given in seconds and stored in milliseconds: 90 becomes 90000. The content
	 * type is always HLS. isLive selects STREAM_TYPE_LIVE instead of buffered. The logo is added
	 * before the thumbnail, so when both are given the first image is the logo.
	 */
	public MediaInfo prepareMediaInfo(String url,int groupId,final int id,String streamName,String groupName,String logoUrl,String thumbUrl,Long duration,boolean isLive,String description){
		int streamType = MediaInfo.STREAM_TYPE_BUFFERED;
		MediaMetadata mmd = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
		mmd.putInt(KEY_MEDIA_GROUP_ID, groupId);
		mmd.putInt(KEY_MEDIA_ID, id);
		mmd.putString(MediaMetadata.KEY_TITLE, streamName);
		if(groupName != null)
			mmd.putString(MediaMetadata.KEY_ALBUM_TITLE, groupName);
		if(logoUrl != null)
			mmd.addImage(new WebImage(Uri.parse(logoUrl)));
		if(thumbUrl != null)
			mmd.addImage(new WebImage(Uri.parse(thumbUrl)));
		if(description != null){
			mmd.putString(MediaMetadata.KEY_ARTIST, description);
		}

		if(isLive)
			streamType = MediaInfo.STREAM_TYPE_LIVE;
		// A null duration leaves the stream duration unset, so the receiver has to determine it.
		if(duration == null){
			return new MediaInfo.Builder(url)
					.setStreamType(streamType)

					.setContentType("application/x-mpegurl")
					.setMetadata(mmd)
					.build();
		}
		else{
			return new MediaInfo.Builder(url)
					.setStreamType(streamType)

					.setContentType("application/x-mpegurl")
					.setMetadata(mmd)
					.setStreamDuration(duration * 1000)
					.build();
		}
	}

	/**
	 * Does nothing when no connected session exists. Events go to the listener passed as a
	 * parameter, not to remoteMediaClientListener. startTime is the start position in
	 * milliseconds, and playback starts automatically.
	 */
	public void loadMedia(MediaInfo media,final long startTime, final OnRemoteMediaClientListener listener){
		RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
		if (remoteMediaClient == null) {
			return;
		}
		final RemoteMediaClient finalRemoteMediaClient = remoteMediaClient;
		// This callback unregisters itself on its first call, so the listener hears only the first
		// status update after this load.
		remoteMediaClient.registerCallback(new RemoteMediaClient.Callback() {
			@Override
			public void onStatusUpdated() {
				super.onStatusUpdated();
				Log.d(TAG, "onStatusUpdated");
				if (listener != null) {
					listener.onRemoteMediaStatusUpdated();
				}
				finalRemoteMediaClient.unregisterCallback(this); // 登録解除
			}
		});

		// The previous load's progress listener is replaced, so progress is reported once.
		if (progressListener != null) {
			remoteMediaClient.removeProgressListener(progressListener);
		}
		// The lambda captures the listener passed to this call, so progress from this load goes to
		// that caller.
		progressListener = (progressMsec, durationMsec) -> {
			setCastProgress(progressMsec);
			if (listener != null) {
				listener.onCastProgressUpdated(progressMsec, durationMsec);
			}
		};
		// Asks for progress updates about every 100 ms.
		remoteMediaClient.addProgressListener(progressListener, 100);

		remoteMediaClient.load(new MediaLoadRequestData.Builder()
				.setMediaInfo(media)
				.setAutoplay(true)
				.setCurrentTime(startTime)
				.build());
	}

	/**
	 * The position is in milliseconds. It is an int, so it tops out at about 24.8 days. Nothing
	 * happens without a connected session.
	 */
	public void seekTo(int position){
		RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
		if (remoteMediaClient == null) {
			return ;
		}
		remoteMediaClient.seek(new MediaSeekOptions.Builder()
				.setPosition(position)
				.build());
	}

	public CastSession getCastSession(){
		return sessionManager == null?null:sessionManager.getCurrentCastSession();
	}
	/**
	 * Returns the receiver's application status only when it begins with "Casting"; otherwise it
	 * returns null, including when there is no session.
	 */
	public String getCastSessionAppStatus(){
		return sessionManager != null && sessionManager.getCurrentCastSession()!=null && sessionManager.getCurrentCastSession().getApplicationStatus() != null && sessionManager.getCurrentCastSession().getApplicationStatus().startsWith("Casting")?sessionManager.getCurrentCastSession().getApplicationStatus():null;
	}

	public boolean isCastConnected(){
		return sessionManager != null && sessionManager.getCurrentCastSession()!= null && sessionManager.getCurrentCastSession().isConnected();
	}

	/**
	 * True only when the receiver's current media carries a KEY_MEDIA_ID equal to streamId; false
	 * when there is no client, media or metadata.
	 */
	public boolean isCurrentPlayingItem(int streamId) {
		RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
		if (remoteMediaClient == null||remoteMediaClient.getMediaInfo() == null ||remoteMediaClient.getMediaInfo().getMetadata() == null)
			return false;
		Log.d(TAG,"CastTitle:"+remoteMediaClient.getMediaInfo().getMetadata().getInt(KEY_MEDIA_ID) +"/" + streamId);
		if (remoteMediaClient.getMediaInfo().getMetadata().getInt(KEY_MEDIA_ID) == streamId) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * キャス接続時のキャストデバイス名を取得
	 */
	public String castedDeviceName(){
		// Unlike the other queries, this does not check that the session is connected; it returns
		// "Unknown" only when there is no session at all.
		return sessionManager.getCurrentCastSession() == null?"Unknown":sessionManager.getCurrentCastSession().getCastDevice().getFriendlyName();
	}

	public void setCastProgress(long castProgress) {
		this.castProgress = castProgress;
	}

	public long getCastProgress() {
		return this.castProgress;
	}

	private RemoteMediaClient getRemoteMediaClient() {
		if (sessionManager == null) {
			return null;
		}
		CastSession castSession = sessionManager.getCurrentCastSession();
		if (castSession == null || !castSession.isConnected()) {
			return null;
		}
		return castSession.getRemoteMediaClient();
	}

	public interface OnCastSessionListener{
		 void onSessionConnected(CastSession session);
		 void onSessionDisconnected(CastSession session);
	}

	public interface OnRemoteMediaClientListener {
		void onCastProgressUpdated(long progressMsec, long durationMsec);
		void onRemoteMediaStatusUpdated();
		void onPreloadStatusUpdated();
		void onQueueStatusUpdated();
		void onMetadataUpdated();
		void onMediaError();
	}

	/**
	 * Compares the current item's queue index with the last index. For a three-item queue, index 2
	 * gives true. An IndexOutOfBoundsException from the queue is also treated as being on the last
	 * item.
	 */
	public boolean isLastMediaItem() {
		try {
			RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
			if (remoteMediaClient == null || remoteMediaClient.getMediaQueue() == null) {
				return false;
			}
			if (remoteMediaClient.getCurrentItem() == null) {
				return false;
			}
			return remoteMediaClient.getMediaQueue().getItemCount() - 1 == remoteMediaClient.getMediaQueue()
					.indexOfItemWithId(remoteMediaClient.getCurrentItem().getItemId());
		} catch (IndexOutOfBoundsException e) {
			return true;
		}
	}


	/**
	 * Returns -1 when there is no connected client or current item; otherwise returns the index
	 * that the client's MediaQueue reports for the current item's id.
	 */
	public int getCurrentItemPosition() {
		RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
		if (remoteMediaClient == null || remoteMediaClient.getCurrentItem() == null) {
			return -1;
		}
		return remoteMediaClient.getMediaQueue().indexOfItemWithId(remoteMediaClient.getCurrentItem().getItemId());

	}

	public int getCurrentStreamId() {
		RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
		if (remoteMediaClient == null || remoteMediaClient.getCurrentItem() == null || remoteMediaClient.getCurrentItem().getMedia() == null || remoteMediaClient.getCurrentItem().getMedia().getMetadata() == null) {
			return -1;
		}
		return remoteMediaClient.getCurrentItem().getMedia().getMetadata().getInt(KEY_MEDIA_ID);
	}

	/**
	 * Returns the duration in milliseconds as carried by the current item's MediaInfo, or -1 when
	 * the client, item, media or metadata is missing.
	 */
	public long getCurrentStreamDuration() {
		RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
		if (remoteMediaClient == null || remoteMediaClient.getCurrentItem() == null || remoteMediaClient.getCurrentItem().getMedia() == null || remoteMediaClient.getCurrentItem().getMedia().getMetadata() == null) {
			return -1;
		}
		return remoteMediaClient.getCurrentItem().getMedia().getStreamDuration();
	}


	/**
	 * Reads the item the receiver has preloaded to play next, not the next entry in the queue
	 * list; returns -1 when nothing is preloaded.
	 */
	public int getNextStreamId() {
		int streamId = -1;
		RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
		if (remoteMediaClient == null || remoteMediaClient.getPreloadedItem() == null || remoteMediaClient.getPreloadedItem().getMedia() == null || remoteMediaClient.getPreloadedItem().getMedia().getMetadata() == null) {
			return streamId;
		}
		return remoteMediaClient.getPreloadedItem().getMedia().getMetadata().getInt(KEY_MEDIA_ID);
	}

	/**
	 * Each entry gets its queue index as its position. Every queue item needs metadata. The
	 * artwork is the first image's URL, or null when prepareMediaInfo had no logoUrl or thumbUrl.
	 */
	public List<MediaItem> getCurrentQueueMediaItems() {
		List<MediaItem> itemList = new ArrayList<MediaItem>();
		RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
		if (remoteMediaClient == null || remoteMediaClient.getMediaStatus() == null) {
			return itemList;
		}
		// The position assigned to each entry counts up from 0 in the order the receiver lists its
		// queue items.
		int count = 0;
		for (MediaQueueItem mqi : remoteMediaClient.getMediaStatus().getQueueItems()) {
			com.google.android.gms.cast.MediaMetadata m = mqi.getMedia().getMetadata();
			List<WebImage> images = m.getImages();
			Samples.Sample s = new Samples.Sample(m.getInt(KEY_MEDIA_GROUP_ID), m.getInt(KEY_MEDIA_ID), m.getString(MediaMetadata.KEY_ALBUM_TITLE),
					m.getString(MediaMetadata.KEY_TITLE), mqi.getMedia().getContentUrl(), images.isEmpty() ? null : images.get(0).getUrl().toString(), count, m.getString(MediaMetadata.KEY_ARTIST));
			itemList.add(new MediaItem(s, false));
			count++;
		}
		return itemList;
	}

	/**
	 * Stops the media first, then ends the session with stopCasting set to true, so the receiver
	 * app is stopped as well as disconnected.
	 */
	public void stopRemoteCasting() {
		// セッションがnullの場合は何もしない
		if (sessionManager == null || sessionManager.getCurrentCastSession() == null) {
			return;
		}
		// セッションが接続中でない場合は何もしない
		if (!sessionManager.getCurrentCastSession().isConnected()) {
			return;
		}

		sessionManager.getCurrentCastSession().getRemoteMediaClient().stop();
		sessionManager.endCurrentSession(true);
	}

	/**
	 * Uses the same null and connection guards as stopRemoteCasting and sends only a pause to the
	 * current media.
	 */
	public void pauseRemoteCasting() {
		// セッションがnullの場合は何もしない
		if (sessionManager == null || sessionManager.getCurrentCastSession() == null) {
			return;
		}
		// セッションが接続中でない場合は何もしない
		if (!sessionManager.getCurrentCastSession().isConnected()) {
			return;
		}

		sessionManager.getCurrentCastSession().getRemoteMediaClient().pause();
	}

	/**
	 * False when there is no connected session, so a caller cannot tell "not paused" from "not
	 * casting".
	 */
	public boolean isPausedRemoteCasting() {
		// セッションがnullの場合はfalseを返す
		if (sessionManager == null || sessionManager.getCurrentCastSession() == null) {
			return false;
		}
		// セッションが接続中でない場合にfalseを返す
		if (!sessionManager.getCurrentCastSession().isConnected()) {
			return false;
		}

		return sessionManager.getCurrentCastSession().getRemoteMediaClient().isPaused();
	}

	public void playRemoteCasting() {
		// セッションがnullの場合は何もしない
		if (sessionManager == null || sessionManager.getCurrentCastSession() == null) {
			return;
		}
		// セッションが接続中でない場合は何もしない
		if (!sessionManager.getCurrentCastSession().isConnected()) {
			return;
		}

		sessionManager.getCurrentCastSession().getRemoteMediaClient().play();
	}

	/**
	 * Like isPausedRemoteCasting, this returns false when there is no connected session.
	 */
	public boolean isPlayingRemoteCasting() {
		// セッションがnullの場合はfalseを返す
		if (sessionManager == null || sessionManager.getCurrentCastSession() == null) {
			return false;
		}
		// セッションが接続中でない場合にfalseを返す
		if (!sessionManager.getCurrentCastSession().isConnected()) {
			return false;
		}

		return sessionManager.getCurrentCastSession().getRemoteMediaClient().isPlaying();
	}

	/**
	 * jumpToPosition is an index into the receiver's queue list, and is converted to that item's
	 * id before the jump. An index out of range, or any other exception, stops casting and ends
	 * the session rather than leaving playback in an unknown state.
	 */
	public void updateRemoteCasting(int jumpToPosition) {
		try {
			RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
			if (remoteMediaClient == null) {
				return;
			}
			MediaStatus status = remoteMediaClient.getMediaStatus();
			if (status == null || status.getQueueItems() == null || status.getQueueItems().get(jumpToPosition) == null) {
				return;
			}

			remoteMediaClient.queueJumpToItem(status.getQueueItems().get(jumpToPosition).getItemId(), null);
		} catch (IndexOutOfBoundsException e) {
			stopRemoteCasting();
		} catch (Exception e) {
			e.printStackTrace();
			stopRemoteCasting();
		}
	}

	/**
	 * Each item is built with autoplay on, so the receiver moves on to the next item when one
	 * finishes. The array keeps the list's order.
	 */
	public MediaQueueItem[] prepareMediaQueueItems(List<MediaInfo> media) {
		MediaQueueItem[] mediaItems = new MediaQueueItem[media.size()];
		int count = 0;
		for (MediaInfo mi : media) {
			mediaItems[count] = new MediaQueueItem.Builder(mi)
					.setAutoplay(true)
					.build();
			count++;
		}
		return mediaItems;
	}

	/**
	 * Stores the listener before the connection check, so it is kept even when no session exists
	 * and nothing is loaded.
	 */
	public void loadMediaQueue(MediaQueueItem[] mediaItems, int startIndex, int startTimeMillis, OnRemoteMediaClientListener remoteMediaClientListener) {
		this.remoteMediaClientListener = remoteMediaClientListener;
		RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
		if (remoteMediaClient == null) {
			return;
		}
		// 既存のコールバック配列はクリアされない
		remoteMediaClient.registerCallback(new RemoteMediaClient.Callback() {
			@Override
			public void onPreloadStatusUpdated() {
				super.onPreloadStatusUpdated();
				Log.d(TAG, "onPreloadStatusUpdated");
				if (GoogleCastProvider.this.remoteMediaClientListener != null) {
					GoogleCastProvider.this.remoteMediaClientListener.onPreloadStatusUpdated();
				}
			}

			@Override
			public void onQueueStatusUpdated() {
				super.onQueueStatusUpdated();
				Log.d(TAG, "onQueueStatusUpdated");
				if (GoogleCastProvider.this.remoteMediaClientListener != null) {
					GoogleCastProvider.this.remoteMediaClientListener.onQueueStatusUpdated();
				}
			}

			@Override
			public void onMediaError(MediaError error) {
				super.onMediaError(error);
				Log.d(TAG, "onMediaError");
				if (GoogleCastProvider.this.remoteMediaClientListener != null) {
					GoogleCastProvider.this.remoteMediaClientListener.onMediaError();
				}
			}

			@Override
			public void onStatusUpdated() {
				super.onStatusUpdated();
				Log.d(TAG, "onStatusUpdated");
				if (GoogleCastProvider.this.remoteMediaClientListener != null) {
					GoogleCastProvider.this.remoteMediaClientListener.onRemoteMediaStatusUpdated();
				}
			}

			@Override
			public void onMetadataUpdated() {
				super.onMetadataUpdated();
				Log.d(TAG, "onMetadataUpdated");
				if (GoogleCastProvider.this.remoteMediaClientListener != null) {
					GoogleCastProvider.this.remoteMediaClientListener.onMetadataUpdated();
				}
			}
		});
		// The shared progress listener is attached before queueLoad, so updates from the start of
		// playback are caught. The queue plays once with repeat off, starting at startIndex and
		// startTimeMillis milliseconds into that item.
		addRemoteMediaProgressListener();
		remoteMediaClient.queueLoad(mediaItems, startIndex, MediaStatus.REPEAT_MODE_REPEAT_OFF, startTimeMillis, null);
	}

	/**
	 * Adds remoteProgressListener at about 100 ms intervals; does nothing without a connected
	 * session.
	 */
	public void addRemoteMediaProgressListener() {
		RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
		if (remoteMediaClient == null) {
			return;
		}
		remoteMediaClient.addProgressListener(remoteProgressListener, 100);
	}

	/**
	 * Removes the same shared listener instance; it has no effect on the listener installed by
	 * loadMedia.
	 */
	public void removeRemoteMediaProgressListener() {
		RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
		if (remoteMediaClient == null) {
			return;
		}
		remoteMediaClient.removeProgressListener(remoteProgressListener);
	}
}

/*
 * Plays a streamed video on a Sceneform node anchored to a tracked ARCore augmented image. The
 * constructor wires a MediaPlayer to an ExternalTexture, attaches the node to the scene and loads
 * a model asynchronously. Once loaded, the model's material receives the texture and a key colour,
 * is scaled to the image, and pulses its alpha until playback is prepared. playbackArVideo must
 * follow construction: it points the player at a stream URL, anchors the node at the image centre
 * and starts asynchronous preparation. After that, the MediaPlayer callbacks start playback, hand
 * control to the host activity or tear everything down.
 */
package jp.co.melvabex.glay.arcore;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.animation.AccelerateInterpolator;

import com.google.ar.core.AugmentedImage;
import com.google.ar.core.Session;
import com.google.ar.core.exceptions.CameraNotAvailableException;
import com.google.ar.sceneform.AnchorNode;
import com.google.ar.sceneform.math.Vector3;
import com.google.ar.sceneform.rendering.Color;
import com.google.ar.sceneform.rendering.ExternalTexture;
import com.google.ar.sceneform.rendering.ModelRenderable;
import com.google.ar.sceneform.ux.ArFragment;

import jp.co.melvabex.glay.GenerateURL;
import jp.co.melvabex.glay.R;

public class VideoAnchorNode extends AnchorNode implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private static final String TAG = "AugmentedImage";
    private Activity context;
    private AugmentedImage augmentedImage;
    private ArFragment arFragment;
    private MediaPlayer mediaPlayer;
    private boolean isFullScreenMovie;
    private int streamId;
    private ExternalTexture externalTexture;
    private ModelRenderable videoRenderable;
    private ValueAnimator animator;

    private static final String MATERIAL_VIDEO_ALPHA = "videoAlpha";
    private static final Color MATERIAL_KEY_COLOR = new Color(0.1843f, 1.0f, 0.098f);

    public VideoAnchorNode(Activity context, AugmentedImage augmentedImage, ArFragment arFragment) {
        isFullScreenMovie = false;
        this.context = context;
        this.augmentedImage = augmentedImage;
        this.arFragment = arFragment;

        mediaPlayer = new MediaPlayer();
        streamId = 0;

        // The player renders into this texture's surface, and the same texture is later given to
        // the material, so decoded frames appear on the model; the texture must exist before
        // setSurface is called.
        externalTexture = new ExternalTexture();
        mediaPlayer.setSurface(externalTexture.getSurface());

        updateArSession();

        // Loading finishes later on a callback, so videoRenderable stays null until then; code
        // that touches the material, such as the alpha animation, only starts from that callback.
        ModelRenderable.builder()
                .setSource(context, R.raw.augmented_video_model)
                .build()
                .thenAccept(videoRenderable -> {
                    Log.d(TAG, "thenAccept");

                    this.videoRenderable = videoRenderable;
                    videoRenderable.setShadowCaster(false);
                    videoRenderable.setShadowReceiver(false);
                    videoRenderable.getMaterial().setExternalTexture("videoTexture", externalTexture);
                    videoRenderable.getMaterial().setFloat4("keyColor", MATERIAL_KEY_COLOR);

                    // The scale stretches the unit model over the image: for extents 0.2 by 0.3
                    // the scale becomes (0.2, 1, 0.3), leaving height unchanged.
                    RectF size = new RectF(0, 0, augmentedImage.getExtentX(), augmentedImage.getExtentZ());
                    setLocalScale(new Vector3(size.width(), 1.0f, size.height()));
                    setRenderable(videoRenderable);
                    startLoading();
                }).exceptionally(throwable -> {
                    Log.e(TAG, "Could not create ModelRenderable", throwable);
                    return null;
                });

        // The node joins the scene immediately, before the model has loaded, so it is in the scene
        // graph even while it has nothing to draw.
        this.setParent(arFragment.getArSceneView().getScene());
    }


    /**
     * Updates the AR session if one is available.
     */
    private void updateArSession() {
        // A null session means no update; a CameraNotAvailableException is printed and swallowed
        // so the caller continues.
        Session session = this.arFragment.getArSceneView().getSession();
        if (session != null) {
            try {
                session.update();
            } catch (CameraNotAvailableException e) {
                e.printStackTrace();
            }
        }
    }

    int getCurrentPosition() {
        if (mediaPlayer == null) {
            return 0;
        }
        return mediaPlayer.getCurrentPosition();
    }

    void updateSeekPosition(int msec) {
        if (mediaPlayer != null) {
            Log.d(TAG, "SeekTo" + msec);
            // Seeking is followed by start, so this call also resumes a paused player.
            mediaPlayer.seekTo(msec);

            mediaPlayer.start();
        }
    }

    void pausedPlayer() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    void playerRelease() {
        mediaPlayer.release();
    }

    /**
     * The anchor is detached and the renderable removed, which hides the video; the player is
     * reset only while it is playing, so a paused player keeps its data source.
     */
    void dismissArVideo() {
        if (this.getAnchor() != null) {
            this.getAnchor().detach();
        }
        this.setRenderable(null);
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.reset();
        }
    }

    void playbackArVideo(AugmentedImage augmentedImage, int streamId, boolean isFullScreenMovie) {

        try {
            this.augmentedImage = augmentedImage;
            this.streamId = streamId;
            this.isFullScreenMovie = isFullScreenMovie;

            // Any failure while setting the source, preparing or anchoring lands in the catch
            // below and is only printed.
            mediaPlayer.setDataSource(GenerateURL.getM3U8URL(streamId));
            mediaPlayer.setLooping(false);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            // Preparation is asynchronous: onPrepared runs once the stream is ready, and onError
            // runs on failure.
            mediaPlayer.prepareAsync();

            updateArSession();

            this.setAnchor(augmentedImage.createAnchor(augmentedImage.getCenterPose()));

            // The renderable is set again on the first decoded frame only, because the listener
            // removes itself so that later frames do nothing.
            externalTexture.getSurfaceTexture().setOnFrameAvailableListener((SurfaceTexture surfaceTexture) -> {
                surfaceTexture.setOnFrameAvailableListener(null);
                this.setRenderable(videoRenderable);
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        // In full-screen mode the activity receives the stream id, and the player is started and
        // at once paused, leaving it waiting for a later updateSeekPosition; otherwise playback
        // starts here.
        if(isFullScreenMovie){
            if(this.context instanceof AugmentedImageActivity){
                ((AugmentedImageActivity)context).mediaPlayerPreparedOnNode(streamId);
            }

            mediaPlayer.start();
            mediaPlayer.pause();
        }else{
            //start playing
            mediaPlayer.start();
        }

        // If the model has not loaded yet, animator is still null and nothing is stopped.
        endLoading();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        Log.d(TAG, "onCompletion");
        // dismissArVideo checks isPlaying, so it must run before release frees the player.
        dismissArVideo();
        playerRelease();

        if(context instanceof AugmentedImageActivity){
            Log.d(TAG, "Instead of AugmentedImageActivity");
            ((AugmentedImageActivity)context).pausedFullScreenVideo();
            ((AugmentedImageActivity)context).removePhotoFrames();
            ((AugmentedImageActivity)context).removeAugmentedImage();
            ((AugmentedImageActivity)context).setFrameUpdateListener();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {

        if(context instanceof AugmentedImageActivity){
            ((AugmentedImageActivity)context).showPlayerErrorDialog();
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    private void startLoading() {
        // Alpha runs from 0 to 1 over 400 ms and then back, for 11 passes in all (about 4.4
        // seconds at most) unless endLoading stops it first.
        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(400);
        animator.setRepeatCount(10);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener((ValueAnimator valueAnimator) ->
                videoRenderable.getMaterial().setFloat(MATERIAL_VIDEO_ALPHA, (Float) valueAnimator.getAnimatedValue())
        );
        animator.start();
    }

    private void endLoading() {
        if (animator != null && animator.isRunning()) {
            animator.end();
        }
    }

}

package jp.co.melvabex.glay.arcore;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.google.ar.core.AugmentedImage;
import com.google.ar.core.Frame;
import com.google.ar.core.TrackingState;
import com.google.ar.sceneform.FrameTime;
import com.google.ar.sceneform.Scene;

import java.io.IOException;
import java.util.Date;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.GenerateURL;
import jp.co.melvabex.glay.Injection;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.config.APIConfig;
import jp.co.melvabex.glay.data.ErrorMessageProvider;
import jp.co.melvabex.glay.exception.RetrofitException;
import jp.co.melvabex.glay.model.Errors;
import jp.co.melvabex.glay.model.ar.ARData;
import jp.co.melvabex.glay.model.ar.Contents;
import jp.co.melvabex.glay.model.login.ApiResponseLoginError;
import jp.co.melvabex.glay.utils.TimeUtils;
import jp.co.melvabex.glay.view.activity.BaseActivity;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The AR camera. It hosts AugmentedImageFragment and watches the camera frames for the images of
 * the fragment's database; for a tracked image whose campaign is running, it asks the server what
 * to show: a video on the image (VideoAnchorNode), a video in full screen, photo frames over the
 * camera. One image at a time: the frames are watched again once its contents end. Signed out, it
 * sends the user to the error screen's login path.
 */
public class AugmentedImageActivity extends BaseActivity {
    /** The content types of ARData's contents. */
    static final String CONTENT_MOVIE = "movie";
    static final String CONTENT_FULL_SCREEN_MOVIE = "full_screen_movie";
    static final String CONTENT_PHOTO_FRAME = "photoframe";

    private AugmentedImageFragment arFragment;
    private FrameLayout photoFrameLayout;
    private VideoView fullScreenVideo;
    private VideoAnchorNode videoAnchorNode;
    private Subscription subscription;
    private final Scene.OnUpdateListener frameUpdateListener = this::onUpdateFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!App.isLoggedIn()) {
            goToErrorActivity(getString(R.string.need_to_login));
            return;
        }

        setContentView(R.layout.activity_augmented_image);
        photoFrameLayout = findViewById(R.id.photoFrameLayout);
        fullScreenVideo = findViewById(R.id.fullScreenVideo);

        arFragment = (AugmentedImageFragment) getSupportFragmentManager().findFragmentById(R.id.arFragment);
        setFrameUpdateListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the camera ends what it shows; the image is looked for again on return.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            setFrameUpdateListener();
        }
        if (videoAnchorNode != null) {
            videoAnchorNode.onCompletion(null);
        }
    }

    public void setFrameUpdateListener() {
        arFragment.getArSceneView().getScene().addOnUpdateListener(frameUpdateListener);
    }

    private void onUpdateFrame(FrameTime frameTime) {
        Frame frame = arFragment.getArSceneView().getArFrame();
        if (frame == null) {
            return;
        }
        for (AugmentedImage image : frame.getUpdatedTrackables(AugmentedImage.class)) {
            if (image.getTrackingState() == TrackingState.TRACKING && isInCampaign(image.getName(), new Date())) {
                arFragment.getArSceneView().getScene().removeOnUpdateListener(frameUpdateListener);
                loadARData(image);
                return;
            }
        }
    }

    /** The sticker images show only within their campaign; the coasters and mats have none. */
    static boolean isInCampaign(String imageName, Date now) {
        if (AugmentedImageFragment.IMG_ANTHOLOGY.equals(imageName)) {
            return isWithin(now, AugmentedImageFragment.ANTHOLOGY_START, AugmentedImageFragment.ANTHOLOGY_END);
        } else if (AugmentedImageFragment.IMG_ARENA_TOUR.equals(imageName)) {
            return isWithin(now, AugmentedImageFragment.ARENA_TOUR_START, AugmentedImageFragment.ARENA_TOUR_END);
        }
        return true;
    }

    private static boolean isWithin(Date now, String start, String end) {
        return !now.before(TimeUtils.changeDateTimeStringToDate(start))
                && !now.after(TimeUtils.changeDateTimeStringToDate(end));
    }

    private void loadARData(AugmentedImage image) {
        subscription = Injection.provideARRepository().getARData(App.getSessionId(), image.getName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> showContents(image, response.getData()), this::showARDataError);
    }

    private void showContents(AugmentedImage image, ARData data) {
        if (!data.isPermitted()) {
            goToErrorActivity(data.getFeedback().getMessage());
            return;
        }
        videoAnchorNode = new VideoAnchorNode(this, image, arFragment);
        for (Contents content : data.getContents()) {
            String type = content.getContent_type();
            if (CONTENT_PHOTO_FRAME.equals(type)) {
                addPhotoFrame(content.getPhotoframe_id());
            } else if (CONTENT_MOVIE.equals(type) || CONTENT_FULL_SCREEN_MOVIE.equals(type)) {
                videoAnchorNode.playbackArVideo(image, content.getStream_id(), CONTENT_FULL_SCREEN_MOVIE.equals(type));
            }
        }
    }

    /** 401010: the session has ended, so the login path; any other failure is shown as it is. */
    private void showARDataError(Throwable error) {
        String message = getString(R.string.label_reload_desc);
        if (error instanceof RetrofitException && ((RetrofitException) error).getKind() == RetrofitException.Kind.HTTP) {
            try {
                Errors errors = ((RetrofitException) error).getErrorBodyAs(ApiResponseLoginError.class).getErrors();
                message = errors.getCode() == ErrorMessageProvider.ERROR_CODE_SESSION_INVALID ? getString(R.string.need_to_login) : errors.getMessage();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        goToErrorActivity(message);
    }

    private void addPhotoFrame(int photoframeId) {
        ImageView photoFrame = new ImageView(this);
        photoFrame.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(this).load(APIConfig.getBaseUrl() + "media/photoframes/" + photoframeId + ".png").into(photoFrame);
        photoFrameLayout.addView(photoFrame, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** The node's player is ready, paused: the stream plays in full screen from its position. */
    public void mediaPlayerPreparedOnNode(int streamId) {
        fullScreenVideo.setVisibility(View.VISIBLE);
        fullScreenVideo.setOnCompletionListener(videoAnchorNode);
        fullScreenVideo.setOnErrorListener(videoAnchorNode);
        fullScreenVideo.setVideoPath(GenerateURL.getM3U8URL(streamId));
        fullScreenVideo.seekTo(videoAnchorNode.getCurrentPosition());
        fullScreenVideo.start();
    }

    public void pausedFullScreenVideo() {
        fullScreenVideo.pause();
        fullScreenVideo.setVisibility(View.GONE);
    }

    public void removePhotoFrames() {
        photoFrameLayout.removeAllViews();
    }

    /** Takes the ended image's node out of the scene; the next tracked image gets a new one. */
    public void removeAugmentedImage() {
        if (videoAnchorNode != null) {
            videoAnchorNode.setParent(null);
            videoAnchorNode = null;
        }
    }

    public void showPlayerErrorDialog() {
        VideoAnchorNode node = videoAnchorNode;
        new AlertDialog.Builder(this, R.style.ThemeDialogCustomBackground)
                .setMessage(R.string.ar_error_player)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // Unless leaving the screen has ended it already.
                    if (node == videoAnchorNode) {
                        node.onCompletion(null);
                    }
                })
                .show();
    }

    private void goToErrorActivity(String message) {
        startActivity(ARErrorActivity.newIntent(this, message));
        finish();
    }
}

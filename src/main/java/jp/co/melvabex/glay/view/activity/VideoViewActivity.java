/*
 * Plays a video stream chosen by id in a full-screen window and remembers where the viewer
 * stopped. onCreate binds views, reads the id and resume flag from the intent, loads any stored
 * position, points the player at the generated URL and shows a loading dialog. onPrepared then
 * saves the duration, seeks to the stored position if it lies before the end, starts playback and
 * closes that dialog. onPause stores the position once the stream has prepared, and a connectivity
 * receiver active between onResume and onPause offers a Connection Lost dialog that finishes the
 * activity. switchScreen toggles the video between display size and a smaller box.
 */
package jp.co.melvabex.glay.view.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;

import jp.co.melvabex.glay.GenerateURL;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.ResumeDataStorage;
import jp.co.melvabex.glay.utils.NetworkUtils;
import jp.co.melvabex.livestreamingvideosample.ui.NewEMVideoView;

public class VideoViewActivity extends AppCompatActivity implements OnPreparedListener {

  NewEMVideoView streamingVideo;
  /**
   * Static so the connection-lost button handler can reach it; it is set in onCreate and closed by
   * onPrepared or by that handler.
   */
  static ProgressDialog dialog;
  ResumeDataStorage resumeDataStorage;
  int id;
  MediaController mediaController;
  private boolean isSwitchedFullScreen = false;

  /**
   * Suffix joined to the video id to form storage keys: id 12 gives "12position", and
   * PREF_KEY_DURATION gives "12duration" the same way.
   */
  public static String PREF_KEY_SEEK_POSITION = "position";
  public static String PREF_KEY_DURATION = "duration";

  public static String EXTRA_KEY_SEEK_POSITION = "current_position";
  private boolean isResumed;
  private boolean isPrepared;
  private int currentPosition;
  long duration;
  AlertDialog alertDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);

    setContentView(R.layout.activity_video_view);
    ButterKnife.bind(this);

    resumeDataStorage = new ResumeDataStorage(getApplicationContext());
    id = getIntent().getIntExtra(MainActivity.EXTRA_KEY_ID, 0);
    // Defaults to true, so an intent without the flag resumes from the stored position.
    isResumed = getIntent().getBooleanExtra(MainActivity.EXTRA_KEY_IS_RESUMED, true);
    if (isResumed) {
      currentPosition = (int) resumeDataStorage.getSeekPosition(id + PREF_KEY_SEEK_POSITION);
    } else {
      currentPosition = 0;
    }
    Log.d("key_" + id + PREF_KEY_SEEK_POSITION, currentPosition + "");
    String mediaURL = GenerateURL.getM3U8URL(id);

    mediaController = new MediaController(this);
    mediaController.setAnchorView(streamingVideo);

    // Video view
    streamingVideo.setVideoURI(Uri.parse(mediaURL));
    Log.d("URL", mediaURL);
    streamingVideo.requestFocus();
    streamingVideo.setKeepScreenOn(true);
    streamingVideo.setOnPreparedListener(this);
    dialog = ProgressDialog.show(VideoViewActivity.this, "", "Loading...", false);
  }

  @Override public void onBackPressed() {
    Intent returnIntent = new Intent();
    // currentPosition is only refreshed on pause, so this returns the value from the last pause or
    // from onCreate, not the live playback position.
    returnIntent.putExtra(EXTRA_KEY_SEEK_POSITION, currentPosition);
    setResult(RESULT_OK, returnIntent);
    finish();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Registered here and unregistered in onPause so the receiver only runs while the activity is
    // in the foreground.
    registerReceiver(reciver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
  }

  @Override
  protected void onPause() {
    super.onPause();
    // The position is stored on every pause once the stream has prepared, including when the
    // activity is finishing.
    saveSeekPosition();
    unregisterReceiver(reciver);
  }

  public void switchScreen() {
    // The flag starts false, so the first tap enlarges the video.
    if ( isSwitchedFullScreen) {
      switchNormalScreen();
      isSwitchedFullScreen = false;
    } else {
      switchFullScreen();
      isSwitchedFullScreen = true;
    }
  }

  private void saveSeekPosition() {
    if (!isPrepared) {
      return;
    }
    // Pausing keeps playback from running past the position that is about to be stored.
    if (streamingVideo.isPlaying()) {
      streamingVideo.pause();
    }
    currentPosition = (int) streamingVideo.getCurrentPosition();
    resumeDataStorage.storeSeekPosition(id + PREF_KEY_SEEK_POSITION, currentPosition);
    Log.d("You stopped at ", "" + currentPosition);
  }

  public void switchFullScreen() {
    DisplayMetrics displayMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    RelativeLayout.LayoutParams params =
        (RelativeLayout.LayoutParams) streamingVideo.getLayoutParams();
    params.width = displayMetrics.widthPixels;
    params.height = displayMetrics.heightPixels;
    params.leftMargin = 0;
    streamingVideo.setLayoutParams(params);
  }

  public void switchNormalScreen() {
    DisplayMetrics displayMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    RelativeLayout.LayoutParams params =
        (RelativeLayout.LayoutParams) streamingVideo.getLayoutParams();
    // 300 by 250 are dp scaled by density, so at density 2.0 the box is 600 by 500 pixels; the
    // left margin of 30 is not scaled.
    params.width = (int) (300 * displayMetrics.density);
    params.height = (int) (250 * displayMetrics.density);
    params.leftMargin = 30;
    streamingVideo.setLayoutParams(params);
  }

  public void toastMessage(String msg) {
    Toast.makeText(VideoViewActivity.this, msg, Toast.LENGTH_SHORT).show();
  }

  @Override public void onPrepared() {
    isPrepared = true;
    duration = streamingVideo.getDuration();
    Log.d("Movie duration ", duration + "");
    resumeDataStorage.storeMovieDuration(id + PREF_KEY_DURATION, duration);
    if (isResumed) {
      Log.d("Is Resumed?",isResumed+"");
      Log.d("Seek Position",currentPosition+"");
      // A stored position at or past the end is ignored and playback starts from the beginning;
      // for example, a stored 90000 with a duration of 90000 does not seek.
      if (duration > currentPosition) {
        streamingVideo.seekTo(currentPosition);
        Log.d("You started at ", currentPosition + "");
      }
    }
    streamingVideo.start();
    dialog.dismiss();
  }

  BroadcastReceiver reciver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      boolean isOnline = NetworkUtils.isOnline(VideoViewActivity.this);
      // Only losing the connection is handled; getting it back does nothing.
      if (!isOnline) {
        Log.d("Connection", "lost " + isOnline);
        // alertDialog is never reset, so each activity instance shows this dialog at most once.
        if (alertDialog == null) {
          alertDialog = new AlertDialog.Builder(VideoViewActivity.this,
              R.style.ThemeDialogCustomBackground).setTitle("Connection Lost!")
              .setMessage("Connection has been lost.")
              .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialogInterface, int which) {
                  // The loading dialog may still be open if the stream never prepared, so it is
                  // closed before finishing.
                  if (VideoViewActivity.dialog != null) {
                    VideoViewActivity.dialog.dismiss();
                  }
                  finish();
                }
              })
              .show();
        }
      }
    }
  };
}

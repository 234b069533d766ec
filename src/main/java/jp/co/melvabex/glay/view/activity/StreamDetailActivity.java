package jp.co.melvabex.glay.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import jp.co.melvabex.glay.API.StreamService;
import jp.co.melvabex.glay.GlideApp;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.ResumeDataStorage;
import jp.co.melvabex.glay.model.stream.Stream;
import jp.co.melvabex.glay.utils.TimeUtils;

import rx.Subscriber;
import rx.Subscription;

public class StreamDetailActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {
    ImageView         ivPreview;
    TextView          tvTitile;
    TextView          tvReleaseYear;
    TextView          tvDescription;
    Button            btnPlay;
    ProgressBar       progressBar;
    LinearLayout      playIconLayout;

    int                                 id;
    private int         currentSeekPositon = 0;
    private boolean     isResumed          = true;
    ResumeDataStorage   resumeDataStorage;
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stream_detail);
        // Views must be bound before the long-click listener and the stream callback use them.
        ButterKnife.bind(this);

        // Generate Resume Data Storage to obtain the last playing stream data
        resumeDataStorage = new ResumeDataStorage(this);

        // Get id of selected stream from intent data
        id = getIntent().getIntExtra(MainActivity.EXTRA_KEY_ID, 0);

        // Call API to get stream detail data.
        subscription = StreamService.getInstance().getStreamById(id).subscribe(new Subscriber<Stream>() {
            @Override
            public void onCompleted() {

            }

            // On error the PLAY icon is hidden and a short message is shown.
            @Override
            public void onError(Throwable e) {
                playIconLayout.setVisibility(View.GONE);
                Toast.makeText(StreamDetailActivity.this, "Could not load the stream details.", Toast.LENGTH_SHORT).show();
            }

            // The play icon stays visible only when status is 10 and isBroadcasted is 1. Once
            // hidden, it is not shown again here.
            @Override
            public void onNext(Stream stream) {

                // Check the on-air status of the stream.
                if (stream.data.getStatus() != 10 || stream.data.getIsBroadcasted() != 1) {
                    // If the stream is not on-air, hide the PLAY icon button.
                    playIconLayout.setVisibility(View.GONE);
                }

                // Show the preview image of the stream.
                GlideApp.with(StreamDetailActivity.this).load(stream.data.getThumbnail()).into(ivPreview);

                // The title is comma separated: drop the first part and join the rest with spaces.
                String[] splitData = stream.data.getTitle().split(",");
                // Example: "A,B,C" gives "B C " with a trailing space. "A" gives "" because split
                // returns one element and the loop does not run.
                String streamTitle = "";

                // The else branch is reached only when split returns nothing, which happens when
                // the title is made only of commas, for example ",". The raw title is then shown.
                if (splitData.length > 0) {
                    for (int i = 1; i < splitData.length; i++) {
                        streamTitle += splitData[i] + " ";
                    }
                } else {
                    streamTitle = stream.data.getTitle();
                }

                // Update the title, and the description of the stream to the layout.
                tvTitile.setText(streamTitle);
                tvDescription.setText(stream.data.getDescription());

                // Show the release year of the stream
                tvReleaseYear.setText(TimeUtils.convertToYear(stream.data.getReleasedDate()));
            }
        });

        // On long press on the Play icon : Show the menu Resume/Start Over.
        btnPlay.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The popup is anchored to the play button.
                PopupMenu popup = new PopupMenu(getApplicationContext(), btnPlay);
                popup.inflate(R.menu.menu_action);
                popup.setOnMenuItemClickListener(StreamDetailActivity.this);
                popup.show();
                // Returning true consumes the long press, so the normal click (playStreaming) does
                // not also fire.
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Progress is refreshed on every resume, so the bar reflects the position saved while the
        // video screen was open.
        updateProgress();
    }

    @Override
    protected void onDestroy() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    // when click the Back button on the screen, we finish it
    public void closeThisScreen() {
        goBack();
    }

    // when click the PLAY button on the screen, it will goes to VideoViewActivity to start playing the stream
    public void playStreaming() {
        // The video will resume from the last position
        isResumed = true;
        // currentSeekPositon is left unchanged, so playback continues from the position last
        // returned by the video screen.
        goToVideoScreen();
    }

    // to handle the menu : Resume/Start Over
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.item_resume:
                // Get the currentPosition from the last time the stream stop playing
                // And pass it to VideoViewActivity and playing from that position
                isResumed = true;
                goToVideoScreen();
                return true;
            case R.id.item_start_over:
                // The video will play from beginning
                isResumed = false;
                // Start over clears both the resume flag and the seek position.
                currentSeekPositon = 0;
                goToVideoScreen();
                return true;
            // Cancel consumes the click and does nothing else.
            case R.id.item_cancle:
                return true;
            default:
                // Unknown items are not handled here.
                return false;
        }
    }

    // Go to VideoViewActivity and start playing the stream
    private void goToVideoScreen() {
        Intent intent = new Intent(StreamDetailActivity.this, VideoViewActivity.class);
        intent.putExtra(MainActivity.EXTRA_KEY_ID, id);
        intent.putExtra(MainActivity.EXTRA_KEY_IS_RESUMED, isResumed);
        intent.putExtra(VideoViewActivity.EXTRA_KEY_SEEK_POSITION, currentSeekPositon);
        // The position reported back arrives in onActivityResult.
        startActivityForResult(intent, MainActivity.REQUEST_CODE_VIDEO_SCREEN);
    }

    // Get call back from our VideoViewActivity
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == MainActivity.REQUEST_CODE_VIDEO_SCREEN && resultCode == RESULT_OK) {
            // Only a RESULT_OK reply to the video request updates the position. A missing extra
            // yields 0.
            currentSeekPositon = data.getIntExtra(VideoViewActivity.EXTRA_KEY_SEEK_POSITION, 0);
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    // Go back to the previous screen
    private void goBack() {
        Intent returnIntent = new Intent();
        // The caller receives the latest known seek position along with RESULT_OK.
        returnIntent.putExtra(VideoViewActivity.EXTRA_KEY_SEEK_POSITION, currentSeekPositon);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    // Update the current playing progress
    private void updateProgress() {
        // Keys are the stream id followed by the key constant, so each stream stores its own
        // duration and position.
        long   duration        = resumeDataStorage.getMovieDuration(id + VideoViewActivity.PREF_KEY_DURATION);
        long   currentPosition = resumeDataStorage.getSeekPosition(id + VideoViewActivity.PREF_KEY_SEEK_POSITION);

        // Both values are narrowed to int, because ProgressBar takes int max and progress.
        progressBar.setMax((int)duration);
        progressBar.setProgress((int)currentPosition);
    }
}

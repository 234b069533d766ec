/*
 * Shows a fixed stamp image and lets the user save a copy of it to the device. onCreateView
 * inflates and binds the layout, then init loads PHOTO_URL into the image view with Glide and
 * wires the download button. A tap checks the write-storage permission: if granted, downloadPhoto
 * starts a DownloadTask; if not, it asks for the permission, and onRequestPermissionsResult starts
 * the download once the first result is granted. DownloadTask fetches and decodes the image on a
 * background thread, writes it as a PNG into the public Pictures directory, and reports back with
 * a dialog or an "Error" toast. The image is fetched twice: once by Glide for display and once by
 * the task for saving.
 */
package jp.co.melvabex.glay.beacon;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Objects;

import jp.co.melvabex.glay.GlideApp;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.config.APIConfig;

public class StampImageFragment extends Fragment {

    /**
     * Built once when the class loads, through APIConfig.getImageUrl; both the Glide load and the
     * download use this same value.
     */
    private static final String PHOTO_URL = APIConfig.getImageUrl("https://images.example/stamp_rally/stamp.jpg");

    /**
     * Request code that onRequestPermissionsResult matches to know that the answer belongs to the
     * download permission.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1;

    @BindView(R.id.imgV_Stamp)
    ImageView imgVStamp;

    @BindView(R.id.btnDownload)
    TextView btnDownload;

    private AsyncTask mMyTask;

    public static StampImageFragment newInstance() {
        return new StampImageFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_stamp_image, container, false);
        // Binding has to come before init, because init uses imgVStamp and btnDownload, which stay
        // null until they are bound.
        ButterKnife.bind(this, root);

        init();

        return root;
    }

    public void init() {

        // Loading with the application context ties the Glide request to the application's
        // lifecycle rather than to this fragment's.
        GlideApp.with(context())
                .load(PHOTO_URL)
                .into(imgVStamp);

        downloadPhotoListener();
    }

    public void downloadPhotoListener() {
        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ContextCompat.checkSelfPermission(context(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    // The permission is requested whether or not the platform asks for a
                    // rationale. The answer arrives in onRequestPermissionsResult under this
                    // request code.
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                } else {
                    downloadPhoto();
                }
            }
        });
    }

    /*
       Download PHOTO_URL and save it to the pictures directory
     */
    private void downloadPhoto() {
        DownloadTask myTask = new DownloadTask();
        // Each tap starts a new task with a freshly parsed URL, so repeated taps start repeated
        // downloads, each saved to its own file.
        mMyTask = myTask.execute(stringToURL(PHOTO_URL));
    }

    /*
       Downloads the image and saves it as PNG to the public pictures directory
     */
    private class DownloadTask extends AsyncTask<URL, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(URL... urls) {
            HttpURLConnection conn = null;
            Bitmap result = null;
            try {
                URL url = urls[0];
                conn = (HttpURLConnection)url.openConnection();
                conn.connect();
                InputStream is = conn.getInputStream();
                BufferedInputStream bis = new BufferedInputStream(is);
                Bitmap img = BitmapFactory.decodeStream(bis);
                result = img;
                is.close();
                // decodeStream returns null when the data is not a decodable image; nothing is
                // written in that case, and onPostExecute shows the toast.
                if (img == null) {
                    return null;
                }
                // Get the directory path
                String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator;
                // Save the image
                File savefile = new File(path + System.currentTimeMillis() + ".png");
                // Each file is named after the current time in milliseconds, so a save at
                // millisecond 1234567 writes 1234567.png and later saves do not overwrite earlier
                // ones.
                FileOutputStream outStream = new FileOutputStream(savefile);
                img.compress(Bitmap.CompressFormat.PNG, 80, outStream);
                outStream.close();
            } catch(IOException e){
                e.printStackTrace();
                // The result is reset here so that a failure while writing the file is also
                // reported as an error, even though the decode succeeded.
                result = null;
            }finally{
                if(conn != null) {
                    conn.disconnect();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // onPostExecute runs on the main thread, possibly after the fragment has been
            // detached. Returning early avoids calling getResources and context(), which need an
            // attached activity.
            if (getActivity() == null) {
                return;
            }
            if (bitmap != null) {
                showDownloadCompletedDialog(getResources().getString(R.string.download_completed));
            } else {
                Toast toast = Toast.makeText(context(), "Error", Toast.LENGTH_LONG);
                toast.show();
            }
        }
    }

    /**
     * Returns null after printing the stack trace when the string is not a valid URL.
     */
    protected URL stringToURL(String urladress) {
        URL url = null;
        try {
            url = new URL(urladress);
        } catch(MalformedURLException e){
            e.printStackTrace();
        }
        return url;
    }

    /*
       Application context of the hosting activity
     */
    public Context context() {
        // Requires an attached activity, because it goes through getActivity().
        return getActivity().getApplicationContext();
    }

    /*
       Alert Dialog that will be displayed if stamp is downloaded successfully
     */
    public void showDownloadCompletedDialog(String message) {
        // requireNonNull throws if the fragment is detached. Because setCancelable is false, the
        // dialog closes only through its OK button.
        AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(getActivity()), R.style.ThemeDialogCustomBackground);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /*
       Check Result when requestPermissions(...) is called
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    downloadPhoto();

                }
                // Other request codes fall through without any action.
                return;
            }
        }
    }
}

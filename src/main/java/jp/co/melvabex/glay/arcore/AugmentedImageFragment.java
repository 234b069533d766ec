/*
 * Sets up a Sceneform ArFragment to detect augmented images from a database bundled in the assets,
 * and sends the user to ARErrorActivity when the device or the AR session can't run it. onAttach
 * checks the Android version and the OpenGL ES version. onCreateView turns off the plane-discovery
 * guidance, plane rendering and light estimation. getSessionConfiguration, the base class's
 * session configuration hook, sets auto focus and latest-camera-image updates and loads the image
 * database. A session exception, or a missing camera permission after a permission request, ends
 * in goToErrorActivity.
 */
package jp.co.melvabex.glay.arcore;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.google.ar.core.AugmentedImageDatabase;
import com.google.ar.core.Config;
import com.google.ar.core.Session;
import com.google.ar.core.exceptions.UnavailableException;
import com.google.ar.sceneform.ux.ArFragment;

import java.io.IOException;
import java.io.InputStream;

import jp.co.melvabex.glay.R;

import timber.log.Timber;

public class AugmentedImageFragment extends ArFragment {
    private static final String TAG = "AugmentedImageFragment";

    public static final String ANTHOLOGY_END = "2022-10-31 23:59:59";
    public static final String ANTHOLOGY_START = "2022-10-05 00:00:00";
    public static final String ARENA_TOUR_END = "2022-08-31 23:59:59";
    public static final String ARENA_TOUR_START = "2022-07-01 00:00:00";


    public static final String IMG_ANTHOLOGY = "2022_10_glay_anthology_sticker_1";
    public static final String IMG_ARENA_TOUR = "2022_07_arena_sticker_1";
    public static final String IMG_COASTER_1 = "2022_05_coaster_1";
    public static final String IMG_COASTER_2 = "2022_05_coaster_2";
    public static final String IMG_COASTER_3 = "2022_05_coaster_3";
    public static final String IMG_COASTER_4 = "2022_05_coaster_4";
    public static final String IMG_COASTER_5 = "2022_05_coaster_5";
    public static final String IMG_LUNCHEON_MAT_A = "2022_05_luncheon_mat_A";
    public static final String IMG_LUNCHEON_MAT_B = "2022_05_luncheon_mat_B";


    // Minimum OpenGL ES version required by Sceneform
    private static final double MIN_OPENGL_VERSION = 3.0;

    /**
     * Asset file name of the augmented image database.
     */
    private static final String IMAGE_DATABASE = "demoimages.imgdb";

    /**
     * Returns a new instance of this fragment.
     */
    public static AugmentedImageFragment newInstance() {
        return new AugmentedImageFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Timber.d("onAttach");
        // API level 24 is Android 7.0. The return skips the OpenGL check once the error screen has
        // been started.
        if (Build.VERSION.SDK_INT < 24) {
            Timber.e("Sceneform requires Android N or later");
            goToErrorActivity(getString(R.string.device_not_support));
            return;
        }

        // getGlEsVersion returns text such as "3.2", which parseDouble turns into a number to
        // compare with 3.0; "2.0" gives 2.0 < 3.0 and opens the error screen.
        String openGlVersionString = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .getDeviceConfigurationInfo()
                .getGlEsVersion();
        if (Double.parseDouble(openGlVersionString) < MIN_OPENGL_VERSION) {
            Timber.e("Sceneform requires OpenGL ES 3.0 or later");
            goToErrorActivity(getString(R.string.device_not_support));
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Get rid of instructions
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Hiding the controller and removing its instruction view keeps the plane-discovery
        // overlay from appearing over the camera image.
        getPlaneDiscoveryController().hide();
        getPlaneDiscoveryController().setInstructionView(null);

        // Do not need to show the planes
        getArSceneView().getPlaneRenderer().setEnabled(false);

        // Turn off light estimation
        getArSceneView().setLightEstimationEnabled(false);
        return view;
    }

    @Override
    protected Config getSessionConfiguration(Session session) {
        Config config = super.getSessionConfiguration(session);

        config.setLightEstimationMode(Config.LightEstimationMode.DISABLED);
        config.setFocusMode(Config.FocusMode.AUTO);
        config.setUpdateMode(Config.UpdateMode.LATEST_CAMERA_IMAGE);
        // A failure to load the database is only logged; the session still starts with this
        // config, without the bundled image database.
        if (!setupAugmentedImageDatabase(config, session)) {
            Timber.e("Could not setup augmented image database");
        }

        config.setFocusMode(Config.FocusMode.AUTO);
        return config;
    }

    private boolean setupAugmentedImageDatabase(Config config, Session session) {
        // getContext is null when the fragment is not attached; returning false then leaves the
        // config without the database.
        AssetManager assetManager = getContext() != null ? getContext().getAssets() : null;
        if (assetManager == null) {
            Timber.e("Context is null, cannot intitialize image database.");
            return false;
        }

        AugmentedImageDatabase imageDatabase;

        // Loads a pre-built image database bundled in the app assets.
        try (InputStream is = getContext().getAssets().open(IMAGE_DATABASE)) {
            // Reads a database that was built ahead of time, so no images are added while the app
            // runs; try-with-resources closes the asset stream afterwards.
            imageDatabase = AugmentedImageDatabase.deserialize(session, is);
        } catch (IOException e) {
            Timber.d("IO exception loading augmented image database. %s", e.getLocalizedMessage());
            return false;
        }

        config.setAugmentedImageDatabase(imageDatabase);
        return true;
    }

    /**
     * Called by the base fragment when the AR session can't be created, for example when ARCore is
     * missing or the device is not supported; every such case shows the device-not-supported
     * message.
     */
    @Override
    protected void handleSessionException(UnavailableException sessionException) {
        Timber.d("sessionException");
        goToErrorActivity(getString(R.string.device_not_support));
    }

    private void goToErrorActivity(String message) {
        // The host activity is finished before the error screen starts, so pressing back on the
        // error screen does not return to the AR view.
        requireActivity().finish();
        requireActivity().startActivity(ARErrorActivity.newIntent(requireActivity(), message));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code and the results are ignored; only the current camera permission state
        // decides whether the camera-required error is shown.
        if (ActivityCompat.checkSelfPermission(requireActivity(), android.Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            goToErrorActivity(getString(R.string.error_camera_required));
        }
    }
}

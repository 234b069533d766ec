/*
 * Tests the AR camera entry from the home menu through its instruction screen to
 * AugmentedImageActivity and the ARErrorActivity it hands off to. setUp gives the device a GL
 * version that passes, so each failure comes from a later cause: an unsupported device, a denied
 * camera permission or a missing sign-in. Activity results between the separately built screens
 * are handed back with receiveResult, in the order the app would return them, to show that signing
 * in from the error screen reopens the camera.
 */
package jp.co.melvabex.glay;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import jp.co.melvabex.glay.arcore.ARCameraInstructionActivity;
import jp.co.melvabex.glay.arcore.ARErrorActivity;
import jp.co.melvabex.glay.arcore.AugmentedImageActivity;
import jp.co.melvabex.glay.login.select.LoginSelectorActivity;
import jp.co.melvabex.glay.top.TopActivity;
import jp.co.melvabex.glay.view.activity.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The AR camera: its instructions, and the error screens of a device that cannot run it. */
@RunWith(RobolectricTestRunner.class)
public class ArCameraTest {

    @Before
    public void setUp() throws Exception {
        // Resets the StubServer's store to the seed; clearSession then starts each test signed
        // out.
        AppTestSupport.server();
        App.getApplication().clearSession();
        // The device has OpenGL ES 3.0, which Sceneform needs; its camera and ARCore are missing.
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x30000;
        Context app = RuntimeEnvironment.getApplication();
        // The device configuration is given to the ActivityManager, where a GL version check reads
        // it.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
    }

    private static void logIn() {
        // Leaves the member signed in before the home screen is launched, since the camera paths
        // depend on a session.
        AppTestSupport.logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "member@example.com", "member1234");
    }

    private static ARCameraInstructionActivity instructions() {
        // The home screen is launched after signing in, so its menu reflects that state.
        TopActivity top = AppTestSupport.launch();
        AppTestSupport.click(AppTestSupport.entry(top, R.string.menu_ar_camera));
        return AppTestSupport.next(ARCameraInstructionActivity.class);
    }

    private static ARErrorActivity errorScreen(String message) {
        // Fails unless the error screen is the activity started last and shows exactly this
        // message.
        ARErrorActivity error = AppTestSupport.next(ARErrorActivity.class);
        assertEquals(message, ((TextView) error.findViewById(R.id.txtErrorMessage)).getText().toString());
        return error;
    }

    @Test
    public void theInstructionsOpenTheCameraWhoseSessionThisDeviceCannotRun() {
        logIn();
        // Granting the camera up front makes the failure below come from the device check, not
        // from the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A stored badge value of "1" makes the home entry show its badge; tapping the entry must
        // clear the stored value.
        new ResumeDataStorage(RuntimeEnvironment.getApplication()).setArCameraBadge("1");
        TopActivity top = AppTestSupport.launch();
        View entry = AppTestSupport.entry(top, R.string.menu_ar_camera);
        assertEquals(View.VISIBLE, entry.findViewById(R.id.menuBadge).getVisibility());
        AppTestSupport.click(entry);
        assertNull(new ResumeDataStorage(top).getArCameraBadge());

        ARCameraInstructionActivity instructions = AppTestSupport.next(ARCameraInstructionActivity.class);
        AppTestSupport.click(instructions.findViewById(R.id.btnOpenArCamera));
        // The camera screen finishes at once, having handed over to the error screen.
        assertTrue(AppTestSupport.next(AugmentedImageActivity.class).isFinishing());
        ARErrorActivity error = errorScreen(top.getString(R.string.device_not_support));
        // A device that cannot run the camera offers neither the settings button nor the login
        // button.
        assertEquals(View.GONE, error.findViewById(R.id.btnGoToSetting).getVisibility());
        assertEquals(View.GONE, error.findViewById(R.id.btnGoToLogin).getVisibility());
    }

    @Test
    public void aDeniedCameraLeadsToTheSettingsAndSignedOutToALoginThatReopensTheCamera() {
        logIn();
        ARCameraInstructionActivity instructions = instructions();
        AppTestSupport.click(instructions.findViewById(R.id.btnOpenArCamera));
        AugmentedImageActivity ar = AppTestSupport.next(AugmentedImageActivity.class);
        // Without a granted camera, the AR screen requests the CAMERA permission; the test answers
        // that request as denied.
        ShadowActivity.PermissionsRequest request = shadowOf(ar).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        ar.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        ARErrorActivity error = errorScreen(ar.getString(R.string.error_camera_required));
        assertEquals(View.GONE, error.findViewById(R.id.btnGoToLogin).getVisibility());
        AppTestSupport.click(error.findViewById(R.id.btnGoToSetting));
        Intent settings = shadowOf(error).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings button opens this app's details page, addressed as package:<name>, and
        // finishes the error screen.
        assertEquals("package:" + error.getPackageName(), settings.getDataString());
        assertTrue(error.isFinishing());

        // The instructions screen is still alive, so its button is pressed again, now signed out.
        App.getApplication().clearSession();
        AppTestSupport.click(instructions.findViewById(R.id.btnOpenArCamera));
        assertTrue(AppTestSupport.next(AugmentedImageActivity.class).isFinishing());
        error = errorScreen(ar.getString(R.string.need_to_login));
        assertEquals(View.GONE, error.findViewById(R.id.btnGoToSetting).getVisibility());
        AppTestSupport.click(error.findViewById(R.id.btnGoToLogin));
        LoginSelectorActivity selector = AppTestSupport.next(LoginSelectorActivity.class);
        AppTestSupport.click(selector.findViewById(R.id.btnLoginSelectorAccount));
        LoginActivity login = AppTestSupport.next(LoginActivity.class);
        AppTestSupport.logIn(login, "member@example.com", "member1234");
        shadowOf(selector).receiveResult(login.getIntent(), Activity.RESULT_OK, null);
        // Hands back the results by hand: the selector receives the login's OK, then the error
        // screen receives the selector's own result code.
        shadowOf(error).receiveResult(selector.getIntent(), shadowOf(selector).getResultCode(), null);
        // Signed in now, the camera opens again and asks for the camera.
        ar = AppTestSupport.next(AugmentedImageActivity.class);
        assertFalse(ar.isFinishing());
        assertTrue(error.isFinishing());
    }
}

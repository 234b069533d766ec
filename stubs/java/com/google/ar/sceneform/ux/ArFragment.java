/*
 * Stand-in for Sceneform's ArFragment (Sceneform is not served): a fragment holding an ArSceneView
 * that asks for the camera permission and creates, configures and resumes the ARCore session when it
 * resumes. The session's native part and the camera belong to the device: where ARCore's native
 * library is missing (as on a JVM) the session cannot be created, and handleSessionException gets an
 * UnavailableDeviceNotCompatibleException.
 */
package com.google.ar.sceneform.ux;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.ar.core.Config;
import com.google.ar.core.Session;
import com.google.ar.core.exceptions.CameraNotAvailableException;
import com.google.ar.core.exceptions.UnavailableDeviceNotCompatibleException;
import com.google.ar.core.exceptions.UnavailableException;
import com.google.ar.sceneform.ArSceneView;

public class ArFragment extends Fragment {
    private static final String TAG = "ArFragment";
    private static final int RC_PERMISSIONS = 1010;

    private ArSceneView arSceneView;
    private final PlaneDiscoveryController planeDiscoveryController = new PlaneDiscoveryController();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        arSceneView = new ArSceneView(requireContext());
        return arSceneView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, RC_PERMISSIONS);
            return;
        }
        try {
            if (arSceneView.getSession() == null) {
                Session session = createSession();
                session.configure(getSessionConfiguration(session));
                arSceneView.setupSession(session);
            }
            arSceneView.resume();
        } catch (UnavailableException e) {
            handleSessionException(e);
        } catch (CameraNotAvailableException e) {
            handleSessionException(new UnavailableException(e.getMessage()));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        arSceneView.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (arSceneView != null) {
            arSceneView.destroy();
        }
    }

    private Session createSession() throws UnavailableException {
        try {
            return new Session(requireActivity());
        } catch (LinkageError e) {
            // ARCore's native library comes with the device's ARCore; without it there is no session.
            throw new UnavailableDeviceNotCompatibleException(e.getMessage());
        }
    }

    protected Config getSessionConfiguration(Session session) {
        return new Config(session);
    }

    protected void handleSessionException(UnavailableException sessionException) {
        Log.e(TAG, "Failed to create the AR session", sessionException);
    }

    public ArSceneView getArSceneView() {
        return arSceneView;
    }

    public PlaneDiscoveryController getPlaneDiscoveryController() {
        return planeDiscoveryController;
    }
}

/*
 * Shows instructions before the AR camera and lets the user open the camera or leave. onCreate
 * sets the layout before init, because init binds the views through Butter Knife and they must
 * already exist. init then applies the custom toolbar, shows its back area and attaches the click
 * listeners. The open button starts AugmentedImageActivity on top of this screen. The back text
 * finishes the screen directly, while the toolbar back area goes through onBackPressed.
 */
package jp.co.melvabex.glay.arcore;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.StatusDialog;
import jp.co.melvabex.glay.view.activity.BaseActivity;

public class ARCameraInstructionActivity extends BaseActivity {
    RelativeLayout instructionLayout;
    Button btnOpenArCamera;
    TextView txtBack;
    Toolbar toolbar;
    LinearLayout toolBarBack;

    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ar_camera_instruction);

        init();
    }

    private void init() {
        ButterKnife.bind(this);

        setUpCustomToolBar(toolbar);
        toolBarBack.setVisibility(View.VISIBLE);

        setUpListener();
    }

    private void setUpListener() {
        btnOpenArCamera.setOnClickListener(v -> {
            startActivity(new Intent(ARCameraInstructionActivity.this,
                    AugmentedImageActivity.class));
        });

        txtBack.setOnClickListener(v -> {
            finish();
        });

        toolBarBack.setOnClickListener(v -> {
            onBackPressed();
        });
    }

    /**
     * Creates the loading dialog through StatusDialog only on the first call and shows the same
     * instance on later calls.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = StatusDialog.showPreparingLoadingDialog(ARCameraInstructionActivity.this);
        }

        loadingDialog.show();
    }

    private void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}

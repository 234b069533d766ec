/*
 * Static helpers that build and show the app's modal dialogs: update prompts, a maintenance
 * notice, loading dialogs and a permission error. The update and maintenance dialogs use their own
 * layouts and cannot be cancelled by back press. They write the caller's message into
 * tvDialogMessage and wire their buttons, and the update buttons go through openPlayStore. The two
 * loading helpers only create the dialog and leave showing and dismissing to the caller.
 */
package jp.co.melvabex.glay;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import jp.co.melvabex.glay.data.ErrorMessageProvider;
import jp.co.melvabex.glay.listener.OnCompleteListener;

public class StatusDialog {
    /**
     * Optional update prompt. Update opens the store and leaves the dialog up. Close dismisses the
     * dialog and then calls listener.onNext() if a listener was given, so the caller can carry on.
     * errorMsg must be non-null because its length is read.
     */
    public static void showCancelableUpdateNewVersionDialog(final Activity context, final OnCompleteListener listener, String errorMsg) {
        // Create custom dialog object
        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        dialog.setContentView(R.layout.dialog_update_new_version);
        dialog.setCancelable(false);

        // set values for custom dialog components - text and buttons
        final Button btnClose = dialog.findViewById(R.id.btnClose);
        final Button btnUpdate = dialog.findViewById(R.id.btnUpdate);
        TextView tvDialogMsg = dialog.findViewById(R.id.tvDialogMessage);
        if (errorMsg.length() >= 0) {
            tvDialogMsg.setText(errorMsg);
        }
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlayStore(context);
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onNext();
                }
            }
        });

        dialog.show();
    }

    /**
     * Update prompt with no close button. Update opens the store, but nothing here dismisses the
     * dialog. errorMsg must be non-null.
     */
    public static void forceUpdateDialog(final Activity context, String errorMsg) {
        // Create custom dialog object
        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        dialog.setContentView(R.layout.dialog_force_update);
        dialog.setCancelable(false);

        // set values for custom dialog components - text and button
        final Button btnUpdate = dialog.findViewById(R.id.btnUpdate);
        TextView tvDialogMsg = dialog.findViewById(R.id.tvDialogMessage);

        if (errorMsg.length() >= 0) {
            tvDialogMsg.setText(errorMsg);
        }
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlayStore(context);

            }
        });
        dialog.show();
    }

    /**
     * show maintenance dialog
     */
    public static void showMaintenanceDialog(final Activity context, String errorMsg) {
        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        dialog.setContentView(R.layout.dialog_maintenance);
        dialog.setCancelable(false);
        final Button btnClose = dialog.findViewById(R.id.btnClose);
        TextView tvDialogMsg = dialog.findViewById(R.id.tvDialogMessage);

        if (errorMsg.length() >= 0) {
            tvDialogMsg.setText(errorMsg);
        }
        // The listener is attached after show(). Clicks are delivered on the main thread only
        // after this method returns, so none is missed.
        dialog.show();
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // finishAffinity closes this activity and the activities below it in the task that
                // share its affinity, not just the dialog's owner.
                context.finishAffinity();
            }
        });
    }


    /**
     * create loading dialog
     */
    public static Dialog showLoadingDialog(final Activity activity) {
        final Dialog dialog = new Dialog(activity, R.style.ThemeLoadingDialog);
        dialog.setContentView(R.layout.dialog_loading_layout);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * create preparing loading dialog
     */
    public static Dialog showPreparingLoadingDialog(final Activity activity) {
        final Dialog dialog = new Dialog(activity, R.style.ThemeLoadingDialog);
        dialog.setContentView(R.layout.preparing_dialog_loading_layout);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Tries the store app's URI first. If no activity handles it, the ActivityNotFoundException
     * leads to the same details page as a web URL. If that second start finds no handler either,
     * its exception reaches the caller.
     */
    public static void openPlayStore(Activity context) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=jp.co.melvabex.glay")));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=jp.co.melvabex.glay")));
        }
    }

    /**
     * エラーメッセージとエラーコードをダイアログで表示する。
     */
    public static void showPermissionError(final Activity activity) {
        String message;
        message = ErrorMessageProvider.getInstance(activity).getErrorMessageAndCode();

        AlertDialog.Builder alertDialog_builder = new AlertDialog.Builder(activity, R.style.ThemeDialogCustomBackground);
        alertDialog_builder.setCancelable(false)
                .setMessage(message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        AlertDialog alertDialog = alertDialog_builder.create();
        alertDialog.show();
    }
}

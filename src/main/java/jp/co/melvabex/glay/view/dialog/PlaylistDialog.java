/*
 * Shows two playlist dialogs from static methods and reports taps through the two listener
 * interfaces. displayAddOrRenameDialog inflates a title form and labels it for adding or renaming.
 * It passes the typed title back only when it is not empty, while Cancel closes it with no
 * callback. displayRenameOrDeleteDialog shows a playlist's name and artwork; on either button it
 * closes itself and then tells the listener which was tapped.
 */
package jp.co.melvabex.glay.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import jp.co.melvabex.glay.GlideApp;
import jp.co.melvabex.glay.R;

public class PlaylistDialog {

  public interface OnDialogButtonClickListener {
    /**
     * Receives the non-empty typed title and the isRename value the dialog was opened with.
     */
    void onPlaylistDialogButtonClick(String playlistTitle, boolean isEdit);
  }

  public interface OnDialogPlaylistMenuClickListener {
    void onDialogPlaylistRenameClick();

    void onDialogPlaylistDeleteClick();
  }

  public static void displayAddOrRenameDialog(Context context, String playlistTitle,
      boolean isRename, final OnDialogButtonClickListener listener) {
    View dialogView =
        LayoutInflater.from(context).inflate(R.layout.dialog_playlist_create, null, false);
    final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.ThemeDialogCustom);
    // Not cancelable, so back or an outside tap cannot close it; only Cancel or a valid OK does.
    builder.setView(dialogView).setCancelable(false);
    final AlertDialog dialog = builder.create();
    dialog.show();

    TextView tvDialogTitle = dialogView.findViewById(R.id.tvDialogTitle);
    final EditText titleView = dialogView.findViewById(R.id.txtPlaylistTitle);
    Button btnCancel = dialogView.findViewById(R.id.btnDialogCancel);
    Button btnOk = dialogView.findViewById(R.id.btnDialogOk);

    if (isRename) {
      tvDialogTitle.setText(context.getString(R.string.title_change_playlist_title));
      // Only renaming relabels the OK button; adding keeps the layout's own label.
      btnOk.setText(context.getString(R.string.label_update_playlist_title));
    } else {
      tvDialogTitle.setText(context.getString(R.string.title_add_playlist));
    }

    titleView.setText(playlistTitle);

    btnCancel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        dialog.cancel();
      }
    });

    btnOk.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // Whitespace-only text passes, since TextUtils.isEmpty only tests for null or zero length;
        // an empty field shows an error and keeps the dialog open.
        if (!TextUtils.isEmpty(titleView.getText().toString()) ){
          listener.onPlaylistDialogButtonClick(titleView.getText().toString(), isRename);
          dialog.cancel();
        } else {
          titleView.setError(context.getString(R.string.error_message_playlist_title));
        }
      }
    });
  }

  public static void displayRenameOrDeleteDialog(Context context, String playlistName,
      String artworkUrl, final PlaylistDialog.OnDialogPlaylistMenuClickListener listener) {

    View dialogView =
        LayoutInflater.from(context).inflate(R.layout.dialog_playlist_rename_or_delete, null,
            false);
    final AlertDialog.Builder builder =
        new AlertDialog.Builder(context, R.style.ThemeDialogCustomBackground);
    // Cancelable, unlike the title form, so back or an outside tap closes it without calling the
    // listener.
    builder.setView(dialogView).setCancelable(true);
    final AlertDialog dialog = builder.create();
    dialog.show();

    ImageView ivPlaylistImage = dialogView.findViewById(R.id.ivPlaylistImage);
    TextView tvPlaylistTitle = dialogView.findViewById(R.id.tvPlaylistTitle);
    Button btnChangePlaylistTitle =
        (Button) dialogView.findViewById(R.id.btnChangePlaylistTitle);
    Button btnDeletePlaylistTitle =
        (Button) dialogView.findViewById(R.id.btnDeletePlaylistTitle);

    tvPlaylistTitle.setText(playlistName);

    // The same placeholder is shown while loading and when the artwork fails to load.
    GlideApp.with(context)
        .load(artworkUrl)
        .placeholder(R.drawable.ic_no_image_80dp)
        .error(R.drawable.ic_no_image_80dp)
        .dontAnimate()
        .into(ivPlaylistImage);

    btnChangePlaylistTitle.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        dialog.cancel();
        listener.onDialogPlaylistRenameClick();
      }
    });

    btnDeletePlaylistTitle.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        dialog.cancel();
        listener.onDialogPlaylistDeleteClick();
      }
    });
  }
}

/*
 * Bottom sheet that lets the user pick a video quality from a list or go back to automatic
 * quality, reports the choice to a QualityChangeListener, and then closes. The constructor with
 * arguments supplies the list, the selected index and the listener. onCreateView binds the views
 * and init wires them, then onStart expands the sheet fully. When track selection is unavailable,
 * the list is hidden and only the auto and cancel options remain.
 */
package jp.co.melvabex.glay.livestreaming;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;

import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.adapter.VideoQualityRecyclerViewAdapter;
import jp.co.melvabex.glay.playlist.QualityFormat;
import jp.co.melvabex.glay.playlist.TrackFormat;

import timber.log.Timber;

public class QualityBottomSheetDialog extends BottomSheetDialogFragment {

    RecyclerView rvQuality;

    TextView txtCancel;

    TextView txtAuto;

    private boolean trackSelectionAvailable = false;

    /**
     * A value of -1 means automatic quality, and init marks txtAuto as selected only in that case.
     */
    private int selectedQuality = -1;

    private final List<QualityFormat> qualityList;

    private final QualityChangeListener listener;

    public QualityBottomSheetDialog(boolean available, List<QualityFormat> qualityList, int selected, QualityChangeListener listener) {
        this.trackSelectionAvailable = available;
        this.qualityList = qualityList;
        this.selectedQuality = selected;
        this.listener = listener;
    }

    /**
     * Used by the framework when the fragment is recreated. The list and listener cannot be
     * restored, so the sheet closes itself in onCreate.
     */
    public QualityBottomSheetDialog() {
        this.qualityList = null;
        this.listener = null;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (listener == null) {
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The BottomSheetBehavior sits on the parent of the fragment's view, so this needs a
        // created view. STATE_EXPANDED opens the sheet at full height instead of a partly open
        // state.
        BottomSheetBehavior<?> bottomSheetBehavior = BottomSheetBehavior.from((View) requireView().getParent());
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.quaility_bottom_sheet, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        txtCancel.setOnClickListener(view -> dismiss());
        txtAuto.setSelected(selectedQuality == -1);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        if (trackSelectionAvailable) {
            // A tap on a quality passes the format and availableHeight to onQualityChanged, where
            // availableHeight arrives as its index argument. It then clears the auto mark and
            // closes the sheet.
            VideoQualityRecyclerViewAdapter adapter = new VideoQualityRecyclerViewAdapter(getActivity(), qualityList, selectedQuality, (format, availableHeight, isAutoSelected) -> {
                Timber.d("SelectedQuality: %s", format.getHeight());
                listener.onQualityChanged(format, availableHeight);
                txtAuto.setSelected(false);
                QualityBottomSheetDialog.this.dismiss();
            });
            rvQuality.setLayoutManager(llm);
            rvQuality.setHasFixedSize(true);
            rvQuality.setAdapter(adapter);
            rvQuality.setVisibility(View.VISIBLE);
        } else {
            // Without track selection the list is hidden, but txtAuto stays clickable.
            rvQuality.setVisibility(View.GONE);
        }

        txtAuto.setOnClickListener(view1 -> {
            // resetAutoQuality is called on every tap, even when automatic quality is already
            // selected.
            listener.resetAutoQuality();
            txtAuto.setSelected(true);
            QualityBottomSheetDialog.this.dismiss();
        });
    }

    public interface QualityChangeListener {
        void onQualityChanged(TrackFormat format, int index);

        void resetAutoQuality();
    }
}

/*
 * Inflates the explanation layout and wires its one button to start IssueRestoreCodeActivity for a
 * result; onActivityResult finishes the hosting activity only when that request returns RESULT_OK,
 * so a cancel or back press leaves the user on this screen.
 */
package jp.co.melvabex.glay.restorecode.issue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.view.fragment.BaseFragment;

/**
 * Explains restore codes and opens the issuing screen. When that screen closes with RESULT_OK
 * (closed after issuing, or after a session error) the whole flow closes too.
 */
public class AboutIssueRestoreCodeFragment extends BaseFragment {

    /**
     * Tags the issuing request so onActivityResult can tell its result apart from any other
     * request made through this fragment.
     */
    private static final int REQUEST_CODE_ISSUE_RESTORE_CODE = 1;

    public static AboutIssueRestoreCodeFragment newInstance() {
        return new AboutIssueRestoreCodeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_about_issue_restore_code, container, false);
        root.findViewById(R.id.btnIssueRestoreCode).setOnClickListener(v ->
                startActivityForResult(IssueRestoreCodeActivity.newIntent(getContext()), REQUEST_CODE_ISSUE_RESTORE_CODE));
        return root;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_ISSUE_RESTORE_CODE && resultCode == Activity.RESULT_OK) {
            getActivity().finish();
        }
    }
}

/*
 * Confirmation screen that shows a fixed layout, hides the host's toolbar once the activity
 * exists, and finishes the activity when the close view is tapped.
 */
package com.cynera.ltdseller.payments.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.ui.BaseFragment;

public class ReportIssueSuccessFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setLayoutResId(R.layout.layout_success_report_issue);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The toolbar is hidden only after the activity is created, when host is in use.
        host.setToolbarVisibility(View.GONE);
    }

    @OnClick(R.id.tv_close)
    public void onCloseTapped() {
        // This guards against a tap arriving after the fragment has left its activity.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}

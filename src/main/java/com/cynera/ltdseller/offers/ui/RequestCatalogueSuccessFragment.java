/*
 * Shows the fragment_submit_request layout with the host's toolbar hidden. Tapping tv_done closes
 * the host activity.
 */
package com.cynera.ltdseller.offers.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.ui.BaseFragment;

public class RequestCatalogueSuccessFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setLayoutResId(R.layout.fragment_submit_request);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // host comes from BaseFragment; the toolbar is hidden once the activity has been created.
        host.setToolbarVisibility(View.GONE);
    }

    @OnClick(R.id.tv_done)
    public void onDoneTapped() {
        // getActivity is null after the fragment is detached, so a late tap does nothing.
        if (null != getActivity()) {
            getActivity().finish();
        }
    }
}

/*
 * Shows a screen to download an invoice or close the flow. In onActivityCreated it hides the
 * host's toolbar and reads the URL from the "invoice_url" argument. The download view passes that
 * URL to InvoiceDownloader with the fixed name "Invoice-", and the close view finishes the hosting
 * activity.
 */
package com.cynera.ltdseller.orders.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.prefs.InvoiceDownloader;
import com.cynera.ltdseller.common.ui.BaseFragment;

public class InvoiceFragment extends BaseFragment implements View.OnClickListener {

    private String invoiceUrl;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setLayoutResId(R.layout.fragment_download_invoice);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(Context act) {
        super.onAttach(act);

        // Verify that the host activity implements the callback interface
        try {
            // If the cast fails, host stays null, and onActivityCreated dereferences it.
            host = (Host) act;
        } catch (Exception e) {
            // Ignored when the activity doesn't implement the callbacks
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.tv_download_copy).setOnClickListener(this);
        view.findViewById(R.id.tv_download_close).setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Hides the host's action bar.
        host.setToolbarVisibility(View.GONE);

        // The URL is read here, before the view can be clicked, so downloadInvoice always finds it
        // set.
        invoiceUrl = getArguments().getString("invoice_url");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_download_copy:
                downloadInvoice();
                break;
            case R.id.tv_download_close:
                // This finishes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
            default:
                break;
        }

    }

    private void downloadInvoice() {

        // Every download is given the same name argument, whatever the URL.
        InvoiceDownloader.getInstance().downloadInvoice(getContext(), Uri.parse(invoiceUrl), "Invoice-");
    }
}

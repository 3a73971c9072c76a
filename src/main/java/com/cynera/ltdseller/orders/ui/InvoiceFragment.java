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

/**
 * Final packing step: offers a download of the invoice whose URL came in the arguments, or closes
 * the activity.
 */
public class InvoiceFragment extends BaseFragment implements View.OnClickListener {

    private String invoiceUrl;

    @Override
    public void C() {
        super.C();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setLayoutResId(R.layout.fragment_download_invoice);
        return super.a(inflater, container, savedInstanceState);
    }

    @Override
    public void a(Context act) {
        super.a(act);

        // Verify that the host activity implements the callback interface
        try {
            host = (Host) act;
        } catch (Exception e) {
            // Ignored when the activity doesn't implement the callbacks
        }
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);

        view.findViewById(R.id.tv_download_copy).setOnClickListener(this);
        view.findViewById(R.id.tv_download_close).setOnClickListener(this);
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);

        // Hides the host's action bar, using setTitle(int) as PackingActivity implements it.
        host.setTitle(View.GONE);

        invoiceUrl = j().getString("invoice_url");
    }

    @Override
    public void e() {
        super.e();
        host = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_download_copy:
                downloadInvoice();
                break;
            case R.id.tv_download_close:
                // Closing finishes the whole packing activity, not just this fragment.
                p().finish();
                break;
            default:
                break;
        }

    }

    private void downloadInvoice() {

        // The file name is always the fixed prefix "Invoice-", whichever order it belongs to.
        InvoiceDownloader.getInstance().downloadInvoice(n(), Uri.parse(invoiceUrl), "Invoice-");
    }
}

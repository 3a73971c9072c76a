/*
 * Lists completed orders and downloads the first document attached to an order. A download tap
 * stores the URL and file name, then checks WRITE_EXTERNAL_STORAGE. With the permission it
 * downloads at once. Without it, permission is requested with code 1, after a rationale dialog if
 * needed, and onRequestPermissionsResult uses the stored values to download once it is granted.
 */
package com.cynera.ltdseller.orders.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.analytics.AnalyticsEvents;
import com.cynera.ltdseller.common.prefs.InvoiceDownloader;
import com.cynera.ltdseller.common.util.DialogUtils;
import com.cynera.ltdseller.orders.model.Order;
import com.cynera.ltdseller.orders.model.OrderListRequest;
import com.cynera.ltdseller.orders.ui.adapter.OrderListAdapter;

public class DownloadFragment extends PagedOrdersFragment implements OrderListAdapter
        .OnInvoiceDownloadListener {

    private static String[] STORAGE_PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * These hold the pending download between the tap and the permission result. Each tap
     * overwrites them.
     */
    private String downloadUrl;
    private String fileName;

    @Override
    public void onItemClicked(int position) {
        // Nothing to do here
    }

    @Override
    protected String getStatusType() {
        return OrderListRequest.OrderStatus.completedStatus;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsEvents.trackOrdersCompleted();
        // This fragment is passed twice, once as the item click handler and once as the invoice
        // download listener.
        recyclerView.setAdapter(new OrderListAdapter(orders, this, this, OrderListAdapter.MODE_COMPLETED));
    }

    @Override
    public void onInvoiceDownload(int position) {

        AnalyticsEvents.trackDownloadInvoice();
        Order order = orders.get(position).order;
        // The analytics event above is recorded even when the order has no documents and nothing
        // is downloaded.
        if (order.documents == null || order.documents.isEmpty()) return;

        // Only the first document is used, and the order id becomes the file name.
        downloadUrl = order.documents.get(0);
        fileName = order.orderId;
        checkPermissionAndDownload();
    }

    private void checkPermissionAndDownload(){

        boolean permissionGranted = android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission
                .WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        if(!permissionGranted){
            if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                DialogUtils.showAlertDialog(getActivity(), getString(R.string.permission_access), getString(R.string
                                .permission_access_external_storage), getString(R.string.ok),
                        new DialogUtils.InputConfirmListener() {
                    @Override
                    public void onInputConfirmed(String text) {
                        DownloadFragment.this.requestPermissions(STORAGE_PERMISSIONS, 1);
                    }
                });
            } else {
                requestPermissions(STORAGE_PERMISSIONS, 1);
            }
        }else{
            InvoiceDownloader.getInstance().downloadInvoice(getContext(), Uri.parse(downloadUrl), fileName);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // If permission is denied, the stored fields stay set until the next tap replaces
                // them.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    InvoiceDownloader.getInstance().downloadInvoice(getContext(), Uri.parse(downloadUrl), fileName);
                }
            }
        }
    }

    @Override
    protected void notifyListChanged() {
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}

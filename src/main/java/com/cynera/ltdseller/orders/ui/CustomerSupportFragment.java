/*
 * Lists orders in the issue status and lets the seller phone customer support. It reuses
 * PagedOrdersFragment's orders, recyclerView and supportPhone, attaching an OrderListAdapter in
 * mode 2 and showing the support container. Tapping either the contact or the message view checks
 * the CALL_PHONE permission. If it is granted, the call starts at once. If not, permission is
 * requested with code 1, after a rationale dialog when Android asks for one, and
 * onRequestPermissionsResult places the call once it is granted.
 */
package com.cynera.ltdseller.orders.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.analytics.AnalyticsEvents;
import com.cynera.ltdseller.common.prefs.AppPreferences;
import com.cynera.ltdseller.common.util.DialogUtils;
import com.cynera.ltdseller.orders.model.OrderListRequest;
import com.cynera.ltdseller.orders.ui.adapter.OrderListAdapter;

public class CustomerSupportFragment extends PagedOrdersFragment implements View.OnClickListener
{

    /**
     * Both request paths use this one-permission array with request code 1, which
     * onRequestPermissionsResult matches.
     */
    private static String[] CALL_PERMISSIONS = new String[]{Manifest.permission.CALL_PHONE};

    @Override
    public void onItemClicked(int position) {
        // Nothing to do here
    }

    @Override
    protected String getStatusType() {
        return OrderListRequest.OrderStatus.issueStatus;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsEvents.trackOrdersIssues();
        recyclerView.setAdapter(new OrderListAdapter(orders, this, 2));
        view.findViewById(R.id.container_customer_support).setVisibility(View.VISIBLE);
        view.findViewById(R.id.icon_message).setOnClickListener(this);
        view.findViewById(R.id.contact).setOnClickListener(this);
    }

    @Override
    protected void notifyListChanged() {
        // The check covers a refresh arriving before onViewCreated has set the adapter.
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        // Both tappable views lead to the same permission check and call.
        switch (view.getId())
        {
            case R.id.contact:
            {
                checkPhonePermission();
                break;
            }

            case R.id.icon_message:
            {
                checkPhonePermission();
                break;
            }
        }
    }
    private void checkPhonePermission(){

        boolean permissionGranted = android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission
                .CALL_PHONE) == PackageManager.PERMISSION_GRANTED;

        if(!permissionGranted){
            // When a rationale is due, the request waits until the user confirms the dialog. The
            // dialog's text argument is ignored.
            if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CALL_PHONE)) {
                DialogUtils.showAlertDialog(getActivity(), getString(R.string.permission_access), getString(R.string
                                .permission_access_phone_call_desc), getString(R.string.ok),
                        new DialogUtils.InputConfirmListener() {
                            @Override
                            public void onInputConfirmed(String text) {
                                // The request is made on the fragment, not the activity, so the
                                // result reaches this fragment's onRequestPermissionsResult.
                                CustomerSupportFragment.this.requestPermissions(CALL_PERMISSIONS, 1);
                            }
                        });
            } else {
                requestPermissions(CALL_PERMISSIONS, 1);
            }
        }else{
            callSupport();
        }

    }

    private void callSupport()
    {
        // The support number is read from supportPhone, which PagedOrdersFragment supplies; when it
        // is empty, a toast is shown and no call is made.
        if(!TextUtils.isEmpty(supportPhone))
        {
            AnalyticsEvents.trackContactCustomerSupport(AppPreferences.getInstance(getContext()).getUserId(), AppPreferences.getInstance(
                    getContext()).getUserLocation(), AppPreferences.getInstance(getContext()).getMobile());
            // ACTION_CALL dials without asking the user, and it needs CALL_PHONE. That is why
            // every path checks the permission before reaching this method.
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:"+supportPhone));
            startActivity(callIntent);
                }
        else{
            Toast.makeText(getActivity(),getString(R.string.message_phone_num_not_available),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // A denial, or an empty result from a cancelled request, places no call and shows
                // nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callSupport();
                }
            }
        }
    }
}

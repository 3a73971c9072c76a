/*
 * Downloads an order's invoice PDF through the system download manager into the public Downloads
 * folder, from a lazily created singleton. downloadInvoice first checks write-storage permission.
 * When the permission is missing, the check asks for it and the download is skipped, so the caller
 * must call again after the user grants it.
 */
package com.cynera.ltdseller.common.prefs;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.widget.Toast;

public class InvoiceDownloader {

    private static InvoiceDownloader instance;
    private DownloadManager downloadManager;

    public static InvoiceDownloader getInstance() {
        if (instance == null)
            instance = new InvoiceDownloader();
        return instance;
    }

    public void downloadInvoice(Context context, Uri url, String orderNo) {
        if (!hasStoragePermission(context)) return;

        // Looked up again on each call, so the field holds the manager from the latest context.
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(url);

        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);

        request.setTitle(orderNo);
        request.setDescription("Downloading ");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        request.setVisibleInDownloadsUi(true);
        // For order number A12 the relative path is /SellerApp//InvoiceA12.pdf under the Downloads
        // directory, and the toast text below is built from the same pieces.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                "/SellerApp/" + "/Invoice" + orderNo + ".pdf");

        downloadManager.enqueue(request);

        Toast.makeText(context, "Find your invoice in the following path :\n"
                + Environment.DIRECTORY_DOWNLOADS + "/SellerApp/" + "/Invoice" + orderNo + ".pdf", Toast.LENGTH_SHORT).show();
    }

    public boolean hasStoragePermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int result = PermissionChecker.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (result == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                // On Android 6.0 and later a missing grant triggers the request here, which needs
                // context to be an Activity; request code 1 comes back in that activity's
                // permission result.
                ActivityCompat.requestPermissions(((Activity) context), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        // Below Android 6.0 no runtime check is made and the download proceeds.
        return true;
    }
}

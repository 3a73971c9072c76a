package com.cynera.ltdseller.common.util;

import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.IOException;

/**
 * Image loading into views (Glide) and the file a camera capture is written to.
 */
public class ImageUtils {

    /**
     * Loads a url, uri or file into the view; a null source leaves the view cleared.
     */
    public static void loadImage(ImageView imageView, Object source) {
        // Glide.with on the view's context ties the load to that activity's lifecycle.
        Glide.with(imageView.getContext()).load(source).into(imageView);
    }

    /** Loads the image cropped to fill the view. */
    public static void loadCroppedImage(ImageView imageView, String url) {
        // centerCrop keeps the aspect ratio, fills the view and cuts off the overflow.
        Glide.with(imageView.getContext()).load(url).apply(RequestOptions.centerCropTransform()).into(imageView);
    }

    /** Loads the image, showing the placeholder drawable while loading and when it fails. */
    public static void loadImageWithPlaceholder(ImageView imageView, String url, int placeholderResId) {
        Glide.with(imageView.getContext()).load(url)
                .apply(RequestOptions.placeholderOf(placeholderResId).error(placeholderResId))
                .into(imageView);
    }

    /**
     * A new empty file named after the user for the camera to write into, in the app's pictures
     * folder (the cache folder when no external storage is mounted); null if it cannot be made.
     */
    public static File getPickImageFile(FragmentActivity activity, String userId) {
        // App-specific external storage; null when it is not available.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = activity.getCacheDir();
        // The time in milliseconds gives each capture its own name, as IMG_<userId>_<millis>.jpg.
        File file = new File(dir, "IMG_" + userId + "_" + System.currentTimeMillis() + ".jpg");
        try {
            // The mkdirs result is ignored: a folder that still does not exist makes createNewFile
            // throw, and an existing file makes it return false. Both cases give null.
            dir.mkdirs();
            return file.createNewFile() ? file : null;
        } catch (IOException e) {
            return null;
        }
    }
}

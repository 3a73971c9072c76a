package com.cynera.ltdseller.common.util;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

/**
 * Intents for picking or taking a photo, and the check of the picked file.
 */
public class IntentUtils {

    /**
     * An intent for the action (e.g. ACTION_GET_CONTENT of the type, or ACTION_IMAGE_CAPTURE into
     * the output uri). When no installed app handles it, a chooser is returned instead, which
     * tells the user so rather than failing.
     */
    public static Intent createChooserIntent(String action, String type, Uri output, PackageManager packageManager) {
        Intent intent = new Intent(action);
        if (!TextUtils.isEmpty(type)) {
            intent.setType(type);
        }
        if (output != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            // The camera app writes the photo into a uri it does not own, so both grants go with
            // the intent.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        if (intent.resolveActivity(packageManager) != null) {
            return intent;
        }
        // The chooser also wraps the output extra and grant flags, because they were set on the
        // intent above.
        return Intent.createChooser(intent, null);
    }

    /**
     * A picked image is a JPEG or PNG file; a content uri without an extension is accepted, its
     * type was already limited by the picker.
     */
    public static boolean isValidImage(String path) {
        if (TextUtils.isEmpty(path)) return false;
        // The name is the text after the last slash; with no slash, lastIndexOf gives -1 and the
        // whole path is used. Matching ignores case, so "IMG.JPG" passes.
        String name = path.substring(path.lastIndexOf('/') + 1).toLowerCase();
        // A name without a dot passes only for a content uri; a plain file path without an
        // extension fails.
        if (!name.contains(".")) return path.startsWith("content:");
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
    }
}

/*
 * Stand-in for Android-Image-Cropper's CropImageActivity (declared in the app's manifest), which is
 * not served here: a small working replacement written from this app's callers, which only ask for
 * guidelines and no aspect ratio. It crops at once in onCreate, with no interaction: the decoded
 * image is taken whole (no fixed aspect ratio was asked for), written as JPEG to the app's cache
 * directory, and the activity finishes with RESULT_OK and that file's uri, read back through
 * CropImage.getActivityResult. If the image cannot be read or written it finishes with
 * RESULT_CANCELED.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the image given by CropImage.ActivityBuilder and returns the cropped file.
 */
public class CropImageActivity extends Activity {

    private static final String TAG = "CropImageActivity";

    private ImageView mPreviewView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPreviewView = new ImageView(this);
        mPreviewView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(mPreviewView);

        Uri source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE_URI);
        Bitmap cropped = source == null ? null : decode(source);
        File output = cropped == null ? null : write(cropped);
        if (output == null) {
            // A failed read or write ends here with RESULT_CANCELED and no data, unlike the
            // library, which reports failure with result code 204 and an error.
            setResult(RESULT_CANCELED);
        } else {
            mPreviewView.setImageBitmap(cropped);
            Intent result = new Intent();
            result.putExtra(CropImage.EXTRA_RESULT_URI, Uri.fromFile(output));
            setResult(RESULT_OK, result);
        }
        finish();
    }

    /**
     * Decodes a file or content uri; null when it cannot be read as an image.
     */
    private Bitmap decode(Uri source) {
        if (ContentResolver.SCHEME_FILE.equals(source.getScheme())) {
            return BitmapFactory.decodeFile(source.getPath());
        }
        try (InputStream in = getContentResolver().openInputStream(source)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            Log.w(TAG, "cannot read " + source, e);
            return null;
        }
    }

    /**
     * Writes the cropped image as JPEG to a new file in the cache directory; null on failure.
     */
    private File write(Bitmap cropped) {
        File output = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(output)) {
            if (!cropped.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return null;
            }
            return output;
        } catch (IOException e) {
            Log.w(TAG, "cannot write " + output, e);
            return null;
        }
    }
}

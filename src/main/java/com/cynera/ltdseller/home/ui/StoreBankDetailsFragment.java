/*
 * Lets the seller attach a cheque image as the bank-details step and upload it together with the
 * SellerAddress passed in through newInstance. Tapping the image area checks the storage
 * permission, then offers camera or gallery. A camera or gallery file is compressed into the cache
 * and sent to the crop activity. The crop result becomes chequeFile, which is shown and checked
 * for size. onDoneClicked uploads chequeFile through BankDetailPresenter with a
 * ProgressRequestBody that reports into onProgress. The presenter's view callbacks close the host
 * activity or show a toast, and the title and skip button this class sets up belong to the host
 * activity's layout.
 */
package com.cynera.ltdseller.home.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.prefs.AppPreferences;
import com.cynera.ltdseller.common.ui.BaseFragment;
import com.cynera.ltdseller.common.util.DialogUtils;
import com.cynera.ltdseller.common.util.FileUtils;
import com.cynera.ltdseller.common.util.ImageUtils;
import com.cynera.ltdseller.common.util.IntentUtils;
import com.cynera.ltdseller.common.util.PermissionHelper;
import com.cynera.ltdseller.home.api.ProgressRequestBody;
import com.cynera.ltdseller.home.model.SellerAddress;
import com.cynera.ltdseller.home.presenter.BankDetailPresenter;
import com.cynera.ltdseller.home.view.OnboardingView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;

public class StoreBankDetailsFragment extends BaseFragment implements View.OnClickListener
        , ProgressRequestBody.ProgressListener, OnboardingView {

    /**
     * The address is stored under STORE_DETAIL_PARAM and read back unchanged in onDoneClicked for
     * the upload.
     */
    public static StoreBankDetailsFragment newInstance(SellerAddress sellerAddress) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(STORE_DETAIL_PARAM, sellerAddress);
        StoreBankDetailsFragment fragment = new StoreBankDetailsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R.id.cheque_image_container)
    LinearLayout mChequeContainer;

    @BindView(R.id.cheque_image)
    ImageView mImageView;

    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    @BindView(R.id.image_progress_text)
    TextView mProgressTextView;

    @BindView(R.id.resolution_high_text)
    TextView mResolutionHighView;

    @BindView(R.id.progress_container)
    View mProgressContainer;

    /**
     * Created in onCreate; every permission path checks it for null.
     */
    private PermissionHelper permissionHelper;
    /**
     * The cropped image to upload. It is null until a crop finishes and is reset on each new pick.
     */
    private File chequeFile;
    /**
     * Absolute path of the camera target or the gallery file, read by compressAndCropImage. It is
     * null when the gallery gives only a content URI.
     */
    private String imagePath;
    /**
     * Set only by validateImageSize and false at first, so it blocks the upload only after a
     * checked image fails.
     */
    private boolean imageTooSmall;

    private static final String STORE_DETAIL_PARAM = "store_detail";
    /**
     * These result codes tell apart the gallery (1), the camera (0) and the crop library's own
     * activity in onActivityResult.
     */
    private static final int PICK_IMAGE_REQUEST_CODE = 1;
    private static final int CAMERA_REQUEST_CODE = 0;
    private static final int CROP_IMAGE_REQUEST_CODE = CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE;

    public StoreBankDetailsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setLayoutResId(R.layout.layout_store_bank_details);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onProgress(int progress) {
        // Example: progress 42 shows "42%" and moves the bar to 42; the bar is made visible on the
        // first report.
        mProgressTextView.setText(String.valueOf(progress).concat("%"));
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.setProgress(progress);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPresenter(new BankDetailPresenter(this));
        permissionHelper = new PermissionHelper();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code, leaving the image state
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PICK_IMAGE_REQUEST_CODE) {
                handleGalleryResult(data);
            } else if (requestCode == CAMERA_REQUEST_CODE) {
                compressAndCropImage();
            } else if (requestCode == CROP_IMAGE_REQUEST_CODE) {
                showCroppedImage(data);
            }
        }
    }

    @Override
    public void showOnboarding() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void showMessage(String message) {
        // The message argument is not used; the toast text is fixed.
        Toast.makeText(getActivity(), "Store detail posting is not successful", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs once the activity exists, because the title and skip views are looked up in
        // the activity's layout rather than the fragment's.
        setupToolbar();
    }

    @OnClick(R.id.image_container)
    public void onImageContainerClicked() {
        // The old cropped file is deleted from disk before a new pick. If the pick is cancelled,
        // no image is set and onDoneClicked asks for one again.
        if (chequeFile != null && chequeFile.exists()) {
            chequeFile.delete();
        }
        chequeFile = null;
        pickChequeImage();
    }

    @OnClick(R.id.btn_done)
    public void onDoneClicked() {
        // Upload needs a cropped image that passed the size check; imageTooSmall is only set by
        // validateImageSize.
        if (chequeFile == null) {
            DialogUtils.showAlertDialog(getActivity(),
                    getString(R.string.error_msg_title),
                    getString(R.string.valid_cheque),
                    getString(R.string.ok),
                    null);
        } else if (imageTooSmall) {
            DialogUtils.showAlertDialog(getActivity(),
                    getString(R.string.error_msg_title),
                    getString(R.string.image_size_limit),
                    getString(R.string.ok),
                    null);
        } else {
            // Without arguments there is no address to send, and the tap does nothing.
            if (getArguments() != null) {
                mProgressContainer.setVisibility(View.VISIBLE);
                // The request body reports upload progress to onProgress on this fragment.
                ProgressRequestBody progressRequestBody = new ProgressRequestBody(chequeFile, this);
                ((BankDetailPresenter) getPresenter()).submitBankDetails(getActivity(), progressRequestBody,
                        chequeFile.getName(), getArguments().getParcelable(STORE_DETAIL_PARAM));
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the skip button, wired up in setupToolbar, reaches here; it closes the host
        // activity without uploading.
        switch (view.getId()) {
            case R.id.btn_skip:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
        }
    }

    private void setupToolbar() {
        if (getActivity() != null) {
            TextView toolbarTitle = getActivity().findViewById(R.id.toolbar_title);
            toolbarTitle.setVisibility(View.VISIBLE);
            toolbarTitle.setText(getString(R.string.bank_details_toolbar));

            TextView btnSkip = getActivity().findViewById(R.id.btn_skip);
            btnSkip.setVisibility(View.VISIBLE);
            btnSkip.setOnClickListener(this);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void pickChequeImage() {
        if (permissionHelper != null) {
            // Below runtime permissions the chooser opens directly. Otherwise the helper's
            // callback decides between requesting, explaining, sending the user to settings and
            // opening the chooser.
            if (permissionHelper.isRuntimePermissionSupported()) {
                permissionHelper.handlePermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE
                        , new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onFirstRequest() {
                                requestStoragePermissions();
                            }

                            @Override
                            public void onShowRationale() {
                                showPermissionRationale();
                            }

                            @Override
                            public void onPermanentlyDenied() {
                                showSettingsRationale();
                            }

                            @Override
                            public void onGranted() {
                                chooseImageSource();
                            }
                        });
            } else {
                chooseImageSource();
            }
        }
    }

    private void showPermissionRationale() {
        // The dialogs need an AppCompatActivity host; with any other host nothing is shown.
        if (permissionHelper != null && getActivity() != null && getActivity() instanceof AppCompatActivity) {
            permissionHelper.showAllowDenyDialog((AppCompatActivity) getActivity(),
                    getString(R.string.storage_permission_reason_title),
                    getString(R.string.storage_permission_reason_message),
                    new DialogUtils.InputConfirmListener() {
                        @Override
                        public void onInputConfirmed(String input) {
                            requestStoragePermissions();
                        }
                    });
        }
    }

    private void showSettingsRationale() {
        if (permissionHelper != null && getActivity() != null && getActivity() instanceof AppCompatActivity) {
            permissionHelper.showAppSettingsDialog((AppCompatActivity) getActivity(),
                    getString(R.string.storage_permission_reason_title),
                    getString(R.string.storage_permission_reason_message),
                    new DialogUtils.InputConfirmListener() {
                        @Override
                        public void onInputConfirmed(String input) {
                            if (permissionHelper != null) {
                                permissionHelper.openAppSettings(getActivity());
                            }
                        }
                    });
        }
    }

    private void requestStoragePermissions() {
        // Camera is requested together with storage, and onRequestPermissionsResult does not check
        // the 12121 code.
        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}
                , 12121);
    }

    private void chooseImageSource() {
        DialogUtils.showImageChooser(getActivity(), getString(R.string.upload_cheque), new DialogUtils
                .ImageChooserListener() {
            @Override
            public void onTakePhoto() {
                captureImageFromCamera();
            }

            @Override
            public void onChoosePhoto() {
                // The gallery result arrives in onActivityResult under PICK_IMAGE_REQUEST_CODE.
                Intent pickImageIntent = IntentUtils.createChooserIntent(Intent.ACTION_GET_CONTENT
                        , "image/*", null, getActivity().getPackageManager());
                startActivityForResult(pickImageIntent, PICK_IMAGE_REQUEST_CODE);
            }
        });
    }

    private void captureImageFromCamera() {
        if (getActivity() != null) {
            AppPreferences appPreferences = AppPreferences
                    .getInstance(getActivity());
            File imageFile;
            // The camera target comes from ImageUtils using the user id. Its path is saved now,
            // since the camera branch of onActivityResult reads only imagePath, not the returned
            // Intent.
            imageFile = ImageUtils.getPickImageFile(getActivity(), appPreferences.getUserId());
            if (imageFile != null) {
                imagePath = imageFile.getAbsolutePath();
                // The camera app gets a content URI from the FileProvider with this authority,
                // which has to match the provider declared for the app.
                Uri uri = FileProvider.getUriForFile(getActivity(), "com.lockthedeal.seller.provider", imageFile);
                if (uri != null) {
                    Intent cameraIntent = IntentUtils
                            .createChooserIntent(MediaStore
                                    .ACTION_IMAGE_CAPTURE, "", uri, getActivity().getPackageManager());
                    startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
                }
            }
        }
    }

    private void validateImageSize() {
        // If the file is missing, the flag and the indicator stay as they were.
        if (chequeFile.exists()) {
            // Size and unit come from FileUtils. The check passes for 300 Kb or more, or for any
            // Mb or Gb size. Examples: 250 Kb fails, while 300 Kb and 1.2 Mb pass; any other unit
            // fails.
            double size = Double.parseDouble(FileUtils.formatFileSize(chequeFile.length()));
            String sizeUnit = FileUtils.getSizeUnit(chequeFile.length());
            if (((size >= 300) && TextUtils.equals(sizeUnit, "Kb")
                    || TextUtils.equals(sizeUnit, "Mb")
                    || TextUtils.equals(sizeUnit, "Gb"))) {
                // A pass turns the hint dark_pastel_green with a check icon; a fail sets the lust
                // color and leaves only the bullet.
                mResolutionHighView.setTextColor(getResources().getColor(R.color.dark_pastel_green));
                mResolutionHighView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bullet, 0,
                        R.drawable.ic_bank_details_resolution_check, 0);
                imageTooSmall = false;
            } else {
                imageTooSmall = true;
                mResolutionHighView.setTextColor(getResources().getColor(R.color.lust));
                mResolutionHighView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bullet, 0,
                        0, 0);
            }
        }
    }

    /**
     * A JPEG copy at quality 50, in the app's cache under the picked file's name, is sent to the
     * crop activity; the picked file itself is not written.
     */
    private void compressAndCropImage() {
        try {
            if (!TextUtils.isEmpty(imagePath)) {
                // decodeFile returns null for an unreadable or non-image path, and then nothing is
                // cropped.
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                if (bitmap != null) {
                    // The copy takes the source file's name, so repeated picks of the same file
                    // overwrite one cache entry.
                    File file = new File(getActivity().getCacheDir(), new File(imagePath).getName());
                    FileOutputStream fOut = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fOut);
                    if (getActivity() != null) {
                        // The crop result comes back to this fragment under
                        // CROP_IMAGE_REQUEST_CODE.
                        CropImage.activity(Uri.fromFile(file))
                                .setGuidelines(CropImageView.Guidelines.ON)
                                .start(getContext(), this);
                    }
                    fOut.flush();
                    fOut.close();
                    bitmap.recycle();
                }
            }

        } catch (Exception e) {
            // failures are ignored
        }
    }

    private void showCroppedImage(Intent data) {
        mChequeContainer.setVisibility(View.GONE);
        mImageView.setVisibility(View.VISIBLE);

        // handle result of CropImageActivity
        CropImage.ActivityResult result = CropImage.getActivityResult(data);
        Uri uri = result.getUri();

        mImageView.setPadding(0, 0, 0, 0);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageUtils.loadImage(mImageView, uri);
        // The upload file is built from the crop URI's path before the size check reads its
        // length.
        chequeFile = new File(uri.getPath());
        validateImageSize();
    }

    private void handleGalleryResult(Intent data) {
        Uri selectedImage = data.getData();
        // The DATA column gives a file path for media-store URIs. When the query returns no cursor
        // or no row, the else branch is taken.
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        boolean isValidImage;
        Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null,
                null);
        if (cursor != null && cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            imagePath = cursor.getString(columnIndex);
            // The path is only checked here; compressAndCropImage decodes and crops it later.
            if (IntentUtils.isValidImage(imagePath)) {
                isValidImage = true;
            } else {
                isValidImage = false;
            }
            cursor.close();
        } else {
            // With no resolvable path, the content URI is cropped directly; the path of an earlier
            // pick is cleared, so compression does not crop that image again.
            imagePath = null;
            if (IntentUtils.isValidImage(data.getData().toString())) {
                isValidImage = true;
                CropImage.activity(data.getData())
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(getContext(), this);
            } else {
                isValidImage = false;
            }
        }
        // An invalid image only shows a toast, and chequeFile stays null as it was set when the
        // pick started.
        if (isValidImage) {
            compressAndCropImage();
        } else {
            Toast.makeText(getActivity(), "invalid image", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result, storage, is checked. The chooser opens after a 1000 ms delay
        // posted through a Handler on the calling thread's looper.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    chooseImageSource();
                }
            }, 1000);
        }
    }
}

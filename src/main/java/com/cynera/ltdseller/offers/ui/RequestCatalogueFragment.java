/*
 * A catalogue request form: the seller enters category, sub-category, brand, title and description
 * and attaches one product photo. Category choices come back from a SelectCategoryFragment through
 * target-fragment results. The photo goes through a storage and camera permission flow, a choice
 * between camera and gallery, a JPEG re-encode into the cache and the cropper, and the cropped
 * file is shown and kept for upload. Submitting asks CatalogueUploadPresenter to validate. It
 * answers through onSubmitResult, which logs an analytics event and uploads, and
 * showRequestReceived hands control to the host.
 */
package com.cynera.ltdseller.offers.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.analytics.AnalyticsEvents;
import com.cynera.ltdseller.common.prefs.AppPreferences;
import com.cynera.ltdseller.common.util.DialogUtils;
import com.cynera.ltdseller.common.util.ImageUtils;
import com.cynera.ltdseller.common.util.IntentUtils;
import com.cynera.ltdseller.common.util.PermissionHelper;
import com.cynera.ltdseller.common.ui.BaseFragment;
import com.cynera.ltdseller.home.ui.LTDDetailActivity;
import com.cynera.ltdseller.offers.model.ProductInfo;
import com.cynera.ltdseller.offers.data.CatalogueHost;
import com.cynera.ltdseller.offers.presenter.CatalogueUploadPresenter;
import com.cynera.ltdseller.offers.view.RequestCatalogueView;
import com.cynera.ltdseller.registration.ui.SelectCategoryFragment;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class RequestCatalogueFragment extends BaseFragment implements RequestCatalogueView {
    @BindView(R.id.edt_product_title)
    EditText mProductTitleView;
    @BindView(R.id.edt_product_description)
    EditText mProductDescriptionView;
    @BindView(R.id.tv_category)
    TextView mCategoryView;
    @BindView(R.id.tv_sub_category)
    TextView mSubCategoryView;
    @BindView(R.id.edt_brand)
    EditText mBrandView;
    @BindView(R.id.upload_product)
    RelativeLayout mUploadProductContainer;
    @BindView(R.id.upload_photo_container)
    LinearLayout mUploadPhotoContainer;
    @BindView(R.id.iv_upload_product)
    ImageView mUploadProductView;

    /**
     * Path of the image being processed. It is set before the camera starts, or read from the
     * media store for a gallery pick, and compressAndCropImage reads it.
     */
    private String selectedImagePath;

    private PermissionHelper permissionHelper;
    /**
     * The cropped image to upload; null until a crop finishes and set back to null by the close
     * button.
     */
    private File productImageFile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setLayoutResId(R.layout.layout_request_catalogue);
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code is not compared, and only the first grant counts. For the request built
        // in requestStorageAndCameraPermissions that is storage, so a denied camera still leads to
        // the chooser.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // once permission is granted, choose the image source after a short delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    chooseImageSource();
                }
            }, 1000);
        }
    }

    @OnClick(R.id.upload_photo_container)
    public void onUploadPhotoContainerClicked() {
        requestStoragePermission();
    }

    /**
     * Host activity, set in onAttach; it shows the category screens and the request-received
     * screen.
     */
    private CatalogueHost detailActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires an LTDDetailActivity host; any other activity throws
        // ClassCastException here.
        this.detailActivity = ((LTDDetailActivity) context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPresenter(new CatalogueUploadPresenter(this));
        // requestStoragePermission and the two dialog helpers return early while this helper is
        // null.
        permissionHelper = new PermissionHelper();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestStoragePermission() {
        if (permissionHelper == null) return;
        // When the helper reports no runtime permission support, the chooser opens without any
        // request.
        if (permissionHelper.isRuntimePermissionSupported()) {
            // Only the storage permission's state chooses which callback runs, and each callback
            // leads back into the request or into the chooser.
            permissionHelper.handlePermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionHelper.PermissionCallback() {
                @Override
                public void onFirstRequest() {
                    requestStorageAndCameraPermissions();
                }

                @Override
                public void onShowRationale() {
                    requestPermissionRationale();
                }

                @Override
                public void onPermanentlyDenied() {
                    requestPermissionSettings();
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

    private void requestPermissionRationale() {
        // The dialog needs an AppCompatActivity; when detached or hosted elsewhere no dialog
        // appears and the flow stops here.
        if (permissionHelper == null || getActivity() == null || !(getActivity() instanceof AppCompatActivity))
            return;
        permissionHelper.showAllowDenyDialog((AppCompatActivity) getActivity(), getString(R.string.storage_permission_reason_title),
                getString(R.string.storage_permission_reason_message), new DialogUtils.InputConfirmListener() {
                    @Override
                    public void onInputConfirmed(String input) {
                        requestStorageAndCameraPermissions();
                    }
                });
    }

    private void requestPermissionSettings() {
        if (permissionHelper == null || getActivity() == null || !(getActivity() instanceof AppCompatActivity))
            return;
        // After a permanent denial the only way forward is the system settings screen, which opens
        // if the user confirms.
        permissionHelper.showAppSettingsDialog((AppCompatActivity) getActivity(), getString(R.string.storage_permission_reason_title),
                getString(R.string.storage_permission_reason_message), new DialogUtils.InputConfirmListener() {
                    @Override
                    public void onInputConfirmed(String input) {
                        if (permissionHelper != null)
                            permissionHelper.openAppSettings(getActivity());
                    }
                });
    }

    private void requestStorageAndCameraPermissions() {
        // The answer arrives in onRequestPermissionsResult.
        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                103);
    }

    private void chooseImageSource() {
        // Either choice ends in onActivityResult, with code 105 for the gallery and 104 for the
        // camera.
        DialogUtils.showImageChooser(getActivity(), getString(R.string.upload_cheque), new DialogUtils.ImageChooserListener() {
            @Override
            public void onTakePhoto() {
                captureImageFromCamera();
            }

            @Override
            public void onChoosePhoto() {
                Intent chooserIntent = IntentUtils.createChooserIntent(Intent.ACTION_GET_CONTENT,
                        "image/*", null,
                        getActivity().getPackageManager());
                startActivityForResult(chooserIntent, 105);
            }
        });
    }

    private void captureImageFromCamera() {
        if (getActivity() == null) return;
        // The target file is derived from the stored user id; if no file comes back, the camera is
        // not started.
        File imageFile = ImageUtils.getPickImageFile(getActivity(),
                AppPreferences.getInstance(getActivity()).getUserId());
        if (imageFile != null) {
            // Stored before launch because the camera writes into this file and returns no path;
            // compressAndCropImage reads it when code 104 comes back.
            selectedImagePath = imageFile.getAbsolutePath();
            // The camera app gets a content Uri from FileProvider, because newer Android versions
            // refuse to pass plain file Uris to other apps.
            Uri imageUri = FileProvider.getUriForFile(getActivity(), "com.lockthedeal.seller.provider", imageFile);
            if (imageUri != null) {
                Intent chooserIntent = IntentUtils.createChooserIntent(MediaStore.ACTION_IMAGE_CAPTURE, "",
                        imageUri, getActivity().getPackageManager());
                startActivityForResult(chooserIntent, 104);
            }
        }
    }

    private void compressAndCropImage() {
        try {
            // Re-encodes the image as JPEG at quality 50 into a file of the same name in the app's
            // cache, so the picked file stays as it is, then opens the cropper on the copy.
            // Any failure is swallowed and no crop starts.
            if (!TextUtils.isEmpty(selectedImagePath)) {
                // decodeFile returns null for a missing or undecodable file, and then nothing
                // further happens.
                Bitmap bt = BitmapFactory.decodeFile(selectedImagePath); // obtaining the Bitmap
                if (bt != null) {
                    // The cache copy keeps the source file's name, so picking the same file twice
                    // overwrites the earlier copy.
                    File compressedFile = new File(getActivity().getCacheDir(), new File(selectedImagePath).getName());
                    FileOutputStream fOut = new FileOutputStream(compressedFile);
                    // The output is always JPEG, whatever the source was; for example a PNG source
                    // becomes JPEG data under its .png name.
                    bt.compress(Bitmap.CompressFormat.JPEG, 50, fOut);
                    if (getActivity() != null)
                        CropImage.activity(Uri.fromFile(compressedFile)).setGuidelines(CropImageView.Guidelines.ON)
                                       .start(getContext(), RequestCatalogueFragment.this);
                    fOut.flush();
                    fOut.close();
                    // Frees the decoded pixels at once; bt must not be used after this.
                    bt.recycle();
                }
            }
        } catch (Exception e) {
        }
    }

    private void showCroppedImage(Intent result) {
        // The cropper's result Uri is read here, and its getPath() is then used as the cropped
        // file's location.
        Uri resultUri = CropImage.getActivityResult(result).getUri();
        mUploadProductView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageUtils.loadImage(mUploadProductView, resultUri);
        // This is the file that onSubmitResult later sends to the upload.
        productImageFile = new File(resultUri.getPath());
        mUploadPhotoContainer.setVisibility(View.GONE);
        // Replaces the empty upload prompt with the preview; onCloseTapped switches back.
        mUploadProductContainer.setVisibility(View.VISIBLE);
    }

    private void handlePickedImage(Intent data) {
        boolean isValidImage;

        // Let's read picked image path using content resolver
        String[] filePath = {MediaStore.Images.Media.DATA};
        // A null cursor or an empty result sends the pick to the else branch.
        Cursor cursor = getActivity().getContentResolver().query(data.getData(), filePath, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(filePath[0]);
            selectedImagePath = cursor.getString(columnIndex);
            // Validity is judged from the path string alone.
            isValidImage = IntentUtils.isValidImage(selectedImagePath);
            cursor.close();
        } else {
            // The cropper takes the uri itself; no earlier path is left for compressAndCropImage.
            selectedImagePath = null;
            String imageUrl = data.getData().toString();
            isValidImage = IntentUtils.isValidImage(imageUrl);
            if (isValidImage) {
                CropImage.activity(data.getData()).setGuidelines(CropImageView.Guidelines.ON)
                               .start(getContext(), RequestCatalogueFragment.this);
            }
        }
        // For a gallery pick found in the media store, this compresses and crops the copy made
        // from selectedImagePath.
        if (isValidImage) {
            compressAndCropImage();
        } else {
            Toast.makeText(getActivity(), "invalid image", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code, leaving the form
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            ArrayList<String> catList;
            // Codes 101 and 102 are the target request codes set by the two category taps. The
            // list is shown joined with "; ", and those taps split on the same separator to
            // restore it.
            if (requestCode == 101 && data != null) { //category
                catList = data.getStringArrayListExtra("category_list");
                if (catList != null) {
                    mCategoryView.setText(TextUtils.join("; ", catList));
                }
                // Puts the form's title back after returning from the category screen.
                host.setTitle(getString(R.string.request_catalogue));
            } else if (requestCode == 102 && data != null) { //sub category
                catList = data.getStringArrayListExtra("category_list");
                if (catList != null) {
                    mSubCategoryView.setText(TextUtils.join("; ", catList));
                }
                host.setTitle(getString(R.string.request_catalogue));
            } else if (requestCode == 105) {
                handlePickedImage(data);

            } else if (requestCode == 104) {
                // Camera result: the photo is already at selectedImagePath, so the returned intent
                // is not read.
                compressAndCropImage();
            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                // The cropper's own request code; its result becomes the preview and the file to
                // upload.
                showCroppedImage(data);
            }
        }


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the host's title each time the activity is created around this fragment.
        host.setTitle(getString(R.string.request_catalogue));
    }

    @OnClick(R.id.tv_sub_category_select)
    public void onSubCategorySelectTapped() {
        SelectCategoryFragment frag = new SelectCategoryFragment();
        // Code 102 sends the chosen list back to the sub-category field in onActivityResult.
        frag.setTargetFragment(this, 102);
        Bundle args = new Bundle();
        // Tells the shared selection screen to list sub-categories.
        args.putBoolean("sub_category_type", true);
        // The current text is split on "; " to preselect earlier choices; for example "Shoes;
        // Bags" becomes [Shoes, Bags].
        if (!TextUtils.isEmpty(mSubCategoryView.getText().toString())) {
            String subCategoryList[] = mSubCategoryView.getText().toString().split("; ");
            args.putStringArrayList("category_list", new ArrayList<>(Arrays.asList(subCategoryList)));
        }
        frag.setArguments(args);
        detailActivity.showSubCategoryFragment(frag);
    }

    @OnClick(R.id.tv_category_select)
    public void onCategorySelectTapped() {
        SelectCategoryFragment frag = new SelectCategoryFragment();
        // Code 101 sends the chosen list back to the category field.
        frag.setTargetFragment(this, 101);
        Bundle args = new Bundle();
        if (!TextUtils.isEmpty(mCategoryView.getText().toString())) {
            String categoryList[] = mCategoryView.getText().toString().split("; ");
            args.putStringArrayList("category_list", new ArrayList<>(Arrays.asList(categoryList)));
            // Unlike the sub-category tap, arguments are attached only when something was chosen
            // before, so a first visit passes no arguments Bundle.
            frag.setArguments(args);
        }
        detailActivity.showCategoryFragment(frag);
    }

    @OnClick(R.id.iv_close)
    public void onCloseTapped() {
        // Expects productImageFile to be set, as it is after a crop; the cropped file is deleted
        // from disk before the prompt returns.
        if (productImageFile.exists()) productImageFile.delete();
        productImageFile = null;
        mUploadPhotoContainer.setVisibility(View.VISIBLE);
        mUploadProductContainer.setVisibility(View.GONE);
    }

    /**
     * Validation is left to the presenter, which answers through onSubmitResult; the photo is not
     * passed and takes no part in that check.
     */
    @OnClick(R.id.btn_submit)
    public void onSubmitTapped() {
        ((CatalogueUploadPresenter) getPresenter()).validateFields(mCategoryView.getText().toString(),
                mSubCategoryView.getText().toString(),
                mBrandView.getText().toString(), mProductTitleView.getText().toString(),
                mProductDescriptionView.getText().toString());
    }

    @Override
    public void onSubmitResult(boolean isValid) {
        if (isValid) {
            // The event is logged before the upload starts, so it counts attempts, not finished
            // uploads.
            trackCatalogueEvent(mProductTitleView.getText().toString());
            showProgress(); //TODO May be show full screen progress
            // Built from the same field values that were just validated; productImageFile goes
            // alongside it as it stands.
            ProductInfo productInfo = new ProductInfo(mCategoryView.getText().toString(),
                    mSubCategoryView.getText().toString(),
                    mBrandView.getText().toString(),
                    mProductTitleView.getText().toString(),
                    mProductDescriptionView.getText().toString());
            CatalogueUploadPresenter presenter = (CatalogueUploadPresenter) getPresenter();
            presenter.uploadCatalogue(getActivity(), productInfo, productImageFile);
        } else {
            // Every failed validation shows the same all-fields-required alert; no single field is
            // pointed out.
            DialogUtils.showAlertDialog(getActivity(), getString(R.string.error_msg_title), getString(R.string.error_msg_all_fields_required),
                    getString(R.string.ok),
                    null);
        }
    }

    @Override
    public void showRequestReceived() {
        // The host moves on to its confirmation screen.
        detailActivity.showRequestReceived();
    }

    @Override
    public void showError(String msg) {
    }

    private void trackCatalogueEvent(String productName) {
        // Sends the seller's stored name, email, mobile and location along with the product title.
        AppPreferences prefs = AppPreferences.getInstance(getActivity());
        AnalyticsEvents.trackRequestCatalogue(prefs.getUserFullName(), prefs.getUserEmail(), prefs.getMobile(), prefs.getUserLocation(), productName);
    }
}

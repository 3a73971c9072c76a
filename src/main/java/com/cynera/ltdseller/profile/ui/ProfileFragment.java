/*
 * Shows the user's profile (name, email, mobile and avatar) and lets the user rename themselves or
 * replace the avatar. The presenter loads and saves data and answers through showProfile,
 * showSavedName, showProfileSummary or showMessage. Those methods write the name and avatar URL to
 * AppPreferences and notify the hosting activity through ProfileCallback. An avatar change goes
 * from a storage permission check to a camera or gallery chooser, then through onActivityResult, a
 * compressed cache copy and the cropper, and ends in an upload of the cropped file. imagePath
 * carries the chosen file between those steps, and originalName lets the save label switch between
 * Edit and Save.
 */
package com.cynera.ltdseller.profile.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.prefs.AppPreferences;
import com.cynera.ltdseller.common.ui.BaseFragment;
import com.cynera.ltdseller.common.util.DialogUtils;
import com.cynera.ltdseller.common.util.ImageUtils;
import com.cynera.ltdseller.common.util.IntentUtils;
import com.cynera.ltdseller.common.util.InputFilters;
import com.cynera.ltdseller.common.util.PermissionHelper;
import com.cynera.ltdseller.common.util.UserSession;
import com.cynera.ltdseller.login.model.UserProfile;
import com.cynera.ltdseller.profile.callback.ProfileCallback;
import com.cynera.ltdseller.profile.contract.BusinessProfileView;
import com.cynera.ltdseller.profile.presenter.ProfileDataPresenter;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ProfileFragment extends BaseFragment implements BusinessProfileView {

    @BindView(R.id.iv_profile_image)
    ImageView mProfileImageView;
    @BindView(R.id.edt_full_name)
    EditText mFullNameView;
    @BindView(R.id.tv_save_name)
    TextView mSaveNameView;
    @BindView(R.id.edt_email)
    EditText mEmailField;
    @BindView(R.id.edt_mobile)
    EditText mMobileField;

    /**
     * Hosting activity cast in onAttach and dropped in onDetach; navigation taps and avatar-change
     * notices all go through it.
     */
    private ProfileCallback callback;

    /**
     * Absolute path of the image to compress and crop: set to the camera's target file before
     * capture, or read from the gallery's media row, and null when the picked URI yields no row.
     */
    private String imagePath;
    /**
     * Cropped file most recently handed to the presenter for upload.
     */
    private File imageFile;
    /**
     * Name as last shown by showProfile or showSavedName; onNameChanged and onSaveNameClicked
     * compare the field against it.
     */
    private String originalName;
    private PermissionHelper permissionHelper;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts throw ClassCastException unless the activity implements both interfaces.
        this.host = (Host) context;
        callback = (ProfileCallback) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored in the base class and read back through getPresenter, which casts it to
        // ProfileDataPresenter.
        setPresenter(new ProfileDataPresenter(this));
        permissionHelper = new PermissionHelper();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the layout is inflated before the name filter is added and
        // the profile is requested.
        host.setTitle(getString(R.string.profile));
        addNameLengthFilter();
        getPresenter().loadProfile(this.getActivity());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setLayoutResId(R.layout.fragment_profile);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled or failed results are ignored, and imagePath keeps its earlier value.
        if (resultCode == Activity.RESULT_OK) {
            // 1: gallery pick, 0: camera capture, then the cropper's result
            if (requestCode == 1) {
                handleGalleryResult(intent);
            } else if (requestCode == 0) {
                // The capture intent returns no image data, so the path that launchCamera stored
                // in imagePath is the only link to the photo.
                compressAndCropImage();
            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                handleCropResult(intent);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is read, which is READ_EXTERNAL_STORAGE in the array from
        // requestStoragePermissions, so a refused camera permission alone does not stop the
        // chooser.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The Handler is bound to the calling thread's looper and opens the chooser one second
            // later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showImageSourceDialog();
                }
            }, 1000);
        }
    }

    @OnClick(R.id.tv_business_details)
    public void onBusinessDetailsClicked() {
        // While the session's current page is "STOREDETAIL", an alert asks the user to complete
        // store details instead of opening business details.
        if (!TextUtils.equals(UserSession.getInstance().getCurrentPage(), "STOREDETAIL")) {
            callback.onBusinessDetailsClicked();
        } else {
            DialogUtils.showAlertDialog(getActivity(), getString(R.string.app_name), getString(R.string.complete_store_details), getString(R.string.ok), null);
        }

    }

    @OnClick(R.id.tv_logout)
    public void onLogoutClicked() {
        callback.onLogoutClicked();
    }

    @OnClick(R.id.tv_change_password)
    public void onChangePasswordClicked() {
        callback.onChangePasswordClicked();
    }

    /**
     * Re-encodes the image at imagePath as a 50% quality JPEG of the same name in the cache folder,
     * leaving the picked file as it was, then opens the cropper on that copy. Any exception is
     * swallowed, so a failure here simply means no cropper appears.
     */
    private void compressAndCropImage() {
        try {
            // A null or empty path makes the whole method a no-op.
            if (!TextUtils.isEmpty(imagePath)) {
                Bitmap compressedImage = BitmapFactory.decodeFile(imagePath);
                if (compressedImage != null) {
                    // The copy keeps the source's file name, so picking the same file again
                    // overwrites the earlier cache copy.
                    File thumb = new File(getActivity().getCacheDir(), new File(imagePath).getName());
                    OutputStream out = new FileOutputStream(thumb);
                    compressedImage.compress(Bitmap.CompressFormat.JPEG, 50, out);
                    if (getActivity() != null) {
                        // Starting the cropper through the fragment sends its result to this
                        // fragment's onActivityResult with CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                        CropImage.activity(Uri.fromFile(thumb))
                                .setGuidelines(CropImageView.Guidelines.ON).start(getContext(), ProfileFragment.this);
                    }
                    out.flush();
                    out.close();
                    // recycle frees the decoded pixels; the bitmap cannot be drawn after this.
                    compressedImage.recycle();
                }
            }
        } catch (Exception exp) {
        }
    }

    private void handleCropResult(Intent intent) {
        // getActivityResult unpacks the cropper's result from the intent, and getUri is where the
        // cropped image was written.
        Uri croppedUri = CropImage.getActivityResult(intent).getUri();
        // Padding is removed and CENTER_CROP set so the circle-cropped picture fills the whole
        // view; thumbnail(0.5F) shows a half-size version while the full image loads.
        mProfileImageView.setPadding(0, 0, 0, 0);
        mProfileImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(this)
                .load(croppedUri)
                .apply(RequestOptions.circleCropTransform())
                .thumbnail(0.5F)
                .into(mProfileImageView);

        // The on-screen image comes from the URI itself, while the upload uses the URI's path as a
        // file path.
        imageFile = new File(croppedUri.getPath());
        getPresenter().uploadProfilePic(getActivity(), imageFile);
    }

    private void handleGalleryResult(Intent intent) {
        boolean imageCheck;

        // The DATA column holds the file path behind the picked media URI.
        final String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getActivity().getContentResolver().query(intent.getData(), proj, null, null, null);
        // A null cursor or one with no rows falls through to checking the URI string itself.
        if (cursor != null && cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(proj[0]);
            imagePath = cursor.getString(columnIndex);
            imageCheck = IntentUtils.isValidImage(imagePath);
            cursor.close();
        } else {
            imageCheck = IntentUtils.isValidImage(intent.getData().toString());
            // No file path here: the cleared imagePath keeps compressAndCropImage below from
            // cropping an earlier image a second time.
            imagePath = null;
            if (imageCheck) {
                CropImage.activity(intent.getData())
                        .setGuidelines(CropImageView.Guidelines.ON).start(getContext(), this);
            }
        }
        // With a media row this compresses and crops imagePath; without one, imagePath is null, so
        // the call does nothing and the cropper started above on the content URI is the only crop.
        if (imageCheck) {
            compressAndCropImage();
        } else {
            Toast.makeText(getActivity(), "invalid image", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment keeps no reference to the detached activity.
        callback = null;
        host = null;
    }

    private void addNameLengthFilter() {
        // Existing filters, such as any set from the layout, are kept and the letter filter is
        // appended last. With one existing filter, the new array has length 2 and the letter
        // filter sits at index 1.
        InputFilter[] currentFilters = mFullNameView.getFilters();

        InputFilter[] updatedFilters = new InputFilter[currentFilters.length + 1];

        System.arraycopy(currentFilters, 0, updatedFilters, 0, currentFilters.length);

        updatedFilters[currentFilters.length] = InputFilters.createLetterFilter();

        mFullNameView.setFilters(updatedFilters);
    }

    @OnTextChanged(value = R.id.edt_full_name, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onNameChanged() {
        // The comparison is exact and untrimmed: with originalName "Ann", typing "Ann " shows
        // Save. onSaveNameClicked then trims it to "Ann", finds it equal and only re-enables the
        // field.
        if (TextUtils.equals(mFullNameView.getText().toString(), originalName)) {
            mSaveNameView.setText(getString(R.string.text_edit));
        } else {
            mSaveNameView.setText(getString(R.string.text_save));
        }
    }

    @OnClick(R.id.iv_profile_image)
    public void onProfileImageContainerTapped() {
        checkStoragePermission();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkStoragePermission() {
        // The helper is created in onCreate; this check covers calls made before it exists.
        if (permissionHelper == null) {
            return;
        }

        // When the helper reports no runtime permission support, the chooser opens directly with
        // no request.
        if (permissionHelper.isRuntimePermissionSupported()) {
            permissionHelper.handlePermission(getActivity(),
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onFirstRequest() {
                            requestStoragePermissions();
                        }

                        @Override
                        public void onShowRationale() {
                            showStoragePermissionRationale();
                        }

                        @Override
                        public void onPermanentlyDenied() {
                            showPermissionSettingsDialog();
                        }

                        @Override
                        public void onGranted() {
                            showImageSourceDialog();
                        }
                    });
        } else {
            showImageSourceDialog();
        }
    }

    private void showStoragePermissionRationale() {
        // Both dialog helpers take an AppCompatActivity, so a detached fragment or another
        // activity type gets no dialog.
        if (permissionHelper == null || getActivity() == null
                || !(getActivity() instanceof AppCompatActivity)) {
            return;
        }

        permissionHelper.showAllowDenyDialog(((AppCompatActivity) getActivity()),
                this.getString(R.string.storage_permission_reason_title),
                this.getString(R.string.storage_permission_reason_message),
                new DialogUtils.InputConfirmListener() {
                    @Override
                    public void onInputConfirmed(String input) {
                        requestStoragePermissions();
                    }
                });
    }

    private void showPermissionSettingsDialog() {
        if (permissionHelper == null || getActivity() == null
                || !(getActivity() instanceof AppCompatActivity)) {
            return;
        }

        permissionHelper.showAppSettingsDialog(((AppCompatActivity) getActivity()),
                this.getString(R.string.storage_permission_reason_title),
                this.getString(R.string.storage_permission_reason_message), new DialogUtils.InputConfirmListener() {
                    @Override
                    public void onInputConfirmed(String input) {
                        // Checked again because the confirm button may be pressed after the field
                        // has changed.
                        if (permissionHelper != null) {
                            permissionHelper.openAppSettings(getActivity());
                        }
                    }
                });
    }

    private void requestStoragePermissions() {
        // Storage and camera are requested together under code 12121, and the answer arrives in
        // onRequestPermissionsResult.
        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                12121);
    }

    private void showImageSourceDialog() {
        DialogUtils.showImageChooser(getActivity(), getString(R.string.profile_image_upload),
                new DialogUtils.ImageChooserListener() {
                    @Override
                    public void onTakePhoto() {
                        launchCamera();
                    }

                    @Override
                    public void onChoosePhoto() {
                        Intent intent = IntentUtils.createChooserIntent(Intent.ACTION_GET_CONTENT, "image/*", null
                                , getActivity().getPackageManager());

                        startActivityForResult(intent, 1);
                    }
                });
    }

    private void launchCamera() {
        if (getActivity() != null) {
            // The target file is chosen per user id, and its path is saved in imagePath before
            // launch so that result code 0 can find the photo.
            File image = ImageUtils.getPickImageFile(getActivity(), AppPreferences.getInstance(getActivity()).getUserId());
            if (image != null) {
                imagePath = image.getAbsolutePath();
                // The camera app receives a FileProvider content URI for that file, not a file
                // URI.
                Uri imageUri = FileProvider.getUriForFile(getActivity(), "com.lockthedeal.seller.provider", image);

                if (imageUri != null) {
                    Intent intent = IntentUtils.createChooserIntent(MediaStore.ACTION_IMAGE_CAPTURE, "", imageUri, getActivity().getPackageManager());
                    startActivityForResult(intent, 0);
                }
            }
        }
    }

    /**
     * Narrows the base class's presenter to ProfileDataPresenter so the load, update and upload
     * calls are available.
     */
    public ProfileDataPresenter getPresenter() {
        return (ProfileDataPresenter) super.getPresenter();
    }


    @OnClick(R.id.tv_save_name)
    public void onSaveNameClicked() {
        // A trimmed name equal to originalName counts as unchanged and only re-enables editing;
        // otherwise the untrimmed text is sent to the presenter.
        if (!TextUtils.equals(mFullNameView.getText().toString().trim(), originalName)) {
            DialogUtils.hideKeyboard(this.getActivity());
            getPresenter().updateProfile(this.getActivity(), mFullNameView.getText().toString());
        } else {
            mFullNameView.setEnabled(true);
        }
    }

    @Override
    public void showProfile(UserProfile userProfile) {
        originalName = userProfile.fullName;

        mFullNameView.setText(originalName);
        // Places the cursor after the last character.
        mFullNameView.setSelection(originalName.length());

        mEmailField.setText(userProfile.username);
        mMobileField.setText(userProfile.mobile);
        // A null or empty avatar leaves the image view and the stored URL untouched and sends no
        // callback.
        if (!TextUtils.isEmpty(userProfile.avatar)) {
            AppPreferences.getInstance(getActivity()).setProfileUrl(userProfile.avatar);
            ImageUtils.loadImageWithPlaceholder(mProfileImageView, userProfile.avatar, R.drawable.profile_placeholder);
            callback.onProfilePictureChanged();
        }
    }

    @Override
    public void showSavedName(UserProfile userProfile) {
        // After a save, originalName takes the saved name so the field and label go back to the
        // Edit state.
        originalName = userProfile.fullName;

        mFullNameView.setText(userProfile.fullName);
        mFullNameView.setSelection(userProfile.fullName.length());
        // The field is locked and its background tinted light grey until Edit is pressed again.
        mFullNameView.setEnabled(false);
        mFullNameView.getBackground().setColorFilter(getResources().getColor(R.color.light_grey), PorterDuff.Mode.SRC_IN);

        // Both name and avatar URL are stored so other screens read the saved values, and the
        // callback tells the activity about the change.
        AppPreferences.getInstance(getActivity()).setUserFullName(userProfile.fullName);
        AppPreferences.getInstance(getActivity()).setProfileUrl(userProfile.avatar);
        mSaveNameView.setText(getString(R.string.text_edit));
        Toast.makeText(this.getActivity(), "Profile update is successful!!", Toast.LENGTH_SHORT).show();
        callback.onProfilePictureChanged();
    }

    @Override
    public void showProfileSummary(UserProfile userProfile) {
        // Only the stored avatar URL changes here; the fields on screen are left as they are.
        AppPreferences.getInstance(getActivity()).setProfileUrl(userProfile.avatar);
        callback.onProfilePictureChanged();
    }

    @Override
    public void showMessage(String error) {
        Toast.makeText(this.getActivity(), error, Toast.LENGTH_SHORT).show();
    }
}

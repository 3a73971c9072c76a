/*
 * Runs the profile screen's requests: uploading a new picture, saving the full name and loading
 * the profile. Each method stops after handleNoResponse when there is no network, and also stops
 * when no view is attached. Otherwise it shows progress, starts the request through ProfileApi and
 * leaves the rest to the callback. Each callback looks the view up again and returns if it is
 * gone. If the view is still there, the callback hides progress and then shows the result or a
 * message. Error lists are read only when they hold at least one item.
 */
package com.cynera.ltdseller.profile.presenter;

import android.content.Context;

import com.cynera.ltdseller.common.analytics.ResponseCallback;
import com.cynera.ltdseller.common.base.BasePresenter;
import com.cynera.ltdseller.common.model.ErrorItem;
import com.cynera.ltdseller.common.ui.BaseView;
import com.cynera.ltdseller.home.model.ProfileResponse;
import com.cynera.ltdseller.profile.api.ProfileApi;
import com.cynera.ltdseller.profile.contract.BusinessProfileView;
import com.cynera.ltdseller.profile.model.ProfileRequest;
import com.cynera.ltdseller.registration.model.SellerRegistrationResponse;

import java.io.File;
import java.util.List;

public class ProfileDataPresenter extends BasePresenter {
    public ProfileDataPresenter(BaseView view) {
        super(view);
    }

    /**
     * The file goes to ProfileApi unchanged; success is reported by showing the message the server
     * puts in the response data.
     */
    public void uploadProfilePic(Context context, File imageFile) {
        if (!isNetworkAvailable(context)) {
            handleNoResponse();
            return;
        }
        BusinessProfileView view = getView();
        if(view == null){
            return;
        }
        // Progress is shown only after both checks pass, so an early return leaves no indicator
        // showing.
        view.showProgress();
        // The result arrives later on the callback; this method returns right after the request is
        // queued.
        ProfileApi.uploadProfilePic(context, imageFile, new ResponseCallback<ProfileResponse>(context) {
            @Override
            public void onSuccess(ProfileResponse mResponse) {
                BusinessProfileView view = getView();
                if(view == null){
                    return;
                }
                view.hideProgress();
                view.showMessage(mResponse.getResponse().getData().message);
            }

            @Override
            public void onFailure(String errorMessage) {
                BusinessProfileView view = getView();
                if(view == null){
                    return;
                }
                view.hideProgress();
                view.showMessage(errorMessage);
            }

            @Override
            public void onErrors(List<ErrorItem> errors) {
                BusinessProfileView view = getView();
                if(view == null){
                    return;
                }
                view.hideProgress();
                // An empty error list shows no message.
                if (errors.size() > 0)
                    view.showMessage(errors.get(0).message);
            }
        });
    }

    /**
     * Sends only the full name; on success the view gets the user object the server returns, not
     * the text that was typed.
     */
    public void updateProfile(Context context, String fullName) {
        if (!isNetworkAvailable(context)) {
            handleNoResponse();
            return;
        }
        BusinessProfileView view = getView();
        if(view == null){
            return;
        }
        view.showProgress();
        // The name is sent as given, with no trimming or empty check here.
        ProfileRequest request = new ProfileRequest(fullName);
        ProfileApi.updateProfile(context, request, new ResponseCallback<SellerRegistrationResponse>(context) {
            @Override
            public void onSuccess(SellerRegistrationResponse mResponse) {
                BusinessProfileView view = getView();
                if(view == null){
                    return;
                }
                view.hideProgress();
                // Both showSavedName and showProfile receive response.data.user from the same
                // response type.
                view.showSavedName(mResponse.response.data.user);
            }

            @Override
            public void onFailure(String errorMessage) {
                BusinessProfileView view = getView();
                if(view == null){
                    return;
                }
                view.hideProgress();
                // Both failure paths of the update end in showMessage, as they do for the upload.
                view.showMessage(errorMessage);
            }

            @Override
            public void onErrors(List<ErrorItem> errors) {
                BusinessProfileView view = getView();
                if(view == null){
                    return;
                }
                view.hideProgress();
                if (errors.size() > 0)
                    view.showMessage(errors.get(0).message);
            }
        });
    }

    /**
     * Loads the profile for display, using the same response type as the update.
     */
    public void loadProfile(Context context) {
        if (!isNetworkAvailable(context)) {
            handleNoResponse();
            return;
        }
        BusinessProfileView view = getView();
        if(view == null){
            return;
        }
        view.showProgress();
        ProfileApi.fetchProfile(context, new ResponseCallback<SellerRegistrationResponse>(context) {
            @Override
            public void onSuccess(SellerRegistrationResponse mResponse) {
                BusinessProfileView view = getView();
                if(view == null){
                    return;
                }
                view.hideProgress();
                view.showProfile(mResponse.response.data.user);
            }

            @Override
            public void onFailure(String errorMessage) {
                BusinessProfileView view = getView();
                if(view == null){
                    return;
                }
                view.hideProgress();
                view.showMessage(errorMessage);
            }

            @Override
            public void onErrors(List<ErrorItem> errors) {
                BusinessProfileView view = getView();
                if(view == null){
                    return;
                }
                view.hideProgress();
                if (errors.size() > 0)
                    view.showMessage(errors.get(0).message);
            }
        });
    }
}

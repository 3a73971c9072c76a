/*
 * Loads the states and, for a chosen state, its districts for a territory view. Both methods check
 * the network first and then call RegistrationApi asynchronously. On success, the nested data
 * lists go to the view. On either kind of failure, the progress indicator is hidden and no message
 * is shown.
 */
package com.cynera.ltdseller.home.presenter;

import android.content.Context;

import com.cynera.ltdseller.common.analytics.ResponseCallback;
import com.cynera.ltdseller.common.base.BasePresenter;
import com.cynera.ltdseller.common.model.ErrorItem;
import com.cynera.ltdseller.home.view.TerritoryView;
import com.cynera.ltdseller.registration.api.RegistrationApi;
import com.cynera.ltdseller.registration.model.DistrictRequest;
import com.cynera.ltdseller.registration.model.DistrictsResponse;
import com.cynera.ltdseller.registration.model.StatesResponse;

import java.util.List;

/**
 * Loads the states list and the districts of a chosen state for the territory screen.
 */
public class RegistrationPresenter extends BasePresenter {

    public RegistrationPresenter(TerritoryView view) {
        super(view);
    }


    /**
     * Fetches the districts of the given state.
     */
    public void loadDistricts(final Context context, String state) {
        // With no network this just returns: handleNoResponse() is not called, unlike in the other
        // presenters, so the view gets no notice.
        if (!isNetworkAvailable(context)) {
            return;
        }
        // The state name is the only field set on the request.
        DistrictRequest districtRequest = new DistrictRequest();
        districtRequest.setState(state);

       RegistrationApi.getDistricts(context, districtRequest, new ResponseCallback<DistrictsResponse>(context) {
            @Override
            public void onSuccess(DistrictsResponse response) {
                TerritoryView view = getView();
                if (view == null) {
                    return;
                }
                // The districts sit three levels down in the reply: response, then data, then
                // districts.
                view.showDistricts(response.getResponse().getData().getDistricts());
            }

            @Override
            public void onFailure(String errMsg) {
                TerritoryView view = getView();
                if (view == null) {
                    return;
                }
                // A failed district request only hides the progress indicator and shows no
                // message.
                view.hideProgress();

            }

            @Override
            public void onErrors(List<ErrorItem> errors) {
                TerritoryView view = getView();
                if (view == null) {
                    return;
                }
                view.hideProgress();

            }
        });

    }

    /**
     * Fetches the list of states.
     */
    public void loadStates(final Context context) {
        // With no network this returns silently here as well.
        if (!isNetworkAvailable(context)) {
            return;
        }


       RegistrationApi.getStates(context, new ResponseCallback<StatesResponse>(context) {
            @Override
            public void onSuccess(StatesResponse statesResponse) {
                TerritoryView view = getView();
                if (view == null) {
                    return;
                }
                view.hideProgress();
                // The states list is read from response, then data, then states, and is shown
                // after the progress indicator is hidden.
                view.showStates(statesResponse.getResponse().getData().getStates());
            }

            @Override
            public void onFailure(String errMsg) {
                TerritoryView view = getView();
                if (view == null) {
                    return;
                }
                view.hideProgress();

            }

            @Override
            public void onErrors(List<ErrorItem> errors) {
                TerritoryView view = getView();
                if (view == null) {
                    return;
                }
                // Server errors are handled the same way as transport failures: progress is hidden
                // and nothing else is shown.
                view.hideProgress();
            }
        });

    }



}

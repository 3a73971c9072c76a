/*
 * Fetches the category or sub-category list for a SelectCategoryView and hands back the list or a
 * hint. Both load methods check connectivity first; offline they call the base handleNoResponse,
 * show the no-internet string directly and return without a request. Online they pass an anonymous
 * ResponseCallback to RegistrationApi. Its onSuccess and onFailure re-read the view and return
 * quietly if it is null, while onErrors defers to the base callback.
 */
package com.cynera.ltdseller.registration.presenter;

import android.content.Context;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.analytics.ResponseCallback;
import com.cynera.ltdseller.common.base.BasePresenter;
import com.cynera.ltdseller.common.model.ErrorItem;
import com.cynera.ltdseller.registration.api.RegistrationApi;
import com.cynera.ltdseller.registration.model.CategoriesResponse;
import com.cynera.ltdseller.registration.view.SelectCategoryView;

import java.util.List;

/**
 * Loads category lists for the category view and reports failures to it.
 */
public class CategoryPresenter extends BasePresenter {

    /**
     * Every callback below reads its view back as a SelectCategoryView.
     */
    public CategoryPresenter(SelectCategoryView view) {
        super(view);
    }

    public void loadCategories(Context context) {
        if (!isNetworkAvailable(context)) {
            handleNoResponse();
            this.getView().showErrorMessage(context.getString(R.string.no_internet));
            return;
        }
        RegistrationApi.getCategories(context, new ResponseCallback<CategoriesResponse>(context) {
            @Override
            public void onSuccess(CategoriesResponse categoriesResponse) {
                // The view is read again inside the callback because the response arrives after
                // loadCategories has returned, and getView can be null by then.
                if (getView() == null) {
                    return;
                }
                SelectCategoryView view = getView();
                // A null response or a null inner response shows an empty hint instead of a list;
                // only that outer pair is checked before the categories are read.
                if (categoriesResponse != null && categoriesResponse.response != null) {
                    view.showCategories(categoriesResponse.response.data.categories);
                } else {
                    view.showHint("");
                }
            }

            @Override
            public void onFailure(String message) {
                if (getView() == null) {
                    return;
                }
                SelectCategoryView view = getView();
                // Failure text goes to showHint, the same slot used for an empty result, not to
                // showErrorMessage, which is used only for the offline case.
                view.showHint(message);
            }

            @Override
            public void onErrors(List<ErrorItem> errors) {
                // Server error items are not passed to this view; handling is left to
                // ResponseCallback's own onErrors.
                super.onErrors(errors);
            }
        });
    }

    /**
     * Same flow as loadCategories, but requests the sub-categories list.
     */
    public void loadSubCategories(Context context) {
        if (!isNetworkAvailable(context)) {
            handleNoResponse();
            this.getView().showErrorMessage(context.getString(R.string.no_internet));
            return;
        }
        RegistrationApi.getSubCategories(context, new ResponseCallback<CategoriesResponse>(context) {
            @Override
            public void onSuccess(CategoriesResponse subCategoriesResponse) {
                if (getView() == null) {
                    return;
                }
                SelectCategoryView view = getView();
                if (subCategoriesResponse != null && subCategoriesResponse.response != null) {
                    view.showCategories(subCategoriesResponse.response.data.categories);
                } else {
                    view.showHint("");
                }
            }

            @Override
            public void onFailure(String message) {
                if (getView() == null) {
                    return;
                }
                SelectCategoryView view = getView();
                view.showHint(message);
            }

            @Override
            public void onErrors(List<ErrorItem> errors) {
                // As in loadCategories, errors are left to the base callback.
                super.onErrors(errors);
            }
        });
    }
}

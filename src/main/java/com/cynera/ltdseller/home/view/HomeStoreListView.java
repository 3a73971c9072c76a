package com.cynera.ltdseller.home.view;

import com.cynera.ltdseller.common.ui.BaseView;
import com.cynera.ltdseller.home.model.BannerResponse.BannerItem;

import java.util.List;

/**
 * Screen contract for a list of store items; the presenter pushes results through these two calls.
 */
public interface HomeStoreListView extends BaseView {
    void showStoreList(List<BannerItem> items);
    void showMessage(String message);
}

package com.cynera.ltdseller.home.view;

import com.cynera.ltdseller.common.ui.BaseView;
import com.cynera.ltdseller.home.model.BannerResponse.BannerItem;

import java.util.List;

/**
 * Screen contract for the drawer's menu items; the presenter pushes results through these two calls.
 */
public interface HamburgerView extends BaseView {
    /**
     * The drawer's menu entries arrive as banner items.
     */
    void showMenuItems(List<BannerItem> items);
    void showMessage(String message);
}

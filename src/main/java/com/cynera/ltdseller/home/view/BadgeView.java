package com.cynera.ltdseller.home.view;

import com.cynera.ltdseller.common.ui.BaseView;
import com.cynera.ltdseller.home.model.TourItem;

import java.util.List;

/**
 * Contract for showing badge items, with a toast for messages.
 */
public interface BadgeView extends BaseView {

    void showStoreBadges(List<TourItem> badges);
    void showToast(String message);
}

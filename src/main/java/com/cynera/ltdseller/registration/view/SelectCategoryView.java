package com.cynera.ltdseller.registration.view;

import com.cynera.ltdseller.common.ui.BaseView;

import java.util.Map;

/**
 * View contract for showing the categories to pick from.
 */
public interface SelectCategoryView extends BaseView {

    /**
     * Categories arrive as a string-to-string map; the shown order is that of the map passed in.
     */
    void showCategories(Map<String, String> categories);

    void showHint(String message);
}

package com.cynera.ltdseller.home.view;

import com.cynera.ltdseller.common.ui.BaseView;
import com.cynera.ltdseller.home.model.TourItem;

import java.util.List;

/**
 * Contract for showing tutorial items, with a toast for messages.
 */
public interface TutorialsView extends BaseView {

    void showTutorials(List<TourItem> tutorials);
    /**
     * Messages go to a toast, not into the list.
     */
    void showToast(String message);
}

/*
 * Connects a RequestCatalogueFragment to its inflated layout. The constructor looks up each
 * required view, stores the text, edit and image views in the fragment's fields, and wires five
 * clickable views to the fragment's handlers. unbind reverses this by nulling those fields and
 * removing every listener. It may run only once per binding.
 */
package com.cynera.ltdseller.offers.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lockthedeal.seller.R;

public class RequestCatalogueFragment_ViewBinding implements Unbinder {
    /**
     * Held so that unbind can clear the fragment's fields; nulling it in unbind marks the binding
     * as cleared.
     */
    private RequestCatalogueFragment target;

    /**
     * These click targets are kept only so unbind can remove their listeners; the close, submit
     * and select views have no field in the fragment.
     */
    private View submitView;
    private View closeView;
    private View subCategorySelectView;
    private View uploadPhotoContainerView;
    private View categorySelectView;

    /**
     * A missing id, or a view of another type, makes the Utils lookups throw, with the quoted text
     * naming the field or method in the message. The layout must therefore contain every one of
     * these views.
     */
    public RequestCatalogueFragment_ViewBinding(final RequestCatalogueFragment target, View source) {
        this.target = target;

        View view;
        target.mCategoryView = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'mCategoryView'", TextView.class);
        target.mSubCategoryView = Utils.findRequiredViewAsType(source, R.id.tv_sub_category, "field 'mSubCategoryView'", TextView.class);
        target.mBrandView = Utils.findRequiredViewAsType(source, R.id.edt_brand, "field 'mBrandView'", EditText.class);
        target.mProductTitleView = Utils.findRequiredViewAsType(source, R.id.edt_product_title, "field 'mProductTitleView'", EditText.class);
        target.mProductDescriptionView = Utils.findRequiredViewAsType(source, R.id.edt_product_description, "field 'mProductDescriptionView'", EditText.class);
        // upload_photo_container is both a field and a click target, so it is found once, cast to
        // LinearLayout and then given its listener.
        view = Utils.findRequiredView(source, R.id.upload_photo_container, "field 'mUploadPhotoContainer' and method 'onUploadPhotoContainerClicked'");
        target.mUploadPhotoContainer = Utils.castView(view, R.id.upload_photo_container, "field 'mUploadPhotoContainer'", LinearLayout.class);
        uploadPhotoContainerView = view;
        // DebouncingOnClickListener drops a tap that comes right after another debounced tap, so a
        // quick double tap runs the handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onUploadPhotoContainerClicked();
            }
        });
        target.mUploadProductContainer = Utils.findRequiredViewAsType(source, R.id.upload_product, "field 'mUploadProductContainer'", RelativeLayout.class);
        target.mUploadProductView = Utils.findRequiredViewAsType(source, R.id.iv_upload_product, "field 'mUploadProductView'", ImageView.class);
        // The close, submit and select views are looked up only to attach their click handlers.
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onCloseTapped'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseTapped();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onSubmitTapped'");
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSubmitTapped();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_category_select, "method 'onCategorySelectTapped'");
        categorySelectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCategorySelectTapped();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sub_category_select, "method 'onSubCategorySelectTapped'");
        subCategorySelectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSubCategorySelectTapped();
            }
        });
    }

    @Override
    public void unbind() {
        RequestCatalogueFragment target = this.target;
        // Nulling target before the clears makes a second unbind throw instead of touching the
        // fragment again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCategoryView = null;
        target.mSubCategoryView = null;
        target.mBrandView = null;
        target.mProductTitleView = null;
        target.mProductDescriptionView = null;
        target.mUploadPhotoContainer = null;
        target.mUploadProductContainer = null;
        target.mUploadProductView = null;

        // Each listener captures target, so removing them stops these views from holding the
        // fragment after unbinding.
        uploadPhotoContainerView.setOnClickListener(null);
        uploadPhotoContainerView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        submitView.setOnClickListener(null);
        submitView = null;
        categorySelectView.setOnClickListener(null);
        categorySelectView = null;
        subCategorySelectView.setOnClickListener(null);
        subCategorySelectView = null;
    }
}

/*
 * Connects LTDHomeActivity's view fields to views in its layout through ButterKnife's Unbinder
 * contract, and releases them again. The constructor fills six fields from the given source view,
 * and unbind clears the same six fields so the activity keeps no view references afterwards.
 */
package com.cynera.ltdseller.home.ui;

import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lockthedeal.seller.R;

public class LTDHomeActivity_ViewBinding implements Unbinder {
    private LTDHomeActivity target;

    /**
     * Each lookup throws an exception naming the field if the id is missing from source or the
     * view has another type.
     */
    public LTDHomeActivity_ViewBinding(LTDHomeActivity target, View source) {
        this.target = target;

        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.bottom_tabs, "field 'mTabLayout'", TabLayout.class);
        target.mToolbarImage = Utils.findRequiredViewAsType(source, R.id.toolbarImage, "field 'mToolbarImage'", ImageView.class);
        target.mToolBarTitle = Utils.findRequiredViewAsType(source, R.id.toolBarTitle, "field 'mToolBarTitle'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'mNavigationView'", NavigationView.class);
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    }

    @Override
    public void unbind() {
        // target also serves as the bound flag: the first call clears it, so a second unbind
        // throws.
        LTDHomeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;
        target.mToolbarImage = null;
        target.mToolBarTitle = null;
        target.mToolbar = null;
        target.mNavigationView = null;
        target.mDrawerLayout = null;
    }
}

/*
 * Shows the tutorial tour: onCreate builds the toolbar and list in code, shows a progress dialog
 * and asks TutorialsPresenter to load. The presenter answers through the TutorialsView methods:
 * showTutorials fills the list with a TourAdapter, showToast reports a message, and
 * onRequestFinished hides the dialog. onDestroy dismisses any dialog still showing and detaches
 * the presenter from this view.
 */
package com.cynera.ltdseller.home.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.ui.BaseActivity;
import com.cynera.ltdseller.common.util.ImageUtils;
import com.cynera.ltdseller.home.model.TourItem;
import com.cynera.ltdseller.home.presenter.TutorialsPresenter;
import com.cynera.ltdseller.home.view.TutorialsView;

import java.util.ArrayList;
import java.util.List;

/**
 * The product tour opened from home: loads the tutorial items and shows their pictures one below
 * the other, under a toolbar whose up arrow closes the screen.
 */
public class TutorialsActivity extends BaseActivity implements TutorialsView {

    /**
     * Created in buildContent, before any presenter call can reach showTutorials, which sets its
     * adapter.
     */
    private RecyclerView mRecyclerView;
    private TutorialsPresenter mPresenter;
    /**
     * Created on the first showProgress and reused, so repeated calls show one dialog.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(buildContent());
        // The presenter must exist before loadTutorials and before onDestroy, which detaches it
        // without a null check.
        mPresenter = new TutorialsPresenter(this);
        // Progress shows before the load starts; onRequestFinished hides it again.
        showProgress();
        mPresenter.loadTutorials(this);
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed before super runs.
        hideProgress();
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes this screen, returning to the one that opened it.
        finish();
        return true;
    }

    // The toolbar and the list, built in code: the screen needs no layout of its own.
    private LinearLayout buildContent() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        Toolbar toolbar = new Toolbar(this);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.toolbar_blue));
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The toolbar becomes the action bar here, so the title and up arrow set next appear on
        // it.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.tutorials_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mRecyclerView = new RecyclerView(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Height 0 with weight 1 gives the list all the space left below the toolbar.
        root.addView(mRecyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    @Override
    public void showTutorials(List<TourItem> tutorials) {
        // Null becomes an empty list so getItemCount never fails; each call replaces the whole
        // adapter.
        mRecyclerView.setAdapter(new TourAdapter(tutorials == null ? new ArrayList<TourItem>() : tutorials));
    }

    @Override
    public void showToast(String message) {
        showErrorMessage(message);
    }

    @Override
    public void showProgress() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            // A touch outside the dialog does not dismiss it.
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        // isFinishing avoids showing on a closing screen; isShowing avoids a second show of the
        // same dialog.
        if (!isFinishing() && !mProgressDialog.isShowing()) mProgressDialog.show();
    }

    @Override
    public void hideProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) mProgressDialog.dismiss();
    }

    @Override
    public void showErrorMessage(String message) {
        if (!TextUtils.isEmpty(message)) Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestFinished() {
        hideProgress();
    }

    /** One full-width picture per tutorial item, loaded from its thumbnail address. */
    static class TourAdapter extends RecyclerView.Adapter<TourAdapter.TourHolder> {
        private final List<TourItem> mItems;

        TourAdapter(List<TourItem> items) {
            mItems = items;
        }

        @Override
        public TourHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            // 8 dp in pixels: with density 2.0, 8 × 2 = 16 px of padding on each side.
            int padding = Math.round(8 * parent.getResources().getDisplayMetrics().density);
            imageView.setPadding(padding, padding, padding, padding);
            // With adjustViewBounds the wrap-content height follows the picture's aspect ratio at
            // full width.
            imageView.setAdjustViewBounds(true);
            imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new TourHolder(imageView);
        }

        @Override
        public void onBindViewHolder(TourHolder holder, int position) {
            ImageUtils.loadImageWithPlaceholder(holder.mImageView, mItems.get(position).getThumbnail(), R.drawable.image_placeholder);
        }

        @Override
        public int getItemCount() {
            // Never null: showTutorials passes an empty list in place of null.
            return mItems.size();
        }

        /**
         * The item view is itself the ImageView, so binding needs no lookup.
         */
        static class TourHolder extends RecyclerView.ViewHolder {
            ImageView mImageView;

            TourHolder(ImageView itemView) {
                super(itemView);
                mImageView = itemView;
            }
        }
    }
}

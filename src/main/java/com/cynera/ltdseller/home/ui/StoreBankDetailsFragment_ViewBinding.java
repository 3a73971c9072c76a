/*
 * Wires a StoreBankDetailsFragment's views and two click handlers to its inflated layout, and
 * removes that wiring again in unbind. The constructor looks up each required view by id and
 * assigns it to a fragment field. It attaches debounced click listeners to the done button and the
 * image container, which call onDoneClicked and onImageContainerClicked. Those two views are kept
 * here so unbind can detach the listeners. unbind may run only once, because it clears target and
 * a second call throws.
 */
package com.cynera.ltdseller.home.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lockthedeal.seller.R;

public class StoreBankDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Receives the views; it is set to null by unbind, which is how a repeated unbind is detected.
   */
  private StoreBankDetailsFragment target;

  /**
   * The fragment has no field for this view, so it is kept here only for unbind to remove its
   * click listener.
   */
  private View doneButtonView;

  private View imageContainerView;

  public StoreBankDetailsFragment_ViewBinding(final StoreBankDetailsFragment target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the quoted field in its message, when the id is missing
    // from the layout or the view is not of the requested type.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mImageView'", ImageView.class);
    target.mProgressTextView = Utils.findRequiredViewAsType(source, R.id.image_size, "field 'mProgressTextView'", TextView.class);
    target.mResolutionHighView = Utils.findRequiredViewAsType(source, R.id.resolution_high, "field 'mResolutionHighView'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    // The progress container is bound as a plain View, so no type check is made.
    target.mProgressContainer = Utils.findRequiredView(source, R.id.hideView, "field 'mProgressContainer'");
    target.mChequeContainer = Utils.findRequiredViewAsType(source, R.id.upload_cheque_container, "field 'mChequeContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.store_btn_done, "method 'onDoneClicked'");
    doneButtonView = view;
    // The debouncing listener ignores a second click until the first has been handled, so a quick
    // double tap calls onDoneClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDoneClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.image_container, "method 'onImageContainerClicked'");
    imageContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImageContainerClicked();
      }
    });
  }

  @Override
  public void unbind() {
    StoreBankDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are, so even a partial unbind cannot be repeated.
    this.target = null;

    target.mImageView = null;
    target.mProgressTextView = null;
    target.mResolutionHighView = null;
    target.mProgressBar = null;
    target.mProgressContainer = null;
    target.mChequeContainer = null;

    // Detaching the listeners stops these views from holding anonymous listeners that reference
    // the fragment.
    doneButtonView.setOnClickListener(null);
    doneButtonView = null;
    imageContainerView.setOnClickListener(null);
    imageContainerView = null;
  }
}

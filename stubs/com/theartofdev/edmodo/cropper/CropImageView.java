/*
 * Stand-in for Android-Image-Cropper's CropImageView (com.theartofdev.edmodo:android-image-cropper),
 * which is not served here. Written from this app's callers (ProfileFragment,
 * RequestCatalogueFragment, StoreBankDetailsFragment): only the Guidelines value they pass to
 * CropImage.ActivityBuilder.setGuidelines. The view itself is not needed: CropImageActivity crops
 * without one.
 */
package com.theartofdev.edmodo.cropper;

/**
 * Holds the crop options the callers name.
 */
public class CropImageView {

    /**
     * When the crop window's guide lines are shown; the callers ask for them always on.
     */
    public enum Guidelines {
        /**
         * The library also has OFF and ON_TOUCH.
         */
        ON
    }
}

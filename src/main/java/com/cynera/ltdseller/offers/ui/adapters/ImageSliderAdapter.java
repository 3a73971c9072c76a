/*
 * Feeds a ViewPager with one page per product image. instantiateItem inflates a slide, loads the
 * image's source cropped into it and adds it to the pager; destroyItem removes it;
 * isViewFromObject matches pages back to those views.
 */
package com.cynera.ltdseller.offers.ui.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.util.ImageUtils;
import com.cynera.ltdseller.offers.model.ProductImage;

import java.util.List;

public class ImageSliderAdapter extends PagerAdapter{

    private List<ProductImage> images;
    private LayoutInflater inflater;

    public ImageSliderAdapter(Context context, List<ProductImage> images) {
        this.images = images;
        // With a null context the inflater stays null, so pages can only be built when a context
        // was given.
        if(context != null)
            inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View v = inflater.inflate(R.layout.row_image_slider, container,false);

        ImageView imageView = (ImageView) v.findViewById(R.id.image);
        ImageUtils.loadCroppedImage(imageView, images.get(position).source);

        container.addView(v, 0); //Add the newly created View to the ViewPager

        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object); //Remove the page's View from the ViewPager
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so equality with the view is
        // the match.
        return view.equals(object);
    }
}

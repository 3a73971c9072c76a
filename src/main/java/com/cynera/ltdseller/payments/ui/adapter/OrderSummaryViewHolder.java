/*
 * Fills one sale row of the issue-report list from a processed sale: the order number, product
 * image, product name, quantity and price. It has no click handling or stored state; bind only
 * writes the sale's values into the views looked up once in the constructor.
 */
package com.cynera.ltdseller.payments.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.ui.adapter.BaseListAdapter;
import com.cynera.ltdseller.common.util.ImageUtils;
import com.cynera.ltdseller.common.util.IntentHelper;
import com.cynera.ltdseller.payments.model.ProcessedSale;

public class OrderSummaryViewHolder extends BaseListAdapter.BaseViewHolder {

    private TextView statusView;
    private TextView orderNoView;
    private ImageView productImage;
    private TextView productNameView;
    private TextView quantityView;
    private TextView priceView;

    public OrderSummaryViewHolder(View itemView) {
        super(itemView);
        statusView = (TextView) itemView.findViewById(R.id.tv_order_status);
        orderNoView = (TextView) itemView.findViewById(R.id.tv_order_no);
        productImage = (ImageView) itemView.findViewById(R.id.iv_product);
        productNameView = (TextView) itemView.findViewById(R.id.tv_product_name);
        quantityView = (TextView) itemView.findViewById(R.id.tv_quantity);
        priceView = (TextView) itemView.findViewById(R.id.tv_order_price);
    }

    public void bind(ProcessedSale sale) {
        orderNoView.setText(orderNoView.getResources().getString(R.string.text_order_no).concat(" ").concat(sale.orderNo));
        ImageUtils.loadImage(productImage, sale.productImage);
        productNameView.setText(sale.product);
        // The quantity is turned into a String first, because TextView.setText with an int would
        // read it as a resource id.
        quantityView.setText(String.valueOf(sale.quantity));
        // Price text is the rupee symbol, a space, then the formatted price.
        priceView.setText(priceView.getResources().getString(R.string.rupee_symbol).concat(" ")
                .concat(IntentHelper.formatAmount(sale.price)));
    }
}

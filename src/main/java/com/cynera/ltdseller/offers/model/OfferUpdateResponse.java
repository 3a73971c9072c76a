/*
 * Reply type of the offer create and update calls; it adds nothing to BaseResponse.
 */
package com.cynera.ltdseller.offers.model;

import com.cynera.ltdseller.common.model.BaseResponse;

public class OfferUpdateResponse extends BaseResponse {



    public OfferUpdateResponse() {

    }


}

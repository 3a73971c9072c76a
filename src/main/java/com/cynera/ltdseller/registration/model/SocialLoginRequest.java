/*
 * Request body pairing a login provider name with that provider's access token.
 */
package com.cynera.ltdseller.registration.model;

import com.google.gson.annotations.SerializedName;

public class SocialLoginRequest {
    @SerializedName("provider")
    public String provider;
    @SerializedName("accessToken")
    public String accessToken;
}

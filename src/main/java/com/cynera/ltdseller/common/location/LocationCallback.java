/*
 * Callback that hands a received location to its implementer in one call.
 */
package com.cynera.ltdseller.common.location;

import android.location.Location;

public interface LocationCallback {

    void onLocationReceived(Location location);
}

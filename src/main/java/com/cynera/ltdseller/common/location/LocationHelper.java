/*
 * Wraps the platform LocationManager and Geocoder for one registered LocationCallback.
 * startLocationUpdates registers this object as listener for the chosen provider, each fix is
 * forwarded to the callback, and stopLocationUpdates unregisters it. The lookup methods
 * reverse-geocode a point to one address field. When permission is missing, the platform throws,
 * or a lookup fails, the callback receives null, so setCallback must be called before any of these
 * methods.
 */
package com.cynera.ltdseller.common.location;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.cynera.ltdseller.common.ui.LTDSellerApplication;
import com.cynera.ltdseller.common.util.IntentHelper;

import java.util.List;
import java.util.Locale;

public class LocationHelper implements LocationListener
{
    private LocationManager locationManager;

    /**
     * Read on each startLocationUpdates call, so setProvider only affects later registrations.
     */
    private String provider = LocationManager.GPS_PROVIDER;

    private LocationCallback callback;

    public LocationHelper()
    {
        locationManager = (LocationManager) LTDSellerApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Parameters come longitude first, but Geocoder takes latitude first, and the call passes them
     * in that order. Any exception, including an empty result list at get(0) or a geocoder I/O
     * error, sends null to the callback and returns null; a found address without a postal code
     * returns null without touching the callback.
     */
    public String lookupPostalCode(Activity context, double longitude, double latitude)
    {
        Geocoder gcd = new Geocoder(context, Locale.getDefault());
        try
        {
            List<Address> addresses = gcd.getFromLocation(latitude, longitude, 1);
            Address address = addresses.get(0);
            return address.getPostalCode();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        callback.onLocationReceived(null);

        return null;
    }

    /**
     * Same flow as lookupPostalCode, returning the address's admin area instead.
     */
    public String lookupAdminArea(Activity context, double longitude, double latitude)
    {
        Geocoder gcd = new Geocoder(context, Locale.getDefault());
        try
        {
            List<Address> addresses = gcd.getFromLocation(latitude, longitude, 1);
            Address address = addresses.get(0);
            return address.getAdminArea();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        callback.onLocationReceived(null);

        return null;
    }

    public String lookupSubAdminArea(Activity context, double longitude, double latitude)
    {
        Geocoder gcd = new Geocoder(context, Locale.getDefault());
        try
        {
            List<Address> addresses = gcd.getFromLocation(latitude, longitude, 1);
            Address address = addresses.get(0);
            return address.getSubAdminArea();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        callback.onLocationReceived(null);

        return null;
    }

    public String lookupLocality(Activity context, double longitude, double latitude)
    {
        Geocoder gcd = new Geocoder(context, Locale.getDefault());
        try
        {
            List<Address> addresses = gcd.getFromLocation(latitude, longitude, 1);
            Address address = addresses.get(0);
            return address.getLocality();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        callback.onLocationReceived(null);
        return null;
    }

    public void startLocationUpdates(Activity activity)
    {
        if (IntentHelper.hasLocationPermission(activity))
        {
            try
            {
                // Updates arrive at most every 1000 ms and only after a move of at least 100000 m;
                // the return skips the null report below.
                locationManager.requestLocationUpdates(provider, 1000, 100000.0f, this);
                return;
            }
            catch (SecurityException e)
            {
                e.printStackTrace();
            }
        }

        callback.onLocationReceived(null);
    }

    public void stopLocationUpdates(Activity activity)
    {
        if (IntentHelper.hasLocationPermission(activity))
        {
            // With permission but no manager, it returns without calling the callback.
            if (locationManager == null)
                return;

            try
            {
                locationManager.removeUpdates(this);
                return;
            }
            catch (SecurityException e)
            {
                e.printStackTrace();
            }
        }

        callback.onLocationReceived(null);
    }

    @Override
    public void onLocationChanged(Location location)
    {
        // Each fix goes straight to the callback with no filtering.
        callback.onLocationReceived(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras)
    {
    }

    @Override
    public void onProviderEnabled(String provider)
    {
    }

    @Override
    public void onProviderDisabled(String provider)
    {
    }

    public void setCallback(LocationCallback callback)
    {
        this.callback = callback;
    }


    public void setProvider(String provider)
    {
        this.provider = provider;
    }

}

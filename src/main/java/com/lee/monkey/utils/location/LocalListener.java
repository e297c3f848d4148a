/*
 * Adapts the platform LocationListener to ResultsListener and tags each fix with the provider name
 * given at construction, so one ResultsListener can serve several providers. Each callback is
 * forwarded only when a listener was supplied, and it is logged under the tag "test" either way.
 */
package com.lee.monkey.utils.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

public class LocalListener implements LocationListener {

    private ResultsListener resultsListener = null;

    private String provider = "";

    public LocalListener(String provider, ResultsListener resultsListener) {
        this.resultsListener = resultsListener;
        this.provider = provider;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (resultsListener != null) {
            // This sends the stored provider name, not one taken from the Location, so the name is
            // the one this listener was registered under.
            resultsListener.onLocationChanged(provider, location);
        }

        Log.i("test", "onLocationChanged: provider = " + provider + ",  Location = " + location.toString());

    }

    @Override
    public void onProviderDisabled(String provider) {
        if (resultsListener != null) {
            resultsListener.onProviderDisabled(provider);
        }
        Log.i("test", "onProviderDisabled: provider = " + provider);
    }

    @Override
    public void onProviderEnabled(String provider) {
        if (resultsListener != null) {
            resultsListener.onProviderEnabled(provider);
        }
        Log.i("test", "onProviderEnabled: provider = " + provider);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        if (resultsListener != null) {
            resultsListener.onStatusChanged(provider, status, extras);
        }
        Log.i("test", "onStatusChanged: provider = " + provider);
    }
}

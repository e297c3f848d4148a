/*
 * Wraps LocationManager to start and stop position updates from the GPS and network providers.
 * Each start method first reports the cached last-known fix through onInitGetLastLocation. It then
 * registers a LocalListener per provider, which forwards live fixes to the same ResultsListener.
 * The listeners are kept in fields so cancelLocationListener can remove them, and a later start
 * call overwrites them. Only the listener stored last for each provider is therefore removed.
 * Every method that touches LocationManager returns early on API 23+ unless fine or coarse
 * permission is held.
 */
package com.lee.monkey.utils.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;

public class UtilLocation {

    private Context context = null;
    private LocationManager locationManager;

    private LocationListener locationListenerGps = null;
    private LocationListener locationListenerNetWork = null;

    public UtilLocation(Context context) {
        this.context = context;
        if (locationManager == null) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }
    }

    /**
     * 开启定位，获取位置回调
     */
    public void location(ResultsListener resultsListener) {

        // Holding either fine or coarse permission is enough to continue. Without both, the method
        // returns without any callback or registration.
        if (Build.VERSION.SDK_INT >= 23 && (context.checkSelfPermission(
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            return;
        }

        String localProvider = "";

        // Both cached fixes are read up front. GPS wins when present because it is tested first.
        Location currentLocationGps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Location currentLocationNet = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

        // Exactly one onInitGetLastLocation call is made: with the GPS fix, else the network fix,
        // else an empty provider name and a null location, which listeners must handle.
        if (currentLocationGps != null) {
            localProvider = LocationManager.GPS_PROVIDER;
            if (resultsListener != null) {
                resultsListener.onInitGetLastLocation(localProvider, currentLocationGps);
            }
        } else if (currentLocationNet != null) {
            localProvider = LocationManager.NETWORK_PROVIDER;
            if (resultsListener != null) {
                resultsListener.onInitGetLastLocation(localProvider, currentLocationNet);
            }
        } else {
            if (resultsListener != null) {
                resultsListener.onInitGetLastLocation(localProvider, null);
            }
        }

        //请求定位
        locationListenerGps = new LocalListener(LocationManager.GPS_PROVIDER, resultsListener);
        locationListenerNetWork = new LocalListener(LocationManager.NETWORK_PROVIDER, resultsListener);

        // GPS updates come at most every 2000 ms and only after a 50 m move, while network updates
        // use 0 and 0 for no throttling. requestLocationUpdates delivers to the calling thread's
        // Looper, so these calls need a Looper thread such as the main thread.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 50, locationListenerGps);
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListenerNetWork);
    }

    /**
     * GPS-only form of location(), with the same permission gate and throttling. A missing cached
     * fix is reported with an empty provider name, not the GPS name.
     */
    public void locationGPS(ResultsListener resultsListener) {
        if (Build.VERSION.SDK_INT >= 23 && (context.checkSelfPermission(
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            return;
        }

        Location currentLocationGps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

        if (currentLocationGps != null) {
            if (resultsListener != null) {
                resultsListener.onInitGetLastLocation(LocationManager.GPS_PROVIDER, currentLocationGps);
            }
        } else {
            if (resultsListener != null) {
                resultsListener.onInitGetLastLocation("", null);
            }
        }
        locationListenerGps = new LocalListener(LocationManager.GPS_PROVIDER, resultsListener);
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 50, locationListenerGps);
    }

    /**
     * Network-only form of location(). It reports the cached network fix or an empty name with
     * null, then registers with no time or distance limit.
     */
    public void locationNetwork(ResultsListener resultsListener) {
        if (Build.VERSION.SDK_INT >= 23 && (context.checkSelfPermission(
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            return;
        }
        Location currentLocationNet = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

        if (currentLocationNet != null) {
            if (resultsListener != null) {
                resultsListener.onInitGetLastLocation(LocationManager.NETWORK_PROVIDER, currentLocationNet);
            }
        } else {
            if (resultsListener != null) {
                resultsListener.onInitGetLastLocation("", null);
            }
        }

        locationListenerNetWork = new LocalListener(LocationManager.NETWORK_PROVIDER, resultsListener);
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListenerNetWork);

    }

    /**
     * 取消定位监听
     */
    public void cancelLocationListener() {
        // If neither permission is held when this runs, it returns early and both listeners stay
        // registered.
        if (Build.VERSION.SDK_INT >= 23 && (context.checkSelfPermission(
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            return;
        }

        // The null checks cover providers that were never started. The fields are not cleared, so
        // a second call passes the same listeners again.
        if (locationListenerGps != null) {
            locationManager.removeUpdates(locationListenerGps);
        }
        if (locationListenerNetWork != null) {
            locationManager.removeUpdates(locationListenerNetWork);
        }
    }

    /**
     * 获取当前位置
     */
    public Location getCurrentLocation() {
        if (Build.VERSION.SDK_INT >= 23 && (context.checkSelfPermission(
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            return null;
        }

        // Returns only cached fixes and never waits for a new one: GPS if known, else network,
        // else null.
        Location currentLocationGps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Location currentLocationNet = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        return currentLocationGps == null ? currentLocationNet : currentLocationGps;
    }
}

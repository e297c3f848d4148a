/*
 * Turns a Location into a readable place string off the main thread. doInBackground asks the
 * platform Geocoder for one address and packs a success flag and the text into a Bundle.
 * onPostExecute then hands that Bundle, on the main thread, to the optional listener. Progress
 * values reach the same listener through onProgressUpdate.
 */
package com.lee.monkey.utils.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class CityLocalTask extends AsyncTask<Location, Integer, Bundle> {

    private Context context = null;

    private Bundle info = null;

    private CityLocalListener cityLocalListener = null;

    public final static String KEY_RESULT = "keyResult";
    public final static String KEY_LOCAL = "keyLocal";

    public CityLocalTask(Context context, Bundle infoBundle, CityLocalListener cityLocalListener) {
        this.context = context;
        this.info = infoBundle;
        this.cityLocalListener = cityLocalListener;
    }

    @Override
    protected Bundle doInBackground(Location... locations) {

        // Only the first Location passed to execute() is read, so callers must pass at least one.
        Location location = locations[0];

        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        StringBuffer sb = new StringBuffer();
        boolean result = true;
        try {
            // Asks for at most one address; a device without a geocoder backend answers null.
            List<Address> addList = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

            if (addList != null && addList.size() > 0) {
                Address address = addList.get(0);
                // The result text is the admin area and the locality joined by a space. A part the
                // Geocoder leaves null is appended as the text null.
                sb.append(address.getAdminArea()).append(" ").append(address.getLocality());
            } else {
                sb.append("失败");
                result = false;
            }
        } catch (IOException e) {
            sb.append("错误");
            e.printStackTrace();
            result = false;
        }

        // Callers read KEY_RESULT to tell a real place from the failure text stored under
        // KEY_LOCAL.
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_RESULT, result);
        bundle.putString(KEY_LOCAL, sb.toString());

        return bundle;
    }

    @Override
    protected void onPostExecute(Bundle result) {
        // A null listener means the finished result is dropped without notice.
        if (cityLocalListener != null) {
            cityLocalListener.onResult(result);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (cityLocalListener != null) {
            cityLocalListener.onProgressUpdate(values[0]);
        }
    }
}

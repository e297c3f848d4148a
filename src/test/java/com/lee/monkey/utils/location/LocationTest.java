/*
 * Robolectric tests for UtilLocation and CityLocalTask. They use shadowed location services and a
 * listener that records each callback as text, such as "last network 31.2". The tests cover the
 * order of callbacks, that updates stop after cancelling, that nothing is reported without
 * permission, and that the city lookup delivers its result to its listener.
 */
package com.lee.monkey.utils.location;

import static com.renlera.memorytrainingjy.AppTestSupport.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    private Application app;
    /**
     * Every callback the recorder receives, in arrival order.
     */
    private final List<String> calls = new ArrayList<>();

    private final ResultsListener recorder = new ResultsListener() {
        @Override
        public void onInitGetLastLocation(String provider, Location location) {
            calls.add("last " + provider + " " + (location == null ? null : location.getLatitude()));
        }

        @Override
        public void onLocationChanged(String provider, Location location) {
            calls.add("changed " + provider + " " + location.getLatitude());
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds a fix that differs between calls only by provider and latitude; longitude is fixed
     * and the time is the current time.
     */
    private static Location at(String provider, double latitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(121.47);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void lastFixFirstThenUpdatesTaggedWithTheirProviderUntilCancelled() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Only the network provider has a stored last fix, so the first recorded entry must come
        // from network.
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, at(LocationManager.NETWORK_PROVIDER, 31.2));

        UtilLocation utilLocation = new UtilLocation(app);
        utilLocation.location(recorder);
        shadowOf(manager).simulateLocation(LocationManager.GPS_PROVIDER, at(LocationManager.GPS_PROVIDER, 31.3));
        idle();
        // The 31.4 update arrives after this cancel, so it must not appear in the recorded calls.
        utilLocation.cancelLocationListener();
        shadowOf(manager).simulateLocation(LocationManager.GPS_PROVIDER, at(LocationManager.GPS_PROVIDER, 31.4));
        idle();
        // Exactly one last-fix entry is followed by exactly one GPS update.
        assertEquals(List.of("last network 31.2", "changed gps 31.3"), calls);
    }

    @Test
    public void withoutPermissionNothingIsReported() {
        // No permission is granted in this test, so neither a last fix nor any update may be
        // reported.
        new UtilLocation(app).location(recorder);
        assertTrue(calls.isEmpty());
        assertNull(new UtilLocation(app).getCurrentLocation());
    }

    @Test
    public void cityTaskHandsItsResultToTheListenerOnTheMainThread() throws Exception {
        final List<Bundle> results = new ArrayList<>();
        CityLocalTask task = new CityLocalTask(app, null, new CityLocalListener() {
            @Override
            public void onResult(Bundle bundleResult) {
                results.add(bundleResult);
            }

            @Override
            public void onProgressUpdate(Integer progress) {
            }
        });
        task.execute(at(LocationManager.GPS_PROVIDER, 31.2));
        // get() waits only for the background work; idle() then lets the hand-off to the main
        // thread run before results is read.
        task.get();
        idle();
        // Robolectric's geocoder knows no address here, so the task reports that it found none.
        assertFalse(results.get(0).getBoolean(CityLocalTask.KEY_RESULT));
        assertEquals("失败", results.get(0).getString(CityLocalTask.KEY_LOCAL));
    }
}

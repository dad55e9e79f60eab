/*
 * A started-only service, since onBind returns null. onStartCommand either feeds a cached fix
 * straight to onLocationChanged or asks each enabled provider for one update on the main looper.
 * The `located` flag lets only the first fix through. Geocoding runs on a worker thread, and the
 * results are posted back to the main thread into SignUpActivity's static fields.
 */
package garbedex.smartcareer.utill;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import java.util.List;
import java.util.Locale;

import garbedex.smartcareer.activities.signup_and_login.SignUpActivity;

/**
 * Finds where the new applicant is, once, so sign-up can fill in country and city: takes a fix
 * (last known, else a single update from GPS or network), names its country and city in the app's
 * language, hands them to SignUpActivity, and stops.
 */
public class MyServiceLocation extends Service implements LocationListener {

    /**
     * The order matters: a last-known GPS fix is preferred over a network one.
     */
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private LocationManager locationManager;
    private boolean located;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @SuppressLint("MissingPermission")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Reset on each start so that a repeated start accepts a new fix.
        located = false;
        try {
            for (String provider : PROVIDERS) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null) {
                    onLocationChanged(last);
                    // START_NOT_STICKY means the system does not recreate the service after
                    // killing it.
                    return START_NOT_STICKY;
                }
            }
            boolean requested = false;
            for (String provider : PROVIDERS) {
                if (locationManager.isProviderEnabled(provider)) {
                    // When both providers are enabled, both are asked for an update. Whichever
                    // answers first wins through `located`.
                    locationManager.requestSingleUpdate(provider, this, Looper.getMainLooper());
                    requested = true;
                }
            }
            // With no provider enabled, no callback will ever arrive, so the service stops now
            // instead of staying alive.
            if (!requested)
                stopSelf();
        } catch (SecurityException | IllegalArgumentException e) {
            // SecurityException comes from missing location permission, and
            // IllegalArgumentException from an unknown provider. Either way the service stops
            // without a fix.
            Log.e(Constance.ERROR_TAG, "" + e);
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        // The second provider's answer, or a repeat call, is ignored here.
        if (located)
            return;
        located = true;
        // Cancels the other still-pending single update.
        locationManager.removeUpdates(this);
        double lat = location.getLatitude(), lng = location.getLongitude();
        // Place names come back in Arabic when Constance.IS_ARABIC is the string "true", otherwise
        // in English.
        Locale locale = "true".equals(Constance.IS_ARABIC) ? new Locale("ar") : Locale.ENGLISH;
        Handler main = new Handler(Looper.getMainLooper());
        // Geocoder lookups can block on the network, so they run off the main thread.
        new Thread(() -> {
            Address address = null;
            try {
                // Asks for at most one address. A failed lookup leaves `address` null, and only
                // the coordinates are passed on.
                List<Address> found = new Geocoder(this, locale).getFromLocation(lat, lng, 1);
                if (found != null && !found.isEmpty())
                    address = found.get(0);
            } catch (Exception e) {
                Log.e(Constance.ERROR_TAG, "" + e);
            }
            Address result = address;
            // Posted to the main thread so that SignUpActivity's fields and findIdByNameCountry
            // are touched only on the UI thread.
            main.post(() -> {
                SignUpActivity.lat = lat;
                SignUpActivity.lng = lng;
                if (result != null) {
                    SignUpActivity.s_country = result.getCountryName();
                    // Falls back to the administrative area when the address has no locality.
                    SignUpActivity.s_city = result.getLocality() != null ? result.getLocality() : result.getAdminArea();
                    // finds CountryID, then loads the cities and finds CityID from s_city
                    SignUpActivity.findIdByNameCountry(SignUpActivity.s_country);
                }
                // Stops whether or not an address was found. lat and lng have already been set
                // either way.
                stopSelf();
            });
        }).start();
    }

    // abstract on older APIs
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * Required by LocationListener; nothing to do.
     */
    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}

package com.elrevan.ticket.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import com.elrevan.ticket.QQMovieTicketApp;

import java.util.List;
import java.util.Locale;

/**
 * The user's city from the device's last known position: LocationManager gives the position,
 * Geocoder its city. Nothing is known before a provider has a fix.
 */
public class LBSManager {
    private static final LBSManager instance = new LBSManager();

    private Location location;
    private String cityName;

    public static LBSManager getInstance() {
        return instance;
    }

    /**
     * Takes the newest last known position of the enabled providers and looks up its city; with
     * forceRefresh false a city already found is kept.
     */
    public synchronized void requestLocation(boolean forceRefresh) {
        // Once a city is known, a non-forced call returns at once, and location is not refreshed
        // either.
        if (!forceRefresh && !TextUtils.isEmpty(cityName)) {
            return;
        }
        // The application context is used, so this singleton keeps no Activity alive.
        Context context = QQMovieTicketApp.getContext();
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location newest = null;
            // Only enabled providers are asked, and only for their cached fixes. No new fix is
            // requested.
            for (String provider : manager.getProviders(true)) {
                Location fix = manager.getLastKnownLocation(provider);
                // When two fixes have the same time, the one found first is kept.
                if (fix != null && (newest == null || fix.getTime() > newest.getTime())) {
                    newest = fix;
                }
            }
            // Without any fix, the earlier location and city stay as they were.
            if (newest == null) {
                return;
            }
            // location is stored before geocoding, so if the lookup fails the old city stays
            // alongside the new position.
            location = newest;
            // The Geocoder lookup blocks while holding this object's lock. Its IOException ends in
            // the generic catch below.
            List<Address> addresses = new Geocoder(context, Locale.CHINA)
                    .getFromLocation(newest.getLatitude(), newest.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty() && !TextUtils.isEmpty(addresses.get(0).getLocality())) {
                cityName = addresses.get(0).getLocality();
            }
        } catch (SecurityException e) {
            // no location permission: the city stays unknown
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True once a city was found for a position.
     */
    public synchronized boolean isLocationAvailable() {
        return location != null && !TextUtils.isEmpty(cityName);
    }

    public synchronized String getCityName() {
        return cityName;
    }
}

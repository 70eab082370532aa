/*
 * Makes a one-shot location request with an 8-second timeout and reports the result to a single
 * registered listener. requestCurrentLocation picks the network provider over GPS and starts a
 * Handler ticker. The ticker reports failure once the elapsed count passes the limit. A location
 * fix stops the ticker, reverse-geocodes a locality name and reports success. The ticker and
 * listener share mTimeCounter and mHandler. The Handler is bound to the thread that built this
 * object.
 */
package com.caldator.ht.and.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import com.caldator.ht.and.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationService {
    private final String TAG = LocationService.class.getSimpleName();
    public static final int GEO_LATITUDE = 0;
    public static final int GEO_LONGITUDE = 1;
    private static final int TIME_OUT_MS = 8000;
    private Context mContext;
    private LocationManager mLocationManager;
    private Handler mHandler;
    /**
     * Milliseconds counted by mTicker since the current request began.
     */
    private int mTimeCounter;
    private OnLocationRequestListener mListener;

    public LocationService(Context context) {
        mContext = context;
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        mHandler = new Handler();
    }

    /**
     * Only one listener is held; registering another replaces the previous one.
     */
    public void registerLocationRequestListener(OnLocationRequestListener listener) {
        if (mListener != listener) {
            mListener = listener;
        }
    }

    public void requestCurrentLocation() {
        String locationProvider = null;
        // The network provider is tried first, and GPS is used only when the network provider is
        // off.
        if (mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            locationProvider = LocationManager.GPS_PROVIDER;
            // Needs MessageCenter.initiate to have run, since showMessage reads its instance.
            MessageCenter.showMessage(MessageCenter.TYPE_WARNING, R.string.request_location_with_gps_provider);
        } else {
            if (mListener != null) {
                // locationProvider is always null in this branch, because neither provider was
                // enabled.
                mListener.onLocationProviderDisabled(locationProvider);
            }
            return;
        }
        // A null Looper delivers the fix on the calling thread's looper.
        mLocationManager.requestSingleUpdate(locationProvider, mLocationListener, null);
        mTimeCounter = 0;
        // A request made again restarts the one ticker. The first tick runs at once and counts
        // 1000 ms straight away.
        mHandler.removeCallbacks(mTicker);
        mHandler.post(mTicker);
    }

    public void cancelLocationRequest() {
        // Stopping mTicker keeps onLocationRequestFailed() from firing after a cancel.
        mHandler.removeCallbacks(mTicker);
        mLocationManager.removeUpdates(mLocationListener);
    }

    private Runnable mTicker = new Runnable() {
        public void run() {
            // Ticks run at 0, 1, 2 ... s after the request. The tick at 7 s brings the count to
            // 8000, which still reposts; the tick at 8 s reaches 9000 and reports failure.
            mTimeCounter = mTimeCounter + 1000;
            if (mTimeCounter <= TIME_OUT_MS) {
                mHandler.postDelayed(this, 1000);
            } else {
                // Updates are removed so a late fix cannot also report success after the failure.
                mLocationManager.removeUpdates(mLocationListener);
                if (mListener != null) {
                    mListener.onLocationRequestFailed();
                }
            }
        }
    };

    private LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            double[] coord = new double[2];
            coord[GEO_LATITUDE] = location.getLatitude();
            coord[GEO_LONGITUDE] = location.getLongitude();
            String locationText = null;
            Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
            try {
                // Asks for up to two addresses but uses only the first one's locality.
                // locationText stays null when there is no match or the geocoder throws.
                List<Address> address = geocoder.getFromLocation(coord[GEO_LATITUDE], coord[GEO_LONGITUDE], 2);
                if (address != null && address.size() > 0) {
                    locationText = address.get(0).getLocality();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Stops the timeout so onLocationRequestFailed cannot follow a success.
            mHandler.removeCallbacks(mTicker);
            if (mListener != null) {
                mListener.onLocationRequestSucceeded(coord, locationText);
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
        }

        @Override
        public void onProviderEnabled(String s) {
        }

        @Override
        public void onProviderDisabled(String s) {
        }
    };

    /**
     * The coordinate array passed to onLocationRequestSucceeded is indexed by GEO_LATITUDE and
     * GEO_LONGITUDE.
     */
    public interface OnLocationRequestListener {
        public void onLocationRequestFailed();

        public void onLocationProviderDisabled(String provider);

        public void onLocationRequestSucceeded(double[] location, String locationText);
    }
}

/*
 * Turns GPS fixes into GpsFix reports. It subscribes to the passive provider, so it receives fixes
 * other clients request without starting GPS itself. Only fixes from the gps provider that pass
 * plausibility checks and come from an enabled, non-mock source are reported, each stamped with
 * the local time. A receiver for provider-change broadcasts forwards enable and disable events to
 * the listener, which keeps gpsAvailable, gpsValid and lastFixTime consistent. start resets state
 * and registers both; stop removes them and clears gpsValid.
 */
package location.provider;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * GPS定位实现类
 * 
 */
public final class GpsProvider extends BaseProvider {
	private LocationManager locationManager = null;
	/** GPS锁定时间 */
	long lastFixTime = 0L;
	/**
	 * True while the gps provider is enabled, or after a fix is accepted; cleared on disable.
	 */
	volatile boolean gpsAvailable = false;
	/**
	 * GPS数据是否合法/正确
	 */
	public volatile boolean gpsValid = false;

	private LocationListener locationListener = new LocationListener() {
		@Override
		public final void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public final void onProviderEnabled(String provider) {
			if (LocationManager.GPS_PROVIDER.equals(provider)) {
				gpsAvailable = true;
			}
		}

		@Override
		public final void onProviderDisabled(String provider) {
			if (LocationManager.GPS_PROVIDER.equals(provider)) {
				gpsAvailable = false;
				gpsValid = false;
				lastFixTime = 0;
			}
		}

		@Override
		public final void onLocationChanged(Location location) {
			try {
				if (location == null) {
					return;
				}
				if (!LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
					return;
				}
				double lat = location.getLatitude();
				double lng = location.getLongitude();
				boolean isValid = false;
				// Fixes less accurate than 10000 m are rejected outright. The remaining checks
				// reject integer coordinates, either coordinate within 1e-8 of 0 or 1, and
				// out-of-range values; lat 0.0 with lng 116.4 is rejected.
				if (location.getAccuracy() <= 10000.0F) {
					// 判断是否为整数数据
					if (isWholeNumber(lat) && isWholeNumber(lng)) {
						isValid = false;
					} else if (Math.abs(lat) < 1.0E-008D || Math.abs(lng) < 1.0E-008D) {
						isValid = false;
					} else if (Math.abs(lat - 1.0D) < 1.0E-008D || Math.abs(lng - 1.0D) < 1.0E-008D) {
						isValid = false;
					} else if (lat < -90.0D || lat > 90.0D || lng < -180.0D || lng > 180.0D) {
						isValid = false;
					} else {
						isValid = true;
					}
				}
				if (isValid) {
					if (isFakeOrDisabled(location)) {// 判断GPS是否为假
						return;
					}
					// 更新状态
					lastFixTime = System.currentTimeMillis();
					gpsAvailable = true;
					if (!gpsValid) {
						// Only flips from false to true, on the first accepted fix with nonzero
						// altitude; once true it is not re-evaluated.
						gpsValid = location != null && location.getAltitude() != 0;
						new StringBuilder().append("mGpsValid: false --> ").append(gpsValid);
					}
					// The fix carries the local receive time, not the location's own timestamp.
					GpsFix fix = new GpsFix(location, lastFixTime);
					report(fix);
				}
			} catch (final Throwable t) {
			}
		}
	};

	/**
	 * The passive listener gets no enable/disable callbacks for gps, so provider changes are read here.
	 */
	private final BroadcastReceiver providersReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent intent) {
			if (isGpsProviderEnabled()) {
				locationListener.onProviderEnabled(LocationManager.GPS_PROVIDER);
			} else {
				locationListener.onProviderDisabled(LocationManager.GPS_PROVIDER);
			}
		}
	};

	public GpsProvider(Context context, ProviderConfig config) {
		super(context, config);
		try {
			locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
		} catch (final Throwable t) {
		}
	}

	static boolean isWholeNumber(final double num) {
		// Double.MIN_VALUE is the smallest positive double, so this is an exact match against the
		// truncated value: 39.0 gives true, 39.5 false.
		return Math.abs(Double.valueOf(num).longValue() - num) < Double.MIN_VALUE;
	}

	private boolean isGpsProviderEnabled() {
		try {
			return locationManager != null
					&& locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (final Throwable t) {
		}
		return false;
	}

	@Override
	public final void stop() {
		try {
			if (locationManager != null) {
				locationManager.removeUpdates(locationListener);
			}
		} catch (final Throwable t) {
		}
		try {
			context.unregisterReceiver(providersReceiver);
		} catch (final Throwable t) {
		}
		gpsValid = false;
	}

	@Override
	public final void start(final Looper looper) {
		try {
			if (locationManager != null) {
				// Passive updates at most every 1000 ms with no minimum distance, delivered on the
				// given looper.
				locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 1000,
						0.0F, locationListener, looper);
			}
		} catch (final Throwable t) {
		}
		try {
			// Uses a handler on the same looper, so broadcasts and fixes are handled on one
			// thread; a null looper delivers on the main thread.
			context.registerReceiver(providersReceiver,
					new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION), null,
					looper != null ? new Handler(looper) : null);
		} catch (final Throwable t) {
		}
		lastFixTime = 0L;
		gpsValid = false;
		// Seeds availability from the current setting, since no enable callback arrives for a
		// provider that is already on.
		gpsAvailable = isGpsProviderEnabled();
	}

	@SuppressLint("NewApi")
	final boolean isFakeOrDisabled(final Location location) {
		try {
			return locationManager == null
					|| !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
					|| (Build.VERSION.SDK_INT >= 18 && location.isFromMockProvider());
		} catch (final Throwable t) {
		}
		return false;
	}
}

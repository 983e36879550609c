/*
 * Reports Wi-Fi scan results whenever the system broadcasts a scan-results or Wi-Fi state change;
 * no scan is requested here. The receiver reads the current results, filters them with
 * DeviceUtil2, sorts them strongest first and reports a WifiScan carrying the time and Wi-Fi
 * state. start registers the receiver on a handler for the given looper, and stop unregisters it.
 */
package location.provider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class WifiScanProvider extends BaseProvider {
	WifiManager wifiManager = null;
	private Handler handler = null;
	long lastScanTime = 0;
	private BroadcastReceiver scanReceiver = new BroadcastReceiver() {
		@Override
		public final void onReceive(final Context context, final Intent intent) {
			if (intent != null) {
				try {
					final String action = intent.getAction();
					if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)
							|| WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
						List<ScanResult> sss = DeviceUtil2.getScanResults(wifiManager);
						// A null or empty list reports WifiScan.EMPTY; filtering happens on a copy
						// so the fetched list is left untouched.
						if (sss != null && sss.size() > 0) {
							List<ScanResult> ss0 = new ArrayList<ScanResult>(sss);
							DeviceUtil2.filterResults(ss0);
							new StringBuilder().append("wf len = ").append(ss0.size());
							// If filtering removes every result, nothing is reported, not even
							// EMPTY.
							if (ss0.size() > 0) {
								Collections.sort(ss0, levelComparator);
								lastScanTime = System.currentTimeMillis();
								WifiScan scan = new WifiScan(ss0, lastScanTime, DeviceUtil2
										.getWifiState(wifiManager));
								report(scan);
							}
						} else {
							report(WifiScan.EMPTY);
						}
					}
				} catch (final Throwable t) {
				}
			}
		}
	};

	static final Comparator<ScanResult> levelComparator = new Comparator<ScanResult>() {
		@Override
		public final int compare(final ScanResult item1, final ScanResult item2) {
			// Sorts by level descending: for levels -70 and -40, compare(-70, -40) gives 30, so
			// -40 comes first.
			return item2.level - item1.level;
		}
	};

	public WifiScanProvider(final Context context, final ProviderConfig config) {
		super(context, config);
		try {
			wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
		} catch (final Throwable t) {
		}
	}

	@Override
	public final void stop() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		try {
			context.unregisterReceiver(scanReceiver);
		} catch (final Throwable t) {
		}
		// Reset so that a stale scan time is not visible after stop.
		lastScanTime = 0L;
	}

	@Override
	public final void start(Looper looper) {
		// Receiver callbacks run on this handler's looper thread rather than the main thread.
		handler = new Handler(looper);
		if (handler != null) {
			final IntentFilter filter = new IntentFilter();
			filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
			filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
			try {
				context.registerReceiver(scanReceiver, filter, null, handler);
			} catch (final Exception e) {
			}
		}
	}
}

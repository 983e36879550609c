/*
 * Tracks the serving cell through legacy CellLocation and SignalStrength callbacks and reports a
 * CellRecord built from both. The listener filters location changes with isNewCell and signal
 * changes by a minimum delta, then caches the accepted values in volatile fields. It requests
 * message 2 at most once per 2 s, sharing one lastUpdateTime for both callbacks, and CellHandler
 * builds and reports the record on the looper thread. Message 1, sent by start and repeated every
 * 30 s, polls the current location through the same callback. stop unsubscribes, drops queued
 * messages and clears both caches.
 */
package location.provider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

public final class CellLocationProvider extends BaseProvider {
	private TelephonyManager telephonyManager = null;
	/**
	 * Read in start after listening begins, so callbacks arriving earlier compare signals using 0.
	 */
	int phoneType = 0;
	volatile CellLocation lastCellLocation = null;
	volatile SignalStrength lastSignalStrength = null;
	Handler handler = null;
	long lastUpdateTime = 0;

	PhoneStateListener phoneStateListener = new PhoneStateListener() {
		@Override
		public final void onCellLocationChanged(CellLocation location) {
			super.onCellLocationChanged(location);
			try {
				if (location != null) {
					// 判断基站是否有效或者与上次基站是否为一个基站
					if (isNewCell(location)) {
						// Cached even when the 2 s throttle suppresses the report; the next
						// message 2 uses it.
						lastCellLocation = location;
						if (enabled) {// 是否在运行中
							long now = System.currentTimeMillis();
							if (now - lastUpdateTime > 2000L) {// 至少2s后
								lastUpdateTime = now;
								// 2: 上报当前基站
								sendMessage(2);
							}
						}
					} else {
						new StringBuilder().append(
								"onCellLocationChanged: illegal cell or same cell ").append(
								location);
					}
				}
			} catch (Throwable e) {
				e.toString();
			}
		}

		@Override
		public final void onSignalStrengthsChanged(SignalStrength signal) {
			super.onSignalStrengthsChanged(signal);
			try {
				if (signal != null) {
					boolean skip = false;
					final SignalStrength oldSignal = lastSignalStrength;
					final int pt = phoneType;
					// The first signal after start or stop is always accepted, because no earlier
					// signal is cached.
					if (oldSignal != null) {
						if (oldSignal != null && signal != null) {
							// GSM needs a change above 3 and CDMA above 6; for example a GSM delta
							// of -4 gives 4 and is accepted. Other phone types never update once a
							// signal is cached.
							final int abs = Math.abs(DeviceUtil2.signalDelta(pt, oldSignal, signal));
							if (DeviceUtil2.isGsmType(pt)) {
								skip = abs <= 3;
							} else if (DeviceUtil2.isCdmaType(pt)) {
								skip = abs <= 6;
							} else {
								skip = true;
							}
						}
						if (skip) {
							return;
						}
					}
					// Only accepted signals are stored, so later comparisons use the last accepted
					// value. A drift of 1 per callback therefore builds up until it crosses the
					// threshold.
					lastSignalStrength = signal;
					if (enabled) {// 是否在运行中
						long now = System.currentTimeMillis();
						if (now - lastUpdateTime > 2000L) {// 至少2s后
							lastUpdateTime = now;
							// 2: 上报当前基站
							sendMessage(2);
						}
					}
				}
			} catch (Throwable t) {
				t.toString();
			}
		}
	};

	public CellLocationProvider(final Context context, final ProviderConfig config) {
		super(context, config);
		try {
			telephonyManager = (TelephonyManager) this.context
					.getSystemService(Context.TELEPHONY_SERVICE);
		} catch (Throwable e) {
		}
	}

	@Override
	public final void start(final Looper looper) {
		lastUpdateTime = 0L;
		handler = new CellHandler(looper);
		// 1: 主动获取基站
		sendMessage(1);
		listen(PhoneStateListener.LISTEN_SERVICE_STATE
				| PhoneStateListener.LISTEN_CELL_LOCATION
				| PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		try {
			phoneType = telephonyManager != null ? telephonyManager.getPhoneType() : 0;
		} catch (final Throwable t) {
		}
	}

	@Override
	public final void stop() {
		// 卸载
		listen(PhoneStateListener.LISTEN_NONE);
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		// Clearing the caches makes the first location after the next start count as new, and its
		// first signal always accepted.
		lastCellLocation = null;
		lastSignalStrength = null;
	}

	private void listen(final int listenLocation) {
		try {
			if (telephonyManager != null) {
				telephonyManager.listen(phoneStateListener, listenLocation);
			}
		} catch (final Throwable e) {
		}
	}

	final void sendMessage(final int what) {
		if (handler != null) {
			handler.obtainMessage(what).sendToTarget();
		}
	}

	/**
	 * 判断是否为新的基站
	 */
	final boolean isNewCell(final CellLocation location) {
		// Returns true when the location has a positive cell count and a cell id that differs from
		// the cached location, and its record either is legal or cannot be built. A built record
		// that fails isLegalCell gives false.
		if (location == null) {
			return false;
		}
		// 判断cid/lac是否有效
		try {
			if (location instanceof GsmCellLocation) {
				GsmCellLocation loc = (GsmCellLocation) location;
				// GSM is rejected only when cid and lac are both non-positive; one positive value
				// is enough to continue.
				if (loc.getCid() <= 0 && loc.getLac() <= 0) {
					return false;
				}
			}
		} catch (final Throwable t) {
		}
		final int count = DeviceUtil2.getCellCount(location);
		if (count <= 0) {
			// 没有获取到基站信息
			return false;
		}
		final CellLocation last = lastCellLocation;
		if (isSameBaseStation(last, location)) {
			return false;
		}
		// 判断基站是否合法
		final CellRecord cell = CellRecord.from(context, location, null);
		if (cell != null && isLegalCell(cell)) {
			return true;
		}
		// True when CellRecord.from returned null, false when a record was built but failed
		// isLegalCell.
		return cell == null;
	}

	boolean isLegalCell(CellRecord record) {
		if (record == null) {
			return false;
		}
		// The locals hold record.mcc, mnc, lac and cid in that order, despite their names.
		final int type = record.type;
		int lac = record.mcc;
		int cid = record.mnc;
		int psc = record.lac;
		int temp = record.cid;

		// CDMA needs non-negative mcc and mnc, lac in 0..65535, cid in 1..65535, and not all of
		// mnc, lac and cid zero.
		if (DeviceUtil2.isCdmaType(type)) {
			return lac >= 0
					&& cid >= 0
					&& psc >= 0
					&& psc <= 65535
					&& temp > 0
					&& temp <= 65535
					&& !(cid == 0 && psc == 0 && temp == 0);
		} else {
			// Other types need non-negative mcc and mnc, lac in 1..65534, and a positive cid that
			// is not one of the listed values.
			return lac >= 0 && cid >= 0 && psc > 0 && psc < 65535
					&& temp != 268435455
					&& temp != Integer.MAX_VALUE
					&& temp != 50594049
					&& temp != 65535
					&& temp > 0
					&& temp != 65535
					&& temp > 0;
		}
	}

	/**
	 * 是否为同一基站
	 */
	boolean isSameBaseStation(final CellLocation last, final CellLocation curr) {
		// Compares only the cid (GSM) or base station id (CDMA) of two locations of the same
		// class. A null, mixed classes or any other subclass counts as different.
		if (last != null && curr != null) {
			if (last.getClass() == curr.getClass()) {
				if (last instanceof GsmCellLocation) {
					GsmCellLocation preLoc = (GsmCellLocation) last;
					GsmCellLocation desLoc = (GsmCellLocation) curr;
					return preLoc.getCid() == desLoc.getCid();
				} else if (last instanceof CdmaCellLocation) {
					CdmaCellLocation preLoc = (CdmaCellLocation) last;
					CdmaCellLocation desLoc = (CdmaCellLocation) curr;
					return preLoc.getBaseStationId() == desLoc.getBaseStationId();
				}
			}
		}
		return false;
	}

	/**
	 * 基站消息处理器
	 */
	final class CellHandler extends Handler {
		private byte[] lock = new byte[0];
		private CellLocationProvider owner;

		private CellHandler(Looper looper) {
			super(looper);
			owner = CellLocationProvider.this;
		}

		@Override
		public final void handleMessage(final Message msg) {
			super.handleMessage(msg);
			if (owner.enabled) {// 是否在运行中
				try {
					final Context ctx = owner.context;
					switch (msg.what) {
					case 1:
						// 先查找主动获取下
						if (owner.handler != null) {
							// stop nulls owner.handler, which ends the 30 s polling chain.
							sendEmptyMessageDelayed(1, 30000L);
						}
						final CellLocation loc = DeviceUtil2.getCellLocation(ctx);
						// Goes through the same filtering and throttling as pushed updates; a null
						// location is ignored there.
						owner.phoneStateListener.onCellLocationChanged(loc);
						break;

					case 2:
						final CellLocation cl = owner.lastCellLocation;
						final SignalStrength ss = owner.lastSignalStrength;
						if (cl != null) {
							// The record is built from the snapshots of the cached location and
							// signal, and its signal is then set from DeviceUtil2.getSignal before
							// reporting.
							final CellRecord cell = CellRecord.from(ctx, cl, ss);
							synchronized (lock) {
								if (cell != null) {
									cell.setSignal(DeviceUtil2.getSignal(ctx));
									owner.report(cell);
								}
							}
						}
						break;

					default:
						break;
					}
				} catch (final Throwable t) {
					t.toString();
				}
			}
		}
	}
}

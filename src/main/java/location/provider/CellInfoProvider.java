/*
 * Collects the registered serving cells from the telephony service and reports one cell whenever a
 * cell key appears that the previous round did not contain. Pushed updates and a 30 s poll both
 * run through onCellInfoChanged. The poll is message 1: it reads getAllCellInfo and passes the
 * list to the listener. Accepted cells are cached in lastCellInfo, and message 2 reports that
 * cache on the handler's looper, at most once per 2 s. start must run first, since it creates the
 * handler and empties lastCellKeys; stop unsubscribes and drops queued messages.
 */
package location.provider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

public final class CellInfoProvider extends BaseProvider {
	TelephonyManager telephonyManager = null;
	volatile CellRecord lastCellInfo = null;
	/**
	 * Keys from the previous round. A cell counts as new only when its key is absent here; while
	 * the field is null no cell is new, so start replaces it with an empty list.
	 */
	List<String> lastCellKeys;
	long lastUpdateTime = 0L;
	Handler handler = null;

	@SuppressLint("NewApi")
	PhoneStateListener phoneStateListener = new PhoneStateListener() {
		@Override
		public final void onCellInfoChanged(final List<CellInfo> cellInfos) {
			super.onCellInfoChanged(cellInfos);
			try {
				if (cellInfos != null && cellInfos.size() > 0) {
					final List<CellRecord> cellInfoList = new ArrayList<CellRecord>();
					for (CellInfo info : cellInfos) {
						if (!info.isRegistered()) {
							continue;
						}
						// Unregistered cells are skipped before conversion. Cells that cannot be
						// converted, or that fail isLegalCell, are dropped too.
						final CellRecord cell = CellRecord.from(info);
						if (cell == null || !isLegalCell(cell)) {
							continue;
						}
						cellInfoList.add(cell);
					}
					if (cellInfoList.size() > 0) {
						CellRecord bestCell = null;
						List<String> keys = new ArrayList<String>();
						// Keeps the last cell whose key was missing from the previous round:
						// previous [A,B] and current [B,C,D] give bestCell D and new keys [B,C,D].
						for (CellRecord cl : cellInfoList) {
							keys.add(cl.getKey());
							if (lastCellKeys == null || lastCellKeys.contains(cl.getKey())) {
								continue;
							}
							bestCell = cl;
						}
						// Keys are replaced even when nothing is new, so a cell that vanishes for
						// one round and then returns is treated as new again.
						lastCellKeys = keys;
						if (bestCell != null) {
							lastCellInfo = bestCell;
							if (enabled && lastCellInfo != null) {// 是否在运行中
								final long now = System.currentTimeMillis();
								// Within 2 s of the last report the new cell is only cached;
								// message 2 reads whatever lastCellInfo holds when it is handled.
								if (now - lastUpdateTime > 2000L) {// 至少相隔2s
									lastUpdateTime = now;
									// 2: 上报当前基站
									sendMessage(2);
								}
							}
						}
						// Returning here skips the CellLocation fallback whenever at least one
						// legal registered cell was found.
						return;
					}
				}
				// 未获取到有效的CellInfo，此时通过CellLocation获取
				final CellLocation loc = DeviceUtil2.getCellLocation(context);
				if (loc != null) {
					final List<CellRecord> cellInfoList = new ArrayList<CellRecord>();
					final CellRecord cell = CellRecord.from(context, loc, null);
					if (cell != null) {
						cellInfoList.add(cell);
					}
					if (cellInfoList.size() > 0) {
						CellRecord bestCell = null;
						List<String> keys = new ArrayList<String>();
						for (CellRecord cl : cellInfoList) {
							keys.add(cl.getKey());
							if (lastCellKeys == null || lastCellKeys.contains(cl.getKey())) {
								continue;
							}
							bestCell = cl;
						}
						lastCellKeys = keys;
						if (bestCell != null) {
							lastCellInfo = bestCell;
							if (enabled && lastCellInfo != null) {// 是否在运行中
								final long now = System.currentTimeMillis();
								if (now - lastUpdateTime > 2000L) {// 至少相隔2s
									lastUpdateTime = now;
									// 2: 上报当前基站
									sendMessage(2);
								}
							}
						}
					}
				} else if (lastCellInfo != null) {
					// 当前没有基站信息，但有历史记录，则使用上次的缓存
					final List<CellRecord> cellInfoList = new ArrayList<CellRecord>();
					// The cached cell is reported only if its key is missing from the previous
					// keys. That happens right after start empties them, because stop leaves
					// lastCellInfo in place.
					cellInfoList.add(lastCellInfo);
					if (cellInfoList.size() > 0) {
						CellRecord bestCell = null;
						List<String> keys = new ArrayList<String>();
						for (CellRecord cl : cellInfoList) {
							keys.add(cl.getKey());
							if (lastCellKeys == null || lastCellKeys.contains(cl.getKey())) {
								continue;
							}
							bestCell = cl;
						}
						lastCellKeys = keys;
						if (bestCell != null) {
							lastCellInfo = bestCell;
							if (enabled && lastCellInfo != null) {// 是否在运行中
								final long now = System.currentTimeMillis();
								if (now - lastUpdateTime > 2000L) {// 至少相隔2s
									lastUpdateTime = now;
									// 2: 上报当前基站
									sendMessage(2);
								}
							}
						}
					}
				}
			} catch (Throwable t) {
			}
		}
	};

	/**
	 * Accepts a record only when mcc and mnc are both non-negative and neither equals 535.
	 */
	private boolean isLegalCell(final CellRecord record) {
		if (record == null) {
			return false;
		}
		return record.mcc >= 0 && record.mnc >= 0 && record.mcc != 535 && record.mnc != 535;
	}

	public CellInfoProvider(final Context context, final ProviderConfig config) {
		super(context, config);
		try {
			// If this lookup fails, telephonyManager stays null, and both listening and polling
			// become no-ops.
			telephonyManager = (TelephonyManager) this.context
					.getSystemService(Context.TELEPHONY_SERVICE);
		} catch (final Throwable t) {
		}
	}

	@Override
	public final void stop() {
		// 卸载监听数据变化
		listen(PhoneStateListener.LISTEN_NONE);
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	/**
	 * Each call replaces the listener's previous subscription flags; LISTEN_NONE unsubscribes.
	 * Failures are swallowed.
	 */
	private void listen(final int listenLocation) {
		try {
			if (telephonyManager != null) {
				telephonyManager.listen(phoneStateListener, listenLocation);
			}
		} catch (Throwable e) {
			new StringBuilder().append("listenCellState: failed! flags=")
					.append(listenLocation).append(e.toString());
		}
	}

	final void sendMessage(final int what) {
		if (handler != null) {
			handler.obtainMessage(what).sendToTarget();
		}
	}

	@Override
	public final void start(final Looper looper) {
		// The handler must exist before sendMessage(1), because sendMessage silently drops
		// messages while handler is null.
		handler = new CellInfoHandler(looper);
		if (lastCellKeys == null) {
			lastCellKeys = new ArrayList<String>();
		}
		lastCellKeys.clear();
		lastUpdateTime = 0L;
		// 1: 主动获取基站信息
		sendMessage(1);
		listen(PhoneStateListener.LISTEN_CELL_INFO);
	}

	/**
	 * 基站消息处理器
	 */
	final class CellInfoHandler extends Handler {
		/**
		 * The lock belongs to each handler instance, so it serialises only reports made through
		 * this handler.
		 */
		private byte[] lock = new byte[0];
		private CellInfoProvider owner;

		private CellInfoHandler(Looper looper) {
			super(looper);
			owner = CellInfoProvider.this;
		}

		@Override
		public final void handleMessage(final Message msg) {
			super.handleMessage(msg);
			// While disabled, every message is discarded, and message 1 is not rescheduled, so
			// polling stops until start sends message 1 again.
			if (owner.enabled) {// 是否在运行中
				try {
					switch (msg.what) {
					case 1:
						// 主动获取基站信息
						if (handler != null) {
							// Rescheduled before the query so that a failing getAllCellInfo does
							// not end polling; stop nulls handler, which stops rescheduling.
							sendEmptyMessageDelayed(1, 30000L);
						}
						if (telephonyManager != null) {
							List<CellInfo> cellInfos = null;
							try {
								cellInfos = telephonyManager.getAllCellInfo();
							} catch (Throwable t) {
							}
							// A null list from a failed query is passed on deliberately, so the
							// listener falls back to CellLocation.
							phoneStateListener.onCellInfoChanged(cellInfos);
						}
						break;

					case 2:
						// Snapshot of the volatile field, so the null check and report see the
						// same cell.
						final CellRecord cell = lastCellInfo;
						synchronized (lock) {
							if (cell != null) {
								owner.report(cell);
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

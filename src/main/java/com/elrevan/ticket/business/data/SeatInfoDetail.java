/*
 * A detail counts as valid when its code is non-empty and not "0"; index is transient, so
 * serialization skips it.
 */
package com.elrevan.ticket.business.data;

import android.text.TextUtils;

public class SeatInfoDetail {
	public String code;
	public transient int index;

	public boolean isValid() {
		return !TextUtils.isEmpty(code) && !"0".equals(code);
	}
	public String getCode() {
		return code;
	}
}

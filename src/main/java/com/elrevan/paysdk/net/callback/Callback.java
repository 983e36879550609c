/*
 * Base result listener whose onComplete does nothing unless overridden.
 */
package com.elrevan.paysdk.net.callback;

public abstract class Callback {
	public void onComplete(boolean Success, String json, String message) {
	};
}

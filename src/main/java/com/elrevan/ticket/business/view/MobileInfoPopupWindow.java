/*
 * A PopupWindow subtype that adds no behavior of its own.
 */
package com.elrevan.ticket.business.view;

import android.widget.PopupWindow;

public class MobileInfoPopupWindow extends PopupWindow {}

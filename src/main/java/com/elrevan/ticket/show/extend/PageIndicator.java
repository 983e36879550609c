package com.elrevan.ticket.show.extend;

import android.support.v4.view.ViewPager;

/**
 * ViewPager的指示器接口
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

}

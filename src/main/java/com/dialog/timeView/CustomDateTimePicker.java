/*
 * Builds a wheel-based date or date-time picker view from a Date and reports the selection as a
 * formatted string. createView or createDateView must run first. They call createPickerView, which
 * inflates the layout, wires the arrow buttons through bindViews, and sets up the five wheels and
 * the shared decimalFormat that getSelectedDateTime relies on. Turning the year, month, hour or
 * minute wheel calls refreshDate, which rebuilds the day range for the chosen month and year and
 * pulls a day past the month's end back into it. The arrow buttons route to onClick, which scrolls
 * the matching wheel by one item.
 */
package com.dialog.timeView;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.myapi.R;
import com.dialog.timeView.wheelview.NumericWheelAdapter;
import com.dialog.timeView.wheelview.OnWheelChangedListener;
import com.dialog.timeView.wheelview.WheelView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.utils.DeviceUtil;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CustomDateTimePicker implements View.OnClickListener {

	/**
	 * Bounds of the year wheel; a year's wheel index is the year minus minYear, so 2024 sits at
	 * index 124.
	 */
	private static int minYear = 1900;
	private static int maxYear = 2200;
	private static final String[] letters = { "a", "b", "c", "d" };
	WheelView yearWheel, monthWheel, dayWheel;
	private LinearLayout minutesLayout;
	private LinearLayout hourLayout;

	DecimalFormat decimalFormat;

	// 小时，分钟
	private WheelView hourWheel;
	private WheelView minuteWheel;

	/**
	 * Months are stored as strings and matched with String.valueOf of a 1-based month number;
	 * February is in neither list, so it falls through to the leap-year branch.
	 */
	String[] longMonths = { "1", "3", "5", "7", "8", "10", "12" };
	String[] shortMonths = { "4", "6", "9", "11" };
	final List<String> longMonthList = Arrays.asList(longMonths);
	final List<String> shortMonthList = Arrays.asList(shortMonths);
	private Context context;
	 /**
	  * Last built result string, rewritten by createPickerView, refreshDate and
	  * getSelectedDateTime.
	  */
	 String selectedDate;
	/**
	 * Set by createDateView before the view is built; getSelectedDateTime then leaves out hour and
	 * minute.
	 */
	private boolean dateOnly=false;
	/** 回调接口 */
	public interface DateTimeOnClickListener {
		void onClick(String dateTime);
	}

	public CustomDateTimePicker(Context context) {
		this.context = context;
	}

	/**
	 * Registers this object as the click handler for the ten up/down arrows and keeps the hour and
	 * minute containers so createDateView can hide them; runs before the wheels are set up.
	 */
	private void bindViews(View view) {
		view.findViewById(R.id.year_up).setOnClickListener(this);
		view.findViewById(R.id.year_down).setOnClickListener(this);
		view.findViewById(R.id.month_up).setOnClickListener(this);
		view.findViewById(R.id.month_down).setOnClickListener(this);
		view.findViewById(R.id.day_up).setOnClickListener(this);
		view.findViewById(R.id.day_down).setOnClickListener(this);
		view.findViewById(R.id.hour_up).setOnClickListener(this);
		view.findViewById(R.id.hour_down).setOnClickListener(this);
		view.findViewById(R.id.mins_up).setOnClickListener(this);
		view.findViewById(R.id.mins_down).setOnClickListener(this);
		minutesLayout = (LinearLayout) view.findViewById(R.id.linearlayout_mins);
		hourLayout= (LinearLayout) view.findViewById(R.id.linearlayout_hour);

	}

	private View createPickerView(Date date) {
		// 时间选择
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// 年
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is 0-based, so it matches the month wheel's index directly (March gives
		// 2), while the day wheel needs day - 1.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		View timePickerView;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		timePickerView = inflater.inflate(R.layout.custom_time_layout, null);
		bindViews(timePickerView);
		 yearWheel = (WheelView) timePickerView.findViewById(R.id.year);
		yearWheel.setAdapter(new NumericWheelAdapter(minYear, maxYear));// 设置"年"的显示数据
		yearWheel.setCyclic(true);// 可循环滚动
		yearWheel.setLabel("");// 添加文字
		yearWheel.setCurrentItem(year - minYear);// 初始化时显示的数据

		// 月
		 monthWheel = (WheelView) timePickerView.findViewById(R.id.month);
		monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
		monthWheel.setCyclic(true);
		monthWheel.setLabel("");
		monthWheel.setCurrentItem(month);

		// 日
		 dayWheel = (WheelView) timePickerView.findViewById(R.id.day);
		dayWheel.setCyclic(true);
		// 判断大小月及是否闰年,用来确定"日"的数据
		if (longMonthList.contains(String.valueOf(month + 1))) {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (shortMonthList.contains(String.valueOf(month + 1))) {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			// 闰年
			if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
				dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
			else
				dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
		}
		dayWheel.setLabel("");
		dayWheel.setCurrentItem(day - 1);

		// 时
		 hourWheel = (WheelView) timePickerView.findViewById(R.id.hour);
		hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
		hourWheel.setCyclic(true);
		hourWheel.setCurrentItem(hour);
		hourWheel.setLabel("");

		// 分
		 minuteWheel = (WheelView) timePickerView.findViewById(R.id.mins);
		// Minutes are zero-padded on the wheel, so 5 shows as 05.
		minuteWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		minuteWheel.setCyclic(true);
		minuteWheel.setCurrentItem(minute);
		minuteWheel.setLabel("");
		decimalFormat = new DecimalFormat("00");
		// Initial result in year-month-day hour:minute form, e.g. 2024-03-05 09:07, built from the
		// wheel indexes rather than the Calendar fields.
		selectedDate = (yearWheel.getCurrentItem() + minYear) + "-"
				+ decimalFormat.format((monthWheel.getCurrentItem() + 1)) + "-"
				+ decimalFormat.format((dayWheel.getCurrentItem() + 1)) + " "
				+ decimalFormat.format(hourWheel.getCurrentItem()) + ":"
				+ decimalFormat.format(minuteWheel.getCurrentItem());

		// 添加"年"监听
		OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The current wheel texts are parsed as integers and handed to refreshDate.
				int year_num = Integer.valueOf(yearWheel.getCurrentValue());
				int month = Integer.valueOf(monthWheel.getCurrentValue());
				int dayNum = Integer.valueOf(dayWheel.getCurrentValue());

			   refreshDate(year_num, month, dayNum);

			}
		};
		// 添加"月"监听
		OnWheelChangedListener monthWheelListener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

				int year_num = Integer.valueOf(yearWheel.getCurrentValue());
				// 判断大小月及是否闰年,用来确定"日"的数据
				int month_num = Integer.valueOf(monthWheel.getCurrentValue());

				String curDateTime = dayWheel.getCurrentValue();
				// A null or empty day text is replaced by 1 so that Integer.valueOf gets a number.
				if (curDateTime == null||(curDateTime!=null&&curDateTime.equals("")) ) {
					curDateTime = "1";
				}
				int dayNum = Integer.valueOf(curDateTime);
				refreshDate(year_num, month_num, dayNum);

			}
		};

		OnWheelChangedListener wheelListener_day = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				Log.i("CustomDateTimePicker", "aaa");

			}
		};

		// Hour and minute reuse the year listener, so turning any of these four wheels runs
		// refreshDate; no listener is attached to the day wheel.
		yearWheel.addChangingListener(wheelListener_year);
		monthWheel.addChangingListener(monthWheelListener);

		hourWheel.addChangingListener(wheelListener_year);
		minuteWheel.addChangingListener(wheelListener_year);

		// One text size, converted from 16.0 by DeviceUtil.dip2px, is applied to all five wheels.
		int textSize = DeviceUtil.dip2px(context, 16.0F);
		dayWheel.textSize = textSize;
		hourWheel.textSize = textSize;
		minuteWheel.textSize = textSize;
		monthWheel.textSize = textSize;
		yearWheel.textSize = textSize;

		return timePickerView;
	}
	/**
	 * dateOnly must be set before building and the layouts hidden after, since bindViews assigns
	 * hourLayout and minutesLayout only during createPickerView.
	 */
	public View createDateView(Date date){
		dateOnly=true;
		View view=createPickerView(date);
		hourLayout.setVisibility(View.GONE);
		minutesLayout.setVisibility(View.GONE);
		return view;

	}

	/**
	 * "YMD" gives the date-only view; any other pattern, including null, gives date and time.
	 */
	public View createView( Date date,String pattern) {
		 if("YMD".equals(pattern)){
		 return  createDateView(date);
		 }else{
			 return  createPickerView(date);
		 }

	}

	/**
	 * Rebuilds the string from the wheels on each call, e.g. 2024-03-05 09:07, or 2024-03-05
	 * followed by a space in date-only mode.
	 */
	public String getSelectedDateTime(){
		if(dateOnly){

			selectedDate=(yearWheel.getCurrentItem() + minYear) + "-"
					+ decimalFormat.format((monthWheel.getCurrentItem() + 1)) + "-"
					+ decimalFormat.format((dayWheel.getCurrentItem() + 1)) + " ";

		}else{

			selectedDate = (yearWheel.getCurrentItem() + minYear) + "-"
					+ decimalFormat.format((monthWheel.getCurrentItem() + 1)) + "-"
					+ decimalFormat.format((dayWheel.getCurrentItem() + 1)) + " "
					+ decimalFormat.format(hourWheel.getCurrentItem()) + ":"
					+ decimalFormat.format(minuteWheel.getCurrentItem());

		}

		return selectedDate;
	}
	  /**
	   * The string is built from the wheel indexes, not from the arguments; the arguments only
	   * choose the day range and the clamp below.
	   */
	  public void refreshDate( int year_num, int month_num, int dayNum) {
		  DecimalFormat decimalFormat=new DecimalFormat("00");
		  selectedDate = (yearWheel.getCurrentItem() + minYear) + "-"
				  + decimalFormat.format((monthWheel.getCurrentItem() + 1)) + "-"
				  + decimalFormat.format((dayWheel.getCurrentItem() + 1)) + " "
				  + decimalFormat.format(hourWheel.getCurrentItem()) + ":"
				  + decimalFormat.format(minuteWheel.getCurrentItem());

		  // 判断大小月及是否闰年,用来确定"日"的数据
		  if (longMonthList.contains(String.valueOf(month_num))) {
			  dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
		  } else if (shortMonthList.contains(String.valueOf(month_num))) {
			  dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
		  } else {
			  if ((year_num % 4 == 0 && year_num % 100 != 0)
					  || year_num % 400 == 0)
				  dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
			  else
				  dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
		  }

		  // Pulls a day past the month's end back to the last day, using the day read before the
		  // adapter was replaced: February 30 becomes index 28 (day 29) in a leap year or index 27
		  // (day 28) otherwise, and the 31st in a 30-day month becomes index 29 (day 30).
		  if ((month_num == 2)) {
			  if (dayNum > 28) {
				  if ((year_num % 4 == 0 && year_num % 100 != 0)
						  || year_num % 400 == 0)
					  dayWheel.setCurrentItem(28);
				  else
					  dayWheel.setCurrentItem(27);
			  }
		  }
		  if ((shortMonthList.contains(String.valueOf(month_num)) && (dayNum == 31))) {
			  dayWheel.setCurrentItem(29);
		  }

	  }
	/**
	 * Each arrow scrolls its wheel one item forward or back with animation; clicks are first
	 * passed to VdsAgent, and a null view is ignored.
	 */
	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		if (view==null){
			return ;
		}
		int id = view.getId();
	Log.d("CustomDateTimePicker","triangle clicked!");
		if (id == R.id.year_up) {
			yearWheel.scrollToItem(yearWheel.getCurrentItem()+1,true);
		} else if (id == R.id.year_down) {
			yearWheel.scrollToItem(yearWheel.getCurrentItem()-1,true);
		} else if (id == R.id.month_up) {
			monthWheel.scrollToItem(monthWheel.getCurrentItem()+1,true);
		} else if (id == R.id.month_down) {
			monthWheel.scrollToItem(monthWheel.getCurrentItem()-1,true);
		} else if (id == R.id.day_up) {
			dayWheel.scrollToItem(dayWheel.getCurrentItem()+1,true);
		} else if (id == R.id.day_down) {
			dayWheel.scrollToItem(dayWheel.getCurrentItem()-1,true);
		} else if (id == R.id.hour_up) {
			hourWheel.scrollToItem(hourWheel.getCurrentItem()+1,true);
		} else if (id == R.id.hour_down) {
			hourWheel.scrollToItem(hourWheel.getCurrentItem()-1,true);
		} else if (id == R.id.mins_up) {
			minuteWheel.scrollToItem(minuteWheel.getCurrentItem()+1,true);
		} else if (id == R.id.mins_down) {
			minuteWheel.scrollToItem(minuteWheel.getCurrentItem()-1,true);
		}
	}
}

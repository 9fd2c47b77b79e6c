/*
 * A full-screen popup for picking a date on three wheels: year, month and day. Wheel indexes are
 * offsets from the first value: year index 0 is 1900, and month and day index 0 are 1. Changing
 * the year or month rebuilds the day adapter, so the day count follows the chosen month. Submit
 * formats the choice as "yyyy-MM-dd", passes it to the listener and dismisses. Cancel, or a tap
 * above the panel, only dismisses.
 */
package com.zxing.view;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalteren.zixun.R;
import com.zxing.view.widget.OnWheelChangedListener;
import com.zxing.view.widget.WheelView;
import com.zxing.view.widget.WheelViewAdapter;

import java.util.Calendar;
import java.util.Locale;

/**
 * 选择生日的弹出窗口: year, month and day wheels; 确定 reports "yyyy-MM-dd" to the listener.
 */
public class SelectBirthday extends PopupWindow {

	public interface SelectBirthdayListener {
		void BirthDay(String birthDay);
	}

	/**
	 * The first year on the wheel. Year index = year - 1900.
	 */
	private static final int MIN_YEAR = 1900;
	private final Context context;
	private final WheelView yearView, monthView, dayView;

	public SelectBirthday(Activity activity, final SelectBirthdayListener listener) {
		super(activity);
		context = activity;
		final View view = LayoutInflater.from(activity).inflate(R.layout.birthday, null);
		final View panel = view.findViewById(R.id.bithday_layout);
		yearView = (WheelView) view.findViewById(R.id.year);
		monthView = (WheelView) view.findViewById(R.id.month);
		dayView = (WheelView) view.findViewById(R.id.day);

		// Years from 1900 up to the current year, inclusive.
		yearView.setViewAdapter(new NumberAdapter(MIN_YEAR, Calendar.getInstance().get(Calendar.YEAR), "年"));
		monthView.setViewAdapter(new NumberAdapter(1, 12, "月"));
		monthView.setCyclic(true);
		dayView.setCyclic(true);
		// Starts on 1990, which is index 90.
		yearView.setCurrentItem(1990 - MIN_YEAR);
		// The day wheel must get an adapter before the first layout, and this call gives it one
		// for January 1990.
		updateDays();
		// 年、月变了, 天数跟着变
		OnWheelChangedListener changed = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Old and new values are ignored. updateDays reads both wheels' current items.
				updateDays();
			}
		};
		yearView.addChangingListener(changed);
		monthView.addChangingListener(changed);

		view.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Months and days are 0-based wheel indexes, so 1 is added. Example: year 90,
				// month 1 and day 27 give "1990-02-28". Locale.US keeps the digits ASCII.
				listener.BirthDay(String.format(Locale.US, "%04d-%02d-%02d", MIN_YEAR + yearView.getCurrentItem(),
						monthView.getCurrentItem() + 1, dayView.getCurrentItem() + 1));
				dismiss();
			}
		});
		view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// 点击窗口外面关闭
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only a tap released above the panel dismisses the popup. Returning true consumes
				// every touch on the dim area.
				if (event.getAction() == MotionEvent.ACTION_UP && event.getY() < panel.getTop()) dismiss();
				return true;
			}
		});
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		// A semi-transparent black fills the whole screen behind the panel.
		setBackgroundDrawable(new ColorDrawable(0x80000000));
	}

	private void updateDays() {
		Calendar c = Calendar.getInstance();
		c.clear();
		// Calendar months are 0-based like the wheel index, so the index is used directly. clear
		// removes the time of day and other leftover fields.
		c.set(MIN_YEAR + yearView.getCurrentItem(), monthView.getCurrentItem(), 1);
		// getActualMaximum accounts for leap years: February 2000 gives 29 and February 1900 gives
		// 28.
		dayView.setViewAdapter(new NumberAdapter(1, c.getActualMaximum(Calendar.DAY_OF_MONTH), "日"));
	}

	// 数字条目, e.g. "1990年"
	private class NumberAdapter implements WheelViewAdapter {
		private final int min, max;
		private final String unit;

		NumberAdapter(int min, int max, String unit) {
			this.min = min;
			this.max = max;
			this.unit = unit;
		}

		@Override
		public int getItemsCount() {
			// Inclusive range: 1 to 12 gives 12 items.
			return max - min + 1;
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// Reuses the cached view when it is a TextView, so scrolling does not create a new
			// view for each row.
			TextView text = cachedView instanceof TextView ? (TextView) cachedView : new TextView(context);
			text.setText((min + index) + unit);
			text.setGravity(Gravity.CENTER);
			text.setTextSize(18);
			text.setTextColor(0xFF333333);
			return text;
		}

		@Override
		public View getEmptyItem(View cachedView, ViewGroup parent) {
			// Returning null leaves no placeholder view for empty slots.
			return null;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
		}
	}
}

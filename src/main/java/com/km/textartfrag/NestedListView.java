/*
 * A ListView that, unless its height is exact, sizes itself to the summed height of its first 99
 * rows plus dividers, so it shows at full height inside a scrolling parent. Under AT_MOST that sum
 * is capped at the given limit. Its touch and scroll callbacks nudge the list by one pixel in
 * opposite directions when the adapter has over 99 items and scrollState equals fling.
 */
package com.km.textartfrag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * NestedListView //agenda : To make list view inside a scroll view
 */
public class NestedListView extends ListView implements View.OnTouchListener,
		AbsListView.OnScrollListener {
	// Keeps state of scrollview
	private int scrollState = -1;

	public NestedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Setting on scroll listener
		setOnScrollListener(this);
		setOnTouchListener(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measuring with the superclass first supplies the width and the height used in the exact
		// case.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
		if (heightMode == View.MeasureSpec.EXACTLY) {
			heightSize = getMeasuredHeight();
		} else {
			// Each counted row is fetched fresh from the adapter and measured with the parent's
			// specs. With three 40px rows and a 1px divider, the height becomes 120 + 3 = 123.
			ListAdapter adapter = getAdapter();
			int actualHeight = 0;

			// Checking for listview scrolling , If listview have more than 99
			// items .
			// limiting the height of list view

			if (adapter != null && !adapter.isEmpty()) {
				int i = 0;
				while (i < adapter.getCount() && i < 99) {
					View listItem = adapter.getView(i, null, this);
					if (listItem instanceof ViewGroup)
						listItem.setLayoutParams(new LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT));
					listItem.measure(widthMeasureSpec, heightMeasureSpec);
					actualHeight += listItem.getMeasuredHeight();
					i++;
				}
				// i ends as the number of rows measured, so one divider height is added per
				// measured row.
				actualHeight += getDividerHeight() * i;

			}
			// With AT_MOST, a taller content keeps the given limit
			if (heightMode != View.MeasureSpec.AT_MOST
					|| actualHeight <= heightSize || actualHeight <= heightSize) {
				heightSize = actualHeight;
			}
		}

		// Width stays as the superclass measured it. Only the height is replaced.
		setMeasuredDimension(getMeasuredWidth(), heightSize);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (getAdapter() != null && getAdapter().getCount() > 99
				&& scrollState == SCROLL_STATE_FLING)
			scrollBy(0, 1);
		// Returning false leaves the touch to normal ListView handling.
		return false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (getAdapter() != null && getAdapter().getCount() > 99
				&& scrollState == SCROLL_STATE_FLING)
			scrollBy(0, -1);

	}
}

/*
 * Measures a ListView to the summed height of its rows whenever the parent does not fix its
 * height, and registers the list as its own scroll and touch listener.
 */
package com.km.textartfragstylishname;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class NestedListView extends ListView implements
        AbsListView.OnScrollListener, View.OnTouchListener {

    public NestedListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOnScrollListener(this);
        setOnTouchListener(this);
    }

    /**
     * Each row is built fresh from the adapter and measured with the list's own specs, and the
     * total adds one divider per measured row. For example, 3 rows of 40 px with 2 px dividers
     * give 3 * 40 + 3 * 2 = 126. An empty or missing adapter gives 0.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            // Wrap the height around at most 99 measured rows plus their dividers
            ListAdapter adapter = getAdapter();
            int newHeight = 0;
            if (adapter != null && !adapter.isEmpty()) {
                int position;
                int rowsHeight = 0;
                for (position = 0; position < adapter.getCount() && position < 99; position++) {
                    View row = adapter.getView(position, null, this);
                    // Rows that are layouts get wrap-content params, so their measured height
                    // follows their content.
                    if (row instanceof ViewGroup) {
                        row.setLayoutParams(new AbsListView.LayoutParams(
                                AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
                    }
                    row.measure(widthMeasureSpec, heightMeasureSpec);
                    rowsHeight += row.getMeasuredHeight();
                }
                newHeight = rowsHeight + getDividerHeight() * position;
            }
            // Under AT_MOST the content height is used only if it fits within the limit, and
            // otherwise the limit stands; under UNSPECIFIED the content height is always used.
            if (heightMode != MeasureSpec.AT_MOST || newHeight <= heightSize) {
                heightSize = newHeight;
            }
        } else {
            // An exact height keeps the value the ListView measured for itself.
            heightSize = getMeasuredHeight();
        }
        setMeasuredDimension(getMeasuredWidth(), heightSize);
    }

    private int scrollState = -1;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // The nudge applies only to lists with more than 99 items.
        if (getAdapter() != null && getAdapter().getCount() > 99) {
            if (scrollState == SCROLL_STATE_FLING) {
                scrollBy(0, -1);
            }
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (getAdapter() != null && getAdapter().getCount() > 99) {
            if (scrollState == SCROLL_STATE_FLING) {
                scrollBy(0, 1);
            }
        }
        // Returning false leaves the touch to ListView's own handling, so scrolling and clicks
        // still work.
        return false;
    }
}

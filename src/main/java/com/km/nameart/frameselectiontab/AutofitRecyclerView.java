/*
 * RecyclerView that installs a two-column GridLayoutManager in every constructor and reads an
 * optional column width from the layout attributes. The width is not used for sizing: in onMeasure
 * it only decides whether the span count is set back to two after the normal measure pass.
 */
package com.km.nameart.frameselectiontab;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AutofitRecyclerView extends RecyclerView
{

	private GridLayoutManager layoutManager;
	/**
	 * -1 means no width was given; getDimensionPixelSize also returns -1 when the attribute is
	 * absent from the layout.
	 */
	private int columnWidth = -1;

	public AutofitRecyclerView(Context context)
	{
		super(context);
		initAttributes(context, null);

	}

	public AutofitRecyclerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initAttributes(context, attrs);
	}

	public AutofitRecyclerView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initAttributes(context, attrs);
	}

	private void initAttributes(Context context, AttributeSet attrs)
	{
		if (attrs != null)
		{
			int[] attrsArray = {
				android.R.attr.columnWidth
			};
			TypedArray array = context.obtainStyledAttributes(attrs, attrsArray);
			columnWidth = array.getDimensionPixelSize(0, -1);
			array.recycle();	
		}

		// Runs for every constructor, with or without attributes, so layoutManager is non-null by
		// the time onMeasure reads it.
		layoutManager = new GridLayoutManager(getContext(), 2);
		setLayoutManager(layoutManager);
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec)
	{
		super.onMeasure(widthSpec, heightSpec);

		// A column width attribute only enables the fixed two-column grid
		if (columnWidth > 0)
		{
			layoutManager.setSpanCount(2);
		}
	}
}

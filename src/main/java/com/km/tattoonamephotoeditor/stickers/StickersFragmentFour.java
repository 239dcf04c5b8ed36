/*
 * Sticker pager page that shows fourthIconIds as plain stickers and passes the tapped index to the
 * host activity. onAttach keeps the activity as the context for building views and casts it to
 * StickerListener. onCreateView then builds the row, and onDetach clears the listener.
 */
package com.km.tattoonamephotoeditor.stickers;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.km.nameart.R;
import com.km.tattoonamephotoeditor.iconids.IconIdArrays;
import com.km.tattoonamephotoeditor.utils.StickerClickListener;

public class StickersFragmentFour extends Fragment implements StickerClickListener
{
	private View rootView;

	private LinearLayout stickersContainer;
	private Activity activity;
	private StickerListener listener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{

		rootView = inflater.inflate(R.layout.fragment_stickers, container, false);

		stickersContainer = (LinearLayout) rootView.findViewById(R.id.linearlayout_stickers);

		// This page always shows plain stickers, whatever the billing state, so taps arrive only
		// through onStickerClick.
		StickerViewBuilder.addFreeStickers(activity, stickersContainer, this,
				IconIdArrays.fourthIconIds);

		return rootView;
	}

	// Drops the reference to the host's listener
	@Override
	public void onDetach()
	{
		super.onDetach();
		listener = null;
	}

	public interface StickerListener
	{
		public void onFourthStickerSelected(int item);

	}

	/**
	 * index is the tapped sticker's position in fourthIconIds.
	 */
	@Override
	public void onStickerClick(int index)
	{

		// This uses the listener cast in onAttach, so a tap is only forwarded while the fragment
		// is attached.
		listener.onFourthStickerSelected(index);
	}

	@Override
	public void onProStickerClick(int index)
	{
	}

	@Override
	public void onAttach(Activity activity)
	{
		if (activity != null)
		{
			this.activity = activity;
		}

		// The host activity must implement StickerListener, or this cast throws
		// ClassCastException.
		listener = (StickerListener) activity;
		super.onAttach(activity);
	}
}

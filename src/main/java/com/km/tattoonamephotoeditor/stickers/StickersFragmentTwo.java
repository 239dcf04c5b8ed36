package com.km.tattoonamephotoeditor.stickers;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.km.inapppurchase.BillingHelper;
import com.km.nameart.R;
import com.km.tattoonamephotoeditor.iconids.IconIdArrays;
import com.km.tattoonamephotoeditor.utils.StickerClickListener;

public class StickersFragmentTwo extends Fragment implements StickerClickListener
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
		
		// When BillingHelper.isPurchased(getContext()) is true, plain stickers are built and taps reach
		// onStickerClick. Otherwise stickers get a pro badge and taps reach onProStickerClick.
		if(BillingHelper.isPurchased(getContext()))
			StickerViewBuilder.addFreeStickers(activity, stickersContainer, this,
				IconIdArrays.secondIconIds);
		else
			StickerViewBuilder.addProStickers(activity, stickersContainer, this,
					IconIdArrays.secondIconIds);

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
		public void onSecondStickerSelected(int item);

		public void onSecondProStickerSelected(int item);

	}

	/**
	 * index is the tapped sticker's position in secondIconIds.
	 */
	@Override
	public void onStickerClick(int index)
	{

		listener.onSecondStickerSelected(index);
	}

	/**
	 * index is the tapped pro sticker's position in secondIconIds.
	 */
	@Override
	public void onProStickerClick(int index)
	{

		listener.onSecondProStickerSelected(index);
	}

	@Override
	public void onAttach(Activity activity)
	{
		if (activity != null)
		{
			this.activity = activity;
		}

		// The host must implement StickerListener, or this cast throws ClassCastException.
		listener = (StickerListener) activity;
		super.onAttach(activity);
	}
}

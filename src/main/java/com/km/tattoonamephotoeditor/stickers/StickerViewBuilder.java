/*
 * Fills a LinearLayout with one square ImageView per drawable resource id in iconIds, replacing
 * anything it already held, and reports taps to a StickerClickListener by the icon's position in
 * the array. addFreeStickers adds the image views directly and calls onStickerClick.
 * addProStickers wraps each image in a FrameLayout with a badge in its top-right corner and calls
 * onProStickerClick instead.
 */
package com.km.tattoonamephotoeditor.stickers;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.km.nameart.R;
import com.km.tattoonamephotoeditor.utils.StickerClickListener;

public class StickerViewBuilder
{

	public static void addFreeStickers(Context ctx, LinearLayout stickersContainer,
			final StickerClickListener listener, final int[] iconIds)
	{

		LinearLayout.LayoutParams stickerImageParams;

		// getDimension returns pixels as a float, so the cast drops any fraction, and the same
		// size is used for width and height.
		int iconSize = (int) ctx.getResources().getDimension(R.dimen.texture_view_size);

		// Clearing first means calling this again on the same container rebuilds the row instead
		// of appending a second copy.
		stickersContainer.removeAllViews();

		for (int i = 0; i < iconIds.length; i++)
		{

			stickerImageParams = new LinearLayout.LayoutParams(iconSize, iconSize);
			final ImageView imageView = new ImageView(ctx);

			stickerImageParams.setMargins(20, 5, 30, 5);
			imageView.setLayoutParams(stickerImageParams);

			imageView.setImageResource(iconIds[i]);

			// The view id is the drawable's resource id, so an id repeated in iconIds gives two
			// views with the same id.
			imageView.setId(iconIds[i]);
			// The tag holds the array position, not the resource id, and that position is what the
			// listener receives.
			imageView.setTag(i);

			imageView.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View view)
				{
					// The tag was set as an int and comes back as an Integer, so tapping the third
					// icon calls onStickerClick(2).
					listener.onStickerClick((Integer) imageView.getTag());

				}
			});

			stickersContainer.addView(imageView);
		}
	}

	/**
	 * This works like addFreeStickers, but taps call onProStickerClick and each icon is wrapped with
	 * a badge.
	 */
	public static void addProStickers(Context ctx, LinearLayout stickersContainer,
			final StickerClickListener listener, final int[] iconIds)
	{

		LinearLayout.LayoutParams stickerImageParams;

		int iconSize = (int) ctx.getResources().getDimension(R.dimen.texture_view_size);

		stickersContainer.removeAllViews();

		for (int i = 0; i < iconIds.length; i++)
		{

			stickerImageParams = new LinearLayout.LayoutParams(iconSize, iconSize);
			final ImageView imageView = new ImageView(ctx);

			stickerImageParams.setMargins(20, 5, 30, 5);
			imageView.setLayoutParams(stickerImageParams);

			imageView.setImageResource(iconIds[i]);

			imageView.setId(iconIds[i]);
			imageView.setTag(i);

			imageView.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View view)
				{

					listener.onProStickerClick((Integer) imageView.getTag());
				}
			});

			// pro badge in the top right corner of the sticker
			int size = (int) ctx.getResources().getDimension(R.dimen.pro_icon_size);
			// The badge is pro_icon_size square and sits 5px in from the top and right edges of
			// the frame.
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, size);
			layoutParams.setMargins(0, 5, 5, 0);
			layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;

			ImageView imgvw = new ImageView(ctx);
			imgvw.setLayoutParams(layoutParams);
			imgvw.setImageResource(R.drawable.ic_pro);

			FrameLayout frameLayout = new FrameLayout(ctx);
			frameLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

			// The sticker is added before the badge, so the badge is drawn over it.
			frameLayout.addView(imageView);
			frameLayout.addView(imgvw);

			stickersContainer.addView(frameLayout);

		}
	}
}

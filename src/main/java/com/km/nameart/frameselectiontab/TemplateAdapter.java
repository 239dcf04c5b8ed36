/*
 * RecyclerView adapter that binds each template to a card showing its preview drawable, plus a pro
 * badge for pro templates when no purchase is recorded. Preview names from the asset JSON are
 * mapped to a slot in AppState.previewImages by two parallel lookups: one gives the drawable to
 * display, the other gives the slot number that is passed to the click listener as index. A click
 * forwards the template, its bound position and that index to the listener supplied by the hosting
 * fragment.
 */
package com.km.nameart.frameselectiontab;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.km.inapppurchase.BillingHelper;
import com.km.nameart.R;
import com.km.nameart.data.AppState;

import java.util.ArrayList;

public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.TemplateViewHolder>
{
	private Context context;
	private ArrayList<Template> templates;
	private OnTemplateClickListener listener;

	public TemplateAdapter(Context context, ArrayList<Template> templates, OnTemplateClickListener listener)
	{
		this.context = context;
		this.templates = templates;
		this.listener = listener;
	}

	@Override
	public TemplateViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = LayoutInflater
			.from(parent.getContext())
			.inflate(R.layout.recycler_view_list_item_card, parent, false);

		return new TemplateViewHolder(view);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public void onBindViewHolder(TemplateViewHolder holder, final int position)
	{
		View cardView = holder.cardView;
		ImageView imageView = (ImageView) cardView.findViewById(R.id.img_preview);
        ImageView proBadge = (ImageView) cardView.findViewById(R.id.img_pro);
		// The list is the category's own list, held by reference from the constructor.
		final Template template = templates.get(position);

         getPreviewDrawable(template.bgPreview);
		imageView.setImageResource(getPreviewDrawable(template.bgPreview));

		// Visibility is set on every branch because recycled card views keep whatever visibility
		// they had last.
		if(!template.pro){
			proBadge.setVisibility(View.GONE);
		}
		else{
			// Purchase state is read at bind time, so cards already on screen change only when
			// they are bound again.
			if(!BillingHelper.isPurchased(context)){
				proBadge.setVisibility(View.VISIBLE);
			}
			else{
				proBadge.setVisibility(View.GONE);
			}
		}

		cardView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// position is the value captured when this card was bound; the index is looked
					// up again from that template's preview name.
					listener.onTemplateClick(template, position, getPreviewIndex(templates.get(position).bgPreview));
				}
			});
	}

    // Maps a preview name to its drawable; unknown names fall back to the first preview
    public int getPreviewDrawable(String preview){
        // Example: regular_preview_3 gives slot 8, so previewImages[8]; matching ignores case, so
        // REGULAR_PREVIEW_3 gives the same. A template with no bg_preview key has a null name
        // here, and calling equalsIgnoreCase on it throws NullPointerException.
        int i=0;
        if (preview.equalsIgnoreCase("love_preview_1")) {
            i = 0;
        } else if (preview.equalsIgnoreCase("love_preview_2")) {
            i = 1;
        } else if (preview.equalsIgnoreCase("love_preview_3")) {
            i = 2;
        } else if (preview.equalsIgnoreCase("love_preview_4")) {
            i = 3;
        } else if (preview.equalsIgnoreCase("love_preview_5")) {
            i = 4;
        } else if (preview.equalsIgnoreCase("love_preview_6")) {
            i = 5;
        } else if (preview.equalsIgnoreCase("regular_preview_1")) {
            i = 6;
        } else if (preview.equalsIgnoreCase("regular_preview_2")) {
            i = 7;
        } else if (preview.equalsIgnoreCase("regular_preview_3")) {
            i = 8;
        } else if (preview.equalsIgnoreCase("regular_preview_4")) {
            i = 9;
        } else if (preview.equalsIgnoreCase("regular_preview_5")) {
            i = 10;
        } else if (preview.equalsIgnoreCase("regular_preview_6")) {
            i = 11;
        } else if (preview.equalsIgnoreCase("regular_preview_7")) {
            i = 12;
        }
        // Slots run from 0 to 12, so previewImages must hold at least 13 entries.
        return AppState.previewImages[i];
    }
    // Maps a preview name to its index; unknown names give 0
    public int getPreviewIndex(String preview){
        // Must keep the same names and order as getPreviewDrawable so the index sent on click
        // matches the drawable shown; for example love_preview_6 gives 5 in both.
        int i=0;
        if (preview.equalsIgnoreCase("love_preview_1")) {
            i = 0;
        } else if (preview.equalsIgnoreCase("love_preview_2")) {
            i = 1;
        } else if (preview.equalsIgnoreCase("love_preview_3")) {
            i = 2;
        } else if (preview.equalsIgnoreCase("love_preview_4")) {
            i = 3;
        } else if (preview.equalsIgnoreCase("love_preview_5")) {
            i = 4;
        } else if (preview.equalsIgnoreCase("love_preview_6")) {
            i = 5;
        } else if (preview.equalsIgnoreCase("regular_preview_1")) {
            i = 6;
        } else if (preview.equalsIgnoreCase("regular_preview_2")) {
            i = 7;
        } else if (preview.equalsIgnoreCase("regular_preview_3")) {
            i = 8;
        } else if (preview.equalsIgnoreCase("regular_preview_4")) {
            i = 9;
        } else if (preview.equalsIgnoreCase("regular_preview_5")) {
            i = 10;
        } else if (preview.equalsIgnoreCase("regular_preview_6")) {
            i = 11;
        } else if (preview.equalsIgnoreCase("regular_preview_7")) {
            i = 12;
        }
        return i;
    }

	@Override
	public int getItemCount()
	{
		// The count follows the shared template list as it stands.
		return templates.size();
	}

	/**
	 * Holds only the inflated card root; its child views are looked up on each bind.
	 */
	public static class TemplateViewHolder extends RecyclerView.ViewHolder
	{
		public final View cardView;

		public TemplateViewHolder(View cardView)
		{
			super(cardView);
			this.cardView = cardView;
		}
	}

	/**
	 * Implemented by the selection activity; index is the preview slot from getPreviewIndex.
	 */
	public interface OnTemplateClickListener
	{
		void onTemplateClick(Template template, int position, int index);
	}
}

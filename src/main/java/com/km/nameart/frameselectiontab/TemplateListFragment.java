/*
 * Fragment that shows one category's templates as a two-column grid. The activity must call
 * setCategory and setListener before the views are created; both are plain fields, not fragment
 * arguments, so they exist only on the instance the activity built.
 */
package com.km.nameart.frameselectiontab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.km.nameart.R;

public class TemplateListFragment extends Fragment
{

	private AutofitRecyclerView recyclerView;
	private Category category;
	TemplateAdapter.OnTemplateClickListener listener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		recyclerView =  (AutofitRecyclerView) inflater.inflate(R.layout.list_fragment_for_stylish_name, container, false);
		return recyclerView;
	}

	public void setCategory(Category category)
	{
		this.category = category;
	}

	public void setListener(TemplateAdapter.OnTemplateClickListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Any missing piece leaves the grid empty; a category whose JSON had no posters key has
		// null templates and lands here.
		if (recyclerView == null || category == null || category.templates == null || recyclerView.getContext() == null)
		{
			return;
		}
		// Replaces the grid manager that AutofitRecyclerView created in its constructor with a new
		// two-column one.
		recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 2));
		recyclerView.setAdapter(new TemplateAdapter(recyclerView.getContext(), category.templates, listener));
	}
}

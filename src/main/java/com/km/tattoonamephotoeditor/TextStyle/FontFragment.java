package com.km.tattoonamephotoeditor.TextStyle;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.km.nameart.R;
import com.km.tattoonamephotoeditor.TextStyle.listeners.ItemClickListener;
import com.km.tattoonamephotoeditor.TextStyle.util.FontListBuilder;

/**
 * Font picker; the position clicked in the list indexes the same array that was filled from
 * R.array.font_path.
 */
public class FontFragment extends Fragment implements ItemClickListener {

    private View rootView;
    private FontChangeListener fontListener;
    private TextToolsFragment host;
private LinearLayout fontContainer;
    private String[] fontNames;

    /**
     * Fixed capacity: font_path must list at most 14 entries, or loadTypefaces throws on the
     * fifteenth.
     */
    private Typeface[] typefaces=new Typeface[14];

    private Activity activity;
    public interface FontChangeListener{
       public void applyTypeface(Typeface face);
    }

    @Override
    public void onAttach(Activity activity) {
        if(activity!=null){
            this.activity=activity;
        }
        super.onAttach(activity);

    }

    //load the typefaces from the font paths
    private void loadTypefaces(){
        // Entries are asset paths; createFromAsset throws if a path is missing from the assets.
        fontNames=getResources().getStringArray(R.array.font_path);

        for (int i = 0; i < fontNames.length; i++) {
            Typeface typeface= Typeface.createFromAsset(activity.getAssets(),fontNames[i]);
            typefaces[i]=typeface;

        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_font_new, container, false);
host=(TextToolsFragment)getParentFragment();
fontListener=host;

        fontContainer=(LinearLayout)rootView.findViewById(R.id.font_container);
        // Typefaces must be loaded before the list is built, because the builder receives this
        // array.
        loadTypefaces();
        FontListBuilder.populateFontList(activity,fontContainer,this,typefaces);
        return rootView;
    }

    @Override
    public void onItemClick(int position) {
        // A position past the last loaded font hits an unfilled slot and passes null on.
        fontListener.applyTypeface(typefaces[position]);
    }
}

/*
 * Supplies the four top-level text tool pages by position: 0 font, 1 style, 2 color and 3 opacity,
 * reusing one instance of each. It remembers alpha, curve angle and spacing, so a page created
 * later gets them as arguments. When a page already exists, updates are pushed straight into it.
 */
package com.km.tattoonamephotoeditor.TextStyle;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class TextStylePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Page count given by the caller, which is the tab count in TextToolsFragment.
     */
    int count;
    private FontFragment fontFragment;
    private ColorFragment colorFragment;
    private StyleFragment styleFragment;
    OpacityFragment opacityFragment;
    int alpha=255;
    float space=0;
    int curveAngle=0;
    public TextStylePagerAdapter(FragmentManager fm, int count) {
        super( fm );
        this.count=count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns, for example, "Page 2" for position 2.
        return "Page " + position;
    }

    @Override
    public Fragment getItem(int i) {
        // Any position outside 0 to 3 returns null.
        switch(i){
            case 0:
                if(fontFragment==null) {
                    fontFragment=new FontFragment();
                }
                return fontFragment;

            case 1:
                if(styleFragment==null){
                    styleFragment = new StyleFragment();
                    // Arguments are set only on first creation. Later changes arrive through
                    // setCurveAngle and setSpace.
                    Bundle args=new Bundle();
                    args.putInt("curveAngle",curveAngle);
                    args.putFloat("space",space);
                    styleFragment.setArguments(args);
                }
                return styleFragment;

            case 2:
                if(colorFragment==null){
                    colorFragment=new ColorFragment();
                }
                return colorFragment;

            case 3:
                if(opacityFragment ==null){
                    opacityFragment=new OpacityFragment();
                    Bundle args=new Bundle();
                    args.putInt("alpha",alpha);
                    opacityFragment.setArguments(args);

                }
                return opacityFragment;
            default:
                return null;
        }


    }

    /**
     * Before the opacity page exists, only the stored value changes. OpacityFragment.setOpacity
     * reads the page's SeekBar, so that page's view must already exist.
     */
    public void setAlpha(int alpha) {
        this.alpha=alpha;
        if(opacityFragment !=null){
            opacityFragment.setOpacity(alpha);
        }

    }

    public void setCurveAngle(int curveAngle) {
        this.curveAngle=curveAngle;
        if(this.styleFragment !=null){
            styleFragment.setCurveAngle(curveAngle);
        }

    }

    public void setSpace(float space) {
        this.space=space;
        if(this.styleFragment !=null){
            styleFragment.setSpace(space);
        }
    }

    /**
     * Ignores the saved state, so pages come back through getItem with the adapter's current
     * values.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }
}

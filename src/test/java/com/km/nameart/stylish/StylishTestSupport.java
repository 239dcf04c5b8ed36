/*
 * Helpers shared by the stylish tests. openPicker builds FrameSelectionScreen and idles the main
 * looper. grid selects a tab and lays its RecyclerView out at a fixed size so view holders exist.
 * tapTemplate clicks one holder and returns the Intent the picker started.
 */
package com.km.nameart.stylish;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.km.nameart.R;
import com.km.nameart.frameselectiontab.FrameSelectionScreen;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Opens the picker as MainActivity does and reaches its grids and templates. */
final class StylishTestSupport {
    private StylishTestSupport() {
    }

    static FrameSelectionScreen openPicker() {
        Context context = RuntimeEnvironment.getApplication();
        FrameSelectionScreen picker = Robolectric.buildActivity(FrameSelectionScreen.class,
                new Intent(context, FrameSelectionScreen.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    /** The grid of the given tab, laid out. */
    static RecyclerView grid(FrameSelectionScreen picker, int page) {
        ViewPager pager = picker.findViewById(R.id.pager);
        // Selecting the page and idling lets the pager create and attach that page's fragment view
        // before it is read.
        pager.setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = (RecyclerView) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter())
                .getItem(page).getView();
        // Raw ints passed as measure specs carry the UNSPECIFIED mode. The layout call then fixes
        // the bounds at 720x1200, so the grid binds holders for the positions that fit.
        grid.measure(720, 1200);
        grid.layout(0, 0, 720, 1200);
        return grid;
    }

    /** Taps the template and returns the Intent the picker started. */
    static Intent tapTemplate(FrameSelectionScreen picker, int page, int position) {
        grid(picker, page).findViewHolderForAdapterPosition(position).itemView.performClick();
        // The next started Intent is consumed from the shadow's queue. Each tap is checked against
        // what that tap alone started.
        return shadowOf(picker).getNextStartedActivity();
    }
}

/*
 * Hosts the emoji picker in a Robolectric activity and checks two things: taps on category grid
 * cells reach the select listener, and they are kept in the recent-emoji list that a second picker
 * then shows as its first page. host builds the activity, attaches the fragment and drains the
 * main looper. tap switches the pager and clicks one grid cell. grid reads the pager adapter's
 * private pages list by reflection. Every host call in a test feeds the same picked list, so picks
 * from both pickers accumulate in order.
 */
package com.km.nameart.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.km.nameart.R;
import com.km.nameart.emoji.data.EmojiItem;
import com.km.nameart.emoji.data.NatureCategory;
import com.km.nameart.emoji.data.PeopleCategory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The emoji picker hosted in an activity, as a caller would host it. */
@RunWith(RobolectricTestRunner.class)
public class EmojiPagerFragmentTest {
    /**
     * Each listener that host installs appends here, so the list holds the picks of both pickers
     * in a test in the order they happened.
     */
    private final List<String> picked = new ArrayList<>();

    /**
     * Runs before each test and again between the two pickers, so the recents the second picker
     * shows cannot come from the object the first picker filled in memory.
     */
    @Before
    public void freshRecents() {
        // The recents are an app-wide singleton; a new process starts without it.
        ReflectionHelpers.setStaticField(RecentEmojis.class, "instance", null);
    }

    private EmojiPagerFragment host() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LinearLayout container = new LinearLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        EmojiPagerFragment fragment = EmojiPagerFragment.newInstance(EmojiPagerFragment.ShowMode.SHOW_ALL,
                EmojiPagerFragment.CategoryPosition.EMOJIS_ABOVE_CATEGORY, 6, 48);
        fragment.setSelectListener(new EmojiGridPage.EmojiPickCallback() {
            @Override
            public void onEmojiPicked(EmojiItem emojiItem) {
                picked.add(emojiItem.emoji);
            }
        });
        // commitNow attaches the fragment synchronously, so getView is non-null on return; idling
        // then runs anything the fragment posted to the main looper before callers look at its
        // views.
        activity.getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();
        ShadowLooper.idleMainLooper();
        return fragment;
    }

    private static void tap(EmojiPagerFragment f, int page, int index) {
        ViewPager pager = f.getView().findViewById(R.id.emojis_pager);
        // Switching without animation and idling lets the pager build the target page before the
        // cell is looked up.
        pager.setCurrentItem(page, false);
        ShadowLooper.idleMainLooper();
        // getChildAt indexes the grid's laid-out children, so index must be a cell the grid has
        // already created.
        grid(pager, page).getChildAt(index).performClick();
    }

    private static GridView grid(ViewPager pager, int page) {
        // The adapter's pages are in pager order, so the list index is the pager position, and
        // each page's rootView is its grid.
        List<EmojiGridPage> pages = ReflectionHelpers.getField(pager.getAdapter(), "pages");
        return (GridView) pages.get(page).rootView;
    }

    @Test
    public void picksReachTheListenerAndTheRecentsThatANewPickerShows() {
        EmojiPagerFragment first = host();
        View recentsTab = first.getView().findViewById(R.id.emojis_tab_0_recents);
        // With no recents yet the recents tab is hidden and the pager opens on page 1, not on the
        // recents page 0.
        assertEquals(View.GONE, recentsTab.getVisibility());
        assertEquals(1, ((ViewPager) first.getView().findViewById(R.id.emojis_pager)).getCurrentItem());

        tap(first, 2, 0);
        tap(first, 3, 1);
        // Page 2, cell 0 gives PeopleCategory.DATA[0], and page 3, cell 1 gives
        // NatureCategory.DATA[1].
        assertEquals(List.of(PeopleCategory.DATA[0].emoji, NatureCategory.DATA[1].emoji), picked);

        freshRecents();
        EmojiPagerFragment second = host();
        assertEquals(View.VISIBLE, second.getView().findViewById(R.id.emojis_tab_0_recents).getVisibility());
        ViewPager pager = second.getView().findViewById(R.id.emojis_pager);
        // Recents list the newest pick first: the Nature pick is item 0, so tapping cell 1 below
        // returns the earlier People pick.
        GridView recents = grid(pager, 0);
        assertEquals(2, recents.getAdapter().getCount());
        assertEquals(NatureCategory.DATA[1].emoji, ((EmojiItem) recents.getAdapter().getItem(0)).emoji);

        tap(second, 0, 1);
        assertEquals(PeopleCategory.DATA[0].emoji, picked.get(2));
        // The recents tap reaches the listener as the third pick, yet the stored count stays at
        // the two first picks.
        assertTrue("a pick from the recents is not stored again", RecentEmojis.getInstance(pager.getContext()).size() == 2);
    }
}

/*
 * Hosts the emoji picker: a ViewPager of emoji grid pages with a row of category tabs, where the
 * tab at index i shows page i and page 0 is the recently used list. newInstance stores the mode,
 * layout position and column sizes in static fields. onCreateView reads them to inflate a layout
 * and run setupViews, which builds the pages, wires the tabs and restores the last page saved in
 * RecentEmojis. Page changes move the tab highlight and save the page index. Each pick from a
 * category page is forwarded to selectListener and recorded on the recents page so it appears
 * there later.
 */
package com.km.nameart.emoji;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.km.nameart.R;
import com.km.nameart.emoji.data.CarsCategory;
import com.km.nameart.emoji.data.EmojiItem;
import com.km.nameart.emoji.data.NatureCategory;
import com.km.nameart.emoji.data.ObjectsCategory;
import com.km.nameart.emoji.data.PeopleCategory;
import com.km.nameart.emoji.data.PunctuationCategory;
import com.km.nameart.emoji.data.StickerCategory;
import com.km.nameart.emoji.data.SymbolsCategory;

import java.util.Arrays;
import java.util.List;

public class EmojiPagerFragment extends Fragment implements EmojiSelectListener, ViewPager.OnPageChangeListener {

    /**
     * These fields are static and shared by every instance, so newInstance must run before
     * onCreateView, because the layout choice and page setup read them.
     */
    private static ShowMode showMode;
    private static boolean stickerMode;
    private static CategoryPosition categoryPosition;
    /**
     * Column count and width handed to every page's grid; both stay 0 until newInstance sets them.
     */
    private static int columnCount = 0;
    private static int columnWidth = 0;

    /**
     * Receives every picked emoji from any page, including the recents page; when it is null,
     * picks are only recorded in recents.
     */
    public EmojiGridPage.EmojiPickCallback selectListener;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private View rootView;

    /**
     * Shared RecentEmojis instance, fetched in onCreateView; it supplies the recents count and the
     * last page index used to restore the pager.
     */
    private RecentEmojis recents;
    private View[] tabViews;
    /**
     * Index of the highlighted tab; it stays -1 until the first onPageSelected, which is why that
     * method bounds-checks before clearing it.
     */
    private int selectedTab = -1;

    private void setupViews() {
        viewPager = rootView.findViewById(R.id.emojis_pager);
        viewPager.setOnPageChangeListener(this);

        // The page order must match the tabViews order below, since a tab's array index is the
        // page it selects. In sticker mode the sticker grid sits at 1 and every category shifts up
        // by one, giving eight pages instead of seven.
        if (stickerMode) {
            pagerAdapter = new EmojiPagerAdapter(Arrays.asList(
                    new RecentEmojiPage(getActivity(), null, null, EmojiPagerFragment.this,
                            columnCount, columnWidth, 10, Color.parseColor("#000000")),// 0
                    new EmojiGridPage(getContext(), StickerCategory.DATA, EmojiPagerFragment.this, EmojiPagerFragment.this,
                            columnCount, columnWidth, 10, Color.parseColor("#000000")),// 1
                    new EmojiGridPage(getContext(), PeopleCategory.DATA, EmojiPagerFragment.this, EmojiPagerFragment.this,
                            columnCount, columnWidth, 10, Color.parseColor("#000000")), // 2
                    new EmojiGridPage(getContext(), NatureCategory.DATA, EmojiPagerFragment.this, EmojiPagerFragment.this,
                            columnCount, columnWidth, 10, Color.parseColor("#000000")), // 3
                    new EmojiGridPage(getContext(), ObjectsCategory.DATA, EmojiPagerFragment.this, EmojiPagerFragment.this,
                            columnCount, columnWidth, 10, Color.parseColor("#000000")), // 4
                    new EmojiGridPage(getContext(), CarsCategory.DATA, EmojiPagerFragment.this, EmojiPagerFragment.this,
                            columnCount, columnWidth, 10, Color.parseColor("#000000")), // 5
                    new EmojiGridPage(getContext(), SymbolsCategory.DATA, EmojiPagerFragment.this, EmojiPagerFragment.this,
                            columnCount, columnWidth, 10, Color.parseColor("#000000")), // 6
                    new EmojiGridPage(getContext(), PunctuationCategory.DATA, EmojiPagerFragment.this, EmojiPagerFragment.this,
                            columnCount, columnWidth, 10, Color.parseColor("#000000")) // 7
            ));
        } else {
            pagerAdapter = new EmojiPagerAdapter(Arrays.asList(
                    new RecentEmojiPage(getActivity(), null, null, EmojiPagerFragment.this,
                            columnCount, columnWidth, 10, Color.parseColor("#a8a8a8")),// 0
                    new EmojiGridPage(getContext(), PeopleCategory.DATA, EmojiPagerFragment.this, EmojiPagerFragment.this,
                            columnCount, columnWidth, 10, Color.parseColor("#a8a8a8")), // 1
                    new EmojiGridPage(getContext(), NatureCategory.DATA, EmojiPagerFragment.this, EmojiPagerFragment.this,
                            columnCount, columnWidth, 10, Color.parseColor("#a8a8a8")), // 2
                    new EmojiGridPage(getContext(), ObjectsCategory.DATA, EmojiPagerFragment.this, EmojiPagerFragment.this,
                            columnCount, columnWidth, 10, Color.parseColor("#a8a8a8")), // 3
                    new EmojiGridPage(getContext(), CarsCategory.DATA, EmojiPagerFragment.this, EmojiPagerFragment.this,
                            columnCount, columnWidth, 10, Color.parseColor("#a8a8a8")), // 4
                    new EmojiGridPage(getContext(), SymbolsCategory.DATA, EmojiPagerFragment.this, EmojiPagerFragment.this,
                            columnCount, columnWidth, 10, Color.parseColor("#a8a8a8")), // 5
                    new EmojiGridPage(getContext(), PunctuationCategory.DATA, EmojiPagerFragment.this, EmojiPagerFragment.this,
                            columnCount, columnWidth, 10, Color.parseColor("#a8a8a8")) // 6
            ));
        }
        viewPager.setAdapter(pagerAdapter);
        if (stickerMode) {
            // Tab slots mirror the page list one to one, and tabViews.length also bounds the
            // highlight logic in onPageSelected.
            tabViews = new View[8];
            tabViews[0] = rootView.findViewById(R.id.emojis_tab_0_recents);
            tabViews[1] = rootView.findViewById(R.id.emojis_tab_0_sticker);
            tabViews[2] = rootView.findViewById(R.id.emojis_tab_1_people);
            tabViews[3] = rootView.findViewById(R.id.emojis_tab_2_nature);
            tabViews[4] = rootView.findViewById(R.id.emojis_tab_3_objects);
            tabViews[5] = rootView.findViewById(R.id.emojis_tab_4_cars);
            tabViews[6] = rootView.findViewById(R.id.emojis_tab_5_punctuation);
            tabViews[7] = rootView.findViewById(R.id.emojis_tab_6_punctuation);

            //if recents are there otherwise show first tab
            if (recents.size() > 0) {
                tabViews[0].setVisibility(View.VISIBLE);
            } else {
                tabViews[0].setVisibility(View.GONE);
            }
        } else {
            tabViews = new View[7];
            tabViews[0] = rootView.findViewById(R.id.emojis_tab_0_recents);
            tabViews[1] = rootView.findViewById(R.id.emojis_tab_1_people);
            tabViews[2] = rootView.findViewById(R.id.emojis_tab_2_nature);
            tabViews[3] = rootView.findViewById(R.id.emojis_tab_3_objects);
            tabViews[4] = rootView.findViewById(R.id.emojis_tab_4_cars);
            tabViews[5] = rootView.findViewById(R.id.emojis_tab_5_punctuation);
            tabViews[6] = rootView.findViewById(R.id.emojis_tab_6_punctuation);
            //if recents are there otherwise show first tab
            if (recents.size() > 0) {
                tabViews[0].setVisibility(View.VISIBLE);
            } else {
                tabViews[0].setVisibility(View.GONE);
            }
            // this is to set highlight on people emoji tab
            tabViews[1].setSelected(true);
        }

        // Each listener captures its own position, so a tab always moves the pager to its matching
        // page.
        for (int i = 0; i < tabViews.length; i++) {
            final int position = i;
            tabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In SHOW_ONLY_CATEGORY a tab acts as a toggle. Tapping the tab of the page
                    // already shown hides the pager, and tapping any tab while the pager is hidden
                    // shows it again; in every case the pager then moves to the tapped page.
                    if (showMode == ShowMode.SHOW_ONLY_CATEGORY) {
                        int pagerVisibility = viewPager.getVisibility();
                        if (pagerVisibility == View.VISIBLE && position == viewPager.getCurrentItem()) {
                            if (selectedTab != -1)
                                tabViews[selectedTab].setSelected(false);
                            if (stickerMode) {
                                // Sticker mode animates the pager away; slideOutView sets GONE
                                // only when the animation ends.
                                slideOutView(viewPager);
                            } else {
                                viewPager.setVisibility(View.GONE);
                            }
                        } else if (pagerVisibility == View.GONE) {
                            if (viewPager.getVisibility() != View.VISIBLE) {
                                viewPager.setVisibility(View.VISIBLE);
                                if (stickerMode) {
                                    slideInView(viewPager);
                                }
                            }
                            // Re-highlights the tab of the page that was showing before the pager
                            // was hidden, since hiding cleared it; if the tapped tab differs,
                            // onPageSelected then moves the highlight.
                            tabViews[viewPager.getCurrentItem()].setSelected(true);
                        }
                    }
                    viewPager.setCurrentItem(position);
                }
            });
        }
        // Restores the page saved by onPageSelected. For example, a saved page of 0 with an empty
        // store leaves nothing to show, so the recents tab is hidden and page 1 is used instead.
        int index = recents.getLastPage();

        if (index == 0 && recents.size() == 0) {
            tabViews[0].setVisibility(View.GONE);
            //this will be called when it is called first time
            index = 1;
        }
        // Only SHOW_ALL moves the pager here. For index 0 the pager already sits on page 0 after
        // setAdapter, so onPageSelected is called directly to highlight the recents tab and save
        // the page.
        if (showMode == ShowMode.SHOW_ALL) {
            if (index == 0) {
                tabViews[0].setVisibility(View.VISIBLE);
                onPageSelected(index);
            } else {
                // Passing false skips the scroll animation, so the restored page appears at once.
                viewPager.setCurrentItem(index, false);
            }
        }
    }

    /**
     * Also sets stickerMode to true, so fragments built here use the sticker layouts and eight
     * pages. Because the values are static, a later call changes them for any instance that builds
     * its views afterwards.
     */
    public static EmojiPagerFragment newInstance(ShowMode showMode, CategoryPosition categoryPos, int colCount, int colWidth) {
        EmojiPagerFragment.showMode = showMode;
        EmojiPagerFragment.categoryPosition = categoryPos;
        EmojiPagerFragment.columnCount = colCount;
        EmojiPagerFragment.columnWidth = colWidth;
        EmojiPagerFragment.stickerMode = true;
        return new EmojiPagerFragment();
    }

    /**
     * Plays slide_down and hides the view only in onAnimationEnd, so it stays visible while it
     * slides; clearAnimation first stops any slide still running on the view.
     */
    private void slideOutView(final View v) {

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_down);
        v.clearAnimation();
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        v.startAnimation(animation);
    }

    /**
     * Plays slide_up on a view the caller has already made VISIBLE; unlike slideOutView, it
     * changes no visibility.
     */
    private void slideInView(final View v) {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up);
        v.clearAnimation();
        v.startAnimation(animation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // categoryPosition decides whether the emojis sit above or below the tab row, and
        // stickerMode picks the sticker variant of either layout. rootView must be inflated here
        // because setupViews looks up every view in it.
        if (categoryPosition == CategoryPosition.EMOJIS_ABOVE_CATEGORY) {
            if (stickerMode)
                rootView = inflater.inflate(R.layout.emoji_sticker_fragment_emojis_above_category, container, false);
            else
                rootView = inflater.inflate(R.layout.emoji_fragment_emojis_above_category, container, false);
        } else if (categoryPosition == CategoryPosition.EMOJIS_BELOW_CATEGORY) {
            if (stickerMode)
                rootView = inflater.inflate(R.layout.emoji_sticker_fragment_emojis_below_category, container, false);
            else
                rootView = inflater.inflate(R.layout.emoji_fragment_emojis_below_category, container, false);
        }
        // recents must be set before setupViews, which reads its size and last page.
        recents = RecentEmojis.getInstance(getContext());
        setupViews();
        if (showMode == ShowMode.SHOW_ONLY_CATEGORY) {
            viewPager.setVisibility(View.GONE);
        }
        // Whatever setupViews restored, creation ends on page 1 with its tab highlighted and the
        // pager visible, in either ShowMode.
        tabViews[1].setSelected(true);
        viewPager.setCurrentItem(1);
        viewPager.setVisibility(View.VISIBLE);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void setSelectListener(EmojiGridPage.EmojiPickCallback listener) {
        selectListener = listener;
    }

    /**
     * viewPager is null until onCreateView has run, so calling this earlier does nothing.
     */
    public void hidePager() {
        if (viewPager != null)
            viewPager.setVisibility(View.GONE);
    }

    /**
     * Shows the recents tab again after it was hidden for an empty store, and notifies the adapter
     * so the pager refreshes; if the tab is already visible, nothing changes.
     */
    public void restoreRecentTab() {
        if (tabViews[0].getVisibility() == View.GONE) {
            tabViews[0].setVisibility(View.VISIBLE);
            pagerAdapter.notifyDataSetChanged();
        }
        if (stickerMode) {
            if (tabViews[0].getVisibility() == View.GONE) {
                tabViews[0].setVisibility(View.VISIBLE);
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Called by every category page after a pick. Both page lists put a RecentEmojiPage at index
     * 0, so getRecentPage finds it, and the emoji is added to the recents store and grid.
     */
    @Override
    public void onEmojiSelected(Context context, EmojiItem emoji) {
        ((EmojiPagerAdapter) viewPager.getAdapter()).getRecentPage().onEmojiSelected(context, emoji);
    }

    @Override
    public void onPageSelected(int position) {
        // Ignoring a repeat of the current tab keeps the highlight from being cleared and set
        // again and avoids saving the same page twice.
        if (selectedTab == position) {
            return;
        }
        // Only indexes that have a tab are handled, 0 to 7 in sticker mode and 0 to 6 otherwise;
        // any other position changes nothing.
        if (stickerMode) {
            switch (position) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    // selectedTab is -1 before the first selection, so the range check skips
                    // clearing a highlight that does not exist.
                    if (selectedTab >= 0 && selectedTab < tabViews.length) {
                        tabViews[selectedTab].setSelected(false);
                    }
                    tabViews[position].setSelected(true);
                    selectedTab = position;
                    // Saved so setupViews can restore this page the next time the views are built.
                    recents.setLastPage(position);
                    break;
            }
        } else {
            switch (position) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    if (selectedTab >= 0 && selectedTab < tabViews.length) {
                        tabViews[selectedTab].setSelected(false);
                    }
                    tabViews[position].setSelected(true);
                    selectedTab = position;
                    recents.setLastPage(position);
                    break;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Serves prebuilt pages: each EmojiGridPage already holds its inflated view, so the adapter
     * only attaches and detaches those views and never inflates.
     */
    public class EmojiPagerAdapter extends PagerAdapter {
        private List<EmojiGridPage> pages;

        public EmojiPagerAdapter(List<EmojiGridPage> pages) {
            this.pages = pages;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page's view itself is returned as the key, which is why isViewFromObject
            // compares by identity.
            View v = pages.get(position).rootView;
            container.addView(v, 0);
            return v;
        }

        /**
         * Returns the first RecentEmojiPage in the list, or null when there is none.
         */
        public RecentEmojiPage getRecentPage() {
            for (EmojiGridPage page : pages) {
                if (page instanceof RecentEmojiPage) {
                    return (RecentEmojiPage) page;
                }
            }
            return null;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return object == view;
        }
    }

    /**
     * Chooses whether onCreateView inflates the layout with the emojis above or below the tab row.
     */
    public enum CategoryPosition {
        EMOJIS_ABOVE_CATEGORY,
        EMOJIS_BELOW_CATEGORY,
    }

    /**
     * SHOW_ONLY_CATEGORY lets tabs toggle the pager in and out; SHOW_ALL restores the last viewed
     * page when the views are set up.
     */
    public enum ShowMode {
        SHOW_ONLY_CATEGORY,
        SHOW_ALL,
    }

}

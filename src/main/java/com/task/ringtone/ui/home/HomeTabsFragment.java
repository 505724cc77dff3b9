/*
 * Shows three tabs, FEATURED, POPULAR and CATEGORY, above a ViewPager whose adapter builds
 * HomeFragment, PopularFragment and CategoryFragment for positions 0 to 2. Tabs and pager are
 * linked both ways: a page-change listener moves the tab indicator on swipe, and the tab-selected
 * listener moves the pager on tap. The pager uses the child fragment manager, so the page
 * fragments belong to this fragment.
 */
package com.task.ringtone.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.myringtone.ringtone.best.music.ringtone2021.R;
import com.task.ringtone.model.Ringtone;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public final class HomeTabsFragment extends Fragment {
    private View rootView;

    private Boolean loaded = false;

    private boolean enabled = true;

    private Integer page = 0, lastIndex = -1;

    private List<Ringtone> ringtones = new ArrayList<>();

    private List<Object> featuredItems = new ArrayList<>();

    @Override
    public final View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_with_tab, container, false);

        TabLayout tabLayout = rootView.findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("FEATURED"));
        tabLayout.addTab(tabLayout.newTab().setText("POPULAR"));
        tabLayout.addTab(tabLayout.newTab().setText("CATEGORY"));
        tabLayout.setTabGravity(0);

        final ViewPager pager = rootView.findViewById(R.id.pager);

        // The page count is the tab count, so the tabs and the cases in getItem must match; a
        // fourth tab with no case would make getItem return null.
        final TabsPagerAdapter adapter = new TabsPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());

        pager.setAdapter(adapter);

        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                // A tap moves the pager; swipes update the tabs through the page-change listener
                // added above.
                pager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(final TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(final TabLayout.Tab tab) {
            }
        });

        return rootView;
    }

    @Override
    public final void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            if (!loaded) {
            }
        }
    }

    /**
     * A pager adapter that returns the fragment for each tab.
     */
    public final class TabsPagerAdapter extends FragmentPagerAdapter {
        /**
         * Number of pages, taken from the tab layout when the adapter is built.
         */
        int tabCount;

        public TabsPagerAdapter(final FragmentManager fm, final int tabCount) {
            super(fm);
            this.tabCount = tabCount;
        }

        @Override
        public Fragment getItem(final int index) {
            // FragmentPagerAdapter calls this only when it holds no fragment for that position. An
            // existing fragment is reattached rather than rebuilt, so HomeFragment's dataLoaded
            // flag stays set when its view is recreated.
            switch (index) {
                case 0:
                    return new HomeFragment();
                case 1:
                    return new PopularFragment();
                case 2:
                    return new CategoryFragment();
                // Positions past 2 return null, so getCount must not go above three.
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return tabCount;
        }
    }
}

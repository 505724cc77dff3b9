package com.task.ringtone.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.h;
import androidx.fragment.app.n;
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
        // Tab order must match the getItem cases: 0 featured, 1 popular, 2 category.
        tabLayout.a(tabLayout.a().a("FEATURED"));
        tabLayout.a(tabLayout.a().a("POPULAR"));
        tabLayout.a(tabLayout.a().a("CATEGORY"));
        tabLayout.setTabGravity(0);

        final ViewPager pager = rootView.findViewById(R.id.pager);

        // The tab count becomes getCount, so it must stay at or below the three fragments that
        // getItem can return.
        final TabsPagerAdapter adapter = new TabsPagerAdapter(m(), tabLayout.getTabCount());

        pager.setAdapter(adapter);

        pager.a(new TabLayout.g(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.c_2() {
            @Override
            public void a(final TabLayout.f tab) {
                pager.setCurrentItem(tab.e);
            }
        });

        return rootView;
    }

    @Override
    public final void b(final boolean isVisibleToUser) {
        super.b(isVisibleToUser);
        if(isVisibleToUser){
            if (!loaded) {
            }
        }
    }

    /**
     * A pager adapter that returns the fragment for each tab.
     */
    public final class TabsPagerAdapter extends n {
        /**
         * Fixed when the adapter is built. Tabs added later do not change the page count.
         */
        int tabCount;

        public TabsPagerAdapter(final h fm, final int startIndex) {
            super(fm);
            tabCount = startIndex;
        }

        /**
         * A new fragment is created for each requested index. Indices beyond 2 yield null, which
         * the count above keeps out of range.
         */
        @Override
        public Fragment getItem(final int index) {
            switch (index) {
                case 0:
                    return new HomeFragment();
                case 1:
                    return new PopularFragment();
                case 2:
                    return new CategoryFragment();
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

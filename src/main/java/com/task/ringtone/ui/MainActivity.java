/*
 * onCreate builds a two-page pager and binds the tab strip to it; the tab labels come from the
 * adapter's page titles. The options menu is built afterwards, and its search view sends each
 * submitted query to SearchActivity under the "query" extra. Tags in CategoryAdapter send their
 * searches under the same key.
 */
package com.task.ringtone.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.myringtone.ringtone.best.music.ringtone2021.R;
import com.task.ringtone.ui.home.FavoritesFragment;
import com.task.ringtone.ui.home.HomeTabsFragment;

/**
 * The main screen: the home tabs and the favorites as pages of a pager, with tabs to switch between them,
 * and a search entry in the action bar that opens SearchActivity with the typed text.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewPager viewPager = findViewById(R.id.view_pager_main);
        // Pages are created by the adapter on demand and kept by the support fragment manager.
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        TabLayout tabLayout = findViewById(R.id.tab_layout_main);
        // Creates one tab per page from getPageTitle and keeps tab selection and pager position in
        // step both ways.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // menu_main's action_search item must carry a SearchView as its action view, or this cast
        // fails.
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchQueryListener());
        return true;
    }

    final class SearchQueryListener implements SearchView.OnQueryTextListener {

        @Override
        public boolean onQueryTextSubmit(String query) {
            Intent intent = new Intent(MainActivity.this, SearchActivity.class);
            intent.putExtra("query", query);
            startActivity(intent);
            // Returning true marks the submit as handled, so the SearchView takes no default
            // action of its own.
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Typing alone does nothing; only a submit searches.
            return false;
        }
    }

    /**
     * A FragmentPagerAdapter, so that each page's setUserVisibleHint tells it when it is shown.
     */
    final class MainPagerAdapter extends FragmentPagerAdapter {

        MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when the manager holds no fragment for the
            // position yet, so each page is built once and then reused. Any position other than 0
            // is favorites.
            return position == 0 ? new HomeTabsFragment() : new FavoritesFragment();
        }

        @Override
        public int getCount() {
            // Fixed at two pages, matching the two cases in getItem and getPageTitle.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(position == 0 ? R.string.home : R.string.favorites);
        }
    }
}

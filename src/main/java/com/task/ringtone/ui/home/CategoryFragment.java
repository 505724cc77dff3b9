/*
 * Shows a one-column list built from two chained network requests: tags first, then categories (or
 * sections when sectionsFirst is true). CategoryAdapter is given the sections and names lists, and
 * the callbacks fill those lists in place and call notifyDataSetChanged after each change. reload
 * is reached from onCreateView, swipe-to-refresh and the retry button. It clears the lists and
 * starts the tags request, and a successful TagsCallback starts the second request. Each path that
 * ends the chain turns the refresh indicator off and shows one of the list, the empty image or the
 * error layout.
 */
package com.task.ringtone.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import b.d;
import b.l;

import com.myringtone.ringtone.best.music.ringtone2021.R;
import com.task.ringtone.adapter.CategoryAdapter;
import com.task.ringtone.api.ApiClient;
import com.task.ringtone.api.ApiService;
import com.task.ringtone.model.Category;
import com.task.ringtone.model.NameModel;
import com.task.ringtone.model.Section;

import java.util.ArrayList;
import java.util.List;

public final class CategoryFragment extends Fragment {

    private View rootView;
    private RelativeLayout categoryLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private RelativeLayout loadMoreLayout;
    private LinearLayout errorLayout;
    private GridLayoutManager layoutManager;
    private ImageView emptyImageView;
    private Button retryButton;

    private CategoryAdapter adapter;
    private List<Category> categories = new ArrayList<Category>();
    /**
     * Rows for the adapter in display order: an optional tag row with orderType 2, then one entry
     * per category or section from the second request.
     */
    private List<Section> sections = new ArrayList<>();

    private boolean dataLoaded;
    /**
     * Chooses the second request in TagsCallback; it is set false here and not reassigned in this
     * class, so listCategories is the request made.
     */
    private Boolean sectionsFirst = false;
    /**
     * Tag names shown by the tag row; filled by TagsCallback and given to the adapter together
     * with sections.
     */
    private List<NameModel> names = new ArrayList<>();

    /**
     * Both lists are cleared before the request so a refresh does not append to the previous
     * results, and notifyDataSetChanged follows at once so the adapter stops drawing rows for
     * removed items.
     */
    private void loadTags() {

        names.clear();
        sections.clear();
        adapter.notifyDataSetChanged();
        recyclerView.setVisibility(View.VISIBLE);
        emptyImageView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);

        swipeRefreshLayout.setRefreshing(true);
        ApiClient.getClient().a(ApiService.class).listTags().a(new TagsCallback());
    }

    /**
     * Shared entry point for the first load, swipe refresh and retry; loadTags uses the views
     * without null checks, so callers need onCreateView to have bound them first.
     */
    private void reload() {

        sections.clear();
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        if (emptyImageView != null) {
            emptyImageView.setVisibility(View.GONE);
        }
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
        loadTags();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        rootView = layoutInflater.inflate(R.layout.fragment_categories, viewGroup, false);
        categoryLayout = rootView.findViewById(R.id.relative_layout_categories_fragment);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refreshl_categories_fragment);
        emptyImageView = rootView.findViewById(R.id.image_view_empty);
        recyclerView = rootView.findViewById(R.id.recycle_view_categories_fragment);
        loadMoreLayout = rootView.findViewById(R.id.relative_layout_load_more);
        errorLayout = rootView.findViewById(R.id.linear_layout_page_error);
        retryButton = rootView.findViewById(R.id.button_try_again);

        // With a span count of 1 the grid places one item per row.
        layoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 1);
        // The adapter receives the sections and names fields; later code clears and refills these
        // same lists instead of assigning new ones.
        adapter = new CategoryAdapter(sections, names, getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        swipeRefreshLayout.setOnRefreshListener(new CategoryFragment.RefreshListener());
        retryButton.setOnClickListener(new CategoryFragment.RetryClickListener());
        // Starts the first load as soon as the view exists, so the list fills without any user
        // action.
        reload();
        return rootView;
    }

    final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            reload();
        }
    }

    final class RetryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            reload();
        }
    }

    /**
     * Handles the categories reply: each Category becomes a Section with orderType 3, appended
     * after any tag row TagsCallback already put in sections.
     */
    final class CategoriesCallback implements d<List<Category>> {

        @Override
        public void a(l<List<Category>> response) {
            // response.b_4 is read only when response.a.c() is true; otherwise the error layout
            // replaces the list.
            if (response.a.c()) {
                if (response.b_4.size() != 0) {
                    for (int i = 0; i < response.b_4.size(); i ++) {
                        Section section = new Section();
                        section.id = response.b_4.get(i).id;
                        section.title = response.b_4.get(i).title;
                        // The category's subTitle is stored in the section's type field.
                        section.type = response.b_4.get(i).subTitle;
                        section.image = response.b_4.get(i).image;
                        section.orderType = 3;
                        sections.add(section);
                    }
                    adapter.notifyDataSetChanged();
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyImageView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyImageView.setVisibility(View.VISIBLE);
                }
                errorLayout.setVisibility(View.GONE);
                dataLoaded = true;
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyImageView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }
            // Runs on both branches, so the spinner started in loadTags stops when the chain ends
            // here.
            swipeRefreshLayout.setRefreshing(false);
        }

        @Override
        public void a(Throwable t) {
            recyclerView.setVisibility(View.GONE);
            emptyImageView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Same handling as CategoriesCallback, except the reply already holds Section objects, which
     * are appended unchanged with whatever orderType they carry.
     */
    final class SectionsCallback implements d<List<Section>> {

        @Override
        public void a(l<List<Section>> response) {
            if (response.a.c()) {
                if (response.b_4.size() != 0) {
                    for (int i = 0; i < response.b_4.size(); i ++) {
                        sections.add(response.b_4.get(i));
                    }
                    adapter.notifyDataSetChanged();
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyImageView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyImageView.setVisibility(View.VISIBLE);
                }
                errorLayout.setVisibility(View.GONE);
                dataLoaded = true;
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyImageView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }
            swipeRefreshLayout.setRefreshing(false);
        }

        @Override
        public void a(Throwable t) {
            recyclerView.setVisibility(View.GONE);
            emptyImageView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * First step of the chain: on success it adds the names, adds one placeholder Section with
     * orderType 2 for the tag row if there are any names, and starts the second request; on
     * failure the chain stops here.
     */
    final class TagsCallback implements d<List<NameModel>> {

        @Override
        public void a(l<List<NameModel>> response) {
            // Called before the reply is inspected, so it runs for both successful and
            // unsuccessful replies, but not on the a(Throwable) path.
            ApiClient.checkFormatted(getActivity());
            if (response.a.c()) {
                if (response.b_4.size() != 0) {
                    for (int i = 0; i < response.b_4.size(); i ++) {
                        names.add(response.b_4.get(i));
                    }
                    // Worked example: 5 tags and then 3 categories give names of size 5 and
                    // sections of [tag row, c1, c2, c3], four rows in the list. With zero tags no
                    // tag row is added, but the second request still runs.
                    Section section = new Section();
                    section.orderType = 2;
                    sections.add(section);
                }
                // The spinner is left running here because the second request is still pending,
                // and its callback stops it.
                adapter.notifyDataSetChanged();
                if (sectionsFirst) {
                    ApiClient.getClient().a(ApiService.class).listSections().a(new SectionsCallback());
                } else {
                    ApiClient.getClient().a(ApiService.class).listCategories().a(new CategoriesCallback());
                }
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyImageView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(false);
            }
        }

        /**
         * A thrown failure ends the chain before the second request, so neither list gains rows.
         */
        @Override
        public void a(Throwable t) {
            recyclerView.setVisibility(View.GONE);
            emptyImageView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}

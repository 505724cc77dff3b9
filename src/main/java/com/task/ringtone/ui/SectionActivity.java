/*
 * Lists the categories of one section, whose id, title and image arrive as intent extras, in a
 * single-column list backed by CategoryAdapter. loadSection empties the list, starts the spinner
 * and requests ApiService.listCategoriesOfSection. SectionLoadCallback then appends the results to
 * the shared items list and chooses whether to show the list, the empty image or the error view.
 * Pull-to-refresh and the retry button both just call loadSection again, so every reload starts
 * from an empty list.
 */
package com.task.ringtone.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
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

import java.util.ArrayList;
import java.util.List;

public class SectionActivity extends AppCompatActivity {

    /**
     * Becomes true after any response for which response.a.c() was true, even one that carried no
     * categories.
     */
    private boolean sectionLoaded;

    /**
     * Shared by reference with CategoryAdapter; cleared and refilled on every load.
     */
    private List<Category> items = new ArrayList<>();

    private int sectionId;

    private CategoryAdapter adapter;

    private GridLayoutManager layoutManager;

    private String title;

    private String sectionImage;

    private RecyclerView itemsList;

    private LinearLayout errorLayout;

    private Button retryButton;

    private ImageView emptyImage;

    private SwipeRefreshLayout refreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_section);

        // Precondition: the intent must carry extras, which should hold "id", "title" and "image".
        // A missing id reads as 0, the Bundle.getInt default.
        Bundle bundle = getIntent().getExtras();

        sectionId = bundle.getInt("id");
        title = bundle.getString("title");
        sectionImage = bundle.getString("image");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        getSupportActionBar().setTitle(title);

        refreshLayout = findViewById(R.id.swipe_refreshl_section_activity);
        emptyImage = findViewById(R.id.image_view_empty);
        itemsList = findViewById(R.id.recycle_view_section_activity);
        errorLayout = findViewById(R.id.linear_layout_page_error);
        retryButton = findViewById(R.id.button_try_again);

        // Always a single column; the tablet flag is not consulted here.
        layoutManager = new GridLayoutManager(getApplicationContext(), 1);

        adapter = new CategoryAdapter(items, this);

        itemsList.setHasFixedSize(true);
        itemsList.setAdapter(adapter);
        itemsList.setLayoutManager(layoutManager);
        retryButton.setOnClickListener(new RetryClickListener());
        refreshLayout.setOnRefreshListener(new RefreshListener());

        loadSection();

    }

    /**
     * The callback only appends, so clearing and notifying first is what keeps a refresh from
     * listing every category twice. It also removes stale rows while the request is pending. The
     * list stays visible and the spinner runs until either callback overload stops it.
     */
    public final void loadSection() {

        items.clear();
        adapter.notifyDataSetChanged();
        itemsList.setVisibility(View.VISIBLE);
        emptyImage.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        refreshLayout.setRefreshing(true);

        ApiClient.getClient().a(ApiService.class).listCategoriesOfSection(sectionId).a(new SectionLoadCallback());

    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();

                overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    final class RetryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            loadSection();

        }

    }

    final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {

            loadSection();

        }

    }

    final class SectionLoadCallback implements d<List<Category>> {

        @Override
        public void a(l<List<Category>> response) {

            ApiClient.checkFormatted(SectionActivity.this);

            if (response.a.c()) {

                // A successful response with an empty body shows the empty image. The error view
                // stays hidden because the request itself did not fail.
                if (response.b_4.size() != 0) {

                    for (int i = 0; i < response.b_4.size(); i++) {

                        items.add(response.b_4.get(i));

                    }

                    adapter.notifyDataSetChanged();
                    itemsList.setVisibility(View.VISIBLE);
                    emptyImage.setVisibility(View.GONE);

                } else {
                    itemsList.setVisibility(View.GONE);
                    emptyImage.setVisibility(View.VISIBLE);

                }

                errorLayout.setVisibility(View.GONE);
                sectionLoaded = true;

            } else {

                // When response.a.c() is false, only the error view is shown, and its button
                // reruns loadSection.
                itemsList.setVisibility(View.GONE);
                emptyImage.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);

            }

            // Runs on every path of this overload; the Throwable overload also stops the spinner,
            // so it never keeps spinning after a reply or failure.
            refreshLayout.setRefreshing(false);

        }

        @Override
        public void a(Throwable error) {

            // A failed call hides the list and empty image and shows the error view with its retry
            // button.
            itemsList.setVisibility(View.GONE);
            emptyImage.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            refreshLayout.setRefreshing(false);

        }

    }

}

/*
 * Fills a list from either categories or sections and picks each row's layout and click target
 * from its type. The tags row nests a second adapter over the shared tags list. Both adapters use
 * the same Holder, whose fields stay null for ids the inflated layout lacks. Taps carry id, title
 * and image, or a search query, in intent extras to the screen they open.
 */
package com.task.ringtone.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.myringtone.ringtone.best.music.ringtone2021.R;
import com.task.ringtone.model.Category;
import com.task.ringtone.model.NameModel;
import com.task.ringtone.model.Section;
import com.task.ringtone.ui.CategoryActivity;
import com.task.ringtone.ui.SearchActivity;
import com.task.ringtone.ui.SectionActivity;
import com.task.ringtone.ui.view.ZoomCenterCardLayoutManager;

import java.util.List;

/**
 * The rows of CategoryFragment (sections: orderType 2 is the tags row, 3 a category, any other a section) and
 * of SectionActivity (categories). A tag opens SearchActivity with the tag as its query, a category
 * CategoryActivity, a section SectionActivity.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.Holder> {
    /**
     * Either Category or Section objects, depending on the constructor; each row's class is tested
     * with instanceof when it is typed and bound.
     */
    private final List<?> rows;
    /**
     * Null in the category constructor. Only the tags row reads it, and category rows never get
     * viewType 2.
     */
    private final List<NameModel> tags;
    private final Activity activity;

    public CategoryAdapter(List<Category> categories, Activity activity) {
        this.rows = categories;
        this.tags = null;
        this.activity = activity;
    }

    public CategoryAdapter(List<Section> sections, List<NameModel> tags, Activity activity) {
        this.rows = sections;
        this.tags = tags;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object row = rows.get(position);
        // Categories map to 3, so they use item_category. A section's orderType passes through
        // unchanged: orderType 5 gives viewType 5, which also lands on item_category.
        return row instanceof Section ? ((Section) row).orderType : 3;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only viewType 2 gets the layout with the nested tags list.
        int layout = viewType == 2 ? R.layout.item_tags : R.layout.item_category;
        return new Holder(LayoutInflater.from(activity).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Object row = rows.get(position);
        if (row instanceof Category) {
            Category category = (Category) row;
            holder.title.setText(category.title);
            holder.subtitle.setText(category.subTitle);
            // Every category row opens CategoryActivity with that category's own id.
            holder.itemView.setOnClickListener(new OpenClickListener(CategoryActivity.class, category.id, category.title, category.image));
            return;
        }
        Section section = (Section) row;
        if (section.orderType == 2) {
            // A fresh TagsAdapter on each bind; it reads the shared tags list directly and does
            // not copy it.
            holder.tags.setAdapter(new TagsAdapter());
            return;
        }
        holder.title.setText(section.title);
        holder.subtitle.setText(section.type);
        // A section of orderType 3 opens CategoryActivity with the section's id. Any other
        // orderType opens SectionActivity.
        Class<?> screen = section.orderType == 3 ? CategoryActivity.class : SectionActivity.class;
        holder.itemView.setOnClickListener(new OpenClickListener(screen, section.id, section.title, section.image));
    }

    /**
     * Inner, not static, because the layout manager needs the activity. findViewById returns null
     * for ids missing from the inflated layout, so item_tag holders have no tags list and
     * item_category holders have no title-less parts missing.
     */
    final class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView subtitle;
        final RecyclerView tags;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.text_view_title);
            subtitle = view.findViewById(R.id.text_view_subtitle);
            tags = view.findViewById(R.id.recycle_view_tags);
            if (tags != null) {
                // Set only when the layout has the nested list, once per holder rather than per
                // bind.
                tags.setLayoutManager(new ZoomCenterCardLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            }
        }
    }

    /**
     * Opens a category's or a section's screen with its id, title and image.
     */
    final class OpenClickListener implements View.OnClickListener {
        private final Class<?> screen;
        private final int id;
        private final String title;
        private final String image;

        OpenClickListener(Class<?> screen, int id, String title, String image) {
            this.screen = screen;
            this.id = id;
            this.title = title;
            this.image = image;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, screen);
            // The opened screen gets these three keys: "id" as an int, "title" and "image" as
            // strings.
            intent.putExtra("id", id);
            intent.putExtra("title", title);
            intent.putExtra("image", image);
            activity.startActivity(intent);
        }
    }

    final class TagClickListener implements View.OnClickListener {
        private final String tag;

        TagClickListener(String tag) {
            this.tag = tag;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, SearchActivity.class);
            // Same "query" key that MainActivity's search entry sends, so a tap behaves like a
            // typed search for the tag.
            intent.putExtra("query", tag);
            activity.startActivity(intent);
        }
    }

    /**
     * The tags row's items.
     */
    final class TagsAdapter extends RecyclerView.Adapter<Holder> {
        @Override
        public int getItemCount() {
            // Throws if the outer adapter was built without tags, so only section lists carry a
            // tags row.
            return tags.size();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            // item_tag fills only the title field; the other Holder fields stay null.
            return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_tag, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            holder.title.setText(tags.get(position).name);
            // The tag's name is both the shown text and the search query.
            holder.itemView.setOnClickListener(new TagClickListener(tags.get(position).name));
        }
    }
}

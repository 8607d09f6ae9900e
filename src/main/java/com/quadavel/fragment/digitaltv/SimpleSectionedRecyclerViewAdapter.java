/*
 * Translates between positions in the combined list, which includes the headers, and positions in
 * the base adapter. setSections sorts the sections and gives each one a sectionedPosition.
 * getItemViewType, onCreateViewHolder and onBindViewHolder then use sectionAt to tell headers from
 * items, and they use sectionedPositionToPosition to turn every other position into the base
 * adapter's own. The sections must be set again whenever the base data changes, because the
 * positions are computed only in setSections.
 */
package com.quadavel.fragment.digitaltv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Wraps an adapter and puts a header row before the base item where each section starts. The base
 * adapter is bound with its own positions. Sections starting at the same position get their headers
 * one after another, in the order given.
 */
public class SimpleSectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header rows use this view type, and base view types are shifted up by one so they can never
     * equal it.
     */
    private static final int SECTION_TYPE = 0;

    private final Context mContext;
    private final int mSectionResourceId;
    private final int mTextResourceId;
    private final RecyclerView.Adapter mBaseAdapter;
    private final List<Section> mSections = new ArrayList<Section>();

    public SimpleSectionedRecyclerViewAdapter(Context context, int sectionResourceId, int textResourceId,
                                              RecyclerView.Adapter baseAdapter) {
        mContext = context;
        mSectionResourceId = sectionResourceId;
        mTextResourceId = textResourceId;
        mBaseAdapter = baseAdapter;
    }

    public static class Section {
        /**
         * firstPosition is the base position the header goes before, and sectionedPosition is
         * filled in by setSections.
         */
        private final int firstPosition;
        private final CharSequence title;
        private int sectionedPosition;

        public Section(int firstPosition, CharSequence title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }
    }

    public void setSections(Section[] sections) {
        // Any previous sections are replaced, not merged.
        mSections.clear();
        mSections.addAll(Arrays.asList(sections));
        // A stable sort, so sections at the same position keep their order.
        Collections.sort(mSections, new Comparator<Section>() {
            @Override
            public int compare(Section a, Section b) {
                return Integer.compare(a.firstPosition, b.firstPosition);
            }
        });
        int offset = 0;
        for (Section section : mSections) {
            // Each earlier section adds one header row before this one. For example, sections at
            // base positions 0 and 3 get sectioned positions 0 and 4, because item 3 is pushed
            // down by the header at 0.
            section.sectionedPosition = section.firstPosition + offset;
            offset++;
        }
        // Every position after a header shifts, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    /**
     * This is a linear scan, and it returns null for any position that holds a base item.
     */
    private Section sectionAt(int position) {
        for (Section section : mSections) {
            if (section.sectionedPosition == position) {
                return section;
            }
        }
        return null;
    }

    /**
     * Counts the headers at or before the sectioned position and subtracts them. With headers at 0
     * and 4, position 5 counts both and gives base position 3, while position 2 counts one and
     * gives 1. The early break relies on the ascending order that setSections sets up.
     */
    private int sectionedPositionToPosition(int sectionedPosition) {
        int offset = 0;
        for (Section section : mSections) {
            if (section.sectionedPosition > sectionedPosition) {
                break;
            }
            offset++;
        }
        return sectionedPosition - offset;
    }

    @Override
    public int getItemCount() {
        // One row for each base item plus one for each header.
        return mBaseAdapter.getItemCount() + mSections.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (sectionAt(position) != null) {
            return SECTION_TYPE;
        }
        // The shift by one keeps base types clear of SECTION_TYPE, and onCreateViewHolder undoes
        // it.
        return mBaseAdapter.getItemViewType(sectionedPositionToPosition(position)) + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_TYPE) {
            View view = LayoutInflater.from(mContext).inflate(mSectionResourceId, parent, false);
            return new SectionViewHolder(view, mTextResourceId);
        }
        // Removes the +1 added in getItemViewType before asking the base adapter for its holder.
        return mBaseAdapter.onCreateViewHolder(parent, viewType - 1);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Section section = sectionAt(position);
        if (section != null) {
            ((SectionViewHolder) holder).title.setText(section.title);
        } else {
            mBaseAdapter.onBindViewHolder(holder, sectionedPositionToPosition(position));
        }
    }

    private static class SectionViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        SectionViewHolder(View view, int textResourceId) {
            super(view);
            // Finds the title view by the id given to the constructor, inside the inflated section
            // layout.
            title = (TextView) view.findViewById(textResourceId);
        }
    }
}

/*
 * Flattens groups and their children into one list of adapter positions. Each group takes one
 * position for its own row, followed by one per child, and the counts are asked of the subclass
 * again on every call. Positions are mapped back to a group and child by walking the groups in
 * order. View types seen for group rows are remembered so that onCreateViewHolder can choose the
 * group or the child create method.
 */
package com.norronia.yueyue.electric.widget.expandable;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

/**
 * A RecyclerView adapter over groups, each row of a group followed by its children's rows. The
 * view types a subclass gives its groups and its children must differ.
 */
public abstract class ExpandableBaseAdapter<G extends RecyclerView.ViewHolder, C extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Filled by getItemViewType. RecyclerView asks for a position's type before it creates a
     * holder of that type, so a group type is already in this set when it reaches
     * onCreateViewHolder.
     */
    private final Set<Integer> groupViewTypes = new HashSet<>();

    protected abstract int getGroupCount();

    protected abstract int getChildCount(int groupPosition);

    protected abstract G onCreateGroupViewHolder(ViewGroup parent, int viewType);

    protected abstract C onCreateChildViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindGroupViewHolder(G holder, int groupPosition);

    protected abstract void onBindChildViewHolder(C holder, int groupPosition, int childPosition);

    public int getGroupItemViewType(int groupPosition) {
        return -1;
    }

    public int getChildItemViewType(int groupPosition, int childPosition) {
        return -2;
    }

    /**
     * Redraws one child's row.
     */
    public void notifyChildItemChanged(int groupPosition, int childPosition) {
        // The group's own row sits at getGroupAdapterPosition, with its children right after it.
        // With child counts 2, 0, 3, group 2 starts at 1+2 + 1+0 = 4, so its child 1 is at
        // position 6.
        notifyItemChanged(getGroupAdapterPosition(groupPosition) + 1 + childPosition);
    }

    private int getGroupAdapterPosition(int groupPosition) {
        int position = 0;
        for (int g = 0; g < groupPosition; g++) {
            position += 1 + getChildCount(g);
        }
        return position;
    }

    /**
     * {group, child} for an adapter position; child is -1 for a group's own row.
     */
    private int[] locate(int position) {
        // With child counts 2, 0, 3, position 5 becomes 4 and then 2 past group 0, becomes 1 past
        // empty group 1, and becomes 0 inside group 2, giving {2, 0}.
        for (int g = 0; g < getGroupCount(); g++) {
            if (position == 0) {
                return new int[]{g, -1};
            }
            position--;
            int children = getChildCount(g);
            if (position < children) {
                return new int[]{g, position};
            }
            position -= children;
        }
        throw new IndexOutOfBoundsException("no item at " + position);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int g = 0; g < getGroupCount(); g++) {
            count += 1 + getChildCount(g);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        if (at[1] < 0) {
            int type = getGroupItemViewType(at[0]);
            groupViewTypes.add(type);
            return type;
        }
        return getChildItemViewType(at[0], at[1]);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (groupViewTypes.contains(viewType)) {
            return onCreateGroupViewHolder(parent, viewType);
        }
        return onCreateChildViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        if (at[1] < 0) {
            // The cast holds because the types differ, so a group position always got its holder
            // from onCreateGroupViewHolder.
            onBindGroupViewHolder((G) holder, at[0]);
        } else {
            onBindChildViewHolder((C) holder, at[0], at[1]);
        }
    }
}

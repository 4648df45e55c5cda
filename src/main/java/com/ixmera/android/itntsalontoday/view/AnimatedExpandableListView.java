/*
 * Fades in the children of a group that is expanded through expandGroupWithAnimation. The view
 * writes the group's position into the adapter's animatedGroup field and then expands the group;
 * as the list asks for each child row, the adapter starts a fade-in on rows of that group and
 * clears the mark after the last child, so later re-layouts of the same rows do not fade again.
 * setAdapter must be given an AnimatedExpandableListAdapter before either animation method is
 * called, since both write through the stored adapter.
 */
package com.ixmera.android.itntsalontoday.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView whose groups can open with their children fading in.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    private AnimatedExpandableListAdapter adapter;

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(AnimatedExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        this.adapter = adapter;
    }

    public boolean expandGroupWithAnimation(int groupPos) {
        adapter.animatedGroup = groupPos;
        return expandGroup(groupPos);
    }

    public boolean collapseGroupWithAnimation(int groupPos) {
        // Clears the mark whatever group is collapsed, so a mark left on a group whose last child
        // was never laid out does not fade that group later.
        adapter.animatedGroup = -1;
        return collapseGroup(groupPos);
    }

    /**
     * The adapter gives its rows through getRealChildView and getRealChildrenCount; the children of
     * a group just opened with animation fade in.
     */
    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        private int animatedGroup = -1;

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View view = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            if (groupPosition == animatedGroup) {
                view.startAnimation(AnimationUtils.loadAnimation(parent.getContext(), android.R.anim.fade_in));
                if (isLastChild) {
                    animatedGroup = -1;
                }
            }
            return view;
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }
    }
}

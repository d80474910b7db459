/*
 * Shows school search results as expandable groups: each SearchTypeBean is a group and its
 * SchoolBean list holds the children. setData keeps the full lists of the first two groups but
 * shows only their first two schools. Tapping a group's more label swaps between the short list
 * and the full list and flips the label text. Taps on a child's content layout report that
 * school's id to the listener. setData must run before the list is drawn, because every count and
 * lookup reads searchBean.
 */
package com.peldenix.parents.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldenix.parents.R;
import com.peldenix.parents.bean.SchoolBean;
import com.peldenix.parents.bean.SearchBean;
import com.peldenix.parents.bean.SearchTypeBean;

import java.util.ArrayList;

public class SchoolSearchAdapter extends BaseExpandableListAdapter {
    /**
     * Holds the groups being shown. setData rewrites the child lists of groups 0 and 1 inside this
     * same object, so the caller's bean changes too.
     */
    private SearchBean searchBean;

    private Context mContext;

    // 我的学校
    private ArrayList<SchoolBean> mSearchBeans1;
    // 历史学校
    private ArrayList<SchoolBean> mSearchBeans2;

    // 我的学校
    private ArrayList<SchoolBean> mSearchBeansTemp1;
    // 历史学校
    private ArrayList<SchoolBean> mSearchBeansTemp2;

    /**
     * Expanded flag for each group, reset to all false by setData. Only groups 0 to 2 have an
     * entry.
     */
    private boolean[] isExpand = new boolean[3];

    private Activity mActivity;
    private View parent;
    private OnChildItemClickListener itemClickListener;

    public SchoolSearchAdapter(Context context, Activity act, View v,
                               OnChildItemClickListener itemClickListener) {
        this.mContext = context;
        this.mActivity = act;
        this.parent = v;
        this.itemClickListener = itemClickListener;
    }

    public SchoolSearchAdapter(Context context,
                               OnChildItemClickListener itemClickListener) {
        this.mContext = context;
        this.itemClickListener = itemClickListener;
    }

    public void setData(SearchBean searchBean) {
        this.searchBean = searchBean;
        isExpand = new boolean[3];

        mSearchBeans1 = new ArrayList<>();
        mSearchBeans2 = new ArrayList<>();
        mSearchBeansTemp1 = new ArrayList<>();
        mSearchBeansTemp2 = new ArrayList<>();

        // Full copies are taken before the group data is replaced below, so the complete lists
        // survive for expanding. This needs at least two groups in the data.
        mSearchBeans1.addAll(searchBean.getData().get(0).getData());
        mSearchBeans2.addAll(searchBean.getData().get(1).getData());

        // 我的学校
        for (int i = 0; i < searchBean.getData().get(0).getData()
                .size(); i++) {
            // Stops at index 2, so at most two schools are kept: a group of 5 schools gives a
            // short list of 2, and a group of 1 school gives 1.
            if (i != 2) {
                mSearchBeansTemp1.add(searchBean.getData().get(0).getData().get(i));
            } else {
                break;

            }
        }

        // 历史学校
        for (int i = 0; i < searchBean.getData().get(1).getData()
                .size(); i++) {
            if (i != 2) {
                mSearchBeansTemp2.add(searchBean.getData().get(1).getData().get(i));
            } else {
                break;
            }
        }

        // The groups now point at the short lists, so the view starts collapsed. The more-label
        // handler swaps these references back and forth.
        searchBean.getData().get(0).setData(mSearchBeansTemp1);
        searchBean.getData().get(1).setData(mSearchBeansTemp2);

    }

    public interface OnChildItemClickListener {
        void childClick(String id);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.searchBean.getData().get(groupPosition).getData()
                .get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {

        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts whichever list the group holds right now, short or full, so expanding changes the
        // child count after notifyDataSetChanged.
        return this.searchBean.getData().get(groupPosition).getData().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.searchBean.getData().get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.searchBean.getData().size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder childHolder = null;
        if (convertView == null) {
            childHolder = new ChildHolder();
            convertView = View.inflate(mContext,
                    R.layout.activity_school_search_child_item, null);
            childHolder.searchChildTV = (TextView) convertView
                    .findViewById(R.id.searchChildTV);
            childHolder.content = (LinearLayout) convertView
                    .findViewById(R.id.content);

            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }
        SchoolBean bean = (SchoolBean) getChild(groupPosition, childPosition);
        childHolder.searchChildTV.setText(bean.getShcoolName());
        childHolder.content.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Looks up the school at click time, using the captured positions on the group's
                // current list.
                if (itemClickListener != null) {
                    itemClickListener.childClick(searchBean.getData()
                            .get(groupPosition).getData().get(childPosition)
                            .getId());
                }
            }
        });
        return convertView;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        GroupHolder groupHolder = null;
        if (convertView == null) {
            groupHolder = new GroupHolder();
            convertView = View.inflate(mContext,
                    R.layout.activity_school_search_group_item, null);
            groupHolder.groupTitleTV = (TextView) convertView
                    .findViewById(R.id.groupTitleTV);
            groupHolder.groupMoreTV = (TextView) convertView
                    .findViewById(R.id.groupMoreTV);

            groupHolder.groupLL = (LinearLayout) convertView
                    .findViewById(R.id.groupLL);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        final SearchTypeBean bean = (SearchTypeBean) getGroup(groupPosition);
        groupHolder.groupTitleTV.setText(bean.getName());
        // The bounds check makes groups past index 2 show the expand label instead of reading
        // outside isExpand.
        groupHolder.groupMoreTV.setText(mContext.getResources().getString(
                groupPosition < isExpand.length && isExpand[groupPosition]
                        ? R.string.unexpand : R.string.expand));

        //先关闭热门搜索中的更多
        if (mContext.getResources().getString(R.string.hot_search).equals(bean.getName())) {
            // The hot-search group hides its more label. Other groups must be set VISIBLE again
            // because the row view may be recycled.
            groupHolder.groupMoreTV.setVisibility(View.INVISIBLE);
        } else {
            groupHolder.groupMoreTV.setVisibility(View.VISIBLE);

        }

        // Final copy so the click listener can update this row's label.
        final GroupHolder holder = groupHolder;
        groupHolder.groupMoreTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Groups are matched by their shown name, not by position, and a group with any
                // other name ignores the tap. Collapsing brings back the two-item list, expanding
                // brings back the full one, and notifyDataSetChanged redraws the children with the
                // new count.
                if ("我的学校".equals(bean.getName())) {

                    if (isExpand[groupPosition]) {

                        searchBean.getData().get(groupPosition).setData(mSearchBeansTemp1);
                        isExpand[groupPosition] = false;
                        holder.groupMoreTV.setText(mContext.getResources()
                                .getString(R.string.expand));
                        notifyDataSetChanged();
                    } else {
                        searchBean.getData().get(groupPosition).setData(mSearchBeans1);
                        isExpand[groupPosition] = true;
                        holder.groupMoreTV.setText(mContext.getResources()
                                .getString(R.string.unexpand));
                        notifyDataSetChanged();
                    }
                } else if ("历史学校".equals(bean.getName())) {

                    if (isExpand[groupPosition]) {

                        searchBean.getData().get(groupPosition).setData(mSearchBeansTemp2);
                        isExpand[groupPosition] = false;
                        holder.groupMoreTV.setText(mContext.getResources()
                                .getString(R.string.expand));
                        notifyDataSetChanged();
                    } else {

                        searchBean.getData().get(groupPosition).setData(mSearchBeans2);
                        isExpand[groupPosition] = true;
                        holder.groupMoreTV.setText(mContext.getResources()
                                .getString(R.string.unexpand));
                        notifyDataSetChanged();
                    }
                }
            }
        });

        // An empty listener still marks the layout clickable, so taps on it do nothing.
        groupHolder.groupLL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which stay stable only while the group and child lists keep their
        // order.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as unselectable; selection goes through the content layout listener set
        // in getChildView.
        return false;
    }

    class GroupHolder {
        public TextView groupTitleTV;
        public TextView groupMoreTV;
        public LinearLayout groupLL;
    }

    class ChildHolder {
        public TextView searchChildTV;
        public LinearLayout content;
    }
}

/*
 * Lists searched schools as rows of names and reuses recycled rows through a ViewHolder. Item
 * storage and getItem come from STUBaseAdapter, and the constructor sets its mContext.
 */
package com.peldenix.parents.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseAdapter;
import com.peldenix.parents.bean.SchoolBean;

public class SchoolSearchListViewAdapter extends STUBaseAdapter<SchoolBean> {

    public SchoolSearchListViewAdapter(Context context) {
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.activity_school_search_list_item, null);


            viewHolder.schoolName = (TextView) convertView.findViewById(R.id.schoolNameTV);
            viewHolder.marginLL = (LinearLayout) convertView.findViewById(R.id.marginLL);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SchoolBean bean = getItem(position);
        // Only the first row shows the top margin layout. The others hide it, and this is set on
        // every bind because rows are recycled.
        if (position == 0) {
            viewHolder.marginLL.setVisibility(View.VISIBLE);
        } else {
            viewHolder.marginLL.setVisibility(View.GONE);

        }
        viewHolder.schoolName.setText(bean.getShcoolName());
        // The school id is stored on the name view's tag so click handlers can read it.
        viewHolder.schoolName.setTag(bean.getId());
        return convertView;
    }

    class ViewHolder {
        public TextView schoolName;
        public LinearLayout marginLL;
    }

}

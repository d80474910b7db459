/*
 * Lists ExamineNewsBean items with a title, an added time and an examine button, and forwards
 * button taps to an ExamineNewsListener with the row position. The list given to the constructor
 * is kept as is. A null list shows as empty, but getItem and getView still read it directly.
 */
package com.peldenix.parents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.peldenix.parents.R;
import com.peldenix.parents.bean.ExamineNewsBean;
import com.peldenix.parents.utils.StringUtils;
import com.peldenix.parents.utils.TimeUtils;

import java.util.List;

/**
 * 新闻审核列表
 */

public class NewsExamineAdapter extends BaseAdapter {
    private Context mContext;
    private List<ExamineNewsBean> mData;
    private ExamineNewsListener mExamineNewsListener;

    public NewsExamineAdapter(Context mContext, List<ExamineNewsBean> mData, ExamineNewsListener examineNewsListener) {
        this.mData = mData;
        this.mContext = mContext;
        this.mExamineNewsListener = examineNewsListener;

    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view never asks getView for a row.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_news_examine, null, false);
            holder.txtNewsExamineTitle = (TextView) convertView.findViewById(R.id.txt_list_news_examine_title);
            holder.txtNewsExamineTime = (TextView) convertView.findViewById(R.id.txt_list_news_examine_time);
            holder.btnNewsExamine = (Button) convertView.findViewById(R.id.btn_list_news_examine);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }


        // Empty names become an empty title, so a recycled row does not keep the previous title.
        holder.txtNewsExamineTitle.setText((StringUtils.isEmpty(mData.get(position).getName()) ? "" : mData.get(position).getName()));
        holder.txtNewsExamineTime.setText(TimeUtils.convertDataForTimeMillis(mData.get(position).getAddtime()));

        // A new listener is set on every bind so a recycled button reports the position it now
        // shows. With no listener given, taps do nothing.
        holder.btnNewsExamine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mExamineNewsListener != null) {
                    mExamineNewsListener.onClickExamine(position);
                }
            }
        });


        return convertView;
    }


    class Holder {
        public TextView txtNewsExamineTitle;
        public TextView txtNewsExamineTime;
        public Button btnNewsExamine;
    }

    /**
     * Receives the tapped row's position, which is the index into the list the adapter was built
     * with.
     */
    public interface ExamineNewsListener {
        /**
         * @param position 当前Item
         */
        void onClickExamine(int position);

    }


}

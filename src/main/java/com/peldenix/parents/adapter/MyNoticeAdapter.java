/*
 * Binds NoticeBean records into rows that reuse the item_my_leave layout, filling the title and
 * creation time. Some notices also get a status label from notice_status_array, which the
 * constructor loads once. setData swaps the backing list and redraws, and getCount and getItem
 * read that list directly, so it must not be null.
 */
package com.peldenix.parents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldenix.parents.R;
import com.peldenix.parents.bean.NoticeBean;
import com.peldenix.parents.utils.StringUtils;
import com.peldenix.parents.utils.TimeUtils;

import java.util.List;

/**
 * 通知列表
 */

public class MyNoticeAdapter extends BaseAdapter {
    private Context mContext;
    private List<NoticeBean> mData;
    private String[] noticeStatusArray;

    public MyNoticeAdapter(Context mContext, List<NoticeBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
        noticeStatusArray = mContext.getResources().getStringArray(R.array.notice_status_array);
    }

    /**
     * The new list is used as given, without copying, and getCount reads it on the next layout
     * pass.
     */
    public void setData(List<NoticeBean> mData) {
        this.mData = mData;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            // The leave row layout is reused here; its sender view is hidden once at creation, and
            // no later step in this adapter makes it visible.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_leave, null, false);
            holder.txtTitle = (TextView) convertView.findViewById(R.id.txt_title);
            holder.txtDuration = (TextView) convertView.findViewById(R.id.txt_duration);
            holder.layLeaveUser = convertView.findViewById(R.id.lay_leave_user);
            holder.txtStatus = (TextView) convertView.findViewById(R.id.txt_status);
            holder.txtCreateTime = (TextView) convertView.findViewById(R.id.txt_create_time);
            holder.txtSender = (TextView) convertView.findViewById(R.id.txt_item_sender);
            holder.txtSender.setVisibility(View.GONE);
            holder.imgVerticalLine = (ImageView) convertView.findViewById(R.id.img_vertical_line);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.txtTitle.setText(mData.get(position).getTitle());
        // A status label appears only for rows with a positive noticeConId and a positive status,
        // and the status indexes notice_status_array directly: status 2 shows element 2. Every
        // other row hides the label and divider line, which also clears whatever a recycled row
        // showed.
        if (mData.get(position).getNoticeConId() > 0) {
            if (mData.get(position).getStatus() > 0) {
                holder.txtStatus.setText(noticeStatusArray[mData.get(position).getStatus()]);
                holder.txtStatus.setVisibility(View.VISIBLE);
                holder.imgVerticalLine.setVisibility(View.VISIBLE);
            } else {
                holder.txtStatus.setVisibility(View.INVISIBLE);
                holder.imgVerticalLine.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.txtStatus.setVisibility(View.INVISIBLE);
            holder.imgVerticalLine.setVisibility(View.INVISIBLE);
        }
        holder.txtCreateTime.setText(TimeUtils.convertDataForTimeMillis(mData.get(position).getCreateTime()));

        // An empty or missing name becomes an empty string, so a recycled row never keeps the
        // previous row's sender.
        if (!StringUtils.isEmpty(mData.get(position).getName())) {
            holder.txtSender.setText(mData.get(position).getName());
        } else {
            holder.txtSender.setText("");
        }
        return convertView;
    }


    class Holder {
        public TextView txtTitle;
        public TextView txtDuration;
        public View layLeaveUser;
        public TextView txtStatus;
        public TextView txtCreateTime;
        public TextView txtSender;
        public ImageView imgVerticalLine;
    }

}

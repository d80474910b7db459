/*
 * Shows WarnBean rows with a title, a formatted creation time and a type name. Items come from the
 * STUBaseAdapter parent through getItem.
 */
package com.peldenix.parents.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseAdapter;
import com.peldenix.parents.bean.WarnBean;
import com.peldenix.parents.utils.TimeUtils;

public class WarnListViewAdapter extends STUBaseAdapter<WarnBean>{
    public WarnListViewAdapter(Context context) {
        // mContext is inherited from STUBaseAdapter and is used for inflating views and reading
        // colors.
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView){
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.fragment_message_warn_item,null);
            viewHolder.titleTV = (TextView)convertView.findViewById(R.id.titleTV);
            viewHolder.dataTV = (TextView)convertView.findViewById(R.id.dataTV);
            viewHolder.contactTV = (TextView)convertView.findViewById(R.id.contactTV);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        WarnBean item = getItem(position);


        viewHolder.titleTV.setText(item.getTitle());

        // Only status "1" uses gray_4. Every other value, null included, uses gray_6, because
        // "1".equals(null) is false.
        if ("1".equals(item.getStatus())){
            viewHolder.titleTV.setTextColor(mContext.getResources().getColor(R.color.gray_4));
        }else{
            viewHolder.titleTV.setTextColor(mContext.getResources().getColor(R.color.gray_6));
        }
        // createTime is a decimal string. It is parsed to a long and then formatted by TimeUtils.
        viewHolder.dataTV.setText(TimeUtils.convertDataForTimeMillis(Long.parseLong(item.getCreateTime())));

        viewHolder.contactTV.setText(item.getTypeName());
        return convertView;
    }
    /**
     * Cached in the row's tag so a recycled row skips the findViewById lookups.
     */
    class ViewHolder{
        TextView titleTV ;
        TextView dataTV ;
        TextView contactTV ;
    }
}

/*
 * Binds a list of MyLeaveBean records to rows of the item_my_leave layout. The constructor loads
 * the leave type labels once. getView picks the status label array on the first bind and keeps it
 * until setLeaveData swaps the list and clears it. Each row shows the type in parentheses, a
 * status label cached on the bean and the creation time. Rows with a positive fromUser also show
 * the sender name.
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
import com.peldenix.parents.bean.MyLeaveBean;
import com.peldenix.parents.utils.StringUtils;
import com.peldenix.parents.utils.TimeUtils;

import java.util.List;

public class MyLeaveAdapter extends BaseAdapter {
    private Context mContext;
    private List<MyLeaveBean> mySendLeave;

    private String[] leaveStatus;
    private String[] leaveTypeArray;// 请假类型
    public MyLeaveAdapter(Context mContext, List<MyLeaveBean> mySendLeave) {
        super();
        this.mySendLeave = mySendLeave;
        this.mContext = mContext;
        leaveTypeArray = mContext.getResources().getStringArray(R.array.leave_type_array);
    }

    /**
     * Replaces the list and clears leaveStatus so the next bind picks the label array again from
     * the new data.
     */
    public void setLeaveData(List<MyLeaveBean> mySendLeave){
        this.mySendLeave = mySendLeave;
        this.leaveStatus = null;
        this.notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return mySendLeave.size();
    }

    @Override
    public Object getItem(int position) {
        return mySendLeave.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(leaveStatus==null){
            if(mySendLeave.get(position).getFromUser()>0){
                leaveStatus = mContext.getResources().getStringArray(R.array.todos_leave_status_array);
            }else{
                leaveStatus = mContext.getResources().getStringArray(R.array.leave_status_array);
            }
        }
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_leave, null, false);
            holder.txtDuration = (TextView) convertView.findViewById(R.id.txt_duration);
            holder.layLeaveUser = convertView.findViewById(R.id.lay_leave_user);
            holder.txtStatus = (TextView) convertView.findViewById(R.id.txt_status);
            holder.txtCreateTime = (TextView) convertView.findViewById(R.id.txt_create_time);
            holder.txtSender = (TextView) convertView.findViewById(R.id.txt_item_sender);
            holder.imgVerticalLine = (ImageView) convertView.findViewById(R.id.img_vertical_line);
            convertView.setTag(holder);
        }
        else {
            holder = (Holder) convertView.getTag();
        }
        // Leave types are 1-based in the bean and 0-based in leaveTypeArray, and anything below 1
        // falls back to the first label. Example: type 3 gives index 2, and type 0 gives index 0.
        int currentLeave;
        if ((mySendLeave.get(position).getLeaveType() - 1) < 0) {
            currentLeave = 0;
        } else {
            currentLeave = (mySendLeave.get(position).getLeaveType() - 1);
        }

        holder.txtDuration.setText("(" + leaveTypeArray[currentLeave] + ")");
        // The status text is computed once and stored on the bean, so later binds and any other
        // reader of getStrStatus reuse it. A bean that already carries text keeps it even if its
        // status number changes.
        if(StringUtils.isEmpty(mySendLeave.get(position).getStrStatus())){
            mySendLeave.get(position).setStrStatus(leaveStatus[mySendLeave.get(position).getStatus()]);
        }
        holder.txtStatus.setText(mySendLeave.get(position).getStrStatus());
        if(mySendLeave.get(position).getStatus()>0){
            holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.gray_4));
        }else{
            holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.gray_6));
        }

        // Rows without a positive fromUser hide the sender block and always show the status. Rows
        // with one show the sender, and show the status and divider line only once the status is
        // above zero.
        if(mySendLeave.get(position).getFromUser()<=0){
            holder.layLeaveUser.setVisibility(View.GONE);
            holder.imgVerticalLine.setVisibility(View.INVISIBLE);
            holder.txtStatus.setVisibility(View.VISIBLE);
        }else {
            holder.layLeaveUser.setVisibility(View.VISIBLE);
            if(!StringUtils.isEmpty(mySendLeave.get(position).getName())){
                holder.txtSender.setText(mySendLeave.get(position).getName());
            }else{
                holder.txtSender.setText("");
            }
            if(mySendLeave.get(position).getStatus()>0){
                holder.txtStatus.setVisibility(View.VISIBLE);
                holder.imgVerticalLine.setVisibility(View.VISIBLE);
            }else{
                 holder.txtStatus.setVisibility(View.INVISIBLE);
                holder.imgVerticalLine.setVisibility(View.INVISIBLE);
            }

        }
        holder.txtCreateTime.setText(TimeUtils.convertDataForTimeMillis(mySendLeave.get(position).getCreateTime()));
        return convertView;
    }


    class Holder {
        public TextView txtDuration;
        public View layLeaveUser;
        public TextView txtStatus;
        public TextView txtCreateTime;
        public TextView txtSender;
        public ImageView imgVerticalLine;
    }

}

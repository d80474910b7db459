/*
 * Shows task comments as a list whose position 0 is a header with a comment count, followed by one
 * row per comment at position minus one. Two view types keep header and comment rows from being
 * recycled into each other. Each comment row colors the comment and any reply target differently
 * and reflects the praise state. It also forwards taps on its action views, and a change to
 * praised, to one listener with the row view, the clicked view's id and the list position. The
 * header count is set by the caller and is independent of the list size.
 */
package com.peldenix.parents.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.peldenix.parents.R;
import com.peldenix.parents.bean.TaskCommentBean;
import com.peldenix.parents.utils.ImageLoaderUtil;
import com.peldenix.parents.utils.TimeUtils;
import com.peldenix.parents.view.CircleImageView;

import java.util.List;

public class TaskCommentAdapter extends BaseAdapter{
	
	/**
	 * The view type values must stay within 0 to getViewTypeCount() - 1, which is 2.
	 */
	private final int itemHeader = 0;
	private final int itemComment = 1;
	private List<TaskCommentBean> mTaskComments;
	private Context mContext;
	
	/**
	 * Shown in the header exactly as given; it is not derived from the size of mTaskComments.
	 */
	private int mCommentNum = 0;
	public TaskCommentAdapter(Context context ,List<TaskCommentBean> taskComments , int commentNum,OnTaskCommentClickListener onTaskCommentClickListener) {
		mContext  = context;
		mTaskComments = taskComments;
		mCommentNum = commentNum;
		mOnTaskCommentClickListener = onTaskCommentClickListener;
	}	
	
	public void setCommentNum(int commentNum){
		mCommentNum = commentNum;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null list still yields one row, the header.
		return mTaskComments == null?1:mTaskComments.size()+ 1;
	}

	@Override
	public Object getItem(int position) {
		// This applies the header offset, matching the position-to-comment mapping used in
		// getView. The header position has no comment.
		return position == 0 ? null : mTaskComments.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

 	@Override
	public int getItemViewType(int position) {
		if(position == 0){
			return itemHeader;
		}else{
			return itemComment;
		}
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	private View curClickView;
	private OnTaskCommentClickListener mOnTaskCommentClickListener;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TitleHolder titleHolder = null;
		ItemHolder itemHolder = null;
		// The type chooses both the layout to inflate and the holder class to read from the tag,
		// so recycled views always carry a matching holder.
		int type = getItemViewType(position);
		if(convertView == null){
			switch (type) {
			case itemHeader:
				convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_task_comment_header, null,false);
				titleHolder = new TitleHolder();
				titleHolder.txtTaskCommentFBCount = (TextView) convertView.findViewById(R.id.txtTaskCommentFBCount);
				convertView.setTag(titleHolder);
				break;
			case itemComment:
				convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_task_comment_item, null,false);
				itemHolder = new ItemHolder();
				itemHolder.cimgTaskCommentHeader = (CircleImageView) convertView.findViewById(R.id.cimgTaskCommentHeader);
				itemHolder.txtTaskCommentName = (TextView) convertView.findViewById(R.id.txtTaskCommentName);
				itemHolder.txtTaskCommentTime = (TextView) convertView.findViewById(R.id.txtTaskCommentTime);
				itemHolder.txtTaskCommentContext = (TextView) convertView.findViewById(R.id.txtTaskCommentContext);
				itemHolder.rbTaskAgree = (RadioButton) convertView.findViewById(R.id.rbTaskAgree);
				itemHolder.layOpera = convertView.findViewById(R.id.layOpera);
				itemHolder.laySubOpera = convertView.findViewById(R.id.laySubOpera);
				itemHolder.imgTaskCommentLine = (ImageView) convertView.findViewById(R.id.imgTaskCommentLine);
				
				itemHolder.txtTaskCommentDrop = (TextView) convertView.findViewById(R.id.txtTaskCommentDrop);
				itemHolder.txtTaskCommentAgree = (TextView) convertView.findViewById(R.id.txtTaskCommentAgree);
				itemHolder.txtTaskCommentReply = (TextView) convertView.findViewById(R.id.txtTaskCommentReply);
				itemHolder.txtTaskCommentReport = (TextView) convertView.findViewById(R.id.txtTaskCommentReport);
				convertView.setTag(itemHolder);
				break;
			}
		}else{
			switch (type) {
			case itemHeader:
				titleHolder = (TitleHolder) convertView.getTag();
				break;
			case itemComment:
				itemHolder = (ItemHolder) convertView.getTag();
				break;
			}
		}
		switch (type) {
		case itemHeader:
			// Concatenating with "" turns the int into text; passing the int directly would be
			// treated as a resource id.
			titleHolder.txtTaskCommentFBCount.setText(mCommentNum+"");
			break;
		case  itemComment:
			
			// Comment rows are offset by one for the header, so position 1 shows the first
			// comment.
			ImageLoaderUtil.displayImage(mTaskComments.get(position-1).getHeadUrl(),itemHolder.cimgTaskCommentHeader);
			itemHolder.txtTaskCommentName.setText(mTaskComments.get(position - 1).getNickName());
			itemHolder.txtTaskCommentTime.setText(TimeUtils.convertDataForTimeMillis("yyyy-MM-dd HH:mm",
					mTaskComments.get(position - 1).getAddtime()));
					//没有被回复的内容时只显示评论本身，否则拼接被回复的昵称和内容
					String strText = mTaskComments.get(position - 1).getTonickName() ==null &&
							mTaskComments.get(position - 1).getToComment() ==null?mTaskComments.get(position - 1).getComment() :
					mTaskComments.get(position - 1).getComment()+"\t"+
							"@"+mTaskComments.get(position - 1).getTonickName()+
							"\t"+mTaskComments.get(position - 1).getToComment(); 
					// The text is the comment alone when both the reply nickname and the reply
					// comment are null. Otherwise it is comment, tab, "@", nickname, tab, reply
					// comment. With comment "ok", nickname "x" and reply "hi", the text is
					// "ok\t@x\thi" with length 8. Characters 0–2 get gray_6 and 2–8 get gray_4.
					SpannableString span = new SpannableString(strText);
					span.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.gray_6)), 0,
							mTaskComments.get(position - 1).getComment().length()
							, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					// When there is no reply part, start equals the text length, so this span
					// covers nothing.
					span.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.gray_4)), 
							mTaskComments.get(position - 1).getComment().length(), strText.length()
							, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					itemHolder.txtTaskCommentContext.setText(span);
			itemHolder.rbTaskAgree.setText(mTaskComments.get(position - 1).getPraiseNum()+"");
			// 已赞时选中赞按钮，隐藏"赞"和分割线
			itemHolder.rbTaskAgree.setOnCheckedChangeListener(null);
			// Only an isPraise value of 1 counts as praised; any other value leaves the button
			// unchecked.
			itemHolder.rbTaskAgree.setChecked(mTaskComments.get(position - 1).getIsPraise() == 1);
			
			// Once praised, the separate agree text and its divider are hidden, leaving only the
			// checked button.
			itemHolder.txtTaskCommentAgree.setVisibility(mTaskComments.get(position - 1).getIsPraise()==1?View.GONE: View.VISIBLE);
			itemHolder.imgTaskCommentLine.setVisibility(mTaskComments.get(position - 1).getIsPraise()==1?View.GONE: View.VISIBLE);
			
			// The whole row is captured so the listener receives it as the view argument. The
			// position passed on is the adapter position, so the comment index is pos - 1.
			final View view = convertView;
			// One listener serves all five action views, and the receiver tells them apart by the
			// clicked view's id.
			View.OnClickListener onclick = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mOnTaskCommentClickListener != null){
						mOnTaskCommentClickListener.clickItem(view,v.getId() ,position);
					}
				}
			};
			itemHolder.txtTaskCommentContext.setOnClickListener(onclick);
			itemHolder.txtTaskCommentDrop.setOnClickListener(onclick);
			itemHolder.txtTaskCommentAgree.setOnClickListener(onclick);
			itemHolder.txtTaskCommentReply.setOnClickListener(onclick);
			itemHolder.txtTaskCommentReport.setOnClickListener(onclick);
			// Only a change to checked is forwarded, so unchecking raises no callback. The previous
			// listener is cleared before setChecked above, so binding a recycled row raises no
			// callback.
			itemHolder.rbTaskAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked && mOnTaskCommentClickListener != null){
						mOnTaskCommentClickListener.clickItem(view,buttonView.getId() ,position);
					}
				}
			});
			break;
		}
		return convertView;
	}
	
	class TitleHolder{
		private TextView txtTaskCommentFBCount;
	}
	class ItemHolder{
		private CircleImageView cimgTaskCommentHeader;
		private TextView  txtTaskCommentName;
		private TextView txtTaskCommentTime;
		private TextView txtTaskCommentContext;
		private RadioButton rbTaskAgree;
		private View layOpera;
		private View laySubOpera;
		

		private TextView txtTaskCommentDrop;
		private TextView txtTaskCommentAgree;
		private TextView txtTaskCommentReply;
		private TextView txtTaskCommentReport;
		private ImageView imgTaskCommentLine;
	}
	

	/**
	 * id is the tapped view's resource id, and pos counts the header row, so comment indexes are
	 * pos - 1.
	 */
	public interface OnTaskCommentClickListener{
		void clickItem(View view ,int id,int pos);
	}
}

/*
 * Lists comments awaiting review, each showing the user name, creation time and content, with
 * agree and refuse buttons. A button press only reports the row position to the
 * CommentExamineListener; the adapter does not change its own list in response. A null or empty
 * list produces one blank row whose text comes from str_blank_examine.
 */
package com.peldenix.parents.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.peldenix.parents.R;
import com.peldenix.parents.bean.ExamineCommentBean;
import com.peldenix.parents.utils.TimeUtils;

import java.util.List;

public class CommentExamineAdapter extends BaseAdapter {
	private List<ExamineCommentBean> mData;
	private Context mContext;
	private String strBlankTitle;
	private CommentExamineListener mCommentExamineListener;
	
	/**
	 * Both callbacks receive the adapter position, which is the index into the list passed to the
	 * constructor.
	 */
	public interface CommentExamineListener {
		public abstract void agreeComment(int position);
		public abstract void refusalComment(int position);
	}

	public CommentExamineAdapter(Context context, List<ExamineCommentBean> data,CommentExamineListener commentExamineListener) {
		mContext = context;
		mData = data;
		mCommentExamineListener = commentExamineListener;
		strBlankTitle = context.getResources().getString(R.string.str_blank_examine);
	}

	@Override
	public int getCount() {
		// One row is reported for a null or empty list so the blank placeholder row is shown.
		return mData==null||mData.size()==0?1:mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(mData!=null&&mData.size()!=0){
			Holder holder = null;
			// Blank rows are inflated without a tag, so a null tag forces a new item layout rather
			// than a cast of the placeholder.
			if(convertView == null || convertView.getTag() == null)  {
				holder = new Holder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_comment_examine, null, false);
				holder.txtListCommentExamineTitle = (TextView) convertView.findViewById(R.id.txt_list_comment_examine_title);
				holder.txtListCommentExamineTime = (TextView) convertView.findViewById(R.id.txt_list_comment_examine_time);
				holder.btnListCommentAgree = (Button) convertView.findViewById(R.id.btn_list_comment_agree);
				holder.btnListCommentRefusal = (Button) convertView.findViewById(R.id.btn_list_comment_refusal);
				holder.txtListCommentExamineContext = (TextView) convertView.findViewById(R.id.txt_list_comment_examine_context);
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}
			// Both click listeners capture the final position, so they are replaced on every bind;
			// a recycled row would otherwise report its earlier position.
			holder.btnListCommentAgree.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no listener supplied, presses are ignored.
					if(mCommentExamineListener!=null){
						mCommentExamineListener.agreeComment(position);
					}
				}
			});
			holder.btnListCommentRefusal.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mCommentExamineListener!=null){
						mCommentExamineListener.refusalComment(position);
					}
				}
			});
			holder.txtListCommentExamineTitle.setText(mData.get(position).getUserName());
			// The creation time is converted by TimeUtils.convertDataForTimeMillis, a different
			// formatter from the one CommentAdapter uses.
			holder.txtListCommentExamineTime.setText(TimeUtils.convertDataForTimeMillis(mData.get(position).getCreatetime()));
			holder.txtListCommentExamineContext.setText(mData.get(position).getContent());
		}else{
			// The placeholder reuses the shared blank layout with this screen's own message.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_blank_data, null, false);
			TextView txtBlank = (TextView) convertView.findViewById(R.id.txt_blank_title);
			txtBlank.setText(strBlankTitle);
		}
		return convertView;
	}
	
	class Holder {
		public TextView txtListCommentExamineTitle;
		public TextView txtListCommentExamineTime;
		public Button btnListCommentAgree;
		public Button btnListCommentRefusal;
		public TextView txtListCommentExamineContext;
	}

}

/*
 * Shows a list of comments, each row with the current app user's avatar and nickname, the comment
 * time and text, and the commented article's title. Tapping a title opens the article. Delete taps
 * and checkbox toggles go to the IListItemStatuChanger given at construction, and selected rows
 * are kept as positions in checkList. A null or empty list gives one blank row with a message, and
 * setShowCheckBox switches selection mode, redrawing only on a change.
 */
package com.peldenix.parents.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.peldenix.parents.MyApplication;
import com.peldenix.parents.R;
import com.peldenix.parents.activity.NewsActivity;
import com.peldenix.parents.activity.PhotoActivity;
import com.peldenix.parents.bean.CommentBean;
import com.peldenix.parents.utils.ImageLoaderUtil;
import com.peldenix.parents.utils.StringUtils;
import com.peldenix.parents.utils.TimeUtils;
import com.peldenix.parents.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评论列表
 *
 */
public class MyCommentAdapter  extends BaseAdapter {
	private Context mContext;
	private List<CommentBean> mCommentList;
	/**
	 * Row positions of checked comments; getCheckList returns this same list, not a copy.
	 */
	private List<Integer> checkList;
	private boolean showCheckBox;
	private String strBlankTitle;
	private UnionNewsAdapter.IListItemStatuChanger myCommentItemStatuChanger;
	
	public MyCommentAdapter(Context mContext, List<CommentBean> mCommentList, UnionNewsAdapter.IListItemStatuChanger l) {
		this.mContext = mContext;
		this.mCommentList = mCommentList;
		this.myCommentItemStatuChanger = l;
		this.checkList = new ArrayList<Integer>();
		strBlankTitle= mContext.getResources().getString(R.string.str_blank_comment);
	}
	
	public void setShowCheckBox(boolean show) {
		if(showCheckBox != show){
			this.showCheckBox = show;
			this.notifyDataSetChanged();
		}
	}
	
	public List<Integer> getCheckList() {
		return checkList;
	}
	
	@Override
	public int getCount() {
		// Always at least one row, so the blank message appears when there are no comments.
		return mCommentList==null || mCommentList.size()==0 ? 1 : mCommentList.size() ;
	}

	@Override
	public Object getItem(int position) {
		return mCommentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("UseValueOf") @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(mCommentList!=null && mCommentList.size()!=0){
			Holder holder = null;
			// Blank rows carry no tag, so a recycled blank row is replaced by a fresh comment
			// layout rather than cast to Holder.
			if(convertView==null || convertView.getTag()==null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.mine_comment_item, null, false);
				holder = new Holder();
				holder.cboxComment = (CheckBox) convertView.findViewById(R.id.cbox_comment);
				holder.imgCommentIcon = (CircleImageView) convertView.findViewById(R.id.img_comment_icon);
				holder.txtArticleTitle = (TextView) convertView.findViewById(R.id.txt_article_title);
				holder.txtCommentContext = (TextView) convertView.findViewById(R.id.txt_mycomment_context);
				holder.txtDeleteComment = (TextView) convertView.findViewById(R.id.txt_delete_comment);
				holder.txtName = (TextView) convertView.findViewById(R.id.txt_name);
				holder.txtTime = (TextView) convertView.findViewById(R.id.txt_duration_time);
			} else {
				holder = (Holder) convertView.getTag();
			}
			//选中控制
			holder.cboxComment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Each position is added only once and removed by value; boxing selects
					// List.remove(Object) rather than removal by index.
					if(isChecked) {
						if(!checkList.contains(position)) {
							checkList.add(position);
						} 
					} else {
						checkList.remove(new Integer(position));
					}
					if(myCommentItemStatuChanger!=null) {
						myCommentItemStatuChanger.itemCheckedChanger(checkList.size());
					}
				}
			});
			//显示状态
			if(showCheckBox) {
				holder.cboxComment.setVisibility(View.VISIBLE);
				// Runs after the new listener is attached, so any change here reports this row's
				// position and leaves checkList matching its own contents.
				holder.cboxComment.setChecked(checkList.contains(position));
			} else {
				holder.cboxComment.setVisibility(View.GONE);
			}
			
			holder.txtArticleTitle.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Type 0 opens NewsActivity and type 1 opens PhotoActivity, both with the
					// article id and school id as extras; any other type does nothing.
					if(mCommentList.get(position).getType()==0) {
						Intent intent=new Intent(mContext, NewsActivity.class);
						intent.putExtra("articleId", mCommentList.get(position).getArticleid());
						intent.putExtra("schoolId", mCommentList.get(position).getSchoolId());
						mContext.startActivity(intent);
					} else if(mCommentList.get(position).getType()==1) {
						Intent intent=new Intent(mContext, PhotoActivity.class);
						intent.putExtra("articleId", mCommentList.get(position).getArticleid());
						intent.putExtra("schoolId", mCommentList.get(position).getSchoolId());
						mContext.startActivity(intent);
					}
				}
			});
			holder.txtDeleteComment.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(myCommentItemStatuChanger!=null) {
						myCommentItemStatuChanger.deleteItem(position);
					}
				}
			});
			// Avatar and nickname come from the app's current user info for every row, not from
			// the comment bean; an empty head URL falls back to the default icon.
			if (!StringUtils.isEmpty(MyApplication.getInstance().getUserInfo().getHeadUrl())) {
				ImageLoaderUtil.loadImage(MyApplication.getInstance().getUserInfo().getHeadUrl(), holder.imgCommentIcon);
			} else {
				holder.imgCommentIcon.setImageResource(R.drawable.user_default_icon);
			}
			holder.txtName.setText(MyApplication.getInstance().getUserInfo().getNickName());
			// The comment's createtime goes through TimeUtils.convertForTimeMillis and is shown as
			// returned.
			String strDate = TimeUtils.convertForTimeMillis(mCommentList.get(position).getCreatetime());
			holder.txtTime.setText(strDate);
			holder.txtCommentContext.setText(mCommentList.get(position).getContent());
			// The title line is the str_original string followed by the article name.
			holder.txtArticleTitle.setText(mContext.getResources().getString(R.string.str_original) + mCommentList.get(position).getName());
			
			// The tag is set only after binding; on a reused row it is the same holder that was
			// already stored.
			convertView.setTag(holder);
		} else {
			// A new blank layout is inflated on every call for the empty case, and its views are
			// not cached.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_blank_data, null, false);
			TextView txtBlank = (TextView) convertView.findViewById(R.id.txt_blank_title);
			txtBlank.setText(strBlankTitle);
		}
		return convertView;
	}
	/**
	 * Holds one comment row's views and is stored as that row view's tag.
	 */
	class Holder {
		public TextView txtName;
		public CheckBox cboxComment;
		public CircleImageView imgCommentIcon;
		public TextView txtArticleTitle;
		public TextView txtCommentContext;
		public TextView txtTime;
		public TextView txtDeleteComment;
	}

}

/*
 * Renders a comment screen as one flat list with two sections, hot comments followed by newest
 * comments, each led by a header row, all read from a single CommentBeanData. getCount, getItem,
 * getView and the agree listener all share the same position arithmetic, so a change to the
 * section layout must be made in every one of them. An empty section shows a blank placeholder
 * with its section title where its header would be. Checking a comment's agree button while its
 * praise state is 1 sets that state to 0 and passes the bean to the ICommentAgreeListener given at
 * construction.
 */
package com.peldenix.parents.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.peldenix.parents.R;
import com.peldenix.parents.bean.CommentBean;
import com.peldenix.parents.bean.CommentBeanData;
import com.peldenix.parents.utils.ImageLoaderUtil;
import com.peldenix.parents.utils.TimeUtils;
import com.peldenix.parents.view.CircleImageView;

@SuppressLint("InflateParams")
public class CommentAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Both the hot list and the newest result list must be non-null, since getCount calls size()
	 * on them directly.
	 */
	private CommentBeanData mData;
	/**评论点赞监听*/
	private ICommentAgreeListener mCommentAgreeListener;
	/**
	 * Placeholder texts are read once in the constructor and reused for every blank section row.
	 */
	private String strBlankHot;
	private String strBlankComment;
	
	/**
	 * Receives the bean after the adapter has already changed its praise state from 1 to 0.
	 */
	public interface ICommentAgreeListener {
		public abstract void commentAgree(CommentBean bean);
	}

	public CommentAdapter(Context context, CommentBeanData data,ICommentAgreeListener commentAgreeListener) {
		mContext = context;
		mData = data;
		mCommentAgreeListener = commentAgreeListener;
		strBlankHot = context.getResources().getString(R.string.str_blank_hotcomment);
		strBlankComment = context.getResources().getString(R.string.str_blank_newscomment);
	}

	@Override
	public int getCount() {
		// The two extra rows are the section headers; with 2 hot and 3 newest comments the count
		// is 7, where position 0 is the hot header, 1 to 2 are hot comments, 3 is the newest
		// header and 4 to 6 are newest comments.
		int count = mData.getHotcomment().size() + mData.getNewestcomment().getResult().size() + 2;
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Header positions map to null; later positions subtract the hot count plus 2, so with 2
		// hot comments position 5 gives newest index 1, and the rest subtract 1 to index the hot
		// list.
		if (position == 0 || position == mData.getHotcomment().size() + 1) {
			return null;
		}else if (position > mData.getHotcomment().size()+1) {
			return mData.getNewestcomment().getResult().get(position - mData.getHotcomment().size() - 2);
		}else {
			return mData.getHotcomment().get(position - 1);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InlinedApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// With no hot comments, position 0 is the section's only row and shows the placeholder
		// with the hot title in place of a header; this view is never tagged, so if it is later
		// recycled it fails the tag check below and is replaced.
		if (position == 0 && mData.getHotcomment().size() == 0) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_blank_data, null, false);
			TextView txtBlank = (TextView) convertView.findViewById(R.id.txt_blank_title);
			txtBlank.setText(strBlankHot);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) txtBlank.getLayoutParams();
			// setMargins takes pixel values; clearing the compound drawables removes any icon the
			// blank layout places beside the text.
			lp.setMargins(20, 20, 20, 40);
			txtBlank.setLayoutParams(lp);
			txtBlank.setCompoundDrawables(null, null, null, null);
			TextView txtTitle = (TextView) convertView.findViewById(R.id.txt_blank_comment_title);
			txtTitle.setText(mContext.getResources().getString(R.string.str_hot_comment));
			txtTitle.setVisibility(View.VISIBLE);
		} else if (position == mData.getHotcomment().size() + 1 && mData.getNewestcomment().getResult().size() == 0) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_blank_data, null, false);
			TextView txtBlank = (TextView) convertView.findViewById(R.id.txt_blank_title);
			txtBlank.setText(strBlankComment);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) txtBlank.getLayoutParams();
			lp.setMargins(20, 20, 20, 40);
			txtBlank.setLayoutParams(lp);
			txtBlank.setCompoundDrawables(null, null, null, null);
			TextView txtTitle = (TextView) convertView.findViewById(R.id.txt_blank_comment_title);
			txtTitle.setText(mContext.getResources().getString(R.string.str_latest_comment));
			txtTitle.setVisibility(View.VISIBLE);
		} else {
			CommentHolder holder = null;
			// A null tag means either a new row or a recycled placeholder, and both need the
			// comment layout inflated.
			if (convertView == null || convertView.getTag() == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_comments, null, false);
				holder = new CommentHolder();
				holder.txtCommentTitle = (TextView) convertView.findViewById(R.id.txt_comment_title);
				holder.layCommentOperate = convertView.findViewById(R.id.lay_comment_operate);
				holder.imgUserIcon = (CircleImageView) convertView.findViewById(R.id.img_user_icon);
				holder.txtUserName = (TextView) convertView.findViewById(R.id.txt_user_name);
				holder.txtUserTitle = (TextView) convertView.findViewById(R.id.txt_user_title);
				holder.txtCommentContext = (TextView) convertView.findViewById(R.id.txt_comment_context);
				holder.txtAgreeCount = (TextView) convertView.findViewById(R.id.txt_agree_count);
				holder.rbAgree = (RadioButton) convertView.findViewById(R.id.rb_agree);
				holder.lyCommentMain = convertView.findViewById(R.id.ly_comment_main);
			} else {
				holder = (CommentHolder) convertView.getTag();
			}
			// Header rows of a non-empty section reuse the comment layout with its body hidden;
			// every branch sets both visibilities because a recycled view may hold either state.
			if (position == 0) {
				holder.lyCommentMain.setVisibility(View.GONE);
				holder.txtCommentTitle.setVisibility(View.VISIBLE);
				holder.txtCommentTitle.setText(mContext.getResources().getString(R.string.str_hot_comment));
			} else if (position == mData.getHotcomment().size() + 1) {
				holder.lyCommentMain.setVisibility(View.GONE);
				holder.txtCommentTitle.setVisibility(View.VISIBLE);
				holder.txtCommentTitle.setText(mContext.getResources().getString(R.string.str_latest_comment));
			} else {
				holder.lyCommentMain.setVisibility(View.VISIBLE);
				holder.txtCommentTitle.setVisibility(View.GONE);
				// The operation area is hidden on every comment row.
				holder.layCommentOperate.setVisibility(View.GONE);
				final CommentBean bean;
				if (position > mData.getHotcomment().size() + 1) {
					bean = mData.getNewestcomment().getResult().get(position - mData.getHotcomment().size() - 2);
				} else {
					bean = mData.getHotcomment().get(position - 1);
				}
				// A null or empty avatar URL falls back to the default user icon.
				if (bean.getAppheadurl() == null || bean.getAppheadurl().equals("")) {
					holder.imgUserIcon.setImageResource(R.drawable.user_default_icon);
				} else {
					ImageLoaderUtil.loadImage(bean.getAppheadurl(), holder.imgUserIcon);
				}
				holder.txtUserName.setText(bean.getAppname());
				String strDate = TimeUtils.convertForTimeMillis(bean.getCreatetime());
				holder.txtUserTitle.setText(strDate);
				holder.txtCommentContext.setText(bean.getContent());
				holder.txtCommentContext.setBackgroundResource(R.color.trans);
				holder.txtAgreeCount.setText(bean.getProudcount() + "");
				// The listener is replaced on every bind, before setChecked below, so the state
				// set for this row reaches this row's listener and not the one left from the
				// view's previous position; for praise state 0 the resulting callback finds the
				// state is not 1 and does nothing.
				holder.rbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					CommentBean commentBean=null;
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// The bean is looked up again from mData by the captured position, using
						// the same offsets as getItem.
						if (position > mData.getHotcomment().size() + 1) {
							if (isChecked) {
								commentBean = mData.getNewestcomment().getResult().get(position- 
										mData.getHotcomment().size() - 2);
								// Only checking a bean whose praise state is 1 acts: the state is
								// set to 0 before the listener is told, and unchecking does
								// nothing.
								if (commentBean.getPraisestate() == 1) {
									commentBean.setPraisestate(0);
									if (mCommentAgreeListener != null) {
										mCommentAgreeListener.commentAgree(commentBean);
									}
								}
							}
						} else {
							if (isChecked) {
								commentBean = mData.getHotcomment().get(position - 1);
								if (commentBean.getPraisestate() == 1) {
									commentBean.setPraisestate(0);
									if (mCommentAgreeListener != null) {
										mCommentAgreeListener.commentAgree(commentBean);
									}
								}
							}
						}
					}
				});
				// Praise state 0 is shown as checked; any other value is shown unchecked.
				if (bean.getPraisestate() == 0) {
					holder.rbAgree.setChecked(true);
				} else {
					holder.rbAgree.setChecked(false);
				}
			}
			// Setting the tag on every bind covers both newly inflated and reused holders, and
			// header rows are tagged too.
			convertView.setTag(holder);
			convertView.setLongClickable(true);
		}
		return convertView;
	}

	class CommentHolder {
		public TextView txtCommentTitle;
		public View layCommentOperate;
		public CircleImageView imgUserIcon;
		public TextView txtUserName;
		public TextView txtUserTitle;
		public TextView txtCommentContext;
		public TextView txtAgreeCount;
		public RadioButton rbAgree;
		public View lyCommentMain;
	}
}

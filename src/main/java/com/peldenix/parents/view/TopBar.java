package com.peldenix.parents.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldenix.parents.R;

/**
 * 标题栏：返回箭头、标题、评论文字和右侧“更多”图标。
 * 返回箭头默认关闭所在的 Activity，设置 BackClickListener 后改为回调。
 */
public class TopBar extends RelativeLayout {
	private ImageView imgBack, imgMore;
	private TextView txtTitle, txtComment;
	private BackClickListener backClickListener;
	private CommentClickListener commentClickListener;
	private MoreClickListener moreClickListener;

	public TopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_topbar, this, true);
		imgBack = (ImageView) findViewById(R.id.img_bar_back);
		imgMore = (ImageView) findViewById(R.id.img_bar_more);
		txtTitle = (TextView) findViewById(R.id.txt_bar_title);
		txtComment = (TextView) findViewById(R.id.txt_bar_comment);
		imgBack.setOnClickListener(onClick);
		imgMore.setOnClickListener(onClick);
		txtComment.setOnClickListener(onClick);
	}

	private OnClickListener onClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == imgBack) {
				if (backClickListener != null) {
					backClickListener.onClick(v);
				} else if (getContext() instanceof Activity) {
					((Activity) getContext()).finish();
				}
			} else if (v == imgMore && moreClickListener != null) {
				moreClickListener.onClick(v);
			} else if (v == txtComment && commentClickListener != null) {
				commentClickListener.onClick(v);
			}
		}
	};

	public void setTitle(String title) {
		txtTitle.setText(title);
	}

	public void setBackVisibility(int visibility) {
		imgBack.setVisibility(visibility);
	}

	public void setMoreVisibility(int visibility) {
		imgMore.setVisibility(visibility);
	}

	public void setCommentVisibility(int visibility) {
		txtComment.setVisibility(visibility);
	}

	public void setCommentText(String text) {
		txtComment.setText(text);
	}

	public void setCommentTextColor(int color) {
		txtComment.setTextColor(color);
	}

	public void setCommentBackGroundColor(int color) {
		txtComment.setBackgroundColor(color);
	}

	public void setBackOnClickListener(BackClickListener listener) {
		backClickListener = listener;
	}

	public void setCommentOnClickListener(CommentClickListener listener) {
		commentClickListener = listener;
	}

	public void setMoreOnClickListener(MoreClickListener listener) {
		moreClickListener = listener;
	}

	public interface BackClickListener {
		void onClick(View view);
	}

	public interface CommentClickListener {
		void onClick(View view);
	}

	public interface MoreClickListener {
		void onClick(View view);
	}
}

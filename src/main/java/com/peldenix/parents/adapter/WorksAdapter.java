/*
 * Lays out WorksBean entries two per row, so row p shows work 2p on the left and work 2p+1 on the
 * right. Each half shows a picture, vote count, id text, type icon, name, author and school. It
 * also shows a "new" badge when the work was added less than 24 hours before curTime. Taps on
 * either half pass the work's index in the flat list to the listener. changeData swaps in a new
 * list and triggers a redraw, but curTime is never updated after construction.
 */
package com.peldenix.parents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldenix.parents.R;
import com.peldenix.parents.bean.WorksBean;
import com.peldenix.parents.utils.ImageLoaderUtil;
import com.peldenix.parents.utils.StringUtils;

import java.util.List;

public class WorksAdapter extends BaseAdapter {
	private Context mContext;
	private List<WorksBean> mWorks;
	/**
	 * Set once in the constructor; changeData does not reset it, so the "new" badge is measured
	 * from when the adapter was created.
	 */
	private long curTime;
	private OnClickWorksItemListener mOnclickWorksItem;

	public WorksAdapter(Context context, List<WorksBean> works,OnClickWorksItemListener onclickWorksItem) {
		this.mContext = context;
		this.mWorks = works;
		this.curTime = System.currentTimeMillis();
		this.mOnclickWorksItem = onclickWorksItem;
	}
	
	/**
	 * Replaces the reference without copying. notifyDataSetChanged makes the list ask for getCount
	 * again and rebind the visible rows.
	 */
	public void changeData(List<WorksBean> works){
		this.mWorks = works;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// This computes the ceiling of size / 2. For example, 5 works give 5/2 + 1 = 3 rows, 4
		// works give 2 rows and an empty list gives 0.
		int count = 0;
		if (mWorks.size() % 2 == 0) {
			count = mWorks.size() / 2;
		} else {
			count = mWorks.size() / 2 + 1;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Uses the position as an index into the flat works list.
		return mWorks.get((int) position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class Holder {
		public View leftView;
		public ImageView imgWorksPicture;
		public TextView txtWorksVote;
		public TextView txtWorksNumber;
		public ImageView imgWorksNew;
		public ImageView imgWorksType;
		public TextView txtWorksName;
		public TextView txtWorksAuthor;
		public TextView txtWorksSchool;
		public View rightView;
		public ImageView imgWorksPictureRight;
		public TextView txtWorksVoteRight;
		public TextView txtWorksNumberRight;
		public ImageView imgWorksNewRight;
		public ImageView imgWorksTypeRight;
		public TextView txtWorksNameRight;
		public TextView txtWorksAuthorRight;
		public TextView txtWorksSchoolRight;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_works_item, null, false);
			holder.leftView = convertView.findViewById(R.id.lay_works_left);
			holder.imgWorksPicture = (ImageView) convertView.findViewById(R.id.img_works_picture);
			holder.txtWorksVote = (TextView) convertView.findViewById(R.id.txt_works_vote);
			holder.txtWorksNumber = (TextView) convertView.findViewById(R.id.txt_works_number);
			holder.imgWorksNew = (ImageView) convertView.findViewById(R.id.img_works_new);
			holder.imgWorksType = (ImageView) convertView.findViewById(R.id.img_works_type);
			holder.txtWorksName = (TextView) convertView.findViewById(R.id.txt_works_name);
			holder.txtWorksAuthor = (TextView) convertView.findViewById(R.id.txt_works_author);
			holder.txtWorksSchool = (TextView) convertView.findViewById(R.id.txt_works_school);
			holder.rightView = convertView.findViewById(R.id.lay_works_right);
			holder.imgWorksPictureRight = (ImageView) convertView.findViewById(R.id.img_works_picture_right);
			holder.txtWorksVoteRight = (TextView) convertView.findViewById(R.id.txt_works_vote_right);
			holder.txtWorksNumberRight = (TextView) convertView.findViewById(R.id.txt_works_number_right);
			holder.imgWorksNewRight = (ImageView) convertView.findViewById(R.id.img_works_new_right);
			holder.imgWorksTypeRight = (ImageView) convertView.findViewById(R.id.img_works_type_right);
			holder.txtWorksNameRight = (TextView) convertView.findViewById(R.id.txt_works_name_right);
			holder.txtWorksAuthorRight = (TextView) convertView.findViewById(R.id.txt_works_author_right);
			holder.txtWorksSchoolRight = (TextView) convertView.findViewById(R.id.txt_works_school_right);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Row p shows work 2p on the left and work 2p+1 on the right. For example, row 2 shows
		// works 4 and 5. With an empty pic the recycled view's image is cleared.
		if (!StringUtils.isEmpty(mWorks.get(position * 2).getPic())) {
			ImageLoaderUtil.displayImage(mWorks.get(position * 2).getPic(), holder.imgWorksPicture);
		} else {
			ImageLoaderUtil.displayImage(null, holder.imgWorksPicture);
		}
		// The vote count is turned into a string and followed by a fixed suffix character.
		holder.txtWorksVote.setText(new StringBuilder(mWorks.get(position * 2).getVotenum() + "").append("票")
				.toString());
		// The work's id is wrapped in fixed text before and after it.
		holder.txtWorksNumber.setText("第" + mWorks.get(position * 2).getId() + "号作品");
		// The difference is in the same unit as addtime and is compared with 86,400,000, which is
		// 24*60*60*1000. For example, an addtime 3,600,000 below curTime shows the badge. An
		// addtime later than curTime gives a negative difference, which also shows it.
		if (curTime - mWorks.get(position * 2).getAddtime() < 24 * 60 * 60 * 1000) {
			holder.imgWorksNew.setVisibility(View.VISIBLE);
		} else {
			
			holder.imgWorksNew.setVisibility(View.GONE);
		}
		// Types 1 to 4 each choose an icon. Any other value leaves the background as it was, which
		// on a recycled view is whatever was set before.
		if (mWorks.get(position * 2).getIn_type() == 1) {
			holder.imgWorksType.setBackgroundResource(R.drawable.icon_works_article);
		} else if (mWorks.get(position * 2).getIn_type() == 2) {
			holder.imgWorksType.setBackgroundResource(R.drawable.icon_works_picture);
		} else if (mWorks.get(position * 2).getIn_type() == 3) {
			holder.imgWorksType.setBackgroundResource(R.drawable.icon_works_lecture);
		} else if(mWorks.get(position * 2).getIn_type() ==4) {
			holder.imgWorksType.setBackgroundResource(R.drawable.icon_works_video);
		}
		holder.txtWorksName.setText(mWorks.get(position * 2).getName());
		holder.txtWorksAuthor.setText(mWorks.get(position * 2).getAuthor());
		holder.txtWorksSchool.setText(mWorks.get(position * 2).getShcoolName());

		// The right half is filled only when the index exists. For example, with 5 works, row 2
		// tests 5 < 5, which is false, so only work 4 is shown.
		if (position * 2 + 1 < mWorks.size()) {
			holder.rightView.setVisibility(View.VISIBLE);
			if (!StringUtils.isEmpty(mWorks.get(position * 2 + 1).getPic())) {
				ImageLoaderUtil.displayImage(mWorks.get(position * 2 + 1).getPic(), holder.imgWorksPictureRight);
			} else {
				ImageLoaderUtil.displayImage(null, holder.imgWorksPictureRight);
			}
			holder.txtWorksVoteRight.setText(new StringBuilder(mWorks.get(position * 2 + 1).getVotenum() + "").append(
					"票").toString());
			holder.txtWorksNumberRight.setText("第" + mWorks.get(position * 2 + 1).getId() + "号作品");
			if (curTime - mWorks.get(position * 2 + 1).getAddtime() < 24 * 60 * 60 * 1000) {
				holder.imgWorksNewRight.setVisibility(View.VISIBLE);
			} else {
				holder.imgWorksNewRight.setVisibility(View.GONE);
			}
			if (mWorks.get(position * 2 + 1).getIn_type() == 1) {
				holder.imgWorksTypeRight.setBackgroundResource(R.drawable.icon_works_article);
			} else if (mWorks.get(position * 2 + 1).getIn_type() == 2) {
				holder.imgWorksTypeRight.setBackgroundResource(R.drawable.icon_works_picture);
			} else if (mWorks.get(position * 2 + 1).getIn_type() == 3) {
				holder.imgWorksTypeRight.setBackgroundResource(R.drawable.icon_works_lecture);
			} else if(mWorks.get(position * 2 + 1).getIn_type() ==4) {
				holder.imgWorksTypeRight.setBackgroundResource(R.drawable.icon_works_video);
			}
			holder.txtWorksNameRight.setText(mWorks.get(position * 2 + 1).getName());
			holder.txtWorksAuthorRight.setText(mWorks.get(position * 2 + 1).getAuthor());
			holder.txtWorksSchoolRight.setText(mWorks.get(position * 2 + 1).getShcoolName());
		} else {
			// INVISIBLE rather than GONE keeps the right half's layout space.
			holder.rightView.setVisibility(View.INVISIBLE);

		}
		
		// Listeners are set again on every bind, so a recycled view reports the current row's
		// indices instead of the ones captured earlier.
		holder.leftView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mOnclickWorksItem != null){
					mOnclickWorksItem.clickItem(position * 2);
				}
					
			}
		});
	
		// Set whether or not the right half is visible. It reports 2p+1, for example 5 for row 2.
		holder.rightView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mOnclickWorksItem != null){
					mOnclickWorksItem.clickItem(position * 2 + 1);
				}
				
			}
		});

		return convertView;
	}

	/**
	 * Receives an index into the flat works list, not a row position.
	 */
	public interface OnClickWorksItemListener {
		public void clickItem(int position);
	}
}

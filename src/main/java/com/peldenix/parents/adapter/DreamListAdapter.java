/*
 * Backs a ListView of dream posts, optionally led by a collapsible header row at position 0.
 * getItemViewType assigns each row one of four kinds: header, picture (bean type 1), video (a
 * non-empty video URL) or plain text. getView inflates the matching layout only when no
 * convertView is given, caches a holder in the view's tag, then binds avatar, nickname, formatted
 * time, interest name and name from the bean. When the header is shown, every data index is the
 * position minus one, an offset repeated at each list lookup. mWidth is computed once from the
 * screen width and sizes single-image posts.
 */
package com.peldenix.parents.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldenix.parents.R;
import com.peldenix.parents.bean.DreamBean;
import com.peldenix.parents.utils.ImageLoaderUtil;
import com.peldenix.parents.utils.MeasureUtil;
import com.peldenix.parents.utils.StringUtils;
import com.peldenix.parents.utils.TimeUtils;
import com.peldenix.parents.view.CircleImageView;
import com.peldenix.parents.view.MultyPicView;

import java.util.List;

public class DreamListAdapter extends BaseAdapter {

	private Context mContext;
	private List<DreamBean> mDreams;
	/**
	 * The four type constants must stay within 0 to getViewTypeCount()-1, because ListView uses
	 * them to index its recycle pools; each one selects a layout and a holder class.
	 */
	private final int headerItemType = 0;
	private final int viderItemType = 1;
	private final int picItemType = 2;
	private final int textItemType = 3;
	// 是否展示头部
	private boolean mShowHeader = false;
	/**
	 * Screen width in pixels minus MeasureUtil.dip2px(30). For example, if the screen is 1080 px
	 * wide and dip2px returns 90, mWidth is 990.
	 */
	private int mWidth = 0;
	/**
	 * Kept in a field rather than a local because the expand button's listener reads it at click
	 * time; each header inflation or rebind overwrites it, so the listener toggles whichever
	 * header holder was bound last.
	 */
	private DreamHeaderHolder dreamHeaderHolder = null;

	public DreamListAdapter(Context context, List<DreamBean> dreams,
			boolean showHeader) {
		this.mContext = context;
		this.mDreams = dreams;
		this.mShowHeader = showHeader;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		mWidth = dm.widthPixels - MeasureUtil.dip2px(mContext, 30);
	}

	@Override
	public int getCount() {
		if (mShowHeader) {
			// With the header shown, a null list still yields 1 row (the header) and 5 dreams
			// yield 6 rows. Without the header, they yield 0 and 5.
			return mDreams == null ? 1 : mDreams.size() + 1;
		} else {
			return mDreams == null ? 0 : mDreams.size();
		}
	}

	@Override
	public Object getItem(int position) {
		// getView reads beans from mDreams by index, so nothing here depends on getItem.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row position, header row included.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DreamPicHolder dreamPicHolder = null;
		// The type is computed before inflating. Because ListView recycles per view type, a
		// non-null convertView for this position was inflated for the same type and carries the
		// matching holder.
		int itemType = getItemViewType(position);
		if (convertView == null) {
			switch (itemType) {
			case headerItemType:
				// Header部分
				dreamHeaderHolder = new DreamHeaderHolder();
				// 获得目标布局
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.layout_dream_header_item, null, false);
				dreamHeaderHolder.layHeaderItemDowm = convertView
						.findViewById(R.id.layHeaderItemDowm);
				dreamHeaderHolder.ibtnHeaderExpand = (ImageButton) convertView
						.findViewById(R.id.ibtnHeaderExpand);
				// Toggles the lower header section between GONE and VISIBLE. Any state other than
				// GONE, INVISIBLE included, goes to GONE.
				dreamHeaderHolder.ibtnHeaderExpand
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (dreamHeaderHolder.layHeaderItemDowm
										.getVisibility() == View.GONE) {
									dreamHeaderHolder.layHeaderItemDowm
											.setVisibility(View.VISIBLE);
								} else {
									dreamHeaderHolder.layHeaderItemDowm
											.setVisibility(View.GONE);
								}
							}
						});
				// 设置tag
				convertView.setTag(dreamHeaderHolder);
				break;
			case viderItemType:
				DreamVideoHolder dreamVideoHolder = new DreamVideoHolder();
				// 获得目标布局
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.layout_dream_video_item, null, false);
				// 用户头像
				dreamVideoHolder.cimgVideoItemIcon = (CircleImageView) convertView
						.findViewById(R.id.cimgVideoItemIcon);
				// 图片
				dreamVideoHolder.imgVideoItemImage = (ImageView) convertView
						.findViewById(R.id.imgVideoItemImage);
				// 名字
				dreamVideoHolder.txtVideoItemName = (TextView) convertView
						.findViewById(R.id.txtVideoItemName);
				// 创建时间
				dreamVideoHolder.txtVideoItemTime = (TextView) convertView
						.findViewById(R.id.txtVideoItemTime);
				// 梦想分类
				dreamVideoHolder.txtVideoItemType = (TextView) convertView
						.findViewById(R.id.txtVideoItemType);
				// 梦想内容
				dreamVideoHolder.txtVideoItemContext = (TextView) convertView
						.findViewById(R.id.txtVideoItemContext);
				// 设置tag
				convertView.setTag(dreamVideoHolder);
				break;
			case picItemType:
				dreamPicHolder = new DreamPicHolder();
				// 获得目标布局
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.layout_dream_pic_item, null, false);
				// 图片
				dreamPicHolder.mpPicItemImages = (MultyPicView) convertView
						.findViewById(R.id.mpPicItemImages);
				// Passes 9 as the grid's maximum child count, once per inflated picture row.
				dreamPicHolder.mpPicItemImages.setMaxChildCount(9);
				// 用户头像
				dreamPicHolder.cimgPicItemIcon = (CircleImageView) convertView
						.findViewById(R.id.cimgPicItemIcon);
				// 名字
				dreamPicHolder.txtPicItemName = (TextView) convertView
						.findViewById(R.id.txtPicItemName);
				// 创建时间
				dreamPicHolder.txtPicItemTime = (TextView) convertView
						.findViewById(R.id.txtPicItemTime);
				// 梦想分类
				dreamPicHolder.txtPicItemType = (TextView) convertView
						.findViewById(R.id.txtPicItemType);
				// 梦想内容
				dreamPicHolder.txtPicItemContext = (TextView) convertView
						.findViewById(R.id.txtPicItemContext);
				// 设置tag
				convertView.setTag(dreamPicHolder);
				break;
			case textItemType:
				DreamTextHolder dreamTextHolder = new DreamTextHolder();
				// 获得目标布局
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.layout_dream_text_item, null, false);
				// 用户头像
				dreamTextHolder.cimgTextItemIcon = (CircleImageView) convertView
						.findViewById(R.id.cimgTextItemIcon);
				// 名字
				dreamTextHolder.txtTextItemName = (TextView) convertView
						.findViewById(R.id.txtTextItemName);
				// 创建时间
				dreamTextHolder.txtTextItemTime = (TextView) convertView
						.findViewById(R.id.txtTextItemTime);
				// 梦想分类
				dreamTextHolder.txtTextItemType = (TextView) convertView
						.findViewById(R.id.txtTextItemType);
				// 梦想内容
				dreamTextHolder.txtTextItemContext = (TextView) convertView
						.findViewById(R.id.txtTextItemContext);
				// 设置tag
				convertView.setTag(dreamTextHolder);
				break;
			}
		} else {
			// Only the header and picture holders need to live beyond this switch. Video and text
			// rows read their tag again in the binding switch below, so the casts here only fetch
			// it.
			switch (itemType) {
			case headerItemType:
				dreamHeaderHolder = (DreamHeaderHolder) convertView.getTag();
				break;
			case viderItemType:
				DreamVideoHolder tag = (DreamVideoHolder) convertView.getTag();
				break;
			case picItemType:
				dreamPicHolder = (DreamPicHolder) convertView.getTag();
				break;
			case textItemType:
				DreamTextHolder tag2 = (DreamTextHolder) convertView.getTag();
				break;
			}
		}
		switch (itemType) {
		case headerItemType:
			// The header binds no data, so a reused header keeps whatever expanded state it was
			// left in.
			break;
		case viderItemType:
			DreamVideoHolder dreamVideoHolder = (DreamVideoHolder) convertView
					.getTag();
			// Each lookup maps the row to a data index: with the header shown, position 3 reads
			// mDreams index 2; without it, index 3.
			ImageLoaderUtil.loadImage(mDreams
					.get(mShowHeader ? position - 1 : position).getHeadUrl(),
					dreamVideoHolder.cimgVideoItemIcon);
			ImageLoaderUtil.loadImage(mDreams
					.get(mShowHeader ? position - 1 : position).getPic(),
					dreamVideoHolder.imgVideoItemImage);
			dreamVideoHolder.txtVideoItemName.setText(mDreams.get(
					mShowHeader ? position - 1 : position).getNickName());
			// addtime goes through TimeUtils with the pattern "yyyy-MM-dd HH:mm".
			dreamVideoHolder.txtVideoItemTime.setText(TimeUtils
					.convertDataForTimeMillis("yyyy-MM-dd HH:mm",
							mDreams.get(mShowHeader ? position - 1 : position)
									.getAddtime()));
			dreamVideoHolder.txtVideoItemType.setText(mDreams.get(
					mShowHeader ? position - 1 : position).getInterestname());
			dreamVideoHolder.txtVideoItemContext.setText(mDreams.get(
					mShowHeader ? position - 1 : position).getName());
			break;
		case picItemType:
			// 判断是否多图
			dreamPicHolder.mpPicItemImages.setVisibility(View.GONE);
			if (mDreams.get(mShowHeader ? position - 1 : position).getPics() != null) {
				int pic_size = mDreams.get(
						mShowHeader ? position - 1 : position).getPics().size();
				if (pic_size > 0) {
					dreamPicHolder.mpPicItemImages.setVisibility(View.VISIBLE);
					// Two or more pictures are copied into an array for the grid. Exactly one is
					// shown as a single image mWidth wide and mWidth / 3 * 2 high, with integer
					// division first: 990 gives 660, and 1000 gives 666.
					if (pic_size > 1) {
						String[] arr = mDreams
								.get(mShowHeader ? position - 1 : position)
								.getPics().toArray(new String[pic_size]);
						dreamPicHolder.mpPicItemImages.setImgs(arr);
					} else {
						dreamPicHolder.mpPicItemImages
								.setSingleImg(
										(String) mDreams.get(
												mShowHeader ? position - 1
														: position).getPics()
												.get(0), mWidth, mWidth / 3 * 2);
					}
				}
			}
			ImageLoaderUtil.loadImage(mDreams
					.get(mShowHeader ? position - 1 : position).getHeadUrl(),
					dreamPicHolder.cimgPicItemIcon);
			dreamPicHolder.txtPicItemName.setText(mDreams.get(
					mShowHeader ? position - 1 : position).getNickName());
			dreamPicHolder.txtPicItemTime.setText(TimeUtils
					.convertDataForTimeMillis("yyyy-MM-dd HH:mm",
							mDreams.get(mShowHeader ? position - 1 : position)
									.getAddtime()));
			dreamPicHolder.txtPicItemType.setText(mDreams.get(
					mShowHeader ? position - 1 : position).getInterestname());
			dreamPicHolder.txtPicItemContext.setText(mDreams.get(
					mShowHeader ? position - 1 : position).getName());
			break;
		case textItemType:
			DreamTextHolder dreamTextHolder = (DreamTextHolder) convertView
					.getTag();
			dreamTextHolder.txtTextItemName.setText(mDreams.get(
					mShowHeader ? position - 1 : position).getNickName());
			ImageLoaderUtil.loadImage(mDreams
					.get(mShowHeader ? position - 1 : position).getHeadUrl(),
					dreamTextHolder.cimgTextItemIcon);
			dreamTextHolder.txtTextItemTime.setText(TimeUtils
					.convertDataForTimeMillis("yyyy-MM-dd HH:mm",
							mDreams.get(mShowHeader ? position - 1 : position)
									.getAddtime()));
			dreamTextHolder.txtTextItemType.setText(mDreams.get(
					mShowHeader ? position - 1 : position).getInterestname());
			dreamTextHolder.txtTextItemContext.setText(mDreams.get(
					mShowHeader ? position - 1 : position).getName());
			break;
		}
		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		if (mShowHeader && position == 0) {
			return headerItemType;
		}
		// Type 1 always means a picture row, even if a video URL is set. Otherwise a non-empty
		// video URL means a video row and anything else a text row. Position 0 with the header
		// shown returns before the list is touched.
		if (mDreams.get(mShowHeader ? position - 1 : position).getType() == 1) {
			return picItemType;
		} else {
			if (!StringUtils.isEmpty(mDreams.get(
					mShowHeader ? position - 1 : position).getVideourl())) {
				return viderItemType;
			} else {
				return textItemType;
			}
		}
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct types returned by getItemViewType (header, video,
		// picture, text), which ListView uses to size its recycle pools.
		return 4;
	}

	/**
	 * 梦想的Header
	 * 
	 */
	class DreamHeaderHolder {
		// 下拉布局
		private View layHeaderItemDowm;
		// 下拉按钮
		private ImageButton ibtnHeaderExpand;
	}

	/**
	 * 梦想的视频
	 * 
	 */
	class DreamVideoHolder {
		// 用户头像
		private CircleImageView cimgVideoItemIcon;
		// 图片
		private ImageView imgVideoItemImage;
		// 名字
		private TextView txtVideoItemName;
		// 创建时间
		private TextView txtVideoItemTime;
		// 梦想分类
		private TextView txtVideoItemType;
		// 梦想内容
		private TextView txtVideoItemContext;
	}

	/**
	 * 梦想的图片
	 * 
	 */
	class DreamPicHolder {
		// 用户头像
		private CircleImageView cimgPicItemIcon;
		// 图片
		private MultyPicView mpPicItemImages;
		// 名字
		private TextView txtPicItemName;
		// 创建时间
		private TextView txtPicItemTime;
		// 梦想分类
		private TextView txtPicItemType;
		// 梦想内容
		private TextView txtPicItemContext;
	}

	/**
	 * 梦想的文字
	 * 
	 */
	class DreamTextHolder {
		// 用户头像
		private CircleImageView cimgTextItemIcon;
		// 名字
		private TextView txtTextItemName;
		// 创建时间
		private TextView txtTextItemTime;
		// 梦想分类
		private TextView txtTextItemType;
		// 梦想内容
		private TextView txtTextItemContext;
	}
}

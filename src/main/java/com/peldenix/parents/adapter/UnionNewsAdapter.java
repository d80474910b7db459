/*
 * Feeds a ListView of news entries. An optional banner view is row 0, and a single placeholder row
 * appears when there is neither a banner nor data. Each news row is bound through a cached
 * ViewHolder and takes one of two layouts: a text row with one thumbnail and a play marker, or a
 * row of up to three images. In selection mode each row's checkbox adds or removes its adapter
 * position in deleteList and reports the new count to the IListItemStatuChanger, which also
 * receives delete taps. Positions handed out include the banner offset, so with a banner the first
 * news entry is position 1.
 */
package com.peldenix.parents.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldenix.parents.R;
import com.peldenix.parents.bean.UnionNewsBean;
import com.peldenix.parents.utils.ImageLoaderUtil;
import com.peldenix.parents.utils.MeasureUtil;
import com.peldenix.parents.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class UnionNewsAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Stored as given, not copied; getView reads it live, so changes made by the caller only show
	 * after notifyDataSetChanged.
	 */
	private List<UnionNewsBean> mNewsList;
	/**
	 * When non-null it is returned as row 0 and shifts every news entry down by one position.
	 */
	private View mBannerView;
	private IListItemStatuChanger mNewsItemStatuChanger;
	private boolean showCheckBox = false;
	/**
	 * Adapter positions of checked rows, so with a banner each is one more than the entry's index
	 * in mNewsList; the checkbox listener keeps them unique.
	 */
	private List<Integer> deleteList = new ArrayList<>();
	/**
	 * Replaces the placeholder row's default text when non-empty.
	 */
	private String strBlankTitle;
	private boolean isShowBlank = false;
	// 根据屏幕自动计算
	private int mWidth = 120;

	public UnionNewsAdapter(Context context, List<UnionNewsBean> mNewsList,
			View mBannerView) {
		this.mContext = context;
		this.mNewsList = mNewsList;
		this.mBannerView = mBannerView;
		// Replaces the initial 120 with the value MeasureUtil.dip2px gives for 120 in this
		// context; this is the width requested in thumbnail URLs.
		mWidth = MeasureUtil.dip2px(context, 120);
	}

	public void setBlankTitle(String strBlankTitle) {
		this.strBlankTitle = strBlankTitle;
	}

	public void setShowCheckBox(boolean show) {
		// Refreshes only on an actual change, since every visible row must rebind to show or hide
		// its checkbox.
		if (showCheckBox != show) {
			this.showCheckBox = show;
			notifyDataSetChanged();
		}
	}

	public void setShowBlank(boolean isShowBlank) {
		this.isShowBlank = isShowBlank;
	}

	public List<Integer> getDeleteList() {
		return deleteList;
	}

	public void setBannerView(View mBannerView) {
		// A banner change alters both the row count and the position offset, so the list has to
		// rebind.
		this.mBannerView = mBannerView;
		notifyDataSetChanged();
	}

	public void setNewsItemStatuChanger(IListItemStatuChanger newsItemStatuChanger) {
		this.mNewsItemStatuChanger = newsItemStatuChanger;
	}

	@Override
	public int getCount() {
		// Example: no banner and an empty or null list gives 1 (the placeholder), no banner and 5
		// entries gives 5, a banner and 5 entries gives 6.
		if (mBannerView == null && (mNewsList == null || mNewsList.size() == 0)) {
			return 1;
		} else if (mBannerView == null) {
			return mNewsList.size();
		} else {
			return mNewsList.size() + 1;
		}
	}

	@Override
	public Object getItem(int position) {
		// No row object is exposed; rows are identified only by position, which getItemId returns
		// unchanged.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("UseValueOf")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 既没有banner也没有数据时显示空白页
		if (mBannerView == null && (mNewsList == null || mNewsList.size() == 0)) {
			// The placeholder is inflated fresh and gets no tag, so when it is recycled for a news
			// row the tag check below inflates a new item layout instead.
			convertView = View.inflate(mContext, R.layout.item_blank_data, null);
			TextView txtBlankTitle = (TextView) convertView.findViewById(R.id.txt_blank_title);
			if (!StringUtils.isEmpty(strBlankTitle)) {
				txtBlankTitle.setText(strBlankTitle);
			}
			return convertView;
		} else if (position == 0 && mBannerView != null) {
			return mBannerView;
		}
		ViewHolder viewHolder;
		// A null or untagged view cannot be reused as a news row, so a fresh item layout is built
		// and its child views cached in a ViewHolder tag.
		if (convertView == null || convertView.getTag() == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.fragment_union_news_item, null);
			viewHolder.txtImgLL = (LinearLayout) convertView
					.findViewById(R.id.txtImgLL);
			viewHolder.txtDelete = (TextView) convertView
					.findViewById(R.id.txt_delete);
			viewHolder.imgItemPlay = (ImageView) convertView
					.findViewById(R.id.img_item_play);
			viewHolder.cboxNews = (CheckBox) convertView
					.findViewById(R.id.cbox_news);
			// 有三张图片的imageview
			viewHolder.imgLL = (LinearLayout) convertView
					.findViewById(R.id.imgLL);
			viewHolder.newsTitleTV = (TextView) convertView
					.findViewById(R.id.newsTitleTV);
			viewHolder.newsTitleContent = (TextView) convertView
					.findViewById(R.id.newsTitleContent);
			viewHolder.newsIconIV = (ImageView) convertView
					.findViewById(R.id.newsIconIV);
			viewHolder.imgNewsTitleTV = (TextView) convertView
					.findViewById(R.id.imgNewsTitleTV);
			viewHolder.imgNewsIconIV1 = (ImageView) convertView
					.findViewById(R.id.imgNewsIconIV1);
			viewHolder.imgNewsIconIV2 = (ImageView) convertView
					.findViewById(R.id.imgNewsIconIV2);
			viewHolder.imgNewsIconIV3 = (ImageView) convertView
					.findViewById(R.id.imgNewsIconIV3);
			viewHolder.txtLookNewsCount = (TextView) convertView
					.findViewById(R.id.txt_look_news_count);
			viewHolder.txtAgreeNewsCount = (TextView) convertView
					.findViewById(R.id.txt_agree_news_count);
			viewHolder.txtLookPhotoCount = (TextView) convertView
					.findViewById(R.id.txt_look_photo_count);
			viewHolder.txtAgreePhotoCount = (TextView) convertView
					.findViewById(R.id.txt_agree_photo_count);
			convertView.setTag(viewHolder);
		} else {
			// A tagged view whose tag is not a ViewHolder is likewise replaced by a fresh item
			// layout.
			if (convertView.getTag() == null
					|| !(convertView.getTag() instanceof ViewHolder)) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(mContext,
						R.layout.fragment_union_news_item, null);
				viewHolder.txtImgLL = (LinearLayout) convertView
						.findViewById(R.id.txtImgLL);
				viewHolder.imgItemPlay = (ImageView) convertView
						.findViewById(R.id.img_item_play);
				viewHolder.txtDelete = (TextView) convertView
						.findViewById(R.id.txt_delete);
				viewHolder.cboxNews = (CheckBox) convertView
						.findViewById(R.id.cbox_news);
				// 有三张图片的imageview
				viewHolder.imgLL = (LinearLayout) convertView
						.findViewById(R.id.imgLL);
				viewHolder.newsTitleTV = (TextView) convertView
						.findViewById(R.id.newsTitleTV);
				viewHolder.newsTitleContent = (TextView) convertView
						.findViewById(R.id.newsTitleContent);
				viewHolder.newsIconIV = (ImageView) convertView
						.findViewById(R.id.newsIconIV);
				viewHolder.imgNewsTitleTV = (TextView) convertView
						.findViewById(R.id.imgNewsTitleTV);
				viewHolder.imgNewsIconIV1 = (ImageView) convertView
						.findViewById(R.id.imgNewsIconIV1);
				viewHolder.imgNewsIconIV2 = (ImageView) convertView
						.findViewById(R.id.imgNewsIconIV2);
				viewHolder.imgNewsIconIV3 = (ImageView) convertView
						.findViewById(R.id.imgNewsIconIV3);
				viewHolder.txtLookNewsCount = (TextView) convertView
						.findViewById(R.id.txt_look_news_count);
				viewHolder.txtAgreeNewsCount = (TextView) convertView
						.findViewById(R.id.txt_agree_news_count);
				viewHolder.txtLookPhotoCount = (TextView) convertView
						.findViewById(R.id.txt_look_photo_count);
				viewHolder.txtAgreePhotoCount = (TextView) convertView
						.findViewById(R.id.txt_agree_photo_count);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

		}
		UnionNewsBean newsBean;
		// Undoes the banner offset: with a banner, position 3 reads mNewsList index 2.
		if (mBannerView != null) {
			newsBean = mNewsList.get(position - 1);
		} else {
			newsBean = mNewsList.get(position);
		}
		// Both layouts get the same read and praise counts, so whichever layout is visible shows
		// them; StringBuilder turns each count into a String before setText.
		viewHolder.txtLookNewsCount.setText(new StringBuilder().append(
				newsBean.getReadNum()).toString());
		viewHolder.txtAgreeNewsCount.setText(new StringBuilder().append(
				newsBean.getPraiseNum()).toString());
		viewHolder.txtLookPhotoCount.setText(new StringBuilder().append(
				newsBean.getReadNum()).toString());
		viewHolder.txtAgreePhotoCount.setText(new StringBuilder().append(
				newsBean.getPraiseNum()).toString());

		final int index = position;
		// The listener is attached before setChecked below, so restoring a recycled row's state
		// fires it for this row's index. Re-adding an index already present or removing one that
		// is absent changes nothing, so the count reported stays correct.
		viewHolder.cboxNews.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked) {
							if(!deleteList.contains(index)) {
								deleteList.add(index);
							}
						} else {
							deleteList.remove(new Integer(index));
						}
						if(mNewsItemStatuChanger != null) {
							mNewsItemStatuChanger.itemCheckedChanger(deleteList.size());
						}
					}
				});
		if(showCheckBox) {
			viewHolder.cboxNews.setVisibility(View.VISIBLE);
			viewHolder.cboxNews.setChecked(deleteList.contains(index));
		} else {
			// GONE rather than INVISIBLE, so outside selection mode the row reclaims the
			// checkbox's space.
			viewHolder.cboxNews.setVisibility(View.GONE);
		}
		
		viewHolder.txtDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mNewsItemStatuChanger != null) {
					// Passes the adapter position, not the mNewsList index.
					mNewsItemStatuChanger.deleteItem(index);
				}
			}
		});

		// A null pics list or type 0 selects the text layout with one thumbnail; otherwise the
		// multi-image layout is used even when pics is empty.
		if (newsBean.getPics() == null || newsBean.getType() == 0) {
			viewHolder.imgLL.setVisibility(View.GONE);
			viewHolder.txtImgLL.setVisibility(View.VISIBLE);
			if (newsBean.getPic() != null) {
				String photoPath = newsBean.getPic();
				// A path that already has a query string is used as is; otherwise a width query is
				// appended. For example, with mWidth 240, a.jpg becomes a.jpg?imageView2/2/w/240.
				if (photoPath.contains("?")) {
					ImageView iv = viewHolder.newsIconIV;
					ImageLoaderUtil.displayImage(photoPath, iv);
				} else {
					ImageLoaderUtil.displayImage(new StringBuilder()
							.append(photoPath).append("?imageView2/2/w/")
							.append(mWidth).toString(), viewHolder.newsIconIV);
				}
			} else {
				// Passes the null path on instead of skipping the call, like the empty-pics branch
				// below.
				ImageLoaderUtil.displayImage(newsBean.getPic(),
						viewHolder.newsIconIV);
			}
			viewHolder.newsTitleTV.setText(newsBean.getName());
			viewHolder.newsTitleContent
					.setText(newsBean.getShortContent());
			// The play marker shows only for entries with a non-empty video URL.
			if (StringUtils.isEmpty(newsBean.getVideoUrl())) {
				viewHolder.imgItemPlay.setVisibility(View.GONE);
			} else {
				viewHolder.imgItemPlay.setVisibility(View.VISIBLE);
			}

		} else {
			viewHolder.imgLL.setVisibility(View.VISIBLE);
			viewHolder.txtImgLL.setVisibility(View.GONE);
			// An empty pics list clears the first image view so it does not keep what a
			// recycled row loaded.
			if (newsBean.getPics().size() > 0) {
				String photoPath = newsBean.getPics().get(0);
				if (photoPath.contains("?")) {
					ImageView iv = viewHolder.imgNewsIconIV1;
					ImageLoaderUtil.displayImage(photoPath, iv);
				} else {
					ImageLoaderUtil.displayImage(new StringBuilder()
							.append(newsBean.getPics().get(0))
							.append("?imageView2/2/w/").append(mWidth)
							.toString(), viewHolder.imgNewsIconIV1);
				}
			} else {
				ImageLoaderUtil.displayImage((String) null,
						viewHolder.imgNewsIconIV1);
			}
			// Missing second and third images go INVISIBLE, not GONE, so their views keep
			// occupying layout space in the row.
			if (newsBean.getPics().size() > 1) {
				viewHolder.imgNewsIconIV2.setVisibility(View.VISIBLE);
				String photoPath = newsBean.getPics().get(1);
				if (photoPath.contains("?")) {
					ImageView iv = viewHolder.imgNewsIconIV2;
					ImageLoaderUtil.displayImage(photoPath, iv);
				} else {
					ImageLoaderUtil.displayImage(new StringBuilder()
							.append(newsBean.getPics().get(1))
							.append("?imageView2/2/w/").append(mWidth)
							.toString(), viewHolder.imgNewsIconIV2);
				}
			} else {
				viewHolder.imgNewsIconIV2.setVisibility(View.INVISIBLE);
			}
			if (newsBean.getPics().size() > 2) {
				viewHolder.imgNewsIconIV3.setVisibility(View.VISIBLE);
				String photoPath = newsBean.getPics().get(2);
				if (photoPath.contains("?")) {
					ImageView iv = viewHolder.imgNewsIconIV3;

					ImageLoaderUtil.displayImage(photoPath, iv);
				} else {
					ImageLoaderUtil.displayImage(new StringBuilder()
							.append(newsBean.getPics().get(2))
							.append("?imageView2/2/w/").append(mWidth)
							.toString(),
							viewHolder.imgNewsIconIV3);
				}
			} else {
				viewHolder.imgNewsIconIV3.setVisibility(View.INVISIBLE);
			}
			viewHolder.imgNewsTitleTV.setText(newsBean.getName());
		}

		return convertView;
	}

	/**
	 * Caches the item layout's child views so recycled rows skip findViewById; it holds the views
	 * of both layouts because a recycled row can switch between them.
	 */
	static class ViewHolder {
		private LinearLayout txtImgLL, imgLL;
		private CheckBox cboxNews;

		private TextView newsTitleTV, newsTitleContent;
		private ImageView imgItemPlay, newsIconIV;
		private TextView imgNewsTitleTV;
		private ImageView imgNewsIconIV1, imgNewsIconIV2, imgNewsIconIV3;
		private TextView txtLookNewsCount, txtAgreeNewsCount, txtLookPhotoCount,
				txtAgreePhotoCount, txtDelete;
	}

	/**
	 * itemCheckedChanger receives the number of checked rows after each toggle, and deleteItem
	 * receives the adapter position of the row whose delete text was tapped.
	 */
	public interface IListItemStatuChanger {

		public void itemCheckedChanger(int checkCount);

		public void deleteItem(int index);
	}

}

/*
 * Fills a home-screen list with rows built from one layout sized to the screen width: banners come
 * first and news items follow them. The constructor fixes the row's pixel size once. getView
 * reuses inflated rows through a holder kept in the view's tag. It then picks a banner or a news
 * bean by position and binds that bean's picture, name, summary, praise count and read count.
 */
package com.peldenix.parents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldenix.parents.R;
import com.peldenix.parents.bean.UnionBannerBean;
import com.peldenix.parents.bean.UnionNewsBean;
import com.peldenix.parents.utils.StringUtils;

import java.util.List;

public class HomeUnionNewsAdapter extends BaseAdapter {
	private Context mContext;
	private List<UnionBannerBean> mBanners;
	private List<UnionNewsBean> mNews;
	/**
	 * Row size in pixels, set once in the constructor and used both for every inflated row and for
	 * each image request.
	 */
	private int mWidth = 0;
	private int mHeight = 0;
	private LayoutInflater mLayoutInflater;
	public HomeUnionNewsAdapter(Context context, List<UnionBannerBean> banners, List<UnionNewsBean> news) {
		mContext = context;
		mBanners = banners;
		mNews = news;
		mWidth = mContext.getResources().getDisplayMetrics().widthPixels;
		// Integer division runs first, giving about an 8:15 aspect; a 1080-pixel-wide screen gives
		// 1080/15 = 72, times 8 = 576 pixels high.
		mHeight = mWidth/15*8;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// Banners and news share one index space and a null list counts as empty, so two banners
		// and five news items give 7 rows.
		return (mBanners == null ? 0 : mBanners.size())
			+ (mNews == null ? 0 : mNews.size());
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup parent) {
		HomeUnionHolder homeUnionHolder;
		if (convertView == null) {
			homeUnionHolder = new HomeUnionHolder();
			convertView = mLayoutInflater.inflate(R.layout.layout_home_union_item, parent, false);
			// The item container is sized to the full screen width and the precomputed height only
			// on inflation, because a recycled view from the holder is already sized.
			homeUnionHolder.itemView = convertView.findViewById(R.id.layUnionItem);
			ViewGroup.LayoutParams lp = homeUnionHolder.itemView.getLayoutParams();
			lp.height = mHeight;
			lp.width = mWidth;
			homeUnionHolder.itemView.setLayoutParams(lp);
			homeUnionHolder.imgUnionItemBg = (ImageView) convertView.findViewById(R.id.imgUnionItemBg);
			homeUnionHolder.txtUnionItemName = (TextView) convertView.findViewById(R.id.txtUnionItemName);
			homeUnionHolder.txtUnionItemShortContext = (TextView) convertView.findViewById(R.id.txtUnionItemShortContext);
			homeUnionHolder.txtUnionItemAgree = (TextView) convertView.findViewById(R.id.txtUnionItemAgree);
			homeUnionHolder.txtUnionItemRead = (TextView) convertView.findViewById(R.id.txtUnionItemRead);
			convertView.setTag(homeUnionHolder);
		} else {
			homeUnionHolder = (HomeUnionHolder) convertView.getTag();
		}
		// The first row hides both divider images; every other row must set them visible again, or
		// a recycled first row would keep them gone.
		if (i == 0) {
			convertView.findViewById(R.id.imgUnionLine).setVisibility(View.GONE);
			convertView.findViewById(R.id.imgUnionLineTwo).setVisibility(View.GONE);
		} else {
			convertView.findViewById(R.id.imgUnionLine).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.imgUnionLineTwo).setVisibility(View.VISIBLE);
		}
		// Positions below the banner count bind a banner; higher positions fall through to news.
		if (mBanners != null && i < mBanners.size()){
			// A missing or empty picture path shows the bundled default background instead of
			// starting a load through StringUtils.ImageUrlStitched and ImageLoader.
			if (mBanners.get(i).getPicnav() == null || mBanners.get(i).getPicnav().isEmpty()) {
				homeUnionHolder.imgUnionItemBg.setImageResource(R.drawable.bg_union_default);
			} else {
				ImageLoader.getInstance().displayImage(StringUtils.ImageUrlStitched(mBanners.get(i).getPicnav(), mWidth, mHeight), homeUnionHolder.imgUnionItemBg);
			}
			
			homeUnionHolder.txtUnionItemName.setText(mBanners.get(i).getName());
			// Type 1 items get a 图集 suffix: an empty summary shows only 图集, a 20-character summary
			// is cut to its first 14 plus .../图集, and a shorter one gets /图集 appended; other types
			// show the summary unchanged.
			if (mBanners.get(i).getType() == 1) {
				if (mBanners.get(i).getShortContent() == null || mBanners.get(i).getShortContent().length() == 0) {
					homeUnionHolder.txtUnionItemShortContext.setText("图集");
				} else if (mBanners.get(i).getShortContent().length() > 14) {
					homeUnionHolder.txtUnionItemShortContext.setText(mBanners.get(i).getShortContent().substring(0, 14) + ".../图集");
				} else {
					homeUnionHolder.txtUnionItemShortContext.setText(mBanners.get(i).getShortContent() + "/图集");
				}
			} else {
				homeUnionHolder.txtUnionItemShortContext.setText(mBanners.get(i).getShortContent());
			}
			// Concatenating with an empty string makes setText take a CharSequence; the int
			// overload would read the count as a resource id.
			homeUnionHolder.txtUnionItemAgree.setText(mBanners.get(i).getPraiseNum()+"");
			homeUnionHolder.txtUnionItemRead.setText(mBanners.get(i).getReadNum()+"");
		} else {
			UnionNewsBean unionNewsBean;
			// News indices are shifted past the banners, so with 3 banners position 5 reads news
			// item 2; with no banner list the position is used directly.
			if (mBanners == null) {
				unionNewsBean = mNews.get(i);
			} else {
				unionNewsBean = mNews.get(i - mBanners.size());
			}
			if (unionNewsBean.getPic() == null || unionNewsBean.getPic().isEmpty()) {
				homeUnionHolder.imgUnionItemBg.setImageResource(R.drawable.bg_union_default);
			} else {
				ImageLoader.getInstance().displayImage(StringUtils.ImageUrlStitched(unionNewsBean.getPic(), mWidth, mHeight), homeUnionHolder.imgUnionItemBg);
			}
			homeUnionHolder.txtUnionItemName.setText(unionNewsBean.getName());
			// Same summary rule as for banners; the else below pairs with this if because the
			// inner if-else chain is a single statement.
			if (unionNewsBean.getType() == 1)
				if (unionNewsBean.getShortContent() == null || unionNewsBean.getShortContent().length() == 0) {
					homeUnionHolder.txtUnionItemShortContext.setText("图集");
				} else if (unionNewsBean.getShortContent().length() > 14) {
					homeUnionHolder.txtUnionItemShortContext.setText(unionNewsBean.getShortContent().substring(0, 14) + ".../图集");
				} else {
					homeUnionHolder.txtUnionItemShortContext.setText(unionNewsBean.getShortContent() + "/图集");
				}
			else {
				homeUnionHolder.txtUnionItemShortContext.setText(unionNewsBean.getShortContent());
			}
			homeUnionHolder.txtUnionItemAgree.setText(unionNewsBean.getPraiseNum()+"");
			homeUnionHolder.txtUnionItemRead.setText(unionNewsBean.getReadNum()+"");
		}
		return convertView;
	}

	/**
	 * Caches one row's views so that recycled rows skip findViewById; stored as the row view's
	 * tag.
	 */
	private class HomeUnionHolder {
		private View itemView;
		private ImageView imgUnionItemBg;
		private TextView txtUnionItemName;
		private TextView txtUnionItemShortContext;
		private TextView txtUnionItemAgree;
		private TextView txtUnionItemRead;
	}
}

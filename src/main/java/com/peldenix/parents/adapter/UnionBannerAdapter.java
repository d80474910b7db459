/*
 * Feeds a ViewPager with banner images built from a list of beans, padding the list with a
 * wrap-around copy at each end when it has more than one entry. Each page's ImageView is created
 * once, cached by position in imgViews and added to the pager, and nothing here removes it. Its
 * image is loaded only while it has no drawable. Tapping a page maps its position back to a bean
 * and opens a works detail, photo or news screen, depending on that bean's fields.
 */
package com.peldenix.parents.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peldenix.parents.R;
import com.peldenix.parents.activity.NewsActivity;
import com.peldenix.parents.activity.PhotoActivity;
import com.peldenix.parents.activity.WorksDetailActivity;
import com.peldenix.parents.bean.UnionBannerBean;
import com.peldenix.parents.bean.WorksBean;
import com.peldenix.parents.utils.ImageLoaderUtil;

import java.util.List;

public class UnionBannerAdapter extends PagerAdapter {

	private Context mContext;
	private List<UnionBannerBean> adList;
	private ImageView[] imgViews;
	private int count = 0;
	private int mHeight = 0;
	private int mWidth = 0;
	/**
	 * Passed along with articleId whenever a photo or news screen is opened.
	 */
	private int schoolId;

	public UnionBannerAdapter(Context context, List<UnionBannerBean> adList,int schoolId) {
		this.mContext = context;
		this.adList = adList;
		// with more than one banner, a copy is added at each end for looping
		if(adList.size() > 1){
			count = adList.size() + 2;
		} else {
			// With one bean, count is 1, and position 0 maps to bean 0 through the size-1 branch
			// used below.
			count = adList.size();
		}
		// Holds one slot per page position, filled lazily by instantiateItem.
		imgViews = new ImageView[count];
		new DisplayMetrics();
		// Width and height are appended to each image request, so the loaded picture matches the
		// banner size.
		mWidth = context.getResources().getDisplayMetrics().widthPixels;
		mHeight = context.getResources().getDimensionPixelOffset(R.dimen.union_banner_height);
		
		this.schoolId = schoolId;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		
		// A page is created and added to the container only on its first request; later requests
		// reuse the cached view.
		if (imgViews[position] == null) {
			imgViews[position] = new ImageView(mContext);
			imgViews[position].setScaleType(ImageView.ScaleType.CENTER_CROP);
			((ViewPager) container).addView(imgViews[position]);
			imgViews[position].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Position 0 maps to the last bean, the final position maps to the first, and
					// every other position shifts down by one; with three beans, positions 0 to 4
					// map to beans 2, 0, 1, 2 and 0.
					int index = 0;
					if(position == 0){
						index = adList.size() - 1;
					} else if(position == getCount() - 1){
						index = 0;
					} else {
						index = position - 1;
					}
					
					UnionBannerBean unionBannerBean = adList.get(index);
					// A non-negative hdId takes precedence over type and opens the works detail
					// with that id and in_type.
					if(unionBannerBean.getHdId() >= 0){
						WorksBean works = new WorksBean();
						works.setId(unionBannerBean.getHdId());
						works.setIn_type(unionBannerBean.getIn_type());
						Intent intent = new Intent(mContext, WorksDetailActivity.class);
						intent.putExtra("data", works);
						mContext.startActivity(intent);
					} else {
						// Type 1 opens the photo screen; any other type opens the news screen.
						if(unionBannerBean.getType() == 1){
							Intent intent = new Intent(mContext, PhotoActivity.class);
							intent.putExtra("articleId", unionBannerBean.getId());
							intent.putExtra("schoolId", schoolId);
							mContext.startActivity(intent);
						} else {
							Intent intent = new Intent(mContext, NewsActivity.class);
							intent.putExtra("articleId", unionBannerBean.getId());
							intent.putExtra("schoolId", schoolId);
							mContext.startActivity(intent);
						}
					}
					
				}
			});
		}
		
		// Pages that already hold a drawable skip loading, so returning to a cached page does not
		// request its image again.
		if(imgViews[position].getDrawable() == null){
			UnionBannerBean unionBannerBean = null;
			// This uses the same position-to-bean mapping as the click handler, and each request
			// URL is picnav followed by the width and height query.
			if (position == 0) {
				unionBannerBean = adList.get(adList.size() - 1);
				ImageLoaderUtil.loadImage(new StringBuilder().append(unionBannerBean.getPicnav()).append(
						"?imageView2/1/w/").append(mWidth).append("/h/").append(mHeight).toString(),
						imgViews[position]);
			} else if(position == getCount() - 1){
				unionBannerBean = adList.get(0);
				ImageLoaderUtil.loadImage(new StringBuilder().append(unionBannerBean.getPicnav()).append(
						"?imageView2/1/w/").append(mWidth).append("/h/").append(mHeight).toString(),
						imgViews[position]);
			} else {
				unionBannerBean = adList.get(position - 1);
				ImageLoaderUtil.loadImage(new StringBuilder().append(unionBannerBean.getPicnav()).append(
						"?imageView2/1/w/").append(mWidth).append("/h/").append(mHeight).toString(),
						imgViews[position]);
			}
		}
		
		return imgViews[position];
	}
	
	/**
	 * Left empty, so pages stay attached and cached in imgViews; instantiateItem depends on this
	 * when it skips addView for an existing view.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// A page is its own key, since instantiateItem returns the ImageView itself.
		return view == object;
	}
	
	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public void startUpdate(View container) {
	}

	@Override
	public void finishUpdate(View container) {
	}
}

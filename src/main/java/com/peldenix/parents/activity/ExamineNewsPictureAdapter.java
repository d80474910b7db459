/*
 * Feeds the review screen's picture grid, reusing the album item layout with its delete icon and
 * checkbox hidden, and loads each picture at a width of one third of the screen.
 */
package com.peldenix.parents.activity;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.peldenix.parents.R;
import com.peldenix.parents.bean.ExamineNewsInfoBean;
import com.peldenix.parents.utils.ImageLoaderUtil;

import java.util.List;

/**
 * 审核文章图片
 */
public class ExamineNewsPictureAdapter extends BaseAdapter {

	/**
	 * Caches a row's three child views in the view's tag, so recycled rows skip findViewById.
	 */
	class Holder {
		public ImageView imgDelPicture;
		public ImageView imgAlbumPicture;
		public CheckBox cboxAlbumPicture;
	}

	/**
	 * Screen width in pixels, read once in the constructor and not updated afterwards.
	 */
	private int mWidth = 0;
	private Context mContext;
	private List<ExamineNewsInfoBean> mPics;

	public ExamineNewsPictureAdapter(Context context, List<ExamineNewsInfoBean> pics) {
		this.mContext = context;
		this.mPics = pics;

		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getResources().getDisplayMetrics();

		mWidth = dm.widthPixels;
	}

	@Override
	public int getCount() {
		return mPics == null ? 0 : mPics.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this assumes the list is not null.
		return mPics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		Holder holder = null;
		if (view == null) {
			// Inflated without a parent view, so the root's layout_ attributes are not applied.
			view = LayoutInflater.from(mContext).inflate(R.layout.album_item,
					null, false);
			holder = new Holder();
			holder.imgAlbumPicture = (ImageView) view
					.findViewById(R.id.img_album_picture);
			holder.cboxAlbumPicture = (CheckBox) view
					.findViewById(R.id.cbox_album_picture);
			holder.imgDelPicture = (ImageView) view
					.findViewById(R.id.img_del_picture);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		// Reset on every bind, because this grid never uses the layout's delete icon or checkbox.
		holder.imgDelPicture.setVisibility(View.GONE);
		holder.cboxAlbumPicture.setVisibility(View.GONE);
		// 未带参数的图片地址追加缩略图参数，宽度为屏幕的三分之一
		if(mPics.get(position).getPic().contains("?")){
			ImageLoaderUtil.loadImage(mPics.get(position).getPic(), holder.imgAlbumPicture);
		} else {
			ImageLoaderUtil.loadImage(mPics.get(position).getPic() + "?imageView2/2/w/" + (mWidth/3), holder.imgAlbumPicture);
		}
		
		return view;
	}
}

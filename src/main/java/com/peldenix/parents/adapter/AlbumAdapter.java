/*
 * Binds a grid of image cells from a list of file paths, in one of two modes set by whether
 * checkFiles is null. getView reuses each cell's child views through a Holder stored as the view
 * tag, then chooses the cell's look. An empty path gives the add cell; any other path is decoded
 * into the image and gets either a delete icon or a checkbox. Delete taps go back to the caller
 * through OnDeleteItemListener with the cell's position.
 */
package com.peldenix.parents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.peldenix.parents.R;
import com.peldenix.parents.utils.BitmapUtil;
import com.peldenix.parents.utils.StringUtils;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 图片网格：checkFiles 为 null 时是已选图片（可删除，空路径为“添加”格），否则是相册（勾选 checkFiles 中的图片）
 */
public class AlbumAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<String> mFilePath;
	private ArrayList<String> mCheckFiles;
	/**
	 * May be null; delete taps are then ignored.
	 */
	private OnDeleteItemListener mOnDeleteItemListener;

	public AlbumAdapter(Context context, ArrayList<String> filePath, ArrayList<String> checkFiles,
			GridView gridView, OnDeleteItemListener onDeleteItemListener) {
		this.mContext = context;
		this.mFilePath = filePath;
		this.mCheckFiles = checkFiles;
		this.mOnDeleteItemListener = onDeleteItemListener;
	}

	@Override
	public int getCount() {
		return mFilePath.size();
	}

	@Override
	public Object getItem(int position) {
		return mFilePath.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches the three child views so a recycled cell skips findViewById.
	 */
	class Holder {
		public ImageView imgAlbumPicture;
		public CheckBox cboxAlbumPicture;
		public ImageView imgDelPicture;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		String path = mFilePath.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.album_item, null, false);
			holder = new Holder();
			holder.imgAlbumPicture = (ImageView) convertView.findViewById(R.id.img_album_picture);
			holder.cboxAlbumPicture = (CheckBox) convertView.findViewById(R.id.cbox_album_picture);
			holder.imgDelPicture = (ImageView) convertView.findViewById(R.id.img_del_picture);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Recycled cells keep the visibility set by their last use, so every branch below sets
		// both the delete icon and the checkbox explicitly. Example with paths ["a.jpg", ""] and
		// checkFiles null: position 0 shows a.jpg with the delete icon, and position 1 shows the
		// add button with both controls hidden.
		if (StringUtils.isEmpty(path)) {
			// “添加”格：没有图片，也没有删除和勾选
			holder.imgAlbumPicture.setImageResource(R.drawable.btn_add_picture);
			holder.imgDelPicture.setVisibility(View.GONE);
			holder.cboxAlbumPicture.setVisibility(View.GONE);
			return convertView;
		}
		try {
			holder.imgAlbumPicture.setImageBitmap(BitmapUtil.revitionImageSize(path));
		} catch (IOException e) {
			holder.imgAlbumPicture.setImageResource(R.drawable.default_pic);
		}
		if (mCheckFiles == null) {
			holder.cboxAlbumPicture.setVisibility(View.GONE);
			holder.imgDelPicture.setVisibility(View.VISIBLE);
			// A new listener is set on every bind so it carries this call's position, not the
			// position from the view's previous use.
			holder.imgDelPicture.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnDeleteItemListener != null) {
						mOnDeleteItemListener.deleteItem(position);
					}
				}
			});
		} else {
			holder.imgDelPicture.setVisibility(View.GONE);
			holder.cboxAlbumPicture.setVisibility(View.VISIBLE);
			// The checked state comes only from mCheckFiles, so a selection change must be made
			// there and the adapter refreshed before it shows.
			holder.cboxAlbumPicture.setChecked(mCheckFiles.contains(path));
		}
		return convertView;
	}

	public interface OnDeleteItemListener {
		void deleteItem(int position);
	}
}

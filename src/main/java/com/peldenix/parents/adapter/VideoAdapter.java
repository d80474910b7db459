/*
 * Backs a grid of video files: each cell decodes a thumbnail from its path and, when tapped, opens
 * that file with an ACTION_VIEW intent. Whether checkFiles is null picks one of two modes. With
 * null, each cell shows a delete icon that reports its position to the listener. Otherwise each
 * cell shows a checkbox that is ticked when its path is in checkFiles. An empty path is drawn as
 * an add-picture placeholder. Both lists are held by reference, not copied, so a caller that
 * changes them must call notifyDataSetChanged.
 */
package com.peldenix.parents.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

import java.io.File;
import java.io.IOException;
import java.util.List;

public class VideoAdapter extends BaseAdapter {
	private Context mContext;
	private GridView mGridView;
	/**
	 * Its size is the cell count, and a cell's position indexes it directly.
	 */
	private List<String> mFilePath;
	/**
	 * Null turns on delete mode. When not null, membership is tested with contains, so the strings
	 * must be equal to the paths in mFilePath.
	 */
	private List<String> mCheckFiles;
	/**
	 * May be null; delete taps are then ignored.
	 */
	private OnDeleteItemListener mOnDeleteItemListener;

	public VideoAdapter(Context context, List<String> filePath, List<String> checkFiles,
			GridView gridView,OnDeleteItemListener onDeletePictureItemListener) {
		this.mContext = context;
		this.mFilePath = filePath;
		this.mCheckFiles = checkFiles;
		this.mGridView = gridView;
		this.mOnDeleteItemListener = onDeletePictureItemListener;
	}

	@Override
	public int getCount() {
		return mFilePath.size();
	}

	@Override
	public Object getItem(int position) {
		return mFilePath.get((int) position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Stored in the view's tag so a recycled cell skips the findViewById lookups.
	 */
	class Holder {
		public ImageView imgAlbumPicture;
		public CheckBox cboxAlbumPicture;
		public ImageView imgDelPicture;
		public ImageView Video_picture;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		Holder holder = null;
		final String url = mFilePath.get(position);
		if (convertView == null) {

			convertView = LayoutInflater.from(mContext).inflate(R.layout.video_item, null, false);
			holder = new Holder();
			holder.imgAlbumPicture = (ImageView) convertView.findViewById(R.id.img_Video_picture);
			holder.cboxAlbumPicture = (CheckBox) convertView.findViewById(R.id.cbox_Video_picture);
			holder.imgDelPicture = (ImageView) convertView.findViewById(R.id.img_del_Videopicture);
			holder.Video_picture = (ImageView) convertView.findViewById(R.id.Videocenter);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Both branches set the visibility of the delete icon and the checkbox every time, because
		// a recycled view may come from a cell in the other mode.
		if (mCheckFiles == null) {
			holder.imgDelPicture.setVisibility(View.VISIBLE);
			holder.cboxAlbumPicture.setVisibility(View.GONE);
			holder.imgDelPicture.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					if (mOnDeleteItemListener != null){
						mOnDeleteItemListener.deleteItem(position);
					}
				}});
		} else {
			holder.imgDelPicture.setVisibility(View.GONE);
			holder.cboxAlbumPicture.setVisibility(View.VISIBLE);
			// The checked state is set on every bind, so a recycled checkbox never keeps another
			// path's state.
			if (mCheckFiles.contains(url)) {
				holder.cboxAlbumPicture.setChecked(true);
			} else {
				holder.cboxAlbumPicture.setChecked(false);
			}
		}

		if (!StringUtils.isEmpty(mFilePath.get(position))) {
			// Records on the image view which path it is showing.
			holder.imgAlbumPicture.setTag(url);
			try {
				// If decoding fails, the exception is printed and the image is cleared so the
				// recycled view does not show another row's thumbnail.
				holder.imgAlbumPicture.setImageBitmap(BitmapUtil.revitionImageSize(url));
			} catch (IOException e) {
				e.printStackTrace();
				holder.imgAlbumPicture.setImageDrawable(null);
			}
			holder.Video_picture.setVisibility(View.VISIBLE);
			// The listener captures this bind's url, so a recycled cell plays its current file.
			holder.Video_picture.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
				
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// Plays this row's url, and always declares the type as MP4.
					intent.setDataAndType(Uri.fromFile(new File(url)), "video/mp4");
					mContext.startActivity(intent);
					
				}
			});
		} else {
			// This branch runs after the mode branch, so it hides the delete icon even in delete
			// mode. The image is cleared so only the placeholder background shows.
			holder.imgAlbumPicture.setBackgroundResource(R.drawable.btn_add_picture);
			holder.imgAlbumPicture.setImageDrawable(null);
			holder.imgDelPicture.setVisibility(View.GONE);
			holder.Video_picture.setVisibility(View.GONE);
		}

		return convertView;
	}
	public static Uri uri;
	/**
	 * Receives the adapter position of the cell whose delete icon was tapped.
	 */
	public interface OnDeleteItemListener{
		public void deleteItem(int position);
	}
}

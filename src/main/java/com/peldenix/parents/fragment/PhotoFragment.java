/*
 * Shows one image in a zoomable PhotoView. If the original image is not yet cached it requests a
 * reduced variant sized to the screen width; if it is cached it shows the original. The base-class
 * hooks inflate the view, start the load and attach the tap and long-press handlers. An optional
 * listener gets cache status, download progress and save requests, but only while the page is
 * visible. The loadOver flag keeps saving blocked until a load has completed.
 */
package com.peldenix.parents.fragment;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseFragment;
import com.peldenix.parents.adapter.PhotoNewsAdapter;
import com.peldenix.parents.utils.ImageUtils;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoFragment extends STUBaseFragment {

	/**
	 * Gets cache-status, progress and save callbacks; it may be null, and every use checks for
	 * that first.
	 */
	private OnDownLoadImageListener mOnDownLoadListener;
	private static final String ARG_IMAGE_URL = "imageUrl";
	// 图片Url
	private String mImageUrl;
	private PhotoView mImageView;
	private PhotoViewAttacher mAttacher;
	private PhotoNewsAdapter.OnPhotoItemClick mOnItemClick;
	private View photoMain;
	/**
	 * Screen width in pixels, read in onCreate and used as the w value of the reduced-size
	 * request.
	 */
	private int mWidth = 0;
	private int mHeight = 0;

	/**
	 * Mirrors setUserVisibleHint; cache-status and progress callbacks fire only while this is
	 * true, so pages that are off screen stay silent.
	 */
	private boolean isShow = false;

	/**
	 * Reset to false at the start of each loadImage and set true in onLoadingComplete; a
	 * long-press saves only when it is true.
	 */
	private boolean loadOver = false;

	public static PhotoFragment newInstance(String url) {
		PhotoFragment f = new PhotoFragment();
		Bundle args = new Bundle();
		args.putString(ARG_IMAGE_URL, url);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments must be non-null here, so instances should be created through newInstance.
		mImageUrl = getArguments().getString(ARG_IMAGE_URL);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		mWidth = dm.widthPixels;
		mHeight = dm.heightPixels;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {

	}

	@Override
	protected void initView() {
		mImageView = (PhotoView) finder.find(R.id.img_photo);
		mAttacher = new PhotoViewAttacher(mImageView);
		mAttacher.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	@Override
	protected void getData() {
		// Only the original URL is checked in the caches. For a url ending in a.jpg on a
		// 1080-pixel-wide screen, a cache miss loads a.jpg?imageView2/2/w/1080, and a hit loads
		// a.jpg as it is.
		if (ImageLoader.getInstance().getMemoryCache().get(mImageUrl) == null
				&& ImageLoader.getInstance().getDiskCache().get(mImageUrl) == null) {
			if (mOnDownLoadListener != null && isShow) {
				mOnDownLoadListener.isExistFile(false);
			}
			loadImage(mImageUrl + "?imageView2/2/w/" + mWidth);
		} else {
			if (mOnDownLoadListener != null && isShow) {
				mOnDownLoadListener.isExistFile(true);
			}
			loadImage(mImageUrl);
		}
	}

	@Override
	protected void setListener() {
		mAttacher.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// A long-press before the image has loaded is ignored; returning false leaves the
				// event unconsumed.
				if (loadOver) {
					if (mOnDownLoadListener != null) {
						mOnDownLoadListener.SavePhoto(mImageView);
					}
				}
				return false;
			}
		});
		mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

			@Override
			public void onPhotoTap(View view, float x, float y) {
				// A tap goes to the item-click callback if one is set; otherwise it closes the
				// hosting activity.
				if (mOnItemClick != null) {
					mOnItemClick.clickItem();
				} else {
					getActivity().finish();
				}
			}
		});
	}

	@Override
	protected View setView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept and reused; when the view is created again it is first removed
		// from its old parent, because a view can have only one parent.
		if (photoMain == null) {
			photoMain = inflater.inflate(R.layout.layout_photo_items,
					container, false);
		} else {
			if (photoMain.getParent() != null) {
				((ViewGroup) photoMain.getParent()).removeView(photoMain);
			}
		}
		return photoMain;
	}

	public void setOnPhotoItemClick(PhotoNewsAdapter.OnPhotoItemClick mOnItemClick) {
		this.mOnItemClick = mOnItemClick;
	}
	
	public void setOnDownLoadImageListener(OnDownLoadImageListener listener) {
		this.mOnDownLoadListener = listener;
	}
	
	/**
	 * Loads the original URL through the same path as a cache hit, so it is decoded with the
	 * original-image options below.
	 */
	public void LoadRawImage() {
		loadImage(mImageUrl);
	}

	public void StopLoadImage() {
		ImageLoader.getInstance().cancelDisplayTask(mImageView);
	}
	
	private void loadImage(String url) {
		loadOver = false;
		DisplayImageOptions options = null;
		// For the original URL, the drawable shown now is used as the loading, empty-URI and
		// failure image. The result is cached on disk but not in memory, and it is decoded with
		// RGB_565, which takes two bytes per pixel instead of four.
		if (url.equals(mImageUrl)) {
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(mImageView.getDrawable())
					.showImageForEmptyUri(mImageView.getDrawable())
					.showImageOnFail(mImageView.getDrawable())
					.resetViewBeforeLoading(true).cacheInMemory(false)
					.considerExifParams(true).cacheOnDisk(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		} else {
			options = ImageUtils.getOptions(R.drawable.default_pic);
		}

		ImageLoader.getInstance().displayImage(url, mImageView, options,
				new SimpleImageLoadingListener() {

					public void onLoadingStarted(String imageUri, View view) {
						super.onLoadingStarted(imageUri, view);
					}

					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						String message = "下载错误";
						// Turns the failure type into a toast message; any type not listed keeps
						// the IO-error text set above.
						switch (failReason.getType()) {
						case IO_ERROR:
							message = "下载错误";
							break;
						case DECODING_ERROR:
							message = "图片无法显示";
							break;
						case NETWORK_DENIED:
							message = "网络有问题，无法下载";
							break;
						case OUT_OF_MEMORY:
							message = "图片太大无法显示";
							break;
						case UNKNOWN:
							message = "未知的错误";
							break;
						default:
							break;
						}

						Toast.makeText(getActivity(), message,
								Toast.LENGTH_SHORT).show();
					}

					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						loadOver = true;
						// Lets the attacher recompute its zoom and bounds for the new drawable.
						mAttacher.update();
					}
				}, new ImageLoadingProgressListener() {

					public void onProgressUpdate(String imageUri, View view,
							int current, int total) {
						// Progress is reported only for the original URL, not for the reduced
						// variant, and only while the page is visible.
						if (mOnDownLoadListener != null
								&& imageUri.equals(mImageUrl) && isShow) {
							mOnDownLoadListener.downLoadSize(current, total);
						}
					}
				});
	}

	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isShow = isVisibleToUser;
		// mImageUrl is null until onCreate has run; after that, this repeats the cache check from
		// getData so that a page becoming visible reports whether the original is already stored.
		if (mImageUrl != null) {
			if (ImageLoader.getInstance().getMemoryCache().get(mImageUrl) == null
					&& ImageLoader.getInstance().getDiskCache().get(mImageUrl) == null) {
				if (mOnDownLoadListener != null && isShow) {
					mOnDownLoadListener.isExistFile(false);
				}
			} else {
				if (mOnDownLoadListener != null && isShow) {
					mOnDownLoadListener.isExistFile(true);
				}
			}
		}
	}
	
	public interface OnDownLoadImageListener {
		public void downLoadSize(int current, int total);
		public void isExistFile(boolean exist);
		public void SavePhoto(ImageView photo);
	}
}

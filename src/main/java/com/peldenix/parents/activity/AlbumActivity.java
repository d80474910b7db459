/*
 * Lets the user pick up to a set number of JPEG or PNG images from shared storage and hands the
 * chosen paths back to the caller. A background thread fills filePaths from MediaStore, newest
 * first, then posts to the main thread to build the grid adapter over that same list and the
 * current selection. Grid taps toggle paths in checkPaths. Complete returns that same list under
 * "checkFiles" with RESULT_OK, and Cancel returns RESULT_CANCELED with no data.
 */
package com.peldenix.parents.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.adapter.AlbumAdapter;

import java.util.ArrayList;

public class AlbumActivity extends STUBaseActivity {

	private GridView gdvAlbum;
	private TextView txtAlbumCancel, txtAlbumComplete;

	private AlbumAdapter mAlbumAdapter;
	/**
	 * checkPaths is the live selection, shared with the adapter and returned as is; filePaths
	 * holds every image path found, in the same order as the grid positions.
	 */
	private ArrayList<String> checkPaths, filePaths;
	/**
	 * Selection cap, replaced by the "maxCount" extra; taps that would go past it are ignored.
	 */
	private int maxChecked = 5;

	/**
	 * Created along with the activity, so it posts to the main thread; the search thread uses it
	 * to touch views.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected void init() {
		setContentView(R.layout.activity_album);
		gdvAlbum = (GridView) finder.find(R.id.gdv_album);
		txtAlbumCancel = (TextView) finder.find(R.id.txt_album_cancel);
		txtAlbumComplete = (TextView) finder.find(R.id.txt_album_complete);

		Intent intent = getIntent();
		filePaths = new ArrayList<String>();
		// The launching intent must carry a "checkFiles" list of paths already chosen, which may
		// be empty.
		checkPaths = intent.getStringArrayListExtra("checkFiles");
		// Drops one blank entry so it is not counted toward the cap or toward enabling Complete.
		checkPaths.remove("");
		maxChecked  = intent.getIntExtra("maxCount", 5);
		if (checkPaths.size() <= 0) {
			txtAlbumComplete.setEnabled(false);
		}
		
		
	}

	@Override
	protected void setListener() {

		gdvAlbum.setOnItemClickListener(gdvAlbumItemClick);

		txtAlbumCancel.setOnClickListener(onclick);
		txtAlbumComplete.setOnClickListener(onclick);
	}

	@Override
	protected void getData() {
		new Thread(seachRunnable).start();
	}

	private OnClickListener onclick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.txt_album_cancel:
				AlbumActivity.this.setResult(Activity.RESULT_CANCELED, null);
				AlbumActivity.this.finish();
				break;
			case R.id.txt_album_complete:
				Intent intent = new Intent();
				intent.putStringArrayListExtra("checkFiles", checkPaths);
				AlbumActivity.this.setResult(Activity.RESULT_OK, intent);
				AlbumActivity.this.finish();
				break;
			default:
				break;
			}
		}
	};

	private OnItemClickListener gdvAlbumItemClick = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			CheckBox cbox = (CheckBox) view
					.findViewById(R.id.cbox_album_picture);

			// Example: with maxCount 3 and three paths chosen, tapping a chosen picture unchecks
			// it and frees a slot, while tapping an unchosen one changes nothing.
			if (checkPaths.contains(filePaths.get(position))){
				cbox.setChecked(false);
				checkPaths.remove(filePaths.get(position));
			} else{
				 if(checkPaths.size() < maxChecked){
					 cbox.setChecked(true);
					 checkPaths.add(filePaths.get(position));
				 }
			}

			txtAlbumComplete.setEnabled(checkPaths.size() > 0);
		}
	};

	private Runnable seachRunnable = new Runnable() {

		@Override
		public void run() {

			Uri mImageUri = Media.EXTERNAL_CONTENT_URI;
			ContentResolver mContentResolver = AlbumActivity.this
					.getContentResolver();
			Cursor mCursor = mContentResolver
					.query(mImageUri,
							null,
							Media.MIME_TYPE + "=? or " + Media.MIME_TYPE + "=?",
							new String[] { "image/jpeg", "image/png" },
							Media.DATE_MODIFIED);
			if (mCursor != null) {
				// 按修改时间升序遍历，插到头部使最新的图片排在前面
				while (mCursor.moveToNext()) {
					String path = mCursor.getString(mCursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					// Inserting at the head reverses the ascending query order, so images modified
					// at 100, 200 and 300 end up listed as 300, 200, 100.
					filePaths.add(0, path);
				}
				mCursor.close();

				// The adapter is built only after the loop ends, so the grid never sees a
				// half-filled list; if the query returns null, no adapter is set and the grid
				// stays empty.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mAlbumAdapter = new AlbumAdapter(AlbumActivity.this,
								filePaths, checkPaths, gdvAlbum, null);
						gdvAlbum.setAdapter(mAlbumAdapter);
					}
				});
			}
		}
	};
}

/*
 * Feeds a ListView of tasks, choosing for each row one of four layouts: a task with no submission,
 * a submission with text only, a submission with pictures or a video preview, or a single
 * placeholder row when the list is null or empty. getCount, getItem and getItemViewType all branch
 * on that same empty check. getView always asks getItemViewType first, then binds the row through
 * a holder cached in the view's tag. The context and list are kept by reference; the adapter never
 * adds or removes entries, though the video branch writes into beans. Picture sizes derive from a
 * width computed once in the constructor.
 */
package com.peldenix.parents.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldenix.parents.R;
import com.peldenix.parents.activity.TaskConfirmListActivity;
import com.peldenix.parents.bean.TaskBean;
import com.peldenix.parents.utils.ImageLoaderUtil;
import com.peldenix.parents.utils.MeasureUtil;
import com.peldenix.parents.utils.StringUtils;
import com.peldenix.parents.utils.TimeUtils;
import com.peldenix.parents.view.CircleImageView;
import com.peldenix.parents.view.MultyPicView;

import java.util.ArrayList;
import java.util.List;

/**
 * Every bind reads mTasks by position, so a caller that changes the list must call
 * notifyDataSetChanged before the ListView asks for rows again.
 */
public class TaskAdapter extends BaseAdapter {
	private Context mContext;
	private List<TaskBean> mTasks;
	/**
	 * Row type ids 0 to 3; they must stay below getViewTypeCount, since the ListView recycler uses
	 * them as indexes into its per-type scrap lists.
	 */
	private final int taskHeaderItem = 0;
	private final int taskTextItem = 1;
	private final int taskPicItem = 2;
	private final int blankItem = 3;
	/**
	 * Usable picture width in pixels: the screen width less 30dp. A single picture is drawn mWidth
	 * wide and mWidth / 3 * 2 high.
	 */
	private int mWidth = 0;

	public TaskAdapter(Context context, List<TaskBean> list) {
		mContext = context;
		mTasks = list;
		Resources resources = context.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		// Example: a 1080 px screen where 30dp converts to 90 px gives mWidth 990 and a
		// single-picture height of 990 / 3 * 2 = 660. Integer division runs first, so 1000 gives
		// 333 * 2 = 666, not 667. The width is read once here and is not recomputed later.
		mWidth = dm.widthPixels - MeasureUtil.dip2px(mContext, 30);
	}

	@Override
	public int getCount() {
		// A null or empty list still yields one row, which getItemViewType marks as blankItem so
		// the placeholder text shows.
		return mTasks != null && mTasks.size() != 0 ? mTasks.size() : 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for that single placeholder row, so callers must not assume a TaskBean
		// comes back.
		return mTasks != null && mTasks.size() != 0 ? mTasks.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// The order of tests decides the row: no submission (istasksubmit 0) wins even if pictures
		// exist, then submitted pictures, then a video preview, and only then plain text. Example:
		// istasksubmit 1, no submitted pictures and videopic set gives taskPicItem.
		if (mTasks == null || mTasks.size() == 0) {
			return blankItem;
		} else if (mTasks.get(position).getIstasksubmit() == 0) {
			return taskHeaderItem;
		} else if (mTasks.get(position).getTasksubmitpics() != null
				&& mTasks.get(position).getTasksubmitpics().size() > 0) {
			// the picture item shows the submission's own pictures
			// The video branch below writes into the bean as a side effect, so getView must call
			// getItemViewType before reading getTasksubmitpics: the picture row indexes element 0
			// of that list and relies on it being set and non-empty here.
			return taskPicItem;
		} else if (!StringUtils.isEmpty(mTasks.get(position).getVideopic())) {
			// a video is shown through its preview picture
			List<String> pics = new ArrayList<String>();
			pics.add(mTasks.get(position).getVideopic());
			mTasks.get(position).setTasksubmitpics(pics);
			return taskPicItem;
		} else {
			return taskTextItem;
		}

	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct type ids above. A smaller value would let a recycled
		// view of the wrong layout reach getView and fail the holder cast.
		return 4;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Because the recycler groups views by this same type, a non-null convertView was inflated
		// for this type, and its tag holds the matching holder class.
		int type = getItemViewType(position);
		switch (type) {
		case taskHeaderItem: {
			if (convertView == null) {
				// Views are looked up only once per inflated row; later binds of a recycled row
				// reuse them through the tag.
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.layout_task_header, null, false);
				TaskHeaderHolder holder = new TaskHeaderHolder();
				holder.txtTaskItemTitle = (TextView) convertView
						.findViewById(R.id.txtTaskItemTitle);
				holder.txtTaskItemClass = (TextView) convertView
						.findViewById(R.id.txtTaskItemClass);
				holder.txtTaskItemFeedBack = (TextView) convertView
						.findViewById(R.id.txtTaskItemFeedBack);
				holder.txtTaskItemConfirmNum = (TextView) convertView
						.findViewById(R.id.txtTaskItemConfirmNum);
				holder.imgTaskItemPoint = (ImageView) convertView
						.findViewById(R.id.imgTaskItemPoint);
				holder.mpHeaderPicImages = (MultyPicView) convertView
						.findViewById(R.id.mpHeaderPicImages);
				// Caps the grid at three children and turns intercept on. Both settings stay on
				// the recycled view, so they are made only here.
				holder.mpHeaderPicImages.setMaxChildCount(3);
				holder.mpHeaderPicImages.setIntercept(true);
				convertView.setTag(holder);
			}
			TaskHeaderHolder holder = (TaskHeaderHolder) convertView.getTag();
			// A sound flag of 1 replaces the task text with a fixed placeholder label; any other
			// value shows the content.
			holder.txtTaskItemTitle
					.setText(mTasks.get(position).getIsHasSound() == 1 ? "[ 语音... ]"
							: mTasks.get(position).getContent());
			holder.txtTaskItemFeedBack.setText(mTasks.get(position)
					.getFeedbackNum()
					+ "次回复");
			holder.txtTaskItemClass
					.setText(mTasks.get(position).getClassname());
			// Label is the read count, a slash, the sender count, then a fixed suffix; readNum 12
			// and senderNum 30 give "12/30" followed by the suffix.
			holder.txtTaskItemConfirmNum.setText(mTasks.get(position)
					.getReadNum()
					+ "/"
					+ mTasks.get(position).getSenderNum() + "已读");
			// The listener is replaced on every bind so the captured final position matches the
			// row now shown. The confirm list screen receives the task id under the extra key
			// taskjobid.
			holder.txtTaskItemConfirmNum
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent(mContext,
									TaskConfirmListActivity.class);
							i.putExtra("taskjobid",
									mTasks.get(position).getId());
							mContext.startActivity(i);
						}
					});
			// Unread (readstatus 0) shows the dot. INVISIBLE rather than GONE keeps the dot's
			// space, so the layout does not shift between rows.
			if (mTasks.get(position).getReadstatus() == 0) {
				holder.imgTaskItemPoint.setVisibility(View.VISIBLE);
			} else {
				holder.imgTaskItemPoint.setVisibility(View.INVISIBLE);
			}
			// One picture goes through setSingleImg at full width and two-thirds height. Two or
			// more are passed as an array to setImgs, and none hides the grid with GONE.
			// Visibility is set on every bind because a recycled view may carry the previous row's
			// state.
			if (mTasks.get(position).getPics() != null
					&& mTasks.get(position).getPics().size() != 0) {
				if (mTasks.get(position).getPics().size() < 2) {
					holder.mpHeaderPicImages.setSingleImg(mTasks.get(position)
							.getPics().get(0), mWidth, mWidth / 3 * 2);
				} else {
					String[] arr = mTasks
							.get(position)
							.getPics()
							.toArray(
									new String[mTasks.get(position).getPics()
											.size()]);
					holder.mpHeaderPicImages.setImgs(arr);
				}
				holder.mpHeaderPicImages.setVisibility(View.VISIBLE);
			} else {
				holder.mpHeaderPicImages.setVisibility(View.GONE);
			}
		}
			break;
		case taskTextItem: {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.layout_task_text_item, null, false);
				TaskTextHolder holder = new TaskTextHolder();
				// The task part of this layout is found inside layTaskTextHeader under the same
				// ids as the header layout, so its binding mirrors the taskHeaderItem case. The
				// submitter's views are found on the whole row.
				holder.layTaskTextHeader = convertView
						.findViewById(R.id.layTaskTextHeader);
				holder.txtTaskTextItemTitle = (TextView) holder.layTaskTextHeader
						.findViewById(R.id.txtTaskItemTitle);
				holder.imgTaskTextItemPoint = (ImageView) holder.layTaskTextHeader
						.findViewById(R.id.imgTaskItemPoint);
				holder.txtTaskTextItemClass = (TextView) holder.layTaskTextHeader
						.findViewById(R.id.txtTaskItemClass);
				holder.mpTextItemHeaderPicImages = (MultyPicView) holder.layTaskTextHeader
						.findViewById(R.id.mpHeaderPicImages);
				holder.mpTextItemHeaderPicImages.setMaxChildCount(3);
				holder.mpTextItemHeaderPicImages.setIntercept(true);
				holder.txtTaskTextItemFeedBack = (TextView) holder.layTaskTextHeader
						.findViewById(R.id.txtTaskItemFeedBack);
				holder.txtTaskTextItemConfirmNum = (TextView) holder.layTaskTextHeader
						.findViewById(R.id.txtTaskItemConfirmNum);
				holder.cimgTaskTextItemIcon = (CircleImageView) convertView
						.findViewById(R.id.cimgTaskItemIcon);
				holder.txtTaskTextNickname = (TextView) convertView
						.findViewById(R.id.txtTaskNickname);
				holder.txtTaskTextFeedbackTime = (TextView) convertView
						.findViewById(R.id.txtTaskFeedbackTime);
				holder.txtTaskTextContext = (TextView) convertView
						.findViewById(R.id.txtTaskContext);
				convertView.setTag(holder);
			}
			TaskTextHolder holder = (TaskTextHolder) convertView.getTag();
			holder.txtTaskTextItemTitle
					.setText(mTasks.get(position).getIsHasSound() == 1 ? "[ 语音... ]"
							: mTasks.get(position).getContent());
			holder.txtTaskTextItemFeedBack.setText((mTasks.get(position)
					.getFeedbackNum())
					+ "次回复");
			holder.txtTaskTextItemClass
					.setText(mTasks.get(position).getClassname());
			holder.txtTaskTextItemConfirmNum.setText(mTasks.get(position)
					.getReadNum()
					+ "/"
					+ mTasks.get(position).getSenderNum() + "已读");
			holder.txtTaskTextItemConfirmNum
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent(mContext,
									TaskConfirmListActivity.class);
							i.putExtra("taskjobid",
									mTasks.get(position).getId());
							mContext.startActivity(i);
						}
					});
			// The avatar comes from headurl; the nickname, time and text below come from the
			// submission fields of the same bean.
			ImageLoaderUtil.displayImage(mTasks.get(position).getHeadurl(),
					holder.cimgTaskTextItemIcon);
			holder.txtTaskTextNickname.setText(mTasks.get(position)
					.getTasksubmitNickname());
			// addtime is formatted by TimeUtils with the pattern yyyy-MM-dd HH:mm.
			holder.txtTaskTextFeedbackTime.setText(TimeUtils
					.convertDataForTimeMillis("yyyy-MM-dd HH:mm", mTasks.get(
							position).getAddtime()));
			// The submission has its own sound flag, checked independently of the task's
			// getIsHasSound.
			holder.txtTaskTextContext
					.setText(mTasks.get(position).getTasksubmitIsHasSound() == 1 ? "[ 语音... ]"
							: mTasks.get(position).getTasksubmitContent());
			if (mTasks.get(position).getReadstatus() == 0) {
				holder.imgTaskTextItemPoint.setVisibility(View.VISIBLE);
			} else {
				holder.imgTaskTextItemPoint.setVisibility(View.INVISIBLE);
			}
			if (mTasks.get(position).getPics() != null
					&& mTasks.get(position).getPics().size() != 0) {
				if (mTasks.get(position).getPics().size() < 2) {
					holder.mpTextItemHeaderPicImages.setSingleImg(mTasks.get(
							position).getPics().get(0), mWidth, mWidth / 3 * 2);
				} else {
					String[] arr = mTasks
							.get(position)
							.getPics()
							.toArray(
									new String[mTasks.get(position).getPics()
											.size()]);
					holder.mpTextItemHeaderPicImages.setImgs(arr);
				}
				holder.mpTextItemHeaderPicImages.setVisibility(View.VISIBLE);
			} else {
				holder.mpTextItemHeaderPicImages.setVisibility(View.GONE);
			}
		}
			break;
		case taskPicItem: {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.layout_task_pic_item, null, false);
				TaskPicHolder holder = new TaskPicHolder();
				holder.layTaskPicView = convertView
						.findViewById(R.id.layTaskPicView);
				// The header views sit two levels deep, layTaskTextHeader inside layTaskPicView,
				// under the same ids as in the text row.
				holder.layTaskPicHeader = holder.layTaskPicView
						.findViewById(R.id.layTaskTextHeader);
				holder.txtTaskPicItemTitle = (TextView) holder.layTaskPicHeader
						.findViewById(R.id.txtTaskItemTitle);
				holder.imgTaskPicItemPoint = (ImageView) holder.layTaskPicHeader
						.findViewById(R.id.imgTaskItemPoint);
				holder.txtTaskPicItemFeedBack = (TextView) holder.layTaskPicHeader
						.findViewById(R.id.txtTaskItemFeedBack);
				holder.txtTaskPicItemClass = (TextView) holder.layTaskPicHeader
						.findViewById(R.id.txtTaskItemClass);
				holder.txtTaskPicItemConfirmNum = (TextView) holder.layTaskPicHeader
						.findViewById(R.id.txtTaskItemConfirmNum);
				holder.cimgTaskPicItemIcon = (CircleImageView) holder.layTaskPicView
						.findViewById(R.id.cimgTaskItemIcon);
				holder.txtTaskPicNickname = (TextView) holder.layTaskPicView
						.findViewById(R.id.txtTaskNickname);
				holder.txtTaskPicFeedbackTime = (TextView) holder.layTaskPicView
						.findViewById(R.id.txtTaskFeedbackTime);
				holder.txtTaskPicContext = (TextView) holder.layTaskPicView
						.findViewById(R.id.txtTaskContext);
				// Field names cross over here. mpPicItemHeaderPicImages is the mpPicItemImages
				// view and shows the submission's pictures. mpPicItemImages is the header's
				// mpHeaderPicImages and shows the task's pictures.
				holder.mpPicItemHeaderPicImages = (MultyPicView) convertView
						.findViewById(R.id.mpPicItemImages);
				holder.mpPicItemHeaderPicImages.setMaxChildCount(3);
				holder.mpPicItemHeaderPicImages.setIntercept(true);
				holder.mpPicItemImages = (MultyPicView) holder.layTaskPicHeader
						.findViewById(R.id.mpHeaderPicImages);
				holder.mpPicItemImages.setMaxChildCount(3);
				holder.mpPicItemImages.setIntercept(true);
				convertView.setTag(holder);
			}
			TaskPicHolder holder = (TaskPicHolder) convertView.getTag();
			holder.txtTaskPicItemTitle
					.setText(mTasks.get(position).getIsHasSound() == 1 ? "[ 语音... ]"
							: mTasks.get(position).getContent());
			holder.txtTaskPicItemFeedBack.setText(mTasks.get(position)
					.getFeedbackNum()
					+ "次回复");
			holder.txtTaskPicItemClass
					.setText(mTasks.get(position).getClassname());
			holder.txtTaskPicItemConfirmNum.setText(mTasks.get(position)
					.getReadNum()
					+ "/"
					+ mTasks.get(position).getSenderNum() + "已读");
			holder.txtTaskPicItemConfirmNum
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent(mContext,
									TaskConfirmListActivity.class);
							i.putExtra("taskjobid",
									mTasks.get(position).getId());
							mContext.startActivity(i);
						}
					});
			ImageLoaderUtil.displayImage(mTasks.get(position).getHeadurl(),
					holder.cimgTaskPicItemIcon);
			holder.txtTaskPicNickname.setText(mTasks.get(position)
					.getTasksubmitNickname());
			holder.txtTaskPicFeedbackTime.setText(TimeUtils
					.convertDataForTimeMillis("yyyy-MM-dd HH:mm", mTasks.get(
							position).getAddtime()));
			holder.txtTaskPicContext
					.setText(mTasks.get(position).getTasksubmitIsHasSound() == 1 ? "[ 语音... ]"
							: mTasks.get(position).getTasksubmitContent());

			// The task's own pictures follow the same one, many or none rule as the other rows.
			if (mTasks.get(position).getPics() != null
					&& mTasks.get(position).getPics().size() != 0) {
				if (mTasks.get(position).getPics().size() < 2) {
					holder.mpPicItemImages.setSingleImg(mTasks.get(position)
							.getPics().get(0), mWidth, mWidth / 3 * 2);
				} else {
					String[] arr = mTasks
							.get(position)
							.getPics()
							.toArray(
									new String[mTasks.get(position).getPics()
											.size()]);
					holder.mpPicItemImages.setImgs(arr);
				}
				holder.mpPicItemImages.setVisibility(View.VISIBLE);
			} else {
				holder.mpPicItemImages.setVisibility(View.GONE);
			}

			// No null or empty check here: getItemViewType only returns taskPicItem when
			// tasksubmitpics is a non-empty list.
			if (mTasks.get(position).getTasksubmitpics().size() < 2) {
				// A video row always lands here, since getItemViewType stores exactly one preview
				// picture for it.
				holder.mpPicItemHeaderPicImages.setSingleImg(mTasks.get(
						position).getTasksubmitpics().get(0), mWidth,
						mWidth / 3 * 2);
			} else {
				// The full submitted list is copied into an array sized to the list, so setImgs
				// gets every picture; the grid itself is capped at three children.
				String[] arr = mTasks
						.get(position)
						.getTasksubmitpics()
						.toArray(
								new String[mTasks.get(position)
										.getTasksubmitpics().size()]);
				holder.mpPicItemHeaderPicImages.setImgs(arr);
			}
			if (mTasks.get(position).getReadstatus() == 0) {
				holder.imgTaskPicItemPoint.setVisibility(View.VISIBLE);
			} else {
				holder.imgTaskPicItemPoint.setVisibility(View.INVISIBLE);
			}
		}
			break;
			case blankItem:{
				// The placeholder has no holder: its text and icon never change, so they are set
				// only on first inflation, and a recycled blank view is returned as is.
				if (convertView == null) {
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.item_blank_data, null, false);
					final TextView txtBlank = (TextView) convertView.findViewById(R.id.txt_blank_title);
					txtBlank.setText("请先点击右上角\"班级\"按钮创建班级\r\n然后点击右下角的\"发任务\"按钮发布任务");
					Drawable dr = mContext.getResources().getDrawable(R.drawable.blank_task_icon);
					// setCompoundDrawables draws with the drawable's current bounds, so they are
					// set to its minimum size first; with no bounds the icon would get no size.
					dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
					txtBlank.setCompoundDrawables(null, dr, null, null);
					txtBlank.setCompoundDrawablePadding(0);
				}
			}
			break;
		}
		return convertView;
	}

	/**
	 * Cached views for a taskHeaderItem row, stored in the row's tag.
	 */
	private class TaskHeaderHolder {
		private MultyPicView mpHeaderPicImages;

		private TextView txtTaskItemTitle;
		private TextView txtTaskItemClass;
		private TextView txtTaskItemFeedBack;
		private TextView txtTaskItemConfirmNum;
		private ImageView imgTaskItemPoint;
	}

	/**
	 * Cached views for a taskTextItem row: the task header views plus the submitter's avatar,
	 * name, time and text.
	 */
	private class TaskTextHolder {
		private View layTaskTextHeader;
		private TextView txtTaskTextItemTitle;
		private TextView txtTaskTextItemClass;
		private TextView txtTaskTextItemFeedBack;
		private TextView txtTaskTextItemConfirmNum;
		private ImageView imgTaskTextItemPoint;
		private CircleImageView cimgTaskTextItemIcon;
		private TextView txtTaskTextNickname;
		private TextView txtTaskTextFeedbackTime;
		private TextView txtTaskTextContext;
		private MultyPicView mpTextItemHeaderPicImages;
	}

	/**
	 * Cached views for a taskPicItem row: the same as TaskTextHolder, plus a second picture grid
	 * for the submission.
	 */
	private class TaskPicHolder {
		private View layTaskPicView;
		private View layTaskPicHeader;
		private TextView txtTaskPicItemTitle;
		private TextView txtTaskPicItemClass;
		private TextView txtTaskPicItemFeedBack;
		private TextView txtTaskPicItemConfirmNum;
		private ImageView imgTaskPicItemPoint;
		private CircleImageView cimgTaskPicItemIcon;
		private TextView txtTaskPicNickname;
		private TextView txtTaskPicFeedbackTime;
		private TextView txtTaskPicContext;
		private MultyPicView mpPicItemHeaderPicImages;
		private MultyPicView mpPicItemImages;
	}

}

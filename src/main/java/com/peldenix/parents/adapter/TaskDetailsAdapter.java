/*
 * Shows one task's details as a list: row 0 is a header built from the task's base info, and each
 * later row shows one entry of the submission list. getView reuses cached holders by row type,
 * then fills in text, voice clips, plain text, and either a video thumbnail or a picture grid,
 * plus an evaluation block under a submission when one exists. Taps go to OnTaskItemClickListener,
 * to the shared voice listener (through view tags), or straight to an activity. mIsSend picks
 * which counters and action buttons appear. changeData swaps in a new bean and redraws.
 */
package com.peldenix.parents.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldenix.parents.R;
import com.peldenix.parents.activity.PhotoDownActivity;
import com.peldenix.parents.activity.TaskConfirmListActivity;
import com.peldenix.parents.bean.TaskDetailsBean;
import com.peldenix.parents.bean.TaskEvaluateBean;
import com.peldenix.parents.bean.TaskSubmitBean;
import com.peldenix.parents.bean.TeacherTaskBaseinfo;
import com.peldenix.parents.utils.MeasureUtil;
import com.peldenix.parents.utils.StringUtils;
import com.peldenix.parents.utils.TimeUtils;
import com.peldenix.parents.view.CircleImageView;
import com.peldenix.parents.view.MultyPicView;

import java.util.ArrayList;
import java.util.Arrays;

public class TaskDetailsAdapter extends BaseAdapter{
	private Context mContext;
	private TaskDetailsBean mTaskDetails;
	private OnTaskItemClickListener mOnTaskItemClickListener;
	private View.OnClickListener mOnClickVoice;
	/**
	 * Row type ids. Android requires them to lie in [0, getViewTypeCount()), so with a count of 2
	 * they must stay 0 and 1.
	 */
	private final int itemTitleType = 0;
	private final int itemCommentType = 1;
	private boolean mIsSend;
	/**
	 * Usable content width in pixels: screen width minus the 30dp padding. It sizes single images
	 * and is the base for voice bar widths.
	 */
	private int mWidth = 0;
	private int mPadding = 0;
	/**
	 * Minimum pixel width of a voice bar, so very short clips stay tappable.
	 */
	private int defaultWidth = 0;
	/**
	 * Pixel sizes are computed once here, so a later rotation or width change is not picked up.
	 * Example: if the padding comes to 90px on a 1080px-wide screen, mWidth is 990.
	 */
	public TaskDetailsAdapter(Context context, TaskDetailsBean taskDetails, OnTaskItemClickListener onTaskItemClickListener, View.OnClickListener onclickVoice, boolean isSend){
		mContext = context;
		mTaskDetails = taskDetails;
		Resources resources =  context.getResources();
		DisplayMetrics   dm   =   resources.getDisplayMetrics();  
		mPadding = MeasureUtil.dip2px(mContext, 30);
		mWidth = dm.widthPixels - mPadding;
		defaultWidth = MeasureUtil.dip2px(mContext, 100);
		mOnTaskItemClickListener = onTaskItemClickListener;
		mOnClickVoice = onclickVoice;
		mIsSend = isSend;
	}
	
	/**
	 * Replaces the bean that every count and bind reads, then asks the list to rebuild its rows.
	 * As with any adapter update, call it on the main thread.
	 */
	public void changeData(TaskDetailsBean taskDetails){
		mTaskDetails = taskDetails;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// One header row plus one row per submission. Both a null list and an empty list give a
		// count of 1, so only the header shows.
		return mTaskDetails.getTasksubmit() == null ? 1 : mTaskDetails.getTasksubmit().size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Rows are bound by reading mTaskDetails with the position directly, so no item object is
		// exposed.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
    @Override  
    public int getItemViewType(int position) {  
         // Only position 0 is the header. Every other position is a submission at index position -
         // 1.
         return position == 0 ? itemTitleType : itemCommentType;  
    }  
   
    @Override  
    public int getViewTypeCount() {  
        // Must equal the number of distinct values getItemViewType can return. Otherwise the
        // recycler may hand back a view of the wrong layout.
        return 2; 
    }  

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only the holder matching the row's type is set. The other stays null and must not be
		// touched in that branch.
		TitleHolder titleHolder = null;
		CommentHolder commentHolder = null;
		int type = getItemViewType(position);
		// Android recycles convertView per view type, so a reused view always carries the holder
		// class that matches type, and the cast below holds.
		if(null == convertView) {
			if(type == itemTitleType) {
				titleHolder = new TitleHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_sendtask_details_header, null, false);
				titleHolder.txtTaskDetailsHeaderTime = (TextView) convertView.findViewById(R.id.txtTaskDetailsHeaderTime);
				titleHolder.txtTaskDetailsHeaderSender = (TextView) convertView.findViewById(R.id.txtTaskDetailsHeaderSender);
				titleHolder.txtTaskDetailsHeaderClass = (TextView) convertView.findViewById(R.id.txtTaskDetailsHeaderClass);
				titleHolder.txtTaskDetailsConfirmNum = (TextView) convertView.findViewById(R.id.txtTaskDetailsConfirmNum);
				titleHolder.txtTaskDetailsFbNum = (TextView) convertView.findViewById(R.id.txtTaskDetailsFbNum);
				titleHolder.layTaskDetailsHeaderContext = (LinearLayout) convertView.findViewById(R.id.layTaskDetailsHeaderContext);
				titleHolder.mpTaskDetailsHeaderPics = (MultyPicView) convertView.findViewById(R.id.mpTaskDetailsHeaderPics);
				// Caps each picture grid at 9 images.
				titleHolder.mpTaskDetailsHeaderPics.setMaxChildCount(9);
				titleHolder.imgTaskDetailsHeaderPlay = (ImageView) convertView.findViewById(R.id.imgTaskDetailsHeaderPlay);
				convertView.setTag(titleHolder);
			} else {
				commentHolder = new CommentHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_sendtask_details_comment, null, false);
				commentHolder.cimgTaskDetailsFbHead = (CircleImageView) convertView.findViewById(R.id.cimgTaskDetailsFbHead);
				commentHolder.txtTaskDetailsFbName = (TextView) convertView.findViewById(R.id.txtTaskDetailsFbName);
				commentHolder.txtTaskDetailsFbNotes = (TextView) convertView.findViewById(R.id.txtTaskDetailsFbNotes);
				commentHolder.layTaskDetailsFbContext = (LinearLayout) convertView.findViewById(R.id.layTaskDetailsFbContext);
				commentHolder.layCommentDp = (LinearLayout) convertView.findViewById(R.id.layCommentDp);
				commentHolder.layTaskDetailsCommentContext = (LinearLayout) convertView.findViewById(R.id.layTaskDetailsCommentContext);
				commentHolder.txtTaskDetailsFbTime = (TextView) convertView.findViewById(R.id.txtTaskDetailsFbTime);
				commentHolder.txtTaskDetailsFbRespond = (TextView) convertView.findViewById(R.id.txtTaskDetailsFbRespond);
				commentHolder.txtTaskDetailsFbAgree = (TextView) convertView.findViewById(R.id.txtTaskDetailsFbAgree);
				commentHolder.txtTaskDetailsCommentAgree = (TextView) convertView.findViewById(R.id.txtTaskDetailsCommentAgree);
				commentHolder.mpTaskDetailsFbPics = (MultyPicView) convertView.findViewById(R.id.mpTaskDetailsFbPics);
				commentHolder.mpTaskDetailsFbPics.setMaxChildCount(9);
				commentHolder.mpTaskDetailsCommentPics = (MultyPicView) convertView.findViewById(R.id.mpTaskDetailsCommentPics);
				commentHolder.mpTaskDetailsCommentPics.setMaxChildCount(9);
				commentHolder.imgTaskDetailsFbPlay = (ImageView) convertView.findViewById(R.id.imgTaskDetailsFbPlay);
				commentHolder.imgTaskDetailsCommentPlay = (ImageView) convertView.findViewById(R.id.imgTaskDetailsCommentPlay);
				convertView.setTag(commentHolder);
			}
		} else {
			if(type == itemTitleType) {
				titleHolder = (TitleHolder) convertView.getTag();
			} else {
				commentHolder = (CommentHolder) convertView.getTag();
			}
		}
		if(type == itemTitleType) {
			// The header needs a non-null base info, since every field below is read from it.
			final TeacherTaskBaseinfo baseInfo = mTaskDetails.getBaseinfo();
			titleHolder.txtTaskDetailsHeaderTime.setText(TimeUtils.convertDataForTimeMillis("yyyy-MM-dd HH:mm", baseInfo.getAddtime()));
			titleHolder.txtTaskDetailsHeaderSender.setText(baseInfo.getName());
			titleHolder.txtTaskDetailsHeaderClass.setText(baseInfo.getClassname());
			// Counters and the read-list link appear only when mIsSend is true. Otherwise both
			// counter views are hidden.
			if(mIsSend){
				// Example: 12 read out of 30 recipients shows "12/30 已读".
				titleHolder.txtTaskDetailsConfirmNum.setText(baseInfo.getReadNum()+"/"+baseInfo.getSenderNum()+" 已读");
				titleHolder.txtTaskDetailsConfirmNum.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(mContext, TaskConfirmListActivity.class);
						// Reads the id from mTaskDetails at tap time, so after changeData it uses
						// the current task, not the one bound earlier.
						i.putExtra("taskjobid", mTaskDetails.getBaseinfo().getId());
						mContext.startActivity(i);
					}
				});
				titleHolder.txtTaskDetailsFbNum.setText(baseInfo.getFeedbackNum()+"次反馈");
			} else {
				titleHolder.txtTaskDetailsConfirmNum.setVisibility(View.GONE);
				titleHolder.txtTaskDetailsFbNum.setVisibility(View.GONE);
			}
			// A recycled row still holds the previous row's children, so they are removed before
			// anything is added.
			titleHolder.layTaskDetailsHeaderContext.removeAllViews();
			if(baseInfo.getSounds() != null && baseInfo.getSounds().size() > 0){
				for(int i = 0; i < baseInfo.getSounds().size(); i ++){
					int voiceLenght = baseInfo.getSounds().get(i).getSize();
					// The bar scales with clip length up to 60 seconds. The multiplication comes
					// before the division so integer math keeps its precision. Example with mWidth
					// 990: a 30-second clip gives 940*30/60 = 470px, while a 5-second clip gives
					// 78px, which is raised to defaultWidth.
					int width = (mWidth - 50) * voiceLenght / 60;
					titleHolder.layTaskDetailsHeaderContext.addView(getVoiceView(voiceLenght, position, i, false), (width < defaultWidth) ? defaultWidth : width, ViewGroup.LayoutParams.WRAP_CONTENT);
				}
			} else {
				// Text content is shown only when there are no voice clips. When clips exist, the
				// text is not rendered.
				if(!StringUtils.isEmpty(mTaskDetails.getBaseinfo().getContent())){
					titleHolder.layTaskDetailsHeaderContext.addView(getContextView(baseInfo.getContent()), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				}
			}
			// A video wins over pictures, and it needs both a thumbnail and a URL. Otherwise the
			// picture branch runs.
			if(!StringUtils.isEmpty(baseInfo.getVideoPic()) && !StringUtils.isEmpty(baseInfo.getVideourl())){//视频
				// The height is two thirds of the width. Integer division happens first, so 1000
				// gives 333*2 = 666.
				titleHolder.mpTaskDetailsHeaderPics.setSingleImg(baseInfo.getVideoPic(), mWidth, mWidth / 3 * 2);
				titleHolder.mpTaskDetailsHeaderPics.setClickCallback(new MultyPicView.ClickCallback() {
					@Override
					public void callback(int index, String[] str) {
						// The MIME type is guessed from the URL's extension, such as mp4 to
						// video/mp4. It goes into an ACTION_VIEW intent so another app plays the
						// video.
						String extension = MimeTypeMap.getFileExtensionFromUrl(baseInfo.getVideourl());
						String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
						Intent mediaIntent = new Intent(Intent.ACTION_VIEW); 
						mediaIntent.setDataAndType(Uri.parse(baseInfo.getVideourl()), mimeType);
						mContext.startActivity(mediaIntent);
					}
				});
				titleHolder.mpTaskDetailsHeaderPics.setVisibility(View.VISIBLE);
				titleHolder.imgTaskDetailsHeaderPlay.setVisibility(View.VISIBLE);
			} else {
				// The play overlay is only for video thumbnails, so it is hidden whenever pictures
				// or nothing are shown.
				titleHolder.imgTaskDetailsHeaderPlay.setVisibility(View.GONE);
				if(baseInfo.getPics() != null && baseInfo.getPics().size() > 0){//图片
					titleHolder.mpTaskDetailsHeaderPics.setClickCallback(picsClickCallback);
					// Several pictures go into the grid. A single picture is drawn large at the
					// fixed width and two-thirds height.
					if(baseInfo.getPics().size() > 1){
						String[] arr = baseInfo.getPics().toArray(new String[baseInfo.getPics().size()]);
						titleHolder.mpTaskDetailsHeaderPics.setImgs(arr);
					} else {
						titleHolder.mpTaskDetailsHeaderPics.setSingleImg(baseInfo.getPics().get(0), mWidth, mWidth / 3 * 2);
					}
					titleHolder.mpTaskDetailsHeaderPics.setVisibility(View.VISIBLE);
				} else {
					titleHolder.mpTaskDetailsHeaderPics.setVisibility(View.GONE);
				}
			}
		} else {
			// Converts the list row into a submission index. Row 1 is submission 0.
			final TaskSubmitBean submitBean = mTaskDetails.getTasksubmit().get(position - 1);
			ImageLoader.getInstance().displayImage(submitBean.getHeadurl(), commentHolder.cimgTaskDetailsFbHead);
			commentHolder.txtTaskDetailsFbName.setText(submitBean.getBackupname());
			// The notes view is hidden on every submission row.
			commentHolder.txtTaskDetailsFbNotes.setVisibility(View.GONE);
			commentHolder.txtTaskDetailsFbTime.setText(TimeUtils.convertDataForTimeMillis("yyyy-MM-dd HH:mm", submitBean.getAddtime()));
			// 评论数，点击打开这次提交的评论
			TextView txtComment = (TextView) convertView.findViewById(R.id.txtTaskDetailsFbComment);
			// clickComments receives the submission index, while clickEncourage below receives the
			// raw row position.
			txtComment.setText(String.valueOf(submitBean.getCommentNum()));
			txtComment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mOnTaskItemClickListener != null){
						mOnTaskItemClickListener.clickComments(position - 1);
					}
				}
			});
			// Clears the recycled row's old voice or text children before rebuilding.
			commentHolder.layTaskDetailsFbContext.removeAllViews();
			if(submitBean.getSounds() != null && submitBean.getSounds().size() > 0){
				for(int i = 0; i < submitBean.getSounds().size(); i ++){
					int voiceLenght = submitBean.getSounds().get(i).getSize();
					int width = (mWidth - 50) * voiceLenght / 60;
					commentHolder.layTaskDetailsFbContext.addView(getVoiceView(voiceLenght, position, i, false), (width < defaultWidth) ? defaultWidth : width, ViewGroup.LayoutParams.WRAP_CONTENT);
				}
			} else {
				// Text is added whenever there are no clips, even if the content is null.
				// getContextView turns null into an empty string.
				commentHolder.layTaskDetailsFbContext.addView(getContextView(submitBean.getContent()), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			if(!StringUtils.isEmpty(submitBean.getVideopic()) && !StringUtils.isEmpty(submitBean.getVideourl())){//视频
				commentHolder.mpTaskDetailsFbPics.setSingleImg(submitBean.getVideopic(), mWidth, mWidth / 3 * 2);
				commentHolder.mpTaskDetailsFbPics.setClickCallback(new MultyPicView.ClickCallback() {
					@Override
					public void callback(int index, String[] str) {
						String extension = MimeTypeMap.getFileExtensionFromUrl(submitBean.getVideourl());
						String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
						Intent mediaIntent = new Intent(Intent.ACTION_VIEW); 
						mediaIntent.setDataAndType(Uri.parse(submitBean.getVideourl()), mimeType);
						mContext.startActivity(mediaIntent);
					}
				});
				commentHolder.mpTaskDetailsFbPics.setVisibility(View.VISIBLE);
				commentHolder.imgTaskDetailsFbPlay.setVisibility(View.VISIBLE);
			} else {
				commentHolder.imgTaskDetailsFbPlay.setVisibility(View.GONE);
				if(submitBean.getPics() != null && submitBean.getPics().size() > 0){//图片
					commentHolder.mpTaskDetailsFbPics.setClickCallback(picsClickCallback);
					if(submitBean.getPics().size() > 1){
						String[] arr = submitBean.getPics().toArray(new String[submitBean.getPics().size()]);
						commentHolder.mpTaskDetailsFbPics.setImgs(arr);
					} else {
						commentHolder.mpTaskDetailsFbPics.setSingleImg(submitBean.getPics().get(0), mWidth, mWidth / 3 * 2);
					}
					commentHolder.mpTaskDetailsFbPics.setVisibility(View.VISIBLE);
				} else {
					commentHolder.mpTaskDetailsFbPics.setVisibility(View.GONE);
				}
			}
			
			// The evaluation block is rebuilt only when one exists. Whether it shows is decided
			// later through layCommentDp.
			if(submitBean.getDp() != null){
				commentHolder.layTaskDetailsCommentContext.removeAllViews();
				if(submitBean.getDp().getSounds() != null && submitBean.getDp().getSounds().size() > 0){
					for(int i = 0; i < submitBean.getDp().getSounds().size(); i ++){
						int voiceLenght = submitBean.getDp().getSounds().get(i).getSize();
						int width = (mWidth - 50) * voiceLenght / 60;
						// dpVoice true tags these clips as evaluation audio, so the shared voice
						// listener can tell them apart from submission clips at the same row and
						// index.
						commentHolder.layTaskDetailsCommentContext.addView(getVoiceView(voiceLenght, position, i, true), (width < defaultWidth) ? defaultWidth : width, ViewGroup.LayoutParams.WRAP_CONTENT);
					}
				} else {
					commentHolder.layTaskDetailsCommentContext.addView(getContextView(submitBean.getDp().getContent()), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				}
				if(!StringUtils.isEmpty(submitBean.getDp().getVideoPic()) && !StringUtils.isEmpty(submitBean.getDp().getVideourl())){//视频
					// A final local copy so the click callback can read the evaluation's video
					// URL.
					final TaskEvaluateBean dpBean = submitBean.getDp();
					// Evaluation media is narrower by one more padding. Example: mWidth 990 with
					// 90px padding gives 900 wide and 600 high.
					commentHolder.mpTaskDetailsCommentPics.setSingleImg(submitBean.getDp().getVideoPic(), mWidth - mPadding, (mWidth - mPadding) / 3 * 2);
					commentHolder.mpTaskDetailsCommentPics.setClickCallback(new MultyPicView.ClickCallback() {
						@Override
						public void callback(int index, String[] str) {
							String extension = MimeTypeMap.getFileExtensionFromUrl(dpBean.getVideourl());
							String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
							Intent mediaIntent = new Intent(Intent.ACTION_VIEW); 
							mediaIntent.setDataAndType(Uri.parse(dpBean.getVideourl()), mimeType);
							mContext.startActivity(mediaIntent);
						}
					});
					commentHolder.mpTaskDetailsCommentPics.setVisibility(View.VISIBLE);
					commentHolder.imgTaskDetailsCommentPlay.setVisibility(View.VISIBLE);
				} else {
					commentHolder.imgTaskDetailsCommentPlay.setVisibility(View.GONE);
					if(submitBean.getDp().getPics() != null && submitBean.getDp().getPics().size() > 0){//图片
						commentHolder.mpTaskDetailsCommentPics.setClickCallback(picsClickCallback);
						if(submitBean.getDp().getPics().size() > 1){
							String[] arr = submitBean.getDp().getPics().toArray(new String[submitBean.getDp().getPics().size()]);
							commentHolder.mpTaskDetailsCommentPics.setImgs(arr);
						} else {
							commentHolder.mpTaskDetailsCommentPics.setSingleImg(submitBean.getDp().getPics().get(0), mWidth - mPadding, (mWidth - mPadding) / 3 * 2);
						}
						commentHolder.mpTaskDetailsCommentPics.setVisibility(View.VISIBLE);
					} else {
						commentHolder.mpTaskDetailsCommentPics.setVisibility(View.GONE);
					}
				}
			}
			if(mIsSend){
				// The respond button shows only while a submission has no evaluation. Once one
				// exists, the evaluation block and its thanks count show instead.
				if(submitBean.getDp() == null){
					commentHolder.txtTaskDetailsFbRespond.setVisibility(View.VISIBLE);
					commentHolder.txtTaskDetailsFbRespond.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(mOnTaskItemClickListener != null){
								// clickReview receives the submission index, position - 1.
								mOnTaskItemClickListener.clickReview(position - 1);
							}
						}
					});
					commentHolder.layCommentDp.setVisibility(View.GONE);
				} else {
					commentHolder.txtTaskDetailsFbRespond.setVisibility(View.GONE);
					commentHolder.layCommentDp.setVisibility(View.VISIBLE);
					// The thanks label shows only for a positive count, such as 3 giving "收到赞赏3".
					// Zero hides it.
					if(submitBean.getDp().getThanksNum() > 0){
						commentHolder.txtTaskDetailsCommentAgree.setVisibility(View.VISIBLE);
						commentHolder.txtTaskDetailsCommentAgree.setText("收到赞赏"+submitBean.getDp().getThanksNum());
						commentHolder.txtTaskDetailsCommentAgree.setBackgroundResource(R.drawable.bg_task_received_agree);
					} else {
						commentHolder.txtTaskDetailsCommentAgree.setVisibility(View.GONE);
					}
				}
				// When mIsSend is true, the submission's agree view is the encourage action and
				// reports the row position, not the submission index.
				commentHolder.txtTaskDetailsFbAgree.setVisibility(View.VISIBLE);
				commentHolder.txtTaskDetailsFbAgree.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(mOnTaskItemClickListener != null){
							mOnTaskItemClickListener.clickEncourage(position);
						}
					}
				});
			} else {
				// When mIsSend is false, the evaluation block follows whether one exists, and the
				// respond action is always hidden.
				if(submitBean.getDp() == null){
					commentHolder.layCommentDp.setVisibility(View.GONE);
				} else {
					commentHolder.layCommentDp.setVisibility(View.VISIBLE);
				}
				commentHolder.txtTaskDetailsFbRespond.setVisibility(View.GONE);
				// The submission's agree view becomes a read-only count, shown only when it is
				// above zero.
				if(submitBean.getEncourageNum() > 0){
					commentHolder.txtTaskDetailsFbAgree.setVisibility(View.VISIBLE);
					commentHolder.txtTaskDetailsFbAgree.setText("收到赞赏"+submitBean.getEncourageNum());
					commentHolder.txtTaskDetailsFbAgree.setBackgroundResource(R.drawable.bg_task_received_agree);
				} else {
					commentHolder.txtTaskDetailsFbAgree.setVisibility(View.GONE);
				}
				// Here the encourage action moves to the evaluation's agree view, still reporting
				// the row position.
				commentHolder.txtTaskDetailsCommentAgree.setVisibility(View.VISIBLE);
				commentHolder.txtTaskDetailsCommentAgree.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(mOnTaskItemClickListener != null){
							mOnTaskItemClickListener.clickEncourage(position);
						}
					}
				});
			}
		}
		return convertView;
	}
	
	/**
	 * Builds a new voice bar on each call. The three tags tell the shared mOnClickVoice which clip
	 * was tapped: the row position (0 for the header), the clip index within that row, and whether
	 * the clip belongs to an evaluation. String resource ids serve only as unique tag keys, which
	 * setTag(int, Object) requires.
	 */
	private View getVoiceView(int voiceLenght, int taskIndex, int voiceIndex, boolean dpVoice){
		View view = LayoutInflater.from(mContext).inflate(R.layout.layout_task_voice, null);
		TextView txtVoiceLenght = (TextView) view.findViewById(R.id.txtVoiceLenght);
		ImageView imgVoice = (ImageView) view.findViewById(R.id.imgTaskVoice);
		imgVoice.setTag(R.string.str_male, taskIndex);
		imgVoice.setTag(R.string.str_female, voiceIndex);
		imgVoice.setTag(R.string.app_name, dpVoice);
		imgVoice.setOnClickListener(mOnClickVoice);
		// Shows the length with a trailing double quote, so 12 shows 12".
		txtVoiceLenght.setText(voiceLenght+"\"");
		return view;
	}
	
	/**
	 * Makes a plain gray text view for a row's text content. A null string is shown as empty
	 * rather than passed to setText.
	 */
	private TextView getContextView(String strContext){
		TextView txtContext = new TextView(mContext);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		txtContext.setTextColor(mContext.getResources().getColor(R.color.gray_6));
		txtContext.setText(strContext == null ? "" : strContext);
		txtContext.setLayoutParams(lp);
		return txtContext;
	}
	
	/**
	 * Caches the header's child views so a recycled header is bound without repeated findViewById
	 * lookups.
	 */
	class TitleHolder{
		private TextView txtTaskDetailsHeaderTime;
		private TextView txtTaskDetailsHeaderSender;
		private TextView txtTaskDetailsHeaderClass;
		private TextView txtTaskDetailsConfirmNum;
		private TextView txtTaskDetailsFbNum;
		private LinearLayout layTaskDetailsHeaderContext;
		private MultyPicView mpTaskDetailsHeaderPics;
		private ImageView imgTaskDetailsHeaderPlay;
	}
	
	/**
	 * Caches a submission row's child views, covering both the submission itself and its
	 * evaluation block.
	 */
	class CommentHolder{
		private CircleImageView cimgTaskDetailsFbHead;
		private TextView txtTaskDetailsFbName;
		private TextView txtTaskDetailsFbNotes;
		private LinearLayout layTaskDetailsFbContext;
		private MultyPicView mpTaskDetailsFbPics;
		private LinearLayout layCommentDp;
		private LinearLayout layTaskDetailsCommentContext;
		private MultyPicView mpTaskDetailsCommentPics;
		private TextView txtTaskDetailsFbTime;
		private TextView txtTaskDetailsFbRespond;
		private TextView txtTaskDetailsFbAgree;
		private TextView txtTaskDetailsCommentAgree;
		private ImageView imgTaskDetailsFbPlay;
		private ImageView imgTaskDetailsCommentPlay;
	}
	
	/**
	 * Callbacks for the row actions. clickEncourage gets the list row position, while clickReview
	 * and clickComments get the index into the submission list.
	 */
	public interface OnTaskItemClickListener {
		public void clickEncourage(int position);
		public void clickReview(int position);
		public void clickComments(int position);
	}
	
	/**
	 * One callback shared by every picture grid. It opens PhotoDownActivity with all of that
	 * grid's URLs and the tapped index.
	 */
	private MultyPicView.ClickCallback picsClickCallback = new MultyPicView.ClickCallback() {
		@Override
		public void callback(int index, String[] str) {
			Intent i = new Intent(mContext, PhotoDownActivity.class);  
			// The list is copied into an ArrayList because putStringArrayListExtra only accepts
			// ArrayList.
			i.putStringArrayListExtra("photos", new ArrayList<String>(Arrays.asList(str)));
			i.putExtra("index", index);
			mContext.startActivity(i);
		}
	};
}

/*
 * Shows one task's details in a list and lets the user play voice clips, recommend the work,
 * reply, open comments or reviews, and send a flower. getData posts the task id and user id to a
 * teacher or non-teacher endpoint chosen by mIsSend; the first response builds the adapter and
 * later ones swap its data. initData loads the flower list in parallel, and that list feeds the
 * flower dialog's count and confirm button. Row clicks come back through the adapter callbacks and
 * the shared onclick listener, which index into mTaskDetails. Screens opened for result trigger a
 * reload or a local comment-count update when they return.
 */
package com.peldenix.parents.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.adapter.TaskDetailsAdapter;
import com.peldenix.parents.bean.AboutTaskSendFlowerBaseBean;
import com.peldenix.parents.bean.AboutTaskSendFlowerBean;
import com.peldenix.parents.bean.StringResultBean;
import com.peldenix.parents.bean.TaskDetailsBean;
import com.peldenix.parents.bean.TaskDetailsResultBean;
import com.peldenix.parents.http.FastJsonRequest;
import com.peldenix.parents.utils.ImageLoaderUtil;
import com.peldenix.parents.utils.ServiceUrlUtil;
import com.peldenix.parents.utils.ToastUtil;
import com.peldenix.parents.view.xlistview.XListView;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务详情
 */
public class TaskDetailsActivity extends STUBaseActivity implements Response.ErrorListener, TaskDetailsAdapter.OnTaskItemClickListener {

	/**
	 * The code here treats list position 0 as the task itself and position n as submission n-1;
	 * playVoice and sendFlower both index with that offset.
	 */
	private XListView xlsvTaskDetails;
	private View layTaskDetailsComment;
	private TextView txtTaskSendComment, txtRecommendations, txtConfirmUpdate, txtCancelUpdate;
	/**
	 * The voice icon tapped last; its background animation runs while the clip plays.
	 */
	private ImageView mVoiceView;
	/**
	 * Created on the first playback, reused for later clips, and released in onDestroy.
	 */
	private MediaPlayer player;

	/**
	 * The animation currently running, kept so a new tap, a scroll or the end of playback can stop
	 * it; null before any playback.
	 */
	private AnimationDrawable animationDrawable;
	/** 任务ID **/
	private int mTaskid = -1;
	/**
	 * Recommendation confirm dialog, built on first use and then only shown again.
	 */
	private Dialog mDialog;
	/**
	 * Null until the first details response arrives; the click handlers and callbacks read from
	 * it.
	 */
	private TaskDetailsBean mTaskDetails;
	private TaskDetailsAdapter mAdapter;
	/** 是否是老师发布 **/
	private boolean mIsSend = true;
	/** 开始播放语音位置 **/
	private int mTaskIndex = 0;
	/** 开始播放语音位置 **/
	private int mVoiceIndex = 0;
	/** 是否是点评语音 **/
	private boolean mIsDpVoice = false;
	private ImageView imgTaskDetailsBack;
	/**
	 * Flower dialog, built lazily like mDialog and reused.
	 */
	private Dialog mFlowerDialog;
	private TextView txtCancelFlower, txtConfirmFlower, txtResidualFlower;
	private ImageView imgFlower;
	/**
	 * Null until the flower-list response arrives; only element 0 is ever used.
	 */
	private List<AboutTaskSendFlowerBean> listSendFlowerBeans;
	/**
	 * Holds the adapter position from clickEncourage, so the submission index is curFlowerId - 1.
	 */
	private int curFlowerId = 0;// 当前鲜花位置

	@Override
	protected void init() {
		setContentView(R.layout.activity_task_details);

		xlsvTaskDetails = (XListView) finder.find(R.id.xlsvTaskDetails);
		layTaskDetailsComment = finder.find(R.id.layTaskDetailsComment);
		txtTaskSendComment = (TextView) finder.find(R.id.txtTaskSendComment);
		txtRecommendations = (TextView) finder.find(R.id.txtRecommendations);
		xlsvTaskDetails.setPullRefreshEnable(false);
		xlsvTaskDetails.setPullLoadEnable(false);
		// A missing taskid becomes -1, and a missing isSend becomes false, which overrides the
		// field's default of true.
		mTaskid = getIntent().getIntExtra("taskid", -1);
		mIsSend = getIntent().getBooleanExtra("isSend", false);
		// In teacher-publish mode the reply bar is hidden, so txtTaskSendComment is never
		// clickable there.
		if (mIsSend) {
			layTaskDetailsComment.setVisibility(View.GONE);
		}
		imgTaskDetailsBack = (ImageView) finder.find(R.id.imgTaskDetailsBack);
	}

	@Override
	protected void setListener() {
		txtRecommendations.setOnClickListener(onclick);
		imgTaskDetailsBack.setOnClickListener(onclick);
		txtTaskSendComment.setOnClickListener(onclick);
		xlsvTaskDetails.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 当所点击的位置处于不显示状态时，停止播放动画
				if (mTaskIndex < firstVisibleItem || mTaskIndex > (firstVisibleItem + visibleItemCount)) {
					stopPlayAnim();
				}
			}
		});

	}
	private Response.Listener<TaskDetailsResultBean> listener = new Response.Listener<TaskDetailsResultBean>() {
		@Override
		public void onResponse(TaskDetailsResultBean response) {
			// Only in non-teacher mode: opusis 1 shows the recommend button as active, and opusis
			// 2 shows it with the already-recommended background.
			if (!mIsSend && response.getData().getBaseinfo().getOpusis() == 1) {
				txtRecommendations.setVisibility(View.VISIBLE);
			} else if (!mIsSend && response.getData().getBaseinfo().getOpusis() == 2) {
				txtRecommendations.setVisibility(View.VISIBLE);
				txtRecommendations.setBackgroundResource(R.drawable.bg_recommendations_false);
			}
			// The first response creates the adapter; later reloads (from onActivityResult) pass
			// the new data to changeData, so the adapter is not recreated.
			if (mTaskDetails == null) {
				mTaskDetails = response.getData();
				mAdapter = new TaskDetailsAdapter(mContext, mTaskDetails, TaskDetailsActivity.this, onclick, mIsSend);
				xlsvTaskDetails.setAdapter(mAdapter);
			} else {
				mTaskDetails = response.getData();
				mAdapter.changeData(mTaskDetails);
			}
		};
	};

	@Override
	protected void getData() {
		// The flower list is refreshed along with every details reload.
		initData();
		Map<String, String> params = new HashMap<String, String>();
		params.put("taskid", String.valueOf(mTaskid));
		params.put("appuserid", myApplication.getUserInfo().getId());
		// The endpoint depends on mIsSend; the parameters are the same for both.
		FastJsonRequest<TaskDetailsResultBean> fastJsonRequest = new FastJsonRequest<TaskDetailsResultBean>(Request.Method.POST, mIsSend ? ServiceUrlUtil.getTeacherTaskDetails() : ServiceUrlUtil.getOtherTaskDetails(), TaskDetailsResultBean.class, params,
				listener, null);

		myApplication.getRequestQueue().add(fastJsonRequest);
	}

	private View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imgTaskDetailsBack:
				finish();
				break;
			// 推荐任务作品
			case R.id.txtRecommendations:
				// The dialog opens only while opusis is 1; after a successful recommendation it
				// becomes 2, so later taps do nothing.
				if (!mIsSend && mTaskDetails.getBaseinfo().getOpusis() == 1) {
					showDialog();
				}
				break;
			// 点击回复老师
			case R.id.txtTaskSendComment:
				// Ignored until details have loaded; request code 34 triggers a full reload on
				// return.
				if (null != mTaskDetails && null != mTaskDetails.getBaseinfo()) {
					Intent i1 = new Intent(TaskDetailsActivity.this, AboutTaskFeedBackActivity.class);
					i1.putExtra("taskjobid", mTaskDetails.getBaseinfo().getId());
					startActivityForResult(i1, 34);
				}
				break;
			// 确认 推荐
			case R.id.txt_confirm_update:
				// The button is disabled until the response arrives; a failed request enables it
				// again.
				txtRecommendations.setEnabled(false);
				// The request is queued before the dialog closes; its callbacks update
				// txtRecommendations later.
				recommendTaskopus();
				mDialog.dismiss();
				break;

			case R.id.txt_cancel_update:
				mDialog.dismiss();
				break;
			// 关闭
			case R.id.txtCancelFlower:
				mFlowerDialog.dismiss();
				break;
			// 发送
			case R.id.txtConfirmFlower:
				// The dialog closes immediately; the result is shown later as a toast from the
				// response.
				sendFlower();
				mFlowerDialog.dismiss();
				break;
			case R.id.imgTaskVoice:
				mVoiceView = (ImageView) v;
				// The adapter stores the row position, the clip index and the review-voice flag as
				// keyed tags on the icon; playVoice reads these fields.
				mTaskIndex = (int) v.getTag(R.string.str_male);
				mVoiceIndex = (int) v.getTag(R.string.str_female);
				mIsDpVoice = (boolean) v.getTag(R.string.app_name);
				playVoice();
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void clickComments(int pos) {
		Intent i = new Intent(this, TaskCommentsActivity.class);
		// pos is used as a direct index into the submissions here, with no -1 offset; code 17
		// returns the updated count.
		i.putExtra("tasksubmitid", mTaskDetails.getTasksubmit().get(pos).getId());
		i.putExtra("commentNum", mTaskDetails.getTasksubmit().get(pos).getCommentNum());
		startActivityForResult(i, 17);
	}

	@Override
	public void clickEncourage(int pos) {
		// Remembers the row so sendFlower can pick the target after the user confirms.
		curFlowerId = pos;
		initSendFlowerDialog();
	}

	@Override
	public void clickReview(int pos) {
		Intent i = new Intent(mContext, AboutTaskDianpingActivity.class);
		// Sends the task id and the chosen submission id; a RESULT_OK return reloads everything.
		i.putExtra("taskjobid", mTaskDetails.getBaseinfo().getId());
		i.putExtra("tasksubmitid", mTaskDetails.getTasksubmit().get(pos).getId());
		startActivityForResult(i, 1);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 1 and 34 reload the whole task; code 17 patches only one comment count.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			getData();
		} else if (requestCode == 17 && resultCode == RESULT_OK) {
			// The submission is matched by id rather than position; if no id matches, nothing
			// changes.
			int tasksubmitid = data.getIntExtra("tasksubmitid", 0);
			int commentNum = data.getIntExtra("commentNum", 0);
			for (int i = 0; i < mTaskDetails.getTasksubmit().size(); i++) {
				if (mTaskDetails.getTasksubmit().get(i).getId() == tasksubmitid) {
					mTaskDetails.getTasksubmit().get(i).setCommentNum(commentNum);
					mAdapter.notifyDataSetChanged();
					break;
				}
			}
		} else if (34 == requestCode && RESULT_OK == resultCode) {
			getData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 赠送鲜花
	 */
	private void sendFlower() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("appuserid", myApplication.getUserInfo().getId());
		// The flower type is always the first entry in the list.
		params.put("commodityId", String.valueOf(listSendFlowerBeans.get(0).getId()));
		// A teacher sends to the submitting user (type 2); otherwise the flower goes to the
		// reviewer of that submission (type 1).
		if (mIsSend) {
			params.put("toappuserid", String.valueOf(mTaskDetails.getTasksubmit().get(curFlowerId - 1).getAppuserid()));
			params.put("sid", String.valueOf(mTaskDetails.getTasksubmit().get(curFlowerId - 1).getId()));
			params.put("type", "2");
		} else {
			params.put("toappuserid", String.valueOf(mTaskDetails.getTasksubmit().get(curFlowerId - 1).getDp().getAppuserid()));
			params.put("sid", String.valueOf(mTaskDetails.getTasksubmit().get(curFlowerId - 1).getDp().getId()));
			params.put("type", "1");
		}
		FastJsonRequest<StringResultBean> fastJsonRequest = new FastJsonRequest<StringResultBean>(Request.Method.POST, ServiceUrlUtil.getSendFlower(), StringResultBean.class, params, new Response.Listener<StringResultBean>() {
			@Override
			public void onResponse(StringResultBean response) {
				if (response.getCode().equals("200")) {
					Map<String, String> map = JSON.parseObject(response.getData(), new TypeReference<Map<String, String>>() {
					});
					// The data field is itself a JSON object, parsed to a string map so that its
					// msg can be shown.
					ToastUtil.TextToast(mContext, map.get("msg"), Toast.LENGTH_LONG);
					// 重新设置剩余鲜花数量
					listSendFlowerBeans.get(0).setFlowernum(listSendFlowerBeans.get(0).getFlowernum() - 1);
				}
			}
		}, TaskDetailsActivity.this);
		myApplication.getRequestQueue().add(fastJsonRequest);
	}

	@Override
	public void onErrorResponse(VolleyError error) {

	}

	/**
	 * 初始化送鲜花Dialog
	 */
	private void initSendFlowerDialog() {
		// If the list is still missing, a fetch starts and its response fills the dialog views in
		// once it arrives.
		if (listSendFlowerBeans==null||listSendFlowerBeans.size()==0) {
			initData();
		} 
		if (mFlowerDialog == null) {
			LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.layout_send_flower_dialog, null);
			// show() runs before setContentView because an AlertDialog installs its own layout
			// when first shown, which would replace content set earlier.
			mFlowerDialog = new AlertDialog.Builder(this).create();
			mFlowerDialog.show();
			mFlowerDialog.getWindow().setContentView(view);
			imgFlower = (ImageView) view.findViewById(R.id.imgFlower);
			txtResidualFlower = (TextView) view.findViewById(R.id.txtResidualFlower);
			txtCancelFlower = (TextView) view.findViewById(R.id.txtCancelFlower);
			txtCancelFlower.setOnClickListener(onclick);
			txtConfirmFlower = (TextView) view.findViewById(R.id.txtConfirmFlower);
			txtConfirmFlower.setOnClickListener(onclick);
		} else if (!mFlowerDialog.isShowing()) {
			mFlowerDialog.show();
		}
		// The confirm button is enabled only while stock remains.
		if (listSendFlowerBeans != null && listSendFlowerBeans.size() > 0) {
			// Refreshes the count each time the dialog opens; with a count of 0 the confirm button
			// is disabled.
			txtResidualFlower.setText("剩余" + listSendFlowerBeans.get(0).getFlowernum() + "朵");
			txtConfirmFlower.setEnabled(listSendFlowerBeans.get(0).getFlowernum() > 0);
			ImageLoaderUtil.displayImage(listSendFlowerBeans.get(0).getPicUrl(), imgFlower);
		}
	}

	/**
	 * 任务推荐提示框
	 */
	private void showDialog() {
		if (mDialog == null) {
			LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.layout_dialog_update, null);
			mDialog = new AlertDialog.Builder(this).create();
			mDialog.show();
			mDialog.getWindow().setContentView(view);
			TextView textMsg = (TextView) view.findViewById(R.id.txtDialogMsg);
			// The message is set only when the dialog is built, from the school name at that time.
			textMsg.setText("作品将被推荐至" + mTaskDetails.getBaseinfo().getSchoolName());
			txtConfirmUpdate = (TextView) view.findViewById(R.id.txt_confirm_update);
			txtConfirmUpdate.setOnClickListener(onclick);
			txtCancelUpdate = (TextView) view.findViewById(R.id.txt_cancel_update);
			txtCancelUpdate.setOnClickListener(onclick);
		} else if (!mDialog.isShowing()) {
			mDialog.show();
		}
	}

	/**
	 * 任务推荐
	 */
	private void recommendTaskopus() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("appuserid", myApplication.getUserInfo().getId());
		params.put("taskjobid", String.valueOf(mTaskDetails.getBaseinfo().getId()));
		FastJsonRequest<StringResultBean> fastJsonRequest = new FastJsonRequest<StringResultBean>(Request.Method.POST, ServiceUrlUtil.getRecommendTaskopus(), StringResultBean.class, params, new Response.Listener<StringResultBean>() {
			@Override
			public void onResponse(StringResultBean response) {
				if (response.getCode().equals("200")) {
					// Setting opusis to 2 keeps a later tap from reopening the dialog, matching
					// the background applied by the details listener.
					mTaskDetails.getBaseinfo().setOpusis(2);
					txtRecommendations.setEnabled(true);
					txtRecommendations.setBackgroundResource(R.drawable.bg_recommendations_false);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				txtRecommendations.setEnabled(true);
				ToastUtil.TextToast(mContext, "推荐失败", Toast.LENGTH_SHORT);
			}
		});
		myApplication.getRequestQueue().add(fastJsonRequest);
	}

	/**
	 * 播放语音
	 */
	private void playVoice() {
		String url;
		//判断是否是点评语音
		if (mIsDpVoice) {
			// Review voices always belong to a submission; with mTaskIndex 2, mVoiceIndex 0 and
			// not review, the url comes from submission 1, clip 0.
			url = mTaskDetails.getTasksubmit().get(mTaskIndex - 1).getDp().getSounds().get(mVoiceIndex).getUrl();
		} else if (mTaskIndex == 0) {
			// Row 0 is the task itself, so its clips come from baseinfo.
			url = mTaskDetails.getBaseinfo().getSounds().get(mVoiceIndex).getUrl();
		} else {
			url = mTaskDetails.getTasksubmit().get(mTaskIndex - 1).getSounds().get(mVoiceIndex).getUrl();
		}
		// One player is reused; reset returns it to the idle state from any state (also while
		// preparing or after an error), which setDataSource requires, so a second tap replaces
		// the playing clip.
		if (player == null) {
			player = new MediaPlayer();
		} else {
			player.reset();
		}
		try {
			stopPlayAnim();
			// The previous icon's animation is stopped before the field switches to the tapped
			// icon; a background that is not an AnimationDrawable throws into the catch.
			animationDrawable = (AnimationDrawable) mVoiceView.getBackground();
			animationDrawable.start();
			player.setDataSource(url);
			player.setOnCompletionListener(onCompletionListener);
			player.setOnErrorListener(onErrorListener);
			// Preparation runs asynchronously and playback starts once the source is ready; a
			// failure stops the animation.
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			player.prepareAsync();
		} catch (Exception e) {
			stopPlayAnim();
			ToastUtil.TextToast(mContext, "语音播放失败", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 语音播放完毕、中断、出错后停止播放动画
	 */
	private void stopPlayAnim() {
		// Resetting to frame 0 leaves the icon in its idle look rather than a mid-animation frame.
		if (animationDrawable != null) {
			animationDrawable.stop();
			animationDrawable.selectDrawable(0);
		}
	}

	// 音频播放完毕时处理事件
	private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			stopPlayAnim();
		}
	};

	// 音频播放中断或出错时处理事件
	private MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			stopPlayAnim();
			// Returning false makes MediaPlayer also call the completion listener, which stops the
			// animation again without harm.
			return false;
		}
	};
	@Override
	protected void onDestroy() {
		if (player != null) {
			// Nulling the field after release keeps playVoice from reusing a released player.
			player.release();
			player = null;
		}
		super.onDestroy();
	}

	/**
	 * Fetches the flower types for this user and reconciles the flower dialog with the result.
	 */
	public void initData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("appuserid", myApplication.getUserInfo().getId());

		FastJsonRequest<AboutTaskSendFlowerBaseBean> flowerListRequest = new FastJsonRequest<AboutTaskSendFlowerBaseBean>(Request.Method.POST, ServiceUrlUtil.getFlowerList(), AboutTaskSendFlowerBaseBean.class, params,
				new Response.Listener<AboutTaskSendFlowerBaseBean>() {
					@Override
					public void onResponse(AboutTaskSendFlowerBaseBean response) {
						// A non-200 code or null data closes a showing flower dialog, since
						// nothing can be sent.
						if (response.getCode().equals("200") && response.getData() != null) {
							Log.d("111111111111", response.getData().toString());
							listSendFlowerBeans = response.getData();
							// An empty list also closes the dialog; otherwise the dialog views are
							// updated only if the dialog was already built.
							if (listSendFlowerBeans == null || listSendFlowerBeans.size() == 0) {
								if (mFlowerDialog!=null && mFlowerDialog.isShowing()) {
									mFlowerDialog.dismiss();
								}
							} else {
								if (mFlowerDialog != null) {
									txtResidualFlower.setText("剩余" + listSendFlowerBeans.get(0).getFlowernum() + "朵");
									txtConfirmFlower.setEnabled(listSendFlowerBeans.get(0).getFlowernum() > 0);
									// The flower image is also loaded when the dialog opens.
									ImageLoaderUtil.displayImage(listSendFlowerBeans.get(0).getPicUrl(), imgFlower);
								}
							}
						} else {
							if (mFlowerDialog != null && mFlowerDialog.isShowing()) {
								mFlowerDialog.dismiss();
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		myApplication.getRequestQueue().add(flowerListRequest);
	}

}

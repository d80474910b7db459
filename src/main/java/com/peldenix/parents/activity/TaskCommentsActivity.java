/*
 * Shows the comments on one task submission in a paged list and lets the user post, reply to,
 * like, report or withdraw comments. Each page is fetched by getData through the shared Volley
 * queue. Its response listener builds the adapter on the first load, and after that either appends
 * to mTaskComment or, after a reset, replaces its contents. Tapping a comment's text opens that
 * row's operation bar and records the row in curClickView and curClickItem, which the reply,
 * report and delete paths read later. Every successful add, reply, delete or like resets pageNo to
 * 1 and reloads. commentNum, adjusted locally, is handed back to the caller when the back image is
 * tapped.
 */
package com.peldenix.parents.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.adapter.TaskCommentAdapter;
import com.peldenix.parents.bean.StringResultBean;
import com.peldenix.parents.bean.TaskCommentBean;
import com.peldenix.parents.bean.TaskCommentResultBean;
import com.peldenix.parents.http.FastJsonRequest;
import com.peldenix.parents.utils.ServiceUrlUtil;
import com.peldenix.parents.utils.ToastUtil;
import com.peldenix.parents.view.CommentPopupwindow;
import com.peldenix.parents.view.xlistview.XListView;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务结果评论页
 * 
 */
public class TaskCommentsActivity extends STUBaseActivity implements Response.ErrorListener {

	private ImageView imgTaskCommentBack;
	private XListView xlsvTaskComment;
	private Button btnTaskComment;

	private TaskCommentAdapter mAdapter;
	/**
	 * Comment count returned to the caller on back. It starts from the intent extra, the
	 * submission's total, and moves by one with each comment added, replied or withdrawn here.
	 */
	private int commentNum;
	/**
	 * Submission whose comments are listed and commented on; it is 0 when the intent carries no
	 * extra.
	 */
	private int tasksubmitid;
	/**
	 * One-based page that getData requests next; load-more raises it before the request and a
	 * failed load lowers it again.
	 */
	private int pageNo = 1;
	/**
	 * Null until the first successful page arrives, and the listener uses that null to tell the
	 * first load from later ones; after that the list is only cleared or extended in place, never
	 * replaced.
	 */
	private List<TaskCommentBean> mTaskComment;

	/**
	 * Row whose layOpera bar was opened last; its bar is hidden again when another row is acted on
	 * or any list row is clicked.
	 */
	private View curClickView;
	/**
	 * Index into mTaskComment of the row acted on last; the report dialog, the reply popup title
	 * and the reply request all read it after the tap.
	 */
	private int curClickItem;
	private Dialog mDialog;
	/**
	 * Read when the popup submits: false sends a new comment and true sends a reply to
	 * curClickItem; it is set just before the popup is shown.
	 */
	private boolean sendOtherComment = false;
	// 评论弹出框
	private CommentPopupwindow popuComment;

	@Override
	protected void init() {
		setContentView(R.layout.activity_task_comments);
		imgTaskCommentBack = (ImageView) finder.find(R.id.imgTaskCommentBack);
		xlsvTaskComment = (XListView) finder.find(R.id.xlsvTaskComment);
		// Both pull actions start off; the first response turns load-more on only if it got a full
		// page.
		xlsvTaskComment.setPullRefreshEnable(false);
		xlsvTaskComment.setPullLoadEnable(false);
		tasksubmitid = getIntent().getIntExtra("tasksubmitid", 0);
		// 从上个页面接收

		commentNum = getIntent().getIntExtra("commentNum", 0);

		btnTaskComment = (Button) finder.find(R.id.btnTaskComment);

	}

	@Override
	protected void setListener() {
		xlsvTaskComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A plain row click only closes the open operation bar, so the bar goes away when
				// the user taps elsewhere in the list.
				if (curClickView != null) {
					curClickView.findViewById(R.id.layOpera).setVisibility(View.GONE);
				}
			}
		});
		xlsvTaskComment.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {
				// The page number goes up before the request so that getData asks for the next
				// page; the error handler undoes this if the request fails.
				pageNo++;
				getData();
			}
		});
		imgTaskCommentBack.setOnClickListener(onclick);
		btnTaskComment.setOnClickListener(onclick);
	}

	@Override
	protected void getData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("tasksubmitid", String.valueOf(tasksubmitid));
		params.put("appuserid", myApplication.getUserInfo().getId());
		params.put("pageNo", String.valueOf(pageNo));
		FastJsonRequest<TaskCommentResultBean> fastJsonRequest = new FastJsonRequest<TaskCommentResultBean>(Request.Method.POST,
				ServiceUrlUtil.getTaskComment(), TaskCommentResultBean.class, params, listener,
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Steps back so a retry asks for the same page. For example, a failed
						// request for page 3 leaves pageNo at 2, and the next load-more asks for 3
						// again; page 1 is never lowered.
						if (pageNo > 1) {
							pageNo--;
						}
						xlsvTaskComment.stopLoadMore();
						ToastUtil.TextToast(mContext, "加载失败", Toast.LENGTH_SHORT);
					}
				});
		myApplication.getRequestQueue().add(fastJsonRequest);
	}

	private Response.Listener<TaskCommentResultBean> listener = new Response.Listener<TaskCommentResultBean>() {

		@Override
		public void onResponse(TaskCommentResultBean response) {
			// Only code 200 is handled; any other code leaves the list and the load-more state
			// unchanged.
			if (response.getCode().equals("200")) {
				// 15 is the full page size this check assumes: 15 items keep load-more on, and 14
				// or fewer mean the last page was reached, so load-more is turned off.
				if (response.getData().size() < 15) {
					xlsvTaskComment.setPullLoadEnable(false);
				} else {
					xlsvTaskComment.setPullLoadEnable(true);
				}
				if (mTaskComment == null) { // 第一次加载
					mTaskComment = response.getData();
					mAdapter = new TaskCommentAdapter(mContext, mTaskComment, commentNum, onTaskCommentClickListener);
					xlsvTaskComment.setAdapter(mAdapter);
				} else {
					// pageNo 1 on a later response means a reload after an add, reply, delete or
					// like, so old rows are dropped before the fresh first page is added;
					// otherwise the page is appended.
					if (pageNo == 1) { // 重新加载第一页
						mTaskComment.clear();
					}
					// The adapter gets commentNum only here and when it is created, so a changed
					// count shows after the reload that follows each successful change.
					mAdapter.setCommentNum(commentNum);
					mTaskComment.addAll(response.getData());
					mAdapter.notifyDataSetChanged(); // 刷新数据
				}
			}
		}
	};

	// 返回、写评论及举报弹出框按钮监听器
	private View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.txt_confirm_update: // 举报弹出框中取消按钮事件
				mDialog.dismiss();
				break;
			case R.id.txt_cancel_update: // 举报弹出框中确认按钮事件
				// Reports the comment at curClickItem, which was set when Report was tapped on
				// that row.
				reportTaskComment(mTaskComment.get(curClickItem).getId());
				mDialog.dismiss();
				break;
			case R.id.btnTaskComment:
				// Clearing the flag makes the shared popup use the title 写评论 and submit a new
				// comment rather than a reply.
				sendOtherComment = false;
				showCommentPopup();
				break;
			case R.id.imgTaskCommentBack:
				// The caller receives the submission id and the locally adjusted count as
				// RESULT_OK extras.
				Intent i = new Intent();
				i.putExtra("tasksubmitid", tasksubmitid);
				i.putExtra("commentNum", commentNum);
				setResult(RESULT_OK, i);
				finish();
				break;
			}
		}
	};

	/**
	 * Receives taps on the controls inside a comment row from the adapter; each tap first closes
	 * the bar that was open before and records the tapped row as current.
	 */
	private TaskCommentAdapter.OnTaskCommentClickListener onTaskCommentClickListener = new TaskCommentAdapter.OnTaskCommentClickListener() {

		@Override
		public void clickItem(View itemView, int id, int position) {
			// id是点击项的控件ID，position从1开始
			if (curClickView != null) {
				curClickView.findViewById(R.id.layOpera).setVisibility(View.GONE);
			}
			curClickView = itemView;
			// For example, position 3 maps to mTaskComment.get(2).
			curClickItem = position - 1; // 评论列表中的下标
			switch (id) {

			// The radio button and the agree text both send operate 1, and a successful like
			// reloads page 1 either way.
			case R.id.rbTaskAgree: // RadioButton
				agreeTaskComment(mTaskComment.get(curClickItem).getId(), 1);
				break;
			case R.id.txtTaskCommentAgree:
				itemView.findViewById(R.id.layOpera).setVisibility(View.GONE);
				agreeTaskComment(mTaskComment.get(curClickItem).getId(), 1);
				break;
			case R.id.txtTaskCommentReply:
				itemView.findViewById(R.id.layOpera).setVisibility(View.GONE);
				// Marks the popup as a reply, so its title uses this comment's nickname and the
				// submitted text goes to replyTaskComment.
				sendOtherComment = true;
				showCommentPopup();
				break;
			case R.id.txtTaskCommentReport:
				itemView.findViewById(R.id.layOpera).setVisibility(View.GONE);
				showDialog(); // 弹出确定框 （用于举报）
				break;
			case R.id.txtTaskCommentContext: {
				itemView.findViewById(R.id.layOpera).setVisibility(View.VISIBLE);
				// The bar offers only delete on the user's own comment, and reply, like and report
				// on anyone else's; the stored user id string must parse as an int, or parseInt
				// throws.
				if (mTaskComment.get(position - 1).getAppuserid() == Integer
						.parseInt(myApplication.getUserInfo().getId())) {
					// 显示删除
					itemView.findViewById(R.id.txtTaskCommentDrop).setVisibility(View.VISIBLE);
					itemView.findViewById(R.id.laySubOpera).setVisibility(View.GONE);
				} else {
					// 显示回复，赞，举报
					itemView.findViewById(R.id.txtTaskCommentDrop).setVisibility(View.GONE);
					itemView.findViewById(R.id.laySubOpera).setVisibility(View.VISIBLE);
				}
			}
				break;
			case R.id.txtTaskCommentDrop:
				// Deletes by the comment's id; on success the count drops by one and page 1
				// reloads.
				deleteTaskComment(mTaskComment.get(curClickItem).getId());
				itemView.findViewById(R.id.layOpera).setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 弹出确定取消框,用于举报评论前的确认（取消/确定）
	 */
	private void showDialog() {
		// The dialog and its buttons are built once and reused; later calls only show it again if
		// it is hidden.
		if (mDialog == null) {
			LayoutInflater inflater = (LayoutInflater) getApplicationContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.layout_dialog_update, null);
			mDialog = new AlertDialog.Builder(this).create(); // 实例化dialog
			// show runs before the layout is set, so the custom view replaces the window content
			// once the dialog window exists.
			mDialog.show(); // 直接show弹出来
			mDialog.getWindow().setContentView(layout); // 设置显示的内容
			((TextView) layout.findViewById(R.id.txtDialogMsg)).setText("你确定要举报此条回复信息吗？");
			// txt_confirm_update is labelled cancel and only dismisses in onclick, while
			// txt_cancel_update below is labelled confirm and sends the report.
			TextView btn_ok = (TextView) layout.findViewById(R.id.txt_confirm_update);
			btn_ok.setText(getResources().getString(R.string.str_cancel)); // 取消
			btn_ok.setTextColor(getResources().getColor(R.color.gray_4));
			btn_ok.setOnClickListener(onclick);
			TextView btn_cancel = (TextView) layout.findViewById(R.id.txt_cancel_update);
			btn_cancel.setText(getResources().getString(R.string.str_confirm)); // 确定
			btn_cancel.setOnClickListener(onclick);

		} else {
			if (!mDialog.isShowing()) {
				mDialog.show();
			}
		}
	}

	/**
	 * 打开评论框
	 */
	private void showCommentPopup() {
		// The popup and its listener are made only once; the listener reads sendOtherComment when
		// text is submitted, so the flag set before this call decides between add and reply.
		if (popuComment == null) {
			popuComment = new CommentPopupwindow(mContext, new CommentPopupwindow.ICommentCommitListener() {

				@Override
				public void SendComment(String strComment) {
					if (!sendOtherComment) { // 点击"评论"提交的评论
						addTaskComment(strComment);
					} else { // 点击列表中"回复"提交的评论
						replyTaskComment(strComment);
					}
				}
			});
		}
		if (!sendOtherComment) {
			popuComment.setTitle("写评论");
		} else {
			// Replies are titled with the nickname of the comment at curClickItem.
			popuComment.setTitle("回复" + mTaskComment.get(curClickItem).getNickName());
		}
		popuComment.showAtLocation(imgTaskCommentBack, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// The keyboard is toggled 20 ms later, after the popup has been placed on screen.
		openKeyboard(new Handler(), 20);
	}

	/*
	 * 打开评论输入框键盘
	 */
	private void openKeyboard(Handler mHandler, int s) {
		mHandler.postDelayed(new Runnable() {
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// toggleSoftInput flips the keyboard's state, so it shows the keyboard when the
				// keyboard is hidden.
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, s);
	}

	/**
	 * 添加任务评论
	 */
	private void addTaskComment(String strContext) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("tasksubmitid", String.valueOf(tasksubmitid));
		params.put("appuserid", myApplication.getUserInfo().getId());
		params.put("comment", strContext);

		FastJsonRequest<StringResultBean> fastJsonRequest = new FastJsonRequest<StringResultBean>(Request.Method.POST,
				ServiceUrlUtil.getAddTaskComment(), StringResultBean.class, params, new Response.Listener<StringResultBean>() {

					@Override
					public void onResponse(StringResultBean response) {
						// On success the local count goes up by one before getData reloads page 1,
						// so the response listener hands the new count to the adapter.
						if (response.getCode().equals("200")) {
							pageNo = 1;
							commentNum = commentNum + 1; // 本地评论数加1
							getData();
							ToastUtil.TextToast(mContext, "评论提交成功", Toast.LENGTH_LONG);
						}
					}
				}, this);
		myApplication.getRequestQueue().add(fastJsonRequest);
	}

	/**
	 * 回复评论
	 */
	private void replyTaskComment(String strContext) {
		Map<String, String> params = new HashMap<String, String>();
		// The reply carries the target comment's id, author and text, all read from curClickItem
		// when the popup submits.
		params.put("commentid", String.valueOf(mTaskComment.get(curClickItem).getId()));
		params.put("toAppuserid", String.valueOf(mTaskComment.get(curClickItem).getAppuserid()));
		params.put("toComment", mTaskComment.get(curClickItem).getComment());
		params.put("tasksubmitid", String.valueOf(tasksubmitid));
		params.put("appuserid", myApplication.getUserInfo().getId());
		params.put("comment", strContext);

		FastJsonRequest<StringResultBean> fastJsonRequest = new FastJsonRequest<StringResultBean>(Request.Method.POST,
				ServiceUrlUtil.getReplyTaskComment(), StringResultBean.class, params,
				new Response.Listener<StringResultBean>() {

					@Override
					public void onResponse(StringResultBean response) {
						if (response.getCode().equals("200")) {
							pageNo = 1;
							// A reply counts as one more comment, the same as a new comment.
							commentNum = commentNum + 1;
							getData();
							ToastUtil.TextToast(mContext, "评论提交成功", Toast.LENGTH_LONG);
						}
					}
				}, this);
		myApplication.getRequestQueue().add(fastJsonRequest);
	}

	/**
	 * 举报任务评论
	 */
	private void reportTaskComment(int commentId) {
		Map<String, String> params = new HashMap<String, String>(); // 要举报的评论id
		// Only the comment id is sent; success shows a toast and does not reload the list.
		params.put("commentid", String.valueOf(commentId));

		FastJsonRequest<StringResultBean> fastJsonRequest = new FastJsonRequest<StringResultBean>(Request.Method.POST,
				ServiceUrlUtil.getReportTaskComment(), StringResultBean.class, params,
				new Response.Listener<StringResultBean>() {

					@Override
					public void onResponse(StringResultBean response) {
						if (response.getCode().equals("200")) {
							ToastUtil.TextToast(mContext, "举报成功,我们会尽快处理", Toast.LENGTH_LONG);
						}
					}
				}, this);
		myApplication.getRequestQueue().add(fastJsonRequest);
	}

	/**
	 * 删除任务评论
	 */
	private void deleteTaskComment(int commentId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("commentid", String.valueOf(commentId));
		params.put("appuserid", myApplication.getUserInfo().getId());

		FastJsonRequest<StringResultBean> fastJsonRequest = new FastJsonRequest<StringResultBean>(Request.Method.POST,
				ServiceUrlUtil.getDeleteTaskComment(), StringResultBean.class, params,
				new Response.Listener<StringResultBean>() {

					@Override
					public void onResponse(StringResultBean response) {
						if (response.getCode().equals("200")) {
							pageNo = 1;
							// A withdrawn comment lowers the local count by one before page 1
							// reloads.
							commentNum = commentNum - 1;
							getData();
							ToastUtil.TextToast(mContext, "评论撤回成功", Toast.LENGTH_LONG);
						}
					}
				}, this);
		myApplication.getRequestQueue().add(fastJsonRequest);
	}

	/**
	 * 赞任务评论
	 */
	private void agreeTaskComment(int commentId, int status) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("commentid", String.valueOf(commentId));
		params.put("appuserid", myApplication.getUserInfo().getId());
		// status is sent as operate, and the only callers pass 1.
		params.put("operate", String.valueOf(status));

		FastJsonRequest<StringResultBean> fastJsonRequest = new FastJsonRequest<StringResultBean>(Request.Method.POST,
				ServiceUrlUtil.getAgreeTaskComment(), StringResultBean.class, params,
				new Response.Listener<StringResultBean>() {

					@Override
					public void onResponse(StringResultBean response) {
						// The count is left alone here because a like adds no comment.
						if (response.getCode().equals("200")) {
							pageNo = 1;// 点赞后从第一页重新加载
							getData();
						}
					}
				}, this);
		myApplication.getRequestQueue().add(fastJsonRequest);
	}

	/**
	 * The add, reply, report, delete and like requests pass this activity as their error listener,
	 * so their failures arrive here and change no state.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {

	}

}

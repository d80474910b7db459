/*
 * Selection step of the publish flow where the user picks a member type, saved as "1" for the
 * student button or "2" for the teacher button under the TaskPublishWorksPeople preference. Next
 * copies the choice into the SendTaskBean received by intent and opens TaskPublishWorkszuopin for
 * a result. When that screen returns RESULT_OK, this one also returns RESULT_OK and finishes.
 */
package com.peldenix.parents.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.bean.SendTaskBean;
import com.peldenix.parents.utils.PreferenceUtils;
import com.peldenix.parents.utils.StringUtils;
import com.peldenix.parents.utils.ToastUtil;

/**
 * 发送作业（辅导提交） 选择对象
 * 
 * @ClassName: TaskPublishWorksPeople
 *
 */
public class TaskPublishWorksPeople extends STUBaseActivity implements
		View.OnClickListener {
	TextView workspeople_last, workspeople_next;
	TextView workspeople_stu, workspeople_teacher;
	SendTaskBean bean;

	/**
	 * Request code that onActivityResult matches to recognise the reply from
	 * TaskPublishWorkszuopin.
	 */
	private final int TASKPEOPLE = 0x12;

	@Override
	protected void init() {
		setContentView(R.layout.activity_publish_workspeople);

		myApplication.addActivity(this);
		workspeople_last = (TextView) finder.find(R.id.workspeople_last);
		workspeople_next = (TextView) finder.find(R.id.workspeople_next);
		workspeople_stu = (TextView) finder.find(R.id.workspeople_stu);
		workspeople_teacher = (TextView) finder.find(R.id.workspeople_teacher);

		// 获取传过来的数据
		Intent intent = getIntent();

		bean = (SendTaskBean) intent
				.getSerializableExtra("TaskPublishWorksSchooldata");

		// 判断存不存在
		if (!StringUtils.isEmpty(PreferenceUtils.getInstance(mContext)
				.getValue("TaskPublishWorksPeople", ""))) {
			// Any saved value other than 1 highlights the teacher button, so "2" restores the
			// teacher choice; a value that is not a number makes Integer.valueOf throw.
			if (Integer
					.valueOf(PreferenceUtils.getInstance(mContext).getValue(
							"TaskPublishWorksPeople", "")) == 1) {
				workspeople_stu
						.setBackgroundResource(R.drawable.publish_works_bgchoose);
				workspeople_teacher
						.setBackgroundResource(R.drawable.publish_works_bgnochoose);
				workspeople_stu.setTextColor(Color.WHITE);
				workspeople_teacher.setTextColor(mContext.getResources()
						.getColor(R.color.rd_checked_color));
			} else {
				workspeople_stu
						.setBackgroundResource(R.drawable.publish_works_bgnochoose);
				workspeople_teacher
						.setBackgroundResource(R.drawable.publish_works_bgchoose);
				workspeople_teacher.setTextColor(Color.WHITE);
				workspeople_stu.setTextColor(mContext.getResources().getColor(
						R.color.rd_checked_color));
			}
		}

	}

	@Override
	protected void setListener() {
		workspeople_last.setOnClickListener(onclick);
		workspeople_next.setOnClickListener(onclick);

		workspeople_stu.setOnClickListener(onclick);
		workspeople_teacher.setOnClickListener(onclick);
	}

	/**
	 * 判断输入的合法性
	 */
	private boolean checkInput() {
		// Blocks moving on and shows a toast when no member type is saved.
		boolean returnValue = true;
		if (StringUtils.isEmpty(PreferenceUtils.getInstance(mContext).getValue(
				"TaskPublishWorksPeople", ""))) {
			ToastUtil.TextToast(mContext, "请选择作品分组", Toast.LENGTH_LONG);
			returnValue = false;
		}
		return returnValue;
	}

	private View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.workspeople_last:
				finish();
				break;
			case R.id.workspeople_next:
				// Copied before validation, so the bean holds an empty string when nothing is
				// chosen; bean is non-null only if the screen was started with the
				// TaskPublishWorksSchooldata extra.
				bean.setStrmembertype(PreferenceUtils.getInstance(mContext)
						.getValue("TaskPublishWorksPeople", ""));
				if (checkInput()) {
					Intent intent = new Intent(TaskPublishWorksPeople.this,
							TaskPublishWorkszuopin.class);
					intent.putExtra("TaskPublishWorksPeopledata", bean);
					startActivityForResult(intent, TASKPEOPLE);
				}
				break;
			case R.id.workspeople_stu:
				// Saved on tap, so the choice stays across visits until a successful publish in
				// TaskPublishWorksGrade removes the key.
				PreferenceUtils.getInstance(mContext).setValue(
						"TaskPublishWorksPeople", "1");
				workspeople_stu
						.setBackgroundResource(R.drawable.publish_works_bgchoose);
				workspeople_teacher
						.setBackgroundResource(R.drawable.publish_works_bgnochoose);
				workspeople_stu.setTextColor(Color.WHITE);
				workspeople_teacher.setTextColor(mContext.getResources()
						.getColor(R.color.rd_checked_color));
				break;
			case R.id.workspeople_teacher:
				workspeople_stu
						.setBackgroundResource(R.drawable.publish_works_bgnochoose);
				workspeople_teacher
						.setBackgroundResource(R.drawable.publish_works_bgchoose);
				PreferenceUtils.getInstance(mContext).setValue(
						"TaskPublishWorksPeople", "2");
				workspeople_teacher.setTextColor(Color.WHITE);
				workspeople_stu.setTextColor(mContext.getResources().getColor(
						R.color.rd_checked_color));
				break;

			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case TASKPEOPLE:
			// Only a successful result is passed back; a cancelled or failed later step leaves
			// this screen open with its choice still shown.
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
			break;

		}
	}

	@Override
	protected void getData() {
	}

}

/*
 * Walks the work-submitting flow: choose a class, enter text and a picture, then school and name,
 * group, kind and grade, each on its own screen. Each next screen is obtained with startNext from
 * the one before. Every step is first pressed with its choice empty and must refuse with a toast.
 * The last step uploads the work; the test then checks the stored work, hands RESULT_OK back up
 * the chain so each earlier step finishes, and opens the ranking screen. The RealTabHost shadows
 * are configured for that screen's FragmentTabHost.
 */
package com.peldenix.parents.works;

import org.robolectric.annotation.Config;
import static com.peldenix.parents.works.RankingsTest.ranked;
import static com.peldenix.parents.works.WorksBrowseTest.login;
import static com.peldenix.parents.works.WorksBrowseTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONObject;
import com.peldenix.parents.AppTest;
import com.peldenix.parents.R;
import com.peldenix.parents.activity.AboutRanklistDraTeaActivity;
import com.peldenix.parents.activity.TaskPublishChooseSendActivity;
import com.peldenix.parents.activity.TaskPublishWorks;
import com.peldenix.parents.activity.TaskPublishWorksGrade;
import com.peldenix.parents.activity.TaskPublishWorksPeople;
import com.peldenix.parents.activity.TaskPublishWorksSchool;
import com.peldenix.parents.activity.TaskPublishWorkszuopin;

/** Submitting a work in five steps; each step refuses an empty choice; the work joins the ranking of its kind. */
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class PublishWorkTest extends AppTest {

	@Test
	public void aWorkSentInFiveStepsJoinsTheRankingOfItsKind() throws Exception {
		login("61");
		TaskPublishWorks works = Robolectric.buildActivity(TaskPublishWorks.class).setup().get();
		works.findViewById(R.id.task_woks_next).performClick();
		// With no recipient chosen, the first step will not go on.
		assertEquals("请选择发送对象", ShadowToast.getTextOfLatestToast());

		// 班级：只能选一个，勾选班级即选中全班
		works.findViewById(R.id.task_works_chooseSend).performClick();
		TaskPublishChooseSendActivity choose = startNext(works);
		ExpandableListView groups = choose.findViewById(R.id.task_choosesend_expandlist);
		idleUntil(() -> groups.getExpandableListAdapter() != null);
		ExpandableListAdapter classes = groups.getExpandableListAdapter();
		// The user is offered 2 classes.
		assertEquals(2, classes.getGroupCount());
		classes.getGroupView(0, false, null, groups).findViewById(R.id.taskchoosegroup_checkbox).performClick();
		choose.findViewById(R.id.task_choosesend_queding).performClick();
		// The chooser's result is handed back to the first step by hand.
		shadowOf(works).receiveResult(choose.getIntent(), shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());

		// 文字和一张相册里的图片
		EditText content = works.findViewById(R.id.task_works_content);
		content.setText("我画的春天");
		GridView pictures = works.findViewById(R.id.gdv_leave_picture);
		// Tapping the first grid cell opens the picture source popup.
		pictures.performItemClick(null, 0, 0);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_open_album).performClick();
		Intent album = shadowOf(works).getNextStartedActivity();
		File picture = File.createTempFile("spring", ".png");
		// The picture is copied to a real file because the album result passes file paths.
		Files.copy(getClass().getResourceAsStream("/schoolserver/files/work_1.png"), picture.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		shadowOf(works).receiveResult(album, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("checkFiles", new ArrayList<>(Arrays.asList(picture.getPath(), ""))));
		works.findViewById(R.id.task_woks_next).performClick();

		TaskPublishWorksSchool school = startNext(works);
		assertEquals("实验小学", text(school, R.id.worksschool_shcool));
		((EditText) school.findViewById(R.id.worksschool_name)).setText("");
		school.findViewById(R.id.worksschool_next).performClick();
		assertEquals("请填写真实姓名", ShadowToast.getTextOfLatestToast());
		((EditText) school.findViewById(R.id.worksschool_name)).setText("张小明");
		school.findViewById(R.id.worksschool_next).performClick();

		TaskPublishWorksPeople people = startNext(school);
		people.findViewById(R.id.workspeople_next).performClick();
		assertEquals("请选择作品分组", ShadowToast.getTextOfLatestToast());
		people.findViewById(R.id.workspeople_stu).performClick();
		people.findViewById(R.id.workspeople_next).performClick();

		TaskPublishWorkszuopin kind = startNext(people);
		kind.findViewById(R.id.workszuopin_next).performClick();
		assertEquals("请选择作品分组", ShadowToast.getTextOfLatestToast());
		kind.findViewById(R.id.workszuopin_draw).performClick();
		kind.findViewById(R.id.workszuopin_next).performClick();

		TaskPublishWorksGrade grade = startNext(kind);
		grade.findViewById(R.id.worksgrade_next).performClick();
		assertEquals("请选择作品分组", ShadowToast.getTextOfLatestToast());
		grade.findViewById(R.id.worksgrade_xiaoxue).performClick();
		grade.findViewById(R.id.worksgrade_next).performClick();
		// The upload takes longer than the other steps, so this wait gets wider limits.
		idleUntil(grade::isFinishing, 100, 20000);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());

		JSONObject sent = server.state().find("works", "name", "张小明的绘画作品");
		// The server stores the chosen group, kind and grade as type_id 34 and names the work
		// after the author and the kind.
		assertEquals(34, sent.getIntValue("type_id"));
		assertEquals("张小明", sent.getString("author"));
		assertEquals("实验小学", sent.getString("shcoolName"));
		// The last segment of the pic URL is the stored file's key; the URL must match fileUrl of
		// that key and the file must exist, which shows the upload reached the server.
		String key = sent.getString("pic").substring(sent.getString("pic").lastIndexOf('/') + 1);
		assertEquals(server.state().fileUrl(key), sent.getString("pic"));
		assertNotNull(server.state().file(key));
		// Users 51 and 52 receive the work.
		assertEquals(Arrays.asList(51, 52), sent.getJSONArray("receivers").toJavaList(Integer.class));

		// RESULT_OK 一路关闭前面各步
		Activity[] chain = {kind, people, school, works};
		Activity done = grade;
		// Each step gets the result of the step after it, from grade back to the first screen, and
		// must finish.
		for (Activity step : chain) {
			shadowOf(step).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), null);
			assertTrue(step.getClass().getSimpleName(), step.isFinishing());
			done = step;
		}

		// 学生绘画排行榜的小学一栏里，按时间排在最前
		ActivityController<AboutRanklistDraTeaActivity> ranking = Robolectric.buildActivity(AboutRanklistDraTeaActivity.class,
				new Intent().putExtra("stuDraw", 1)).setup();
		((FragmentTabHost) ranking.get().findViewById(android.R.id.tabhost)).setCurrentTab(1);
		idleUntil(() -> ranked(ranking.get()).size() == 4);
		// Switching the sort to time puts the new work first.
		ranking.get().findViewById(R.id.ranklist_stu_content_timeAndpaiming).performClick();
		idleUntil(() -> ranked(ranking.get()).size() == 4
				&& (sent.getIntValue("id") + "号作品").equals(ranked(ranking.get()).get(0)));
		// Destroying the controller ends the ranking screen's lifecycle once the test is done.
		ranking.destroy();
	}
}

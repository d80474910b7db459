/*
 * Shows a menu of five student ranking categories, each opening a screen through one shared click
 * listener. initView looks up the five rows and setListener attaches the listener to them, so
 * initView must run first. The drawing row opens AboutRanklistDraTeaActivity and sets the public
 * static panduan flag first. The other four open AboutRankingStudentContentActivity. Each row
 * sends a different extra key with its own number.
 */
package com.peldenix.parents.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseFragment;
import com.peldenix.parents.activity.AboutRankingStudentContentActivity;
import com.peldenix.parents.activity.AboutRanklistDraTeaActivity;

public class AboutRanklist_stu_Fragment extends STUBaseFragment {
    View view;
  /**
   * Public static flag that only the drawing row sets to true; nothing in this class sets it back
   * to false, and other classes can read it.
   */
  public  static boolean panduan =false;


    LinearLayout ranklist_stu_draw;//线下画画
    LinearLayout ranklist_stu_article;//写作
    LinearLayout ranklist_stu_talkVideo;//综合对话视频
    LinearLayout ranklist_stu_smallVideo;//创意小视频
    LinearLayout ranklist_stu_sheying;//摄影展示
    /**
     * One listener serves all five rows and switches on the clicked view's id; each case uses its
     * own extra key, so a receiving screen can tell the category from the key that is present as
     * well as from its number.
     */
    private View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ranklist_stu_draw:
                    // Set before startActivity, so the flag is already true when the launched
                    // screen starts.
                    panduan =true;
                    Intent intent1 = new Intent(getActivity(), AboutRanklistDraTeaActivity.class);
                    intent1.putExtra("stuDraw", 1);
                    startActivity(intent1);
                    break;
                case R.id.ranklist_stu_article:
                    // Unlike the drawing row, this row and the three rows below it leave panduan
                    // unchanged.
                    Intent intent2 = new Intent(getActivity(), AboutRankingStudentContentActivity.class);
                    intent2.putExtra("stuArticle", 2);
                    startActivity(intent2);
                    break;

                case R.id.ranklist_stu_talkVideo:
                    Intent intent3= new Intent(getActivity(), AboutRankingStudentContentActivity.class);
                    intent3.putExtra("stutalkVideo",3);
                    startActivity(intent3);
                    break;

                case R.id.ranklist_stu_smallVideo:
                    Intent intent4 = new Intent(getActivity(), AboutRankingStudentContentActivity.class);
                    intent4.putExtra("stusmallVideo", 4);
                    startActivity(intent4);
                    break;

                case R.id.ranklist_stu_sheying:
                    Intent intent5= new Intent(getActivity(), AboutRankingStudentContentActivity.class);
                    intent5.putExtra("stusheying", 8);
                    startActivity(intent5);
                    break;

            }
        }

    };

    /**
     * 控件初始化
     */
    @Override
    protected void initView() {
        // The fields stay null until this runs, and setListener dereferences every one of them.
        ranklist_stu_draw = (LinearLayout) finder.find(R.id.ranklist_stu_draw);
        ranklist_stu_article = (LinearLayout) finder.find(R.id.ranklist_stu_article);
        ranklist_stu_talkVideo= (LinearLayout) finder.find(R.id.ranklist_stu_talkVideo);
        ranklist_stu_smallVideo = (LinearLayout) finder.find(R.id.ranklist_stu_smallVideo);
        ranklist_stu_sheying = (LinearLayout) finder.find(R.id.ranklist_stu_sheying);
    }

    /**
     * This menu sends no network request, so there is no data to load.
     */
    @Override
    protected void getData() {

    }

    @Override
    protected void setListener() {

        // All five rows share the same listener instance.
        ranklist_stu_draw.setOnClickListener(onclick);
        ranklist_stu_article.setOnClickListener(onclick);
        ranklist_stu_talkVideo.setOnClickListener(onclick);
        ranklist_stu_smallVideo.setOnClickListener(onclick);
        ranklist_stu_sheying.setOnClickListener(onclick);
    }


    @Override
    protected View setView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated on the first call only; later calls return the same view instance.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_about_ranklist_body_stu, container, false);
        }
        return view;
    }

    /**
     * Preference changes are ignored by this fragment.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

    }
}

/*
 * Shows a menu of five teacher ranking categories, and each one opens AboutRanklistDraTeaActivity.
 * initView looks up the five rows and setListener attaches one shared click listener, so initView
 * must run first. Each row sends its own extra key with its own number, so the single target
 * screen can tell the categories apart.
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
import com.peldenix.parents.activity.AboutRanklistDraTeaActivity;

public class AboutRanklist_teacher_Fragment extends STUBaseFragment {
    View view;
    LinearLayout ranklist_teacher_article;//写作
    LinearLayout ranklist_teacher_talkVideo;//综合对话视频
    LinearLayout ranklist_teacher_smallVideo;//创意小视频
    LinearLayout ranklist_teacher_huihua;//绘画
    LinearLayout ranklist_teacher_sheying;//摄影展示





    /**
     * Switches on the clicked view's id; every case opens the same activity, and only the extra
     * key and number differ.
     */
    private View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ranklist_teacher_article:
                    Intent intent1 = new Intent(getActivity(), AboutRanklistDraTeaActivity.class);
                    intent1.putExtra("teacherArticle",5);
                    startActivity(intent1);
                    break;

                case R.id.ranklist_teacher_talkVideo:
                    Intent intent2= new Intent(getActivity(), AboutRanklistDraTeaActivity.class);
                    intent2.putExtra("teachertalkVideo",6);
                    startActivity(intent2);
                    break;

                case R.id.ranklist_teacher_smallVideo:
                    Intent intent3= new Intent(getActivity(), AboutRanklistDraTeaActivity.class);
                    intent3.putExtra("teachersmallVideo", 7);
                    startActivity(intent3);
                    break;


                // The key and number go together as a pair, so a new category needs both a new key
                // and a new number, matched in whatever screen reads them.
                case R.id.ranklist_teacher_huihua:
                    Intent intent4= new Intent(getActivity(), AboutRanklistDraTeaActivity.class);
                    intent4.putExtra("teacherhuihua", 10);
                    startActivity(intent4);
                    break;
                case R.id.ranklist_teacher_sheying:
                    Intent intent5= new Intent(getActivity(), AboutRanklistDraTeaActivity.class);
                    intent5.putExtra("teachersheying", 9);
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
        ranklist_teacher_article= (LinearLayout) finder.find(R.id.ranklist_teacher_article);
        ranklist_teacher_talkVideo= (LinearLayout) finder.find(R.id.ranklist_teacher_talkVideo);
        ranklist_teacher_smallVideo = (LinearLayout) finder.find(R.id.ranklist_teacher_smallVideo);
        ranklist_teacher_huihua= (LinearLayout) finder.find(R.id.ranklist_teacher_huihua);
        ranklist_teacher_sheying= (LinearLayout) finder.find(R.id.ranklist_teacher_sheying);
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
        ranklist_teacher_article.setOnClickListener(onclick);
        ranklist_teacher_talkVideo.setOnClickListener(onclick);
        ranklist_teacher_smallVideo.setOnClickListener(onclick);
        ranklist_teacher_huihua.setOnClickListener(onclick);
        ranklist_teacher_sheying.setOnClickListener(onclick);
    }


    @Override
    protected View setView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated on the first call only; later calls return the same view instance.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_about_ranklist_body_teacher, container, false);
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

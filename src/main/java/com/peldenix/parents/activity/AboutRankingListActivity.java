/*
 * Switches between a student ranking page and a teacher ranking page in a two-page ViewPager under
 * a two-tab header. Both fragments are created once with the activity and handed out by the pager
 * adapter by position. Swiping fires onPageSelected, which swaps the header background and the
 * white/grey text colors. Tapping a tab jumps the pager without animation and sets the background.
 */
package com.peldenix.parents.activity;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.STUBaseFragment;
import com.peldenix.parents.fragment.AboutRanklist_stu_Fragment;
import com.peldenix.parents.fragment.AboutRanklist_teacher_Fragment;

public class AboutRankingListActivity extends STUBaseActivity implements View.OnClickListener {

    private ImageView mtitleback;

    ViewPager mainViewpagerAll;

    TextView tab_student;

    TextView tab_teacher;

    LinearLayout ranklist_tab_all;

    /**
     * Each fragment instance is created along with the activity, and getItem returns the same
     * instance for its page whenever the adapter asks.
     */
    AboutRanklist_stu_Fragment mFragmentFileList = new AboutRanklist_stu_Fragment();
    AboutRanklist_teacher_Fragment mPhotoShowFragment = new AboutRanklist_teacher_Fragment();


    @Override
    protected void init() {
        setContentView(R.layout.activity_about_ranklist);
        mtitleback = (ImageView) finder.find(R.id.ranklist_titleback);
        mainViewpagerAll = (ViewPager) finder.find(R.id.ranklist_viewpager);
        tab_student = (TextView) finder.find(R.id.ranklist_tab_student);
        tab_teacher = (TextView)finder.find(R.id.ranklist_tab_teacher);
        ranklist_tab_all = (LinearLayout) finder.find(R.id.ranklist_tab_all);
        // The student tab starts out white to match page 0, which the pager shows first.
        tab_student.setTextColor(Color.parseColor("#ffffff"));

        mainViewpagerAll.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                // This local variable shadows the field of the same name, hence the qualified
                // AboutRankingListActivity.this reference for page 0; any position other than 1
                // falls back to the student fragment.
                STUBaseFragment mFragmentFileList;
                switch (position) {
                    case 0:
                        mFragmentFileList = AboutRankingListActivity.this.mFragmentFileList;
                        break;
                    case 1:
                        mFragmentFileList = mPhotoShowFragment;
                        break;
                    default:
                        mFragmentFileList = AboutRankingListActivity.this.mFragmentFileList;
                        break;
                }
                return mFragmentFileList;
            }

            @Override
            public int getCount() {
                // Two pages matching the two tabs: position 0 is students and 1 is teachers.
                return 2;
            }
        });
        mainViewpagerAll.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // The selected tab's text is #ffffff and the other's #666666, over a header
                // background that marks which side is active.
                if (position == 0) {
                    ranklist_tab_all.setBackgroundResource(R.drawable.ranlist_tabone);
                    tab_student.setTextColor(Color.parseColor("#ffffff"));
                    tab_teacher.setTextColor(Color.parseColor("#666666"));

                } else {
                    ranklist_tab_all.setBackgroundResource(R.drawable.ranklist_tabtwo);
                    tab_student.setTextColor(Color.parseColor("#666666"));
                    tab_teacher.setTextColor(Color.parseColor("#ffffff"));

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void setListener() {

        mtitleback.setOnClickListener(onclick);
        tab_student.setOnClickListener(onclick);
        tab_teacher.setOnClickListener(onclick);

    }

    @Override
    protected void getData() {

    }

    private View.OnClickListener onclick= new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ranklist_titleback:
                    onBackPressed();
                    break;
                case R.id.ranklist_tab_student:

                    // Passing false skips the scroll animation; onPageSelected still fires when
                    // the page changes and updates the text colors, so only the background is set
                    // here.
                    mainViewpagerAll.setCurrentItem(0, false);
                    ranklist_tab_all.setBackgroundResource(R.drawable.ranlist_tabone);
                    break;
                case R.id.ranklist_tab_teacher:
                    ranklist_tab_all.setBackgroundResource(R.drawable.ranklist_tabtwo);
                    mainViewpagerAll.setCurrentItem(1, false);

                    break;
            }
        }
    };
}

/*
 * Category step of the work-publishing flow: four tiles (read, english, shufa, draw) act as a
 * single choice whose code "1" to "4" is kept in preferences under TaskPublishWorkszuopin. init
 * restores the highlight from the stored code, each tile click restyles all four tiles and
 * overwrites the code, and the next button copies the code into the SendTaskBean from the previous
 * screen before starting TaskPublishWorksGrade with it. Because the choice lives in preferences
 * rather than in a field, it survives leaving the screen, and validation reads it from there
 * rather than from the views. A RESULT_OK from the next screen is passed upward and this screen
 * finishes.
 */
package com.peldenix.parents.activity;

import android.app.Activity;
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

public class TaskPublishWorkszuopin extends STUBaseActivity implements View.OnClickListener {
    /**
     * Request code for starting TaskPublishWorksGrade; onActivityResult uses it to recognise that
     * screen's answer.
     */
    private final int TASKZUOPIN = 17;
    TextView workszuopin_last;
    TextView workszuopin_next;
    TextView workszuopin_read;
    TextView workszuopin_english;
    TextView workszuopin_shufa;
    TextView workszuopin_draw;
    SendTaskBean bean;

    @Override
    protected void init() {
        setContentView(R.layout.activity_publish_workszuopin);
        myApplication.addActivity(this);

        workszuopin_last = (TextView)finder.find(R.id.workszuopin_last);
        workszuopin_next = (TextView)finder.find(R.id.workszuopin_next);
        workszuopin_read = (TextView)finder.find(R.id.workszuopin_read);
        workszuopin_english = (TextView)finder.find(R.id.workszuopin_english);
        workszuopin_shufa = (TextView)finder.find(R.id.workszuopin_shufa);
        workszuopin_draw = (TextView)finder.find(R.id.workszuopin_draw);

        // Key set by the previous screen; the bean is only touched again when the next button is
        // pressed.
        bean = (SendTaskBean) getIntent().getSerializableExtra("TaskPublishWorksPeopledata");
        // The empty check keeps Integer.valueOf from parsing an empty string; after it, each of
        // the four ifs reads and parses the preference again, and at most one can match. With a
        // stored "3", only the third block runs and the shufa tile is highlighted; a stored value
        // outside 1 to 4 matches none, so the tiles keep their layout styling.
        if(!StringUtils.isEmpty(PreferenceUtils.getInstance(mContext).getValue("TaskPublishWorkszuopin",""))){
            if(Integer.valueOf(PreferenceUtils.getInstance(mContext).getValue("TaskPublishWorkszuopin","")) == 1){
                // Selected tile pattern, repeated in every branch here and in the click handler:
                // the chosen tile gets the bgchoose background and white text, the other three get
                // bgnochoose and rd_checked_color text.
                workszuopin_read.setBackgroundResource(R.drawable.publish_works_bgchoose);
                workszuopin_english.setBackgroundResource(R.drawable.publish_works_bgnochoose);
                workszuopin_shufa.setBackgroundResource(R.drawable.publish_works_bgnochoose);
                workszuopin_draw.setBackgroundResource(R.drawable.publish_works_bgnochoose);

                workszuopin_read.setTextColor(Color.WHITE);
                workszuopin_english.setTextColor(mContext.getResources().getColor(R.color.rd_checked_color));
                workszuopin_shufa.setTextColor(mContext.getResources().getColor(R.color.rd_checked_color));
                workszuopin_draw.setTextColor(mContext.getResources().getColor(R.color.rd_checked_color));


            }
            // Code 2 highlights the english tile.
            if(Integer.valueOf(PreferenceUtils.getInstance(mContext).getValue("TaskPublishWorkszuopin","")) == 2){
                workszuopin_read.setBackgroundResource(R.drawable.publish_works_bgnochoose);
                workszuopin_english.setBackgroundResource(R.drawable.publish_works_bgchoose);
                workszuopin_shufa.setBackgroundResource(R.drawable.publish_works_bgnochoose);
                workszuopin_draw.setBackgroundResource(R.drawable.publish_works_bgnochoose);

                workszuopin_english.setTextColor(Color.WHITE);
                workszuopin_read.setTextColor(mContext.getResources().getColor(R.color.rd_checked_color));
                workszuopin_shufa.setTextColor(mContext.getResources().getColor(R.color.rd_checked_color));
                workszuopin_draw.setTextColor(mContext.getResources().getColor(R.color.rd_checked_color));
            }
            // Code 3 highlights the shufa tile.
            if(Integer.valueOf(PreferenceUtils.getInstance(mContext).getValue("TaskPublishWorkszuopin","")) == 3){
                workszuopin_read.setBackgroundResource(R.drawable.publish_works_bgnochoose);
                workszuopin_english.setBackgroundResource(R.drawable.publish_works_bgnochoose);
                workszuopin_shufa.setBackgroundResource(R.drawable.publish_works_bgchoose);
                workszuopin_draw.setBackgroundResource(R.drawable.publish_works_bgnochoose);

                workszuopin_shufa.setTextColor(Color.WHITE);
                workszuopin_read.setTextColor(mContext.getResources().getColor(R.color.rd_checked_color));
                workszuopin_english.setTextColor(mContext.getResources().getColor(R.color.rd_checked_color));
                workszuopin_draw.setTextColor(mContext.getResources().getColor(R.color.rd_checked_color));
            }
            // Code 4 highlights the draw tile.
            if(Integer.valueOf(PreferenceUtils.getInstance(mContext).getValue("TaskPublishWorkszuopin","")) == 4){
                workszuopin_read.setBackgroundResource(R.drawable.publish_works_bgnochoose);
                workszuopin_english.setBackgroundResource(R.drawable.publish_works_bgnochoose);
                workszuopin_shufa.setBackgroundResource(R.drawable.publish_works_bgnochoose);
                workszuopin_draw.setBackgroundResource(R.drawable.publish_works_bgchoose);

                workszuopin_draw.setTextColor(Color.WHITE);
                workszuopin_read.setTextColor(mContext.getResources().getColor(R.color.rd_checked_color));
                workszuopin_english.setTextColor(mContext.getResources().getColor(R.color.rd_checked_color));
                workszuopin_shufa.setTextColor(mContext.getResources().getColor(R.color.rd_checked_color));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the TASKZUOPIN request closes this screen and passes the result
        // upward; any other result keeps it open so the choice can change.
        switch (requestCode) {
            case TASKZUOPIN:
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void setListener() {
        workszuopin_last.setOnClickListener(onclick);
        workszuopin_next.setOnClickListener(onclick);
        workszuopin_read.setOnClickListener(onclick);
        workszuopin_english.setOnClickListener(onclick);
        workszuopin_shufa.setOnClickListener(onclick);
        workszuopin_draw.setOnClickListener(onclick);

    }

    @Override
    protected void getData() {

    }
    private boolean checkInput(){//验证输入
        // Validation depends only on the stored code, so a choice restored from an earlier visit
        // passes without a new tile click.
        if(StringUtils.isEmpty(PreferenceUtils.getInstance(mContext).getValue("TaskPublishWorkszuopin", ""))){
            ToastUtil.TextToast(mContext, "请选择作品分组", Toast.LENGTH_LONG);
        }else{
            return true;
        }
        return false;
    }
    /**
     * One shared listener for the two navigation buttons and all four tiles, branching on the
     * clicked view's id.
     */
    private View.OnClickListener onclick = new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.workszuopin_last:
                    finish();
                    break;
                case R.id.workszuopin_next:
                    // The code is copied into the bean before validation, so the bean holds it
                    // even when the check fails; the bean is only sent on to the next screen when
                    // the code is non-empty.
                    bean.setStropustype(PreferenceUtils.getInstance(mContext).getValue("TaskPublishWorkszuopin", ""));
                    if(checkInput()){
                        Intent intent = new Intent(TaskPublishWorkszuopin.this,TaskPublishWorksGrade.class);
                        intent.putExtra("TaskPublishWorkszuopindata",bean);
                        startActivityForResult(intent,TASKZUOPIN);
                    }
                    break;
                case R.id.workszuopin_read:
                    // Restyles all four tiles rather than just the new and old ones, so the look
                    // is right whatever was selected before.
                    workszuopin_read.setBackgroundResource(R.drawable.publish_works_bgchoose);
                    workszuopin_english.setBackgroundResource(R.drawable.publish_works_bgnochoose);
                    workszuopin_shufa.setBackgroundResource(R.drawable.publish_works_bgnochoose);
                    workszuopin_draw.setBackgroundResource(R.drawable.publish_works_bgnochoose);

                    workszuopin_read.setTextColor(Color.WHITE);
                    workszuopin_english.setTextColor(mContext.getResources().getColor(R.color.rd_checked_color));
                    workszuopin_shufa.setTextColor(mContext.getResources().getColor(R.color.rd_checked_color));
                    workszuopin_draw.setTextColor(mContext.getResources().getColor(R.color.rd_checked_color));
                    // Storing the code is what makes the choice count: init and checkInput both
                    // read this preference, not the tile styling.
                    PreferenceUtils.getInstance(mContext).setValue("TaskPublishWorkszuopin","1");
                    break;
                case R.id.workszuopin_english:
                    workszuopin_read.setBackgroundResource(R.drawable.publish_works_bgnochoose);
                    workszuopin_english.setBackgroundResource(R.drawable.publish_works_bgchoose);
                    workszuopin_shufa.setBackgroundResource(R.drawable.publish_works_bgnochoose);
                    workszuopin_draw.setBackgroundResource(R.drawable.publish_works_bgnochoose);

                    workszuopin_english.setTextColor(Color.WHITE);
                    workszuopin_read.setTextColor(mContext.getResources().getColor(R.color.rd_checked_color));
                    workszuopin_shufa.setTextColor(mContext.getResources().getColor(R.color.rd_checked_color));
                    workszuopin_draw.setTextColor(mContext.getResources().getColor(R.color.rd_checked_color));
                    // english tile stores code 2, matching the second branch in init.
                    PreferenceUtils.getInstance(mContext).setValue("TaskPublishWorkszuopin","2");
                    break;
                case R.id.workszuopin_shufa:
                    workszuopin_read.setBackgroundResource(R.drawable.publish_works_bgnochoose);
                    workszuopin_english.setBackgroundResource(R.drawable.publish_works_bgnochoose);
                    workszuopin_shufa.setBackgroundResource(R.drawable.publish_works_bgchoose);
                    workszuopin_draw.setBackgroundResource(R.drawable.publish_works_bgnochoose);

                    workszuopin_shufa.setTextColor(Color.WHITE);
                    workszuopin_read.setTextColor(mContext.getResources().getColor(R.color.rd_checked_color));
                    workszuopin_english.setTextColor(mContext.getResources().getColor(R.color.rd_checked_color));
                    workszuopin_draw.setTextColor(mContext.getResources().getColor(R.color.rd_checked_color));
                    // shufa tile stores code 3, matching the third branch in init.
                    PreferenceUtils.getInstance(mContext).setValue("TaskPublishWorkszuopin","3");
                    break;
                case R.id.workszuopin_draw:
                    workszuopin_read.setBackgroundResource(R.drawable.publish_works_bgnochoose);
                    workszuopin_english.setBackgroundResource(R.drawable.publish_works_bgnochoose);
                    workszuopin_shufa.setBackgroundResource(R.drawable.publish_works_bgnochoose);
                    workszuopin_draw.setBackgroundResource(R.drawable.publish_works_bgchoose);

                    workszuopin_draw.setTextColor(Color.WHITE);
                    workszuopin_read.setTextColor(mContext.getResources().getColor(R.color.rd_checked_color));
                    workszuopin_english.setTextColor(mContext.getResources().getColor(R.color.rd_checked_color));
                    workszuopin_shufa.setTextColor(mContext.getResources().getColor(R.color.rd_checked_color));
                    // draw tile stores code 4, matching the last branch in init.
                    PreferenceUtils.getInstance(mContext).setValue("TaskPublishWorkszuopin","4");
                    break;
                default:
                    break;
            }
        }
    };
}

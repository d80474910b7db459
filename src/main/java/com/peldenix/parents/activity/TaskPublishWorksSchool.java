/*
 * One step of a work-publishing flow: it receives a SendTaskBean from the previous screen, shows
 * the bean's school and class, lets the user enter a name and edit the class, and forwards the
 * updated bean to TaskPublishWorksPeople. The name field is written to preferences on every edit
 * under TaskPublishWorksSchoolName and read back in init, so a typed name is kept between visits.
 * When the next screen returns RESULT_OK, this screen returns RESULT_OK too and finishes, so
 * finishing the flow closes each screen in the chain.
 */
package com.peldenix.parents.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.bean.SendTaskBean;
import com.peldenix.parents.utils.PreferenceUtils;
import com.peldenix.parents.utils.StringUtils;
import com.peldenix.parents.utils.ToastUtil;

public class TaskPublishWorksSchool  extends STUBaseActivity implements View.OnClickListener{
    /**
     * Request code for starting TaskPublishWorksPeople; onActivityResult matches on it to
     * recognise that screen's answer.
     */
    private final int TASKSCHOOL = 19;
    TextView worksschool_last;
    TextView worksschool_next;
    TextView worksschool_shcool;
    EditText worksschool_class;
    EditText worksschool_name;
    SendTaskBean bean;
    String schoolName;

    @Override
    protected void init() {
        setContentView(R.layout.activity_publish_worksschool);
        myApplication.addActivity(this);

        worksschool_last = (TextView)finder.find(R.id.worksschool_last);
        worksschool_next = (TextView)finder.find(R.id.worksschool_next);
        worksschool_shcool = (TextView)finder.find(R.id.worksschool_shcool);
        worksschool_class = (EditText)finder.find(R.id.worksschool_class);
        worksschool_name = (EditText)finder.find(R.id.worksschool_name);


        // The previous screen must put a SendTaskBean under this key, since the next two lines
        // dereference it directly.
        bean = (SendTaskBean) getIntent().getSerializableExtra("TaskPublishWorksdata");
        worksschool_shcool.setText(bean.getStrSchoolName());
        worksschool_class.setText(bean.getStrClassName());

        // Restores the stored name only when it is non-blank after trimming, but sets the
        // untrimmed stored value.
        if(!StringUtils.isEmpty(PreferenceUtils.getInstance(mContext).getValue("TaskPublishWorksSchoolName","").trim())){
            worksschool_name.setText(PreferenceUtils.getInstance(mContext).getValue("TaskPublishWorksSchoolName", ""));
        }

        // Saving in afterTextChanged stores the whole text after every change, including clearing,
        // so the preference always mirrors the field.
        worksschool_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                PreferenceUtils.getInstance(mContext).setValue("TaskPublishWorksSchoolName",editable.toString());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the TASKSCHOOL request is passed upward; any other result leaves
        // this screen open for further edits.
        switch (requestCode) {
            case TASKSCHOOL:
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
        worksschool_last.setOnClickListener(onclick);
        worksschool_next.setOnClickListener(onclick);
        worksschool_shcool.setOnClickListener(onclick);
    }

    @Override
    protected void getData() {

    }
    /**
     * Checks the name first, then the class, and shows a single toast for the first empty one;
     * returns true only when both fields have text.
     */
    private boolean checkInput(){//验证输入
        if(StringUtils.isEmpty(worksschool_name.getText().toString())){
            ToastUtil.TextToast(mContext, "请填写真实姓名", Toast.LENGTH_LONG);
        }else if(StringUtils.isEmpty(worksschool_class.getText().toString())){
            ToastUtil.TextToast(mContext, "请填写班级名称", Toast.LENGTH_LONG);
        }else{
            return true;
        }
        return false;
    }
    private View.OnClickListener onclick = new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.worksschool_last:
                    finish();
                    break;
                case R.id.worksschool_next:
                    if(checkInput()){
                        // The field values overwrite the bean's name and class before sending, so
                        // an edited class replaces the one shown from the bean.
                        bean.setStrMyName(worksschool_name.getText().toString());
                        bean.setStrClassName(worksschool_class.getText().toString());
                        Intent intent = new Intent(TaskPublishWorksSchool.this,TaskPublishWorksPeople.class);
                        intent.putExtra("TaskPublishWorksSchooldata",bean);
                        startActivityForResult(intent,TASKSCHOOL);
                    }
                    break;
                default:
                    break;
            }
        }
    };
}

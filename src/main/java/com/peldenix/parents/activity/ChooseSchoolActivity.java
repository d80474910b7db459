/*
 * Lets the user pick a default school. Tapping the school field opens SearchSchoolActivity for a
 * result, and the returned id and name are kept in fields and shown. The confirm image posts that
 * id with the user id to the server; on a response the name is saved through
 * AccountUtils.setDefaultSchool and the screen closes. The cancel image just closes the screen.
 * Confirm only sends once a pick has returned a non-zero schoolId.
 */
package com.peldenix.parents.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.account.AccountUtils;
import com.peldenix.parents.utils.PhoneInfoUtils;
import com.peldenix.parents.utils.ToastUtil;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class ChooseSchoolActivity extends STUBaseActivity {

    private TextView chooseSchool;
    private ImageView cannel;
    private ImageView confirm;
    /**
     * 0 means no school has been returned yet; onClick will not send the request while it stays 0.
     */
    private int schoolId = 0;
    private String schoolName;

    @Override
    protected void init() {
        setContentView(R.layout.activity_choose_school);
        chooseSchool = (TextView) finder.find(R.id.chooseSchool);
        cannel = (ImageView) finder.find(R.id.cannel);
        confirm = (ImageView) finder.find(R.id.confirm);
    }

    @Override
    protected void setListener() {
        chooseSchool.setOnClickListener(this);
        cannel.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    @Override
    protected void getData() {

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.chooseSchool:
                Intent intent = new Intent();
                intent.setClass(mContext, SearchSchoolActivity.class);
                // Request code 1 is not checked in onActivityResult, which reacts to any result
                // with RESULT_OK.
                startActivityForResult(intent, 1);
                break;
            case R.id.cannel:
                finish();
                break;
            case R.id.confirm:
                // With schoolId still 0, a toast asks the user to choose a school and nothing is
                // sent.
                if(schoolId != 0){
                    // The user id and school id travel as query parameters on the POST URL; no
                    // request body is supplied.
                    StringRequest stringRequest = new StringRequest(
                            Request.Method.POST,
                            "https://api.school-service.example/app-server/userinfo/setDeflautSchool?appuserid=" + myApplication.getUserInfo().getId() + "&schoolid=" + schoolId,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String s) {
                                    // The response body s is not read; reaching this listener is
                                    // enough to store schoolName locally and close the screen.
                                    AccountUtils.setDefaultSchool(mContext,schoolName);
                                    ToastUtil.ImageToast(mContext, R.drawable.ic_launcher, "学校设置成功!", Toast.LENGTH_SHORT);
                                    finish();
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    ToastUtil.ImageToast(mContext, R.drawable.ic_launcher, "网络异常", Toast.LENGTH_SHORT);
                                }
                            }

                    ) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            // Every request carries these headers: a device id from PhoneInfoUtils
                            // plus constant type, version, code and software-type values.
                            HashMap<String, String> httpHead = new HashMap<>();
                            httpHead.put("deviceId", PhoneInfoUtils.getInfo(mContext));
                            httpHead.put("dType", "1");
                            httpHead.put("version", "2.5.1");
                            httpHead.put("safeCode", "SAFE_CODE_PLACEHOLDER");
                            httpHead.put("softtype", "2");
                            return httpHead;
                        }

                    };
                    // queue comes from the base activity; the request runs asynchronously, so its
                    // listeners fire after onClick has returned.
                    queue.add(stringRequest);
                }else {
                    ToastUtil.TextToast(mContext, "请选择学校！", Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled search keeps the previous schoolId and schoolName. A result with no schoolId
        // extra resets it to 0, which blocks confirm again.
        if (resultCode == RESULT_OK) {
            schoolId = data.getIntExtra("schoolId", 0);
            schoolName = data.getStringExtra("schoolName");
            chooseSchool.setText(schoolName);
        }
    }
}

/*
 * Shows the user's profile tab: avatar, name with level, a row of level icons, a sign-in button
 * and a grid of shortcut cells that open other screens. getData runs each time the fragment is
 * shown. It restores grade, point and flower counts and the last sign-in time from spUtils,
 * rebuilds the grid arrays with initIcons, then posts the user id to the exam-status service,
 * whose reply goes through parseJsonResult to update the grade and raise badges. MineAdapter draws
 * the grid from three parallel arrays (mineIcon, mineString, mineMsgStatus) that share one index
 * per cell. The item listener picks a screen from the icon at the tapped position, and tapping the
 * sign-in image calls singIn.
 */
package com.peldenix.parents.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseFragment;
import com.peldenix.parents.account.AccountUtils;
import com.peldenix.parents.activity.AppSettingActivity;
import com.peldenix.parents.activity.BonusActivity;
import com.peldenix.parents.activity.CollectListActivity;
import com.peldenix.parents.activity.ExamineActivity;
import com.peldenix.parents.activity.InterestActivity;
import com.peldenix.parents.activity.JoinListActivity;
import com.peldenix.parents.activity.LeveledActivity;
import com.peldenix.parents.activity.MyCommentActivity;
import com.peldenix.parents.activity.MyFlowerMainActivity;
import com.peldenix.parents.activity.MyReleseActivity;
import com.peldenix.parents.activity.MyjifenMainActivity;
import com.peldenix.parents.activity.UserinfoActivity;
import com.peldenix.parents.bean.StringResultBean;
import com.peldenix.parents.http.FastJsonRequest;
import com.peldenix.parents.utils.ImageLoaderUtil;
import com.peldenix.parents.utils.ServiceUrlUtil;
import com.peldenix.parents.utils.StringUtils;
import com.peldenix.parents.utils.TimeUtils;
import com.peldenix.parents.utils.ToastUtil;
import com.peldenix.parents.view.CircleImageView;
import com.peldenix.parents.view.FixedGridView;
import com.peldenix.parents.view.SquareTextView;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人中心
 */
public class MineFragment extends STUBaseFragment implements View.OnClickListener {

    private FixedGridView mGridView;
    private MineAdapter mineAdapter;
    /** 图标 */
    private int[] mineIcon;
    /** 图标名字 */
    private String[] mineString;
    /** 对应的提醒 */
    private boolean[] mineMsgStatus;
    private LinearLayout layMineLevel;
    private CircleImageView imgUserinfoIcon;
    private TextView txtUserinfoName;
    /**
     * Both spans are reused by every initMineName call: white covers the name and yellow covers
     * the level suffix.
     */
    private ForegroundColorSpan whiteSpan, yellowSpan;
    /**
     * Last known level, read from the spUtils key "grade" (default 1) and replaced when the server
     * reports a different value.
     */
    private int mGrade = 0;

    /**
     * Counts the user has already acknowledged, stored under "mybonusCount" and "payVirtualCount".
     * A cell's badge shows while the server's count in the matching temp field is higher.
     */
    private int mMybonusCount = 0;
    private int mPayVirtualCount = 0;

    /**
     * Latest counts reported by the server. When the user opens the matching cell, they are copied
     * into the fields above and stored, which clears that cell's badge.
     */
    private int tempMybonusCount = 0;
    private int tempPayVirtualCount = 0;
    /** 签到 */
    private ImageView imgSingin;
    /** 上次签到时间 */
    private long lastSinginTime;

    @Override
    protected View setView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_infomation, container, false);
    }

    @Override
    protected void initView() {
        whiteSpan = new ForegroundColorSpan(Color.WHITE);
        yellowSpan = new ForegroundColorSpan(Color.YELLOW);

        imgUserinfoIcon = (CircleImageView) finder.find(R.id.img_userinfo_icon);
        txtUserinfoName = (TextView) finder.find(R.id.txt_userinfo_name);
        mGridView = (FixedGridView) finder.find(R.id.mGridView);
        layMineLevel = (LinearLayout) finder.find(R.id.layMineLevel);
        imgSingin = (ImageView) finder.find(R.id.imgSingin);
    }

    /**
     * Refreshes the tab each time it is shown again after being hidden, so counts and sign-in
     * state reflect changes made on other screens.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            getData();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    protected void setListener() {
        imgUserinfoIcon.setOnClickListener(this);
        txtUserinfoName.setOnClickListener(this);
        imgSingin.setOnClickListener(this);
        mGridView.setOnItemClickListener(onItemClick);
    }

    @Override
    protected void getData() {
        mGrade = myApplication.spUtils.getValue("grade", 1);
        mMybonusCount = myApplication.spUtils.getValue("mybonusCount", 0);
        // Setting the temp count equal to the stored one means no badge can show until the server
        // reply reports a larger number.
        tempMybonusCount = mMybonusCount;
        mPayVirtualCount = myApplication.spUtils.getValue("payVirtualCount", 0);
        tempPayVirtualCount = mPayVirtualCount;
        lastSinginTime = myApplication.spUtils.getValue("lastSinginTime", 16 * 60 * 60 * 1000L);
        // The button state comes from the stored time alone: a sign-in recorded on today's date
        // shows the signed image and blocks further taps.
        if (TimeUtils.isSameDayOfMillis(lastSinginTime, System.currentTimeMillis())) {
            imgSingin.setEnabled(false);
            imgSingin.setImageResource(R.drawable.icon_singed);
        } else {
            imgSingin.setEnabled(true);
            imgSingin.setImageResource(R.drawable.icon_sing_in);
        }
        initLevel();
        // initIcons replaces all three arrays and resets every badge flag to false, so badges lit
        // by an earlier reply stay dark until the new request answers.
        initIcons();
        // The adapter is created on the first call and only notified afterwards; its getCount
        // reads the arrays just rebuilt.
        if (mineAdapter == null) {
            mineAdapter = new MineAdapter();
            mGridView.setAdapter(mineAdapter);
        } else {
            mineAdapter.notifyDataSetChanged();
        }

        if (myApplication.getUserInfo() != null
                && !myApplication.getUserInfo().getHeadUrl().equals("")) {
            ImageLoaderUtil.loadImage(myApplication.getUserInfo().getHeadUrl(),
                    imgUserinfoIcon);
        }
        // The exam-status request needs a user id; without one, only the cached values are shown.
        if (myApplication.getUserInfo() != null
                && !StringUtils.isEmpty(myApplication.getUserInfo().getId())) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("appuserid", myApplication.getUserInfo().getId());
            FastJsonRequest<StringResultBean> examRequest = new FastJsonRequest<StringResultBean>(
                    Method.POST,
                    ServiceUrlUtil.getSysUserIsExam(),
                    StringResultBean.class,
                    params,
                    new Response.Listener<StringResultBean>() {
                        @Override
                        public void onResponse(StringResultBean response) {
                            // Only a "200" code is parsed; any other reply or a network error
                            // leaves the cached state as it is.
                            if (response.getCode().equals("200")) {
                                parseJsonResult(response.getData(), false);
                            }
                        }

                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    });
            myApplication.getRequestQueue().add(examRequest);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.imgSingin:
            // The button is disabled and shown as signed before the request goes out, so repeated
            // taps cannot send a second sign-in. The error listener in singIn restores it.
            imgSingin.setEnabled(false);
            imgSingin.setImageResource(R.drawable.icon_singed);
            singIn();
            break;

        case R.id.txt_userinfo_name:
        case R.id.img_userinfo_icon:
            startActivity(new Intent(mContext, UserinfoActivity.class));
            break;

        default:
            break;
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
            String key) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            AccountUtils.getIsExam(myApplication).equals("1");
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The switch uses the tapped cell's icon id rather than its position, so it stays correct
     * whichever icon list initIcons built.
     */
    private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // Positions at or beyond mineIcon.length are blank padding cells added by getCount and
            // are ignored.
            if (position < mineIcon.length) {
                switch (mineIcon[position]) {
                case R.drawable.icon_guanzhu:// 关注
                    Intent interest = new Intent(getActivity(), InterestActivity.class);
                    getActivity().startActivityForResult(interest, 17);
                    break;

                case R.drawable.icon_set:// 设置
                    Intent i = new Intent(getActivity(), AppSettingActivity.class);
                    getActivity().startActivityForResult(i, 18);
                    break;

                case R.drawable.icon_jifen:// 积分
                    // Opening points acknowledges the server count: it becomes the stored
                    // baseline, and the points cell's badge is cleared before the points screen
                    // opens.
                    if (mMybonusCount != tempMybonusCount) {
                        mMybonusCount = tempMybonusCount;
                        myApplication.spUtils.setValue("mybonusCount", tempMybonusCount);
                        // The points cell is found by its icon because its index depends on which
                        // list initIcons produced.
                        for (int index = 0; index < mineIcon.length; index++) {
                            if (R.drawable.icon_jifen == mineIcon[index]) {
                                mineMsgStatus[index] = false;
                                mineAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                    startActivity(new Intent(mContext, MyjifenMainActivity.class));
                    break;

                case R.drawable.icon_mine_flower:// 花朵
                    // Same acknowledgement as for points: the badge is cleared first, then the
                    // flower count is stored as the new baseline.
                    if (tempPayVirtualCount != mPayVirtualCount) {
                        for (int index = 0; index < mineIcon.length; index++) {
                            if (R.drawable.icon_mine_flower == mineIcon[index]) {
                                mineMsgStatus[index] = false;
                                mineAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        mPayVirtualCount = tempPayVirtualCount;
                        myApplication.spUtils.setValue("payVirtualCount", mPayVirtualCount);
                    }
                    startActivity(new Intent(mContext, MyFlowerMainActivity.class));
                    break;

                case R.drawable.icon_pinglun:// 评论
                    startActivity(new Intent(mContext, MyCommentActivity.class));
                    break;

                case R.drawable.icon_shoucang:// 收藏
                    startActivity(new Intent(mContext, CollectListActivity.class));
                    break;

                case R.drawable.icon_join:// 入驻
                    startActivity(new Intent(mContext, JoinListActivity.class));
                    break;

                case R.drawable.icon_release:// 发布
                    startActivity(new Intent(mContext, MyReleseActivity.class));
                    break;

                case R.drawable.icon_auditing:// 审核
                    startActivity(new Intent(mContext, ExamineActivity.class));
                    break;

                default:
                    break;
                }
            }
        }
    };

    /**
     * Posts the user id to the sign-in service; the button was already disabled by onClick.
     */
    private void singIn() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("appuserid", myApplication.getUserInfo().getId());
        FastJsonRequest<StringResultBean> singInFastJsonRequest = new FastJsonRequest<StringResultBean>(
                Method.POST,
                ServiceUrlUtil.getSingin(),
                StringResultBean.class,
                params,
                new Response.Listener<StringResultBean>() {
                    @Override
                    public void onResponse(StringResultBean response) {
                        if (response.getCode().equals("200")) {
                            // A "200" reply carries a JSON object of strings, and its obtainNum
                            // value is parsed to an int and passed to BonusActivity as the "score"
                            // extra.
                            int obtainNum = Integer.parseInt(JSON.parseObject(
                                    response.getData(),
                                    new TypeReference<Map<String, String>>() {
                                    }).get("obtainNum"));
                            Intent intent = new Intent(getActivity(), BonusActivity.class);
                            intent.putExtra("score", obtainNum);
                            startActivity(intent);
                        } else {
                            ToastUtil.TextToast(mContext, "今天已经签到咯!", Toast.LENGTH_LONG);
                        }
                        // The time of any reply is stored, including a non-200 one, so the next
                        // getData keeps the button disabled for the rest of the day.
                        lastSinginTime = System.currentTimeMillis();
                        myApplication.spUtils.setValue("lastSinginTime",
                                lastSinginTime);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only a network or parse error puts the button back in its enabled,
                        // unsigned state.
                        imgSingin.setEnabled(true);
                        imgSingin.setImageResource(R.drawable.icon_sing_in);
                    }
                });
        myApplication.getRequestQueue().add(singInFastJsonRequest);
    }

    class MineAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Rounds the item count up to a whole number of rows so the last row is filled with
            // blank cells. For example, 7 items in 4 columns gives 7 % 4 = 3, so (7 / 4 + 1) * 4 =
            // 8 cells, one of them padding.
            int num = Math.min(mineIcon.length, mineString.length);
            if (num % mGridView.getNumColumns() != 0) {
                num = (num / mGridView.getNumColumns() + 1)
                        * mGridView.getNumColumns();
            }
            return num;
        }

        @Override
        public Object getItem(int position) {
            return mineString[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MineTypeHolder holder = null;
            // A holder is made only when a view is inflated and is kept in its tag, so recycled
            // cells skip the label and badge lookups.
            if (convertView == null) {
                holder = new MineTypeHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.adapter_fragment_mine_item, null, false);
                holder.txtMineType = (TextView) convertView
                        .findViewById(R.id.txtMineType);
                holder.txtMineMsgCount = (SquareTextView) convertView
                        .findViewById(R.id.txtMineMsgCount);
                convertView.setTag(holder);
            } else {
                holder = (MineTypeHolder) convertView.getTag();
            }

            // The top divider is hidden on the first row only.
            if (position < mGridView.getNumColumns()) {
                convertView.findViewById(R.id.mineTypeTopLine).setVisibility(
                        View.GONE);
            } else {
                convertView.findViewById(R.id.mineTypeTopLine).setVisibility(
                        View.VISIBLE);
            }

            // Shows the side divider on every cell except those in the last column. With 4
            // columns, positions 3 and 7 hide it, while 0–2 and 4–6 show it.
            if (position != mGridView.getNumColumns() - 1
                    && (position <= mGridView.getNumColumns() || (position % mGridView
                            .getNumColumns()) != (mGridView.getNumColumns() - 1))) {
                convertView.findViewById(R.id.mineTypeLeftLine)
                        .setVisibility(View.VISIBLE);
            } else {
                convertView.findViewById(R.id.mineTypeLeftLine).setVisibility(
                        View.GONE);
            }

            // Cells below the real item count get an icon, label and badge state; the rest are
            // padding.
            if (position < Math.min(mineIcon.length, mineString.length)) {
                Drawable pleasedDraw = getResources().getDrawable(
                        mineIcon[position]);
                // Bounds must be set because setCompoundDrawables, unlike the WithIntrinsicBounds
                // variant, draws nothing for a drawable with empty bounds.
                pleasedDraw.setBounds(0, 0,
                        pleasedDraw.getMinimumWidth(), pleasedDraw.getMinimumHeight());
                holder.txtMineType.setCompoundDrawables(
                        null, pleasedDraw, null, null);
                holder.txtMineType.setText(mineString[position]);
                holder.txtMineType.setVisibility(View.VISIBLE);
                // The badge follows mineMsgStatus: parseJsonResult sets a flag and the item
                // listener clears it.
                if (mineMsgStatus[position]) {
                    holder.txtMineMsgCount.setVisibility(View.VISIBLE);
                } else {
                    holder.txtMineMsgCount.setVisibility(View.GONE);
                }
            } else {
                // A recycled view from a real item can land on a padding cell, so its text is
                // hidden here. The real-item branch sets it back to VISIBLE.
                holder.txtMineType.setVisibility(View.INVISIBLE);
                holder.txtMineMsgCount.setVisibility(View.GONE);
            }
            return convertView;
        }

    }

    class MineTypeHolder {
        private TextView txtMineType;
        private SquareTextView txtMineMsgCount;
    }

    /**
     * Colours the name white and the appended " Lv.N" suffix yellow. For the name "Amy" and grade
     * 3, the text is "Amy Lv.3", with white over 0–3 and yellow over 3–8.
     */
    private void initMineName(String nikeName) {
        String strLevel = " Lv." + mGrade;
        SpannableStringBuilder builder = new SpannableStringBuilder(nikeName
                + strLevel);
        builder.setSpan(whiteSpan, 0, nikeName.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(yellowSpan, nikeName.length(), nikeName.length()
                + strLevel.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        txtUserinfoName.setText(builder);
    }
    
    /**
     * Reads the exam-status data as a JSON object of string values and saves its isExam flag
     * through AccountUtils. grade, payVirtualCount and mybonusCount are parsed as ints, so a
     * missing or non-numeric value throws NumberFormatException.
     */
    private void parseJsonResult(String result, boolean isAddSign) {
        Map<String, String> msg = JSON.parseObject(
                result,
                new TypeReference<Map<String, String>>() {
                });
        AccountUtils.setIsExam(myApplication, msg.get("isExam"));
        int grade = Integer.parseInt(msg.get("grade"));
        tempPayVirtualCount = Integer.parseInt(msg.get("payVirtualCount"));
        tempMybonusCount = Integer.parseInt(msg.get("mybonusCount"));
        // initIcons must run before the badge checks because it resets every flag to false;
        // calling it afterwards would erase the badges just set.
        initIcons();
        // A badge is raised only when the server count exceeds the acknowledged baseline. For
        // example, stored 10 and server 12 lights the points cell, while stored 12 and server 10
        // leaves it dark.
        if (tempMybonusCount > mMybonusCount) {
            for (int index = 0; index < mineIcon.length; index++) {
                if (R.drawable.icon_jifen == mineIcon[index]) {
                    mineMsgStatus[index] = true;
                    mineAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        if (tempPayVirtualCount > mPayVirtualCount) {
            for (int index = 0; index < mineIcon.length; index++) {
                if (R.drawable.icon_mine_flower == mineIcon[index]) {
                    mineMsgStatus[index] = true;
                    mineAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        // A higher grade opens the level-up screen with the new level, while a lower one is stored
        // silently. Either way the new grade becomes the baseline, so the level-up screen does not
        // open twice for the same grade.
        if (grade != mGrade) {
            if (grade > mGrade) {
                Intent intent = new Intent(getActivity(), LeveledActivity.class);
                intent.putExtra("level", grade);
                startActivity(intent);
                
            }
            
            mGrade = grade;
            myApplication.spUtils.setValue("grade", mGrade);
            
        }
        // Redraws the name suffix and icon row with the new grade.
        initLevel();
        if (mineAdapter == null) {
            mineAdapter = new MineAdapter();
            mGridView.setAdapter(mineAdapter);
        } else {
            mineAdapter.notifyDataSetChanged();
        }
    }
    
    
    private void initLevel() {
        String nikeName;
        // The display name is the nickname when it is non-empty, otherwise the phone number.
        if (!myApplication.getUserInfo().getNickName().equals("")) {
            nikeName = myApplication.getUserInfo().getNickName();
            initMineName(nikeName);
        } else {
            nikeName = myApplication.getUserInfo().getTelePhone();
            initMineName(nikeName);
        }

        // Writes the grade in base 4 with one icon per unit: universe = 64, sun = 16, moon = 4,
        // star = 1. Grade 27 gives 0 universes, 1 sun ((27 % 64) / 16), 2 moons ((27 % 16) / 4 =
        // 11 / 4) and 3 stars (27 % 4), six icons in that order. Grade 0 shows none, and universes
        // are not capped, so grade 130 gives 2 universes and 2 stars.
        int mGradeUniverse = mGrade / 64;
        int mGradeSun = (mGrade % 64) / 16;
        int mGradeMoon = (mGrade % 16) / 4;
        int mGradeStar = (mGrade % 4);
        int size = mGradeUniverse + mGradeSun + mGradeMoon + mGradeStar;
        // Clears the icons from the previous call, since this runs on each getData and after each
        // server reply.
        layMineLevel.removeAllViews();
        for (int i = 0; i < size; i++) {
            ImageView imgUniverse = new ImageView(mContext);
            if (i < mGradeUniverse) {
                imgUniverse.setImageResource(R.drawable.icon_level_universe);
            } else if (i < mGradeUniverse + mGradeSun) {
                imgUniverse.setImageResource(R.drawable.icon_level_sun);
            } else if (i < mGradeUniverse + mGradeSun + mGradeMoon) {
                imgUniverse.setImageResource(R.drawable.icon_level_moon);
            } else {
                imgUniverse.setImageResource(R.drawable.icon_level_star);
            }
            layMineLevel.addView(imgUniverse, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }        
    }
    
    /**
     * Each branch builds the three arrays with equal length and the same order, so index i names
     * the same cell in all of them, and every badge flag starts false.
     */
    private void initIcons() {
        if ("2".equals("1")) {// 认证后是否显示审核
            // In this branch, the review cell is added only when the stored isExam value is "1".
            if (AccountUtils.getIsExam(myApplication).equals("1")) {
                mineIcon = new int[] { R.drawable.icon_shoucang,
                        R.drawable.icon_guanzhu, R.drawable.icon_pinglun,
                        R.drawable.icon_release, R.drawable.icon_set,
                        R.drawable.icon_join, R.drawable.icon_jifen,
                        R.drawable.icon_mine_flower, 
                            R.drawable.icon_auditing };
                mineString = new String[] { "收藏", "关注", "评论", "发布", "设置",
                        "入驻", "积分", "花朵", "审核" };
                mineMsgStatus = new boolean[] { false, false, false, false,
                        false, false, false, false, false };
            } else {
                mineIcon = new int[] { R.drawable.icon_shoucang,
                        R.drawable.icon_guanzhu, R.drawable.icon_pinglun,
                        R.drawable.icon_release, R.drawable.icon_set,
                        R.drawable.icon_join, R.drawable.icon_jifen,
                        R.drawable.icon_mine_flower };
                mineString = new String[] { "收藏", "关注", "评论", "发布", "设置",
                        "入驻", "积分", "花朵" };
                mineMsgStatus = new boolean[] { false, false, false, false,
                        false, false, false, false };
            }
        } else {
            mineIcon = new int[] { R.drawable.icon_shoucang,
                    R.drawable.icon_guanzhu, R.drawable.icon_pinglun,
                    R.drawable.icon_release, R.drawable.icon_set,
                    R.drawable.icon_jifen, R.drawable.icon_mine_flower };
            mineString = new String[] { "收藏", "关注", "评论", "发布", "设置", "积分",
                    "花朵" };
            mineMsgStatus = new boolean[] { false, false, false,
                    false, false, false, false };
        }
    }
}

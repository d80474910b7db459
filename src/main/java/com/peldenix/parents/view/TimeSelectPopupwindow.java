/*
 * A full-screen popup that lets the user pick a date, hour and minute on three wheels and reports
 * the chosen moment as epoch milliseconds. The constructor first computes a date range from one
 * year back to two years ahead and finds today's place in it. Only then does it build the wheels
 * and the two buttons. The date wheel's position is treated as a count of days from the start of
 * that range, so getCurIndex and getResultTimer share minDateTime and must use the same day
 * arithmetic. Confirm passes the result to the listener and closes the popup; cancel just closes
 * it.
 */
package com.peldenix.parents.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.peldenix.parents.R;
import com.peldenix.parents.view.wheelview.WheelView;
import com.peldenix.parents.view.wheelview.adapter.DateWheelAdapter;
import com.peldenix.parents.view.wheelview.adapter.NumericWheelAdapter;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择框
 */
public class TimeSelectPopupwindow extends PopupWindow {
    private Context mContext;
    private View view;
    private Button btnSelectCancel;
    private Button btnSelectConfirm;
    private WheelView wlDate;
    private WheelView wlTime;
    private WheelView wlMin;
    /**
     * Range bounds in epoch milliseconds. They stay zero until getCurIndex fills them in the
     * constructor.
     */
    private long minDateTime = 0;
    private long maxDateTime = 0;
    /**
     * Today's position on the date wheel, counted in whole days from minDateTime.
     */
    private int curIndex;

    private TimeSelectResultListener mTimeResultListener;

    public TimeSelectPopupwindow(Context context, TimeSelectResultListener timeResultListener){
        mContext = context;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mTimeResultListener = timeResultListener;

        // This must run before the date adapter is built, because it sets the range bounds the
        // adapter receives.
        getCurIndex();
        view = inflater.inflate(R.layout.layout_time_popup, null);
        btnSelectCancel = (Button) view.findViewById(R.id.btn_select_cancel);
        btnSelectCancel.setOnClickListener(onclick);
        btnSelectConfirm = (Button) view.findViewById(R.id.btn_select_confirm);
        btnSelectConfirm.setOnClickListener(onclick);
        wlDate = (WheelView)view.findViewById(R.id.wl_date);
        DateWheelAdapter dateAdapter= new DateWheelAdapter(mContext, minDateTime, maxDateTime, "yyyy 年 MM 月 dd 日");
        wlDate.setViewAdapter(dateAdapter);
        wlDate.setCyclic(false);
        wlTime = (WheelView)view.findViewById(R.id.wl_time);
        NumericWheelAdapter timeAdapteer = new NumericWheelAdapter(context, 0, 23, "%-2s");
        timeAdapteer.setLabel("时");
        wlTime.setViewAdapter(timeAdapteer);
        wlTime.setCyclic(true);
        wlMin = (WheelView)view.findViewById(R.id.wl_min);
        NumericWheelAdapter minAdapteer = new NumericWheelAdapter(context, 0, 59, "%-2s");
        minAdapteer.setLabel("分");
        wlMin.setViewAdapter(minAdapteer);
        wlMin.setCyclic(true);

        wlDate.setVisibleItems(7);
        wlDate.setCurrentItem(curIndex);

        wlTime.setVisibleItems(7);
        wlMin.setVisibleItems(7);


        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // Semi-transparent black (alpha 0x88) shown behind the popup content.
        ColorDrawable dw = new ColorDrawable(0x88000000);
        this.setBackgroundDrawable(dw);
    }

    private void getCurIndex(){
        Calendar ca = Calendar.getInstance();
        ca.setTime(new Date());
        ca.add(Calendar.YEAR, -1);
        Date lastYear = ca.getTime();
        minDateTime = lastYear.getTime();

        ca.setTime(new Date());
        ca.add(Calendar.YEAR, 2);
        Date nextData = ca.getTime();
        maxDateTime = nextData.getTime();

        Date curDate = new Date();
        long curDateTime = curDate.getTime();
        // day numbers since the epoch (86400000 ms per day)
        int tempIndex = (int)(curDateTime/86400000L );
        int minTempIndex = (int)(minDateTime/86400000L);
        // Both timestamps are cut to UTC day numbers before subtracting, so the time of day drops
        // out. For example, if the range starts 365 days before now, the index is 365.
        curIndex = tempIndex - minTempIndex;
    }
    private long getResultTimer(){
        int curItem = wlDate.getCurrentItem() ;
        // This inverts getCurIndex: the range's start day plus the wheel position gives a day
        // number. Multiplying by the long literal gives that day's UTC midnight without int
        // overflow, so position 365 above lands back on today's date.
        int data = (int)(minDateTime/86400000L)+curItem;
        long tempValue = data*86400000L;
        Date date = new Date(tempValue);

        Calendar ca = Calendar.getInstance();
        ca.setTime(date);
        // Hour and minute are then set in the default time zone on top of that instant. Wheel
        // positions map straight to values because both numeric adapters start at 0.
        ca.set(Calendar.HOUR_OF_DAY, wlTime.getCurrentItem());
        ca.set(Calendar.MINUTE, wlMin.getCurrentItem());
        Date result = ca.getTime();
        return result.getTime();
    }
    public interface TimeSelectResultListener{
        public void selectResult(long timer);
    }
    /**
     * Built as a field initializer, so it already exists when the constructor attaches it to both
     * buttons.
     */
    private  View.OnClickListener onclick=new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            switch(v.getId()){
                case R.id.btn_select_cancel:
                    dismiss();
                    break;
                case  R.id.btn_select_confirm:
                    // The listener may be null; the popup closes either way.
                    if (mTimeResultListener!=null)
                        mTimeResultListener.selectResult(getResultTimer());
                    dismiss();
                    break;
            }
        }
    };
}

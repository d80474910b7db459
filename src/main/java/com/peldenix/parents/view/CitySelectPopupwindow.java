/*
 * Shows a full-screen popup with three linked wheels that pick a province, one of its cities and
 * one of that city's towns from a ProvinceBean list, then reports the three chosen indices to a
 * SelectCityListener on confirm. The popup registers itself as scroll listener on all three
 * wheels: when the province wheel stops, the city and town wheels are reset and refilled from the
 * new province; when the city wheel stops, only the town wheel is. The cancel button, labelled
 * from str_all, returns every wheel to the first entry instead.
 */
package com.peldenix.parents.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.peldenix.parents.R;
import com.peldenix.parents.bean.CityBean;
import com.peldenix.parents.bean.ProvinceBean;
import com.peldenix.parents.view.wheelview.OnWheelScrollListener;
import com.peldenix.parents.view.wheelview.WheelView;
import com.peldenix.parents.view.wheelview.adapter.ArrayWheelAdapter;

import java.util.List;

/**
 * 省市区选择弹窗
 */
public class CitySelectPopupwindow extends PopupWindow implements OnWheelScrollListener {

    private Context mContext;
    private WheelView wlDate;
    private WheelView wlTime;
    private WheelView wlMin;
    private View view;
    private Button btnSelectCancel;
    private Button btnSelectConfirm;
    /**
     * Province list backing all three wheels; wheel positions are indices into it, into getCity()
     * of the chosen province and into getTown() of the chosen city.
     */
    private List<ProvinceBean> mCitys;
    private SelectCityListener mSelectCityListener;
    private View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_select_cancel:
                    // Positions are reset first, then the city and town adapters are rebuilt 100
                    // ms later for province 0, on the thread whose looper the new Handler binds
                    // to. The window is not dismissed here.
                    wlDate.setCurrentItem(0);
                    wlTime.setCurrentItem(0);
                    wlMin.setCurrentItem(0);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            wlMin.setViewAdapter(new ArrayWheelAdapter<>(mContext, mCitys.get(0).getCity().get(0).getTown()));
                            wlTime.setViewAdapter(new ArrayWheelAdapter<CityBean>(mContext, mCitys.get(0).getCity()));
                        }
                    }, 100);
                    break;
                case R.id.btn_select_confirm:
                    if (mSelectCityListener != null) {
                        // Indices are read only when a listener exists; the button itself does not
                        // close the window.
                        int province = wlDate.getCurrentItem();
                        int city = wlTime.getCurrentItem();
                        int region = wlMin.getCurrentItem();
                        mSelectCityListener.selectCity(province, city, region);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * citys must hold at least one province whose first city exists, because the initial city and
     * town wheels are filled from citys.get(0) and its getCity().get(0).
     */
    public CitySelectPopupwindow(Context context, List<ProvinceBean> citys, SelectCityListener selectCityListener) {
        this.mContext = context;
        this.mCitys = citys;
        this.mSelectCityListener = selectCityListener;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.layout_time_popup, null);
        btnSelectCancel = (Button) view.findViewById(R.id.btn_select_cancel);
        btnSelectCancel.setText(mContext.getResources().getString(R.string.str_all));
        btnSelectConfirm = (Button) view.findViewById(R.id.btn_select_confirm);
        wlDate = (WheelView) view.findViewById(R.id.wl_date);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) wlDate.getLayoutParams();
        layoutParams.weight = 1;
        wlDate.setLayoutParams(layoutParams);
        wlTime = (WheelView) view.findViewById(R.id.wl_time);
        wlMin = (WheelView) view.findViewById(R.id.wl_min);
        wlDate.setViewAdapter(new ArrayWheelAdapter<ProvinceBean>(mContext, citys));
        wlTime.setViewAdapter(new ArrayWheelAdapter<CityBean>(mContext, citys.get(0).getCity()));
        wlMin.setViewAdapter(new ArrayWheelAdapter<>(mContext, citys.get(0).getCity().get(0).getTown()));
        wlDate.setVisibleItems(7);
        wlTime.setVisibleItems(7);
        wlMin.setVisibleItems(7);

        wlDate.addScrollingListener(this);
        wlTime.addScrollingListener(this);
        wlMin.addScrollingListener(this);

        // 设置弹出窗体的View
        this.setContentView(view);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        // 0x88000000 is black at alpha 0x88, a half-transparent dim behind the content.
        ColorDrawable dw = new ColorDrawable(0x88000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        btnSelectCancel.setOnClickListener(onclick);
        btnSelectConfirm.setOnClickListener(onclick);
        this.mSelectCityListener = selectCityListener;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        if (wheel == wlDate) {
            // Children are set back to index 0 before their adapters change, so the old positions
            // never point past the end of a shorter new list; each province must have at least one
            // city.
            wlTime.setCurrentItem(0);
            wlMin.setCurrentItem(0);
            wlTime.setViewAdapter(new ArrayWheelAdapter<CityBean>(mContext, mCitys.get(wlDate.getCurrentItem()).getCity()));
            wlMin.setViewAdapter(new ArrayWheelAdapter<>(mContext, mCitys.get(wlDate.getCurrentItem()).getCity().get(0).getTown()));
        } else {
            if (wheel == wlTime) {
                // Only the town wheel depends on the city wheel; scrolling the town wheel itself
                // changes nothing here.
                wlMin.setCurrentItem(0);
                wlMin.setViewAdapter(new ArrayWheelAdapter<>(mContext, mCitys.get(wlDate.getCurrentItem()).getCity().get(wlTime.getCurrentItem()).getTown()));
            }
        }
    }

    /**
     * 接口传递数据
     */
    public interface SelectCityListener {
        /**
         * @param province 省份下标
         * @param city     城市下标
         * @param region   区县下标
         */
        public void selectCity(int province, int city, int region);
    }
}

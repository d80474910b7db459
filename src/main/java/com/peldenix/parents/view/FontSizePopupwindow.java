/*
 * Shows a full-screen, dimmed popup holding a RadioGroup of four font sizes and converts the
 * checked button into a size code 0 to 3 for an OnFontSelectChangerListener. Both constructors
 * build the same window; the one without a listener leaves it null until setOnFontSelectorListener
 * is called, and until then checks are silently ignored. initSelectFont marks the current size,
 * and a tap above the ly_font_main area closes the popup.
 */
package com.peldenix.parents.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.peldenix.parents.R;

/**
 * 字体大小选择弹窗
 */
public class FontSizePopupwindow extends PopupWindow {

    private RadioGroup rgFontSelector;
    /**
     * May be null; every callback site checks it before use.
     */
    private OnFontSelectChangerListener mOnFontSelectorListener;
    private View view;

    public FontSizePopupwindow(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.layout_fontsize_popup, null);
        rgFontSelector = (RadioGroup) view.findViewById(R.id.rg_font_selector);
        // 设置弹出窗体的View
        this.setContentView(view);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ColorDrawable dw = new ColorDrawable(0x55000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        initListener();
    }

    public FontSizePopupwindow(Context context, OnFontSelectChangerListener onFontSelectorListener) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.layout_fontsize_popup, null);
        rgFontSelector = (RadioGroup) view.findViewById(R.id.rg_font_selector);
        // 设置弹出窗体的View
        this.setContentView(view);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ColorDrawable dw = new ColorDrawable(0x55000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        this.mOnFontSelectorListener = onFontSelectorListener;
        initListener();
    }

    public void setOnFontSelectorListener(OnFontSelectChangerListener onFontSelectorListener) {
        this.mOnFontSelectorListener = onFontSelectorListener;
    }

    /**
     * fontSize is used as a child index of the RadioGroup, so the children must be RadioButtons
     * ordered small, middle, large, huge to match the codes sent by onCheckedChanged. A value
     * outside 0 to 3 makes getChildAt return null and the next line throws. If a listener is
     * already set and the button was not checked, checking it fires onCheckedChanged and reports
     * the size back.
     */
    public void initSelectFont(int fontSize) {
        RadioButton selectRB = (RadioButton) rgFontSelector.getChildAt(fontSize);
        selectRB.setChecked(true);
    }

    private void initListener() {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dismissal compares the touch y against the top of ly_font_main on ACTION_UP;
                // every touch reaching the root is consumed by returning true.
                int height = view.findViewById(R.id.ly_font_main).getTop();
                int y = (int) event.getY();
                // 点击内容区域上方时关闭
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        rgFontSelector.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button's id to the size code: rb_small 0, rb_middle 1, rb_large
                // 2, rb_huge 3; any other id reports nothing.
                switch (checkedId) {
                    case R.id.rb_small:
                        if (mOnFontSelectorListener != null)
                            mOnFontSelectorListener.selectorFontSize(0);
                        break;
                    case R.id.rb_middle:
                        if (mOnFontSelectorListener != null)
                            mOnFontSelectorListener.selectorFontSize(1);
                        break;
                    case R.id.rb_large:
                        if (mOnFontSelectorListener != null)
                            mOnFontSelectorListener.selectorFontSize(2);
                        break;
                    case R.id.rb_huge:
                        if (mOnFontSelectorListener != null)
                            mOnFontSelectorListener.selectorFontSize(3);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 接口传递数据
     */
    public interface OnFontSelectChangerListener {

        void selectorFontSize(int selectedFontSize);
    }
}

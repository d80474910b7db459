/*
 * Shows a full-screen, dimmed logout confirmation with a logout button and a cancel button. Cancel
 * and a tap below the top of the logout button close it; the logout button does nothing until
 * setLogoutListener gives it an action, and it does not close the popup on its own.
 */
package com.peldenix.parents.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.peldenix.parents.R;

/**
 * 退出登录弹窗
 */
public class LogoutPopupwindow extends PopupWindow {

    private View view;
    private Button btnLogout;
    private Button btnCancelLogout;

    public LogoutPopupwindow(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.logout_popup, null);
        btnLogout = (Button) view.findViewById(R.id.btn_logout);
        btnCancelLogout = (Button) view.findViewById(R.id.btn_cancel_logout);
        // 设置弹出窗体的View
        this.setContentView(view);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x55000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        initListener();
    }

    private void initListener() {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Unlike the other popups, dismissal here is for ACTION_UP below the logout
                // button's top edge, not above the content; touches the buttons take never reach
                // this listener.
                int height = view.findViewById(R.id.btn_logout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y > height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        btnCancelLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Only changes the label; the click action is set separately through setLogoutListener.
     */
    public void setBtnLogoutText(String text){
        btnLogout.setText(text);
    }

    public void setLogoutListener(View.OnClickListener listener){
        // Replaces any earlier listener, since a View holds one OnClickListener.
        btnLogout.setOnClickListener(listener);
    }

}

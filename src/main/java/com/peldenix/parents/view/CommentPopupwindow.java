/*
 * Shows a full-screen, dimmed popup with a comment text box, a send button and a cancel button,
 * and hands the typed text to an ICommentCommitListener. The send button is enabled only while the
 * box holds text; sending clears the box and closes the popup, and cancel or a tap above the
 * content area closes it without sending.
 */
package com.peldenix.parents.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peldenix.parents.R;

/**
 * 评论输入弹窗
 */
public class CommentPopupwindow extends PopupWindow implements View.OnClickListener {

    private View commentV;
    private Button cancelBV;
    private Button sendBV;
    private EditText commentEV;
    private ICommentCommitListener sendListener;
    private TextView txtCommentPopupTitle;

    public CommentPopupwindow(Context context, ICommentCommitListener listener) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        commentV = inflater.inflate(R.layout.layout_comment, null);
        cancelBV = (Button) commentV.findViewById(R.id.btn_cancel);
        sendBV = (Button) commentV.findViewById(R.id.btn_send);
        commentEV = (EditText) commentV.findViewById(R.id.edit_comment);
        txtCommentPopupTitle = (TextView) commentV.findViewById(R.id.txtCommentPopupTitle);
        // 设置弹出窗体的View
        this.setContentView(commentV);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        // SOFT_INPUT_ADJUST_RESIZE makes the window resize when the keyboard appears, keeping the
        // input area above it.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Black at alpha 0x55, a lighter dim than the 0x88 used by the city and leave type popups.
        ColorDrawable dw = new ColorDrawable(0x55000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        sendListener = listener;

        initListener();
    }

    public void setTitle(String strTitle)
    {
        txtCommentPopupTitle.setText(strTitle);
    }

    private void initListener() {
        // The root view's listener sees only touches its children did not take. Dismissal happens
        // on ACTION_UP when the finger lifts above the top of popu_layout; returning true consumes
        // every such touch either way.
        commentV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = commentV.findViewById(R.id.popu_layout).getTop();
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

        commentEV.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any character, including a single space, enables sending; an empty box disables
                // it.
                if (commentEV.getText().toString().length() > 0)
                    sendBV.setEnabled(true);
                else
                    sendBV.setEnabled(false);
            }
        });

        cancelBV.setOnClickListener(this);
        sendBV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_send:
                // With no listener the text is still discarded and the popup closed.
                if (sendListener != null) {
                    String stValue = commentEV.getText().toString();
                    sendListener.SendComment(stValue);
                }
                // Clearing the box fires afterTextChanged, which disables the send button for the
                // next time the popup shows.
                commentEV.setText("");
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 接口传递数据
     */
    public interface ICommentCommitListener {
        public void SendComment(String commentValue);
    }
}

/*
 * Shows a full-screen, dimmed popup listing eight leave types, labelled in order from the
 * leave_type_array string resource, and routes taps on all of them to one caller-supplied click
 * listener.
 */
package com.peldenix.parents.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peldenix.parents.R;

/**
 * 请假类型选择弹窗
 */
public class LeaveTypePopupwindow extends PopupWindow {

    private View leaveTypeView;
    private TextView txtAffair;
    private TextView txtDisease;
    private TextView txtBalance;
    private TextView txtAnnual;
    private TextView txtMarriage;
    private TextView txtMaternity;
    private TextView txtFuneral;
    private TextView txtLastLeave;
    private String[] arrayType;

    public LeaveTypePopupwindow(Context context, View.OnClickListener onclick) {
        // The array must have at least eight entries; indices 0 to 7 go to the eight views in the
        // order set below, and a shorter array throws ArrayIndexOutOfBoundsException.
        arrayType = context.getResources().getStringArray(R.array.leave_type_array);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false with a null root, so the view is returned unattached and becomes
        // the content view below.
        leaveTypeView = inflater.inflate(R.layout.layout_leave_type_popup, null, false);
        txtAffair = (TextView) leaveTypeView.findViewById(R.id.txt_affair_leave);
        txtAffair.setText(arrayType[0]);
        // The same listener serves all eight views, so it must tell them apart by view id; nothing
        // in this class closes the window after a tap.
        txtAffair.setOnClickListener(onclick);
        txtDisease = (TextView) leaveTypeView.findViewById(R.id.txt_disease_leave);
        txtDisease.setText(arrayType[1]);
        txtDisease.setOnClickListener(onclick);
        txtBalance = (TextView) leaveTypeView.findViewById(R.id.txt_balance_leave);
        txtBalance.setText(arrayType[2]);
        txtBalance.setOnClickListener(onclick);
        txtAnnual = (TextView) leaveTypeView.findViewById(R.id.txt_annual_leave);
        txtAnnual.setText(arrayType[3]);
        txtAnnual.setOnClickListener(onclick);
        txtMarriage = (TextView) leaveTypeView.findViewById(R.id.txt_marriage_leave);
        txtMarriage.setText(arrayType[4]);
        txtMarriage.setOnClickListener(onclick);
        txtMaternity = (TextView) leaveTypeView.findViewById(R.id.txt_maternity_leave);
        txtMaternity.setText(arrayType[5]);
        txtMaternity.setOnClickListener(onclick);
        txtFuneral = (TextView) leaveTypeView.findViewById(R.id.txt_funeral_leave);
        txtFuneral.setText(arrayType[6]);
        txtFuneral.setOnClickListener(onclick);
        txtLastLeave = (TextView) leaveTypeView.findViewById(R.id.txt_last_leave);
        txtLastLeave.setText(arrayType[7]);
        txtLastLeave.setOnClickListener(onclick);
        // 设置弹出窗体的View
        this.setContentView(leaveTypeView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        // Black at alpha 0x88 dims the screen behind the list while the popup is shown.
        ColorDrawable dw = new ColorDrawable(0x88000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }
}

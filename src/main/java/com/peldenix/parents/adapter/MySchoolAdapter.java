/*
 * Shows the user's schools with logo, name, a default-school badge and an optional checkbox.
 * Checkbox taps become a single selection reported through OnCheckBoxSelected. Row data comes from
 * getItem of STUBaseAdapter, while selection flags are read and written on the list passed to the
 * constructor. The fields defalutSchool and checkedSchoolBean hold the badge view and bean of the
 * last selected school, so checking another row can clear them. setShowCheckBox toggles the
 * checkboxes for all rows.
 */
package com.peldenix.parents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseAdapter;
import com.peldenix.parents.bean.MySchoolBean;
import com.peldenix.parents.utils.ImageLoaderUtil;
import com.peldenix.parents.utils.StringUtils;

import java.util.ArrayList;

public class MySchoolAdapter extends STUBaseAdapter<MySchoolBean> {
    private Context mContext;
    /**
     * Badge view of the row last known as default, set when a default row is bound or a checkbox
     * is checked. It is a recycled view, so it may show another school by the time it is hidden.
     */
    private TextView defalutSchool;
    private ArrayList<MySchoolBean> list;
    private OnCheckBoxSelected onCheckBoxSelected;
    /**
     * Bean of the school last checked; its flag is cleared when another school is checked, so taps
     * leave at most one bean they selected.
     */
    private MySchoolBean checkedSchoolBean;
    private boolean showCheckBox = false;

    /**
     * Redraws only when the value actually changes, so repeated calls with the same flag do no
     * work.
     */
    public void setShowCheckBox(boolean showCheckBox) {
        if (this.showCheckBox != showCheckBox) {
            this.showCheckBox = showCheckBox;
            notifyDataSetChanged();
        }
    }

    public MySchoolAdapter(Context mContext,
                           ArrayList<MySchoolBean> list, OnCheckBoxSelected onCheckBoxSelected) {
        super();
        this.onCheckBoxSelected = onCheckBoxSelected;
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.activity_myschool_list, null);
            holder.cb_mySchool = (CheckBox) convertView
                    .findViewById(R.id.cb_mySchool);
            holder.tv_myschoolname = (TextView) convertView
                    .findViewById(R.id.tv_myschoolname);
            holder.iv_schoollogo = (ImageView) convertView
                    .findViewById(R.id.iv_schoollogo);
            holder.tv_default_school = (TextView) convertView
                    .findViewById(R.id.tv_default_school);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Schools without a logo URL get the default icon, which also replaces a logo left in a
        // recycled row.
        if (!StringUtils.isEmpty(getItem(position).getLogoUrl())) {
            ImageLoaderUtil.loadImage(getItem(position).getLogoUrl(),
                    holder.iv_schoollogo);
        } else {
            holder.iv_schoollogo.setImageResource(R.drawable.user_default_icon);
        }
        final TextView currentTextView = holder.tv_default_school;
        if (getItem(position).getDefaultSchool() > 0) {
            defalutSchool = currentTextView;
            holder.tv_default_school.setVisibility(View.VISIBLE);
        } else {
            holder.tv_default_school.setVisibility(View.GONE);
        }
        holder.tv_myschoolname.setText(getItem(position).getShcoolName());
        // The old listener is detached and the stored selection restored before this row's
        // listener is set, so restoring the checked state of a recycled view fires no listener.
        holder.cb_mySchool.setOnCheckedChangeListener(null);
        holder.cb_mySchool.setChecked(list.get(position).isSelected());
        holder.cb_mySchool
                .setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // Checking a row hides the previous badge, reports the position and
                        // schoolId, and moves the selected flag from the old bean to this one.
                        // Unchecking only clears this row's flag. Either way the list is redrawn
                        // so every checkbox reflects the flags.
                        if (isChecked) {
                            if (defalutSchool != null) {
                                defalutSchool.setVisibility(View.GONE);
                            }
                            defalutSchool = currentTextView;
                            onCheckBoxSelected.selected(position, list.get(position).getSchoolId());
                            if (checkedSchoolBean != null) {
                                checkedSchoolBean.setSelected(false);
                            }
                            checkedSchoolBean = list.get(position);
                        }
                        list.get(position).setSelected(isChecked);
                        notifyDataSetChanged();
                    }
                });
        if (showCheckBox) {
            holder.cb_mySchool.setVisibility(View.VISIBLE);
        } else {
            holder.cb_mySchool.setVisibility(View.GONE);
        }
        return convertView;
    }

    public interface OnCheckBoxSelected {
        void selected(int position, int schoolId);
    }

    class ViewHolder {
        ImageView iv_schoollogo;
        TextView tv_myschoolname;
        TextView tv_default_school;
        CheckBox cb_mySchool;
    }
}

package com.peldenix.parents.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.peldenix.parents.R;

import java.util.ArrayList;

/**
 * 选择学校的下拉列表：点一所学校就把校名交给调用者，由调用者关闭
 */
public class SchoolListPopupwindow extends PopupWindow {

	/** 点选学校的回调 */
	public interface SchoolItemClick {
		void onItemClick(String name);
	}

	private Context mContext;
	private ListView lsvSchool;

	public SchoolListPopupwindow(Context context, final SchoolItemClick listener) {
		mContext = context;
		View view = LayoutInflater.from(context).inflate(R.layout.layout_school_popup, null);
		lsvSchool = (ListView) view.findViewById(R.id.lsv_school);
		lsvSchool.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				listener.onItemClick((String) parent.getItemAtPosition(position));
			}
		});
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// 有背景时点列表外面就会关闭
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0xffffffff));
	}

	/** 设置要列出的校名 */
	public void setData(ArrayList<String> schoolNames) {
		lsvSchool.setAdapter(new ArrayAdapter<String>(mContext, R.layout.layout_school_item, R.id.txt_school_name, schoolNames));
	}
}

/*
 * Lists a parent's student identity entries, showing school, display name, the getLnviteCode text
 * and a relation label taken from the entry's relation code. In selection mode, row checkboxes
 * collect adapter positions in checkList. Both the checkboxes and the delete text report through a
 * UnionNewsAdapter.IListItemStatuChanger. Tapping a row's relation area opens a bottom popup
 * listing the string_array_clean entries, and picking one posts the new relation code to the
 * server through the app's Volley queue. On success the entry is updated and the list refreshed,
 * while a failure reaches onErrorResponse, which only shows a toast.
 */
package com.peldenix.parents.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldenix.parents.MyApplication;
import com.peldenix.parents.R;
import com.peldenix.parents.account.AccountUtils;
import com.peldenix.parents.bean.ParentIdentifyBean;
import com.peldenix.parents.bean.StringResultBean;
import com.peldenix.parents.http.FastJsonRequest;
import com.peldenix.parents.utils.ServiceUrlUtil;
import com.peldenix.parents.utils.ToastUtil;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserAuthenticationAdapter extends BaseAdapter implements Response.ErrorListener {
	private ListView poplList;
	private ArrayAdapter adapter;
	private Context mContext;
	/**
	 * Receives checkbox counts and delete taps; when null, both notifications are skipped.
	 */
	private UnionNewsAdapter.IListItemStatuChanger myAnthItemStatuChanger;
	private List<ParentIdentifyBean> mIdentityList;
	/**
	 * Adapter positions of checked rows, which here equal indexes in mIdentityList; the checkbox
	 * listener keeps them unique.
	 */
	private List<Integer> checkList;
	private boolean showCheckBox = false;
	/**
	 * Created anew by each showPopupWindow call; showAsDropDown needs it to exist already.
	 */
	private PopupWindow mPopupWindow;
	private ViewHolder holder = null;
	protected RequestQueue queue;
	/**
	 * Position whose relation area was tapped last; the request listener field reads it together
	 * with indexTemp.
	 */
	private int currentPositionTemp;
	private MyApplication myApplication;
	/**
	 * Relation code last picked in the popup, that is, the picked row position plus one.
	 */
	private int indexTemp;
	/**
	 * Popup choices, loaded once in the constructor; choice i is sent as relation code i + 1.
	 */
	private String[] clean;

	public UserAuthenticationAdapter(Context context,
			List<ParentIdentifyBean> mIdentityList,
			UnionNewsAdapter.IListItemStatuChanger myAnthItemStatuChanger) {
		super();
		this.mContext = context;
		this.mIdentityList = mIdentityList;
		this.myAnthItemStatuChanger = myAnthItemStatuChanger;
		this.checkList = new ArrayList<Integer>();
		clean = context.getResources().getStringArray(R.array.string_array_clean);
	}

	public void setShowCheckBox(boolean show) {
		if (showCheckBox != show) {
			this.showCheckBox = show;
			notifyDataSetChanged();
		}
	}

	public void setAuthItemStatuChanger(
			UnionNewsAdapter.IListItemStatuChanger myAnthItemStatuChanger) {
		this.myAnthItemStatuChanger = myAnthItemStatuChanger;
	}

	public List<Integer> getCheckList() {
		return checkList;
	}

	@Override
	public int getCount() {
		return mIdentityList.size();
	}

	@Override
	public Object getItem(int position) {
		return mIdentityList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@SuppressLint("UseValueOf")
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		// Only a null convertView inflates; any recycled view is expected to carry this adapter's
		// ViewHolder tag.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.activity_student_anthentica_list, null);
			holder.tv_stu_school = (TextView) convertView
					.findViewById(R.id.tv_stu_school);
			holder.tv_stu_display = (TextView) convertView
					.findViewById(R.id.tv_stu_display);
			holder.tv_identify_code = (TextView) convertView
					.findViewById(R.id.tv_identify_code);
			holder.cb_stu = (CheckBox) convertView.findViewById(R.id.cb_stu);
			holder.tv_par_identify = (TextView) convertView
					.findViewById(R.id.tv_par_identify);
			holder.txt_stu_delete_school = (TextView) convertView
					.findViewById(R.id.txt_stu_delete_school);
			holder.rl_par_identify = (RelativeLayout) convertView
					.findViewById(R.id.rl_par_identify);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 获取当前按钮的数据源
		final ParentIdentifyBean bean = (ParentIdentifyBean) getItem(position);
		// 设置监听器
		holder.rl_par_identify.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Stored for the request listener field; the inline listener in showPopupWindow
				// uses the captured bean instead.
				currentPositionTemp = position;
				showPopupWindow(parent,bean,position);
			}
		});
		
		// The listener is attached before setChecked below, so restoring a recycled row's state
		// fires it for this position. Re-adding a present position or removing an absent one
		// changes nothing, so checkList stays accurate.
		holder.cb_stu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					if(!checkList.contains(position)) {
						checkList.add(position);
					}
				} else {
					checkList.remove(new Integer(position));
				}
				if(myAnthItemStatuChanger != null) {
					myAnthItemStatuChanger.itemCheckedChanger(checkList.size());
				}
			}
		});
		
		if(showCheckBox) {
			holder.cb_stu.setVisibility(View.VISIBLE);
			holder.cb_stu.setChecked(checkList.contains(position));
		} else {
			holder.cb_stu.setVisibility(View.GONE);
		}
		
		holder.txt_stu_delete_school.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(myAnthItemStatuChanger != null) {
					// Passes the adapter position, which here is also the index in mIdentityList.
					myAnthItemStatuChanger.deleteItem(position);
				}
			}
		});
		
		holder.tv_stu_school.setText(mIdentityList.get(position)
				.getSchoolName());
		holder.tv_stu_display.setText(mIdentityList.get(position)
				.getDisplayName());
		holder.tv_identify_code.setText(mIdentityList.get(position)
				.getLnviteCode());
		int parnentIdentityid = mIdentityList.get(position)
				.getParnentIdentityid();
		// Codes 1 to 6 get a specific relation label, and any other value, including 0, falls back
		// to the generic 家长 label; these are the codes the popup sends as relationtype.
		switch (parnentIdentityid) {
			case 1:
				holder.tv_par_identify.setText("爸爸");
				break;
			case 2:
				holder.tv_par_identify.setText("妈妈");
				break;
			case 3:
				holder.tv_par_identify.setText("爷爷");
				break;
			case 4:
				holder.tv_par_identify.setText("奶奶");
				break;
			case 5:
				holder.tv_par_identify.setText("外公");
				break;
			case 6:
				holder.tv_par_identify.setText("外婆");
				break;
			default:
				holder.tv_par_identify.setText("家长");
				break;	
		}
		
		return convertView;
	}
	
	/**
	 * Builds a fresh popup on every call, so no list, adapter or click listener carries over from
	 * an earlier tap. The choice made is applied to the captured bean.
	 */
	private void showPopupWindow(final View parent,final ParentIdentifyBean bean,int mPosition) {
		// 创建弹窗的view

		final View popView = View.inflate(mContext, R.layout.anthentication_list, null);
		// 创建一个PopuWindow 参数1是PopuWindow中要显示的View
		// 参数2，3制定PopuWindow的宽高
		mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置PopuWindow以外的部分可以点
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				popView.setAlpha(1.0f);
			}
		});
		poplList = (ListView) popView.findViewById(R.id.lv_authentica_list);
		adapter = new ArrayAdapter(mContext, R.layout.item_pop,
				R.id.item_pop, clean);
		// 为listview添加数据源
		poplList.setAdapter(adapter);
		poplList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 点击关系后进行网络请求
				if (mPopupWindow.isShowing()) {
					// 隐藏窗口
					mPopupWindow.dismiss();
				}
				// Popup rows are zero-based while relation codes start at 1: picking the third
				// entry (position 2) sends relationtype 3, which getView shows as 爷爷.
				final int index = position + 1;
				indexTemp = index;
				Map<String, String> params = new HashMap<String, String>();
				// The request names the logged-in parent from AccountUtils, the entry's school and
				// child, and the new relation code.
				params.put("parentappuserid",AccountUtils.getId(mContext));
				params.put("schoolid", String.valueOf(bean.getSchoolId()));
				params.put("studentid", String.valueOf(bean.getChildId()));
				params.put("relationtype", String.valueOf(index));
				String url = ServiceUrlUtil.updateParentName();

				// Success updates this entry with this relation; failure goes to onErrorResponse
				// on this adapter.
				Response.Listener<StringResultBean> request = new Response.Listener<StringResultBean>() {
					@Override
					public void onResponse(StringResultBean response) {
						bean.setParnentIdentityid(index);
						notifyDataSetChanged();
						Toast.makeText(mContext, response.getMsg(), Toast.LENGTH_LONG).show();
					}
				};
				// 1 为 POST 请求
				FastJsonRequest<StringResultBean> upFastJsonRequest = new FastJsonRequest<StringResultBean>(
						Request.Method.POST, url, StringResultBean.class,
						params, request, UserAuthenticationAdapter.this);
				// The shared queue from MyApplication runs the POST; FastJsonRequest parses the
				// reply into StringResultBean, and this adapter is passed as the error listener.
				queue = MyApplication.getInstance().getRequestQueue();
				queue.add(upFastJsonRequest);
			}
		});
		// A just-created window is not yet showing, so it is shown at the bottom of parent; it is
		// made focusable so it takes input and closes on an outside touch.
		if (!mPopupWindow.isShowing()) {
			// 显示PopupWindow
			mPopupWindow.setFocusable(true);
			mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			mPopupWindow.setOutsideTouchable(true);
		}else {
			mPopupWindow.dismiss();
		}
		
	}

	public void showAsDropDown(View parent) {
		// Shows the popup at the top of parent; mPopupWindow must already exist from
		// showPopupWindow, and update applies the focus and touch settings changed after showing.
		mPopupWindow.showAtLocation(parent, Gravity.TOP, 0, 0);
		// 使其聚集
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		// 刷新状态
		mPopupWindow.update();

	}

	class ViewHolder {

		TextView tv_stu_school, tv_stu_display, tv_identify_code,
				tv_par_identify,txt_stu_delete_school;
		CheckBox cb_stu;
		RelativeLayout rl_par_identify;
	}
	
	/**
	 * Success listener that applies indexTemp to the entry at currentPositionTemp, so it updates
	 * the right entry only while both fields still describe the same pick.
	 */
	public Response.Listener<StringResultBean> request = new Response.Listener<StringResultBean>() {

		@Override
		public void onResponse(StringResultBean response) {
			mIdentityList.get(currentPositionTemp).setParnentIdentityid(indexTemp);
			notifyDataSetChanged();
			Toast.makeText(mContext, response.getMsg(), Toast.LENGTH_LONG).show();
		}
	};

	@Override
	public void onErrorResponse(VolleyError error) {
		// Any Volley failure, network or parse, only shows a short toast; the entry keeps its old
		// relation because the bean is changed only on success.
		ToastUtil.TextToast(mContext, "失败", Toast.LENGTH_SHORT);
	}

}

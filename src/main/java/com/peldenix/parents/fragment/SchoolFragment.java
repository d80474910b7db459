/*
 * Shows one school's news categories as tabs over a ViewPager, plus a header with the school's
 * logo, name and follow state, and a popup menu for posting messages or videos. getData picks the
 * school id, from the application's selected school or else the saved search school. It then sends
 * two POST requests: the category list goes to onResponse and the school info goes to strListener.
 * Either failure sets loadFailed, so the next getData reloads even if the id is unchanged.
 * onHiddenChanged calls getData each time the fragment is shown again. The follow button sends add
 * or delete requests whose listeners update isAttention and the icon.
 */
package com.peldenix.parents.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.github.kevinsawicki.wishlist.ViewFinder;
import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseFragment;
import com.peldenix.parents.account.AccountUtils;
import com.peldenix.parents.activity.LoginActivity;
import com.peldenix.parents.activity.MovementActivity;
import com.peldenix.parents.activity.SchoolIntroduceActivity;
import com.peldenix.parents.activity.SearchSchoolActivity;
import com.peldenix.parents.activity.SendMessageActivity;
import com.peldenix.parents.activity.SendVideoActivity;
import com.peldenix.parents.adapter.InfomationPagerAdapter;
import com.peldenix.parents.bean.MySchoolBean;
import com.peldenix.parents.bean.NewsCategoryBaseBean;
import com.peldenix.parents.bean.StringResultBean;
import com.peldenix.parents.http.FastJsonRequest;
import com.peldenix.parents.utils.ImageLoaderUtil;
import com.peldenix.parents.utils.LogUtil;
import com.peldenix.parents.utils.ServiceUrlUtil;
import com.peldenix.parents.utils.StringUtils;
import com.peldenix.parents.utils.ToastUtil;
import com.peldenix.parents.view.CircleImageView;
import com.astuetz.PagerSlidingTabStrip;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SchoolFragment extends STUBaseFragment implements View.OnClickListener, Response.Listener<NewsCategoryBaseBean>, Response.ErrorListener {

	private View mView;
	private PagerSlidingTabStrip tabsCategory;
	private ViewPager vpCategory;
	private ImageView moreIB, searchIB, attentionIB;
	private TextView unionNameTV;
	private CircleImageView unionIconIB;
	private PopupWindow morePopupWindow;
	private TextView menuSchool,SchoolSendMeassage,SchoolSendVideo;
	/**
	 * Mirrors the server's follow state for the current school. strListener and both attention
	 * listeners set it, and onClick reads it to choose between a delete request and an add
	 * request.
	 */
	private boolean isAttention = false;
	/**
	 * Re-read from AccountUtils on every click. An empty value sends the posting entries to the
	 * login screen instead.
	 */
	String logid ;

	/**
	 * Id of the school last requested; it stays -1 until getData first runs. getData compares it
	 * against the chosen id to skip repeat loads, and it is passed to the pager adapter and the
	 * launched activities.
	 */
	private int schoolId = -1;
	/**
	 * Set only by loadErrorListener and cleared just before each load. While true, getData reloads
	 * even when the school id has not changed.
	 */
	private boolean loadFailed = false;

	/**
	 * Shared by both load requests in getData and refreshSchoolData, so a failure of either one
	 * marks the load as failed.
	 */
	private Response.ErrorListener loadErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			loadFailed = true;
		}
	};

	private InfomationPagerAdapter mPagerAdapter;
	/**
	 * Only a "200" code is handled; any other code leaves the header as it was. The data string is
	 * parsed as MySchoolBean, and only the exact string "true" in Isattion counts as followed,
	 * while null or any other value counts as not followed.
	 */
	private Response.Listener<StringResultBean> strListener = new Response.Listener<StringResultBean>() {
		@Override
		public void onResponse(StringResultBean response) {
			if (response.getCode().equals("200")) {
				MySchoolBean bean = JSON.parseObject(response.getData(), MySchoolBean.class);
				if (bean != null) {
					if (bean.getIsattion() != null && bean.getIsattion().equals("true")) {
						isAttention = true;
						attentionIB.setImageResource(R.drawable.icon_attention_p);
					} else {
						isAttention = false;
						attentionIB.setImageResource(R.drawable.icon_attention_d);
					}

					// An empty logo URL falls back to the bundled default logo instead of loading
					// an image.
					if (!StringUtils.isEmpty(bean.getLogoUrl())) {
						ImageLoaderUtil.loadImage(bean.getLogoUrl(), unionIconIB);
					} else {
						unionIconIB.setImageResource(R.drawable.icon_union_logo);
					}

					unionNameTV.setText(bean.getShcoolName());

				}
			}
		}
	};

	@Override
	public void onStart() {
		super.onStart();
	

	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		

	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

	}

	/**
	 * The popup's layout is inflated on its own, not inside the fragment's view, so its entries
	 * need a separate ViewFinder. The two posting entries are made visible and the
	 * school-introduction entry is hidden. setListener uses these views, so this method has to run
	 * before it.
	 */
	@Override
	protected void initView() {
		tabsCategory = (PagerSlidingTabStrip) finder.find(R.id.tabs_category);
		vpCategory = (ViewPager) finder.find(R.id.vp_category);
		unionIconIB = (CircleImageView) finder.find(R.id.unionIconIB);
		unionNameTV = (TextView) finder.find(R.id.unionNmaeTV);
		attentionIB = (ImageView) finder.find(R.id.attentionIB);
		searchIB = (ImageView) finder.find(R.id.searchIB);
		moreIB = (ImageView) finder.find(R.id.moreIB);
		
		
		View contentView = View.inflate(mContext, R.layout.fragment_union_popup, null);
		ViewFinder viewfinder = new ViewFinder(contentView);
		SchoolSendMeassage = (TextView) viewfinder.find(R.id.menuSchoolSendMeassage);
		SchoolSendMeassage.setVisibility(View.VISIBLE);
		SchoolSendMeassage.setText(getResources().getString(R.string.menu_sendMeassage));
		SchoolSendVideo = (TextView) viewfinder.find(R.id.menuSchoolSendVideo);
		SchoolSendVideo.setVisibility(View.VISIBLE);
		SchoolSendVideo.setText(getResources().getString(R.string.menu_sendVideo));
		menuSchool = (TextView) viewfinder.find(R.id.menuSchoolTV);
		menuSchool.setText(getResources().getString(R.string.menu_school));
		menuSchool.setVisibility(View.GONE);
		
		
		
		morePopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		// On older platform versions a PopupWindow dismisses on outside touches only when it has a
		// background drawable, so a 1x1 bitmap is set here for the setOutsideTouchable call in
		// showAsDropDown.
		morePopupWindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Each time the fragment becomes visible, getData runs; it returns early unless the school
		// changed or the last load failed.
		if (!hidden) {
			changeSchool();
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	protected void getData() {
		// A selected school id above -1 wins over the saved search school. If the chosen id equals
		// the cached schoolId and its last load did not fail, nothing is requested.
		Map<String, String> params = new HashMap<String, String>();

		// For example, if the selected id is 5 and the cached schoolId is 5 with no failure,
		// nothing is sent. If the cached id is 3, schoolId becomes 5 and both requests go out.
		if (myApplication.getSchoolId() > -1) { // 选择学校
			if (schoolId == myApplication.getSchoolId() && !loadFailed) {
				return;
			} else {
				schoolId = myApplication.getSchoolId();
			}
		} else {

			// When no school is selected (an id of -1 or below), the saved search school stands in
			// and the same skip rule applies.
			if (schoolId == AccountUtils.getSearchSchool(myApplication) && !loadFailed) {
				return;
			} else {
				schoolId = AccountUtils.getSearchSchool(myApplication);
			}
		}

		// Cleared before sending, so only a failure of these new requests can set it again.
		loadFailed = false;
		params.put("schoolId", String.valueOf(schoolId));

		FastJsonRequest<NewsCategoryBaseBean> request = new FastJsonRequest<NewsCategoryBaseBean>(Request.Method.POST,
				ServiceUrlUtil.getSchoolCategory(), NewsCategoryBaseBean.class, params, this, loadErrorListener);

		myApplication.getRequestQueue().add(request);

		Map<String, String> strParams = new HashMap<String, String>();
		// appuserid is left out when no user is logged in, while schoolid is always sent.
		if (myApplication.getUserInfo() != null) {
			strParams.put("appuserid", myApplication.getUserInfo().getId());
		}
		strParams.put("schoolid", String.valueOf(schoolId));

		FastJsonRequest<StringResultBean> strGsonRequest = new FastJsonRequest<StringResultBean>(Request.Method.POST,
				ServiceUrlUtil.getGetSchoolInfoBySchoolId(), StringResultBean.class, strParams, strListener, loadErrorListener);
		myApplication.getRequestQueue().add(strGsonRequest);
	}

	public void changeSchool() {
		getData();
	}

	/**
	 * Unlike getData, this never compares ids and always re-sends both requests for the current
	 * schoolId. That id is still -1 if getData has never run.
	 */
	public void refreshSchoolData() {
		loadFailed = false;
		Map<String, String> params = new HashMap<String, String>();
		params.put("schoolId", String.valueOf(schoolId));

		FastJsonRequest<NewsCategoryBaseBean> request = new FastJsonRequest<NewsCategoryBaseBean>(Request.Method.POST,
				ServiceUrlUtil.getSchoolCategory(), NewsCategoryBaseBean.class, params, this, loadErrorListener);

		myApplication.getRequestQueue().add(request);

		Map<String, String> strParams = new HashMap<String, String>();
		if (myApplication.getUserInfo() != null) {
			strParams.put("appuserid", myApplication.getUserInfo().getId());
		}
		strParams.put("schoolid", String.valueOf(schoolId));
		FastJsonRequest<StringResultBean> strGsonRequest = new FastJsonRequest<StringResultBean>(Request.Method.POST,
				ServiceUrlUtil.getGetSchoolInfoBySchoolId(), StringResultBean.class, strParams, strListener, loadErrorListener);
		myApplication.getRequestQueue().add(strGsonRequest);
	}
	
	@Override
	protected void setListener() {
		moreIB.setOnClickListener(this);
		attentionIB.setOnClickListener(this);
		searchIB.setOnClickListener(this);
		menuSchool.setOnClickListener(this);
		SchoolSendMeassage.setOnClickListener(this);
		SchoolSendVideo.setOnClickListener(this);
		finder.find(R.id.btnMovement).setOnClickListener(this);
	}

	@Override
	protected View setView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_school, container, false);
		} else {
			// 缓存的mView需要判断是否已经被加过parent，
			// 如果有parent需要从parent删除，要不然会发生这个mView已经有parent的错误
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
		}
		return mView;
	}

	public void showAsDropDown(View parent) {
		// The popup is anchored 10 px right and below moreIB. Focus and outside-touch dismissal
		// are set after showing, and update() applies them to the window already on screen.
		morePopupWindow.showAsDropDown(parent, 10, 10);
		// 使其聚集
		morePopupWindow.setFocusable(true);
		// 设置允许在外点击消失
		morePopupWindow.setOutsideTouchable(true);
		// 刷新状态
		morePopupWindow.update();
	}

	// 隐藏菜单
	public void dismiss() {
		morePopupWindow.dismiss();
	}

	@Override
	public void onClick(View v) {
		Intent i;
		// For the two posting entries, a logged-in user's screen is started through the host
		// activity with request code 96, so the result goes to the activity rather than to this
		// fragment.
		logid = AccountUtils.getId(getActivity());
		switch (v.getId()) {	
		case R.id.menuSchoolSendMeassage: // 发表校信
			dismiss();
			if(logid.isEmpty()){			
				Intent loginin = new Intent(mContext, LoginActivity.class);
				loginin.putExtra("schoolId", schoolId);
				startActivity(loginin);
			}else{	
				Intent intent = new Intent(mContext, SendMessageActivity.class);
				intent.putExtra("schoolId", schoolId);
				intent.putExtra("schoolName", unionNameTV.getText().toString());
				getActivity().startActivityForResult(intent, 96);
			}
			break;
		case R.id.menuSchoolSendVideo: // 发表视频
			dismiss();
			if(logid.isEmpty()){				
				Intent loginin = new Intent(mContext, LoginActivity.class);
				loginin.putExtra("schoolId", schoolId);
				startActivity(loginin);
			}else{		
				Intent intent = new Intent(mContext, SendVideoActivity.class);
				intent.putExtra("schoolId", schoolId);
				intent.putExtra("schoolName", unionNameTV.getText().toString());
				getActivity().startActivityForResult(intent, 96);
			}
			break;
		case R.id.attentionIB:
			// Following needs a user, so without one the login screen opens with request code 19.
			// Otherwise isAttention decides whether the tap unfollows or follows.
			if (myApplication.getUserInfo() == null) {
				getActivity().startActivityForResult(new Intent(getActivity(), LoginActivity.class), 19);
			} else {
				if (isAttention) {
					delSchoolAttention();
				} else {
					addSchoolAttention();
				}
			}
			break;
		case R.id.searchIB:
			Intent mintent = new Intent();
			mintent.setClass(getActivity(), SearchSchoolActivity.class);
			// Started through the host activity with request code 17, so the chosen school comes
			// back to the activity.
			getActivity().startActivityForResult(mintent, 17);

			break;
		case R.id.moreIB:
			// Tapping while the popup is already showing does nothing here; the popup's
			// outside-touch dismissal closes it instead.
			if (!morePopupWindow.isShowing()) {
				showAsDropDown(moreIB);
			}
			break;

		case R.id.btnMovement: // 作品
			startActivity(new Intent(mContext, MovementActivity.class));
			break;
		case R.id.menuSchoolTV:
			dismiss();
			i = new Intent(mContext, SchoolIntroduceActivity.class);
			i.putExtra("schoolId", schoolId);
			startActivity(i);
		default:
			break;
		}
	}

	/**
	 * Reads the raw JSON. A "200" code takes data.countNo for the success toast. Any other code
	 * shows a long failure toast and returns, leaving isAttention and the icon unchanged.
	 */
	private Response.Listener<String> addSchoolListener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			String countNo = "";
			try {
				JSONObject result = new JSONObject(response);
				if ("200".equals(result.getString("code"))) {
					countNo = result.getJSONObject("data").getString("countNo");
				}else{
					ToastUtil.TextToast(mContext, "关注失败！", Toast.LENGTH_LONG);
					return;
				}				
			} catch (JSONException e) {
				LogUtil.e("SchoolFragment", e.getMessage());
			}
			isAttention = true;
			ToastUtil.TextToast(mContext, "   关注成功！还有" + countNo + "人也关注了哟~", Toast.LENGTH_SHORT);
			attentionIB.setImageResource(R.drawable.icon_attention_p);
		}
	};

	/**
	 * Mirrors addSchoolListener: a "200" code switches to not-followed and shows the remaining
	 * follower count, and any other code shows a failure toast and keeps the state.
	 */
	private Response.Listener<String> delSchoolListener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			String countNo = "";
			try {
				JSONObject result = new JSONObject(response);
				if ("200".equals(result.getString("code"))) {
					countNo = result.getJSONObject("data").getString("countNo");
				}else{
					ToastUtil.TextToast(mContext, "取消关注失败！", Toast.LENGTH_LONG);
					return;
				}
				
			} catch (JSONException e) {
				LogUtil.e("SchoolFragment", e.getMessage());
			}
			isAttention = false;
			ToastUtil.TextToast(mContext, "   关注已取消！还有" + countNo + "人依然关注哟~", Toast.LENGTH_SHORT);
			attentionIB.setImageResource(R.drawable.icon_attention_d);
		}
	};

	/**
	 * Callers reach this only after checking getUserInfo for null. Network errors go to this
	 * fragment's onErrorResponse.
	 */
	private void addSchoolAttention() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("appuserId", myApplication.getUserInfo().getId());
		params.put("schoolId", String.valueOf(schoolId));
		FastJsonRequest<String> request = new FastJsonRequest<String>(Request.Method.POST, ServiceUrlUtil.getAddSchoolAttention(), String.class, params, addSchoolListener,
				this);
		myApplication.getRequestQueue().add(request);
	}

	/**
	 * Same request shape as addSchoolAttention, sent to the delete endpoint with
	 * delSchoolListener.
	 */
	private void delSchoolAttention() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("appuserId", myApplication.getUserInfo().getId());
		params.put("schoolId", String.valueOf(schoolId));
		FastJsonRequest<String> request = new FastJsonRequest<String>(Request.Method.POST, ServiceUrlUtil.getDelAttention(), String.class, params, delSchoolListener, this);
		myApplication.getRequestQueue().add(request);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Only the attention requests report errors here; the load requests use loadErrorListener. A
	 * failed follow or unfollow therefore leaves isAttention and the icon as they were.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {

	}

	@Override
	public void onResponse(NewsCategoryBaseBean response) {
		// A "200" code with a non-empty category list builds tabs on a white strip. Any other
		// outcome installs an adapter over an empty list, so a previous school's tabs are cleared,
		// and the strip background becomes transparent (0).
		if (response.getCode().equals("200") && response.getData() != null && response.getData().size() > 0) {
			mPagerAdapter = new InfomationPagerAdapter(getChildFragmentManager(), response, schoolId);
			vpCategory.setAdapter(mPagerAdapter);
			//设置ViewPager
			tabsCategory.setViewPager(vpCategory);
			tabsCategory.setBackgroundColor(Color.WHITE);
		} else {
			// 设置空数据显示
			NewsCategoryBaseBean nullBean = new NewsCategoryBaseBean();
			nullBean.setData(new ArrayList<>());
			mPagerAdapter = new InfomationPagerAdapter(getChildFragmentManager(), nullBean, schoolId);
			vpCategory.setAdapter(mPagerAdapter);
			// 设置ViewPager
			tabsCategory.setViewPager(vpCategory);
			tabsCategory.setBackgroundColor(0);
		}
	}

}

/*
 * Shows a full-screen, dimmed popup offering three flowers, fetches their pictures and
 * availability from the server, and reports the id of the flower the user picks. The constructor
 * builds the views in init, starts the POST in initData and wires taps in initListener. The
 * response handler replaces listSendFlowerBeans, whose entries 0, 1 and 2 feed rows one, two and
 * three. Row taps act as a single-choice toggle over the three checkboxes, and the give button
 * dismisses the popup and hands the checked flower's id to the caller's
 * OnChooseFlowerClickListener.
 */
package com.peldenix.parents.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peldenix.parents.MyApplication;
import com.peldenix.parents.R;
import com.peldenix.parents.bean.AboutTaskSendFlowerBaseBean;
import com.peldenix.parents.bean.AboutTaskSendFlowerBean;
import com.peldenix.parents.http.FastJsonRequest;
import com.peldenix.parents.utils.ImageLoaderUtil;
import com.peldenix.parents.utils.ServiceUrlUtil;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectFlowerPopwindow extends PopupWindow {
	private View selectflower;
	private View laySelectFlower;
	private ImageView task_chooseflower_give;
	Context montext;
	private View layTaskFlowerOne,layTaskFlowerTwo,layTaskFlowerThree;
	private ImageView img_task_flower_one,img_task_flower_two,img_task_flower_three;
	private CheckBox checkbox_task_flower_one,checkbox_task_flower_two,checkbox_task_flower_three;
	private TextView tv_task_flower_one,tv_task_flower_two,tv_task_flower_three;

	protected MyApplication myApplication;
	/**
	 * Replaced wholesale by the server's list on success; until then it is the empty list made in
	 * init, and click handling reads only indices 0 to 2.
	 */
	List<AboutTaskSendFlowerBean> listSendFlowerBeans;
	/**
	 * Receives the chosen flower id; it is called without a null check, so callers must pass a
	 * listener.
	 */
	OnChooseFlowerClickListener onChooseFlowerClickListener;
	public SelectFlowerPopwindow(Context context,OnChooseFlowerClickListener onChooseFlowerClickListener) {
		selectflower = ((LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_task_chooseflower, null);
		
		// init must run before initData and initListener: it creates the views they touch and sets
		// myApplication, whose request queue initData uses.
		init();
		montext = context;
		this.onChooseFlowerClickListener=onChooseFlowerClickListener;
		
		setContentView(selectflower);
		// Both dimensions match the parent so the translucent black background dims the whole
		// screen behind the panel.
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		// Focusable lets the popup take key events such as back.
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x88000000);
		setBackgroundDrawable(dw);
		// The flower list starts empty and is only filled when the request answers, so taps
		// before then are ignored.
		initData();
		initListener();
		
	}
    private void init() {
    	
	        laySelectFlower = selectflower.findViewById(R.id.laySelectFlower);

		task_chooseflower_give = (ImageView) selectflower
				.findViewById(R.id.task_chooseflower_give);
		
		
		listSendFlowerBeans=new ArrayList<AboutTaskSendFlowerBean>();
		layTaskFlowerOne=selectflower.findViewById(R.id.layTaskFlowerOne);
		layTaskFlowerTwo=selectflower.findViewById(R.id.layTaskFlowerTwo);
		layTaskFlowerThree=selectflower.findViewById(R.id.layTaskFlowerThree);
		
		img_task_flower_one=(ImageView) selectflower.findViewById(R.id.img_task_flower_one);
		img_task_flower_two=(ImageView) selectflower.findViewById(R.id.img_task_flower_two);
		img_task_flower_three=(ImageView) selectflower.findViewById(R.id.img_task_flower_three);
		
		checkbox_task_flower_one=(CheckBox) selectflower.findViewById(R.id.checkbox_task_flower_one);
		checkbox_task_flower_two=(CheckBox) selectflower.findViewById(R.id.checkbox_task_flower_two);
		checkbox_task_flower_three=(CheckBox) selectflower.findViewById(R.id.checkbox_task_flower_three);
		
		tv_task_flower_one=(TextView) selectflower.findViewById(R.id.tv_task_flower_one);
		tv_task_flower_two=(TextView) selectflower.findViewById(R.id.tv_task_flower_two);
		tv_task_flower_three=(TextView) selectflower.findViewById(R.id.tv_task_flower_three);
		
		myApplication = MyApplication.getInstance();

	}

	private void initListener() {
        layTaskFlowerOne.setOnClickListener(onclick);
        layTaskFlowerTwo.setOnClickListener(onclick);
        layTaskFlowerThree.setOnClickListener(onclick);
        task_chooseflower_give.setOnClickListener(onclick);
		selectflower.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Stays false unless the popup is closed, so other touches are not consumed here.
				boolean flag = false;
				// a press above the flower panel closes the popup
				if (event.getAction() == MotionEvent.ACTION_DOWN
						&& event.getY() < laySelectFlower.getTop()) {
					// Example: with the panel's top at 900, a press at y 400 dismisses and returns
					// true, while one at 950 returns false.
					dismiss();
					flag = true;

				}
				return flag;
			}
		});
	}
	/**
	 * Shared by the three rows and the give button, which it tells apart by view id.
	 */
	private View.OnClickListener onclick = new View.OnClickListener() {
		public void onClick(View view) {
			// This also drops taps when the server returned fewer than three flowers, because the
			// list is assigned before its pictures are loaded.
			if (listSendFlowerBeans.size() < 3) return;
			switch (view.getId()) {
			
			case R.id.layTaskFlowerOne:
				// Only a flower with status 1 can be toggled; for any other status the tap does
				// nothing and all checkboxes keep their state.
				if(listSendFlowerBeans.get(0).getStatus()==1){
					checkbox_task_flower_one.setChecked(!checkbox_task_flower_one.isChecked());
					// Checking one row unchecks the other two, so row taps leave at most one box
					// checked, and the give image switches between its yes and no drawables to
					// match.
					if (checkbox_task_flower_one.isChecked()) {
						task_chooseflower_give
								.setImageResource(R.drawable.task_giveflower_yes);
						checkbox_task_flower_two.setChecked(false);
						checkbox_task_flower_three.setChecked(false);
					} else {
						task_chooseflower_give
								.setImageResource(R.drawable.task_giveflower_no);

					}
				}
				
				break;
				
			case R.id.layTaskFlowerTwo:
				if(listSendFlowerBeans.get(1).getStatus()==1){
					// Same toggle as row one, written as a conditional.
					checkbox_task_flower_two.setChecked(checkbox_task_flower_two.isChecked()?false:true);
					if (checkbox_task_flower_two.isChecked()) {
						task_chooseflower_give
								.setImageResource(R.drawable.task_giveflower_yes);
						checkbox_task_flower_one.setChecked(false);
						checkbox_task_flower_three.setChecked(false);
					} else {
						task_chooseflower_give
								.setImageResource(R.drawable.task_giveflower_no);

					}
				}
				
				break;
				
			case R.id.layTaskFlowerThree:
				if(listSendFlowerBeans.get(2).getStatus()==1){
					checkbox_task_flower_three.setChecked(checkbox_task_flower_three.isChecked()?false:true);
					if (checkbox_task_flower_three.isChecked()) {
						task_chooseflower_give
								.setImageResource(R.drawable.task_giveflower_yes);
						checkbox_task_flower_one.setChecked(false);
						checkbox_task_flower_two.setChecked(false);
					} else {
						task_chooseflower_give
								.setImageResource(R.drawable.task_giveflower_no);

					}
				}
				
				break;
				
			case R.id.task_chooseflower_give:
				// Each checked box dismisses the popup before passing on its flower's id; with row
				// one checked the caller receives listSendFlowerBeans.get(0).getId(). With nothing
				// checked the tap does nothing.
				if(checkbox_task_flower_one.isChecked()){
					dismiss();
					onChooseFlowerClickListener.chooseFlowerid(listSendFlowerBeans.get(0).getId());
				}
				
				if(checkbox_task_flower_two.isChecked()){
					dismiss();
					onChooseFlowerClickListener.chooseFlowerid(listSendFlowerBeans.get(1).getId());
				}
				
				if(checkbox_task_flower_three.isChecked()){
					dismiss();
					onChooseFlowerClickListener.chooseFlowerid(listSendFlowerBeans.get(2).getId());
				}
				
				
				break;
			}
		}
	};
	/**
	 * Posts an empty parameter map to the flower-list URL through the application's Volley queue.
	 * Volley delivers the result on the main thread, so the handler can update views directly.
	 */
	public void initData() {

		Map<String, String> params = new HashMap<String, String>();
		FastJsonRequest<AboutTaskSendFlowerBaseBean> picture = new FastJsonRequest<AboutTaskSendFlowerBaseBean>(
				Request.Method.POST, ServiceUrlUtil.getFlowerList(), AboutTaskSendFlowerBaseBean.class,
				params,
				new Response.Listener<AboutTaskSendFlowerBaseBean>() {

					@Override
					public void onResponse(AboutTaskSendFlowerBaseBean response) {
						// Anything other than code "200" with non-null data leaves the list and
						// views unchanged.
						if (response.getCode().equals("200")) {
							if (response.getData()!= null) {
								Log.d("111111111111", response.getData().toString());
								// The list is swapped in before the pictures load, and indices 0
								// to 2 are then read directly, so the response needs at least
								// three entries.
								listSendFlowerBeans=response.getData();
								
								ImageLoaderUtil.displayImage(listSendFlowerBeans.get(0).getPicUrl(),img_task_flower_one);
								ImageLoaderUtil.displayImage(listSendFlowerBeans.get(1).getPicUrl(),img_task_flower_two);
								ImageLoaderUtil.displayImage(listSendFlowerBeans.get(2).getPicUrl(),img_task_flower_three);
								
								// Status 0 shows "not yet online", 1 clears the label (the row
								// toggles the box), and any other value shows "offline".
								if(listSendFlowerBeans.get(0).getStatus()==0){
									tv_task_flower_one.setText("暂未上线");
									// Every branch makes the box itself unclickable, so boxes
									// change only through the row taps handled in onclick. Without
									// this, tapping a box directly would skip the single-choice
									// logic.
									checkbox_task_flower_one.setClickable(false);
								}else if(listSendFlowerBeans.get(0).getStatus()==1){
									tv_task_flower_one.setText("");
									checkbox_task_flower_one.setClickable(false);
								}else{
									checkbox_task_flower_one.setClickable(false);
									tv_task_flower_one.setText("已下线");
								}
								
								if(listSendFlowerBeans.get(1).getStatus()==0){
									checkbox_task_flower_two.setClickable(false);
									tv_task_flower_two.setText("暂未上线");
								}else if(listSendFlowerBeans.get(1).getStatus()==1){
									tv_task_flower_two.setText("");
									checkbox_task_flower_two.setClickable(false);
								}else{
									checkbox_task_flower_two.setClickable(false);
									tv_task_flower_two.setText("已下线");
								}
								
								if(listSendFlowerBeans.get(2).getStatus()==0){
									checkbox_task_flower_three.setClickable(false);
									tv_task_flower_three.setText("暂未上线");
								}else if(listSendFlowerBeans.get(2).getStatus()==1){
									checkbox_task_flower_three.setClickable(false);
									tv_task_flower_three.setText("");
								}else{
									checkbox_task_flower_three.setClickable(false);
									tv_task_flower_three.setText("已下线");
								}
								
							}
						} 
					}
				}, new Response.ErrorListener() {
					// Failures are ignored: the list stays empty, so every tap on the rows and the
					// give button is dropped.
					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
		myApplication.getRequestQueue().add(picture);
	}
	/**
	 * Callback for the chosen flower; chooseFlowerid gets the id field of the picked entry and is
	 * called after the popup has been dismissed.
	 */
	public interface OnChooseFlowerClickListener{
		public void chooseFlowerid(int flowerId);
	}
}

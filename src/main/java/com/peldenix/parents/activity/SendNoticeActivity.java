/*
 * Composes and posts a notice: the user picks recipients in a contacts screen, types a title and
 * body, and attaches up to five pictures from the camera or an album screen. filePaths feeds the
 * picture grid and keeps an empty-string entry at its end as the add-picture cell while fewer than
 * maxSize pictures are chosen; onActivityResult, deleteItem and sendNotice all rely on that
 * placeholder. Chosen recipients live in addContacts and are drawn into editReceiver as image
 * spans whose source is the contact ID, so deleting text there prunes the map. Sending uses a
 * background multipart upload when pictures exist and a Volley form request otherwise, with the
 * send and add-receiver controls disabled until a reply arrives.
 */
package com.peldenix.parents.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.peldenix.parents.R;
import com.peldenix.parents.STUBaseActivity;
import com.peldenix.parents.adapter.AlbumAdapter;
import com.peldenix.parents.bean.ContactsMapBean;
import com.peldenix.parents.bean.StringResultBean;
import com.peldenix.parents.contacts.ContactsBean;
import com.peldenix.parents.http.FastJsonRequest;
import com.peldenix.parents.http.HttpPostRequest;
import com.peldenix.parents.utils.CaptureUtil;
import com.peldenix.parents.utils.ServiceUrlUtil;
import com.peldenix.parents.utils.StringUtils;
import com.peldenix.parents.utils.ToastUtil;
import com.peldenix.parents.view.SelectPhotoPopupwindow;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 发布通知
 * */
public class SendNoticeActivity extends STUBaseActivity implements AlbumAdapter.OnDeleteItemListener,Response.ErrorListener{
	
	private GridView mGdvPicture;
	
	/**
	 * Paths shown in the picture grid; the empty string marks the add-picture cell and is kept as
	 * the last entry whenever it is present.
	 */
	private ArrayList<String> filePaths;
	private AlbumAdapter mCheckAdapter;
	private SelectPhotoPopupwindow mSelectPhotoPopup;
	
	/**
	 * Target file for the camera capture; the camera result carries no data of its own, so
	 * onActivityResult reads the photo's location from here.
	 */
	private Uri fileUri;
	private String result;
	
	/**
	 * With fewer than this many pictures the placeholder cell is shown as well; at exactly this
	 * many it is removed.
	 */
	private final int maxSize=5;  //最大图片数量
	private final int REQUEST_CAPTURE_PICTURE=0x08; //请求拍照
	private final int REQUEST_ALBUM_PICTURE=0x09;   //请求相册
	private final int REQUEST_CONTACTS=0x10; //添加收件人
	
	private EditText editReceiver;  //收件人
	private EditText editTitle;     //通知标题
	private EditText editContext;   //通知内容
	
	private ImageView imgAddReceiver; //添加收件人
	private ImageView imgBackNotice;  //返回
	private TextView txtSend;         //发送
	
	/**
	 * Chosen recipients keyed by contact ID; its size decides whether send is enabled and its
	 * entries build the toAppusers parameter.
	 */
	private ConcurrentHashMap<String,ContactsBean> addContacts; //添加的收件人
	
	private StringBuffer strBuffer=new StringBuffer();
	private int noticeType = 1; //通知类型  
		
	private int schoolIndex=0; //学校位置
	private String schoolId="";       //学校ID
	/**
	 * Character limit on editReceiver, equal to the sum of the chosen IDs' lengths, since each
	 * recipient occupies exactly its ID's characters under an image span. Example: IDs "12" and
	 * "345" give a limit of 5.
	 */
	private int maxLenght=0;   //最大长度	
	
	/**
	 * Set by the delete key and cleared by the next afterTextChanged, so pruning runs only after
	 * deletions and never after the appends made by createItemView.
	 */
	private boolean keyDel=false;
	@Override
	protected void init() {
		setContentView(R.layout.activity_send_notice);
		// Falls back to 1 when the caller passes no noticeType; the value is forwarded to the
		// contacts screen and sent with the notice.
		noticeType = getIntent().getIntExtra("noticeType", 1);
		imgBackNotice=(ImageView) finder.find(R.id.img_back_notice);
		mGdvPicture=(GridView) finder.find(R.id.gdv_picture);
		editReceiver=(EditText) finder.find(R.id.edit_receiver);
		editTitle=(EditText) finder.find(R.id.edit_title);
		editContext=(EditText) finder.find(R.id.edit_context);
		imgAddReceiver=(ImageView) finder.find(R.id.img_add_receiver);
		txtSend=(TextView) finder.find(R.id.txt_send);
		// Send stays disabled until at least one recipient has been added.
		txtSend.setEnabled(false);
		filePaths=new ArrayList<String>();
		// Starting with only the placeholder makes the grid show a single tappable add cell.
		filePaths.add("");
		addContacts=new ConcurrentHashMap<String, ContactsBean>();
		// This activity is passed in as the delete listener, whose callback is deleteItem.
		mCheckAdapter=new AlbumAdapter(SendNoticeActivity.this,filePaths,null,mGdvPicture,this);
		mGdvPicture.setAdapter(mCheckAdapter);
	}

	@Override
	protected void setListener() {
		imgBackNotice.setOnClickListener(onclick);
		txtSend.setOnClickListener(onclick);
		imgAddReceiver.setOnClickListener(onclick);
		editReceiver.addTextChangedListener(textWatcher);
		editReceiver.setOnKeyListener(onKeyListener);
		mGdvPicture.setOnItemClickListener(onItemClick);
	}
	
	//删除事件
	private View.OnKeyListener onKeyListener=new View.OnKeyListener() {
		
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only flags the deletion; returning false leaves the key for the EditText itself, so
			// the text still changes and afterTextChanged then sees keyDel set.
			if(keyCode==KeyEvent.KEYCODE_DEL){  //监听删除事件
				keyDel=true;
			}
			return false;
		}
	};
	
	//监听输入框
	private TextWatcher textWatcher=new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// A deletion that shortened the text lowers the limit to the new length, so the field
			// cannot be typed back up, and then drops every recipient whose ID is no longer the
			// source of any ImageSpan left in the field.
			if(keyDel&&(s.length()<maxLenght)){
				maxLenght=s.length();
				editReceiver.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLenght)});
				
				ImageSpan[] imageSpans=editReceiver.getText().getSpans(0, editReceiver.length(), ImageSpan.class);
				ArrayList<String> contactsId=new ArrayList<String>();
				
				for(String strId:addContacts.keySet()){
					boolean isFind=false;
					for(int i=0;i<imageSpans.length; i++){
						String id=(String) imageSpans[i].getSource();
						if(strId.equals(id)){
							isFind=true;
							break;
						}
					}
					if(!isFind){
						contactsId.add(strId);
					}
				}
				
				// Removals are collected during the scan and applied afterwards, so the key set is
				// not changed while it is being iterated.
				for(String strId:contactsId){
					addContacts.remove(strId);
				}
				// Send is enabled only while at least one recipient remains.
				txtSend.setEnabled(addContacts.size()<=0?false:true);
			}
			// Cleared on every change so a later non-delete edit does not trigger pruning.
			keyDel=false;
		}
	};
	
	@Override
	protected void getData() {}

	private void capturePicture(){
		// The camera writes the photo to this file through EXTRA_OUTPUT.
		fileUri = Uri.fromFile(CaptureUtil.getOutputMediaFile());
		Intent intent=new Intent();
		//调用系统拍照界面
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri); //保存到指定路径
		startActivityForResult(intent, REQUEST_CAPTURE_PICTURE);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the capture target if the activity is recreated while the camera is in front;
		// without it fileUri would be null when the result arrives.
		outState.putParcelable("fileUri", fileUri);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		fileUri = savedInstanceState.getParcelable("fileUri");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		case REQUEST_CAPTURE_PICTURE:
			  if(resultCode==RESULT_OK){
				  // Resolves the saved capture URI to a file path and skips duplicates; inserting
				  // at size-1 keeps the placeholder last. Example: ["a",""] becomes ["a","b",""];
				  // with four photos plus the placeholder the list reaches six entries and the
				  // placeholder is removed, leaving five photos.
				  String path=CaptureUtil.getRealFilePath(this, fileUri);
				  if(!filePaths.contains(path)){
				    filePaths.add(filePaths.size() - 1, path);
				  }
				  if(filePaths.size() > maxSize){
					  filePaths.remove("");
				  }
				  // The grid height is recomputed before the adapter refresh so every row stays
				  // visible.
				  setListViewHeightBasedOnChildren(mGdvPicture);
			      mCheckAdapter.notifyDataSetChanged();
				  //更新系统图库中的图片
				  Intent intent1=new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				  intent1.setData(fileUri);
				  sendBroadcast(intent1);
			  }
			break;
		case REQUEST_ALBUM_PICTURE:
			  if(resultCode==RESULT_OK){
				 // The album screen was handed the current filePaths when opened, so its returned
				 // list replaces this one instead of being merged; any placeholder in it is
				 // stripped and one is appended at the end only while below maxSize.
				 ArrayList<String> checkFiles=data.getStringArrayListExtra("checkFiles");
				 checkFiles.remove("");
				 filePaths.clear();
				 filePaths.addAll(checkFiles);
				 if(filePaths.size()<maxSize){
					 if(!filePaths.contains("")){
					   filePaths.add("");
					 }
				 }
				 setListViewHeightBasedOnChildren(mGdvPicture);
				 mCheckAdapter.notifyDataSetChanged();
			  }
			break;
		case REQUEST_CONTACTS:
			if(resultCode==RESULT_OK){
				// The field is cleared and every span is rebuilt from the merged map, so
				// recipients that were already present are drawn once, not twice; repeated IDs
				// simply overwrite their map entry.
				editReceiver.setText("");
				schoolIndex=data.getIntExtra("schoolIndex", 0);
				// schoolIndex is sent back to the contacts screen next time, and schoolId goes
				// into the send request.
				schoolId=data.getStringExtra("schoolId");
				ContactsMapBean contactsMapBean=(ContactsMapBean) data.getSerializableExtra("contactsMap");
				if(contactsMapBean.getContacts().size()>0){
					for(String strId:contactsMapBean.getContacts().keySet()){
						addContacts.put(strId, (ContactsBean) contactsMapBean.getContacts().get(strId));
					}
				}
				// The limit is set after clearing and before appending, and equals the total ID
				// length, so every appended ID fits exactly.
				maxLenght=0;
				for(String strId:addContacts.keySet()){
					maxLenght+=strId.length();
				}
				editReceiver.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLenght)});
				for(String strId:addContacts.keySet()){
			      createItemView(addContacts.get(strId).getName(), strId);
				}
				txtSend.setEnabled(addContacts.size()>0?true:false);
			}
			break;
		}
	}
	
    /**
     * Renders the recipient name through the receiver_item layout into a bitmap and appends the
     * contact ID to editReceiver with that bitmap drawn over it; the ID characters are what the
     * length filter counts and what afterTextChanged matches through getSource.
     */
    private void createItemView(String itemName,String id)  
    {  
    	 strBuffer.append(itemName);
         TextView tv = (TextView)this.getLayoutInflater().inflate(R.layout.receiver_item, null, false);  
         tv.setText(itemName);  
         tv.setDrawingCacheEnabled(true);  
         /*测量并布局TextView，以便生成绘图缓存*/  
         tv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));  
         tv.layout(0, 0, tv.getMeasuredWidth(), tv.getMeasuredHeight());  
         /*显示生成的View*/  
         Bitmap viewBmp = tv.getDrawingCache();  
         BitmapDrawable bmpDraw = new BitmapDrawable(getResources(),viewBmp); 
         // The span sizes itself from the drawable's bounds, so without them it would take no
         // space.
         bmpDraw.setBounds(0, 0, viewBmp.getWidth(), viewBmp.getHeight());  
         //创建一个ImageSpan对象，以收件人ID作为source  
         ImageSpan span = new ImageSpan(bmpDraw,id,ImageSpan.ALIGN_BASELINE);  
         //以收件人ID作为插入的字符串  
         SpannableString spanText = new SpannableString(id);  
         //把创建的imageSpan放入spanText中  
         spanText.setSpan(span, 0, id.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
         editReceiver.append(spanText);
     }  
	
	 @SuppressLint("NewApi")
	public void setListViewHeightBasedOnChildren(GridView listView){
		ListAdapter listAdapter=listView.getAdapter();
		if(listAdapter==null){
			return;
		}
		int totalHeight=0;
		int col=listView.getNumColumns();
		for(int i=0; i<listAdapter.getCount(); i+=col){
			View listItem=listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight() + listView.getVerticalSpacing();
		}
		ViewGroup.LayoutParams params=listView.getLayoutParams();
		params.height=totalHeight;
		ViewGroup.MarginLayoutParams param1=(ViewGroup.MarginLayoutParams) params;
		param1.setMargins(10, 10, 10, 10);
		listView.setLayoutParams(params);
	 }
	 
	 //打开拍照和相册popupwindow
	 private void openPopup(){
		  // Created on first use and reused afterwards; its buttons report to the same click
		  // listener as the screen.
		  if(mSelectPhotoPopup==null){
				mSelectPhotoPopup=new SelectPhotoPopupwindow(this,onclick);
			}
			mSelectPhotoPopup.showAtLocation(mGdvPicture, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
	  }

	 /**
	  * Volley failure of the request sent without pictures; brings back the controls that
	  * sendNotice disabled.
	  */
	 @Override
	 public void onErrorResponse(VolleyError error) {
		ToastUtil.TextToast(mContext, "网络异常", Toast.LENGTH_LONG);
		txtSend.setEnabled(addContacts.size()>0);
		imgAddReceiver.setEnabled(true);
	 }
	 
	 //是否输入
	 private boolean checkedInput(){
		boolean status=false;
		if(StringUtils.isEmpty(editReceiver.getText().toString())){
		   ToastUtil.TextToast(mContext, getResources().getString(R.string.str_checked_recipient_hint), Toast.LENGTH_LONG);
		}else if(StringUtils.isEmpty(editTitle.getText().toString())){
		   ToastUtil.TextToast(mContext,getResources().getString(R.string.str_checked_notice_title_hint), Toast.LENGTH_LONG);
		}else if(StringUtils.isEmpty(editContext.getText().toString())){
		   ToastUtil.TextToast(mContext, getResources().getString(R.string.str_checked_notice_context_hint), Toast.LENGTH_LONG);
		}else{
		   status=true;
		}
		return status;
	 }
	 
	 /**
	  * Locks send and add-receiver until a reply, counts real pictures, and builds toAppusers as a
	  * bracketed list of quoted id_name items in map iteration order. Example: ID 7 named A and ID
	  * 9 named B give ['7_A','9_B'].
	  */
	 public void sendNotice(){
		txtSend.setEnabled(false);
		imgAddReceiver.setEnabled(false);
		int size=0;
		// A trailing placeholder is not a picture, so it is left out of the count.
		if(filePaths.get(filePaths.size()-1).equals("")){
			size=filePaths.size()-1;
	    }else{
	        size=filePaths.size();
	    }
		StringBuilder strBuilder=new StringBuilder();
		strBuilder.append("[");
		for(String strId:addContacts.keySet()){
			strBuilder.append("'");
			strBuilder.append(strId);
			strBuilder.append("_");
			strBuilder.append(addContacts.get(strId).getName());
			strBuilder.append("'");
			strBuilder.append(",");
		}
		// Removes the comma after the last item.
		strBuilder.deleteCharAt(strBuilder.length()-1);
		strBuilder.append("]");
		
		final Map<String,String> params=new HashMap<String,String>();
		params.put("fromAppuserId", myApplication.getUserInfo().getId());
		params.put("schoolId",String.valueOf(schoolId));
		params.put("noticeType", String.valueOf(noticeType));
		params.put("title", editTitle.getText().toString());
		params.put("content", editContext.getText().toString());
		params.put("toAppusers", strBuilder.toString());
		
		// With pictures, the blocking multipart upload runs on a new thread and its reply is
		// handled on the main thread through mHandler, because the reply touches views; both
		// branches post to the same upload URL.
		if(size>0){
		    final File[] fileArray=new File[size];
		    for(int i=0; i<size; i++){
		        File file=new File(filePaths.get(i));
		        fileArray[i]=file;
		    }
		    new Thread(new Runnable() {
		        @Override
		        public void run() {
			  
			        // The reply is kept in a field so the posted runnable can read it.
			        result=HttpPostRequest.getHttpPostRequest().uploadFile(fileArray, ServiceUrlUtil.getUploadNoticePic(), "pics", params);
			        mHandler.post(new Runnable() {
					
				       @Override
				       public void run() {
					  
					        // A null bean or a code other than "200" counts as failure: the server
					        // message is shown if present and the controls are re-enabled; success
					        // shows the message and closes the screen.
					        StringResultBean stringResultBean=JSON.parseObject(result, StringResultBean.class);
				            if(stringResultBean!=null&&"200".equals(stringResultBean.getCode())){
					           ToastUtil.TextToast(mContext, stringResultBean.getMsg(), Toast.LENGTH_LONG);
					           finish();
				            }else{
				               if(stringResultBean!=null&&!StringUtils.isEmpty(stringResultBean.getMsg())){
				                   ToastUtil.TextToast(mContext, stringResultBean.getMsg(), Toast.LENGTH_LONG);
				               }
				               txtSend.setEnabled(addContacts.size()>0);
				               imgAddReceiver.setEnabled(true);
				            }
				        }
			        });
		        }
		    }).start();
		    
	   }else{
		    // Without pictures, the same parameters go as a plain POST through the shared Volley
		    // queue; replies reach stringListener and errors reach onErrorResponse.
		    FastJsonRequest<StringResultBean> fastJsonRequest=new FastJsonRequest<StringResultBean>(Request.Method.POST, ServiceUrlUtil.getUploadNoticePic(), StringResultBean.class,params, stringListener, this);
		    myApplication.getRequestQueue().add(fastJsonRequest);
	   }
	 }
	 
	 /**
	  * Built when the activity is created, so posts made through it run on the main thread.
	  */
	 private Handler mHandler=new Handler();
	 
	 private Response.Listener<StringResultBean> stringListener=new Response.Listener<StringResultBean>() {
		@Override
		public void onResponse(StringResultBean response) {
			// Handles the reply the same way as the upload path: code "200" closes the screen,
			// anything else shows the server message if present and re-enables the controls.
			if(response.getCode().equals("200")){
			   ToastUtil.TextToast(mContext, response.getMsg(), Toast.LENGTH_LONG);
			   finish();
			 }else{
			   if(!StringUtils.isEmpty(response.getMsg())){
			      ToastUtil.TextToast(mContext, response.getMsg(), Toast.LENGTH_LONG);
			   }
			   txtSend.setEnabled(addContacts.size()>0);
			   imgAddReceiver.setEnabled(true);
			 }
		}
	};
	
	//item单击事件
	private AdapterView.OnItemClickListener onItemClick=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Only the empty placeholder cell opens the photo picker; taps on real pictures do
			// nothing here.
			if(StringUtils.isEmpty(filePaths.get(position))){
			   openPopup();
			}
		}
	};

	@Override
	public void deleteItem(int position) {
		filePaths.remove(position);
		if(filePaths.size() < maxSize){
		   if(!filePaths.contains("")){
			 filePaths.add("");
		   }
		}
		setListViewHeightBasedOnChildren(mGdvPicture);
        mCheckAdapter.notifyDataSetChanged();
	}
	
	private View.OnClickListener onclick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent;
			// One listener serves the screen's views and the popup's album and camera buttons.
			switch(v.getId()){
			case R.id.img_back_notice:
				SendNoticeActivity.this.finish();
				break;
			case R.id.txt_send:
				if(checkedInput()){
					sendNotice();
				}
				break;
			case R.id.img_add_receiver:
				 intent=new Intent(SendNoticeActivity.this, AddContactsActivity.class);
				 intent.putExtra("noticeType", noticeType);
				 intent.putExtra("schoolIndex", schoolIndex);
				 intent.putExtra("contactsSize",addContacts.size()); //已经加的收件人数量
				 startActivityForResult(intent,REQUEST_CONTACTS);
				break;
			case R.id.btn_open_album:
				 // Popup buttons act only once the popup has been created; it is dismissed before
				 // the next screen opens.
				 if(mSelectPhotoPopup!=null){
					mSelectPhotoPopup.dismiss();
					intent = new Intent(SendNoticeActivity.this,AlbumActivity.class);
					// The current paths go to the album screen, with maxSize as its selection
					// limit.
					intent.putStringArrayListExtra("checkFiles", filePaths);
	                intent.putExtra("maxCount", maxSize);
			        startActivityForResult(intent, REQUEST_ALBUM_PICTURE);
				}
				break;
			case R.id.btn_taken:
				if(mSelectPhotoPopup!=null){
					mSelectPhotoPopup.dismiss();
					capturePicture();
				}
				break;
			}
		}
	};
}

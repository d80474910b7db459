/*
 * Sets up process-wide services when the app starts and holds the state that screens share: the
 * single instance, the Volley request queue, preference access, the cached logged-in user and a
 * list of open activities. onCreate builds the image loader, request queue, device info,
 * preferences and user record in every process. It then initialises the chat, helper and share
 * SDKs only when the current process name matches the package name. Other classes reach this state
 * through getInstance, so it returns null until onCreate has run. exit() uses the activity list to
 * finish screens and then ends the process.
 */
package com.peldenix.parents;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.Log;

import cn.sharesdk.framework.ShareSDK;

import com.easemob.chat.EMChat;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.peldenix.parents.account.AccountUtils;
import com.peldenix.parents.bean.UserInfo;
import com.peldenix.parents.utils.LogUtil;
import com.peldenix.parents.utils.PhoneInfoUtils;
import com.peldenix.parents.utils.PreferenceUtils;
import com.peldenix.parents.utils.ServiceUrlUtil;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.WeakHashMap;

public class MyApplication extends Application {
	private static MyApplication mInstance;

	/**
	 * Holds -1 until a caller stores a school through setSchoolId.
	 */
	public int getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}

	public synchronized static MyApplication getInstance() {
		return mInstance;
	}

	/**
	 * The keys are weakly held, so an entry can vanish once no other reference to its key remains;
	 * readers must handle a missing value.
	 */
	public static WeakHashMap<String, Object> dataHolder = new WeakHashMap<String, Object>();// 用于临时数据存储
	private final List<Activity> activityList = new LinkedList<Activity>();
	private UserInfo userInfo;
	private static final String TAG = "MyApplication";
	/**
	 * Static and public, and filled both in onCreate and lazily in getRequestQueue. The lock below
	 * only guards the lazy path.
	 */
	public static RequestQueue mRequestQueue;
	private static final Object sLock = new Object();
	public static String currentUserNick = "";// 当前登陆用户昵称
	public PreferenceUtils spUtils;

	public String appkey = "23226800";// key：23226800
	/**
	 * 是否连接环信
	 */
	public boolean isConnectChat = true;
	/**
	 * Declared here but never assigned in this class.
	 */
	private static CrashHandler crashHandler;
	private String errorString = "";
	public String imei = "";
	/** 是否在后台显示自己的课网提示 */
	public boolean showTaskMsg = false;
	private int schoolId = -1;

	/**是否同意用户协议*/
	public boolean isAgreeNews = false;
    /**是否是在集工作群*/
    public boolean isUnionTabClick = false;

    @Override
	public void onCreate() {
		super.onCreate();
		// Keeps the first instance; a second onCreate call does not replace it.
		if (mInstance == null) {
			mInstance = this;
		}

		initImageLoader(this);
		// The queue is built before the process check, so every process of the app gets its own
		// queue.
		mRequestQueue = Volley.newRequestQueue(this, ServiceUrlUtil.getHttpStack());
		imei = PhoneInfoUtils.getInfo(this);
		spUtils = PreferenceUtils.getInstance(this);
	    // Loads the stored account into userInfo before any screen asks for it.
	    initUserInfo();

		// 只在主进程中初始化第三方SDK
		int pid = android.os.Process.myPid();
		String processAppName = getAppName(pid);
		// Returns early when the name is null, which happens if no running process matches the pid
		// or its lookup threw. A secondary process such as "com.peldenix.parents:push" fails the
		// package lookup in getAppName, so it also stops here and skips the SDK setup.
		if (processAppName == null || !processAppName.equalsIgnoreCase("com.peldenix.parents")) {
			return;
		} 
		EMChat.getInstance().init(this);
		STUHelper.getInstance().init(this);
		ShareSDK.initSDK(this);
	}

	public static void initImageLoader(Context context) {
		// Gives the memory cache one twenty-fourth of the heap limit. With a 256 MB heap that is
		// 268435456 / 8 / 3 = 11184810 bytes, and the log line prints 10 after integer division.
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 8 / 3);
		Log.d("initImageLoader", "memoryCacheSize:" + maxMemory / 1024 / 1024);

		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.resetViewBeforeLoading(true) // 设置图片在下载前是否重置，复位
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.showImageOnLoading(R.drawable.default_pic)
				.showImageForEmptyUri(R.drawable.default_pic) // 设置图片Uri为空的时候显示的图片
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(android.graphics.Bitmap.Config.RGB_565) // 设置图片的解码类型
				.delayBeforeLoading(50) // 下载前的延迟时间
				.build();

		// Three loader threads run at priority NORM_PRIORITY - 2, which is 3. The disk cache is
		// capped at 100 MB and 500 files, and LIFO means the newest request is decoded first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.defaultDisplayImageOptions(defaultOptions)
				.imageDecoder(new BaseImageDecoder(false)).threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.memoryCache(new LruMemoryCache(maxMemory)).memoryCacheSize(maxMemory)
				.memoryCacheSizePercentage(5).diskCacheSize(100 * 1024 * 1024)
				.diskCacheFileCount(500).diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);
	}

	public String getErrorString() {
		return errorString;
	}

	public void setErrorString(String errorString) {
		this.errorString = errorString;
	}

	public PreferenceUtils getSpUtils() {
		if (spUtils == null) {
			spUtils = PreferenceUtils.getInstance(this);
		}
		return spUtils;
	}

	/**
	 * Creates the queue only if it is still null, under sLock so that two threads cannot each
	 * build one.
	 */
	public RequestQueue getRequestQueue() {
		synchronized (sLock) {
			if (mRequestQueue == null) {
				mRequestQueue = Volley.newRequestQueue(getApplicationContext(), ServiceUrlUtil.getHttpStack());
			}
			return mRequestQueue;
		}
	}

	/**
	 * 添加Activity到容器中
	 */
	public void addActivity(Activity activity) {
		// Adding an activity that is already in the list does nothing, so the list holds each
		// activity at most once.
		if (activityList != null && activityList.contains(activity) == false)
			activityList.add(activity);
	}

	/**
	 * 删除
	 * 
	 * @param activity
	 */
	public void removeActivity(Activity activity) {
		if (activityList != null && activityList.contains(activity)) {
			activityList.remove(activity);
		}
	}

	/**
	 * 遍历所有Activity并finish
	 */
	public void exit() {
		// Finishes every tracked activity that is not already finishing, then kills this process,
		// so nothing after the call runs.
		LogUtil.i(TAG, "exit---");
		for (Activity activity : activityList) {
			if (activity != null) {
				if (!activity.isFinishing())
					activity.finish();
				activity = null;
			}
			activityList.remove(activity);
		}
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Rebuilds the user from stored account data when the field is null. It still returns null if
	 * no account id is stored.
	 */
	public UserInfo getUserInfo() {
		if(userInfo == null){
			initUserInfo();
		}
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	private void initUserInfo() {
		// Builds a user only when the stored account id is non-empty. Otherwise any existing
		// userInfo is left as it is.
		if(!AccountUtils.getId(this).equals(""))
		{
			userInfo = new UserInfo();
			userInfo.setId(AccountUtils.getId(this));
			userInfo.setName(AccountUtils.getName(this));
			userInfo.setNickName(AccountUtils.getAccountNickName(this));
			userInfo.setAddress(AccountUtils.getAddress(this));
			userInfo.setBirthday(AccountUtils.getBirthday(this));
			userInfo.seteMailAddress(AccountUtils.getEmail(this));
			userInfo.setHeadUrl(AccountUtils.getHeadImageUrl(this));
			userInfo.setSex(AccountUtils.getGender(this));
			userInfo.setTelePhone(AccountUtils.getPhoneNumber(this));
			userInfo.setToken(AccountUtils.getAuthToken(this));
			userInfo.setDefaultIdentityId(AccountUtils.getDefaultIdentityId(this));
			userInfo.setDefaultSchoolId(AccountUtils.getDefaultSchoolId(this));
			userInfo.setIsShowTel(AccountUtils.getIsShowTel(this));
		    userInfo.setDefaultOrganization(AccountUtils.getDefaultOrganization(this));
	        userInfo.setIsExam(AccountUtils.getIsExam(this));
		}
	}

	/**
	 * 根据进程id获取进程名
	 */
	private String getAppName(int pID) {
		String processName = null;
		ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
		// Scans the running processes for the one with the given pid.
		List l = am.getRunningAppProcesses();
		Iterator i = l.iterator();
		PackageManager pm = this.getPackageManager();
		while (i.hasNext()) {
			ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i
					.next());
			try {
				if (info.pid == pID) {
					CharSequence c = pm.getApplicationLabel(pm.getApplicationInfo(info.processName,
							PackageManager.GET_META_DATA));
					processName = info.processName;
					return processName;
				}
			} catch (Exception e) {
			}
		}
		return processName;
	}

}

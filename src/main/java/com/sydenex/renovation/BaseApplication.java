/*
 * Application subclass that sets up shared services once at process start: it initializes the
 * Baidu map SDK, stores itself in a static singleton, configures the Universal Image Loader,
 * registers the crash handler and initializes the Easemob chat client. A static activity list lets
 * screens register themselves and be finished later through deleteActivity. The two static option
 * builders turn drawable names into resource ids and return DisplayImageOptions for ImageLoader
 * display calls, which only work after loadData has run in onCreate.
 */
package com.sydenex.renovation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.baidu.mapapi.SDKInitializer;
import com.sydenex.renovation.constant.Global;
import com.sydenex.renovation.tools.CrashHandler;
import com.sydenex.renovation.tools.FileSystemManager;
import com.easemob.chat.EMChat;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BaseApplication extends Application {
/**
 * Static and shared by the whole process; the list grows only through addActivity and shrinks only
 * through deleteActivity.
 */
public static List<Activity> activitys = new ArrayList<Activity>();
    
    public static BaseApplication sInstance;
    public static String currentActivity = "";
    public static String modelName = "";


    /**
     * Used as the package argument of every getIdentifier lookup below, so a name that is not a
     * drawable in this package resolves to 0.
     */
    public static String packageName = "com.sydenex.renovation";
    
    /**
     * No duplicate check: adding the same activity twice stores it twice, and one deleteActivity
     * removes only one of those entries.
     */
    public void addActivity(Activity activity) {
        activitys.add(activity);
    }
    
    /**
     * Null is ignored; otherwise the activity is finished even when it was never added, since the
     * result of remove is not checked.
     */
    public void deleteActivity(Activity activity) {
        if (activity != null) {
            activitys.remove(activity);
            activity.finish();
        }
    }
    
    /**
     * Returns null until onCreate has assigned sInstance.
     */
    public static synchronized BaseApplication getInstance() {
        return sInstance;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        // The map SDK is given the application context, not the activity context, so it does not
        // hold on to any screen.
        SDKInitializer.initialize(getApplicationContext());
        // From this line onward getInstance returns this object instead of null.
        sInstance = this;
        // ImageLoader must be initialized before any display call, so the setup runs here at
        // process start.
        loadData(getApplicationContext());
        
        CrashHandler crashHandler = CrashHandler.getInstance();
        // 注册crashHandler
        crashHandler.init(getApplicationContext());
        initChat();
    }
    
    public static void loadData(Context context) {
        // Memory cache 4 * 1024 * 1024 = 4,194,304 bytes, disc cache limit 50 * 1024 * 1024 =
        // 52,428,800 bytes, thread priority 5 - 2 = 3; tasksProcessingOrder is set twice and the
        // later LIFO call overwrites FIFO in the builder.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPriority(Thread.NORM_PRIORITY - 2)// 设置线程的优先级
                .threadPoolSize(4)// 线程池内加载的数量
                .tasksProcessingOrder(QueueProcessingType.FIFO)// 先进先出
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(4 * 1024 * 1024))
                .discCacheSize(50 * 1024 * 1024)
                .memoryCacheExtraOptions(480, 800)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCache(new UnlimitedDiscCache(new File(FileSystemManager.getCacheImgFilePath(context))))
                .build();
        ImageLoader.getInstance().init(config);
    }
    
    @Override
    public void onTerminate() {
        super.onTerminate();
        Global.logoutApplication();
    }
    
    /**
     * 
     * 设置图片显示配置，cornerRadiusPixels大于0时为圆角图片
     * @param context
     * @param picFail 加载失败图片
     * @param picLoading 加载中图片
     * @param picEmpty 地址为空图片
     * @param cornerRadiusPixels 圆角大小
     * @return
     */
    public static DisplayImageOptions setAllDisplayImageOptions(Context context,String picFail,String picLoading,String picEmpty,int cornerRadiusPixels) {
		// getIdentifier looks up each name among drawables and returns 0 when no drawable of that
		// name exists.
		int Loading = context.getResources().getIdentifier(picLoading, "drawable", packageName);
		int Empty = context.getResources().getIdentifier(picEmpty, "drawable", packageName);
		int fail = context.getResources().getIdentifier(picFail, "drawable", packageName);
		DisplayImageOptions options;
		// A positive radius gives rounded corners with EXACTLY_STRETCHED and RGB_565; for example,
		// 10 rounds the corners by 10 px. A radius of 0 or below takes the else branch.
		if (0 < cornerRadiusPixels){
			options = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.showImageOnFail(fail)
					.showImageForEmptyUri(Empty)
					.showImageOnLoading(Loading)
					.cacheOnDisc(true)
					.considerExifParams(true)
					.imageScaleType(
							ImageScaleType.EXACTLY_STRETCHED)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.displayer(new RoundedBitmapDisplayer(cornerRadiusPixels))
					.build();
		}
		else{
			// FadeInBitmapDisplayer(0) fades over 0 ms, so the image appears at once, and no
			// bitmapConfig is set here.
			options = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.showImageOnFail(fail)
					.showImageForEmptyUri(Empty)
					.showImageOnLoading(Loading)
					.cacheOnDisc(true)
					.imageScaleType(
							ImageScaleType.EXACTLY)
					.considerExifParams(true)
					.displayer(new FadeInBitmapDisplayer(0)).build();
		}

		return options;
	}
	/**
	 * 使用前，确保以下步骤已完成：<br>
	 * 1、ImageLoader.getInstance().init(config);<br>
	 * 2、import
	 * com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;<br>
	 * 
	 * @return 配置后的options
	 */
	public static DisplayImageOptions setRoundDisplayImageOptions(Context context,String picFail,String picLoading,String picEmpty) {
		int fail = context.getResources().getIdentifier(picFail, "drawable", packageName);
		int Loading = context.getResources().getIdentifier(picLoading, "drawable", packageName);
		int Empty = context.getResources().getIdentifier(picEmpty, "drawable", packageName);
		// The radius is fixed at 720 px, which is at least half the side of any image up to 1440
		// px, so such images have fully rounded ends.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.showImageOnFail(fail)
				.showImageForEmptyUri(Empty)
				.showImageOnLoading(Loading)
				.imageScaleType(ImageScaleType.EXACTLY)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(720))
				.build();
		return options;
	}

    /**
     * Passes the Application as context, and turns on debug mode every time the app starts.
     */
    private void initChat() {
        //初始化
        EMChat.getInstance().init(this);
        //设置开启debug模式
        EMChat.getInstance().setDebugMode(true);
    }
}

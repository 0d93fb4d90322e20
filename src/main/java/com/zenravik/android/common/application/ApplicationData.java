/*
 * Keeps the running application in a static field and a registry of activities keyed by class
 * name. The registry holds them through soft references, so it never keeps an activity strongly
 * reachable. closeOtherActivitys backs out of every live, unfinished entry except MainActivity.
 * exit finishes all of them, clears the map and ends the process.
 */
package com.zenravik.android.common.application;

import android.app.Application;

import com.zenravik.android.view.activity.BaseActivity;
import com.zenravik.android.view.activity.MainActivity;
import com.zalvivan.WPXMain;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

public class ApplicationData extends Application{
	
	/**
	 * One entry per class name: registering the same class again replaces the reference but keeps
	 * the key's original insertion position.
	 */
	private Map<String,SoftReference<BaseActivity>> activityMaps = new LinkedHashMap<String, SoftReference<BaseActivity>>();

	// 全局变量
	public static ApplicationData globalContext;
	
	@Override
	public void onCreate() {
		// Set before super.onCreate and before WPXMain.init, so code run from either can already
		// read globalContext.
		globalContext = this;
		super.onCreate();
		WPXMain.init(this);
	}
	
	public void addActivityToMap(BaseActivity activity){
    	String key=activity.getComponentName().getClassName();
    	activityMaps.put(key, new SoftReference<BaseActivity>(activity));
    }
    
    public void removeActivity(BaseActivity activity){
    	String key=activity.getComponentName().getClassName();
    	// Only this activity's own entry goes; a newer instance of the class keeps its entry.
    	SoftReference<BaseActivity> reference=activityMaps.get(key);
    	if(reference!=null && reference.get()==activity){
    		activityMaps.remove(key);
    	}
    }
    
    public void closeOtherActivitys(){
    	for(Map.Entry<String, SoftReference<BaseActivity>> entry:activityMaps.entrySet()){
    		SoftReference<BaseActivity>	activityReference=entry.getValue();
    		BaseActivity activity=activityReference.get();
    		if(activity!=null){
    			if(!activity.isFinishing()){
	    			if(!(activity instanceof MainActivity)){
	    				activity.onBackPressed(true, activity.ANIM_LEFT_TO_RIGHT);
	    			} 
    			}
    		}
    	}
    }
	
	public void exit(){
		for(Map.Entry<String, SoftReference<BaseActivity>> entry:activityMaps.entrySet()){
    		SoftReference<BaseActivity>	activityReference=entry.getValue();
    		BaseActivity activity=activityReference.get();
    		if(activity!=null&&!activity.isFinishing()){
    			activity.finish();
			}
    	}
		
		// Clearing before System.exit drops the references even if the exit call were to return.
		activityMaps.clear();
		System.exit(0);     
    }
}

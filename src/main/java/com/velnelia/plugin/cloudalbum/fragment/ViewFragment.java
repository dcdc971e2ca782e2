/*
 * A minimal stand-alone fragment type that ViewFragmentManager attaches to an Activity and drives
 * through lifecycle calls. Its string, resource and intent helpers all go through the attached
 * activity. createView delegates to onCreateView, which subclasses override, since the base
 * version returns null. The started flag follows onCreate and onResume, and the detached flag
 * follows attach and onDetach.
 */
package com.velnelia.plugin.cloudalbum.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewFragment{
	
	/**
	 * These fields are package-private so ViewFragmentManager can set containerId, rootView and
	 * tag directly and read savedState.
	 */
	Bundle savedState;
	View rootView;
	int containerId;
	Activity activity;
	private boolean detached;
	private boolean started;
	String tag;

	public final String getString(int id)
	{
		return this.activity.getResources().getString(id);
	}
	
	public final String getFormattedString(int id, Object...args)
	{
		return this.activity.getResources().getString(id, args);
	}
	
	
	public Resources getResources()
	{
		return this.activity.getResources();
	}

	public void startIntent(Intent intent) {
		activity.startActivity(intent);
	}
	

	public Activity getHostActivity() {
		return activity;
	}
		
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return onCreateView(inflater ,container , savedInstanceState);
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	public void onCreate(Bundle savedInstanceState) {
		this.started=false;
	}
	
	public void onStart() {}
	
	public void onActivityCreated(Bundle savedInstanceState) {}
	
	public void onPause() {}
	
	public void onDestroyView() {}
	
	public void onStop() {}
	
	public void onResume() {
		this.started=true;
	}
	
	public void onDestroy() {}
	
	/**
	 * Clears the activity; getString and getResources throw NullPointerException after this.
	 */
	public void onDetach() { this.detached=true; this.activity=null; }
	

	public void attach(Activity activity) {
		this.activity=activity;
		this.detached=false;
	}

	public boolean isDetached() {
		return this.detached;
	}
}

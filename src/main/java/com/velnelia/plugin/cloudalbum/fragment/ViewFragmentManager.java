/*
 * Hosts ViewFragment objects inside views of one Activity and passes the activity's lifecycle on
 * to them. addFragmentWithTag finds the container, binds and creates the fragment, and inserts its
 * view. It then replays the last dispatched lifecycle state, so a fragment added late catches up.
 * Each dispatch method records its state in lifecycleState and calls the matching callback on the
 * fragments in insertion order.
 */
package com.velnelia.plugin.cloudalbum.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewFragmentManager {
	private Activity activity;
	private View rootView;
	private Bundle savedState;
	/**
	 * State codes: 1 after construction or setSavedState, 2 paused, 3 started, 4 view destroyed, 5
	 * stopped, 6 destroyed. Code 1 replays nothing.
	 */
	private int lifecycleState=1;
	private ArrayList<ViewFragment> fragments;

	public ViewFragmentManager(Activity activity) {
		this.fragments = new ArrayList<ViewFragment>();
		this.activity = activity;
	}

	public void addFragment(int containerId, ViewFragment fragment) {
		addFragmentWithTag(containerId, fragment, null);
	}

	public void addFragmentWithTag(int containerId, ViewFragment fragment, String tag) {
		// The decor view's root is looked up on the first call and reused afterwards.
		if (this.rootView==null) {
			this.rootView= activity.getWindow().getDecorView().getRootView();
		}
		ViewGroup container= (ViewGroup)this.rootView.findViewById(containerId);
		// Example: id 255 with no matching view throws "No view found for id 0xff" before the
		// fragment is bound.
		if (container==null) {
			throw new IllegalArgumentException("No view found for id 0x"+ Integer.toHexString(containerId));
		}

		bindFragment(containerId, tag, fragment);
		// createView gets the fragment's own savedState, while onActivityCreated gets the
		// manager's. The fragment joins the list only after its state has been replayed.
		fragment.rootView=fragment.createView((LayoutInflater)container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE), container, fragment.savedState);
		container.addView(fragment.rootView);
		fragment.onActivityCreated(this.savedState);
		dispatchCurrentState(fragment);
		this.fragments.add(fragment);
	}

	private void bindFragment(int containerId, String tag, ViewFragment fragment) {
		fragment.containerId=containerId;
		fragment.attach(this.activity);
		fragment.onCreate(this.savedState);
		if (tag!=null) fragment.tag=tag;
	}

	public void setSavedState(Bundle savedState) {
		this.lifecycleState=1;
		this.savedState=savedState;
	}

	public void dispatchStart() {
		this.lifecycleState=3;
		for(ViewFragment fr:fragments) {
			fr.onStart();
		}
	}

	public void dispatchPause() {
		this.lifecycleState=2;
		for(ViewFragment fr:fragments) {
			fr.onPause();
		}
	}

	public void dispatchStop() {
		this.lifecycleState=5;
		for(ViewFragment fr:fragments) {
			fr.onStop();
		}
	}

	public void dispatchDestroyView() {
		this.lifecycleState=4;
		for(ViewFragment fr:fragments) {
			fr.onDestroyView();
		}
	}

	public void dispatchDestroy() {
		this.lifecycleState=6;
		for(ViewFragment fr:fragments) {
			// Order per fragment: onDestroy, onDestroyView, onDetach. Fragments stay in the list
			// afterwards.
			fr.onDestroy();
			fr.onDestroyView();
			fr.onDetach();
		}
	}
	public void dispatchCurrentState(ViewFragment fr) {
		if (this.lifecycleState==2) {
			fr.onPause();
		} else if (this.lifecycleState==3) {
			fr.onStart();
		} else if (this.lifecycleState==4) {
			fr.onDestroyView();
		} else if (this.lifecycleState==5) {
			fr.onStop();
		} else if (this.lifecycleState==6) {
		fr.onResume();
	}
	}
}

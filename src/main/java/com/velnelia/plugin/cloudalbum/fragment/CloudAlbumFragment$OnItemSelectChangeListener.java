package com.velnelia.plugin.cloudalbum.fragment;

public interface CloudAlbumFragment$OnItemSelectChangeListener
{
	/**
	 * Set on the adapter in onCreateView and cleared in onResume.
	 */
	void onItemSelectChanged();
}

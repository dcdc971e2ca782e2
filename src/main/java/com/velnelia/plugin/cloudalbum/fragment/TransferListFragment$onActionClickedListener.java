package com.velnelia.plugin.cloudalbum.fragment;

/**
 * Declares no methods.
 */
public interface TransferListFragment$onActionClickedListener{
}

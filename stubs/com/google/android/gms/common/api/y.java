package com.google.android.gms.common.api;

/**
 * Stand-in for a Play Games result callback, under the name the launcher uses.
 */
public interface y {
	void a(x result);
}

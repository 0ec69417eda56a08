package com.google.android.gms.common.api;

/**
 * Stand-in for the status of a Play Games call; the stand-ins' calls always succeed.
 */
public final class Status {
	/**
	 * Always true in this stub, unlike Play services, where failures report false.
	 */
	public boolean isSuccess() {
		return true;
	}
}

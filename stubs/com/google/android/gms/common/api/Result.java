package com.google.android.gms.common.api;

/**
 * Stand-in for a Play Games call result.
 */
public interface Result {
	Status getStatus();
}

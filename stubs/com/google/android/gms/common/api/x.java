package com.google.android.gms.common.api;

/**
 * Stand-in for a Play Games call result, under the name the launcher uses.
 */
public interface x {
}

package com.google.android.gms.common.api;

/**
 * Stand-in for a Play Games call in flight: the stand-ins answer at once, so the callback gets
 * the result as soon as it is set.
 */
public final class PendingResult<R extends Result> {
	private final R result;

	public PendingResult(R result) {
		this.result = result;
	}

	public void setResultCallback(ResultCallback<? super R> callback) {
		callback.onResult(result);
	}
}

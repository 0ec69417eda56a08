/*
 * Defines a no-argument action run when a dialog closes.
 */
package com.bratevia.golorunner.dialog;

public interface Callback {
	public void run();
}

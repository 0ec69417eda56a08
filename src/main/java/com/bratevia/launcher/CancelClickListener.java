/*
 * Negative button of the exit dialog. Its empty body means the press only closes the dialog, which
 * AlertDialog does by itself.
 */
package com.bratevia.launcher;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final MessageHandler messageHandler;

	CancelClickListener(MessageHandler messageHandler) {
		this.messageHandler = messageHandler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}

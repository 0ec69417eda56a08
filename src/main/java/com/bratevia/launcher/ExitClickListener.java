/*
 * Positive button of the exit dialog built in MessageHandler. It finishes the activity held by
 * that handler, which closes the game.
 */
package com.bratevia.launcher;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {
	final MessageHandler messageHandler;

	ExitClickListener(MessageHandler messageHandler) {
		this.messageHandler = messageHandler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.messageHandler.activity.finish();
	}
}

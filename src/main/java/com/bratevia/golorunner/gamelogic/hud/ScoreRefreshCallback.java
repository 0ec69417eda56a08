/*
 * Rewrites the panel's coin and gem label text from the encrypted values under keys c and g,
 * reaching the panel through the parent ReviveCallback's owner; it runs as the ChooseRoleScene
 * start action.
 */
package com.bratevia.golorunner.gamelogic.hud;

import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.save.SaveData;

final class ScoreRefreshCallback implements Callback
{
	final ReviveCallback parent;
	
	ScoreRefreshCallback(ReviveCallback parent)
	{
		this.parent = parent;
	}
	
	@Override
	public final void run() {
		//更新分数
		parent.owner.coinLabel.tagName = SaveData.readEncrypted("c") + "";
		parent.owner.gemLabel.tagName = SaveData.readEncrypted("g") + "";						
	}
}

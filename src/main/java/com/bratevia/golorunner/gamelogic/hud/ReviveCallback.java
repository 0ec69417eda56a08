/*
 * Runs when the revive dialog's start action fires. If the value captured when the dialog opened
 * covers owner.reviveDistance, it deducts the cost, counts the revive and closes the panel.
 * Otherwise it re-enables the panel and opens a ChooseRoleScene that refreshes the labels.
 */
package com.bratevia.golorunner.gamelogic.hud;

import com.bratevia.game.movement.DrawEngine;
import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.dialog.ChooseRoleScene;
import com.bratevia.golorunner.save.SaveData;

final class ReviveCallback implements Callback
{
	final ResultPanel owner;
	private final int distance;
	
	ReviveCallback(ResultPanel owner, int distance)
	{
		this.owner = owner;
		this.distance = distance;
	}
	
	@Override
	public final void run() {
		if(distance >= owner.reviveDistance)
		{
			// The remainder is written back: 150 stored against a cost of 90 writes "60".
			SaveData.writeEncrypted("g", (distance - owner.reviveDistance) + "");
			
			owner.active = false;
			owner.revivedFlag = true;
			
			owner.reviveCount++;
			
			try {											
				DrawEngine.getInstance().removeContainer(owner.backgroundGroup);
																									
				DrawEngine.getInstance().removeContainer(owner.buttonGroup);
				
				DrawEngine.getInstance().removeContainer(owner.statGroup);																
				
				owner.buttonGroup.locked = false;
				owner.statGroup.locked = false;
				owner.restartButton.touchable = false;
				owner.returnButton.touchable = false;
				owner.reviveButton.touchable = false;
				
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		else
		{
			owner.buttonGroup.locked = false;
			owner.statGroup.locked = false;				
			// The buttons become touchable again so the player can retry after the purchase scene.
			owner.restartButton.touchable = true;
			owner.returnButton.touchable = true;
			owner.reviveButton.touchable = true;
			
			ChooseRoleScene buyScene = new ChooseRoleScene(true);
			
			buyScene.setOnStart(new ScoreRefreshCallback(this));
			
			buyScene.show();
		}
	}
}

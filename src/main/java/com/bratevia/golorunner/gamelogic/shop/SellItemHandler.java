/*
 * Handles a bargain attempt from the shop, with every number coming from the JSON passed to
 * execute. It checks the integral first and then the coins, and stops at the first shortfall. When
 * both suffice, it rolls the success rate. On success it shows the discount label, rerenders the
 * priced jewelry and disables the bargain button. Success and failure both charge the same
 * integral and coin cost.
 */
package com.bratevia.golorunner.gamelogic.shop;

import com.bratevia.game.crypto.GameUtils;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.golorunner.dialog.DataAction;
import com.bratevia.golorunner.dialog.RoleSelectScene;
import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.resources.LocalizedText;
import com.bratevia.golorunner.save.SaveData;
import org.json.JSONObject;

final class SellItemHandler extends DataAction {
    final ShopScene owner;

    SellItemHandler(ShopScene shop, JSONObject data) {
        super(data);
        this.owner = shop;
    }

    @Override
    public final void execute(JSONObject data) {
        try {
            // All six fields must be present, or the JSON read throws and the catch below ends the
            // attempt with nothing changed.
            int havei = data.getInt("havei");
            int needi = data.getInt("needi");
            int havec = data.getInt("havec");
            int needc = data.getInt("needc");
            float rate = (float) data.getDouble("successrate");
            String key1 = data.getString("zhe");
            // A short integral only shows a toast. A short coin balance opens RoleSelectScene,
            // whose start callback reloads the labels.
            if (havei < needi) {
                ItemFactory.showToast(LocalizedText.noEnoughStarsLabel[GamingControl.phaseStep]);
                return;
            } else if (havec < needc) {
                RoleSelectScene r = new RoleSelectScene();
                r.setOnStart(new SellRefreshListener(this));
                r.show();
                return;
            } else {
                // The saved balances come from the JSON values, not from a fresh read of the save.
                if (ItemFactory.rollChance(rate)) {
                    // Any earlier discount label is removed first, so the layer holds only one
                    // "selloff_id" item.
                    this.owner.uiLayer.removeItemByName("selloff_id");
                    Sprite scoreLabel1 = new Sprite();
                    scoreLabel1.spriteKey = "selloff_id";
                    scoreLabel1.displayText = "" + key1;
                    scoreLabel1.text = "ty_all24_cn";
                    // The label is centred on the shop frame, shifted 2 units left. A text 100
                    // wide over a frame x of 300 starts at 300 - 2 - 50 = 248.
                    scoreLabel1.posX = (this.owner.shopFrame.posX - 2.0f) - (ItemFactory.measureTextWidth(scoreLabel1.text, scoreLabel1.displayText) / 2.0f);
                    scoreLabel1.posY = 470.0f;
                    scoreLabel1.color = GameUtils.argbToColor(268435455L);
                    scoreLabel1.placeholderColor = GameUtils.argbToColor(-65536L);
                    scoreLabel1.lineSpacing = 3.0f;
                    scoreLabel1.textScale = 1.25f;
                    this.owner.uiLayer.putItem(scoreLabel1);
                    // The flag is set before showJewelryInfo, so the redraw can use the discount
                    // state.
                    this.owner.discountActive = true;
                    if (this.owner.priceIcon.userData2 != null) {
                        this.owner.showJewelryInfo((Jewelrydata) this.owner.priceIcon.userData2);
                    }
                    // Turning off both touch and enable stops a second bargain once one has
                    // succeeded.
                    this.owner.bargainButton.touchable = false;
                    this.owner.bargainButton.enabled = false;
                    // With havei 30, needi 10, havec 200 and needc 50, this stores "20" under "i"
                    // and "150" under "c".
                    SaveData.writeEncrypted("i", "" + (havei - needi));
                    SaveData.writeEncrypted("c", "" + (havec - needc));
                    this.owner.coinDisplay.tagName = "" + (havec - needc);
                    this.owner.integralDisplay.tagName = "" + (havei - needi);
                    ItemFactory.showMessage(LocalizedText.successMessage[GamingControl.phaseStep]);
                    return;
                }
                // On a failed roll the flag is cleared and the cost is still charged, but the
                // button stays active for another try.
                this.owner.discountActive = false;
                SaveData.writeEncrypted("i", "" + (havei - needi));
                SaveData.writeEncrypted("c", "" + (havec - needc));
                this.owner.coinDisplay.tagName = "" + (havec - needc);
                this.owner.integralDisplay.tagName = "" + (havei - needi);
                ItemFactory.showMessage(LocalizedText.failMessage[GamingControl.phaseStep]);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

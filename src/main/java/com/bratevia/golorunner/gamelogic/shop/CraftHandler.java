/*
 * JSON-driven shop action that spends points (save key "i") and coins (key "c") on a chance roll.
 * It reads have and need counts, a success rate and a display name from the JSON passed to
 * execute. If points are short it shows a toast; if coins are short it opens a RoleSelectScene
 * that refreshes labels when it starts; otherwise it rolls. A success puts a name banner on the
 * shop's UI layer, marks the shop discounted and disables the points button; both outcomes debit
 * the save and update the labels. Any JSON or runtime error is caught and printed.
 */
package com.bratevia.golorunner.gamelogic.shop;

import com.bratevia.game.crypto.GameUtils;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.golorunner.dialog.DataAction;
import com.bratevia.golorunner.dialog.RoleSelectScene;
import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.resources.LocalizedText;
import com.bratevia.golorunner.save.SaveData;
import org.json.JSONObject;

final class CraftHandler extends DataAction {
    final ItemShop owner;

    CraftHandler(ItemShop shop, JSONObject json) {
        super(json);
        this.owner = shop;
    }

    @Override
    public final void execute(JSONObject json) {
        try {
            int havei = json.getInt("havei");
            int needi = json.getInt("needi");
            int havec = json.getInt("havec");
            int needc = json.getInt("needc");
            float rate = (float) json.getDouble("successrate");
            String name = json.getString("zhe");
            // Points are checked before coins, so when both are short only the stars toast appears
            // and no dialog opens.
            if (havei < needi) {
                ItemFactory.showToast(LocalizedText.noEnoughStarsLabel[GamingControl.phaseStep]);
                return;
            }
            if (havec < needc) {
                RoleSelectScene dialog = new RoleSelectScene();
                // CraftRefreshCallback rereads coins and gems from the save into the shop labels.
                dialog.setOnStart(new CraftRefreshCallback(this));
                dialog.show();
                return;
            }
            // Both branches below charge the full cost, so a failed roll still spends needi points
            // and needc coins.
            if (ItemFactory.rollChance(rate)) {
                // Clears any earlier banner under this key before adding the new one.
                this.owner.uiLayer.removeItemByName("selloff_id");
                Sprite banner = new Sprite();
                banner.spriteKey = "selloff_id";
                banner.displayText = "" + name;
                banner.text = "ty_all24_cn";
                // Centres the text 2 units left of the frame's x: with frame x 400 and a text
                // width of 100, the banner starts at 400 - 2 - 50 = 348.
                banner.posX = this.owner.shopFrame.posX - 2.0f - (ItemFactory.measureTextWidth(banner.text, banner.displayText) / 2.0f);
                banner.posY = 470.0f;
                banner.color = GameUtils.argbToColor(268435455L);
                banner.placeholderColor = GameUtils.argbToColor(-65536L);
                banner.lineSpacing = 3.0f;
                banner.textScale = 1.25f;
                this.owner.uiLayer.putItem(banner);
                this.owner.discounted = true;
                // The detail view is redrawn only when the price button carries a Dresseddata, and
                // only after discounted has been set above.
                if (this.owner.priceButton.userData2 != null) {
                    this.owner.showItemDetail((Dresseddata) this.owner.priceButton.userData2);
                }
                this.owner.pointsButton.touchable = false;
                this.owner.pointsButton.enabled = false;
                // The save values and the labels use the same differences; for example, 50 points
                // less 30 and 500 coins less 200 leave 20 and 300.
                SaveData.writeEncrypted("i", "" + (havei - needi));
                SaveData.writeEncrypted("c", "" + (havec - needc));
                this.owner.coinLabel.tagName = "" + (havec - needc);
                this.owner.integralLabel.tagName = "" + (havei - needi);
                ItemFactory.showMessage(LocalizedText.successMessage[GamingControl.phaseStep]);
            } else {
                this.owner.discounted = false;
                SaveData.writeEncrypted("i", "" + (havei - needi));
                SaveData.writeEncrypted("c", "" + (havec - needc));
                this.owner.coinLabel.tagName = "" + (havec - needc);
                this.owner.integralLabel.tagName = "" + (havei - needi);
                ItemFactory.showMessage(LocalizedText.failMessage[GamingControl.phaseStep]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

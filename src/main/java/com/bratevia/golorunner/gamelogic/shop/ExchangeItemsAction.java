/*
 * Handles the JSON response given to a DataAction built from a request, settling an exchange that
 * costs both items and coins in a ShopScreen. All six fields are read first. A shortage of items
 * shows a toast and a shortage of coins opens a RoleSelectScene. Otherwise a chance roll on
 * successrate decides between success and failure.
 */
package com.bratevia.golorunner.gamelogic.shop;

import com.bratevia.game.crypto.GameUtils;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.golorunner.dialog.DataAction;
import com.bratevia.golorunner.dialog.RoleSelectScene;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.resources.LocalizedText;
import com.bratevia.golorunner.save.SaveData;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
import org.json.JSONObject;

final class ExchangeItemsAction extends DataAction {
   final ShopScreen owner;

   ExchangeItemsAction(ShopScreen shopScreen, JSONObject request) {
      super(request);
      this.owner = shopScreen;
   }

   @Override
   public final void execute(JSONObject response) {
      try {
         // Every field is read before any branch, so a missing or mistyped key throws into the
         // catch and leaves save data and labels unchanged.
         int haveItems = response.getInt("havei");
         int needItems = response.getInt("needi");
         int haveCoins = response.getInt("havec");
         int needCoins = response.getInt("needc");
         float successRate = (float) response.getDouble("successrate");
         String resultText = response.getString("zhe");
         if (haveItems < needItems) {
            ItemFactory.showToast(LocalizedText.noEnoughStarsLabel[GamingControl.phaseStep]);
         } else if (haveCoins < needCoins) {
            RoleSelectScene dialog = new RoleSelectScene();
            dialog.setOnStart(new ExchangeItemsRefresher(this));
            dialog.show();
         } else if (ItemFactory.rollChance(successRate)) {
            // The old selloff_id widget is removed before the new label is put under that key.
            this.owner.widgetGroup.removeItemByName("selloff_id");
            Sprite label = new Sprite();
            label.spriteKey = "selloff_id";
            label.displayText = "" + resultText;
            label.text = "ty_all24_cn";
            // center the label horizontally on the anchor
            label.posX = this.owner.shopFrame.posX - 2.0F - ItemFactory.measureTextWidth(label.text, label.displayText) / 2.0F;
            label.posY = 470.0F;
            label.color = GameUtils.argbToColor(268435455L);
            label.placeholderColor = GameUtils.argbToColor(-65536L);
            label.lineSpacing = 3.0F;
            label.textScale = 1.25F;
            this.owner.widgetGroup.putItem(label);
            // discounted is set before showWeaponDetail runs, and that call happens only when
            // priceButton.userData2 holds a weapon.
            this.owner.discounted = true;
            if (this.owner.priceButton.userData2 != null) {
               this.owner.showWeaponDetail((Weapondata) this.owner.priceButton.userData2);
            }
            this.owner.pointsButton.enabled = false;
            this.owner.pointsButton.touchable = false;
            SaveData.writeEncrypted("i", "" + (haveItems - needItems));
            SaveData.writeEncrypted("c", "" + (haveCoins - needCoins));
            this.owner.coinLabel.tagName = "" + (haveCoins - needCoins);
            this.owner.integralLabel.tagName = "" + (haveItems - needItems);
            ItemFactory.showMessage(LocalizedText.exchangeSuccess[GamingControl.phaseStep]);
         } else {
            // A failed roll clears discounted and skips the label and button changes.
            this.owner.discounted = false;
            SaveData.writeEncrypted("i", "" + (haveItems - needItems));
            SaveData.writeEncrypted("c", "" + (haveCoins - needCoins));
            this.owner.coinLabel.tagName = "" + (haveCoins - needCoins);
            this.owner.integralLabel.tagName = "" + (haveItems - needItems);
            ItemFactory.showMessage(LocalizedText.failMessage[GamingControl.phaseStep]);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}

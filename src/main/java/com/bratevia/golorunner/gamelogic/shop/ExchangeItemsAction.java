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
import com.bratevia.json.JsonValue2;

/**
 * Handles the exchange response. The server supplies both the balances and the costs, and these
 * checks run against those values rather than local state.
 */
final class ExchangeItemsAction extends DataAction {
   final ShopScreen owner;

   ExchangeItemsAction(ShopScreen shopScreen, JsonValue2 request) {
      super(request);
      this.owner = shopScreen;
   }

   @Override
   public final void execute(JsonValue2 response) {
      try {
         int haveItems = response.getInt("havei");
         int needItems = response.getInt("needi");
         int haveCoins = response.getInt("havec");
         int needCoins = response.getInt("needc");
         float successRate = (float) response.getDouble("successrate");
         String resultText = response.getString("zhe");
         // Items are checked before coins. A shortage of items only shows a tip and never opens
         // the purchase dialog.
         if (haveItems < needItems) {
            ItemFactory.showToast(LocalizedText.noEnoughStarsLabel[GamingControl.languageIndex]);
         } else if (haveCoins < needCoins) {
            RoleSelectScene dialog = new RoleSelectScene();
            dialog.setOnStart(new ExchangeItemsRefresher(this));
            dialog.show();
         } else if (ItemFactory.rollChance(successRate)) {
            // Any old result label is removed by name first so labels don't stack up.
            this.owner.layer.removeByName("selloff_id");
            Sprite label = new Sprite();
            label.name = "selloff_id";
            label.text = "" + resultText;
            label.assetName = "ty_all24_cn";
            // center the label horizontally on the anchor
            label.x = this.owner.resultAnchor.x - 2.0F - ItemFactory.measureTextWidth(label.assetName, label.text) / 2.0F;
            label.y = 470.0F;
            label.color = GameUtils.argbToColor(268435455L);
            label.strokeColor = GameUtils.argbToColor(-65536L);
            label.strokeWidth = 3.0F;
            label.scale = 1.25F;
            this.owner.layer.add(label);
            this.owner.exchangeSucceeded = true;
            // The details are redrawn only when a weapon is attached to the view. The cast assumes
            // userData is a Weapondata.
            if (this.owner.detailView.userData != null) {
               this.owner.showDetails((Weapondata) this.owner.detailView.userData);
            }
            // The exchange button is hidden and disabled after a success, so the same exchange
            // can't be repeated.
            this.owner.exchangeButton.visible = false;
            this.owner.exchangeButton.touchable = false;
            SaveData.writeEncrypted("i", "" + (haveItems - needItems));
            SaveData.writeEncrypted("c", "" + (haveCoins - needCoins));
            this.owner.coinLabel.tagName = "" + (haveCoins - needCoins);
            this.owner.itemLabel.tagName = "" + (haveItems - needItems);
            ItemFactory.showMessage(LocalizedText.exchangeSuccess[GamingControl.languageIndex]);
         } else {
            this.owner.exchangeSucceeded = false;
            SaveData.writeEncrypted("i", "" + (haveItems - needItems));
            SaveData.writeEncrypted("c", "" + (haveCoins - needCoins));
            this.owner.coinLabel.tagName = "" + (haveCoins - needCoins);
            this.owner.itemLabel.tagName = "" + (haveItems - needItems);
            ItemFactory.showMessage(LocalizedText.failMessage[GamingControl.languageIndex]);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}

/*
 * Reads save keys c, then g, into the coin and gem labels of its StartScreen; a missing value
 * would display as "null".
 */
package com.bratevia.golorunner.gamelogic.shop;

import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.save.SaveData;

final class RefreshResultLabelsG implements Callback {
   final StartScreen owner;

   RefreshResultLabelsG(StartScreen screen) {
      this.owner = screen;
   }

   @Override
   public final void run() {
      this.owner.coinLabel.tagName = SaveData.readEncrypted("c") + "";
      this.owner.gemLabel.tagName = SaveData.readEncrypted("g") + "";
   }
}

/*
 * Shows the current role's jewelry and lets the player pick one item and equip it. The constructor
 * loads the role-select regions and registers three sprite stages with DrawEngine. buildUi must
 * then run once: it lays out the screen, builds the Spine run animation for the role, shows the
 * equipped slots, and fills a ten-cell grid through refreshItemList. handleInput turns touches
 * into selection, equipping, a set-bonus popup, dialogs, or an exit request, and isFinished
 * reports that exit. The selected item is shared through equipButton.userData2 and
 * setInfoButton.userData2, and dispose frees every font id gathered in loadedTextureIds.
 */
package com.bratevia.golorunner.gamelogic.shop;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.Slot;
import com.bratevia.game.animation.SkeletonAnimationState;
import com.bratevia.game.crypto.GameUtils;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.game.movement.DrawEngine;
import com.bratevia.game.resource.ResourceEngine;
import com.bratevia.game.sound.SoundEngine;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.marker.TouchEvent;
import com.bratevia.golorunner.dialog.ChooseRoleScene;
import com.bratevia.golorunner.dialog.JewelryInfoDialog;
import com.bratevia.golorunner.dialog.ResultDialog;
import com.bratevia.golorunner.dialog.RoleSelectScene;
import com.bratevia.golorunner.gamelogic.animation.Hero;
import com.bratevia.golorunner.gamelogic.setbonus.SetBonus;
import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.guide.GuideManager;
import com.bratevia.golorunner.guide.TouchArea;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.item.SpriteHitSelector;
import com.bratevia.golorunner.resources.LocalizedText;
import com.bratevia.golorunner.save.SaveData;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The caller constructs the screen, calls buildUi once, passes touches to handleInput until
 * isFinished returns true, and then calls dispose. handleInput accepts a null event; in that case
 * only the guide animation and the press handling run.
 */
public final class EquipmentScreen {
   /**
    * Set to true only by handleInput. Each place that sets it first writes
    * GamingControl.overReason, so the caller can tell which screen should come next.
    */
   private boolean finished;
   /**
    * The three stages are registered with DrawEngine in the order backdrop, main, popup. The
    * backdrop stage holds only the background image.
    */
   private SpriteHitSelector backdropStage=null;
   /**
    * Holds every interactive sprite of the screen, including the item details and the equipped
    * slots. handleInput hit-tests this stage first.
    */
   private SpriteHitSelector mainStage=null;
   /**
    * Holds the set-bonus panel, its labels and its close button. showItemDetails empties it, and
    * so does the close button.
    */
   private SpriteHitSelector popupStage=null;

   //界面
   private Sprite backgroundImage=null;     //背景板
   private Sprite returnButton = null;     //返回主界面
   private Sprite topBar =null;    		   //主界面顶部条框
   private Sprite chooseRoleButton =null;  //更换人物按钮
   private Sprite roleFrame =null;	       //当前角色
   private Sprite itemFrame =null;		   //物品背景框
   private Sprite itemTitle =null;		   //物品背景框标题
   private Sprite infoPanel=null;          //右边详情面板
   private Sprite setDialogPanel=null;     //套装属性面板
   private Sprite setInfoButton=null;	   //套装属性按钮
   private Sprite integralLabel=null;	   //积分
   /**
    * Its tagName shows the value read from SaveData key "c". Touching it opens RoleSelectScene.
    */
   Sprite coinLabel=null;	       //金币
   /**
    * Its tagName shows the value read from SaveData key "g". Touching it opens ChooseRoleScene.
    */
   Sprite gemLabel=null;		   //宝石
   /**
    * Created in buildUi, where it gets the Spine skeleton and animation state. updateHats and
    * setRoleSkin change that skeleton.
    */
   private Sprite roleActor=null;     //人物
   private Sprite roleNameLabel=null;	   //角色名字文本
   /**
    * Ten cells created by buildUi. Each cell's gridCols holds its own index, so a touched cell
    * maps directly to the same position in displayedItems.
    */
   private Sprite[] itemGrids =null;	   //物品栏
   /**
    * Anchor for the preview icon. showPreviewItem places the preview one unit left of this sprite,
    * at the same height.
    */
   private Sprite itemSelector=null;	   //当前选择物品图标
   private Sprite priceInfoPanel=null;	   //右边详情面板下方价格栏
   private Sprite priceIcon=null;		   //价格栏货币图标
   private Sprite equipButton=null;		   //装备按钮
   /**
    * Moved onto the grid cell the player touches. It starts on cell 0, which holds the item
    * refreshItemList shows first.
    */
   private Sprite chooseMarker=null;	   //当前所在物品栏位置

   /**
    * The three equipped-slot sprites stay null until something of that kind is equipped. Touching
    * the weapon or dress slot leaves the screen, and touching the jewelry slot opens a dialog.
    */
   private Sprite equippedWeaponSlot=null; //装备武器槽
   private Sprite equippedJewelrySlot=null;//装备饰品槽
   private Sprite equippedDressSlot=null;  //装备服装槽

   /**
    * Only one preview exists at a time. showPreviewItem removes the old one by spriteKey before it
    * builds a new one.
    */
   private Sprite previewItem=null;		   //预览物品
   private Sprite capacityLabel=null;     //背包容量文本

   //界面缓存对象
   private ArrayList<Jewelrydata> displayedItems=new ArrayList <Jewelrydata>();
   //当前生成动态文本
   private ArrayList<String> loadedTextureIds=new ArrayList<String>();
   private Sprite itemNameLabel=null;     //详情面板物品名字
   private Sprite itemDescLabel=null;     //详情面板物品说明
   /**
    * Rebuilt as four new sprites on every showItemDetails call. Fixed keys wdes_id0 to wdes_id3
    * let each call replace the sprites of the previous call.
    */
   private Sprite[] statLabels=null;      //详情面板物品属性

   /**
    * Holds the last skin name that setRoleSkin actually applied.
    */
   private String currentSkinName=null;	   //当前武器皮肤显示
   /**
    * True while the set-bonus popup is showing. While it is true, grid touches and set-button
    * touches are ignored, and only the popup close button clears it.
    */
   private boolean setDialogOpen=false;	   //套装属性弹窗显示


   /**
    * Each of the two blocks prints and swallows its own exception. If the second block fails
    * partway, the fields it had not reached stay null, and buildUi will then fail on them.
    */
   public EquipmentScreen(){
      try{
         //加载界面
         ResourceEngine.getInstance().loadRegion("chooserole", "choosebg");
         ResourceEngine.getInstance().loadRegion("chooserole", "choosebtn");
         ResourceEngine.getInstance().loadRegion("chooserole", "namebg");
         ResourceEngine.getInstance().loadRegion("chooserole", "renwubg");
         ResourceEngine.getInstance().loadRegion("chooserole", "role0");
         ResourceEngine.getInstance().loadRegion("chooserole", "role1");
         ResourceEngine.getInstance().loadRegion("chooserole", "role2");
      }catch(Exception e){
         e.printStackTrace();
      }

      try{
         // Resets DrawEngine's containers and filters before this screen's three stages are added.
         // dispose calls clearContainers again when the screen ends.
         DrawEngine.getInstance().clearContainers();
         DrawEngine.getInstance().clearFilters();
         backdropStage =new SpriteHitSelector();
         mainStage = new SpriteHitSelector();
         popupStage =new SpriteHitSelector();
         backgroundImage = new Sprite();     //背景板
         returnButton = new Sprite();     //返回主界面
         topBar =new Sprite();    		   //主界面顶部条框
         roleFrame =new Sprite();	       //当前角色
         integralLabel=new Sprite();	   //积分
         coinLabel=new Sprite();			   //金币
         gemLabel=new Sprite();			   //宝石
         chooseRoleButton =new Sprite();  //更换人物按钮
         itemTitle =new Sprite();		   //物品背景框标题
         itemFrame =new Sprite();		   //物品背景框
         infoPanel=new Sprite();          //右边详情面板
         itemSelector=new Sprite();	   //当前选择物品图标
         priceInfoPanel=new Sprite();	   //右边详情面板下方价格栏
         equipButton=new Sprite();		   //装备按钮
         chooseMarker=new Sprite();		   //当前所在物品栏位置
         priceIcon=new Sprite();		   //价格栏货币图标
         setDialogPanel=new Sprite();     //套装属性面板
         setInfoButton=new Sprite();	   //套装属性按钮


         //添加到绘图栈
         DrawEngine.getInstance().addContainer(backdropStage);
         DrawEngine.getInstance().addContainer(mainStage);
         DrawEngine.getInstance().addContainer(popupStage);

      }catch(Exception e){
         e.printStackTrace();
      }
   }

   /**
    * Writes attachment names into the slot data (the setup pose) rather than into the live slots.
    * The setSlotsToSetupPose call at the end is what copies them onto the skeleton. For example,
    * Typ 4 with IsShow true ends with only slot hat4 showing attachment hat4. Without a skeleton
    * the method returns at once.
    */
   private void updateHats(Dresseddata dressed) {
      if (roleActor.skeletonData == null) return;

      //遍历hat1-hat13，隐藏所有
      for (int i = 1; i <= 13; i++) {
         Slot hatSlot = roleActor.skeletonData.findSlot("hat" + i);
         if (hatSlot != null) {
            hatSlot.getData().setAttachmentName(null);
         }
        
      }

      //显示对应IsShow=true的服装
      if (dressed != null && dressed.IsShow) {
         Slot hatSlot = roleActor.skeletonData.findSlot("hat" + dressed.Typ);
         if (hatSlot != null) {
            hatSlot.getData().setAttachmentName("hat" + dressed.Typ);
         }
         
      }

      roleActor.skeletonData.setSlotsToSetupPose();
   }

   /**
    * Called on every selection, together with showItemDetails and with equipButton.userData2 set
    * to the same item, so the preview, the details panel and the equip target always match.
    */
   private void showPreviewItem(Jewelrydata jewelry) {
      if (previewItem != null) {
         mainStage.removeItemByName(previewItem.spriteKey);
         previewItem = null;
      }
      previewItem = ItemFactory.createJewelrySprite(jewelry);
     
      // The preview gets 70 for both values, while grid icons get 82 and equipped slots get 81.
      previewItem.shadowY = 70;
      previewItem.tilt = 70;
      previewItem.posX = itemSelector.posX -1;
      previewItem.posY = itemSelector.posY + 0;
     
      mainStage.putItem(previewItem);
   }

   /**
    * Switches skin only when the skeleton has no skin or a skin with a different name. Requesting
    * the current skin again leaves the pose alone. Spine's setSkin by name throws when the
    * skeleton has no skin of that name.
    */
   private void setRoleSkin(String skinName) {
      if (roleActor.skeletonData.getSkin() == null ||
          !roleActor.skeletonData.getSkin().getName().equals(skinName)) {
         roleActor.skeletonData.setSkin(skinName);
         // Resets the slots to the setup pose so the attachments of the new skin replace those of
         // the old one.
         roleActor.skeletonData.setSlotsToSetupPose();
        
         currentSkinName = skinName;
      }
   }

   /**
    * Fills the details panel for one item. It adds name, description and four stat labels to
    * mainStage, sets which buttons show and where, and sets the price text. Each label is removed
    * by its fixed spriteKey before it is put, so repeated calls replace the labels instead of
    * stacking them. Every font id from ensureFont is appended to loadedTextureIds for dispose, so
    * the list grows on each call and can hold repeats. A null item returns before anything
    * changes.
    */
   private void showItemDetails(Jewelrydata jewelry) {
      if (jewelry == null) return;
      // Empties the popup stage so the set-bonus panel of an earlier item is not left on screen.
      // setDialogOpen is not changed here.
      popupStage.clear();

      // 调用公共条目说明方法
      ArrayList<String> createDesc = ItemFactory.describeJewelry(jewelry);

      // 物品名字（带品阶颜色）
      itemNameLabel = new Sprite();
      itemNameLabel.spriteKey = "wdes_name_id";
      itemNameLabel.displayText = jewelry.Name;
      // ensureFont is given the text and a size (28 for the name, 24 for the description, 22 for
      // stats). The id it returns becomes the sprite's text and is recorded for dispose.
      itemNameLabel.text = ItemFactory.ensureFont(itemNameLabel.displayText, 28);
      loadedTextureIds.add(itemNameLabel.text);
      itemNameLabel.posX = infoPanel.posX - 124;
      itemNameLabel.posY = 237;
      // Index 0 of the rarity colors is used for the text color and index 1 for placeholderColor.
      // The set popup uses the same pairing.
      Color[] rarityColor=ItemFactory.getRarityColors(jewelry);
      itemNameLabel.color = rarityColor[0];

      itemNameLabel.textScale = 2;
      itemNameLabel.placeholderColor =rarityColor[1];
      itemNameLabel.lineSpacing = 3;
      mainStage.removeItemByName(itemNameLabel.spriteKey);
      mainStage.putItem(itemNameLabel);

      // 物品说明
      itemDescLabel = new Sprite();
      itemDescLabel.spriteKey = "wDes0_id";
      itemDescLabel.displayText = jewelry.Des;
      itemDescLabel.color = GameUtils.argbToColor(-106L);
      itemDescLabel.text = ItemFactory.ensureFont(itemDescLabel.displayText, 24);
      loadedTextureIds.add(itemDescLabel.text);
      itemDescLabel.posX = infoPanel.posX - 124;
      itemDescLabel.posY = 196;
      mainStage.removeItemByName(itemDescLabel.spriteKey);
      mainStage.putItem(itemDescLabel);

      // 属性标签
      statLabels = new Sprite[4];
      for (int i = 0; i < statLabels.length; i++) {
         statLabels[i] = new Sprite();
         statLabels[i].spriteKey = "wdes_id" + i;
         statLabels[i].displayText = (i < createDesc.size()) ? createDesc.get(i) : "";
         statLabels[i].color = GameUtils.argbToColor(-1L);
         statLabels[i].text = ItemFactory.ensureFont(statLabels[i].displayText, 22);
         loadedTextureIds.add(statLabels[i].text);

         ArrayList<Color> colorsTmp = new ArrayList<Color>();
         colorsTmp.add(GameUtils.argbToColor(-106L));
         if (i == 2 || i == 3) {
            colorsTmp.add(GameUtils.argbToColor(-106L));
         }
         ItemFactory.setColoredText(statLabels[i], statLabels[i].displayText, colorsTmp);
         statLabels[i].posX = infoPanel.posX - 215;
         statLabels[i].posY = 152 - i * 29;
         mainStage.removeItemByName(statLabels[i].spriteKey);
         mainStage.putItem(statLabels[i]);
      }

      // 处理按钮 - 如果有套装属性，显示按钮，否则隐藏按钮
      if (jewelry.IsSet) {
         // 有套装属性，显示套装按钮
         setInfoButton.enabled = true;
         setInfoButton.touchable=true;
         // handleInput reads this back when the set button is touched, to build the popup for this
         // item.
         setInfoButton.userData2 = jewelry;  // 存储套装数据
         setInfoButton.posY = 120;
         equipButton.posY = 60;
      } else {
         // 没有套装属性，隐藏套装按钮
         setInfoButton.enabled = false;
         setInfoButton.touchable=false;
         equipButton.posY = 120;
      }

      // 处理装备按钮显示
      if (jewelry.Equiped) {
         // 已装备，隐藏装备按钮
         equipButton.enabled = false;
         equipButton.touchable = false;
      } else {
         // 未装备，显示装备按钮
         equipButton.enabled = true;
         equipButton.touchable = true;
      }

      //设置价格标签格式
      priceIcon.text = "ty_gem2";
      priceIcon.shadowY=38;
      priceIcon.tilt=34;
      // The price appears as the tagName text beside the icon texture set on the line above.
      priceIcon.tagName = "" + jewelry.Price;
   }

   /**
    * Rebuilds the grid from SaveData.jewelry. It keeps the items whose category equals
    * Hero.roleType and sorts them with EquipedFirstComparator2. It then places up to ten icons and
    * selects the item at index 0: that item is shown in details, bound to the equip button and
    * previewed. itemGrids and the detail sprites must already be set up, which is why buildUi
    * calls this after creating them. If SaveData.jewelry is null, the list stays empty and nothing
    * else changes, including cell alpha.
    */
   private void refreshItemList() {
      displayedItems.clear();
      if (SaveData.jewelry != null) {
         for (int i = 0; i < SaveData.jewelry.size(); i++) {
            Jewelrydata jewelry = SaveData.jewelry.get(i);
            if (jewelry.category == Hero.roleType) {
               displayedItems.add(jewelry);
            }
         }

         Collections.sort(displayedItems, new EquipedFirstComparator2(this));

         // Every cell is first reset to alpha 1, so cells emptied since an earlier call show
         // again. Cells that receive an item are set to 0 below.
         for (int i = 0; i < itemGrids.length; i++) {
            itemGrids[i].alphaLevel = 1.0f;  //设置格子显示
         }

         Jewelrydata firstItem = null;
         // Indexes itemGrids by item position; items beyond the 10 grids are not placed.
         for (int i = 0; i < displayedItems.size() && i < itemGrids.length; i++) {
            Jewelrydata jewelry = displayedItems.get(i);
            final Sprite itemSprite = ItemFactory.createJewelrySprite(jewelry);
            itemSprite.shadowY = 82;
            itemSprite.tilt = 82;
            itemSprite.posX = itemGrids[i].posX ;
            itemSprite.posY = itemGrids[i].posY ;
            mainStage.putItem(itemSprite);

            itemGrids[i].alphaLevel = 0;  //隐藏格子

            // Only the first iteration assigns this, so firstItem is always displayedItems.get(0)
            // whenever the list is not empty.
            if (firstItem == null) {
               firstItem = jewelry;
            }
         }

         if (firstItem != null) {
            showItemDetails(firstItem);
            equipButton.userData2 = firstItem;
            showPreviewItem(firstItem);
            // 如果首个物品已装备，更新装备槽
            if (firstItem.Equiped) {
               if (equippedJewelrySlot != null) {
                  mainStage.removeItemByName(equippedJewelrySlot.spriteKey);
                  equippedJewelrySlot = null;
               }
               equippedJewelrySlot = ItemFactory.createJewelrySprite(firstItem);
               equippedJewelrySlot.shadowY = 81;
               equippedJewelrySlot.tilt = 81;
               equippedJewelrySlot.posX = roleFrame.posX + 160;
               equippedJewelrySlot.posY = roleFrame.posY - 138;
               equippedJewelrySlot.touchable=true;
               mainStage.putItem(equippedJewelrySlot);
            }
         	}
      	}
   }

   /**
    * Lays out the whole screen in a fixed order. The background goes on the backdrop stage and the
    * top controls on the main stage. Then come the Spine role actor, the name and capacity labels,
    * the grid, the detail panel and its buttons, and the equipped weapon and dress slots. After
    * that, refreshItemList selects the first item and the marker starts on cell 0. Spine and
    * resource errors are not caught here, so they reach the caller.
    */
   public final void buildUi() throws GameException {
      MainMenu.jewelryDefaultShown = false;
      MainMenu.jewelryRollEnabled = false;

      //初始化界面
      backgroundImage.spriteKey = "bg_id";
      backgroundImage.text = "startui_bg";
      backgroundImage.shadowY = 1140;
      backgroundImage.tilt = 640;
      backgroundImage.posX = 480;
      backgroundImage.posY = 320;
      backgroundImage.velocityX = 0;
      backgroundImage.velocityY = 0;
      backgroundImage.alive = false;

      returnButton.spriteKey = "return_id";
      // GamingControl.phase 1 and 2 choose suffixed textures, and any other value chooses the
      // plain one. chooseRoleButton uses the same rule.
      if(GamingControl.phase==1){
         returnButton.text = "startui_return_cn";
      }else if(GamingControl.phase==2){
         returnButton.text = "startui_return_tw";
      }else{
         returnButton.text = "startui_return";
      }
      returnButton.shadowY = 183;
      returnButton.tilt = 69;
      // The horizontal screen offset, divided by scaleX, is subtracted here and added to topBar
      // below, which pushes the two toward opposite edges. For example, offsetX 90 with scaleX 1.5
      // gives 60, so the return button's posX is 60 and topBar's posX is 660.
      returnButton.posX = 120-DrawEngine.getInstance().getOffsetX()/DrawEngine.getInstance().getScaleX();
      returnButton.posY = 590;
      returnButton.velocityX = 0;
      returnButton.velocityY = 0;
      returnButton.touchable=true;
      returnButton.alive = false;

      topBar.spriteKey ="top_id";
      topBar.text ="startui_top";
      topBar.shadowY = 710;
      topBar.tilt = 79;
      topBar.posX = 600+DrawEngine.getInstance().getOffsetX()/DrawEngine.getInstance().getScaleX();
      topBar.posY = 593;
      topBar.velocityX = 0;
      topBar.velocityY = 0;
      topBar.alive = false;

      roleFrame.spriteKey ="kuang_id";
      roleFrame.text ="startui_rwkuang";
      roleFrame.shadowY = 462;
      roleFrame.tilt = 418;
      // Computed once and reused for roleFrame, itemFrame and infoPanel. With an offset of 60,
      // roleFrame.posX is 235 + 45 - 60 = 220 and itemFrame.posX is 709 - 45 + 60 = 724. With no
      // offset they are 235 and 709.
      float offsetX=DrawEngine.getInstance().getOffsetX()/DrawEngine.getInstance().getScaleX();
      roleFrame.posX = 235+(offsetX > 0 ? 45 : 0)-offsetX;
      roleFrame.posY = 329;
      roleFrame.velocityX = 0;
      roleFrame.velocityY = 0;
      roleFrame.alive = false;

      chooseRoleButton.spriteKey ="choose_id";
      if(GamingControl.phase==1){
         chooseRoleButton.text ="startui_rwxz_cn";
      }else if(GamingControl.phase==2){
         chooseRoleButton.text ="startui_rwxz_tw";
      }else{
         chooseRoleButton.text ="startui_rwxz";
      }
      chooseRoleButton.shadowY = 204;
      chooseRoleButton.tilt = 88;
      // Hangs under the role frame, 62 units left of its centre position.
      chooseRoleButton.posX = roleFrame.posX-62;
      chooseRoleButton.posY = 57;
      chooseRoleButton.velocityX = 0;
      chooseRoleButton.velocityY = 0;
      chooseRoleButton.touchable=true;
      chooseRoleButton.alive = false;

      backdropStage.putItem(backgroundImage);
      mainStage.putItem(returnButton);
      mainStage.putItem(roleFrame);
      mainStage.putItem(chooseRoleButton);
      mainStage.putItem(topBar);

      // The three currency labels sit on the top bar at -258, -21 and +234 from its posX. Their
      // tagName values come from SaveData keys "i", "c" and "g".
      integralLabel.spriteKey ="inegral_id";
      integralLabel.text ="";
      integralLabel.shadowY = 205;
      integralLabel.tilt = 65;
      integralLabel.posX = topBar.posX -258;
      integralLabel.posY = topBar.posY;
      integralLabel.velocityX = 0;
      integralLabel.velocityY = 0;
      integralLabel.alive = false;
      integralLabel.tagName=""+SaveData.readEncrypted("i");
      integralLabel.groupName="ty_all28_cn";
      integralLabel.layer=1;
      integralLabel.offsetX=90;
      integralLabel.offsetY=-7;
      integralLabel.touchable=true;
      integralLabel.alphaLevel=0.5f;

      coinLabel.spriteKey="coin_id";
      coinLabel.text ="";
      coinLabel.shadowY = 252;
      coinLabel.tilt = 65;
      coinLabel.posX = topBar.posX - 21;
      coinLabel.posY = topBar.posY;
      coinLabel.velocityX = 0;
      coinLabel.velocityY = 0;
      coinLabel.alive = false;
      coinLabel.tagName=""+SaveData.readEncrypted("c");
      coinLabel.groupName="ty_all28_cn";
      coinLabel.layer=1;
      coinLabel.offsetX=88;
      coinLabel.offsetY=-8;
      coinLabel.alphaLevel=0.5f;
      coinLabel.touchable=true;

      gemLabel.spriteKey ="gem_id";
      gemLabel.text ="";
      gemLabel.shadowY = 250;
      gemLabel.tilt = 65;
      gemLabel.posX = topBar.posX + 234;
      gemLabel.posY = topBar.posY;
      gemLabel.velocityX = 0;
      gemLabel.velocityY = 0;
      gemLabel.alive = false;
      gemLabel.tagName=""+SaveData.readEncrypted("g");
      gemLabel.groupName="ty_all28_cn";
      gemLabel.layer=1;
      gemLabel.offsetX=81;
      gemLabel.offsetY=-8;
      gemLabel.alphaLevel=0.5f;
      gemLabel.touchable=true;

      mainStage.putItem(integralLabel);
      mainStage.putItem(coinLabel);
      mainStage.putItem(gemLabel);

      //初始化角色动画
      Hero.runAnimName=Hero.getRunAnimName(Hero.roleType);
      // On the first entry there is no stored key, so the three run atlases are disposed and the
      // current key is recorded. On later entries, only the previously stored atlas is disposed,
      // and only when the stored key differs from the current one.
      if (MainMenu.currentSkinKey == null) {
         //第一次进入，记录key并卸载所有角色动画
         MainMenu.currentSkinKey = Hero.runAnimName;
         ResourceEngine.getInstance().disposeAtlas("jackrun");
         ResourceEngine.getInstance().disposeAtlas("katerun");
         ResourceEngine.getInstance().disposeAtlas("sararun");
      } else if (MainMenu.currentSkinKey != Hero.runAnimName) {
         //和上次保存的key不一样，卸载上次的角色动画
         ResourceEngine.getInstance().disposeAtlas(MainMenu.currentSkinKey);
         //记录新key
         MainMenu.currentSkinKey = Hero.runAnimName;
      }


      ResourceEngine.getInstance().loadAtlas(Hero.runAnimName);
      ResourceEngine.getInstance().loadJson(Hero.runAnimName);
      TextureAtlas altas=ResourceEngine.getInstance().getAtlas(Hero.runAnimName);
      SkeletonJson skeletonJson = new SkeletonJson(altas);
      // Role type 2 is read at 0.78 scale and the other types at 1.1. The scale is applied while
      // the JSON is parsed, so it must be set before readSkeletonData.
      if(Hero.roleType==2){
         skeletonJson.setScale(0.78F);
      }else{
         skeletonJson.setScale(1.1F);
      }

      SkeletonData skeletonData = skeletonJson.readSkeletonData(ResourceEngine.getInstance().getJson(Hero.runAnimName));
      Skeleton skeleton = new Skeleton(skeletonData);
      AnimationStateData animationStateData = new AnimationStateData(skeletonData);
      AnimationState animationState = new SkeletonAnimationState(animationStateData);

      // Track 0 loops the "run" animation at 2.8 times normal speed.
      animationState.clearTracks();
      animationState.setAnimation(0, "run", true);
      animationState.setTimeScale(2.8f);

      roleActor=new Sprite();
      roleActor.spriteKey="role_id";
      roleActor.text="";
      // Each role type 0 to 2 gets its own offset from the frame (-43, -48, -55). Any other role
      // type sets no posX here. Type 2 also sits lower, at 224 instead of 232.
      if(Hero.roleType==0){
         roleActor.posX=roleFrame.posX-43;
      }else if(Hero.roleType==1){
         roleActor.posX=roleFrame.posX-48;
      }else if(Hero.roleType==2){
         roleActor.posX=roleFrame.posX-55;
      }
      roleActor.posY=232;
      if(Hero.roleType==2){
         roleActor.posY=224;
      }
      roleActor.shadowY=252;
      roleActor.tilt=0;
      roleActor.skeletonData=skeleton;
      roleActor.animState=animationState;
      //设置角色皮肤（使用 atk1 皮肤）
      if (Hero.equippedWeapon != null) {
         String weaponSkinName = "skin_sword" + Hero.equippedWeapon.Typ + Hero.equippedWeapon.SubTyp + "_atk1";
         setRoleSkin(weaponSkinName);
      }
      // 服装显示更新
      if (Hero.equippedDress != null) {
         updateHats(Hero.equippedDress);
      } else {
          // 没有服装时隐藏所有帽子部件
         updateHats((Dresseddata)null);
      }
      // The actor is added only after its skin and hats are set, so it never appears with the
      // wrong attachments.
      mainStage.putItem(roleActor);

      roleNameLabel=new Sprite();
      roleNameLabel.spriteKey="rolename_id";
      roleNameLabel.displayText=Hero.getRoleName(Hero.roleType);
      roleNameLabel.text="ty_all36_cn";
      // Centres the name on roleFrame.posX - 2. A text 80 units wide gets posX = roleFrame.posX -
      // 47 - 40 + 45 = roleFrame.posX - 42.
      roleNameLabel.posX=roleFrame.posX-47-ItemFactory.measureTextWidth(roleNameLabel.text,roleNameLabel.displayText)/2+45;
      roleNameLabel.posY=214;
      roleNameLabel.color=GameUtils.argbToColor(-13159L);
      roleNameLabel.placeholderColor=Color.BLACK;
      roleNameLabel.lineSpacing=2;
      roleNameLabel.textScale=1.25f;
      mainStage.putItem(roleNameLabel);

      //容量文本
      capacityLabel=new Sprite();
      capacityLabel.spriteKey="capacity_id";
      capacityLabel.text="itemui_price";
      capacityLabel.shadowY=87;
      capacityLabel.tilt=40;
      capacityLabel.posX=roleNameLabel.posX-65;
      capacityLabel.posY=200;
      // Localized strings here and below are looked up by GamingControl.phaseStep, not by phase.
      capacityLabel.tagName=LocalizedText.capacityLabel[GamingControl.phaseStep];
      capacityLabel.offsetY=2;
      capacityLabel.groupName="ty_all24_cn";
      capacityLabel.velocityX=0;
      capacityLabel.velocityY=0;
      capacityLabel.touchable=true;
      capacityLabel.alive=false;
      mainStage.putItem(capacityLabel);

      //容量点击区域
      final  Sprite capBox=new Sprite();
      capBox.spriteKey="cap_id";
      capBox.text="";
      capBox.shadowY=200;
      capBox.tilt=250;
      capBox.posX=140;
      capBox.posY=350;
      capBox.velocityX=0;
      capBox.velocityY=0;
      capBox.touchable=true;
      capBox.alive=false;
      mainStage.putItem(capBox);

      itemFrame.spriteKey="itemkuang_id";
      itemFrame.text="itemui_itemkuang";
      itemFrame.shadowY=490;
      itemFrame.tilt=272;
      itemFrame.posX=709-(offsetX > 0 ? 45 : 0)+offsetX;
      itemFrame.posY=412;
      itemFrame.velocityX=0;
      itemFrame.velocityY=0;
      itemFrame.alive=false;
      mainStage.putItem(itemFrame);

      // 创建物品栏 - 10个格子，每排5个
      itemGrids=new Sprite[10];
      for(int i=0; i<itemGrids.length; i++) {
         itemGrids[i]=new Sprite();
         itemGrids[i].spriteKey="itemgrid_id"+i;
         itemGrids[i].text="itemui_grid";
         itemGrids[i].shadowY=82;
         itemGrids[i].tilt=82;

         itemGrids[i].posX=itemFrame.posX-itemFrame.shadowY/2 + itemGrids[i].shadowY/2 + 26 + (i%5)*90;  //5个一排

         itemGrids[i].posY=444 - (i/5)*94;  //第一排在上，第二排在下
         itemGrids[i].velocityX=0;
         itemGrids[i].velocityY=0;
         itemGrids[i].alive=false;
         itemGrids[i].touchable=true;
         itemGrids[i].gridCols=i;  //设置索引便于点击识别
         mainStage.putItem(itemGrids[i]);

      }

      itemTitle.spriteKey="itemtitle_id";
      itemTitle.text="itemui_itemtitle3";
      itemTitle.shadowY=211;
      itemTitle.tilt=63;
      itemTitle.posX=itemFrame.posX;
      // Places the title near the top of the item frame: 412 + 272/2 - 32 = 516.
      itemTitle.posY =itemFrame.posY+itemFrame.tilt/2-32;
      itemTitle.velocityX=0;
      itemTitle.velocityY=0;
      itemTitle.alive=false;
      itemTitle.tagName=LocalizedText.jewelryBoxButton[GamingControl.phaseStep];
      itemTitle.groupName="ty_all32_cn";
      itemTitle.borderColor=Color.WHITE;
      itemTitle.placeholderColor=GameUtils.argbToColor(-14914715L);
      itemTitle.lineSpacing=3;
      itemTitle.textScale=2;
      itemTitle.offsetY=4;
      mainStage.putItem(itemTitle);

      infoPanel.spriteKey="InfoKuang_id";
      infoPanel.text="itemui_infopanel";
      infoPanel.shadowY=490;
      infoPanel.tilt=270;
      infoPanel.posX=709-(offsetX > 0 ? 45 : 0)+offsetX;
      infoPanel.posY=140;
      infoPanel.velocityX=0;
      infoPanel.velocityY=0;
      infoPanel.alive=false;
      mainStage.putItem(infoPanel);

      // 初始化套装属性面板（先不添加到mainStage）
      setDialogPanel.spriteKey="setdialog_id";
      setDialogPanel.text="itemui_infopanel";
      setDialogPanel.shadowY=490;
      setDialogPanel.tilt=270;
      setDialogPanel.posX=infoPanel.posX;
      // Sits 260 above the detail panel, at posY 400.
      setDialogPanel.posY=infoPanel.posY+260;
      setDialogPanel.velocityX=0;
      setDialogPanel.velocityY=0;
      setDialogPanel.alive=false;
      //不添加到mainStage，等按钮点击时再添加

      itemSelector.spriteKey="mItemSel_id";
      itemSelector.text="itemui_itemsel";
      itemSelector.shadowY=88;
      itemSelector.tilt=84;
      itemSelector.frameUvX=88;
      itemSelector.frameUvY=84;
      // Fixes the preview location inside the detail panel. showPreviewItem reads these
      // coordinates.
      itemSelector.posX=infoPanel.posX-175;
      itemSelector.posY=205;
      itemSelector.velocityX=0;
      itemSelector.velocityY=0;
      itemSelector.alive=false;
      mainStage.putItem(itemSelector);

      priceInfoPanel.spriteKey="mPriceInfo_id";
      priceInfoPanel.text="itemui_price";
      priceInfoPanel.shadowY=114;
      priceInfoPanel.tilt=52;
      priceInfoPanel.posX=infoPanel.posX+162;
      priceInfoPanel.posY=182;
      priceInfoPanel.velocityX=0;
      priceInfoPanel.velocityY=0;
      priceInfoPanel.alive=false;
      mainStage.putItem(priceInfoPanel);

      // The equip and set buttons start disabled. The refreshItemList call further down enables
      // them through showItemDetails, depending on the first item.
      equipButton.spriteKey="mOptBtn_id";
      equipButton.text="itemui_buy2";
      equipButton.shadowY=114;
      equipButton.tilt=52;
      equipButton.posX=infoPanel.posX+162;
      equipButton.posY=120;  //默认位置
      equipButton.velocityX=0;
      equipButton.velocityY=0;
      equipButton.alive=false;
      equipButton.tagName=LocalizedText.equipLabel[GamingControl.phaseStep];
      equipButton.groupName="ty_all26_cn";
      equipButton.lineSpacing=2;
      equipButton.textScale=2;
      equipButton.placeholderColor=GameUtils.argbToColor(-7904761L);
      equipButton.touchable=true;
      equipButton.enabled=false;  //初始禁用
      mainStage.putItem(equipButton);

      setInfoButton.spriteKey="mSetInfoBtn_id";
      setInfoButton.text="itemui_buy";
      setInfoButton.shadowY=114;
      setInfoButton.tilt=52;
      setInfoButton.posX=infoPanel.posX+162;
      setInfoButton.posY=60;
      setInfoButton.velocityX=0;
      setInfoButton.velocityY=0;
      setInfoButton.alive=false;
      setInfoButton.tagName=LocalizedText.detailLabel[GamingControl.phaseStep];
      setInfoButton.groupName="ty_all26_cn";
      setInfoButton.lineSpacing=2;
      setInfoButton.textScale=2;
      setInfoButton.placeholderColor=GameUtils.argbToColor(-7904761L);
      setInfoButton.touchable=true;
      setInfoButton.enabled=false;  //初始禁用
      mainStage.putItem(setInfoButton);

      // Price icon and text
      priceIcon=new Sprite();
      priceIcon.spriteKey="price_btnid";
      priceIcon.text="";
      priceIcon.shadowY=36;
      priceIcon.tilt=39;
      priceIcon.posX=priceInfoPanel.posX-30;
      priceIcon.posY=priceInfoPanel.posY;
      priceIcon.velocityX=0;
      priceIcon.velocityY=0;
      priceIcon.alive=false;
      priceIcon.tagName="";
      priceIcon.groupName="ty_all24_cn";
      priceIcon.layer=1;
      priceIcon.offsetX=38;
      mainStage.putItem(priceIcon);

      // 显示已装备的武器（如果有）
      if (Hero.equippedWeapon != null && Hero.equippedWeapon.Equiped) {
         // 清除旧的武器槽（如果存在）
         if (equippedWeaponSlot != null) {
            mainStage.removeItemByName(equippedWeaponSlot.spriteKey);
            equippedWeaponSlot = null;
         }
         equippedWeaponSlot = ItemFactory.createWeaponSprite(Hero.equippedWeapon);
         equippedWeaponSlot.shadowY = 81;
         equippedWeaponSlot.tilt = 81;
         equippedWeaponSlot.posX = roleFrame.posX + 162;
         equippedWeaponSlot.posY = roleFrame.posY + 137;
         equippedWeaponSlot.touchable = true;
         mainStage.putItem(equippedWeaponSlot);
      }

      // 显示已装备的服装（如果有）
      if (Hero.equippedDress != null && Hero.equippedDress.Equiped) {
         // 清除旧的服装槽（如果存在）
         if (equippedDressSlot != null) {
            mainStage.removeItemByName(equippedDressSlot.spriteKey);
            equippedDressSlot = null;
         }
         equippedDressSlot = ItemFactory.createDressedSprite(Hero.equippedDress);
         equippedDressSlot.shadowY = 81;
         equippedDressSlot.tilt = 81;
         equippedDressSlot.posX = roleFrame.posX + 166;
         equippedDressSlot.posY = roleFrame.posY - 3;
         equippedDressSlot.touchable = true;
         mainStage.putItem(equippedDressSlot);
      }

      //加载饰品列表
      refreshItemList();

      chooseMarker.spriteKey="mchoosek_id";
      chooseMarker.text="itemui_choose";
      chooseMarker.shadowY=86;
      chooseMarker.tilt=86;
      chooseMarker.posX=itemGrids[0].posX;
      chooseMarker.posY=itemGrids[0].posY;
      chooseMarker.velocityX=0;
      chooseMarker.velocityY=0;
      chooseMarker.alive=false;
      mainStage.putItem(chooseMarker);

      // When the saved guide step is "4", a bouncing guide points at the equip button, ending 55
      // units above it. Equipping then moves the guide to the return button, and pressing return
      // while the guide is visible saves step "5".
      if(SaveData.readEncrypted("guide1").equals("4")){
         GuideManager.getInstance().showBouncingGuide(
            equipButton.shadowY,
            equipButton.tilt,
            equipButton.posX,
            equipButton.posY,
            equipButton.posX,
            equipButton.posY+55
         );
      }

   }

   /**
    * Animates the guide while TouchArea.visible is set. On a touch-up it hit-tests mainStage and
    * acts on the first hit sprite that matches a branch; every branch breaks, so at most one main
    * action happens per touch. It then hit-tests popupStage for the close button. pressItems runs
    * on both stages on every call. Any exception is printed and swallowed, so a failing action
    * stops partway with the changes made up to that point kept.
    */
   public final void handleInput(TouchEvent e){
      try{
         if (TouchArea.visible) {
            GuideManager.getInstance().animateGuide();
         }
         if(e!=null){
            if(e.up){
               // Hit sprites that match no branch are skipped, and the loop moves on to the next
               // one.
               ArrayList<Sprite> result =mainStage.hitTestActive(e.x, e.y);

               for ( Sprite item : result) {
                  if(item.spriteKey.equals(returnButton.spriteKey)){
                     SoundEngine.getInstance().playSound("sound_btn");
                     if(TouchArea.visible){
                        GuideManager.getInstance().hideGuide();
                        // Saving guide step "5" records that the player left while the guide was
                        // showing.
                        SaveData.writeEncrypted("guide1","5");
                     }
                     GamingControl.overReason = GamingControl.OverForWhat.Main;
                     finished=true;
                     break;
                  }else if(item.spriteKey.equals(chooseRoleButton.spriteKey)){
                     //选择角色
                     SoundEngine.getInstance().playSound("sound_btn");
                     GamingControl.overReason = GamingControl.OverForWhat.ChooseRole;
                     finished=true;
                     break;
                  }else if(capacityLabel.spriteKey.equals(item.spriteKey)){
                     SoundEngine.getInstance().playSound("sound_btn");
                     ResultDialog dialog = new ResultDialog();
                     dialog.show();
                     break;
                  }else if("cap_id".equals(item.spriteKey)) {
                     SoundEngine.getInstance().playSound("sound_btn");
                     ResultDialog dialog = new ResultDialog();
                     dialog.show();
                     break;
                  }else if(item.spriteKey.contains("itemgrid_id") && !setDialogOpen){
                        SoundEngine.getInstance().playSound("sound_btn");
                        // 点击物品栏某个格子
                        int clickIdx = item.gridCols;
                        if(clickIdx < displayedItems.size()){
                           chooseMarker.posX=itemGrids[clickIdx].posX;
                           chooseMarker.posY=itemGrids[clickIdx].posY;
                           Jewelrydata clickedItem = displayedItems.get(clickIdx);
                           showItemDetails(clickedItem);
                           equipButton.userData2 = clickedItem;
                           showPreviewItem(clickedItem);
                        }
                     break;
                  }else if(item.spriteKey.equals(setInfoButton.spriteKey) && !setDialogOpen){
                     SoundEngine.getInstance().playSound("sound_btn");
                     // 点击套装属性按钮，显示套装属性面板
                     if(setInfoButton.userData2 != null){
                        final Jewelrydata jewelry = (Jewelrydata)setInfoButton.userData2;
                        if(jewelry != null){
                           popupStage.putItem(setDialogPanel);

                           ArrayList<String> createDesc = SetBonus.getDescriptionLines(jewelry.SetID);

                           // Parse the data
                           int totalCount = Integer.parseInt(createDesc.get(0));
                           if(totalCount == 2) {
                              //两件套
                              // Set name (typ)
                              String setNameText = createDesc.get(1);
                              Sprite setNameLabel = new Sprite();
                              setNameLabel.spriteKey = "setdes_name_id";
                              setNameLabel.displayText = setNameText;
                              setNameLabel.text = ItemFactory.ensureFont(setNameText + "_setdes34", 28);
                              loadedTextureIds.add(setNameLabel.text);
                              setNameLabel.posX = setDialogPanel.posX - 210;
                              // Rows of the popup are measured from setDialogPanel.posY: the name
                              // at +97, the attribute rows at +63 and +36, the effects at +2 and
                              // -28, and the note at -83.
                              setNameLabel.posY = setDialogPanel.posY + 237 - 140;
                              Color[] setRarityColor = ItemFactory.getRarityColors(jewelry);
                              setNameLabel.color = setRarityColor[0];
                              setNameLabel.textScale = 2;
                              setNameLabel.placeholderColor = setRarityColor[1];
                              setNameLabel.lineSpacing = 3;
                              popupStage.putItem(setNameLabel);

                              //set name 1
                              String name1Str = createDesc.get(2).split("=")[1];
                              String name1IsActive = createDesc.get(2).split("=")[0];

                              Sprite setName1Label = new Sprite();
                              setName1Label.spriteKey = "setname1des_name_id";
                              setName1Label.displayText = name1Str;
                              setName1Label.text = ItemFactory.ensureFont(name1Str + "_setdes34", 22);
                              loadedTextureIds.add(setName1Label.text);
                              setName1Label.posX = setDialogPanel.posX - 210;
                              setName1Label.posY = setDialogPanel.posY + 237 - 174;
                              Color[] name1Colors = setRarityColor;
                              // The text before "=" picks the check: "1" uses isInSlotA and "2"
                              // uses isInSlotC. Either one lights the line only when the item is
                              // also equipped, and otherwise grays it. Any other flag keeps the
                              // rarity colors.
                              if (name1IsActive.equals("1")) {
                                 //套装属性是否生效
                                 boolean isActive = SetBonus.isInSlotA(jewelry.SetID) && jewelry.Equiped;
                                 name1Colors = isActive ? ItemFactory.defaultColors() : ItemFactory.getGrayPalette();
                              }else if (name1IsActive.equals("2")) {
                                 //套装属性是否生效
                                 boolean isActive = SetBonus.isInSlotC(jewelry.SetID) && jewelry.Equiped;
                                 name1Colors = isActive ? ItemFactory.defaultColors() : ItemFactory.getGrayPalette();
                              }
                              setName1Label.color = name1Colors[0];
                              setName1Label.textScale = 2;
                              setName1Label.placeholderColor = name1Colors[1];
                              setName1Label.lineSpacing = 2;
                              popupStage.putItem(setName1Label);

                              //套装属性 Part 3
                              String name3Str = createDesc.get(3).split("=")[1];
                              Sprite setName3Label = new Sprite();
                              setName3Label.spriteKey = "setname2des_name_id";
                              setName3Label.displayText = name3Str;
                              setName3Label.text = ItemFactory.ensureFont(name3Str + "_setdes34", 22);
                              loadedTextureIds.add(setName3Label.text);
                              setName3Label.posX = setDialogPanel.posX - 210;
                              setName3Label.posY = setDialogPanel.posY + 237 - 201;
                              Color[] name3Colors = ItemFactory.defaultColors();
                              setName3Label.color = name3Colors[0];
                              setName3Label.textScale = 2;
                              setName3Label.placeholderColor = name3Colors[1];
                              setName3Label.lineSpacing = 2;
                              popupStage.putItem(setName3Label);

                              //套装效果1 Part 4
                              String effect1Str = createDesc.get(4);
                              Sprite effect1Label = new Sprite();
                              effect1Label.spriteKey = "seteffectdes1_name_id";
                              effect1Label.displayText = effect1Str;
                              effect1Label.text = ItemFactory.ensureFont(effect1Str + "_setdes34", 24);
                              loadedTextureIds.add(effect1Label.text);
                              effect1Label.posX = setDialogPanel.posX - 210;
                              effect1Label.posY = setDialogPanel.posY + 237 - 200 - 35;
                              // Both effects of a two-piece set light up once countSetPieces
                              // reports at least 2 and this item is equipped. Otherwise they are
                              // gray.
                              Color[] effect1Colors = (SetBonus.countSetPieces(jewelry.SetID) >= 2 && jewelry.Equiped) ?
                                  ItemFactory.getRarityColors(jewelry) : ItemFactory.getGrayPalette();
                              effect1Label.color = effect1Colors[0];
                              effect1Label.textScale = 2;
                              effect1Label.placeholderColor = effect1Colors[1];
                              effect1Label.lineSpacing = 2;
                              popupStage.putItem(effect1Label);

                              //套装效果2 Part 5
                              String effect2Str = createDesc.get(5);
                              Sprite effect2Label = new Sprite();
                              effect2Label.spriteKey = "seteffectdes2_name_id";
                              effect2Label.displayText = effect2Str;
                              effect2Label.text = ItemFactory.ensureFont(effect2Str + "_setdes34", 24);
                              loadedTextureIds.add(effect2Label.text);
                              effect2Label.posX = setDialogPanel.posX - 210;
                              effect2Label.posY = setDialogPanel.posY + 237 - 200 - 65;
                              Color[] effect2Colors = (SetBonus.countSetPieces(jewelry.SetID) >= 2 && jewelry.Equiped) ?
                                  ItemFactory.getRarityColors(jewelry) : ItemFactory.getGrayPalette();
                              effect2Label.color = effect2Colors[0];
                              effect2Label.textScale = 2;
                              effect2Label.placeholderColor = effect2Colors[1];
                              effect2Label.lineSpacing = 2;
                              popupStage.putItem(effect2Label);

                              //套装说明 Part 6
                              String moreStr = createDesc.get(6);
                              Sprite moreLabel = new Sprite();
                              moreLabel.spriteKey = "setdes_id";
                              moreLabel.displayText = moreStr;
                              moreLabel.text = ItemFactory.ensureFont(moreStr + "_setdes34", 24);
                              loadedTextureIds.add(moreLabel.text);
                              // Right-aligns the note, so its right edge sits 223 units right of
                              // the panel centre.
                              moreLabel.posX = setDialogPanel.posX + 223 - ItemFactory.measureTextWidth(moreLabel.text,moreLabel.displayText);
                              moreLabel.posY = setDialogPanel.posY + 237 - 195 - 125;
                              popupStage.putItem(moreLabel);
                           } else if(totalCount == 3){
                              //三件套
                              // Set name (typ) Part 1
                              String setNameText = createDesc.get(1);
                              Sprite setNameLabel = new Sprite();
                              setNameLabel.spriteKey = "setdes_name_id";
                              setNameLabel.displayText = setNameText ;
                              setNameLabel.text = ItemFactory.ensureFont(setNameText + "_setdes34", 28);
                              loadedTextureIds.add(setNameLabel.text);
                              setNameLabel.posX = setDialogPanel.posX -210;
                              setNameLabel.posY = setDialogPanel.posY + 237 - 140;
                              Color[] rarityColor2 = ItemFactory.getRarityColors(jewelry);
                              setNameLabel.color = rarityColor2[0];
                              setNameLabel.textScale = 2;
                              setNameLabel.placeholderColor = rarityColor2[1];
                              setNameLabel.lineSpacing = 3;
                              popupStage.putItem(setNameLabel);

                              //套装属性 Part 2
                              String name1Str = createDesc.get(2).split("=")[1];
                              Sprite setName1Label = new Sprite();
                              setName1Label.spriteKey = "setname1des_name_id";
                              setName1Label.displayText = name1Str;
                              setName1Label.text = ItemFactory.ensureFont(name1Str + "_setdes34", 22);
                              loadedTextureIds.add(setName1Label.text);
                              setName1Label.posX = setDialogPanel.posX - 210;
                              setName1Label.posY = setDialogPanel.posY + 237 - 174;
                              // In a three-piece set, the first two attribute lines share a row,
                              // the second one 212 units to the right. Each line is lit by its own
                              // slot check together with Equiped.
                              Color[] name1Colors = (SetBonus.isInSlotA(jewelry.SetID) && jewelry.Equiped) ?
                                  ItemFactory.defaultColors() : ItemFactory.getGrayPalette();
                              setName1Label.color = name1Colors[0];
                              setName1Label.textScale = 2;
                              setName1Label.placeholderColor = name1Colors[1];
                              setName1Label.lineSpacing = 2;
                              popupStage.putItem(setName1Label);

                              //套装属性 Part 3
                              String name2Str = createDesc.get(3).split("=")[1];
                              Sprite setName2Label = new Sprite();
                              setName2Label.spriteKey = "setname2des_name_id";
                              setName2Label.displayText = name2Str;
                              setName2Label.text = ItemFactory.ensureFont(name2Str + "_setdes34", 22);
                              loadedTextureIds.add(setName2Label.text);
                              setName2Label.posX = setDialogPanel.posX - 210 + 212;
                              setName2Label.posY = setDialogPanel.posY + 237 - 174;
                              Color[] name2Colors = (SetBonus.isInSlotC(jewelry.SetID) && jewelry.Equiped) ?
                                  ItemFactory.defaultColors() : ItemFactory.getGrayPalette();
                              setName2Label.color = name2Colors[0];
                              setName2Label.textScale = 2;
                              setName2Label.placeholderColor = name2Colors[1];
                              setName2Label.lineSpacing = 2;
                              popupStage.putItem(setName2Label);

                              //套装属性 Part 4
                              String name3Str = createDesc.get(4).split("=")[1];
                              Sprite setName3Label = new Sprite();
                              setName3Label.spriteKey = "setname3des_name_id";
                              setName3Label.displayText = name3Str;
                              setName3Label.text = ItemFactory.ensureFont(name3Str + "_setdes34", 22);
                              loadedTextureIds.add(setName3Label.text);
                              setName3Label.posX = setDialogPanel.posX - 210;
                              setName3Label.posY = setDialogPanel.posY + 237 - 201;
                              Color[] name3Colors = ItemFactory.defaultColors();
                              setName3Label.color = name3Colors[0];
                              setName3Label.textScale = 2;
                              setName3Label.placeholderColor = name3Colors[1];
                              setName3Label.lineSpacing = 2;
                              popupStage.putItem(setName3Label);

                              //套装效果1 Part 5
                              String effect1Str = createDesc.get(5);
                              Sprite effect1Label = new Sprite();
                              effect1Label.spriteKey = "seteffectdes1_name_id";
                              effect1Label.displayText = effect1Str;
                              effect1Label.text = ItemFactory.ensureFont(effect1Str + "_setdes34", 22);
                              loadedTextureIds.add(effect1Label.text);
                              effect1Label.posX = setDialogPanel.posX - 210;
                              effect1Label.posY = setDialogPanel.posY + 237 - 200 - 35;
                              Color[] effect1Colors = (SetBonus.countSetPieces(jewelry.SetID) >= 2 && jewelry.Equiped) ?
                                  ItemFactory.getRarityColors(jewelry) : ItemFactory.getGrayPalette();
                              effect1Label.color = effect1Colors[0];
                              effect1Label.textScale = 2;
                              effect1Label.placeholderColor = effect1Colors[1];
                              effect1Label.lineSpacing = 2;
                              popupStage.putItem(effect1Label);

                              //套装效果2 Part 6
                              String effect2Str = createDesc.get(6);
                              Sprite effect2Label = new Sprite();
                              effect2Label.spriteKey = "seteffectdes2_name_id";
                              effect2Label.displayText = effect2Str;
                              effect2Label.text = ItemFactory.ensureFont(effect2Str + "_setdes34", 22);
                              loadedTextureIds.add(effect2Label.text);
                              effect2Label.posX = setDialogPanel.posX - 210;
                              effect2Label.posY = setDialogPanel.posY + 237 - 200 - 65;
                              // The second effect of a three-piece set needs at least 3 pieces,
                              // while the first needs only 2.
                              Color[] effect2Colors = (SetBonus.countSetPieces(jewelry.SetID) >= 3 && jewelry.Equiped) ?
                                  ItemFactory.getRarityColors(jewelry) : ItemFactory.getGrayPalette();
                              effect2Label.color = effect2Colors[0];
                              effect2Label.textScale = 2;
                              effect2Label.placeholderColor = effect2Colors[1];
                              effect2Label.lineSpacing = 2;
                              effect2Label.maxWidth=440;
                              popupStage.putItem(effect2Label);

                              //套装说明 Part 7
                              String moreStr2 = createDesc.get(7);
                              Sprite moreLabel = new Sprite();
                              moreLabel.spriteKey = "setdes_id";
                              moreLabel.displayText = moreStr2;
                              moreLabel.text = ItemFactory.ensureFont(moreStr2 + "_setdes34", 24);
                              loadedTextureIds.add(moreLabel.text);
                              moreLabel.posX = setDialogPanel.posX + 223 - ItemFactory.measureTextWidth(moreLabel.text,moreLabel.displayText);
                              moreLabel.posY = setDialogPanel.posY + 237 - 195 - 125;
                              popupStage.putItem(moreLabel);
                           }

                           //添加离开按钮
                           final Sprite leaveButton=new Sprite();
                           leaveButton.spriteKey="selose_id";
                           leaveButton.text="itemui_buy";
                           leaveButton.shadowY=93;
                           leaveButton.tilt=45;
                           leaveButton.posX=setDialogPanel.posX+182;
                           leaveButton.posY=setDialogPanel.posY+82;
                           leaveButton.tagName=LocalizedText.closeLabel[GamingControl.phaseStep];
                           leaveButton.groupName="ty_all24_cn";
                           leaveButton.touchable=true;
                           leaveButton.velocityX=0;
                           leaveButton.velocityY=0;
                           leaveButton.alive=false;
                           popupStage.putItem(leaveButton);

                           // Set only after the whole popup has been built, so an exception while
                           // building leaves the grid still active.
                           setDialogOpen=true;
                        }
                     }
                     break;
                  }
                  else if(item.spriteKey.equals(equipButton.spriteKey)){
                     // 点击装备按钮
                     SoundEngine.getInstance().playSound("sound_btn");
                     // Moves the tutorial from the equip button to a static guide on the return
                     // button, 55 units below it.
                     if(TouchArea.visible){
                        GuideManager.getInstance().hideGuide();
                        GuideManager.getInstance().showStaticGuide(
                              returnButton.shadowY,
                              returnButton.tilt,
                              returnButton.posX,
                              returnButton.posY,
                              returnButton.posX,
                              returnButton.posY-55
                        );
                     }
                     if(equipButton.userData2 != null){
                        Jewelrydata jewelry = (Jewelrydata)equipButton.userData2;
                        // 先卸下同类型其他物品
                        for(Jewelrydata j : SaveData.jewelry){
                           if(j.category == Hero.roleType){
                              j.Equiped = false;
                              if(j.ID.equals(jewelry.ID)){
                                 j.Equiped = true;
                                 Hero.equippedJewelry = j;
                              }
                           }
                        }
                        //更新本地存储
                        if(SaveData.jewelry!=null&&SaveData.loaded){
                           SaveData.writeEncrypted("jewe",SaveData.jewelryJson());
                        }

                        // 隐藏装备按钮（因为已经装备了）
                        equipButton.enabled = false;
                        equipButton.touchable=false;

                        // 更新装备槽
                        if (equippedJewelrySlot != null) {
                           mainStage.removeItemByName(equippedJewelrySlot.spriteKey);
                           equippedJewelrySlot = null;
                        }
                        equippedJewelrySlot = ItemFactory.createJewelrySprite(jewelry);
                        equippedJewelrySlot.shadowY = 81;
                        equippedJewelrySlot.tilt = 81;
                        equippedJewelrySlot.posX = roleFrame.posX + 160;
                        equippedJewelrySlot.posY = roleFrame.posY - 138;
                        equippedJewelrySlot.touchable=true;
                        mainStage.putItem(equippedJewelrySlot);

                        // 角色换装（更新服装）
                        if (Hero.equippedWeapon != null) {
                           String weaponSkinName = "skin_sword" + Hero.equippedWeapon.Typ + Hero.equippedWeapon.SubTyp + "_atk1";
                           setRoleSkin(weaponSkinName);
                        }
                        // 服装显示更新
                        if (Hero.equippedDress != null) {
                           updateHats(Hero.equippedDress);
                        } else {
                           updateHats((Dresseddata)null);
                        }

                     }
                     break;
                  }else if(coinLabel.spriteKey.equals(item.spriteKey)){
                     SoundEngine.getInstance().playSound("sound_btn");
                     RoleSelectScene dialog=new RoleSelectScene();
                     // The callback receives this screen. The gem label below uses a different
                     // dialog class and callback.
                     dialog.setOnStart(new SellRefreshCallback(this));
                     dialog.show();
                     break;
                  }else if(gemLabel.spriteKey.equals(item.spriteKey)){
                     SoundEngine.getInstance().playSound("sound_btn");
                     ChooseRoleScene dialog=new ChooseRoleScene();
                     dialog.setOnStart(new CoinGemLabelRefresher(this));
                     dialog.show();
                     break;
                  }else if(equippedWeaponSlot!=null&&equippedWeaponSlot.spriteKey.equals(item.spriteKey)){
                     //武器面板
                     SoundEngine.getInstance().playSound("sound_btn");
                     GamingControl.overReason = GamingControl.OverForWhat.Weapon;
                     finished=true;
                     break;
                  }else if(equippedJewelrySlot!=null&&equippedJewelrySlot.spriteKey.equals(item.spriteKey)){
                     //饰品面板
                     SoundEngine.getInstance().playSound("sound_btn");
                     JewelryInfoDialog dialog=new JewelryInfoDialog();
                     dialog.showJewelry(Hero.equippedJewelry);
                     break;
                  }else if(equippedDressSlot!=null&&equippedDressSlot.spriteKey.equals(item.spriteKey)){
                     //服饰面板
                     SoundEngine.getInstance().playSound("sound_btn");
                     GamingControl.overReason = GamingControl.OverForWhat.Dressed;
                     finished=true;
                     break;
                  }
               }
               //处理弹窗按钮
               result =popupStage.hitTestActive(e.x, e.y);
               for ( Sprite item : result) {
                  if(item.spriteKey.equals("selose_id")){
                     //离开按钮点击
                     SoundEngine.getInstance().playSound("sound_btn");
                     // Removes the set panel with all its labels and the close button, and
                     // re-enables grid and set-button touches.
                     popupStage.clear();
                     setDialogOpen=false;

                     break;
                  }
               }
            }
         }

         // Runs for every event, including presses and null events, after any touch-up actions.
         mainStage.pressItems(e);
         popupStage.pressItems(e);

      }catch(Exception ex){
         ex.printStackTrace();
      }
   }

   public final boolean isFinished(){
      return finished;
   }

   /**
    * Clears the DrawEngine containers, then disposes each recorded font id in order, repeats
    * included. A GameException stops the work at that point, and the ids after it are not
    * disposed.
    */
   public final void dispose(){
      try{
         DrawEngine.getInstance().clearContainers();
         for(String id : loadedTextureIds){
            ResourceEngine.getInstance().disposeFont(id);
         }
      }catch(GameException e){
         e.printStackTrace();
      }
   }

}

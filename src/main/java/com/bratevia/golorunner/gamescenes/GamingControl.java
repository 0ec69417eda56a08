/*
 * Runs the game as a libGDX ApplicationListener: it starts the script, draw, resource and sound
 * engines, turns raw touches into world coordinates for the current scene, and drives a per-frame
 * loop that owns the scene state machine. Each render call handles at most one queued message,
 * steps the current scene, and, once the scene reports finished, picks the next scene from the
 * finished scene's type and the static overReason. Scenes and other code share static state here:
 * overReason, which this class only reads, and sceneState, gamingActive, the screen size and
 * pendingMessages. A scene gets entered() on the frame after it is installed, and leave() just
 * before it is replaced.
 */
package com.bratevia.golorunner.gamescenes;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Skeleton;
import com.bratevia.game.crypto.GameUtils;
import com.bratevia.game.screen.GameScreen;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.movement.DrawEngine;
import com.bratevia.game.resource.ResourceEngine;
import com.bratevia.game.script.config.ScriptsEngine;
import com.bratevia.game.sound.SoundEngine;
import com.bratevia.golorunner.dialog.PopupManager;
import com.bratevia.golorunner.dialog.RoleChooseScene2;
import com.bratevia.golorunner.gamelogic.animation.Hero;
import com.bratevia.golorunner.gamelogic.battle.GameplayScreen;
import com.bratevia.golorunner.gamelogic.shop.MainMenu;
import com.bratevia.golorunner.gamelogic.stageconfig.StageConfig;
import com.bratevia.golorunner.gamelogic.stageselect.StageSelect;
import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
import com.bratevia.golorunner.gamescenes.input.ChaseInputScene;
import com.bratevia.golorunner.gamescenes.input.GameInputScene;
import com.bratevia.golorunner.gamescenes.input.GameplayScreenAdapter;
import com.bratevia.golorunner.gamescenes.input.HandlerScreenAdapter;
import com.bratevia.golorunner.gamescenes.input.HudScreenAdapter;
import com.bratevia.golorunner.gamescenes.input.InputScene;
import com.bratevia.golorunner.gamescenes.input.JewelrySellScene;
import com.bratevia.golorunner.gamescenes.input.LevelScreenAdapter;
import com.bratevia.golorunner.gamescenes.input.LogoLoader;
import com.bratevia.golorunner.gamescenes.input.MenuScreenAdapter;
import com.bratevia.golorunner.gamescenes.input.ModelScreenAdapter;
import com.bratevia.golorunner.gamescenes.input.PauseInputScene;
import com.bratevia.golorunner.gamescenes.input.QueuedScreenAdapter;
import com.bratevia.golorunner.gamescenes.input.RunInputScene;
import com.bratevia.golorunner.gamescenes.input.SimpleInputHandler;
import com.bratevia.golorunner.gamescenes.input.StageInputScene;
import com.bratevia.golorunner.gamescenes.input.TrackScreenAdapter;
import com.bratevia.golorunner.item.HurtTextManager;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.loading.LoadingScreen;
import com.bratevia.golorunner.reward.GiftCodeRedeemer;
import com.bratevia.golorunner.save.SaveData;

import java.util.ArrayList;

public final class GamingControl
  implements ApplicationListener
{
  /**
   * Set from the graphics size in create, or from resize while awaitingResize is true. After that,
   * later resize calls do not change them.
   */
  public static int screenWidth;
  public static int screenHeight;
  /**
   * A first-in, first-out queue drained by render, one element per frame from index 0. Elements
   * are matched by String contents, so any other object, and any unknown string, is removed and
   * ignored.
   */
  public static ArrayList<Object> pendingMessages = new ArrayList();
  /**
   * Read only by render's transition block to pick the next scene. A null value, or a value with
   * no branch for the finishing scene type, leaves the finished scene installed.
   */
  public static OverForWhat overReason = null;
  /**
   * Written in render just before a switch. It records which kind of scene has just finished, for
   * example Gaming after a GameplayScreenAdapter.
   */
  public static OverForWhat sceneState = null;
  /**
   * Recomputed on every frame before the scene steps. It is true only while the current scene is a
   * GameplayScreenAdapter.
   */
  public static boolean gamingActive = true;
  /**
   * initGame resets this to 0 and phaseStep to 1.
   */
  public static int phase = 0;
  public static int phaseStep = 0;
  /**
   * Created by the constructor and advanced once per frame in render through updateTexts. Because
   * it is static, building a second GamingControl replaces the shared instance.
   */
  public static HurtTextManager frameTicker = null;
  /**
   * Becomes true only when all four engine initialisations in initGame finish without a
   * GameException.
   */
  public static boolean configLoaded = false;
  /**
   * Null until the first render, which installs a LogoLoader. From then on it is only reassigned
   * by the transition block.
   */
  GameScreen currentScene = null;
  /**
   * Set before teardown starts, so a second dispose does nothing. After dispose, pause no longer
   * pauses the engines or the scene.
   */
  private boolean disposed = false;
  /**
   * Starts true, so the LogoLoader built on the first frame never gets entered() from this class.
   * Only scenes installed by a transition do.
   */
  private boolean sceneReady = true;
  /**
   * While true, resize waits for a landscape size (width >= height) and then calls initGame.
   */
  private boolean awaitingResize = false;
  /**
   * When true and the scene is a GameplayScreenAdapter, render calls updateUi once the scene stops
   * reporting isUiBlocking, and then clears the flag.
   */
  boolean pendingStart = false;
  
  public GamingControl()
  {
    frameTicker = new HurtTextManager();
  }
  
  /**
   * The order of the engine steps matters. DrawEngine takes its world size from the ScriptsEngine
   * config, and ResourceEngine takes its scale from DrawEngine. A GameException skips the
   * remaining steps and leaves configLoaded false. Even then the input processor, the phase values
   * and ItemFactory.initPlatform are still set up.
   */
  private void initGame()
  {
    try
    {
      ScriptsEngine.initialize("scripts/configs", "config1");
      DrawEngine.init(ScriptsEngine.getInstance().getConfig().worldWidth, ScriptsEngine.getInstance().getConfig().worldHeight, screenWidth, screenHeight);
      ResourceEngine.initialize(DrawEngine.getInstance().getScaleX(), DrawEngine.getInstance().getScaleY());
      SoundEngine.init();
      configLoaded = true;
    }
    catch (GameException e)
    {
      e.printStackTrace();
    }
    // This runs outside the try block, so touch input is installed even if an engine failed to
    // start.
    Gdx.input.setInputProcessor(new InputHandler(this));
    
    phase = 0;phaseStep = 1;
    

    ItemFactory.initPlatform();
  }
  
  public final GameScreen getCurrentScene()
  {
    return this.currentScene;
  }
  
  /**
   * Maps a raw touch to world coordinates. GameUtils.createVector gets the raw point and
   * screenHeight; then the DrawEngine offset is subtracted and the result is divided by the scale.
   * Example: vector x 240, offsetX 40 and scaleX 2.0 give (240 - 40) / 2 = 100. The int cast
   * truncates toward zero. Returns false only when there is no scene. A GameException from the
   * scene is swallowed, and the method still returns true.
   */
  public final boolean onTouchDown(int x, int y)
  {
    if (this.currentScene != null)
    {
      int c = screenHeight;
      


      Vector2 vector2d = GameUtils.createVector(x, y, c);
      try
      {
        // Only scaleX is compared with 1.0. When it equals 1.0, the else branch skips the division
        // on both axes, whatever scaleY holds.
        if (DrawEngine.getInstance().getScaleX() != 1.0D) {
          this.currentScene.touchDown((int)((vector2d.x - DrawEngine.getInstance().getOffsetX()) / DrawEngine.getInstance().getScaleX()), (int)((vector2d.y - DrawEngine.getInstance().getOffsetY()) / DrawEngine.getInstance().getScaleY()));
        } else {
          this.currentScene.touchDown((int)(vector2d.x - DrawEngine.getInstance().getOffsetX()), (int)(vector2d.y - DrawEngine.getInstance().getOffsetY()));
        }
      } catch (GameException e) {}
    }
    else {
      return false;
    }
    return true;
  }
  

  /**
   * Uses the same coordinate conversion, null-scene check and return rules as onTouchDown before
   * passing the point to the current scene.
   */
  public final boolean onTouchUp(int x, int y)
  {
    if (this.currentScene != null)
    {
      int c = screenHeight;
      



      Vector2 vector2d = GameUtils.createVector(x, y, c);
      try
      {
        if (DrawEngine.getInstance().getScaleX() != 1.0D) {
          this.currentScene.touchDragged((int)((vector2d.x - DrawEngine.getInstance().getOffsetX()) / DrawEngine.getInstance().getScaleX()), (int)((vector2d.y - DrawEngine.getInstance().getOffsetY()) / DrawEngine.getInstance().getScaleY()));
        } else {
          this.currentScene.touchDragged((int)(vector2d.x - DrawEngine.getInstance().getOffsetX()), (int)(vector2d.y - DrawEngine.getInstance().getOffsetY()));
        }
      } catch (GameException e) {}
    }
    else {
      return false;
    }
    return true;
  }
  

  /**
   * Uses the same coordinate conversion, null-scene check and return rules as onTouchDown before
   * passing the point to the current scene.
   */
  public final boolean onTouchDragged(int x, int y)
  {
    if (this.currentScene != null)
    {
      int c = screenHeight;
      



      Vector2 vector2d = GameUtils.createVector(x, y, c);
      try
      {
        if (DrawEngine.getInstance().getScaleX() != 1.0D) {
          this.currentScene.touchUp((int)((vector2d.x - DrawEngine.getInstance().getOffsetX()) / DrawEngine.getInstance().getScaleX()), (int)((vector2d.y - DrawEngine.getInstance().getOffsetY()) / DrawEngine.getInstance().getScaleY()));
        } else {
          this.currentScene.touchUp((int)(vector2d.x - DrawEngine.getInstance().getOffsetX()), (int)(vector2d.y - DrawEngine.getInstance().getOffsetY()));
        }
      } catch (GameException e) {}
    }
    else {
      return false;
    }
    return true;
  }
  
  @Override
  public final void create()
  {
    // Reads the size the platform reports at startup. It is logged both before and after the
    // orientation check.
    screenWidth = Gdx.graphics.getWidth();
    screenHeight = Gdx.graphics.getHeight();
    Gdx.app.log("zbh", "f " + screenWidth + " " + screenHeight);
    if (screenWidth < screenHeight) {
      this.awaitingResize = true;
    } else
      this.awaitingResize = false;
    this.awaitingResize = false;
    Gdx.app.log("zbh", screenWidth + " " + screenHeight);
    // With awaitingResize false, engine setup happens right here in create rather than being
    // deferred to resize.
    if (!this.awaitingResize) { initGame();
    }
  }
  
  /**
   * Tears the engines down in a fixed order: resources are disposed, scripts released, drawing
   * disposed, the resource engine destroyed, then sound. After that the process is ended with
   * System.exit. A GameException part way through skips the remaining steps and the exit. The
   * disposed flag is already set by then, so a later call does not retry.
   */
  @Override
  public final void dispose()
  {
    try {
      if (!this.disposed) {
        this.disposed = true;
        ResourceEngine.getInstance().disposeAll();
        ScriptsEngine.getInstance().release();
        
        DrawEngine.getInstance().dispose();
        ResourceEngine.getInstance().destroy();
        SoundEngine.getInstance().dispose();
        Gdx.app.log("zbh", "dispose");
        Gdx.app.exit();
        System.exit(0);
      }
    } catch (GameException e) {}
  }
  

  /**
   * Unless disposed, pauses drawing, sound and the current scene. Then it saves weapons, dresses
   * and jewelry as encrypted entries, whether or not disposed is set. All of this shares one try
   * block, so a GameException thrown before the writes skips every save.
   */
  @Override
  public final void pause()
  {
    try
    {
      if (!this.disposed) {
        ScriptsEngine.getInstance();DrawEngine.getInstance().pause();
        
        ResourceEngine.getInstance();SoundEngine.getInstance().pause();
        
        if (this.currentScene != null) {
          this.currentScene.onAppPause();
        }
        
        // System.gc is only a request to the JVM. The collection may not happen.
        System.gc();
      }
      
      // Each write requires SaveData.loaded, so nothing is saved before the save data has been
      // read.
      if ((SaveData.weapons != null) && (SaveData.loaded))
        SaveData.writeEncrypted("wps", SaveData.weaponsJson());
      if ((SaveData.dresses != null) && (SaveData.loaded))
        SaveData.writeEncrypted("dress", SaveData.dressesJson());
      if ((SaveData.weapons != null) && (SaveData.loaded))
        SaveData.writeEncrypted("jewe", SaveData.jewelryJson());
      Gdx.app.log("zbh", "pause");
    }
    catch (GameException e) {}
  }
  
  /**
   * Runs once per frame, in this order: sound update, at most one queued message, hurt-text
   * update, popup processing, lazy creation of the first scene, gamingActive update, scene step,
   * the pending UI start, entered() for a new scene, the scene transition, and drawing. A sound
   * GameException is printed and the frame carries on.
   */
  @Override
  public final void render()
  {
    try
    {
      SoundEngine.getInstance().update();
    } catch (GameException e1) {
      e1.printStackTrace();
    }
    
    // Only one message is consumed per frame, so five queued messages take five frames to clear.
    if (pendingMessages.size() > 0) {
      Object r = pendingMessages.remove(0);
      // The text after the first colon becomes the argument. For example, "dopay:abc" splits to
      // ["dopay", "abc"] and passes "abc". Anything after a second colon is dropped. The match
      // uses contains, so the marker may appear anywhere in the string. For "dopay:" with nothing
      // after it, split drops the trailing empty piece and ss has no index 1.
      if ((r != null) && ((r instanceof String)) && (((String)r).contains("dopay:"))) {
        String[] ss = ((String)r).split(":");
        GiftCodeRedeemer.redeem(ss[1]);
      } else if ((r != null) && ((r instanceof String)) && (((String)r).contains("showtoast:"))) {
        String[] ss = ((String)r).split(":");
        ItemFactory.showMessage(ss[1]);
      } else if ((r != null) && (r.equals("dialogupdate"))) {
        PopupManager.getInstance().update(); } else {
        GameScreen qs;
        // The role-unlock messages pass role 1 or 2 to refreshChooseButton, but only when a
        // QueuedScreenAdapter is current. On any other scene the message is used up with no
        // effect.
        if ((r != null) && (r.equals("unlockrole_1"))) {
          qs = getCurrentScene();
          if ((qs != null) && ((qs instanceof QueuedScreenAdapter))) {
            ((QueuedScreenAdapter)qs).refreshChooseButton(1);
          }
        } else if ((r != null) && (r.equals("unlockrole_2"))) {
          qs = getCurrentScene();
          if ((qs != null) && ((qs instanceof QueuedScreenAdapter))) {
            ((QueuedScreenAdapter)qs).refreshChooseButton(2);
          }
        } else if ((r != null) && (r.equals("raid3"))) {
          qs = getCurrentScene();
          if ((qs != null) && ((qs instanceof InputScene))) {
            ((InputScene)qs).hideEndlessDialog();
          }
        } else if ((r != null) && (r.equals("mainexit"))) {
          qs = getCurrentScene();
          if ((qs != null) && ((qs instanceof InputScene))) {
            ((InputScene)qs).exitApp();
          }
        } else if ((r != null) && (r.equals("unlock_s1"))) {
          // The same handling is used for "unlock_s1" and "unlock_s2". A ChaseInputScene is
          // updated, and a gameplay scene is asked to pause.
          qs = getCurrentScene();
          if ((qs != null) && ((qs instanceof ChaseInputScene))) {
            ((ChaseInputScene)qs).update();
          } else if ((qs != null) && ((qs instanceof GameplayScreenAdapter))) {
            ((GameplayScreenAdapter)qs).requestPause();
          }
        } else if ((r != null) && (r.equals("unlock_s2"))) {
          qs = getCurrentScene();
          if ((qs != null) && ((qs instanceof ChaseInputScene))) {
            ((ChaseInputScene)qs).update();
          } else if ((qs != null) && ((qs instanceof GameplayScreenAdapter))) {
            ((GameplayScreenAdapter)qs).requestPause();
          }
        } else if ((r != null) && (r.equals("biggift_30"))) {
          // The four biggift messages map to index 0 ("biggift_30"), 1 ("_20"), 2 ("_8") and 3
          // ("_6"). Each of the five refresh calls re-reads the current scene and runs only if the
          // scene has that type.
          qs = getCurrentScene();
          if ((qs != null) && ((qs instanceof InputScene))) {
            ((InputScene)qs).refreshCounters(0);
          }
          qs = getCurrentScene();
          if ((qs != null) && ((qs instanceof TrackScreenAdapter))) {
            ((TrackScreenAdapter)qs).refreshPrices(0);
          }
          qs = getCurrentScene();
          if ((qs != null) && ((qs instanceof JewelrySellScene))) {
            ((JewelrySellScene)qs).tick(0);
          }
          qs = getCurrentScene();
          if ((qs != null) && ((qs instanceof PauseInputScene))) {
            ((PauseInputScene)qs).refreshPrices(0);
          }
          qs = getCurrentScene();
          if ((qs != null) && ((qs instanceof HudScreenAdapter))) {
            ((HudScreenAdapter)qs).refreshCounters(0);
          }
        } else if ((r != null) && (r.equals("biggift_20"))) {
          qs = getCurrentScene();
          if ((qs != null) && ((qs instanceof InputScene))) {
            ((InputScene)qs).refreshCounters(1);
          }
          qs = getCurrentScene();
          if ((qs != null) && ((qs instanceof TrackScreenAdapter))) {
            ((TrackScreenAdapter)qs).refreshPrices(1);
          }
          qs = getCurrentScene();
          if ((qs != null) && ((qs instanceof JewelrySellScene))) {
            ((JewelrySellScene)qs).tick(1);
          }
          qs = getCurrentScene();
          if ((qs != null) && ((qs instanceof PauseInputScene))) {
            ((PauseInputScene)qs).refreshPrices(1);
          }
          qs = getCurrentScene();
          if ((qs != null) && ((qs instanceof HudScreenAdapter))) {
            ((HudScreenAdapter)qs).refreshCounters(1);
          }
        } else if ((r != null) && (r.equals("biggift_8"))) {
          qs = getCurrentScene();
          if ((qs != null) && ((qs instanceof InputScene))) {
            ((InputScene)qs).refreshCounters(2);
          }
          qs = getCurrentScene();
          if ((qs != null) && ((qs instanceof TrackScreenAdapter))) {
            ((TrackScreenAdapter)qs).refreshPrices(2);
          }
          qs = getCurrentScene();
          if ((qs != null) && ((qs instanceof JewelrySellScene))) {
            ((JewelrySellScene)qs).tick(2);
          }
          qs = getCurrentScene();
          if ((qs != null) && ((qs instanceof PauseInputScene))) {
            ((PauseInputScene)qs).refreshPrices(2);
          }
          qs = getCurrentScene();
          if ((qs != null) && ((qs instanceof HudScreenAdapter))) {
            ((HudScreenAdapter)qs).refreshCounters(2);
          }
        } else if ((r != null) && (r.equals("biggift_6"))) {
          qs = getCurrentScene();
          if ((qs != null) && ((qs instanceof InputScene))) {
            ((InputScene)qs).refreshCounters(3);
          }
          qs = getCurrentScene();
          if ((qs != null) && ((qs instanceof TrackScreenAdapter))) {
            ((TrackScreenAdapter)qs).refreshPrices(3);
          }
          qs = getCurrentScene();
          if ((qs != null) && ((qs instanceof JewelrySellScene))) {
            ((JewelrySellScene)qs).tick(3);
          }
          qs = getCurrentScene();
          if ((qs != null) && ((qs instanceof PauseInputScene))) {
            ((PauseInputScene)qs).refreshPrices(3);
          }
          qs = getCurrentScene();
          if ((qs != null) && ((qs instanceof HudScreenAdapter))) {
            ((HudScreenAdapter)qs).refreshCounters(3);
          }
        } else if ((r != null) && (r.equals("gemsell"))) {
          qs = getCurrentScene();
          if ((qs != null) && ((qs instanceof HudScreenAdapter))) {
            ((HudScreenAdapter)qs).refreshGemLabel();
          }
        } else if ((r != null) && (r.equals("addblood"))) {
          // The three restore messages act only on a running GameplayScreenAdapter. Otherwise they
          // are dropped.
          qs = getCurrentScene();
          if ((qs != null) && ((qs instanceof GameplayScreenAdapter))) {
            ((GameplayScreenAdapter)qs).restoreBloodBonus();
          }
        } else if ((r != null) && (r.equals("addinvincible"))) {
          qs = getCurrentScene();
          if ((qs != null) && ((qs instanceof GameplayScreenAdapter))) {
            ((GameplayScreenAdapter)qs).restoreInvincibility();
          }
        } else if ((r != null) && (r.equals("addinvincibleRewards"))) {
          qs = getCurrentScene();
          if ((qs != null) && ((qs instanceof GameplayScreenAdapter))) {
            ((GameplayScreenAdapter)qs).restoreBonuses();
          }
        } else if ((r != null) && (r.equals("pushgift1"))) {
          // pushgift1, 2 and 3 carry index 0, 1 and 2. Gameplay applies a weapon upgrade, and
          // InputScene equips a loadout. On any other scene, including none, the weapon, dress and
          // jewelry for Hero.roleType are built and equipped with no skeleton. Then "1" is stored
          // for that role and index through replaceStoredChar.
          qs = getCurrentScene();
          if ((qs != null) && ((qs instanceof GameplayScreenAdapter))) {
            ((GameplayScreenAdapter)qs).applyWeaponUpgrade(0);
          } else if ((qs != null) && ((qs instanceof InputScene))) {
            ((InputScene)qs).equipLoadout(0);
          } else {
            Weapondata w = ItemFactory.createWeapon2(Hero.roleType, 0);
            Dresseddata wd = ItemFactory.createDress(Hero.roleType, 0);
            ItemFactory.createJewelry(Hero.roleType, 0);
            ItemFactory.equipItems(w, wd, (Skeleton) null);
            
            ItemFactory.replaceStoredChar(Hero.roleType, 0, "1");
          }
        } else if ((r != null) && (r.equals("pushgift2"))) {
          qs = getCurrentScene();
          if ((qs != null) && ((qs instanceof GameplayScreenAdapter))) {
            ((GameplayScreenAdapter)qs).applyWeaponUpgrade(1);
          } else if ((qs != null) && ((qs instanceof InputScene))) {
            ((InputScene)qs).equipLoadout(1);
          } else {
            Weapondata w = ItemFactory.createWeapon2(Hero.roleType, 1);
            Dresseddata wd = ItemFactory.createDress(Hero.roleType, 1);
            ItemFactory.createJewelry(Hero.roleType, 1);
            ItemFactory.equipItems(w, wd, (Skeleton) null);
            
            ItemFactory.replaceStoredChar(Hero.roleType, 1, "1");
          }
        } else if ((r != null) && (r.equals("pushgift3"))) {
          qs = getCurrentScene();
          if ((qs != null) && ((qs instanceof GameplayScreenAdapter))) {
            ((GameplayScreenAdapter)qs).applyWeaponUpgrade(2);
          } else if ((qs != null) && ((qs instanceof InputScene))) {
            ((InputScene)qs).equipLoadout(2);
          } else {
            Weapondata w = ItemFactory.createWeapon2(Hero.roleType, 2);
            Dresseddata wd = ItemFactory.createDress(Hero.roleType, 2);
            ItemFactory.createJewelry(Hero.roleType, 2);
            ItemFactory.equipItems(w, wd, (Skeleton) null);
            
            ItemFactory.replaceStoredChar(Hero.roleType, 2, "1");
          }
        }
      }
    }
    

    // Always non-null after construction, since the constructor assigns it.
    if (frameTicker != null) {
      frameTicker.updateTexts();
    }
    
    // Popups are processed before the scene steps, so a popup queued during this frame's step is
    // handled on the next frame.
    PopupManager.getInstance().processNext();
    

    if (this.currentScene == null) {
      // The first frame builds the startup scene with the current screen size. If initGame never
      // ran, the size may still be unset.
      this.currentScene = new LogoLoader(screenWidth, screenHeight);
    }
    
    if ((this.currentScene instanceof GameplayScreenAdapter)) {
      gamingActive = true;
    } else {
      gamingActive = false;
    }
    
    this.currentScene.step();
    if (((this.currentScene instanceof GameplayScreenAdapter)) && (this.pendingStart)) {
      GameplayScreenAdapter gs = (GameplayScreenAdapter)this.currentScene;
      if (!gs.isUiBlocking()) {
        gs.updateUi();
        this.pendingStart = false;
      }
    }
    // sceneReady is set false right after a scene switch. On the following frame the new scene's
    // entered is called once, after its first step.
    if (!this.sceneReady) { this.currentScene.entered();
      this.sceneReady = true;
    }
    
    // A finished scene is replaced from its type plus overReason. The branch order below matters,
    // because a scene matching an earlier instanceof test never reaches a later one.
    if (this.currentScene.isFinished()) {
      GameScreen oldScene = this.currentScene;
      boolean requiresLoading = false;
      
      // Some scene changes show the loading screen for one frame before switching
      if ((this.currentScene instanceof InputScene)) {
        if ((overReason != null) && (overReason == OverForWhat.Raid)) {
          requiresLoading = true;
        }
      } else if ((this.currentScene instanceof RunInputScene)) {
        if ((overReason != null) && (overReason == OverForWhat.Back)) {
          requiresLoading = true;
        }
      } else if ((this.currentScene instanceof GameInputScene)) {
        requiresLoading = true;
      } else if ((this.currentScene instanceof ChaseInputScene)) {
        if ((overReason != null) && (overReason == OverForWhat.Forward)) {
          requiresLoading = true;
        }
      } else if ((this.currentScene instanceof GameplayScreenAdapter)) {
        // Any non-null overReason from gameplay needs the loading screen, including Restart.
        if (overReason != null) {
          requiresLoading = true;
        }
      } else if (((this.currentScene instanceof QueuedScreenAdapter)) && 
        (overReason != null) && (overReason == OverForWhat.Gaming)) {
        requiresLoading = true;
      }
      
      // Two-frame handshake. On the first finished frame the loading screen is loaded and drawn,
      // and render returns without leaving the scene. On the next frame the scene steps again,
      // isLoaded is now true, and, if the scene still reports finished, the switch goes ahead.
      if ((requiresLoading) && (!LoadingScreen.getInstance().isLoaded()))
      {
        if (((this.currentScene instanceof GameInputScene)) || ((this.currentScene instanceof ChaseInputScene))) {
          LoadingScreen.getInstance().load();
        } else
          LoadingScreen.getInstance().load();
        try {
          DrawEngine.getInstance().render();
        } catch (GameException e) {
          e.printStackTrace();
        }
        return;
      }
      
      // The old scene leaves and its popups are cleared before the next scene is built, so no
      // popup carries over into the new scene.
      this.currentScene.leave();
      PopupManager.getInstance().clearPopups();
      try
      {
        // For GameInputScene, this render call blocks for 3000 ms before the next scene is built.
        if ((this.currentScene instanceof GameInputScene)) {
          try
          {
            Thread.sleep(3000L);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }
        // LogoLoader always moves on to GameInputScene, whatever overReason holds.
        if ((this.currentScene instanceof LogoLoader))
        {
          this.currentScene = new GameInputScene();
          
          SoundEngine.getInstance().playMusic("music_mainbg");
        } else if ((this.currentScene instanceof GameInputScene)) {
          // Leaving GameInputScene always leads to InputScene. Both opening atlases are freed
          // first, and MainMenu.offerGiftDialog is set for the new scene.
          sceneState = OverForWhat.Open;
          

          SoundEngine.getInstance().fadeOut();
          try
          {
            ResourceEngine.getInstance().disposeAtlas("open");
            ResourceEngine.getInstance().disposeAtlas("open_cn");
          } catch (GameException e) {
            e.printStackTrace();
          }
          
          MainMenu.offerGiftDialog = true;
          
          this.currentScene = new InputScene();
          
          SoundEngine.getInstance().playMusic("music_mainbg2");
        } else if ((this.currentScene instanceof InputScene)) {
          sceneState = OverForWhat.Main;
          // Stage frees the menu atlases and item assets and marks StageConfig as not loaded
          // before opening RunInputScene.
          if ((overReason != null) && (overReason == OverForWhat.Stage)) {
            try {
              ResourceEngine.getInstance().disposeAtlas("chooserole");
              ResourceEngine.getInstance().disposeAtlas("startui");
              ResourceEngine.getInstance().disposeAtlas("itemui");
              ResourceEngine.getInstance().disposeAtlas("shopui");
              ResourceEngine.getInstance().disposeAtlas("raid");
              LogoLoader.unloadItemAssets();
            } catch (GameException e) {
              e.printStackTrace();
            }
            StageConfig.loaded = false;
            
            this.currentScene = new RunInputScene(); } else {
            if ((overReason != null) && (overReason == OverForWhat.Raid))
            {

              SoundEngine.getInstance().fadeOut();
              try
              {
                ResourceEngine.getInstance().disposeAtlas("chooserole");
                ResourceEngine.getInstance().disposeAtlas("startui");
                ResourceEngine.getInstance().disposeAtlas("itemui");
                ResourceEngine.getInstance().disposeAtlas("shopui");
                ResourceEngine.getInstance().disposeAtlas("raid");
              } catch (GameException e) {
                e.printStackTrace();
              }
              // The stage loads with isEnabled true only when the stored "raid1" entry is exactly
              // "0".
              boolean isEnabled = SaveData.readEncrypted("raid1").equals("0");
              StageConfig.loadStage(RoleChooseScene2.defaultMode, isEnabled);
              StageConfig.loaded = true;
              
              this.currentScene = new GameplayScreenAdapter();
            }
            else if ((overReason != null) && (overReason == OverForWhat.ChooseRole))
            {
              this.currentScene = new QueuedScreenAdapter();
            }
            else if ((overReason != null) && (overReason == OverForWhat.Weapon))
            {
              this.currentScene = new ModelScreenAdapter();
            }
            else if ((overReason != null) && (overReason == OverForWhat.WeaponShop))
            {
              this.currentScene = new StageInputScene();
            }
            else if ((overReason != null) && (overReason == OverForWhat.Jewelry))
            {
              this.currentScene = new MenuScreenAdapter();
            }
            else if ((overReason != null) && (overReason == OverForWhat.JewelryShop))
            {
              this.currentScene = new SimpleInputHandler();
            }
            else if ((overReason != null) && (overReason == OverForWhat.Dressed))
            {
              this.currentScene = new HandlerScreenAdapter();
            }
            else if ((overReason != null) && (overReason == OverForWhat.DressedShop))
            {
              this.currentScene = new LevelScreenAdapter();
            }
            else if ((overReason != null) && (overReason == OverForWhat.Back))
            {

              SoundEngine.getInstance().fadeOut();
              this.currentScene = new GameInputScene();
              
              SoundEngine.getInstance().playMusic("music_mainbg");
            }
          }
        } else if ((this.currentScene instanceof QueuedScreenAdapter)) {
          // These are separate ifs rather than an else-if chain. overReason holds one value, so at
          // most one of them assigns.
          sceneState = OverForWhat.ChooseRole;
          if ((overReason != null) && (overReason == OverForWhat.Main)) {
            this.currentScene = new InputScene();
          }
          if ((overReason != null) && (overReason == OverForWhat.Weapon))
            this.currentScene = new ModelScreenAdapter();
          if ((overReason != null) && (overReason == OverForWhat.Jewelry))
            this.currentScene = new MenuScreenAdapter();
          if ((overReason != null) && (overReason == OverForWhat.Dressed))
            this.currentScene = new HandlerScreenAdapter();
          if ((overReason != null) && (overReason == OverForWhat.Gaming)) {
            // Gaming from role choice always starts stage 1 with stage config 101.
            StageSelect.selectedStage = 1;
            StageConfig.loadStage(101);
            this.currentScene = new GameplayScreenAdapter();
          }
        } else if ((this.currentScene instanceof ModelScreenAdapter)) {
          sceneState = OverForWhat.Weapon;
          if ((overReason != null) && (overReason == OverForWhat.Main)) {
            this.currentScene = new InputScene();
          } else if ((overReason != null) && (overReason == OverForWhat.ChooseRole)) {
            this.currentScene = new QueuedScreenAdapter();
          } else if ((overReason != null) && (overReason == OverForWhat.Dressed)) {
            this.currentScene = new HandlerScreenAdapter();
          } else if ((overReason != null) && (overReason == OverForWhat.Jewelry))
            this.currentScene = new MenuScreenAdapter();
        } else if ((this.currentScene instanceof StageInputScene)) {
          // The shop scenes (this one and the JewelryShop and DressedShop ones below) only return
          // to InputScene on Main.
          sceneState = OverForWhat.WeaponShop;
          if ((overReason != null) && (overReason == OverForWhat.Main))
            this.currentScene = new InputScene();
        } else if ((this.currentScene instanceof MenuScreenAdapter)) {
          sceneState = OverForWhat.Jewelry;
          if ((overReason != null) && (overReason == OverForWhat.Main)) {
            this.currentScene = new InputScene();
          } else if ((overReason != null) && (overReason == OverForWhat.ChooseRole)) {
            this.currentScene = new QueuedScreenAdapter();
          } else if ((overReason != null) && (overReason == OverForWhat.Dressed)) {
            this.currentScene = new HandlerScreenAdapter();
          } else if ((overReason != null) && (overReason == OverForWhat.Weapon))
            this.currentScene = new ModelScreenAdapter();
        } else if ((this.currentScene instanceof SimpleInputHandler)) {
          sceneState = OverForWhat.JewelryShop;
          if ((overReason != null) && (overReason == OverForWhat.Main))
            this.currentScene = new InputScene();
        } else if ((this.currentScene instanceof HandlerScreenAdapter)) {
          sceneState = OverForWhat.Dressed;
          if ((overReason != null) && (overReason == OverForWhat.Main)) {
            this.currentScene = new InputScene();
          } else if ((overReason != null) && (overReason == OverForWhat.ChooseRole)) {
            this.currentScene = new QueuedScreenAdapter();
          } else if ((overReason != null) && (overReason == OverForWhat.Jewelry)) {
            this.currentScene = new MenuScreenAdapter();
          } else if ((overReason != null) && (overReason == OverForWhat.Weapon))
            this.currentScene = new ModelScreenAdapter();
        } else if ((this.currentScene instanceof LevelScreenAdapter)) {
          sceneState = OverForWhat.DressedShop;
          if ((overReason != null) && (overReason == OverForWhat.Main))
            this.currentScene = new InputScene();
        } else if ((this.currentScene instanceof RunInputScene)) {
          sceneState = OverForWhat.Stage;
          // Forward goes to ChaseInputScene. Back unloads stage assets and returns to InputScene.
          if ((overReason != null) && (overReason == OverForWhat.Forward)) {
            this.currentScene = new ChaseInputScene();
          } else if ((overReason != null) && (overReason == OverForWhat.Back)) {
            LogoLoader.unloadStageAssets();
            
            this.currentScene = new InputScene();
          }
        } else if ((this.currentScene instanceof ChaseInputScene)) {
          sceneState = OverForWhat.Stage;
          if ((overReason != null) && (overReason == OverForWhat.Back)) {
            this.currentScene = new RunInputScene();
          } else if ((overReason != null) && (overReason == OverForWhat.Forward))
          {

            SoundEngine.getInstance().fadeOut();
            LogoLoader.unloadStageAssets();
            
            // Stage numbers of 117 and above also load the item assets before gameplay starts.
            if (GameplayScreen.stageNumber >= 117) {
              LogoLoader.loadItemAssets();
            }
            this.currentScene = new GameplayScreenAdapter();
          } else if ((overReason != null) && (overReason == OverForWhat.Main)) {
            this.currentScene = new InputScene();
          }
        } else if ((this.currentScene instanceof GameplayScreenAdapter)) {
          // Leaving gameplay checks the options in priority order: a positive presetStage first,
          // then Restart, then Back/WinBack, then PauseBack, then Main.
          ItemFactory.hideAdOnAndroid();
          sceneState = OverForWhat.Gaming;
          if (GameplayScreen.presetStage > 0) {
            SoundEngine.getInstance().fadeOut();
            LogoLoader.unloadGameAssets();
            SoundEngine.getInstance().playMusic("music_mainbg2");
            this.currentScene = new QueuedScreenAdapter();
            // presetStage is reset to -1 so the next finished gameplay is routed by overReason
            // instead.
            GameplayScreen.presetStage = -1;
          } else if ((overReason != null) && (overReason == OverForWhat.Restart))
          {
            this.currentScene = new GameplayScreenAdapter();
          }
          else if (((overReason != null) && (overReason == OverForWhat.Back)) || (overReason == OverForWhat.WinBack))
          {
            // The guide entries are tried in order. The first entry that reads "0" and meets its
            // countLeadingZeros(1) condition wins: guide1 needs no count, guide2 needs at least 7,
            // guide3 at least 5, and guide7 exactly 4.
            if (SaveData.readEncrypted("guide1").equals("0")) {
              SoundEngine.getInstance().fadeOut();
              LogoLoader.unloadGameAssets();
              this.currentScene = new InputScene();
              SoundEngine.getInstance().playMusic("music_mainbg2");
            }
            else if ((SaveData.readEncrypted("guide2").equals("0")) && 
              (SaveData.countLeadingZeros(1) >= 7))
            {
              SoundEngine.getInstance().fadeOut();
              LogoLoader.unloadGameAssets();
              this.currentScene = new InputScene();
              SoundEngine.getInstance().playMusic("music_mainbg2");
            }
            else if ((SaveData.readEncrypted("guide3").equals("0")) && 
              (SaveData.countLeadingZeros(1) >= 5))
            {
              SoundEngine.getInstance().fadeOut();
              LogoLoader.unloadGameAssets();
              this.currentScene = new InputScene();
              SoundEngine.getInstance().playMusic("music_mainbg2");
            }
            else if ((SaveData.readEncrypted("guide7").equals("0")) && 
              (SaveData.countLeadingZeros(1) == 4))
            {
              SoundEngine.getInstance().fadeOut();
              LogoLoader.unloadGameAssets();
              this.currentScene = new ChaseInputScene();
              SoundEngine.getInstance().playMusic("music_mainbg2");
            }
            else if (((GameplayScreen.idleTime >= 2.0F) && (ItemFactory.rollChance(0.8F))) || (GameplayScreen.idleTime >= 5.0F))
            {
              SoundEngine.getInstance().fadeOut();
              LogoLoader.unloadGameAssets();
              if (ItemFactory.rollChance(0.55F)) {
                this.currentScene = new PauseInputScene();
                SoundEngine.getInstance().playMusic("music_mainbg2");
              } else if (ItemFactory.rollChance(0.45F)) {
                this.currentScene = new TrackScreenAdapter();
                SoundEngine.getInstance().playMusic("music_mainbg2");
              } else {
                this.currentScene = new JewelrySellScene();
                SoundEngine.getInstance().playMusic("music_mainbg2");
              }
              GameplayScreen.idleTime = 0.0F;
            } else {
              // The second countLeadingZeros call discards its result. b1 gates the HUD offer,
              // which never happens on iOS and needs b1 of at least 5.
              int b1 = SaveData.countLeadingZeros(1);
              SaveData.countLeadingZeros(2);
              if ((Gdx.app.getType() != Application.ApplicationType.iOS) && 
                (ItemFactory.rollChance(0.1F)) && (b1 >= 5)) {
                SoundEngine.getInstance().fadeOut();
                LogoLoader.unloadGameAssets();
                this.currentScene = new HudScreenAdapter();
                SoundEngine.getInstance().playMusic("music_mainbg2");
              } else {
                SoundEngine.getInstance().fadeOut();
                LogoLoader.unloadGameAssets();
                
                try
                {
                  // On a win, play moves straight to the next stage unless one of these holds: the
                  // guide4 condition (b1 >= 6 on selected stage 1, guide4 not "1"), a stage number
                  // of 120 or more, or a positive countdown for the next stage. Example:
                  // stageNumber 105 with no countdown becomes 106, loads, and is recorded in
                  // levelCounts under the selected stage.
                  if (overReason == OverForWhat.WinBack) {
                    if ((!SaveData.readEncrypted("guide4").equals("1")) && (b1 >= 6) && (StageSelect.selectedStage == 1))
                    {

                      this.currentScene = new ChaseInputScene();
                      SoundEngine.getInstance().playMusic("music_mainbg2");
                    } else if (GameplayScreen.stageNumber >= 120)
                    {
                      this.currentScene = new ChaseInputScene();
                      SoundEngine.getInstance().playMusic("music_mainbg2");
                    }
                    else if (ItemFactory.getCountdownSeconds(GameplayScreen.stageNumber + 1) > 0) {
                      this.currentScene = new ChaseInputScene();
                      SoundEngine.getInstance().playMusic("music_mainbg2");
                    } else { StageConfig.loadStage(++GameplayScreen.stageNumber);
                      GameplayScreen.levelCounts.put(Integer.valueOf(StageSelect.selectedStage), Integer.valueOf(GameplayScreen.stageNumber));
                      this.currentScene = new GameplayScreenAdapter();
                    }
                  } else {
                    this.currentScene = new ChaseInputScene();
                    SoundEngine.getInstance().playMusic("music_mainbg2");
                  }
                } catch (Exception e) { e.printStackTrace();
                }
              }
            }
          } else if ((overReason != null) && (overReason == OverForWhat.PauseBack))
          {
            SoundEngine.getInstance().fadeOut();
            LogoLoader.unloadGameAssets();
            this.currentScene = new ChaseInputScene();
            SoundEngine.getInstance().playMusic("music_mainbg2");
          }
          else if ((overReason != null) && (overReason == OverForWhat.Main)) {
            // On Main, non-iOS builds may show the HUD scene instead of InputScene, depending on
            // rollChance(0.2F).
            if ((Gdx.app.getType() != Application.ApplicationType.iOS) && 
              (ItemFactory.rollChance(0.2F))) {
              SoundEngine.getInstance().fadeOut();
              LogoLoader.unloadGameAssets();
              this.currentScene = new HudScreenAdapter();
              SoundEngine.getInstance().playMusic("music_mainbg2");
            } else {
              SoundEngine.getInstance().fadeOut();
              LogoLoader.unloadGameAssets();
              this.currentScene = new InputScene();
              SoundEngine.getInstance().playMusic("music_mainbg2");
            }
          }
        } else if ((this.currentScene instanceof HudScreenAdapter)) {
          // The four selling scenes record their own sceneState and leave either to InputScene on
          // Main or to ChaseInputScene on Stage.
          sceneState = OverForWhat.GemSell;
          if ((overReason != null) && (overReason == OverForWhat.Main)) {
            this.currentScene = new InputScene();
          } else if ((overReason != null) && (overReason == OverForWhat.Stage)) {
            this.currentScene = new ChaseInputScene();
          }
        } else if ((this.currentScene instanceof PauseInputScene)) {
          sceneState = OverForWhat.WeaponSell;
          if ((overReason != null) && (overReason == OverForWhat.Main)) {
            this.currentScene = new InputScene();
          } else if ((overReason != null) && (overReason == OverForWhat.Stage)) {
            this.currentScene = new ChaseInputScene();
          }
        } else if ((this.currentScene instanceof JewelrySellScene)) {
          sceneState = OverForWhat.JewelrySell;
          if ((overReason != null) && (overReason == OverForWhat.Main)) {
            this.currentScene = new InputScene();
          } else if ((overReason != null) && (overReason == OverForWhat.Stage)) {
            this.currentScene = new ChaseInputScene();
          }
        } else if ((this.currentScene instanceof TrackScreenAdapter)) {
          sceneState = OverForWhat.DressedSell;
          if ((overReason != null) && (overReason == OverForWhat.Main)) {
            this.currentScene = new InputScene();
          } else if ((overReason != null) && (overReason == OverForWhat.Stage)) {
            this.currentScene = new ChaseInputScene();
          }
        }
        // If no branch matches overReason, currentScene keeps the old finished scene; it has left,
        // and entered runs for it again on the next frame.
        if (LoadingScreen.getInstance().isLoaded()) {
          // Unloading here means the next transition that needs the loading screen goes through
          // the two-frame handshake again.
          LoadingScreen.getInstance().unload();
        }
        System.gc();
        // A false value makes the next frame call entered() on the scene just installed.
        this.sceneReady = false;
      }
      catch (GameException e)
      {
        e.printStackTrace();
      }
    }
    try {
      // This is skipped only on the handshake frame, which has already drawn and returned.
      DrawEngine.getInstance().render();
    } catch (GameException e) {
      e.printStackTrace();
    }
  }
  
  @Override
  public final void resize(int width, int height)
  {
    // Only acts while initialisation is deferred. A portrait size is stored but keeps waiting, and
    // the first landscape size starts the game once.
    if (this.awaitingResize) {
      screenWidth = width;
      screenHeight = height;
      if (screenWidth >= screenHeight) {
        this.awaitingResize = false;
        initGame();
      }
    }
  }
  
  @Override
  public final void resume()
  {
    try {
      ScriptsEngine.getInstance();DrawEngine.getInstance().resume();
      
      // Sound resumes only when a scene exists, and a GameException skips the scene callback
      // below. On app resume the scene receives onAppResume(), mirroring pause() calling onAppPause().
      ResourceEngine.getInstance();if (this.currentScene != null)
        SoundEngine.getInstance().resume();
    } catch (GameException e) { return;
    }
    if (this.currentScene != null) {
      this.currentScene.onAppResume();
    }
    // Reached only when the engine resume calls did not throw.
    Gdx.app.log("zbh", "resume");
  }

  /**
   * Each value serves two purposes. As overReason it names the destination or action a finishing
   * scene asks for, and as sceneState it names the kind of scene that just finished.
   */
  public enum OverForWhat
  {
    Open,  Restart,  Main,  PauseBack,  Back,  WinBack,  Forward,  Stage,  Raid,  ChooseRole,  Weapon,  WeaponShop,  Jewelry,  JewelryShop,  Dressed,  DressedShop,  Gaming,  WeaponSell,  JewelrySell,  DressedSell,  GemSell;
  
    private OverForWhat() {}
  }
}

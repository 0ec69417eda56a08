/*
 * Builds and runs the in-game pause overlay. The constructor lays out a dimmed background, three
 * action buttons and three settings toggles inside one SpriteHitSelector. show() arms the buttons
 * and attaches that selector to the DrawEngine, and handleTouch() reacts to released touches. The
 * continue, return and restart choices are not carried out here; they clear the visible flag and,
 * for return and restart, set flags that callers read through isVisible(), consumeReturnRequest()
 * and isRestartRequested(). The music, sound and vibrate toggles keep their on/off state in each
 * sprite's visible flag and mirror it into the "gamesetting" preferences, which show() reads back
 * each time the menu opens.
 */
package com.bratevia.golorunner.gamelogic.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.marker.TouchEvent;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.game.movement.DrawEngine;
import com.bratevia.game.sound.SoundEngine;
import com.bratevia.golorunner.gamelogic.battle.GameplayScreen;
import com.bratevia.golorunner.gamelogic.stageconfig.StageConfig;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.item.SpriteHitSelector;
import com.bratevia.golorunner.resources.LocalizedText;

public final class PauseMenu {
	/**
	 * A single container holds every menu sprite; it is both the hit-test target and the unit
	 * added to and removed from the DrawEngine.
	 */
	private SpriteHitSelector buttons = null;
	private Sprite background = null;
	private Sprite continueButton = null;
	private Sprite returnButton = null;
	private Sprite restartButton = null;
	private Sprite musicButton = null;
	private Sprite soundButton = null;
	private Sprite vibrateButton = null;
	/**
	 * Set by the return button and cleared only by consumeReturnRequest(), so each request is
	 * reported once.
	 */
	private boolean returnRequested;
	/**
	 * Unlike the return flag, this stays set until clearRestartRequest() or the next show().
	 */
	private boolean restartRequested = false;
	private boolean visible = false;

	public PauseMenu() {
		try
		{
			buttons = new SpriteHitSelector();

			continueButton = new Sprite();
			returnButton = new Sprite();
			restartButton = new Sprite();
			musicButton = new Sprite();
			soundButton = new Sprite();
			vibrateButton = new Sprite();
			background = new Sprite();

			background.spriteKey = "dialog_bbg";
			background.text = "ui_black";
			background.shadowY = 1140;
			background.tilt = 640;
			background.posX = 480.0f;
			background.posY = 320.0f;
			background.velocityX = 0.0f;
			background.velocityY = 0.0f;
			background.alphaLevel = 0.8f;
			background.alive = false;
			
			// The background is inserted before any button, so it sits first in the selector.
			this.buttons.putItem(background);

			continueButton.spriteKey = "continue_id";
			continueButton.text = "ui_continue";
			continueButton.shadowY = 118;
			continueButton.tilt = 97;
			continueButton.posX = 480.0f;
			continueButton.posY = 420.0f;
			continueButton.velocityX = 0.0f;
			continueButton.velocityY = 0.0f;
			// The three action buttons start untouchable and are armed only by show(), so they
			// cannot fire before the menu has been opened.
			continueButton.touchable = false;
			continueButton.alive = false;

			restartButton.spriteKey = "restart_id";
			restartButton.text = "ui_restart";
			restartButton.shadowY = 118;
			restartButton.tilt = 97;
			restartButton.posX = 480.0f;
			restartButton.posY = 300.0f;
			restartButton.velocityX = 0.0f;
			restartButton.velocityY = 0.0f;
			restartButton.touchable = false;
			restartButton.alive = false;

			returnButton.spriteKey = "return_id";
			returnButton.text = "ui_return";
			returnButton.shadowY = 118;
			returnButton.tilt = 97;
			returnButton.posX = 480.0f;
			returnButton.posY = 180.0f;
			returnButton.velocityX = 0.0f;
			returnButton.velocityY = 0.0f;
			returnButton.touchable = false;
			returnButton.alive = false;

			musicButton.spriteKey = "music_id";
			musicButton.text = "ui_music";
			musicButton.shadowY = 100;
			musicButton.tilt = 100;
			// The right-side toggles are shifted by the engine's horizontal offset divided by its
			// scale; the bases 630, 760 and 890 space vibrate, music and sound 130 units apart.
			musicButton.posX = 760 + DrawEngine.getInstance().getOffsetX() / DrawEngine.getInstance().getScaleX();
			musicButton.posY = 80;
			musicButton.velocityX = 0.0f;
			musicButton.velocityY = 0.0f;
			// The toggles are touchable from construction, unlike the action buttons.
			musicButton.touchable = true;
			musicButton.alive = false;

			soundButton.spriteKey = "sound_id";
			soundButton.text = "ui_sound";
			soundButton.shadowY = 100;
			soundButton.tilt = 100;
			soundButton.posX = 890 + DrawEngine.getInstance().getOffsetX() / DrawEngine.getInstance().getScaleX();
			soundButton.posY = 80;
			soundButton.velocityX = 0.0f;
			soundButton.velocityY = 0.0f;
			soundButton.touchable = true;
			soundButton.alive = false;
			
			vibrateButton.spriteKey = "vibrate_id";
			vibrateButton.text = "ui_vibrate";
			vibrateButton.shadowY = 100;
			vibrateButton.tilt = 100;
			vibrateButton.posX = 630 + DrawEngine.getInstance().getOffsetX() / DrawEngine.getInstance().getScaleX();
			vibrateButton.posY = 80;
			vibrateButton.velocityX = 0.0f;
			vibrateButton.velocityY = 0.0f;
			vibrateButton.touchable = true;
			vibrateButton.alive = false;

			buttons.putItem(continueButton);
			buttons.putItem(restartButton);
			buttons.putItem(returnButton);
			buttons.putItem(musicButton);
			buttons.putItem(soundButton);
			buttons.putItem(vibrateButton);
		}
		catch(Exception e)
		{
			// Any failure during setup is only printed, so a partly built menu with null sprites
			// can remain.
			e.printStackTrace();
		}
	}

	/**
	 * Opens the menu: clears any pending restart, arms the action buttons, restores toggle states
	 * from preferences and attaches the selector.
	 */
	public final void show()
	{
		try{
			restartRequested = false;
			visible = true;
			returnButton.touchable = true;
			// Restart is first restored to full opacity and touchability, since a previous show()
			// may have hidden it.
			restartButton.alphaLevel = 1.0f;
			restartButton.touchable = true;
			continueButton.touchable = true;
			
			// With StageConfig.loaded set or a stage number of 117 or higher, restart is faded out
			// and made untouchable; for example stage 116 keeps it and stage 117 does not.
			if(StageConfig.loaded || GameplayScreen.stageNumber>=117){
				restartButton.alphaLevel = 0.0f;
				restartButton.touchable = false;
			}
			
			Preferences prefs = Gdx.app.getPreferences("gamesetting");
			
			// Each missing preference defaults to true, so with no saved settings all three
			// toggles show as on.
			musicButton.visible = prefs.getBoolean("music", true);
			soundButton.visible = prefs.getBoolean("sound", true);
			vibrateButton.visible = prefs.getBoolean("vibrate", true);
			
			if(musicButton.visible)
				musicButton.text = "ui_music";
			else
				musicButton.text = "ui_musicoff";
			
			if(soundButton.visible)
				soundButton.text = "ui_sound";
			else
				soundButton.text = "ui_soundoff";
			
			if(vibrateButton.visible)
				vibrateButton.text = "ui_vibrate";
			else
				vibrateButton.text = "ui_vibrateoff";
			
			// The check keeps the same selector from being registered twice when show() runs again
			// while it is still attached.
			if (!DrawEngine.getInstance().hasContainer(buttons))
				DrawEngine.getInstance().addContainer(buttons);
			
			ItemFactory.showLargeAdIfEnabled();
			ItemFactory.showAdIfEnabled();
		}
		catch(GameException e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * Handles one touch on the menu. A release triggers at most one action; every touch, released or
	 * not, is then passed on to the selector.
	 */
	public final void handleTouch(final TouchEvent touch)
	{
		try
		{
			if(touch != null && touch.up)
			{
				// only the first matching button reacts to a touch
				for(Sprite sprite : buttons.hitTestActive(touch.x, touch.y)){
					// Buttons are matched by spriteKey rather than identity, so each key must stay
					// unique within the selector.
					if(sprite.spriteKey.equals(continueButton.spriteKey)){
						SoundEngine.getInstance().playSound("sound_btn");
						// Continue is the only action that detaches the selector from the
						// DrawEngine.
						if(DrawEngine.getInstance().hasContainer(buttons))					
							DrawEngine.getInstance().removeContainer(buttons);
						visible = false;
						ItemFactory.showLargeAdIfEnabled();
						break;
					}
					else if(sprite.spriteKey.equals(returnButton.spriteKey)){
						SoundEngine.getInstance().playSound("sound_btn");
						// While StageConfig.loaded is set, return is refused with a localized
						// toast picked by GamingControl.phaseStep, and visible stays true.
						if(StageConfig.loaded){
							ItemFactory.showToast(LocalizedText.noEscapeInFam[GamingControl.phaseStep]);							
						}
						else{
							returnRequested = true;
							visible = false;
							ItemFactory.hideAdOnAndroid();
						}
						break;
					}
					else if(sprite.spriteKey.equals(restartButton.spriteKey)){
						SoundEngine.getInstance().playSound("sound_btn");
						// Only the flag is raised here; nothing in this class performs the
						// restart.
						restartRequested = true;
						visible = false;
						break;
					}
					else if(sprite.spriteKey.equals(musicButton.spriteKey)){
						// The sprite's visible flag doubles as the toggle state: false means music
						// is off, so this branch turns it on.
						if(sprite.visible==false){
							sprite.visible = true;
							SoundEngine.getInstance().setMusicEnabled(true);
							// Existing music is resumed; if none is loaded, the "music_bg1" track
							// is started instead.
							if(SoundEngine.getInstance().getCurrentMusic()!=null)
								SoundEngine.getInstance().resume();			
							else
								SoundEngine.getInstance().playMusic("music_bg1");
							// flush() writes the choice at once rather than waiting for a later
							// save.
							Gdx.app.getPreferences("gamesetting").putBoolean("music", true).flush();
							musicButton.text = "ui_music";
						}
						else{
							sprite.visible = false;
							SoundEngine.getInstance().setMusicEnabled(false);
							SoundEngine.getInstance().pause();
							Gdx.app.getPreferences("gamesetting").putBoolean("music", false).flush();
							musicButton.text = "ui_musicoff";
						}
						
						// In each toggle the button sound is played only after the setting has
						// changed.
						SoundEngine.getInstance().playSound("sound_btn");
						break;
					}
					else if(sprite.spriteKey.equals(soundButton.spriteKey)){
						if(sprite.visible==false){
							sprite.visible = true;
							SoundEngine.getInstance().setSoundEnabled(true);
							Gdx.app.getPreferences("gamesetting").putBoolean("sound", true).flush();
							soundButton.text = "ui_sound";
						}
						else{
							sprite.visible = false;
							SoundEngine.getInstance().setSoundEnabled(false);
							Gdx.app.getPreferences("gamesetting").putBoolean("sound", false).flush();
							soundButton.text = "ui_soundoff";
						}
						
						SoundEngine.getInstance().playSound("sound_btn");
						break;
					}
					else if(sprite.spriteKey.equals(vibrateButton.spriteKey)){
						if(sprite.visible==false){
							sprite.visible = true;
							// Vibration is switched through the static ItemFactory.enabled flag
							// rather than through SoundEngine.
							ItemFactory.enabled = true;
							Gdx.app.getPreferences("gamesetting").putBoolean("vibrate", true).flush();
							vibrateButton.text = "ui_vibrate";
						}
						else{
							sprite.visible = false;
							ItemFactory.enabled = false;
							Gdx.app.getPreferences("gamesetting").putBoolean("vibrate", false).flush();
							vibrateButton.text = "ui_vibrateoff";
						}
						
						SoundEngine.getInstance().playSound("sound_btn");
						break;
					}
				}
			}

			buttons.pressItems(touch);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}


	public final boolean isVisible()
	{
		return(visible);
	}


	/**
	 * Read-and-clear: returns true once per return press, then false until the button is pressed
	 * again.
	 */
	public final boolean consumeReturnRequest()
	{
		final boolean was = returnRequested;

		returnRequested = false;

		return(was);
	}


	public final boolean isRestartRequested()
	{
		return(restartRequested);
	}


	/**
	 * Without this call, isRestartRequested() keeps returning true until the next show().
	 */
	public final void clearRestartRequest()
	{
		restartRequested = false;
	}
}

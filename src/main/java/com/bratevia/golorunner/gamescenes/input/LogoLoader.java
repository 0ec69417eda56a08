/*
 * Plays a splash logo, then loads the game's shared resources, and provides static helpers that
 * load or dispose texture atlas regions for later scenes. step() is called once per frame and
 * moves through three phases. First the intro fades the logo in and out. Then one frame loads
 * scripts, sounds, fonts, save data and opening images. Finally the logo is faded away and the
 * finished flag read by isFinished() is set. The constructor must run first: it registers the logo
 * atlas, puts the logo sprite in the stage and makes that stage the only container the DrawEngine
 * draws. Touch input and lifecycle callbacks are ignored.
 */
package com.bratevia.golorunner.gamescenes.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.bratevia.game.crypto.GameUtils;
import com.bratevia.game.screen.GameScreen;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.movement.DrawEngine;
import com.bratevia.game.resource.ResourceEngine;
import com.bratevia.game.script.config.ScriptsEngine;
import com.bratevia.game.script.config.model.ResourceData;
import com.bratevia.game.sound.SoundEngine;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.item.SpriteList;
import com.bratevia.golorunner.resources.LocalizedText;
import com.bratevia.golorunner.save.SaveData;


public final class LogoLoader implements GameScreen {

	private float screenWidth = 0;
	private float screenHeight = 0;
	/**
	 * Stays true until the fade-in and fade-out sequence ends. While it is true, step() only
	 * animates and renders; loading starts on the frame after it turns false.
	 */
	private boolean introPlaying = true;
	private boolean finished = false;

	private SpriteList stage = null;
	private Sprite logoSprite = null;

	/**
	 * shown, hiding and hidden form the intro state, and step() moves through them in this order.
	 * All three are false while fading in, shown is true while fading out, hidden is true for the
	 * moment the fade-out ends, and hiding is true once the intro is over.
	 */
	private boolean shown;
	private boolean hiding;
	private boolean hidden;
	/**
	 * Set only after every loading step succeeds. A GameException during loading leaves it false,
	 * and the whole load is tried again on the next frame.
	 */
	private boolean assetsLoaded;

	public LogoLoader(int width, int height) {
		try {
			this.screenWidth = width;
			this.screenHeight = height;

			this.stage = new SpriteList();
			// Clearing the containers first makes the logo stage the only container rendered while
			// this scene runs.
			DrawEngine.getInstance().clearContainers();
			DrawEngine.getInstance().addContainer(this.stage);

			ResourceEngine engine = ResourceEngine.getInstance();
			engine.registerAtlasPath("logo", "data/game/logo.pack");
			engine.loadRegion("logo", "logo");

			this.logoSprite = new Sprite();
			this.logoSprite.spriteKey = "bratevia_id";
			this.logoSprite.text = "logo_logo";
			this.logoSprite.shadowY = 255;
			this.logoSprite.tilt = 43;
			this.logoSprite.posX = 480;
			this.logoSprite.posY = 320;
			this.logoSprite.velocityX = 0;
			this.logoSprite.velocityY = 0;
			// The sprite starts fully transparent so the intro can fade it in from zero.
			this.logoSprite.alive = false;
			this.logoSprite.alphaLevel = 0f;
			this.stage.putItem(this.logoSprite);
			ItemFactory.signInPlatform();
		} catch (Exception e) {
			// Any failure in setup is only printed, so the scene object is still created.
			e.printStackTrace();
		}

	}

	@Override
	public final void step() {
		if (this.introPlaying) {
			// logo fades in, holds briefly, then fades out
			if (this.shown && !this.hiding && !this.hidden) {
				this.logoSprite.alphaLevel -= 0.03f;
				if (this.logoSprite.alphaLevel <= 0f) {
					this.logoSprite.alphaLevel = 0f;
				}
				if (this.logoSprite.alphaLevel == 0f) {
					this.hidden = true;
					this.shown = false;
				}
			}
			// Fade-in: alpha rises by 0.04 per frame, taking about 25 frames to go from 0 to 1.
			// The clamp sets it to exactly 1 despite float rounding, so the equality test below
			// can succeed.
			if (!this.shown && !this.hiding && !this.hidden) {
				if (this.logoSprite.alphaLevel < 1f) {
					this.logoSprite.alphaLevel += 0.04f;
				}
				if (this.logoSprite.alphaLevel >= 1f) {
					this.logoSprite.alphaLevel = 1f;
				}
				if (this.logoSprite.alphaLevel == 1f) {
					try {
						// The hold at full opacity is a 500 ms sleep on the thread that calls
						// step(), so nothing is rendered or handled during that time.
						Thread.sleep(500L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					this.shown = true;
				}
			}
			// These two checks run in the same frame that the fade-out finishes. hidden becomes
			// hiding, and hiding ends the intro, so loading begins on the very next frame.
			if (!this.shown && !this.hiding && this.hidden) {
				this.hiding = true;
				this.hidden = false;
			}
			if (!this.shown && this.hiding && !this.hidden) {
				this.introPlaying = false;
			}
				// Every intro frame is rendered after that frame's alpha change.
				try {
					DrawEngine.getInstance().render();
				} catch (GameException e) {
					e.printStackTrace();
				}
		}else if (!this.assetsLoaded) {
			try {
				// Scripts must load first because every later pass reads their resource map. Each
				// pass hands one field of every ResourceData to one loader, and every entry
				// finishes a pass before the next pass starts.
				ScriptsEngine.getInstance().loadScripts();
				for (ResourceData res : ScriptsEngine.getInstance().getResourceMap().values()) {
					ResourceEngine.getInstance().scanResourcePaths(res.names);
				}
				for (ResourceData res : ScriptsEngine.getInstance().getResourceMap().values()) {
					ResourceEngine.getInstance().loadParticleEffects(res.musics);
				}
				for (ResourceData res : ScriptsEngine.getInstance().getResourceMap().values()) {
					SoundEngine.getInstance().loadSounds(res.images);
				}
				for (ResourceData res : ScriptsEngine.getInstance().getResourceMap().values()) {
					SoundEngine.getInstance().loadMusics(res.sounds);
				}

				// Which second font file is used depends on GamingControl.phase, and the value 2
				// picks the alternate file. Only this second generator is cached in ResourceEngine
				// for later use.
				FreeTypeFontGenerator fgFz = new FreeTypeFontGenerator(Gdx.files.internal("font/fz.ttf"));
				String name = "font/fzcy.jpg";
				if (GamingControl.phase == 2) {
					name = "font/fzcy_tw.jpg";
				}
				FreeTypeFontGenerator fgFzcy = new FreeTypeFontGenerator(Gdx.files.internal(name));
				ResourceEngine.getInstance().cacheFontGenerator("fzcy", fgFzcy);
				// One parameter object serves both fonts. The size (32, scaled by
				// GameUtils.scaleInt) and the flip setting carry over, and only the character set,
				// chosen by GamingControl.phaseStep, is replaced before the second font is
				// generated.
				FreeTypeFontParameter parameter = new FreeTypeFontParameter();
				parameter.size = GameUtils.scaleInt(32);
				parameter.characters = GameUtils.uniqueChars(LocalizedText.fontCharset[GamingControl.phaseStep]);
				parameter.flip = false;
				BitmapFont bmpFont = fgFz.generateFont(parameter);
				bmpFont.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);

				parameter.characters = GameUtils.uniqueChars(LocalizedText.fontCharsetAlt[GamingControl.phaseStep]);
				BitmapFont bmpFontFzcy = fgFzcy.generateFont(parameter);
				bmpFontFzcy.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
				// Every key in a group maps to the same BitmapFont object, so the number in a key
				// does not change the glyph size. Both fonts were generated at the one scaled
				// size.
				ResourceEngine.getInstance().cacheFont("start_50", bmpFontFzcy);
				ResourceEngine.getInstance().cacheFont("start_36", bmpFontFzcy);
				ResourceEngine.getInstance().cacheFont("start_26", bmpFontFzcy);
				ResourceEngine.getInstance().cacheFont("start_22", bmpFontFzcy);
				ResourceEngine.getInstance().cacheFont("ty_all50", bmpFont);
				ResourceEngine.getInstance().cacheFont("ty_all40", bmpFont);
				ResourceEngine.getInstance().cacheFont("ty_all36", bmpFont);
				ResourceEngine.getInstance().cacheFont("ty_all32", bmpFont);
				ResourceEngine.getInstance().cacheFont("ty_all30", bmpFont);
				ResourceEngine.getInstance().cacheFont("ty_all28", bmpFont);
				ResourceEngine.getInstance().cacheFont("ty_all26", bmpFont);
				ResourceEngine.getInstance().cacheFont("ty_all24", bmpFont);
				ResourceEngine.getInstance().cacheFont("ty_all22", bmpFont);
				ResourceEngine.getInstance().cacheFont("ty_all20", bmpFont);
				ResourceEngine.getInstance().cacheFont("ty_all18", bmpFont);
				ResourceEngine.getInstance().cacheFont("ty_all14", bmpFont);
				ResourceEngine.getInstance().cacheFont("ty_all12", bmpFont);

				// Save data is loaded before the opening regions. System.gc() below is only a
				// request to the collector.
				SaveData.load();
				LogoLoader.loadOpeningAssets();

				System.gc();
	
				this.assetsLoaded = true;

			} catch (GameException e) {
				e.printStackTrace();
			}

		}
		// In the frame that loading succeeds, this block runs right away. Because the intro left
		// alpha at 0, the first pass clamps it to 0, empties the stage, disposes the logo atlas
		// and sets finished, so finishing happens in the same frame as loading.
		if (this.assetsLoaded) {
			// Any exception in this fade, including one from render, is swallowed, and the block
			// runs again on the next frame.
			try {
				this.logoSprite.alphaLevel -= 0.05f;
				if (this.logoSprite.alphaLevel <= 0f) {
					this.logoSprite.alphaLevel = 0f;
				}
				if (this.logoSprite.alphaLevel == 0f) {
					this.stage.reset();
					try {
						ResourceEngine.getInstance().disposeAtlas("logo");
					} catch (GameException e) {
						e.printStackTrace();
					}
					System.gc();
					this.finished = true;
				}
				DrawEngine.getInstance().render();
			} catch (Exception ignored) {
			}
		}
	}

	@Override
	public final void onAppPause() {
	}

	@Override
	public final void onAppResume() {
	}

	@Override
	public final void leave() {
	}

	@Override
	public final void entered() {
	}

	/**
	 * All three touch handlers return true without doing anything, so input has no effect on the
	 * splash.
	 */
	@Override
	public final boolean touchDown(int x, int y) {
		return true;
	}

	@Override
	public final boolean touchUp(int x, int y) {
		return true;
	}

	@Override
	public final boolean touchDragged(int x, int y) {
		return true;
	}

	@Override
	public final boolean isFinished() {
		return this.finished;
	}

	/**
	 * Any nonzero GamingControl.phase uses the open_cn atlas, and phase 0 uses the open atlas. The
	 * same five region names are loaded either way. A failure on one region skips the rest and is
	 * only printed.
	 */
	public static void loadOpeningAssets() {
		try {
			if (GamingControl.phase != 0) {
				ResourceEngine engine = ResourceEngine.getInstance();
				engine.loadRegion("open_cn", "cj");
				engine.loadRegion("open_cn", "ph");
				engine.loadRegion("open_cn", "openbg");
				engine.loadRegion("open_cn", "title");
				engine.loadRegion("open_cn", "titlelight");
			}else {
				ResourceEngine engine = ResourceEngine.getInstance();
				engine.loadRegion("open", "cj");
				engine.loadRegion("open", "ph");
				engine.loadRegion("open", "openbg");
				engine.loadRegion("open", "title");
				engine.loadRegion("open", "titlelight");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * loadItemAssets runs first and catches its own errors, so a failed item region does not stop
	 * the menu regions. A failure inside this method skips every region after it.
	 */
	public static void loadMenuAssets() {
		try {
			loadItemAssets();

			ResourceEngine engine = ResourceEngine.getInstance();
			engine.loadRegion("ty", "black");
			engine.loadRegion("ty", "ok");
			engine.loadRegion("ty", "cancel");
			engine.loadRegion("ty", "coin");
			engine.loadRegion("ty", "gem");
			engine.loadRegion("ty", "star");
			engine.loadRegion("ty", "title");
			engine.loadRegion("ty", "title2");
			engine.loadRegion("ty", "dialogbg");
			engine.loadRegion("ty", "recharge");
			engine.loadRegion("ty", "coin2");
			engine.loadRegion("ty", "gem2");
			engine.loadRegion("ty", "jt");
			engine.loadRegion("ty", "blue");
			engine.loadRegion("ty", "new");
			engine.loadRegion("ty", "zhe");
			engine.loadRegion("ty", "guide");
			engine.loadRegion("ty", "biggift");

			engine.loadRegion("ty", "shadow");

			engine.loadRegion("ty", "choosebtn2");
			engine.loadRegion("ty", "choosebtn3");
			engine.loadRegion("ty", "choosebtn3_gray");

			engine.loadRegion("chooserole", "choosebg");
			engine.loadRegion("chooserole", "choosebtn");
			engine.loadRegion("chooserole", "choosebtn_gray");
			engine.loadRegion("chooserole", "choosebtn2");
			engine.loadRegion("chooserole", "choosebtn3");
			engine.loadRegion("chooserole", "namebg");
			engine.loadRegion("chooserole", "renwubg");
			engine.loadRegion("chooserole", "role0");
			engine.loadRegion("chooserole", "role1");
			engine.loadRegion("chooserole", "role2");

			engine.loadRegion("startui", "bg");
			engine.loadRegion("startui", "chuanguan");
			engine.loadRegion("startui", "chuanguan_cn");
			engine.loadRegion("startui", "chuanguan_tw");
			engine.loadRegion("startui", "return");
			engine.loadRegion("startui", "return_cn");
			engine.loadRegion("startui", "return_tw");
			engine.loadRegion("startui", "rwkuang");
			engine.loadRegion("startui", "rwxz");
			engine.loadRegion("startui", "rwxz_cn");
			engine.loadRegion("startui", "rwxz_tw");
			engine.loadRegion("startui", "top");
			engine.loadRegion("startui", "wuxian");
			engine.loadRegion("startui", "wuxian_cn");
			engine.loadRegion("startui", "wuxian_tw");
			engine.loadRegion("startui", "black");
			engine.loadRegion("startui", "weaponshop");
			engine.loadRegion("startui", "weapon");
			engine.loadRegion("startui", "dressedshop");
			engine.loadRegion("startui", "dressed");
			engine.loadRegion("startui", "jewelryshop");
			engine.loadRegion("startui", "jewelry");
			engine.loadRegion("startui", "loginreward");
			engine.loadRegion("startui", "firstgift");
			engine.loadRegion("startui", "firstgift_cn");
			engine.loadRegion("startui", "firstgift_tw");
			engine.loadRegion("startui", "shopall");
			engine.loadRegion("startui", "shopall_cn");
			engine.loadRegion("startui", "shopall_tw");

			engine.loadRegion("itemui", "itemkuang");
			engine.loadRegion("itemui", "itemtitle1");
			engine.loadRegion("itemui", "itemtitle2");
			engine.loadRegion("itemui", "itemtitle3");
			engine.loadRegion("itemui", "grid");
			engine.loadRegion("itemui", "infopanel");
			engine.loadRegion("itemui", "price");
			engine.loadRegion("itemui", "buy");
			engine.loadRegion("itemui", "buy2");
			engine.loadRegion("itemui", "choose");
			engine.loadRegion("itemui", "itemsel");

			engine.loadRegion("shopui", "shopbg");
			engine.loadRegion("shopui", "shoptitle1");
			engine.loadRegion("shopui", "shoptitle2");
			engine.loadRegion("shopui", "shoptitle3");
			engine.loadRegion("shopui", "jifenbtn");
			engine.loadRegion("shopui", "star");
			engine.loadRegion("shopui", "jifenbtn_gray");
			engine.loadRegion("shopui", "trykuang");

			engine.loadRegion("mask", "masksq");

			// Loads xing1 through xing30, thirty regions in all, because the upper bound is
			// exclusive.
			for (int i = 1; i < 31; i++) {
				engine.loadRegion("rechargeAnim", "xing" + i);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void loadItemAssets() {
		try {
			ResourceEngine engine = ResourceEngine.getInstance();
			engine.loadRegion("items", "coin1");
			engine.loadRegion("items", "coin2");
			engine.loadRegion("items", "coin3");

			engine.loadRegion("items", "gem1");
			engine.loadRegion("items", "gem2");
			engine.loadRegion("items", "gem3");
			engine.loadRegion("items", "gem4");
			engine.loadRegion("items", "gem5");
			engine.loadRegion("items", "gem6");

			engine.loadRegion("items", "itemk1");
			engine.loadRegion("items", "itemk2");
			engine.loadRegion("items", "itemk3");
			engine.loadRegion("items", "itemk4");
			engine.loadRegion("items", "itemk5");

			engine.loadRegion("items", "w-unknow");
			// Loads w0-1 to w0-4, w1-1 to w1-4 and w2-1 to w2-4, twelve regions in all.
			for (int i = 0; i < 3; i++) {
				for (int j = 1; j <= 4; j++) {
					engine.loadRegion("items", "w" + i + "-" + j);
				}
			}
			// Loads names from w0-1-1 through w2-1-8, eight for each value of i, twenty-four
			// regions in all.
			for (int i = 0; i < 3; i++) {
				for (int j = 1; j <= 8; j++) {
					engine.loadRegion("items", "w" + i + "-1" + "-" + j);
				}
			}

			// The loop index starts at 0 but the names start at 1, giving jewe1 to jewe13. The
			// dress loop below works the same way.
			for (int i = 0; i < 13; i++) {
				engine.loadRegion("items", "jewe" + (i + 1));
			}

			for (int i = 0; i < 13; i++) {
				engine.loadRegion("items", "dress" + (i + 1));
			}

			// Here the names start at 0, giving rank0 to rank4.
			for (int i = 0; i < 5; i++) {
				engine.loadRegion("items", "rank" + i);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Disposes the whole items atlas by its key rather than single regions. Each unload helper
	 * below works the same way for its own atlas.
	 */
	public static void unloadItemAssets() {
		try {
			ResourceEngine.getInstance().disposeAtlas("items");
		} catch (GameException e) {
			e.printStackTrace();
		}
	}

	public static void unloadItemUiAssets() {
		try {
			ResourceEngine.getInstance().disposeAtlas("itemui");
		} catch (GameException e) {
			e.printStackTrace();
		}
	}

	public static void loadStageAssets() {
		try {
			ResourceEngine engine = ResourceEngine.getInstance();

			engine.loadRegion("stageui", "bg");
			engine.loadRegion("stageui", "left");
			engine.loadRegion("stageui", "right");
			engine.loadRegion("stageui", "left_gray");
			engine.loadRegion("stageui", "right_gray");

			engine.loadRegion("stageui", "lock");
			engine.loadRegion("stageui", "unlock");
			engine.loadRegion("stageui", "return");

			engine.loadRegion("stageui", "scene1");
			engine.loadRegion("stageui", "scene2");
			engine.loadRegion("stageui", "title1");
			engine.loadRegion("stageui", "title2");
			engine.loadRegion("stageui", "left2");
			engine.loadRegion("stageui", "right2");
			engine.loadRegion("stageui", "bg2");
			engine.loadRegion("stageui", "start");
			engine.loadRegion("stageui", "unlockall");
			engine.loadRegion("stageui", "open");
			engine.loadRegion("stageui", "slock");
			engine.loadRegion("stageui", "open_lock");
			engine.loadRegion("stageui", "slock_lock");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void unloadStageAssets() {
		try {
			ResourceEngine.getInstance().disposeAtlas("stageui");
		} catch (GameException e) {
			e.printStackTrace();
		}
	}

	/**
	 * All these atlases are disposed inside one try block. A GameException on any of them leaves
	 * the atlases after it undisposed.
	 */
	public static void unloadGameAssets() {
		try {
			ResourceEngine.getInstance().disposeAtlas("wd");
			ResourceEngine.getInstance().disposeAtlas("ft");

			ResourceEngine.getInstance().disposeAtlas("ui");
			ResourceEngine.getInstance().disposeAtlas("gaming");
			ResourceEngine.getInstance().disposeAtlas("gamingsl");
			ResourceEngine.getInstance().disposeAtlas("sky");

			ResourceEngine.getInstance().disposeAtlas("jackrun");
			ResourceEngine.getInstance().disposeAtlas("katerun");
			ResourceEngine.getInstance().disposeAtlas("sararun");

			ResourceEngine.getInstance().disposeAtlas("jackskill");
			ResourceEngine.getInstance().disposeAtlas("kateskill");
			ResourceEngine.getInstance().disposeAtlas("saraskill");

			ResourceEngine.getInstance().disposeAtlas("kateskill_b");
			ResourceEngine.getInstance().disposeAtlas("saraskill_b");

			ResourceEngine.getInstance().disposeAtlas("mummy");
			ResourceEngine.getInstance().disposeAtlas("kulou");
			ResourceEngine.getInstance().disposeAtlas("bull");
			ResourceEngine.getInstance().disposeAtlas("ghost");

			ResourceEngine.getInstance().disposeAtlas("hiteffact");
			ResourceEngine.getInstance().disposeAtlas("addblood");

		} catch (GameException e) {
			e.printStackTrace();
		}
	}
}

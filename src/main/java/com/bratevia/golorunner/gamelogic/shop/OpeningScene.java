/*
 * Runs the opening title screen. The expected order is the constructor, then initScene, then
 * update once per frame. loadFonts builds one bitmap font and caches it under every size key. The
 * constructor loads opening assets and registers two draw containers. initScene sets up the
 * background, title, light, tap hint, version label and two buttons, and applies saved settings.
 * update first plays a grow-then-settle title animation, ignoring touches until it ends. It then
 * pulses the light, blinks the hint and handles taps; a start tap sets the static flags that
 * getFinished depends on.
 */
package com.bratevia.golorunner.gamelogic.shop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.bratevia.game.marker.TouchEvent;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.movement.DrawEngine;
import com.bratevia.game.crypto.GameUtils;
import com.bratevia.game.resource.ResourceEngine;
import com.bratevia.game.sound.SoundEngine;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.gamescenes.input.LogoLoader;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.item.SpriteHitSelector;
import com.bratevia.golorunner.resources.LocalizedText;

import java.util.Iterator;

public final class OpeningScene 
{

    /**
     * Set only by update, once startTapped is true and introPlayed is false. Nothing sets it back,
     * so a finished scene stays finished.
     */
    private boolean finished;
    /**
     * Generates one FreeType font at a scaled base size of 32 and registers that single BitmapFont
     * under all fourteen ty_all*_cn keys, so every key shares one glyph size. A GameException is
     * printed, and the keys cached up to that point stay as they are.
     */
    public static void loadFonts()
    {
        try {
            // A generator already held by ResourceEngine under "fzcy" is reused; a new one is
            // created from an internal file only when none is held.
            FreeTypeFontGenerator freeTypeFontGenerator = ResourceEngine.getInstance().getFontGenerator("fzcy");
            if (freeTypeFontGenerator==null)
            {
                String type="font/fzcy.jpg";
                // Phase 2 selects the alternate font file; every other phase uses font/fzcy.jpg.
                if(GamingControl.phase==2)
                {
                    type="font/fzcy_tw.jpg";
                }
                freeTypeFontGenerator=new FreeTypeFontGenerator(Gdx.files.internal(type));
            }

            FreeTypeFontGenerator.FreeTypeFontParameter parameter=new FreeTypeFontGenerator.FreeTypeFontParameter();
            parameter.size=GameUtils.scaleInt(32);
            // Only characters from the glyphCharset entry for the current phaseStep are
            // rasterized, so text with other characters has no glyphs in this font.
            parameter.characters=GameUtils.uniqueChars(LocalizedText.glyphCharset[GamingControl.phaseStep]);
            parameter.flip=false;
            BitmapFont bitmapFont=freeTypeFontGenerator.generateFont(parameter);

            Texture texture=bitmapFont.getRegion().getTexture();
            // Linear filtering on the glyph texture smooths the font when it is drawn scaled.
            texture.setFilter(TextureFilter.Linear,TextureFilter.Linear);

            ResourceEngine.getInstance().cacheFont("ty_all50_cn",bitmapFont);
            ResourceEngine.getInstance().cacheFont("ty_all46_cn",bitmapFont);
            ResourceEngine.getInstance().cacheFont("ty_all40_cn",bitmapFont);
            ResourceEngine.getInstance().cacheFont("ty_all36_cn",bitmapFont);
            ResourceEngine.getInstance().cacheFont("ty_all32_cn",bitmapFont);
            ResourceEngine.getInstance().cacheFont("ty_all30_cn",bitmapFont);
            ResourceEngine.getInstance().cacheFont("ty_all28_cn",bitmapFont);
            ResourceEngine.getInstance().cacheFont("ty_all26_cn",bitmapFont);
            ResourceEngine.getInstance().cacheFont("ty_all24_cn",bitmapFont);
            ResourceEngine.getInstance().cacheFont("ty_all22_cn",bitmapFont);
            ResourceEngine.getInstance().cacheFont("ty_all20_cn",bitmapFont);
            ResourceEngine.getInstance().cacheFont("ty_all18_cn",bitmapFont);
            ResourceEngine.getInstance().cacheFont("ty_all14_cn",bitmapFont);
            ResourceEngine.getInstance().cacheFont("ty_all12_cn",bitmapFont);


            // Menu assets are loaded only after the font is cached.
            LogoLoader.loadMenuAssets();
            DrawEngine.getInstance().clearContainers();

        }
        catch (GameException ex) {
            ex.printStackTrace();
        }
    }


    private SpriteHitSelector backgroundGroup;
    private SpriteHitSelector uiGroup;
    private Sprite background;
    private Sprite title;
    private Sprite titleLight;
    private Sprite tapHint;
    private Sprite versionLabel;
    private Sprite qqButton;

    /**
     * Both flags are static, so all OpeningScene instances share them and they keep their values
     * between scenes. reset has an empty body and does not clear them.
     */
    public static boolean introPlayed=false;
    public static boolean startTapped=false;
    private boolean loggedIn=false;
    /**
     * While this is false, update runs only the title animation and ignores touches.
     */
    private boolean titleAnimDone=false;

    public OpeningScene()
    {

        backgroundGroup=null;
        uiGroup=null;
        background=null;
        title=null;
        titleLight=null;
        tapHint=null;
        versionLabel=null;
        qqButton=null;
        // The fields are nulled first. If asset loading throws, the exception is only printed and
        // the groups and sprites stay null.
        try {

            // Opening assets load before the draw engine is cleared. Then the two new groups are
            // registered, background group first.
            LogoLoader.loadOpeningAssets();
            DrawEngine.getInstance().clearContainers();
            DrawEngine.getInstance().clearFilters();

            backgroundGroup=new SpriteHitSelector();
            uiGroup=new SpriteHitSelector();
            background=new Sprite();
            title=new Sprite();
            titleLight=new Sprite();
            tapHint=new Sprite();
            versionLabel=new Sprite();
            qqButton=new Sprite();
            DrawEngine.getInstance().addContainer(backgroundGroup);
            DrawEngine.getInstance().addContainer(uiGroup);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void reset()
    {
    }

    public static void release()
    {
    }

    /**
     * Needs a successful constructor. It sets the texture keys, sizes and positions of the sprites
     * and puts them into the two groups. It also applies the saved music, sound and vibration
     * settings.
     */
    public final void initScene() throws GameException
    {
        ItemFactory.showLargeAdIfEnabled();

        background.spriteKey="bg_id";
        // Phase 0 selects the plain texture keys and any other phase selects the open_cn_ keys.
        // The same test repeats for the title, the light and both buttons.
        if (GamingControl.phase==0) {
            background.text="open_openbg";
        }
        else {
            background.text="open_cn_openbg";
        }
        background.shadowY=1140f;
        background.tilt=640f;
        background.posX=480f;
        background.posY=320f;
        background.velocityX=0.0f;
        background.velocityY=0.0f;
        background.alive=false;

        title.spriteKey="title_id";
        if (GamingControl.phase==0) {
            title.text="open_title";
        }
        else {
            title.text="open_cn_title";
        }
        // The title starts at 139.4 by 67, which matches the ratio update keeps between tilt and
        // shadowY (139.4 x 0.48063126 = 67.0).
        title.shadowY=139.40001f;
        title.tilt=67.0f;
        title.posX=629.0f;
        title.posY=470.0f;
        title.velocityX=0.0f;
        title.velocityY=0.0f;
        title.alive=false;

        titleLight.spriteKey="light_id";
        if (GamingControl.phase==0) {
            titleLight.text="open_titlelight";
        }
        else {
            titleLight.text="open_cn_titlelight";
        }
        // 84 is 139.4 x 0.6025825 and 53 is 84 x 0.63095236, the same ratios update uses to size
        // the light from the title.
        titleLight.shadowY=84.0f;
        titleLight.tilt=53.0f;
        titleLight.posX=612.0f;
        titleLight.posY=508.0f;
        titleLight.velocityX=0.0f;
        titleLight.velocityY=0.0f;
        titleLight.alive=false;
        titleLight.alphaLevel=1.0f;


        tapHint.spriteKey="tap_id";
        tapHint.text="start_36";
        tapHint.tagName=LocalizedText.tapToStart[GamingControl.phaseStep];
        tapHint.visible=false;
        // Centred on x = 480 by subtracting half the measured text width; a text 200 units wide
        // starts at 380.
        tapHint.posX=480.0f-
                (ItemFactory.measureTextWidth(tapHint.text,tapHint.tagName))/2.0f;
        tapHint.posY=60.0f;
        tapHint.velocityX=0.0f;
        tapHint.velocityY=0.0f;
        tapHint.color=GameUtils.argbToColor(-1L);
        tapHint.alive=false;
        // Alpha starts at 0. Whichever way looping starts, the blink in update clamps at 0, flips
        // direction and raises alpha toward 1.
        tapHint.alphaLevel=0.0f;

        versionLabel.spriteKey="ver_id";
        versionLabel.text="start_26";
        versionLabel.tagName="1.8.3";
        // Right-aligned with a 15-unit margin from x = 960, plus the draw offset divided by the
        // scale. A 60-unit text with no offset starts at 885.
        versionLabel.posX=960.0f-
                (ItemFactory.measureTextWidth(versionLabel.text,versionLabel.tagName))-15.0f
                +DrawEngine.getInstance().getOffsetX()/DrawEngine.getInstance().getScaleX();
        versionLabel.posY=625.0f;
        versionLabel.velocityX=0.0f;
        versionLabel.velocityY=0.0f;
        versionLabel.color=GameUtils.argbToColor(-1L);
        versionLabel.alive=false;
        versionLabel.visible=true;

        qqButton.spriteKey="qq_id";
        if (GamingControl.phase==0) {
            qqButton.text="open_cj";
        }
        else {
            qqButton.text="open_cn_cj";
        }
        qqButton.shadowY=86.0f;
        qqButton.tilt=67.0f;
        qqButton.frameUvX=86.0f;
        qqButton.frameUvY=67.0f;
        // The same offset term is subtracted here and added to the high_id sprite at 914, so the
        // two buttons move apart symmetrically.
        qqButton.posX=50.0f-DrawEngine.getInstance().getOffsetX()/DrawEngine.getInstance().getScaleX();
        qqButton.posY=42.0f;
        qqButton.velocityX=0.0f;
        qqButton.velocityY=0.0f;
        qqButton.alive=false;
        qqButton.touchable=true;
        qqButton.visible=false;

        qqButton.tagName=LocalizedText.achievementLabel[GamingControl.phaseStep];
        if (GamingControl.phase==0) {
            qqButton.groupName="ty_all22";
        }
        else {
            qqButton.groupName="start_22";
        }
        qqButton.layer=1;
        qqButton.offsetX=80.0f;
        qqButton.offsetY=-18.0f;


        // This button has no field. update finds it in hit tests by the literal key high_id, so
        // that string must match the spriteKey set here.
        Sprite sprite=new Sprite();
        sprite.spriteKey="high_id";
        if (GamingControl.phase==0) {
            sprite.text="open_ph";
        }
        else {
            sprite.text="open_cn_ph";
        }
        sprite.shadowY=86.0f;
        sprite.tilt=67.0f;
        sprite.posX=914.0f+DrawEngine.getInstance().getOffsetX()/DrawEngine.getInstance().getScaleX();
        sprite.posY=42.0f;
        sprite.visible=false;

        sprite.tagName=LocalizedText.leaderboardLabel[GamingControl.phaseStep];
        if (GamingControl.phase==0) {
            sprite.groupName="ty_all22";
        }
        else {
            sprite.groupName="start_22";
        }
        sprite.layer=2;
        sprite.offsetX=-70.0f;
        sprite.offsetY=-18.0f;
        sprite.touchable=true;

        // Only the background goes into backgroundGroup. All other sprites go into uiGroup, which
        // update hit-tests and passes touches to.
        backgroundGroup.putItem(background);

        uiGroup.putItem(title);

        uiGroup.putItem(titleLight);
        uiGroup.putItem(tapHint);
        uiGroup.putItem(versionLabel);
        uiGroup.putItem(qqButton);
        uiGroup.putItem(sprite);
        // Missing keys default to music, sound and vibration on, and to login false.
        Preferences preferences = Gdx.app.getPreferences("gamesetting");
        boolean musicEnabled = preferences.getBoolean("music", true);
        boolean soundEnabled  = preferences.getBoolean("sound",  true);
        ItemFactory.enabled = preferences.getBoolean("vibrate", true);
        SoundEngine.getInstance().setMusicEnabled(musicEnabled);
        SoundEngine.getInstance().setSoundEnabled(soundEnabled);
        loggedIn = Gdx.app.getPreferences("achv").getBoolean("login", false);

    }

    /**
     * Takes the current touch or null. Any exception is printed, and the rest of that frame's
     * update is skipped.
     */
    public final void update(final TouchEvent touchEvent) 
    {
        try {
            if (!titleAnimDone) {
                // the title grows past its final size, then shrinks back and settles
                boolean animFinished=true;
                // Growing stage: the speed rises by 6 each frame and is added to shadowY. At 725
                // shadowY is clamped, the speed is zeroed and looping switches to the shrinking
                // stage.
                if (!title.looping) {
                    title.moveSpeed=title.moveSpeed+6.0f;
                    title.shadowY=title.shadowY+title.moveSpeed;
                    if (title.shadowY>=725.0f) {
                        title.shadowY=725.0f;
                        title.moveSpeed=0.0f;
                        title.looping=true;
                    }
                    // tilt and the light's sizes are recomputed from shadowY every frame. This
                    // keeps the title's tilt-to-shadowY ratio and the light's size relative to the
                    // title fixed.
                    title.tilt=title.shadowY*0.48063126f;
                    titleLight.shadowY=title.shadowY*0.6025825f;
                    titleLight.tilt=titleLight.shadowY*0.63095236f;
                    // animFinished && false is always false, so titleAnimDone stays false while
                    // the title grows.
                    animFinished=animFinished&&false;

                }
                else
                {
                    // Starting from zero speed at 725, the speed goes 4, 8, 12, 16. shadowY goes
                    // 721, 713, 701, then 685, which is clamped to 697 on the fourth frame.
                    title.moveSpeed=title.moveSpeed+4.0f;
                    title.shadowY=title.shadowY-title.moveSpeed;

                    title.tilt=title.shadowY*0.48063126f;
                    titleLight.shadowY=title.shadowY*0.6025825f;
                    titleLight.tilt=titleLight.shadowY*0.63095236f;
                    // The clamp also resets looping to false; with titleAnimDone now true this
                    // branch is not entered again, and the light pulse reuses titleLight.looping
                    // instead.
                    if (title.shadowY<=697.0f) {
                        title.shadowY=697.0f;
                        title.looping=false;
                        title.tilt=title.shadowY*0.48063126f;
                        titleLight.shadowY=title.shadowY*0.6025825f;
                        titleLight.tilt=titleLight.shadowY*0.63095236f;
                    }
                    else {
                        animFinished=animFinished&&false;
                    }

                }
                // Only the frame that clamps at 697 leaves animFinished true, which ends the
                // animation.
                titleAnimDone=animFinished;

            }
            else {
                // pulse the title light and blink the tap hint
                if (!titleLight.looping) {
                    // Fading at 0.006 per frame takes alpha from 1.0 to 0.5 in about 84 frames.
                    titleLight.alphaLevel=titleLight.alphaLevel-0.006f;
                    if (titleLight.alphaLevel<=0.5f) {
                        titleLight.alphaLevel=0.5f;
                    }
                    // The exact == test works because the clamp above assigns exactly 0.5; float
                    // steps alone would rarely land on it.
                    if (titleLight.alphaLevel==0.5f) {
                        titleLight.looping=true;
                    }

                }
                else
                {
                    // Brightening at 0.007 per frame takes alpha back to 1.0 in about 72 frames.
                    titleLight.alphaLevel=titleLight.alphaLevel+0.007f;
                    if (titleLight.alphaLevel>=1.0f) {
                        titleLight.alphaLevel=1.0f;
                    }
                    if (titleLight.alphaLevel==1.0f) {
                        // At full alpha the light holds until 0.5 seconds of frame delta time have
                        // built up, then fades again. timeAccum is zeroed so the next hold starts
                        // from 0.
                        titleLight.timeAccum=titleLight.timeAccum+Gdx.graphics.getDeltaTime();
                        if (titleLight.timeAccum>=0.5f) {
                            titleLight.timeAccum=0.0f;
                            titleLight.looping=false;
                        }
                    }

                }
                if (!tapHint.looping) {
                    // The hint fades out and back in at 0.028 per frame, about 36 frames each way,
                    // with no hold. The exact 0.0 and 1.0 tests rely on the clamps in the same
                    // way.
                    tapHint.alphaLevel=tapHint.alphaLevel-0.028f;
                    if (tapHint.alphaLevel<=0.0f) {
                        tapHint.alphaLevel=0.0f;
                    }
                    if (tapHint.alphaLevel==0.0f) {
                        tapHint.looping=true;
                    }

                }
                else
                {
                    tapHint.alphaLevel=tapHint.alphaLevel+0.028f;
                    if (tapHint.alphaLevel>=1.0f) {
                        tapHint.alphaLevel=1.0f;
                    }
                    if (tapHint.alphaLevel==1.0f) {
                        tapHint.looping=false;
                    }

                }
                if (startTapped) {
                    // Once the start tap happens, this overrides the blink every frame and keeps
                    // the hint fully opaque.
                    tapHint.alphaLevel=1.0f;
                    // introPlayed is set in the same tap as startTapped, so this only finishes the
                    // scene once the answer to the purchase query has cleared introPlayed.
                    if(!introPlayed)
                    {
                        finished=true;
                    }
                }
                handleTouch: {
                    // With no touch, or a touch that is not down, tap handling is skipped, but
                    // pressItems below still gets the event.
                    if (touchEvent == null || !touchEvent.down) {
                        break handleTouch;
                    }
                    // A down touch strictly between x 100 and 860 is the start tap. Touches
                    // outside that band are hit-tested against the buttons instead.
                    if (touchEvent.x > 100 && touchEvent.x < 860) {
                        // Guarded by startTapped, so the query starts only once and later taps in
                        // the band do nothing.
                        if (!startTapped) {
                            startTapped = true;
                            introPlayed = true;
                            ItemFactory.queryLauncher();
                            // The hint switches to the querying message under the smaller start_26
                            // key. It is re-centred on x = 480 using the new width and moved down
                            // to y 50.
                            tapHint.tagName=LocalizedText.queryingInventoryHint[GamingControl.phaseStep];
                            tapHint.text="start_26";
                            tapHint.posX=480.0f - ItemFactory.measureTextWidth(tapHint.text, tapHint.tagName) / 2.0f;
                            tapHint.alphaLevel=1.0f;
                            tapHint.posY=50.0f;

                        }
                    } else {
                        // The first matching button handles the touch and the loop breaks, so one
                        // tap triggers at most one button.
                        final Iterator<Sprite> iterator = uiGroup.hitTestActive(touchEvent.x, touchEvent.y).iterator();
                        while (iterator.hasNext()) {
                            Sprite sprite = iterator.next();
                            if (sprite.spriteKey.equals(qqButton.spriteKey)) {
                                SoundEngine.getInstance().playSound("sound_btn");

                                // The login flag is flushed before the ad call, so it is saved
                                // even if showCjAd throws.
                                Gdx.app.getPreferences("achv").putBoolean("login", true).flush();
                                ItemFactory.showCjAd();
                                loggedIn=true;

                                break;
                            }
                            else if (sprite.spriteKey.equals("high_id")) {
                                SoundEngine.getInstance().playSound("sound_btn");
                                ItemFactory.showLbdAd();
                                break;
                            }
                        }
                    }

                }
                // pressItems receives every event after the title animation, including null.
                uiGroup.pressItems(touchEvent);

            }

        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final boolean getFinished()
    {
        // Returns the flag set in update; once true it stays true.
        return this.finished;
    }
}

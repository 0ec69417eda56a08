/*
 * Renders the game's sprites each frame through one shared SpriteBatch. It maps design-space
 * coordinates onto the real screen with a uniform scale and centring offsets that are computed
 * once, at construction. init creates the single instance and getInstance hands it out. Each
 * render call clears the buffers, asks every registered SpriteProvider for the sprites near the
 * camera's view, lets every registered SpriteUpdater change that list, and passes each enabled
 * sprite to drawElement. drawElement picks one drawing path per sprite (connector, particle
 * effect, Spine skeleton, scene2d group, texture with siblings, children and label, or plain font
 * text) and writes screen-space results back into the sprite's fields. render then paints
 * letterbox bars when needed and any active flash overlay, ends the batch and steps the camera
 * shake.
 */
package com.bratevia.game.movement;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.bratevia.game.crypto.GameUtils;
import com.bratevia.game.sprite.api.SpriteProvider;
import com.bratevia.game.sprite.api.SpriteUpdater;
import com.bratevia.game.resource.ResourceEngine;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.ui.LabelStyle;
import com.bratevia.game.ui.StyledLabel;

import java.util.ArrayList;
import java.util.Map;

/**
 * Singleton: between init and dispose exactly one instance is reachable through getInstance, and
 * every drawing method works on its private batch, camera and scale values.
 */
public final class DrawEngine {

	/**
	 * Set by the first init call and cleared by dispose; getInstance throws while it is null.
	 */
	private static DrawEngine instance = null;
	
	// Shared layout used to measure text
	public static GlyphLayout layout = new GlyphLayout();
	
	/**
	 * Counts calls skipped because of frameSkip; render resets it to zero on each call that
	 * actually draws.
	 */
	private int frameCounter;
	
	private ScrollPane scrollPane = null;
	
	private Stage stage = null;
	
	// Viewport dimensions
	private float screenWidth; 
	/**
	 * Set only in the constructor; the letterbox math needs both values to be positive.
	 */
	private float screenHeight;
	
	// Design dimensions (virtual resolution)
	private float designWidth;
	/**
	 * Held as floats so the ratio and scale divisions in the constructor use floating-point
	 * arithmetic rather than integer arithmetic.
	 */
	private float designHeight;
	
	// Scale factors for letterboxing
	private float scaleX;
	/**
	 * Every constructor branch sets both to the same value, so the design area is scaled uniformly
	 * and never stretched.
	 */
	private float scaleY;
	
	// Offset for letterboxing
	private float offsetX; 
	/**
	 * Half of the unused screen space along one axis, in screen pixels; each constructor branch
	 * zeroes at least one of the two offsets. Both are added after scaling when a design position
	 * is mapped to the screen.
	 */
	private float offsetY;
	
	// Position of the previously drawn linked sprite, (-1, -1) when none
	private Vector2 touchPoint;
	
	// Camera/mover instance
	private Mover camera;
	
	// Rendering components
	private SpriteBatch batch;
	/**
	 * Draws Spine skeletons into the same batch as the other sprites, so skeletons keep their
	 * place in the sprite drawing order.
	 */
	private SkeletonRenderer skeletonRenderer;
	
	// Solid color textures
	private Texture blackTexture;
	/**
	 * Stretched over the design area or the whole screen for the white flash; blackTexture serves
	 * both the letterbox bars and the black flash.
	 */
	private Texture whiteTexture;
	private Texture overlayTexture;
	
	// Color values for various effects
	private Color flashColor;
	/**
	 * Reused for every texture draw instead of allocating a Color per sprite; the batch colour is
	 * set from it just before each draw.
	 */
	private Color tintColor;
	/**
	 * Batch colour for the letterbox bars; it starts as opaque white, so the black texture is
	 * drawn unchanged.
	 */
	private Color fadeColor;
	private Color spareColor;
	
    // Number of frames skipped between rendered frames
    private int frameSkip = 0;
	
	/**
	 * Set only by the two constructor branches where screenRatio < designRatio; render draws bars
	 * and limits flashes to the design area only while it is true.
	 */
	private boolean letterboxed;
	
	// Sprite providers
	private ArrayList<SpriteProvider> containers;
	
	// Updaters applied to the visible sprites before drawing
	private ArrayList<SpriteUpdater> filters;
	
	// Flash timers
	private int whiteFlashTimer;
	/**
	 * -1 means idle. render adds 18 on each drawn frame and stops the flash at 300 or more, so a
	 * timer set to 0 runs for 17 frames (17 × 18 = 306).
	 */
	private int blackFlashTimer;

	/**
	 * Builds the batch, camera and scale/offset values, then loads the solid-colour textures.
	 * Every exception, including the GameException raised for a non-positive screen size, is only
	 * printed, so the constructor never throws and init still stores the object.
	 */
	private DrawEngine(int designW, int designH, int screenW, int screenH) {
		// Becomes true only when both screen dimensions are positive; otherwise the throw below
		// jumps straight to the catch and skips texture loading.
		boolean initSuccess = false;
		try {
			this.letterboxed = false;
			this.containers = new ArrayList<SpriteProvider>();
			this.filters = new ArrayList<SpriteUpdater>();
			this.screenWidth = screenW;
			this.screenHeight = screenH;
			this.designWidth = designW;
			this.designHeight = designH;
			// All four colours start as opaque white.
			this.flashColor = new Color(1.0F, 1.0f, 1.0f, 1.0f);
			this.tintColor = new Color(1.0F, 1.0f, 1.0f, 1.0f);
			this.spareColor = new Color(1.0F, 1.0f, 1.0f, 1.0f);
			this.fadeColor = new Color(1.0F, 1.0f, 1.0f, 1.0f);
			// render puts this same sentinel back at the start of every frame.
			this.touchPoint = new Vector2(-1.0F, -1.0F);
			// -1 means the flash is not running.
			this.whiteFlashTimer = -1;
			this.blackFlashTimer = -1;
			
			this.batch = new SpriteBatch();
			this.skeletonRenderer = new SkeletonRenderer();
			// The camera works in design units, so it receives the design size truncated to ints.
			this.camera = new Mover((int)this.designWidth, (int)this.designHeight);
			
			// Calculate letterboxing
			if(this.screenWidth > 0 && this.screenHeight > 0) {
				initSuccess = (true);
				// Orientation decides which ratio is compared: width/height in landscape and
				// height/width in portrait, so the screen ratio is always at least 1.
				if(this.screenWidth >= this.screenHeight) {
					// Landscape orientation
					float screenRatio = this.screenWidth / screenHeight;
					float designRatio = this.designWidth / this.designHeight;
					
					// Exact float equality; a tiny difference falls into one of the next two
					// branches, which give almost the same scale and a near-zero offset.
					if(screenRatio == designRatio) {
						// Perfect fit
						this.scaleX = this.screenWidth / this.designWidth;
						this.scaleY = this.scaleX;
						this.offsetY = 0.0F;
						this.offsetX = 0.0F;
					} else if(screenRatio < designRatio) {
						// Screen is narrower, letterbox vertically
						this.scaleX = this.screenWidth / this.designWidth;
						this.offsetX = 0.0F;
						this.scaleY = this.scaleX;
						this.offsetY = (this.screenHeight - this.designHeight * this.scaleY) / 2.0F;
						this.letterboxed = true;
					} else {
						// Screen is wider, letterbox horizontally
						this.scaleY = this.screenHeight / this.designHeight;
						this.offsetY = 0.0F;
						this.scaleX = this.scaleY;
						this.offsetX = (this.screenWidth - this.designWidth * this.scaleY) / 2.0F;
					}
				} else {
					// Portrait orientation
					float screenRatio = this.screenHeight / this.screenWidth;
					float designRatio = this.designHeight / this.designWidth;
					
					if(screenRatio == designRatio) {
						this.scaleY = this.screenHeight / this.designHeight;
						this.scaleX = this.scaleY;
						this.offsetY = 0.0F;
						this.offsetX = 0.0F;
					} else if(screenRatio < designRatio) {
						// Fit the height and centre horizontally. Example: a 1000×1280 screen with
						// a 720×1280 design gives scale 1 and offsetX (1000 − 720) / 2 = 140.
						this.scaleY = this.screenHeight / this.designHeight;
						this.scaleX = this.scaleY;
						this.offsetX = (this.screenWidth - this.designWidth * this.scaleX) / 2.0F;
						this.offsetY = 0.0F;
						this.letterboxed = true;
					} else {
						// Fit the width and centre vertically. Example: a 720×1600 screen with a
						// 720×1280 design gives scale 1 and offsetY (1600 − 1280) / 2 = 160.
						this.scaleX = this.screenWidth / this.designWidth;
						this.offsetX = 0.0F;
						this.scaleY = this.scaleX;
						this.offsetY = (this.screenHeight - this.designHeight * this.scaleX) / 2.0F;
					}
				}
			}
			
			// Raised inside the try, so the catch below prints it and construction carries on to
			// return.
			if(!initSuccess) {
				throw new GameException("DrawEngine", "DrawEngine initialized with error");
			}
			
			// Create solid color textures
			FileHandle blackFile = Gdx.files.internal("data/black.png");
			this.blackTexture = new Texture(blackFile, Pixmap.Format.RGBA8888, false);
			FileHandle whiteFile = Gdx.files.internal("data/white.png");
			this.whiteTexture = new Texture(whiteFile, Pixmap.Format.RGBA8888, false);
			FileHandle fadeFile = Gdx.files.internal("data/white.png");
			this.overlayTexture = new Texture(fadeFile, Pixmap.Format.RGBA8888, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Returns the object built by init; throws GameException before init has run and again after
	 * dispose.
	 */
	public static DrawEngine getInstance() throws GameException {
		if(instance == null) {
			throw new GameException("DrawEngine.getInstance", "DrawEngine not initialized");
		} else {
			return instance;
		}
	}
	
	// Builds a run of underscores at least as wide as the given text; null if the font has no width for "_"
	private static String underscorePadding(BitmapFont f, String s) {
		// Uses the shared static layout, so any measurement a caller read from layout before this
		// call is overwritten.
		GlyphLayout l = layout;
		l.setText(f,"_");
		// Guards the loop below: with a zero-width underscore the run would never reach the target
		// width and the loop would not end.
		if (l.width <= 0) return null;
		String p = "";
		l.setText(f,s);
		float w = l.width;
		// Appends one underscore per pass and re-measures the whole run. An empty s measures 0
		// wide, so a single underscore comes back. Example: text about 50 px wide with a 12 px
		// underscore stops at five underscores (about 60 px).
		while (true) {
			p += "_";
			l.setText(f,p);
			if (l.width >= w) return p;
		}
	}

	// Draws the sprite's text at its position with the glyph color map and the optional underscore line
	private void drawText(Sprite txt, BitmapFont f, float csc) {
		// Alpha comes from alphaLevel and is written into the sprite's own color object, so the
		// sprite keeps the changed alpha after this call.
		txt.color.a = txt.alphaLevel;
		// A new cache per call holds the laid-out glyphs, so per-glyph colours can be applied
		// before drawing.
		BitmapFontCache cache = new BitmapFontCache(f);
		cache.setColor(txt.color);
		// anchorY and pivotX hold the screen x and y that drawElement computed. The wrap width is
		// maxWidth scaled to screen pixels and by the depth factor csc. libGDX reads the argument
		// after the width as the horizontal alignment, so maxLines carries that value, and the
		// final true turns on wrapping.
		cache.addText(txt.displayText,txt.anchorY,txt.pivotX,txt.maxWidth * this.scaleX * csc,txt.maxLines,true);
		// Bold adds a run of underscores as wide as the text, shifted by fontSize * scaleY on y,
		// into the same cache and colours.
		if (txt.bold) {
			String padding = underscorePadding(f,txt.displayText);
			if (padding != null)
				cache.addText(padding,txt.anchorY,txt.pivotX + txt.fontSize * this.scaleY,txt.maxWidth * this.scaleX * csc,txt.maxLines,true);
		}
		// Each key gives a glyph index range, x as the start and y as the end, for setColors. The
		// entry's colour object gets alphaLevel as its alpha, so the map's colours are changed in
		// place.
		if (txt.colorMap != null) {
			for (Map.Entry<Vector2,Color> colorEntry : txt.colorMap.entrySet()) {
				colorEntry.getValue().a = txt.alphaLevel;
				cache.setColors(colorEntry.getValue(),(int)colorEntry.getKey().x,(int)colorEntry.getKey().y);
			}
		}
		// Draws into the batch the caller has already begun; this method never begins or ends it.
		cache.draw(batch);
	}

	// Draws the sprite's tag text at an explicit position with the glyph color map and the optional underscore line
	private void drawTextAt(Sprite s, BitmapFont f, float x, float y, float csc) {
		// The tag's alpha comes from borderWidth and is written into borderColor itself.
		s.borderColor.a = s.borderWidth;
		BitmapFontCache rc = new BitmapFontCache(f);
		rc.setColor(s.borderColor);
		// Unlike drawText, the caller supplies the screen x and y, and the tag string is drawn
		// instead of displayText.
		rc.addText(s.tagName,x,y,s.maxWidth * this.scaleX * csc,s.maxLines,true);
		if (s.colorMap != null) {
			for (Map.Entry<Vector2,Color> mapEntry : s.colorMap.entrySet()) {
				mapEntry.getValue().a = s.borderWidth;
				rc.setColors(mapEntry.getValue(),(int)mapEntry.getKey().x,(int)mapEntry.getKey().y);
			}
		}
		rc.draw(batch);
		// The underscore run goes into a second cache at the same x and y as the tag, with no
		// fontSize shift, and gets the same per-glyph colours.
		if (s.bold) {
			String padding = underscorePadding(f,s.tagName);
			if (padding != null) {
				BitmapFontCache drawer = new BitmapFontCache(f);
				drawer.setColor(s.borderColor);
				drawer.addText(padding,x,y,s.maxWidth * this.scaleX * csc,s.maxLines,true);
				if (s.colorMap != null) {
					for (Map.Entry<Vector2,Color> paddingEntry : s.colorMap.entrySet()) {
						paddingEntry.getValue().a = s.borderWidth;
						drawer.setColors(paddingEntry.getValue(),(int)paddingEntry.getKey().x,(int)paddingEntry.getKey().y);
					}
				}
				drawer.draw(batch);
			}
		}
	}
	
	/**
	 * Creates the engine only on the first call. Later calls keep the existing one and return
	 * false even if the sizes differ. It must run where a GL context is current, because the
	 * constructor creates a SpriteBatch and textures.
	 */
	public static boolean init(int designWidth, int designHeight, int screenW, int screenH) {
		boolean created = false;
		if(instance == null) {
			instance = new DrawEngine(designWidth, designHeight, screenW, screenH);
			created = true;
		}
		return created;
	}
	
	/**
	 * Computes the sprite's screen rectangle, then draws it by the first matching path: connector
	 * (mirror), particle (dirty), Spine skeleton, scene2d group, texture (no usable font), or font
	 * text. Nothing is drawn unless interactive is set or skeleton data or animation state exists.
	 * It writes results back into the sprite: anchorY/pivotX get the screen centre and
	 * opacity/pixelX the screen size.
	 */
	private void drawElement(Sprite obj) throws GameException {
		// ry is a depth factor: it is 1 at scale 0 and equals speedScale at scale 1. Example:
		// speedScale 1.2, offsetScale 0.5 and scale 0.5 give 0.35 + 0.75 = 1.1.
		float ry = (this.camera.speedScale - this.camera.offsetScale) * obj.scale + (1.0F - (1.0F - this.camera.offsetScale) * obj.scale);
		// Sprites that are not alive ignore the camera zoom and draw at factor 1.
		if(!obj.alive) {
			ry = 1.0F;
		}
		
		// Keeps scaled content centred on the design area. Example: ry 1.1, design width 1000 and
		// scaleX 1 give deltaX = 1000 × (−0.1) / 2 = −50.
		float deltaX = this.designWidth * (1.0F - ry) / 2.0F * this.scaleX;
		float deltaY = this.designHeight * (1.0F - ry) / 2.0F * this.scaleY;
		// With a camera tag, the first term cancels the centring shift and only −(boundW ×
		// (speedScale − 1)) × scaleX remains, so content shifts by how much the camera bounds
		// grow.
		if(this.camera.hasTag() && obj.alive) {
			deltaX -= (this.designWidth * (1.0F - ry) / 2.0F + this.camera.getBoundW() * this.camera.speedScale - this.camera.getBoundW()) * this.scaleX;
			deltaY -= (this.designHeight * (1.0F - ry) / 2.0F + this.camera.getBoundH() * this.camera.speedScale - this.camera.getBoundH()) * this.scaleY;
		}
		
		// Screen centre x: posX plus pivotY, minus the camera x multiplied by velocityX, then
		// scaled by scaleX and ry, shifted by deltaX and offset for the letterbox. Centre y uses
		// shadowX, posY and velocityY in the same way.
		obj.anchorY = (obj.pivotY + obj.posX - camera.getPosX() * obj.velocityX) * this.scaleX * ry + deltaX + this.offsetX;
		obj.pivotX = (obj.shadowX + obj.posY - camera.getPosY() * obj.velocityY) * this.scaleY * ry + deltaY + this.offsetY;
		// shadowY and tilt hold the design-space width and height; opacity and pixelX receive them
		// in screen pixels.
		obj.opacity = obj.shadowY * this.scaleX * ry;
		obj.pixelX = obj.tilt * this.scaleY * ry;
		float w = obj.opacity;
		float h = obj.pixelX;
		// px and py are the lower-left corner of the screen rectangle, which is what the batch and
		// particle calls expect.
		float px = obj.anchorY - w / 2.0F;
		float py = obj.pivotX - h / 2.0F;
		
		// Sprites that match none of these are not drawn, though their screen fields above are
		// already updated.
		if (obj.interactive || obj.skeletonData != null || obj.animState != null) {
			// Stencil mask from the mask region, if one is set
			if (obj.tooltipText != null) {
				// Ending and restarting the batch flushes earlier draws so they are not affected
				// by the stencil state set next.
				this.batch.end();
				this.batch.begin();
				TextureRegion stencilRegion = ResourceEngine.getInstance().getRegion(obj.tooltipText);
				if (stencilRegion != null) {
					// Writes 1 into the stencil wherever the mask draws; colour writes are off, so
					// the mask itself stays invisible.
					Gdx.gl20.glEnable(GL20.GL_STENCIL_TEST);
					Gdx.gl20.glStencilFunc(GL20.GL_ALWAYS, 1, 16777215);
					Gdx.gl20.glStencilOp(GL20.GL_REPLACE, GL20.GL_REPLACE, GL20.GL_REPLACE);
					Gdx.gl20.glColorMask(false, false, false, false);
					// The mask's own screen centre is computed like the sprite's, from paddingX +
					// spineScaleX and paddingY + spineScaleY, with marginLeft and marginTop
					// weighting the camera position; spineRotation and spineAlpha give its size.
					obj.marginRight = (obj.paddingX + obj.spineScaleX - this.camera.getPosX() * obj.marginLeft) * this.scaleX * ry + deltaX + this.offsetX;
					obj.marginBottom = (obj.paddingY + obj.spineScaleY - this.camera.getPosY() * obj.marginTop) * this.scaleY * ry + deltaY + this.offsetY;
					float p_width = obj.spineRotation * this.scaleX * ry;
					float p_height = obj.spineAlpha * this.scaleY * ry;
					float p_paddingLeft = obj.marginRight - p_width / 2.0f;
					float p_paddingBottom = obj.marginBottom - p_height / 2.0f;
					this.batch.setColor(Color.WHITE);
					this.batch.draw(stencilRegion,p_paddingLeft,p_paddingBottom,p_width / 2.0F,p_height / 2.0F,p_width,p_height,1.0F,1.0F,0.0F);
					// Flushes so the mask reaches the stencil before the test is switched to
					// checking.
					this.batch.end();
					this.batch.begin();
					Gdx.gl20.glColorMask(true, true, true, true);
					Gdx.gl20.glStencilOp(GL20.GL_KEEP, GL20.GL_KEEP, GL20.GL_KEEP);
					// hidden inverts the mask: the sprite then shows only outside the masked
					// shape; otherwise it shows only inside it.
					if (obj.hidden) {
						Gdx.gl20.glStencilFunc(GL20.GL_NOTEQUAL, 1, 255);
					} else {
						Gdx.gl20.glStencilFunc(GL20.GL_EQUAL, 1, 255);
					}
				}
			} else {
				// Without a mask the stencil test is turned off, so a previous sprite's mask
				// cannot clip this one.
				Gdx.gl20.glDisable(GL20.GL_STENCIL_TEST);
			}
			
			// Draw a connector from the previously drawn linked sprite
			if(obj.mirror) {
				// The first mirror sprite in a frame has no predecessor, so only its centre is
				// recorded.
				if(this.touchPoint.x != -1 && this.touchPoint.y != -1) {
					TextureRegion arrowTex = ResourceEngine.getInstance().getRegion(obj.text);
					if(arrowTex == null) {
						// Leaves drawElement without recording this centre, so the next link still
						// joins to the older point.
						return;
					}
					
					// The connector is 12 design units wide and as tall as the region's pixel
					// height, both scaled to the screen.
					float arrowW = 12.0F * this.scaleX * ry;
					float arrowH = (float)arrowTex.getRegionHeight() * this.scaleY * ry;
					float arrowX = (obj.anchorY + this.touchPoint.x) / 2.0F - arrowW / 2.0F;
					float arrowY = (obj.pivotX + this.touchPoint.y) / 2.0F - arrowH / 2.0F;
					// The angle is atan(dy / dx) in degrees, negated, so it ranges from −90 to 90.
					// Example: previous centre (100, 100) and current (200, 200) give atan(1) =
					// 45°, so pixelY = −45 and the draw rotation −pixelY is 45. When dx is 0,
					// float division gives infinity and the angle −90.
					obj.pixelY = -((float)Math.toDegrees(Math.atan((obj.pivotX - this.touchPoint.y) / (obj.anchorY - this.touchPoint.x))));
					// pivotVector, when set, replaces the default centre origin for the rotation.
					this.batch.draw(arrowTex, arrowX, arrowY, obj.pivotVector == null ? arrowW / 2.0F : obj.pivotVector.x, obj.pivotVector == null ? arrowH / 2.0F : obj.pivotVector.y, arrowW, arrowH, 1.0F, 1.0F, -obj.pixelY);
				}
				
				// Remembers this centre so the next mirror sprite links to it.
				this.touchPoint.x = obj.anchorY;
				this.touchPoint.y = obj.pivotX;
			} else if(obj.dirty) {
				ParticleEffect pe = ResourceEngine.getInstance().getParticleEffect(obj.text);
				if(pe != null) {
					pe.setPosition(px, py);
					pe.draw(this.batch, Gdx.graphics.getDeltaTime());
				}
			} else if (obj.skeletonData != null && obj.animState != null) {
				obj.skeletonData.setX(px + w / 2.0f);
				obj.skeletonData.setY(py);
				obj.skeletonData.findBone("root").setScaleX(this.scaleX * ry * obj.zoom);
				obj.skeletonData.findBone("root").setScaleY(this.scaleY * ry * obj.zoom);
				// clipChildren freezes animation time while the current pose is still applied.
				if (!obj.clipChildren)
					obj.animState.update(Gdx.graphics.getDeltaTime());
				obj.animState.apply(obj.skeletonData);
				obj.skeletonData.updateWorldTransform();
				// Without interactive the pose is still applied and the world transform updated,
				// but nothing is drawn.
				if (obj.interactive)
					skeletonRenderer.draw(this.batch, obj.skeletonData);
			} else if (obj.stageGroup != null) {
				float sx = obj.anchorY - w / 2;
				float sy = obj.pivotX - h / 2;
				obj.stageGroup.setBounds(sx,sy,w,h);
				obj.stageGroup.setOrigin(w / 2,h / 2);
				obj.stageGroup.setRotation(obj.pixelY);
				// Actors are created only while the group has no children, so this runs on the
				// first draw; later frames find them by the names set here.
				if (obj.pendingChildren != null && !obj.stageGroup.hasChildren()) {
					for (Sprite child : obj.pendingChildren) {
						// Text child: text names a font and displayText is the string shown.
						if (child.displayText != null && child.text != null && ResourceEngine.getInstance().getFont(child.text) != null) {
							BitmapFont ft = ResourceEngine.getInstance().getFont(child.text);
							if (ft != null) {
								// Fonts are shared objects, so the scale set here stays in effect
								// for every later user of the same font. A heightScale other than
								// 1 divides the y scale by it; 2 halves the height.
								ft.getData().setScale(GameUtils.getFontScale(child.text) * child.widthScale * ry);
								if (child.heightScale != 1.0f)
									ft.getData().setScale(ft.getScaleX(),ft.getScaleX() / child.heightScale);
								// renderEnabled adds four outline labels named key_ol1 to key_ol4
								// before the main label; scene2d draws children in insertion
								// order, so the main label lands on top.
								if (child.renderEnabled) {
									StyledLabel childLabelOl1 = new StyledLabel(child.displayText, new LabelStyle(ft, child.textColor));
									StyledLabel childLabelOl2 = new StyledLabel(child.displayText, new LabelStyle(ft, child.textColor));
									StyledLabel childLabelOl3 = new StyledLabel(child.displayText, new LabelStyle(ft, child.textColor));
									StyledLabel childLabelOl4 = new StyledLabel(child.displayText, new LabelStyle(ft, child.textColor));
									childLabelOl1.setName(new StringBuilder().append(child.spriteKey).append("_ol1").toString());
									childLabelOl2.setName(new StringBuilder().append(child.spriteKey).append("_ol2").toString());
									childLabelOl3.setName(new StringBuilder().append(child.spriteKey).append("_ol3").toString());
									childLabelOl4.setName(new StringBuilder().append(child.spriteKey).append("_ol4").toString());
									obj.stageGroup.addActor(childLabelOl1);
									obj.stageGroup.addActor(childLabelOl2);
									obj.stageGroup.addActor(childLabelOl3);
									obj.stageGroup.addActor(childLabelOl4);
								}
								// The main label is named by spriteKey alone, which is the name
								// the update loop below looks up.
								StyledLabel childLabel = new StyledLabel(child.displayText,new LabelStyle(ft,child.color));
								childLabel.setName(child.spriteKey);
								if (child.colorMap != null)
									childLabel.setGlyphColors(child.colorMap);
								obj.stageGroup.addActor(childLabel);
							}
						} else {
							// Image child: text names a region, and an optional tag label uses the
							// font named by groupName.
							String childTex = child.text;
							TextureRegion childTexReg = ResourceEngine.getInstance().getRegion(childTex);
							if (childTexReg != null) {
								Image childImg = new Image(childTexReg);
								childImg.setName(child.spriteKey);
								obj.stageGroup.addActor(childImg);
							}
							if (child.tagName != null && child.groupName != null && ResourceEngine.getInstance().getFont(child.groupName) != null) {
								BitmapFont childFt = ResourceEngine.getInstance().getFont(child.groupName);
								if (childFt != null) {
									childFt.getData().setScale(GameUtils.getFontScale(child.groupName) * child.widthScale * ry);
									if (child.heightScale != 1.0f)
										childFt.getData().setScale(childFt.getScaleX(),childFt.getScaleX() / child.heightScale);
									if (child.renderEnabled) {
										StyledLabel childLabelOl5 = new StyledLabel(child.tagName, new LabelStyle(childFt, child.textColor));
										StyledLabel childLabelOl6 = new StyledLabel(child.tagName, new LabelStyle(childFt, child.textColor));
										StyledLabel childLabelOl7 = new StyledLabel(child.tagName, new LabelStyle(childFt, child.textColor));
										StyledLabel childLabelOl8 = new StyledLabel(child.tagName, new LabelStyle(childFt, child.textColor));
										// The names _btn_ol1 to _btn_ol4 mark the tag outlines and
										// _btn the tag itself; the update loop depends on these
										// exact suffixes.
										childLabelOl5.setName(new StringBuilder().append(child.spriteKey).append("_btn_ol1").toString());
										childLabelOl6.setName(new StringBuilder().append(child.spriteKey).append("_btn_ol2").toString());
										childLabelOl7.setName(new StringBuilder().append(child.spriteKey).append("_btn_ol3").toString());
										childLabelOl8.setName(new StringBuilder().append(child.spriteKey).append("_btn_ol4").toString());
										obj.stageGroup.addActor(childLabelOl5);
										obj.stageGroup.addActor(childLabelOl6);
										obj.stageGroup.addActor(childLabelOl7);
										obj.stageGroup.addActor(childLabelOl8);
									}
									StyledLabel childTagLabel = new StyledLabel(child.tagName, new LabelStyle(childFt, child.color));
									childTagLabel.setName(new StringBuilder().append(child.spriteKey).append("_btn").toString());
									if (child.colorMap != null)
										childTagLabel.setGlyphColors(child.colorMap);
									obj.stageGroup.addActor(childTagLabel);
								}
							}
						}
					}
				}
				// Per-frame update: children that have their own stageGroup are skipped, and every
				// other child's actors are found by the names given above.
				if (obj.pendingChildren != null) {
					for (Sprite child : obj.pendingChildren) {
						if (child.stageGroup != null)
							continue;
						if (child.displayText != null && child.text != null && ResourceEngine.getInstance().getFont(child.text) != null) {
							if (child.renderEnabled) {
								// The outline colour is placeholderColor with alpha 0.8 ×
								// alphaLevel, clamped to 0..1. The assignment shares the same
								// Color object, so placeholderColor's alpha changes as well.
								child.textColor = child.placeholderColor;
								child.textScale = child.alphaLevel;
								child.textColor.a = child.textScale * 0.8f;
								if (child.textColor.a <= 0.0f)
									child.textColor.a = 0.0f;
								if (child.textColor.a >= 1.0f)
									child.textColor.a = 1.0f;
								// The four outlines sit lineSpacing above, below, left and right
								// of the label, in design units before scaling. Example:
								// lineSpacing 2 at scaleY 1.5 and ry 1 moves each copy 3 px.
								StyledLabel layer1 = (StyledLabel)obj.stageGroup.findActor(new StringBuilder().append(child.spriteKey).append("_ol1").toString());
								layer1.enableWrap();
								layer1.setWidth(child.maxWidth * this.scaleX * ry);
								float child1X = (child.waitTime - camera.getPosX() * child.velocityX) * this.scaleX * ry + deltaX;
								float child1Y = (child.delayTime + child.lineSpacing - camera.getPosY() * child.velocityY) * this.scaleY * ry + deltaY;
								layer1.setX(child1X);
								layer1.setY(child1Y);
								layer1.getStyle().fontColor = child.textColor;
								StyledLabel layer2 = (StyledLabel)obj.stageGroup.findActor(new StringBuilder().append(child.spriteKey).append("_ol2").toString());
								layer2.enableWrap();
								layer2.setWidth(child.maxWidth * this.scaleX * ry);
								float child2X = (child.waitTime - camera.getPosX() * child.velocityX) * this.scaleX * ry + deltaX;
								float child2Y = (child.delayTime - child.lineSpacing - camera.getPosY() * child.velocityY) * this.scaleY * ry + deltaY;
								layer2.setX(child2X);
								layer2.setY(child2Y);
								layer2.getStyle().fontColor = child.textColor;
								StyledLabel layer3 = (StyledLabel)obj.stageGroup.findActor(new StringBuilder().append(child.spriteKey).append("_ol3").toString());
								layer3.enableWrap();
								layer3.setWidth(child.maxWidth * this.scaleX * ry);
								float child3X = (child.waitTime - child.lineSpacing - camera.getPosX() * child.velocityX) * this.scaleX * ry + deltaX;
								float child3Y = (child.delayTime - camera.getPosY() * child.velocityY) * this.scaleY * ry + deltaY;
								layer3.setX(child3X);
								layer3.setY(child3Y);
								layer3.getStyle().fontColor = child.textColor;
								StyledLabel layer4 = (StyledLabel)obj.stageGroup.findActor(new StringBuilder().append(child.spriteKey).append("_ol4").toString());
								layer4.enableWrap();
								layer4.setWidth(child.maxWidth * this.scaleX * ry);
								float child4X = (child.waitTime + child.lineSpacing - camera.getPosX() * child.velocityX) * this.scaleX * ry + deltaX;
								float child4Y = (child.delayTime - camera.getPosY() * child.velocityY) * this.scaleY * ry + deltaY;
								layer4.setX(child4X);
								layer4.setY(child4Y);
								layer4.getStyle().fontColor = child.textColor;
							}
							// The main label is positioned from waitTime and delayTime with the
							// same camera weighting, scale and depth shift as its outlines.
							StyledLabel childLabel = (StyledLabel)obj.stageGroup.findActor(child.spriteKey);
							childLabel.enableWrap();
							childLabel.setWidth(child.maxWidth * this.scaleX * ry);
							float child1X = (child.waitTime - camera.getPosX() * child.velocityX) * this.scaleX * ry + deltaX;
							float child1Y = (child.delayTime - camera.getPosY() * child.velocityY) * this.scaleY * ry + deltaY;
							childLabel.setX(child1X);
							childLabel.setY(child1Y);
							childLabel.getStyle().fontColor = child.color;
						} else {
							// Image child: its size is frameUvX × frameUvY times the group's
							// scale. After simplification, posX is the parent's scaled left edge
							// plus waitTime × group scale. Example: parent posX 500, shadowY 200,
							// scale 1, waitTime 30 give 500 − 100 + 30 = 430.
							child.shadowY = child.frameUvX * obj.stageGroup.getScaleX();
							child.tilt = child.frameUvY * obj.stageGroup.getScaleY();
							child.posX = obj.posX - obj.shadowY * obj.stageGroup.getScaleX() / 2.0f + (child.waitTime - child.frameUvX / 2.0f) * obj.stageGroup.getScaleX() + child.shadowY / 2.0f;
							child.posY = obj.posY - obj.tilt * obj.stageGroup.getScaleY() / 2.0f + (child.delayTime - child.frameUvY / 2.0f) * obj.stageGroup.getScaleY() + child.tilt / 2.0f;
							String texName = child.text;
							TextureRegion childTexReg = ResourceEngine.getInstance().getRegion(texName);
							if (childTexReg != null) {
								// flip toggles, so the isFlip checks make this flip only axes
								// whose flag is set and that are not flipped yet; a repeat call
								// then leaves the region unchanged. Nothing here flips it back.
								childTexReg.flip(child.keepAlive && !childTexReg.isFlipX() ? true : false,child.blink && !childTexReg.isFlipY() ? true : false);
								float childLft = (child.waitTime - child.frameUvX / 2.0f - camera.getPosX() * child.velocityX) * this.scaleX * ry + deltaX;
								float childBtm = (child.delayTime - child.frameUvY / 2.0f - camera.getPosY() * child.velocityY) * this.scaleY * ry + deltaY;
								float childW = child.frameUvX * this.scaleX * ry;
								float childH = child.frameUvY * this.scaleY * ry;
								float imageW = childW;
								float imageH = childH;
								// Trimmed atlas regions are smaller than their original. The image
								// shrinks to the packed size and shifts by the stored offset,
								// scaled by frame size over original size. Example: original 100,
								// packed 80, offsetX 10 and frameUvX 200 give ratio 2, a width of
								// 160 and a left edge moved 20.
								if (childTexReg instanceof AtlasRegion && (((AtlasRegion)childTexReg).packedWidth != ((AtlasRegion)childTexReg).originalWidth || ((AtlasRegion)childTexReg).packedHeight != ((AtlasRegion)childTexReg).originalHeight)) {
									AtlasRegion atlasRegion = (AtlasRegion)childTexReg;
									float childSx = child.frameUvX / atlasRegion.originalWidth;
									float childSy = child.frameUvY / atlasRegion.originalHeight;
									float packedLft = (child.waitTime - child.frameUvX / 2.0f + atlasRegion.offsetX * childSx - camera.getPosX() * child.velocityX) * this.scaleX * ry + deltaX;
									float packedBtm = (child.delayTime - child.frameUvY / 2.0f + atlasRegion.offsetY * childSy - camera.getPosY() * child.velocityY) * this.scaleY * ry + deltaY;
									float packedW = atlasRegion.packedWidth * childSx * this.scaleX * ry;
									float packedH = atlasRegion.packedHeight * childSy * this.scaleY * ry;
									childLft = packedLft;
									childBtm = packedBtm;
									imageW = packedW;
									imageH = packedH;
								}
								Image childImage = (Image)obj.stageGroup.findActor(child.spriteKey);
								((TextureRegionDrawable)childImage.getDrawable()).setRegion(childTexReg);
								childImage.setBounds(childLft,childBtm,imageW,imageH);
								// The origin uses the full frame size even when the bounds use the
								// trimmed size.
								childImage.setOrigin(childW / 2.0f,childH / 2.0f);
								childImage.setRotation(child.pixelY);
								// Selected children are dimmed to 70% brightness; both branches
								// take alpha from alphaLevel.
								if (child.selected) {
									childImage.getColor().a = child.alphaLevel;
									childImage.getColor().r = 0.7f;
									childImage.getColor().g = 0.7f;
									childImage.getColor().b = 0.7f;
								} else {
									childImage.getColor().a = child.alphaLevel;
									childImage.getColor().r = 1.0f;
									childImage.getColor().g = 1.0f;
									childImage.getColor().b = 1.0f;
								}
							}
							if (child.tagName != null && child.groupName != null && ResourceEngine.getInstance().getFont(child.groupName) != null) {
								StyledLabel childTagLab = (StyledLabel)obj.stageGroup.findActor(new StringBuilder().append(child.spriteKey).append("_btn").toString());
								childTagLab.enableWrap();
								childTagLab.setWidth(child.maxWidth * this.scaleX * ry);
								float childPivX = child.waitTime;
								float childPivY = child.delayTime;
								// The tag is measured at the font's current screen scale, then
								// divided by scaleX × ry to get design units, so it can be
								// combined with waitTime and delayTime.
								layout.setText(childTagLab.getStyle().font,child.tagName);
								float chldLen = layout.width / (this.scaleX * ry);
								float chldHei = layout.height / (this.scaleX * ry);
								float tagX = childPivX - chldLen / 2.0f + child.offsetX;
								float tagY = childPivY - chldHei / 2.0f + child.offsetY;
								// layer picks the tag alignment: 1 puts its left edge at the
								// frame's left edge, 2 puts its right edge at the frame's right
								// edge (pivot + frameUvX / 2), and any other value centres it.
								if (child.layer == 1) {
									tagX = childPivX - child.frameUvX / 2.0f + child.offsetX;
									tagY = childPivY - chldHei / 2.0f + child.offsetY;
								} else if (child.layer == 2) {
									tagX = child.frameUvX / 2.0f + childPivX - chldLen + child.offsetX;
									tagY = childPivY - chldHei / 2.0f + child.offsetY;
								}
								float cdrX = (tagX - camera.getPosX() * child.velocityX) * this.scaleX * ry + deltaX;
								float cdrY = (tagY - camera.getPosY() * child.velocityY) * this.scaleY * ry + deltaY;
								childTagLab.setX(cdrX);
								childTagLab.setY(cdrY);
								childTagLab.getStyle().fontColor = child.color;
								if (child.renderEnabled) {
									child.textColor = child.placeholderColor;
									child.textScale = child.alphaLevel;
									child.textColor.a = child.textScale * 0.8f;
									if (child.textColor.a <= 0.0f)
										child.textColor.a = 0.0f;
									if (child.textColor.a >= 1.0f)
										child.textColor.a = 1.0f;
									StyledLabel tgLabel1 = (StyledLabel)obj.stageGroup.findActor(new StringBuilder().append(child.spriteKey).append("_btn_ol1").toString());
									tgLabel1.enableWrap();
									tgLabel1.setWidth(child.maxWidth * this.scaleX * ry);
									float tgLabel1X = (tagX - camera.getPosX() * child.velocityX) * this.scaleX * ry + deltaX;
									float tgLabel1Y = (child.lineSpacing + tagY - camera.getPosY() * child.velocityY) * this.scaleY * ry + deltaY;
									tgLabel1.setX(tgLabel1X);
									tgLabel1.setY(tgLabel1Y);
									tgLabel1.getStyle().fontColor = child.textColor;
									StyledLabel tgLabel2 = (StyledLabel)obj.stageGroup.findActor(new StringBuilder().append(child.spriteKey).append("_btn_ol2").toString());
									tgLabel2.enableWrap();
									tgLabel2.setWidth(child.maxWidth * this.scaleX * ry);
									float tgLabel2X = (tagX - camera.getPosX() * child.velocityX) * this.scaleX * ry + deltaX;
									float tgLabel2Y = (tagY - child.lineSpacing - camera.getPosY() * child.velocityY) * this.scaleY * ry + deltaY;
									tgLabel2.setX(tgLabel2X);
									tgLabel2.setY(tgLabel2Y);
									tgLabel2.getStyle().fontColor = child.textColor;
									StyledLabel tgLabel3 = (StyledLabel)obj.stageGroup.findActor(new StringBuilder().append(child.spriteKey).append("_btn_ol3").toString());
									tgLabel3.enableWrap();
									tgLabel3.setWidth(child.maxWidth * this.scaleX * ry);
									float tgLabel3X = (tagX - child.lineSpacing - camera.getPosX() * child.velocityX) * this.scaleX * ry + deltaX;
									float tgLabel3Y = (tagY - camera.getPosY() * child.velocityY) * this.scaleY * ry + deltaY;
									tgLabel3.setX(tgLabel3X);
									tgLabel3.setY(tgLabel3Y);
									tgLabel3.getStyle().fontColor = child.textColor;
									StyledLabel tgLabel4 = (StyledLabel)obj.stageGroup.findActor(new StringBuilder().append(child.spriteKey).append("_btn_ol4").toString());
									tgLabel4.enableWrap();
									tgLabel4.setWidth(child.maxWidth * this.scaleX * ry);
									float tgLabel4X = (tagX + child.lineSpacing - camera.getPosX() * child.velocityX) * this.scaleX * ry + deltaX;
									float tgLabel4Y = (tagY - camera.getPosY() * child.velocityY) * this.scaleY * ry + deltaY;
									tgLabel4.setX(tgLabel4X);
									tgLabel4.setY(tgLabel4Y);
									tgLabel4.getStyle().fontColor = child.textColor;
								}
							}
						}
					}
				}
				// The whole group draws with the sprite's alphaLevel passed as the parent alpha.
				obj.stageGroup.draw(this.batch, obj.alphaLevel);
			} else if (obj.displayText == null || obj.text == null || ResourceEngine.getInstance().getFont(obj.text) == null) {
				// With no name there is nothing to draw, and siblings, children and the tag label
				// are skipped too.
				if (obj.text == null) {
					return;
				}
				// Siblings' offsets and sizes are scaled by the ratio shadowY / frameUvX, so
				// frameUvX and frameUvY must be non-zero.
				if (obj.siblingArray != null) {
					Sprite[] ColliderType;
					// The array is held in a local before looping, so its length is read once.
					int ColliderElement = (ColliderType = obj.siblingArray).length;
					for (int cs = 0; cs < ColliderElement; cs++) {
						Sprite obs = ColliderType[cs];
						// A sibling's position is the parent's position plus touchX/touchY scaled
						// by the parent's current size over its frame size. Example: parent
						// shadowY 200 with frameUvX 100 turns a touchX of 15 into 30.
						if (obs.enabled) {
							obs.posX = obj.posX + obs.touchX * obj.shadowY / obj.frameUvX;
							obs.posY = obj.posY + obs.touchY * obj.tilt / obj.frameUvY;
							// The sibling's screen centre adds both the parent's and its own
							// pivotY/shadowX offsets.
							obs.anchorY = (obj.pivotY + obs.pivotY + obs.posX - camera.getPosX() * obs.velocityX) * this.scaleX * ry + deltaX + this.offsetX;
							obs.pivotX = (obj.shadowX + obs.shadowX + obs.posY - camera.getPosY() * obs.velocityY) * this.scaleY * ry + deltaY + this.offsetY;
							obs.shadowY = obs.frameUvX * obj.shadowY / obj.frameUvX;
							obs.tilt = obs.frameUvY * obj.tilt / obj.frameUvY;
							obs.opacity = obs.shadowY * this.scaleX * ry;
							obs.pixelX = obs.tilt * this.scaleY * ry;
							// Without autoFit the sibling turns with the parent: its origin is set
							// to the parent's centre measured from its own lower-left corner, and
							// it takes the parent's angle.
							if(!obs.autoFit) {
								if(obs.pivotVector == null) {
									obs.pivotVector = new Vector2();
								}
								
								obs.pivotVector.x = obj.posX - (obs.posX - obs.shadowY / 2.0F);
								obs.pivotVector.y = obj.posY - (obs.posY - obs.tilt / 2.0F);
								obs.pixelY = obj.pixelY;
							}
							float obsW = obs.opacity;
							float obsH = obs.pixelX;
							float obsX = obs.anchorY - obsW / 2.0F;
							float obsY = obs.pivotX - obsH / 2.0F;

							// Render sibling with font text
							if (obs.displayText != null && obs.text != null && ResourceEngine.getInstance().getFont(obs.text) != null) {
								BitmapFont ff = ResourceEngine.getInstance().getFont(obs.text);
								if (ff != null)
									ff.getData().setScale(GameUtils.getFontScale(obs.text) * obj.shadowY / obj.frameUvX * ry);
								if (obs.heightScale != 1.0f)
									ff.getData().setScale(ff.getScaleX(),ff.getScaleX() / obs.heightScale);
								// The outline alpha here is textScale × 0.5 with no clamping.
								if (obs.renderEnabled) {
									obs.textColor = obs.placeholderColor;
									obs.textColor.a = obs.textScale * 0.5f;
									ff.setColor(obs.textColor);
									// Four copies offset by lineSpacing in screen pixels,
									// unscaled, on each side form an outline behind the main text.
									ff.draw(this.batch,obs.displayText,obs.anchorY,obs.pivotX + obs.lineSpacing,obs.maxWidth * this.scaleX * ry,obs.maxLines, true);
									ff.draw(this.batch,obs.displayText,obs.anchorY,obs.pivotX - obs.lineSpacing,obs.maxWidth * this.scaleX * ry,obs.maxLines, true);
									ff.draw(this.batch,obs.displayText,obs.anchorY + obs.lineSpacing,obs.pivotX,obs.maxWidth * this.scaleX * ry,obs.maxLines, true);
									ff.draw(this.batch,obs.displayText,obs.anchorY - obs.lineSpacing,obs.pivotX,obs.maxWidth * this.scaleX * ry,obs.maxLines, true);
									if (obs.bold) {
										String sidePad = underscorePadding(ff,obs.displayText);
										if (sidePad != null) {
											ff.draw(this.batch,sidePad,obs.anchorY,obs.pivotX + obs.lineSpacing + obs.fontSize * this.scaleY,obs.maxWidth * this.scaleX * ry,obs.maxLines, true);
											ff.draw(this.batch,sidePad,obs.anchorY,obs.pivotX - obs.lineSpacing + obs.fontSize * this.scaleY,obs.maxWidth * this.scaleX * ry,obs.maxLines, true);
											ff.draw(this.batch,sidePad,obs.anchorY + obs.lineSpacing,obs.pivotX + obs.fontSize * this.scaleY,obs.maxWidth * this.scaleX * ry,obs.maxLines, true);
											ff.draw(this.batch,sidePad,obs.anchorY - obs.lineSpacing,obs.pivotX + obs.fontSize * this.scaleY,obs.maxWidth * this.scaleX * ry,obs.maxLines, true);
										}
									}
								}
								// The main text is drawn last so it sits over the outline;
								// continue skips the texture branch for this sibling.
								drawText(obs,ff, ry);
								continue;
							}

							// Render sibling with texture image
							if (obs.text != null) {
								String atlasName = obs.text;
								TextureRegion atlasReg = ResourceEngine.getInstance().getRegion(atlasName);
								if (atlasReg != null) {
									// Flips before drawing and flips back after, because flip
									// toggles and the region object may be shared.
									if (obs.blink || obs.keepAlive)
										atlasReg.flip(obs.keepAlive,obs.blink);
									if (atlasReg instanceof AtlasRegion && (((AtlasRegion)atlasReg).packedWidth != ((AtlasRegion)atlasReg).originalWidth || ((AtlasRegion)atlasReg).packedHeight != ((AtlasRegion)atlasReg).originalHeight)) {
										AtlasRegion atlasRegR = (AtlasRegion)atlasReg;
										// rgx is the centre offset of the trimmed image inside the
										// original, in region pixels, and flipping mirrors it. The
										// halves use integer division: offsetX 9, packed 81 and
										// original 100 give 9 + 40 − 50 = −1.
										float rgx = atlasRegR.offsetX + atlasRegR.packedWidth / 2 - atlasRegR.originalWidth / 2;
										float rgy = atlasRegR.offsetY + atlasRegR.packedHeight / 2 - atlasRegR.originalHeight / 2;
										float tgx = rgx;
										float tgy = rgy;
										if (obs.blink || obs.keepAlive) {
											tgx = rgx * (obs.keepAlive ? -1 : 1);
											tgy = rgy * (obs.blink ? -1 : 1);
										}
										// Offset and size are converted to design units by the
										// sprite's size over the original width, then projected to
										// the screen as in the untrimmed case.
										float tpx = obs.posX + tgx * obs.shadowY / atlasRegR.originalWidth;
										float tpy = obs.posY + tgy * obs.tilt / atlasRegR.originalHeight;
										float twd = atlasRegR.packedWidth * obs.shadowY / atlasRegR.originalWidth;
										float thi = atlasRegR.packedHeight * obs.tilt / atlasRegR.originalHeight;
										obs.anchorY = (obj.pivotY + obs.pivotY + tpx - camera.getPosX() * obs.velocityX) * this.scaleX * ry + deltaX + this.offsetX;
										obs.pivotX = (obj.shadowX + obs.shadowX + tpy - camera.getPosY() * obs.velocityY) * this.scaleY * ry + deltaY + this.offsetY;
										obsW = twd * this.scaleX * ry;
										obsH = thi * this.scaleY * ry;
										obsX = obs.anchorY - obsW / 2.0F;
										obsY = obs.pivotX - obsH / 2.0F;
										if(obs.pivotVector == null) {
											obs.pivotVector = new Vector2();
										}
										obs.pivotVector.x = obs.posX - (tpx - atlasRegR.packedWidth / 2);
										obs.pivotVector.y = obs.posY - (tpy - atlasRegR.packedHeight / 2);
									}
									// Tint alpha comes from alphaLevel and the grey level from
									// scaleBase; the branch below sets the final grey, at 70% when
									// selected.
									tintColor.a = obs.alphaLevel;
									tintColor.r = obs.scaleBase;
									tintColor.g = obs.scaleBase;
									tintColor.b = obs.scaleBase;
									if (obs.selected) {
										tintColor.r = obs.scaleBase * 0.7f;
										tintColor.g = obs.scaleBase * 0.7f;
										tintColor.b = obs.scaleBase * 0.7f;
									} else {
										tintColor.r = obs.scaleBase;
										tintColor.g = obs.scaleBase;
										tintColor.b = obs.scaleBase;
									}
									batch.setColor(tintColor);
									// The rotation is −pixelY; the origin is pivotVector when
									// present, otherwise the centre.
									batch.draw(atlasReg,obsX,obsY,obs.pivotVector == null ? obsW / 2.0F : obs.pivotVector.x,obs.pivotVector == null ? obsH / 2.0F : obs.pivotVector.y,obsW,obsH,1.0F,1.0F,-obs.pixelY);
									if (obs.blink || obs.keepAlive)
										atlasReg.flip(obs.keepAlive,obs.blink);
								}
								// Tag label over the sibling; its font is named by groupName and
								// scaled by the parent's size ratio.
								if (obs.tagName != null) {
									BitmapFont cntFont = ResourceEngine.getInstance().getFont(obs.groupName);
									if (cntFont != null) {
										cntFont.getData().setScale(GameUtils.getFontScale(obs.groupName) * obj.shadowY / obj.frameUvX * ry);
										if (obs.heightScale != 1.0f)
											cntFont.getData().setScale(cntFont.getScaleX(),cntFont.getScaleX() / obs.heightScale);
										// layout is shared, so brh and brv are read straight after
										// measuring.
										layout.setText(cntFont,obs.tagName);
										float brh = layout.width;
										float brv = layout.height;
										if (obs.renderEnabled) {
											obs.textColor = obs.placeholderColor;
											obs.textColor.a = obs.textScale * 0.5f;
											cntFont.setColor(obs.textColor);
											// The tag is centred on the sibling: x is the centre
											// minus half the width, and y is the centre plus half
											// the height, because a BitmapFont draw takes y as the
											// top of the text.
											cntFont.draw(this.batch,obs.tagName,obs.anchorY - brh / 2.0F + obs.offsetX * this.scaleX * ry,obs.pivotX + brv / 2.0F + obs.offsetY * this.scaleY + obs.lineSpacing, obs.maxWidth * this.scaleX * ry, obs.maxLines, true);
											cntFont.draw(this.batch,obs.tagName,obs.anchorY - brh / 2.0F + obs.offsetX * this.scaleX * ry,obs.pivotX + brv / 2.0F + obs.offsetY * this.scaleY - obs.lineSpacing, obs.maxWidth * this.scaleX * ry, obs.maxLines, true);
											cntFont.draw(this.batch,obs.tagName,obs.anchorY - brh / 2.0F + obs.offsetX * this.scaleX * ry - obs.lineSpacing,obs.pivotX + brv / 2.0F + obs.offsetY * this.scaleY, obs.maxWidth * this.scaleX * ry, obs.maxLines, true);
											cntFont.draw(this.batch,obs.tagName,obs.anchorY - brh / 2.0F + obs.offsetX * this.scaleX * ry + obs.lineSpacing,obs.pivotX + brv / 2.0F + obs.offsetY * this.scaleY, obs.maxWidth * this.scaleX * ry, obs.maxLines, true);
											if (obs.bold) {
												String cntDup = underscorePadding(cntFont,obs.tagName);
												if (cntDup != null) {
													cntFont.draw(this.batch,cntDup,obs.anchorY - brh / 2.0F + obs.offsetX * this.scaleX * ry,obs.pivotX + brv / 2.0F + obs.offsetY * this.scaleY + obs.lineSpacing + obs.fontSize * this.scaleY, obs.maxWidth * this.scaleX * ry, obs.maxLines, true);
													cntFont.draw(this.batch,cntDup,obs.anchorY - brh / 2.0F + obs.offsetX * this.scaleX * ry,obs.pivotX + brv / 2.0F + obs.offsetY * this.scaleY - obs.lineSpacing + obs.fontSize * this.scaleY, obs.maxWidth * this.scaleX * ry, obs.maxLines, true);
													cntFont.draw(this.batch,cntDup,obs.anchorY - brh / 2.0F + obs.offsetX * this.scaleX * ry - obs.lineSpacing,obs.pivotX + brv / 2.0F + obs.offsetY * this.scaleY + obs.fontSize * this.scaleY, obs.maxWidth * this.scaleX * ry, obs.maxLines, true);
													cntFont.draw(this.batch,cntDup,obs.anchorY - brh / 2.0F + obs.offsetX * this.scaleX * ry + obs.lineSpacing,obs.pivotX + brv / 2.0F + obs.offsetY * this.scaleY + obs.fontSize * this.scaleY, obs.maxWidth * this.scaleX * ry, obs.maxLines, true);
												}
											}
										}
										// drawTextAt draws the main tag over the outline at the
										// same centred position.
										drawTextAt(obs,cntFont,obs.anchorY - brh / 2.0F + obs.offsetX * this.scaleX * ry,obs.pivotX + brv / 2.0F + obs.offsetY * this.scaleY,ry);
									}
								}
							}
						}
					}
				}
				String atlasName = obj.text;
				TextureRegion atlasReg = ResourceEngine.getInstance().getRegion(atlasName);
				if (atlasReg != null) {
					if (obj.blink || obj.keepAlive)
						atlasReg.flip(obj.keepAlive,obj.blink);
					// Same trimmed-region handling as for siblings, but the results replace w, h,
					// px and py for the parent draw.
					if (atlasReg instanceof AtlasRegion && (((AtlasRegion)atlasReg).packedWidth != ((AtlasRegion)atlasReg).originalWidth || ((AtlasRegion)atlasReg).packedHeight != ((AtlasRegion)atlasReg).originalHeight)) {
						AtlasRegion atlasRegR = (AtlasRegion)atlasReg;
						float rgx = atlasRegR.offsetX + atlasRegR.packedWidth / 2 - atlasRegR.originalWidth / 2;
						float rgy = atlasRegR.offsetY + atlasRegR.packedHeight / 2 - atlasRegR.originalHeight / 2;
						float tgx = rgx;
						float tgy = rgy;
						if (obj.blink || obj.keepAlive) {
							tgx = rgx * (obj.keepAlive ? -1 : 1);
							tgy = rgy * (obj.blink ? -1 : 1);
						}
						float tpx = obj.posX + tgx * obj.shadowY / atlasRegR.originalWidth;
						float tpy = obj.posY + tgy * obj.tilt / atlasRegR.originalHeight;
						float twd = atlasRegR.packedWidth * obj.shadowY / atlasRegR.originalWidth;
						float thi = atlasRegR.packedHeight * obj.tilt / atlasRegR.originalHeight;
						obj.anchorY = (obj.pivotY + tpx - camera.getPosX() * obj.velocityX) * this.scaleX * ry + deltaX + this.offsetX;
						obj.pivotX = (obj.shadowX + tpy - camera.getPosY() * obj.velocityY) * this.scaleY * ry + deltaY + this.offsetY;
						w = twd * this.scaleX * ry;
						h = thi * this.scaleY * ry;
						px = obj.anchorY - w / 2.0F;
						py = obj.pivotX - h / 2.0F;
						if(obj.pivotVector == null) {
							obj.pivotVector = new Vector2();
						}
						obj.pivotVector.x = obj.posX - (tpx - atlasRegR.packedWidth / 2);
						obj.pivotVector.y = obj.posY - (tpy - atlasRegR.packedHeight / 2);
					}
					// Negative sizes fall back to the region's pixel size.
					if(w < 0.0F || h < 0.0F) {
						w = atlasReg.getRegionWidth();
						h = atlasReg.getRegionHeight();
					}

					tintColor.a = obj.alphaLevel;
					tintColor.r = obj.scaleBase;
					tintColor.g = obj.scaleBase;
					tintColor.b = obj.scaleBase;
					if (obj.selected) {
						tintColor.r = obj.scaleBase * 0.7f;
						tintColor.g = obj.scaleBase * 0.7f;
						tintColor.b = obj.scaleBase * 0.7f;
					} else {
						tintColor.r = obj.scaleBase;
						tintColor.g = obj.scaleBase;
						tintColor.b = obj.scaleBase;
					}
					this.batch.setColor(tintColor);
					// Drawn after the siblings, so siblings appear beneath the parent; children
					// drawn next appear above it.
					this.batch.draw(atlasReg,px,py,obj.pivotVector == null ? w / 2.0F : obj.pivotVector.x,obj.pivotVector == null ? h / 2.0F : obj.pivotVector.y,w,h,1.0F,1.0F,-obj.pixelY);
					if (obj.blink || obj.keepAlive) {
						atlasReg.flip(obj.keepAlive,obj.blink);
					}
				}
				
				// Render child sprites that follow parent container
				if(obj.childArray != null) {
					Sprite[] children;
					int childCount = (children = obj.childArray).length;
					for(int index = 0; index < childCount; ++index) {
						Sprite ups = children[index];
						if(ups.enabled) {
							ups.posX = obj.posX + ups.touchX * obj.shadowY / obj.frameUvX;
							ups.posY = obj.posY + ups.touchY * obj.tilt / obj.frameUvY;
							ups.anchorY = (obj.pivotY + ups.pivotY + ups.posX - camera.getPosX() * ups.velocityX) * this.scaleX * ry + deltaX + this.offsetX;
							ups.pivotX = (obj.shadowX + ups.shadowX + ups.posY - camera.getPosY() * ups.velocityY) * this.scaleY * ry + deltaY + this.offsetY;
							ups.shadowY = ups.frameUvX * obj.shadowY / obj.frameUvX;
							ups.tilt = ups.frameUvY * obj.tilt / obj.frameUvY;
							ups.opacity = ups.shadowY * this.scaleX * ry;
							ups.pixelX = ups.tilt * this.scaleY * ry;
							if(!ups.autoFit) {
								if(ups.pivotVector == null) {
									ups.pivotVector = new Vector2();
								}
								
								ups.pivotVector.x = obj.posX - (ups.posX - ups.shadowY / 2.0F);
								ups.pivotVector.y = obj.posY - (ups.posY - ups.tilt / 2.0F);
								ups.pixelY = obj.pixelY;
							}
							float upsW = ups.opacity;
							float upsH = ups.pixelX;
							float upsX = ups.anchorY - upsW / 2.0F;
							float upsY = ups.pivotX - upsH / 2.0F;
							// Text child: continue skips the texture part, and if the font lookup
							// fails nothing is drawn for it.
							if (ups.displayText != null && ups.text != null && ResourceEngine.getInstance().getFont(ups.text) != null) {
								BitmapFont fontTheme = ResourceEngine.getInstance().getFont(ups.text);
								if (fontTheme != null) {
									fontTheme.getData().setScale(GameUtils.getFontScale(ups.text) * obj.shadowY / obj.frameUvX * ry);
									if (ups.heightScale != 1.0f)
										fontTheme.getData().setScale(fontTheme.getScaleX(),fontTheme.getScaleX() / ups.heightScale);
									float tsLft = ups.anchorY;
									float tsBtm = ups.pivotX;
									if (ups.renderEnabled) {
										ups.textColor = ups.placeholderColor;
										ups.textColor.a = ups.textScale * 0.5f;
										fontTheme.setColor(ups.textColor);
										fontTheme.draw(this.batch,ups.displayText,tsLft,tsBtm + ups.lineSpacing,ups.maxWidth * this.scaleX * ry,ups.maxLines,true);
										fontTheme.draw(this.batch,ups.displayText,tsLft,tsBtm - ups.lineSpacing,ups.maxWidth * this.scaleX * ry,ups.maxLines,true);
										fontTheme.draw(this.batch,ups.displayText,tsLft + ups.lineSpacing,tsBtm,ups.maxWidth * this.scaleX * ry,ups.maxLines,true);
										fontTheme.draw(this.batch,ups.displayText,tsLft - ups.lineSpacing,tsBtm,ups.maxWidth * this.scaleX * ry,ups.maxLines,true);
										if (ups.bold) {
											String tsDup = underscorePadding(fontTheme,ups.displayText);
											if (tsDup != null) {
												fontTheme.draw(this.batch,tsDup,tsLft,tsBtm + ups.lineSpacing + ups.fontSize * this.scaleY,ups.maxWidth * this.scaleX * ry,ups.maxLines,true);
												fontTheme.draw(this.batch,tsDup,tsLft,tsBtm - ups.lineSpacing + ups.fontSize * this.scaleY,ups.maxWidth * this.scaleX * ry,ups.maxLines,true);
												fontTheme.draw(this.batch,tsDup,tsLft + ups.lineSpacing,tsBtm + ups.fontSize * this.scaleY,ups.maxWidth * this.scaleX * ry,ups.maxLines,true);
												fontTheme.draw(this.batch,tsDup,tsLft - ups.lineSpacing,ups.fontSize * this.scaleY + tsBtm,ups.maxWidth * this.scaleX * ry,ups.maxLines,true);
											}
										}
									}
									drawText(ups,fontTheme, ry);
								}
								continue;
							}
							if (ups.text != null) {
								String usName = ups.text;
								TextureRegion usRegion = ResourceEngine.getInstance().getRegion(usName);
								if (usRegion != null) {
									if (ups.blink || ups.keepAlive) {
										usRegion.flip(ups.keepAlive,ups.blink);
									}
									if (usRegion instanceof AtlasRegion && (((AtlasRegion)usRegion).packedWidth != ((AtlasRegion)usRegion).originalWidth || ((AtlasRegion)usRegion).packedHeight != ((AtlasRegion)usRegion).originalHeight)) {
										AtlasRegion usAtlas = (AtlasRegion)usRegion;
										float usDx = usAtlas.offsetX + usAtlas.packedWidth / 2 - usAtlas.originalWidth / 2;
										float usDy = usAtlas.offsetY + usAtlas.packedHeight / 2 - usAtlas.originalHeight / 2;
										float usRx = usDx;
										float usRy = usDy;
										if (ups.blink || ups.keepAlive) {
											usRx = usDx * (ups.keepAlive ? -1 : 1);
											usRy = usDy * (ups.blink ? -1 : 1);
										}
										float usPx = ups.posX + usRx * ups.shadowY / usAtlas.originalWidth;
										float usPy = ups.posY + usRy * ups.tilt / usAtlas.originalHeight;
										float usRWd = usAtlas.packedWidth * ups.shadowY / usAtlas.originalWidth;
										float usRHi = usAtlas.packedHeight * ups.tilt / usAtlas.originalHeight;
										ups.anchorY = (obj.pivotY + ups.pivotY + usPx - camera.getPosX() * ups.velocityX) * this.scaleX * ry + deltaX + this.offsetX;
										ups.pivotX = (obj.shadowX + ups.shadowX + usPy - camera.getPosY() * ups.velocityY) * this.scaleY * ry + deltaY + this.offsetY;
										upsW = usRWd * this.scaleX * ry;
										upsH = usRHi * this.scaleY * ry;
										upsX = ups.anchorY - upsW / 2.0F;
										upsY = ups.pivotX - upsH / 2.0F;
										if(ups.pivotVector == null) {
											ups.pivotVector = new Vector2();
										}
										ups.pivotVector.x = ups.posX - (usPx - usAtlas.packedWidth / 2);
										ups.pivotVector.y = ups.posY - (usPy - usAtlas.packedHeight / 2);
									}
									tintColor.a = ups.alphaLevel;
									tintColor.r = ups.scaleBase;
									tintColor.g = ups.scaleBase;
									tintColor.b = ups.scaleBase;
									if (ups.selected) {
										tintColor.r = ups.scaleBase * 0.7f;
										tintColor.g = ups.scaleBase * 0.7f;
										tintColor.b = ups.scaleBase * 0.7f;
									} else {
										tintColor.r = ups.scaleBase;
										tintColor.g = ups.scaleBase;
										tintColor.b = ups.scaleBase;
									}
									batch.setColor(tintColor);
									batch.draw(usRegion,upsX,upsY,ups.pivotVector == null ? upsW / 2.0F : ups.pivotVector.x,ups.pivotVector == null ? upsH / 2.0F : ups.pivotVector.y,upsW,upsH,1.0F,1.0F,-ups.pixelY);
									if (ups.blink || ups.keepAlive) {
										usRegion.flip(ups.keepAlive,ups.blink);
									}
								}
								if (ups.tagName != null) {
									BitmapFont usFont = ResourceEngine.getInstance().getFont(ups.groupName);
									if (usFont != null) {
										usFont.getData().setScale(GameUtils.getFontScale(ups.groupName) * obj.shadowY / obj.frameUvX * ry);
										if (ups.heightScale != 1.0f)
											usFont.getData().setScale(usFont.getScaleX(),usFont.getScaleX() / ups.heightScale);
										layout.setText(usFont,ups.tagName);
										float usLen = layout.width;
										float usHei = layout.height;
										float usZx = ups.anchorY - usLen / 2.0F;
										float usDx = ups.offsetX * this.scaleX * ry + usZx;
										float usDy = ups.pivotX + usHei / 2.0F + ups.offsetY * this.scaleY * ry;
										// layer 1 aligns the tag's left edge with the child's left
										// edge, 2 aligns its right edge with the child's right
										// edge, and any other value centres it.
										if (ups.layer == 1) {
											usDx = ups.anchorY - upsW / 2.0F + ups.offsetX * this.scaleX * ry;
											usDy = ups.pivotX + usHei / 2.0F + ups.offsetY * this.scaleY * ry;
										} else if (ups.layer == 2) {
											usDx = ups.anchorY + upsW / 2.0F - usLen + ups.offsetX * this.scaleX * ry;
											usDy = ups.pivotX + usHei / 2.0F + ups.offsetY * this.scaleY * ry;
										}
										if (ups.renderEnabled) {
											ups.textColor = ups.placeholderColor;
											ups.textColor.a = ups.textScale * 0.5f;
											usFont.setColor(ups.textColor);
											usFont.draw(this.batch,ups.tagName,usDx,usDy + ups.lineSpacing,ups.maxWidth * this.scaleX * ry,ups.maxLines,true);
											usFont.draw(this.batch,ups.tagName,usDx,usDy - ups.lineSpacing,ups.maxWidth * this.scaleX * ry,ups.maxLines,true);
											usFont.draw(this.batch,ups.tagName,usDx - ups.lineSpacing,usDy,ups.maxWidth * this.scaleX * ry,ups.maxLines,true);
											usFont.draw(this.batch,ups.tagName,usDx + ups.lineSpacing,usDy,ups.maxWidth * this.scaleX * ry,ups.maxLines,true);
											if (ups.bold) {
												String usDup = underscorePadding(usFont,ups.tagName);
												if (usDup != null) {
													usFont.draw(this.batch,usDup,usDx,usDy + ups.lineSpacing + ups.fontSize * this.scaleY,ups.maxWidth * this.scaleX * ry,ups.maxLines,true);
													usFont.draw(this.batch,usDup,usDx,usDy - ups.lineSpacing + ups.fontSize * this.scaleY,ups.maxWidth * this.scaleX * ry,ups.maxLines,true);
													usFont.draw(this.batch,usDup,usDx - ups.lineSpacing,usDy + ups.fontSize * this.scaleY,ups.maxWidth * this.scaleX * ry,ups.maxLines,true);
													usFont.draw(this.batch,usDup,usDx + ups.lineSpacing,usDy + ups.fontSize * this.scaleY,ups.maxWidth * this.scaleX * ry,ups.maxLines,true);
												}
											}
										}
										drawTextAt(ups,usFont,usDx,usDy, ry);
									}
								}
							}
						}
					}
				}
				
				// Draw sprite label overlay
				if(obj.tagName != null) {
					BitmapFont tagFont = ResourceEngine.getInstance().getFont(obj.groupName);
					
					if(tagFont != null) {
						// With a known frame size the font follows the size ratio shadowY /
						// frameUvX, and a shadowY of zero or less drops the label. Example: base
						// scale 1, ry 1, shadowY 150 and frameUvX 100 give 1.5. Without a frame
						// size only ry applies.
						if (obj.frameUvX > 0.0f && obj.frameUvY > 0.0f) {
							if (obj.shadowY <= 0.0f)
								tagFont = null;
							else
								tagFont.getData().setScale(obj.shadowY * (GameUtils.getFontScale(obj.groupName) * ry) / obj.frameUvX);
						} else {
							tagFont.getData().setScale(GameUtils.getFontScale(obj.groupName) * ry);
						}
						if (tagFont != null && obj.heightScale != 1.0f)
							tagFont.getData().setScale(tagFont.getScaleX(),tagFont.getScaleX() / obj.heightScale);
					}

					if (tagFont != null) {
						layout.setText(tagFont,obj.tagName);
						float width = layout.width;
						float height = layout.height;
						float xCord = obj.anchorY - width / 2.0f + obj.offsetX * this.scaleX * ry;
						float yCord = obj.pivotX + height / 2.0f + obj.offsetY * this.scaleY * ry;
						// Same layer alignment as for children, using the parent's screen width w.
						if (obj.layer == 1) {
							xCord = obj.anchorY - w / 2.0f + obj.offsetX * this.scaleX * ry;
							yCord = obj.pivotX + height / 2.0F + obj.offsetY * this.scaleY * ry;
						} else if (obj.layer == 2) {
							xCord = obj.anchorY + w / 2.0f - width + obj.offsetX * this.scaleX * ry;
							yCord = obj.pivotX + height / 2.0F + obj.offsetY * this.scaleY * ry;
						}
						if (obj.renderEnabled) {
							obj.textColor = obj.placeholderColor;
							obj.textColor.a = obj.textScale * 0.5f;
							tagFont.setColor(obj.textColor);
							tagFont.draw(this.batch,obj.tagName,xCord,yCord + obj.lineSpacing,obj.maxWidth * this.scaleX * ry,obj.maxLines, true);
							tagFont.draw(this.batch,obj.tagName,xCord,yCord - obj.lineSpacing,obj.maxWidth * this.scaleX * ry,obj.maxLines, true);
							tagFont.draw(this.batch,obj.tagName,xCord - obj.lineSpacing,yCord,obj.maxWidth * this.scaleX * ry,obj.maxLines, true);
							tagFont.draw(this.batch,obj.tagName,xCord + obj.lineSpacing,yCord,obj.maxWidth * this.scaleX * ry,obj.maxLines, true);
							if (obj.bold) {
								String tagDup = underscorePadding(tagFont,obj.tagName);
								if (tagDup != null) {
									tagFont.draw(this.batch,tagDup,xCord,yCord + obj.lineSpacing + obj.fontSize * this.scaleY,obj.maxWidth * this.scaleX * ry,obj.maxLines, true);
									tagFont.draw(this.batch,tagDup,xCord,yCord - obj.lineSpacing + obj.fontSize * this.scaleY,obj.maxWidth * this.scaleX * ry,obj.maxLines, true);
									tagFont.draw(this.batch,tagDup,xCord - obj.lineSpacing,yCord + obj.fontSize * this.scaleY,obj.maxWidth * this.scaleX * ry,obj.maxLines, true);
									tagFont.draw(this.batch,tagDup,xCord + obj.lineSpacing,yCord + obj.fontSize * this.scaleY,obj.maxWidth * this.scaleX * ry,obj.maxLines, true);
								}
							}
						}
						drawTextAt(obj,tagFont,xCord,yCord, ry);
					}
				}
			} else {
				// Font sprite: text is the font name and displayText holds the string to draw.
				BitmapFont font = ResourceEngine.getInstance().getFont(obj.text);
				if(font != null) {
					// widthScale multiplies the font's base scale, and heightScale divides the y
					// scale.
					font.getData().setScale(GameUtils.getFontScale(obj.text) * obj.widthScale * ry);
					if (obj.heightScale != 1.0f)
						font.getData().setScale(font.getScaleX(),font.getScaleX() / obj.heightScale);
				}
				// textScale is overwritten with alphaLevel, so the outline alpha is 0.8 ×
				// alphaLevel clamped to 0..1; alphaLevel 0.5 gives 0.4. placeholderColor is
				// shared, so its alpha changes too.
				if (obj.renderEnabled) {
					obj.textColor = obj.placeholderColor;
					obj.textScale = obj.alphaLevel;
					obj.textColor.a = obj.textScale * 0.8f;
					if (obj.textColor.a <= 0.0f)
						obj.textColor.a = 0.0f;
					if (obj.textColor.a >= 1.0f)
						obj.textColor.a = 1.0f;
					font.setColor(obj.textColor);
					font.draw(this.batch,obj.displayText,obj.anchorY,obj.pivotX + obj.lineSpacing,obj.maxWidth * this.scaleX * ry,obj.maxLines, true);
					font.draw(this.batch,obj.displayText,obj.anchorY,obj.pivotX - obj.lineSpacing,obj.maxWidth * this.scaleX * ry,obj.maxLines, true);
					font.draw(this.batch,obj.displayText,obj.anchorY - obj.lineSpacing,obj.pivotX,obj.maxWidth * this.scaleX * ry,obj.maxLines, true);
					font.draw(this.batch,obj.displayText,obj.anchorY + obj.lineSpacing,obj.pivotX,obj.maxWidth * this.scaleX * ry,obj.maxLines, true);
					if (obj.bold) {
						String padding = underscorePadding(font,obj.displayText);
						if (padding != null) {
							font.draw(this.batch,padding,obj.anchorY,obj.pivotX + obj.lineSpacing + obj.fontSize * this.scaleY,obj.maxWidth * this.scaleX * ry,obj.maxLines, true);
							font.draw(this.batch,padding,obj.anchorY,obj.pivotX - obj.lineSpacing + obj.fontSize * this.scaleY,obj.maxWidth * this.scaleX * ry,obj.maxLines, true);
							font.draw(this.batch,padding,obj.anchorY - obj.lineSpacing,obj.pivotX + obj.fontSize * this.scaleY,obj.maxWidth * this.scaleX * ry,obj.maxLines, true);
							font.draw(this.batch,padding,obj.anchorY + obj.lineSpacing,obj.pivotX + obj.fontSize * this.scaleY,obj.maxWidth * this.scaleX * ry,obj.maxLines, true);
						}
					}
				}
				
				// Main text is drawn over the outline through the glyph-coloured cache.
				drawText(obj,font, ry);
			}
			
			// Clear the stencil mask
			if (obj.tooltipText != null) {
				this.batch.end();
				this.batch.begin();
				Gdx.gl20.glClear(GL20.GL_STENCIL_BUFFER_BIT);
			}
		}
	}

	/**
	 * Empty: nothing is released or reloaded on pause.
	 */
	public static void pause() {
	}

	/**
	 * Empty: nothing is restored on resume.
	 */
	public static void resume() {
	}
	
	/**
	 * Moves the camera with the sprite whose spriteKey equals the camera tag. A stored position of
	 * (−1, −1) skips the move; otherwise clampMove gets the movement since the last call and the
	 * new position. Example: stored (100, 50) and sprite at (110, 50) give clampMove(10, 0, 110,
	 * 50).
	 */
	public final void trackSprite(Sprite obj) {
		if(this.camera.getTag() != null && obj != null && this.camera.getTag().equals(obj.spriteKey)) {
			if(this.camera.position.x != -1.0F && this.camera.position.y != -1.0F) {
				this.camera.clampMove(obj.posX - this.camera.position.x, obj.posY - this.camera.position.y, obj.posX, obj.posY);
			}
			
			this.camera.position.x = obj.posX;
			this.camera.position.y = obj.posY;
		}
	}
	
	/**
	 * Null is ignored; duplicates are allowed, so a provider added twice is drawn twice per frame.
	 */
	public final void addContainer(SpriteProvider containerObj) {
		if (containerObj != null) {
			this.containers.add(containerObj);
		}
	}
	
	/**
	 * Null is ignored; remove drops the first match, and addFilter never stores duplicates.
	 */
	public final void removeFilter(SpriteUpdater filterObject) {
		if (filterObject != null) {
			this.filters.remove(filterObject);
		}
	}
	
	public final Mover getCamera() {
		return this.camera;
	}
	
	/**
	 * Removes one occurrence, so a provider added twice still has one entry left.
	 */
	public final void removeContainer(SpriteProvider containerObj) {
		if(containerObj != null) {
			if(this.containers.contains(containerObj)) {
				this.containers.remove(containerObj);
			}
		}
	}
	
	/**
	 * Null and duplicates are ignored, so each updater runs at most once per container per frame.
	 */
	public final void addFilter(SpriteUpdater filterObject) {
		if (filterObject != null) {
			if (!this.filters.contains(filterObject)) {
				this.filters.add(filterObject);
			}
		}
	}
	
	/**
	 * Drops every provider; the next frame draws no sprites, only the letterbox and flashes.
	 */
	public final void clearContainers() {
		this.containers.clear();
	}
	
	/**
	 * False for null.
	 */
	public final boolean hasContainer(SpriteProvider containerObj) {
		return containerObj != null?this.containers.contains(containerObj):false;
	}
	
	/**
	 * Later frames draw the providers' sprites without any updater pass.
	 */
	public final void clearFilters() {
		this.filters.clear();
	}
	
	/**
	 * Draws one frame; it begins and ends the batch itself. With frameSkip n, n calls return early
	 * and the next one draws, so one call in n + 1 renders. Example: frameSkip 2 draws on every
	 * third call.
	 */
	public final void render() {
        if (this.frameSkip > 0) {
            if (this.frameCounter < this.frameSkip) {
                this.frameCounter++;
                return;
            } else {
                this.frameCounter = 0;
            }
        }
		// Clear render buffers
		Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);
		Gdx.gl20.glClear(GL20.GL_STENCIL_BUFFER_BIT);
		
		// Reset the linked sprite position
		this.touchPoint.x = -1.0F;
		this.touchPoint.y = -1.0F;
		
		// Begin sprite batch
		this.batch.begin();
		
		// Render each container
		for (SpriteProvider cnt : this.containers) {
			// The query rectangle runs from the camera position minus the letterbox offsets to the
			// design size plus the offsets beyond the camera position.
			ArrayList<Sprite> grp = cnt.getVisibleSprites(this.camera.getPosX() - this.offsetX,this.camera.getPosY() - this.offsetY,this.designWidth + this.offsetX + this.camera.getPosX(),this.designHeight + this.offsetY + this.camera.getPosY());
			// A null list skips the container; filters run on the whole list before any of its
			// sprites is drawn.
			if (grp != null) {
				for (SpriteUpdater f : this.filters) {
					f.applyAnimations(grp);
				}
				for (Sprite obj : grp) {
					if (obj.enabled) {
						// A GameException abandons only this sprite, and drawing continues with
						// the next one.
						try {
							this.drawElement(obj);
						} catch (GameException e) {
							;
						}
						continue;
					}
					// Disabled sprites are not drawn, but they get their screen centre and size
					// from the same formulas as drawElement, so those fields stay current.
					float ry = (camera.speedScale - camera.offsetScale) * obj.scale + (1.0f - (1.0f - camera.offsetScale) * obj.scale);
					if (!obj.alive) {
						ry = 1.0f;
					}
					float deltaX = this.designWidth * (1.0f - ry) / 2.0f * this.scaleX;
					float deltaY = this.designHeight * (1.0f - ry) / 2.0f * this.scaleY;
					if (this.camera.hasTag() && obj.alive) {
						deltaX -= (this.designWidth * (1.0f - ry) / 2.0f + this.camera.getBoundW() * this.camera.speedScale - this.camera.getBoundW()) * this.scaleX;
						deltaY -= (this.designHeight * (1.0f - ry) / 2.0f + this.camera.getBoundH() * this.camera.speedScale - this.camera.getBoundH()) * this.scaleY;
					}
					obj.anchorY = deltaX + (obj.pivotY + obj.posX - camera.getPosX() * obj.velocityX) * this.scaleX * ry + this.offsetX;
					obj.pivotX = deltaY + (obj.shadowX + obj.posY - camera.getPosY() * obj.velocityY) * this.scaleY * ry + this.offsetY;
					obj.opacity = obj.shadowY * this.scaleX * ry;
					obj.pixelX = obj.tilt * this.scaleY * ry;
				}
			}
		}
		
		// Draw letterbox borders if needed
		if (letterboxed) {
			if (this.offsetX > 0) {
				this.batch.setColor(this.fadeColor);
				// Left bar from 0 and right bar from offsetX + designWidth × scaleX. Example: a
				// 1000×1280 screen with a 720×1280 design gives bars 140 wide at 0 and 860.
				this.batch.draw(this.blackTexture,0.0f,0.0f,0.0f,0.0f,(float)this.offsetX,(float)this.screenHeight,1.0f,1.0f,0.0f,0,0,this.blackTexture.getWidth(),this.blackTexture.getHeight(),false,false);
				this.batch.draw(this.blackTexture,(float)(this.offsetX + this.designWidth * this.scaleX),0.0f,0.0f,0.0f,(float)this.offsetX,(float)this.screenHeight,1.0f,1.0f,0.0f,0,0,this.blackTexture.getWidth(),this.blackTexture.getHeight(),false,false);
			}
			if (this.offsetY > 0) {
				this.batch.setColor(this.fadeColor);
				this.batch.draw(this.blackTexture,0.0f,0.0f,0.0f,0.0f,(float)this.screenWidth,(float)this.offsetY,1.0f,1.0f,0.0f,0,0,this.blackTexture.getWidth(),this.blackTexture.getHeight(),false,false);
				this.batch.draw(this.blackTexture,0.0f,(float)(this.offsetY + this.designHeight * this.scaleY),0.0f,0.0f,(float)this.screenWidth,(float)this.offsetY,1.0f,1.0f,0.0f,0,0,this.blackTexture.getWidth(),this.blackTexture.getHeight(),false,false);
			}
		}
		
		// Apply white flash effect
		if (this.whiteFlashTimer != -1) {
			this.whiteFlashTimer += 18;
			this.flashColor.a += 0.07f;
			if (this.flashColor.a >= 1.0f) {
				this.flashColor.a = 1.0f;
			}
			this.batch.setColor(this.flashColor);
			if (letterboxed) {
				this.batch.draw(this.whiteTexture,(float)this.offsetX,(float)this.offsetY,0.0f,0.0f,(float)this.designWidth * this.scaleX,(float)this.designHeight * this.scaleY,1.0f,1.0f,0.0f,0,0,this.whiteTexture.getWidth(),this.whiteTexture.getHeight(),false,false);
			} else {
				this.batch.draw(this.whiteTexture,0.0f,0.0f,0.0f,0.0f,(float)this.screenWidth,(float)this.screenHeight,1.0f,1.0f,0.0f,0,0,this.whiteTexture.getWidth(),this.whiteTexture.getHeight(),false,false);
			}
			// Ends the flash and leaves alpha at 1.
			if (this.whiteFlashTimer >= 300) {
				this.whiteFlashTimer = -1;
				this.flashColor.a = 1.0f;
			}
		}
		
		// The black flash shares flashColor with the white one, so if both run together the alpha
		// rises twice per frame.
		if (this.blackFlashTimer != -1) {
			this.blackFlashTimer += 18;
			this.flashColor.a += 0.07f;
			if (this.flashColor.a >= 1.0f) {
				this.flashColor.a = 1.0f;
			}
			this.batch.setColor(this.flashColor);
			if (letterboxed) {
				this.batch.draw(this.blackTexture,(float)this.offsetX,(float)this.offsetY,0.0f,0.0f,(float)this.designWidth * this.scaleX,(float)this.designHeight * this.scaleY,1.0f,1.0f,0.0f,0,0,this.blackTexture.getWidth(),this.blackTexture.getHeight(),false,false);
			} else {
				this.batch.draw(this.blackTexture,0.0f,0.0f,0.0f,0.0f,(float)this.screenWidth,(float)this.screenHeight,1.0f,1.0f,0.0f,0,0,this.blackTexture.getWidth(),this.blackTexture.getHeight(),false,false);
			}
			if (this.blackFlashTimer >= 300) {
				this.blackFlashTimer = -1;
				this.flashColor.a = 1.0f;
			}
		}
		
		// Complete batch rendering
		this.batch.end();
		
		// Handle camera shake
		if(this.camera.isShaking() && !this.camera.isShakeFrozen()) {
			this.camera.bounceVertical();
		} else if(this.camera.isShaking() && this.camera.isShakeFrozen()) {
			this.camera.bounceHorizontal();
		}
	}
	
	/**
	 * Clears the singleton first, so getInstance throws afterwards and init can build a new
	 * engine; then releases the batch and the black and white textures.
	 */
	public final void dispose() {
		this.containers.clear();
		this.filters.clear();
		instance = null;
		if(this.batch != null) {
			this.batch.dispose();
		}
		
		if(this.blackTexture != null) {
			this.blackTexture.dispose();
		}
		
		if(this.whiteTexture != null) {
			this.whiteTexture.dispose();
		}
	}
	
	/**
	 * Letterbox offset in screen pixels, added after scaling; a screen x maps back to design units
	 * as (x − offsetX) / scaleX.
	 */
	public final float getOffsetX() {
		return this.offsetX;
	}
	
	public final float getOffsetY() {
		return this.offsetY;
	}
	
	/**
	 * Screen pixels per design unit; equal to scaleY after a successful construction.
	 */
	public final float getScaleX() {
		return this.scaleX;
	}
	
	public final float getScaleY() {
		return this.scaleY;
	}
	
	/**
	 * Screen size as passed to init; it is not changed afterwards.
	 */
	public final float getScreenWidth() {
		return this.screenWidth;
	}
	
	public final float getScreenHeight() {
		return this.screenHeight;
	}

}

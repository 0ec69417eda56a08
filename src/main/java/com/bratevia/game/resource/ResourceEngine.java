/*
 * Keeps one shared registry that maps short resource names to asset paths and caches the atlases,
 * regions, JSON, fonts and particle effects loaded from them. initialize must run before
 * getInstance; scanResourcePaths or registerAtlasPath fill the name-to-path maps, and loadAtlas,
 * loadRegion, loadJson, getFont and getParticleEffect load on request and cache the result. Atlas
 * page textures come from EncryptedTextureLoader before each TextureAtlas is built. disposeAll and
 * destroy release loaded objects and empty the maps.
 */
package com.bratevia.game.resource;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData.Page;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectSet;
import com.bratevia.game.config.Config;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.movement.DrawEngine;
import com.bratevia.game.script.config.model.data.BitmapFontInfo;
import com.bratevia.game.script.config.model.data.Tag;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class ResourceEngine { 
	/**
	 * Set by initialize and cleared by destroy; getInstance throws while it is null.
	 */
	private static ResourceEngine instance = null;
	//资源名字字典
	private HashMap<String, String> imagePaths = null;
	/**
	 * Atlas name to relative path; loadJson also derives its JSON file path from these entries.
	 */
	private HashMap<String, String> atlasPaths = null;
	private HashMap<String, BitmapFontInfo> fontInfos = null;
	private HashMap<String, Tag> particleInfos = null;
	
	//真实加载的资源字典
	private HashMap<String, BitmapFont> fonts = null;
	private HashMap<String, ParticleEffect> particleEffects = null;
	private HashMap<String, Texture> textures = null;
	/**
	 * Keyed as atlasKey + "_" + regionKey, e.g. atlas "ui" and region "btn" give "ui_btn";
	 * getRegion and getRegionSize take that combined key, and disposeAtlas removes entries by its
	 * prefix.
	 */
	private HashMap<String, TextureRegion> regions = null;
	private HashMap<String, TextureAtlas> atlases = null;
	private HashMap<String, JsonValue> jsonValues = null;
	
	private HashMap<String, FreeTypeFontGenerator> fontGenerators = null;
	private HashMap<Texture, Pixmap> texturePixmaps = null;
	
	/****************************************************************
	 * 图片资源加载引擎，用以查找名字和名字所对应的文件路径，从而达到快速加载的作用。
	 ***************************************************************/
	//设备和设计尺寸的比例
	private float scaleX = 1.0f;
	private float scaleY = 1.0f;
	
	private ResourceEngine(float sx, float sy){
		imagePaths = new HashMap<String, String>();
		atlasPaths = new HashMap<String, String>();
		fontInfos = new HashMap<String, BitmapFontInfo>();
		fonts = new HashMap<String, BitmapFont>();
		particleInfos = new HashMap<String, Tag>();
		particleEffects = new HashMap<String, ParticleEffect>();
		textures = new HashMap<String, Texture>();
		atlases = new HashMap<String, TextureAtlas>();
		jsonValues = new HashMap<String, JsonValue>();
		regions = new HashMap<String, TextureRegion>();
		fontGenerators = new HashMap<String, FreeTypeFontGenerator>();
		texturePixmaps = new HashMap<Texture, Pixmap>();
		scaleX = sx;
		scaleY = sy;
	}
	
	public static ResourceEngine getInstance() throws GameException{
		if(instance == null)
			throw new GameException("ResourceEngine.getInstance", "ResourceEngine not initialized");
		return instance;
	}
	
	/**
	 * Only the first call creates the instance; later calls keep the first scale factors and still
	 * return true, until destroy clears it.
	 */
	public static boolean initialize(float sx, float sy){
		if(instance == null)
			instance = new ResourceEngine(sx, sy);
		return true;
	}
	
	private static boolean isImageFile(String ext){
		return ext.equalsIgnoreCase("png") || 
			   ext.equalsIgnoreCase("bmp") ||
			   ext.equalsIgnoreCase("jpg") ||
			   ext.equalsIgnoreCase("gif");
	}
	
	private static boolean isAtlasFile(String ext){
		return ext.equalsIgnoreCase("pack") || 
			   ext.equalsIgnoreCase("atlas");
	}
	
	
	public final FreeTypeFontGenerator getFontGenerator(String key){
		return fontGenerators.get(key);
	}
	
	public final void cacheFont(String key, BitmapFont f){
		if(fonts != null)
			fonts.put(key, f);
	}
	
	public final void cacheFontGenerator(String key, FreeTypeFontGenerator g){
		fontGenerators.put(key, g);
	}
	
	/**
	 * Loads the atlas the same way loadAtlas does if it is not cached, then caches one region
	 * under the combined key. An unknown atlasKey does nothing.
	 */
	public final void loadRegion(String atlasKey, String regionKey){
		String atlasPath = atlasPaths.get(atlasKey);
		if(atlasPath != null){
			TextureAtlas atlas = null;
			if(atlases.get(atlasKey) == null){
				FileHandle fh = Gdx.files.internal(atlasPath);
				TextureAtlasData data = new TextureAtlasData(fh, fh.parent(), false);
				Array<Page> pages = data.getPages();
				for(int i = 0; i < pages.size; i++){
					Page page = pages.get(i);
					EncryptedTextureLoader.loadEncryptedPage(page);
				}
				atlas = new TextureAtlas(data);
				ObjectSet<Texture> ts = atlas.getTextures();
				for(Texture t : ts)
					t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
				atlases.put(atlasKey, atlas);
			}
			atlas = atlases.get(atlasKey);
			if(atlas != null){
				// findRegion returns null for an unknown name; that null is stored, but this check
				// treats it as absent, so a later call looks it up again.
				if(regions.get(atlasKey + "_" + regionKey) == null){
					TextureRegion region = atlas.findRegion(regionKey);
					regions.put(atlasKey + "_" + regionKey, region);
				}
			}
		}
	}
	
	/**
	 * Returns false for a null or empty list, true once every folder is listed. The key is the
	 * text before the first dot and the type is the text after the last, so "hero.idle.png" is
	 * stored as image "hero"; a later file with the same key overwrites the earlier path.
	 */
	public final boolean scanResourcePaths(ArrayList<String> list) throws GameException{
		if(list == null || list.size() == 0)
			return false;		
		try{
			for(String s : list){
				String parent = s;
				if(Gdx.app.getType() == ApplicationType.Desktop){
					// On desktop the folder is listed from disk under Config.assetRoot, but the
					// stored path omits that root so it can later be opened with
					// Gdx.files.internal.
					File f = new File(Config.assetRoot + s);
					for(String c : f.list()){
						String[] nn = c.split("\\.");
						if(nn.length > 1){
							String me = nn[nn.length - 1];
							if(isImageFile(me))
								imagePaths.put(nn[0], parent + File.separator + c);
							else if(isAtlasFile(me))
								atlasPaths.put(nn[0], parent + File.separator + c);
						}
					}
				} else{
					// Other platforms list the folder through the internal file handle instead of
					// java.io.File.
					FileHandle fh = Gdx.files.internal(s);
					FileHandle[] handles = fh.list();
					for(FileHandle h : handles){
						String name = h.name();
						String[] nn = name.split("\\.");
						if(nn.length > 1){
							String me = nn[nn.length - 1];
							if(isImageFile(me))
								imagePaths.put(nn[0], parent + File.separator + name);
							else if(isAtlasFile(me))
								atlasPaths.put(nn[0], parent + File.separator + name);
						}
					}				
				}
			}
		} catch(Exception e){
			// Any failure, including a folder that cannot be listed, is rethrown as a
			// GameException carrying only the message.
			throw new GameException("ResourceEngine.loadAllBitMapResourcePath", e.getMessage());
		}
		return true;
	}
	
	/**
	 * Textures and atlases are disposed before their maps are cleared; fonts are disposed only
	 * when ownsTexture() returns false, and every particle effect is disposed.
	 */
	public final void disposeAll(){
		for(Texture t : textures.values())
			if(t != null)
				t.dispose();
		for(TextureAtlas a : atlases.values())
			if(a != null){
				a.dispose();
			}
		atlases.clear();
		jsonValues.clear();
		imagePaths.clear();
		atlasPaths.clear();
		textures.clear();
		regions.clear();
		for(BitmapFont f : fonts.values()){
			if(!f.ownsTexture()){
				f.dispose();
			}
		}
		fontInfos.clear();
		fonts.clear();
		for(ParticleEffect e : particleEffects.values())
			e.dispose();
		particleInfos.clear();
		particleEffects.clear();
	}
	
	/**
	 * Loads and caches an atlas at most once per key; an unknown key or an already cached atlas
	 * leaves everything unchanged.
	 */
	public final void loadAtlas(String atlaskey){
		String atlasPath = atlasPaths.get(atlaskey);
		if(atlasPath != null){
			TextureAtlas atlas = null;
			if(atlases.get(atlaskey) == null){
				FileHandle fh = Gdx.files.internal(atlasPath);
				TextureAtlasData data = new TextureAtlasData(fh, fh.parent(), false);
				Array<Page> pages = data.getPages();
				for(int i = 0; i < pages.size; i++){
					Page page = pages.get(i);
					// Page textures must exist before the TextureAtlas is built so that it takes
					// them instead of reading the page files itself.
					EncryptedTextureLoader.loadEncryptedPage(page);
				}
				atlas = new TextureAtlas(data);
				ObjectSet<Texture> ts = atlas.getTextures();
				for(Texture t : ts)
					t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
				atlases.put(atlaskey, atlas);
			}
		}
	}
	
	public final void registerAtlasPath(String key, String path){
		atlasPaths.put(key, path);
	}
	
	/**
	 * Returns false for a null or empty list. Because the loop runs over every recorded tag, tags
	 * from earlier calls are loaded again and their map entries replaced.
	 */
	public final boolean loadParticleEffects(ArrayList<Tag> list){
		if(list == null || list.size() == 0)
			return false;
		for(Tag t : list){
			particleInfos.put(t.key, t);
		}
		
		//Particle是基于原始尺寸的游戏资源。它的位置不缩放
		//缩放的部分仅仅是粒子的尺寸大小和粒子出生的区域
		for(Tag t : particleInfos.values()){
			ParticleEffect pe = new ParticleEffect();
			// Emitter images are resolved from the "data/partical" folder.
			pe.load(Gdx.files.internal(t.value), Gdx.files.internal("data/partical"));
			for(ParticleEmitter pt : pe.getEmitters()){
				float swl = pt.getSpawnWidth().getHighMin();
				float swh = pt.getSpawnWidth().getHighMax();
				float shl = pt.getSpawnHeight().getHighMin();
				float shh = pt.getSpawnHeight().getHighMax();
				float sl = pt.getXScale().getHighMin();
				float sh = pt.getXScale().getHighMax();
				// Example: a spawn width of 100..200 with scaleX 1.5 becomes 150..300. If
				// DrawEngine.getInstance throws, the trace is printed and the remaining ranges of
				// that emitter keep their file values.
				try {
					// Size and spawn width are scaled by the X factor and spawn height by the Y
					// factor, each range at both ends.
					pt.getXScale().setHigh(sl * DrawEngine.getInstance().getScaleX(), sh * DrawEngine.getInstance().getScaleX());
					pt.getSpawnWidth().setHigh(swl * DrawEngine.getInstance().getScaleX(), swh * DrawEngine.getInstance().getScaleX());
					pt.getSpawnHeight().setHigh(shl * DrawEngine.getInstance().getScaleY(), shh * DrawEngine.getInstance().getScaleY());
				} catch (GameException e) {
					e.printStackTrace();
				}
			}
			particleEffects.put(t.key, pe);
		}
		return true;
	}
	
	public final void destroy(){
		disposeAll();
		instance = null;
	}

	/**
	 * Reads the JSON once and caches it; only paths containing ".atlas" qualify, so
	 * "ui/menu.atlas" reads "ui/menu.json" while ".pack" atlases get none.
	 */
	public final void loadJson(String key){
		String jsonPath = atlasPaths.get(key);
		//得到该资源就会获得相同名字的图集的.json配置文件
		if(jsonPath != null){
			if(jsonValues.get(key) == null){
				//只读取一次，读取后缓存
				if(jsonPath.contains(".atlas")){
					FileHandle fh = Gdx.files.internal(jsonPath.replace(".atlas", ".json"));
					JsonValue value = new JsonReader().parse(fh);
					jsonValues.put(key, value);
				}
			}
		}
	}
	
	public final JsonValue getJson(String key){
		loadJson(key);
		return jsonValues.get(key);
	}
	
	public final TextureAtlas getAtlas(String key){
		return atlases.get(key);
	}
	
	/**
	 * Returns only what loadRegion has cached; it never loads, and null, empty or unknown keys
	 * give null.
	 */
	public final TextureRegion getRegion(String key){
		try{
			if((key != null && !key.equals("")) == false)
				return null;
			if(regions.get(key) != null)
				return regions.get(key);
			else
				return null;
		} catch(Exception e){
			return null;
		}
	}
	
	/**
	 * Returns {width, height} in pixels of the cached region, or null under the same conditions as
	 * getRegion.
	 */
	public final int[] getRegionSize(String key){
		try{
			if((key != null && !key.equals("")) == false)
				return null;
			if(regions.get(key) != null){
				TextureRegion t = regions.get(key);
				return new int[]{t.getRegionWidth(), t.getRegionHeight()};
			} else
				return null;
		} catch(Exception e){
			return null;
		}
	}
	
	/**
	 * Disposes the atlas and its page textures, then drops every cached region whose key starts
	 * with key + "_".
	 */
	public final void disposeAtlas(String key){
		try{
			if(!(key != null && atlases.get(key) != null && !key.equals("")))
				return;
			TextureAtlas atlas = atlases.get(key);
			for(Texture t : atlas.getTextures())
				if(t != null)
					t.dispose();
			if(atlas != null) 
				atlas.dispose();
			atlases.remove(key);
			Iterator<String> it = regions.keySet().iterator();
			while(it.hasNext()){
				String searchKey = it.next();
				if(searchKey.indexOf(key + "_") == 0){	
					it.remove();
					regions.remove(searchKey);
				}
					
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}
		
	/**
	 * Removes the font from both maps, so getFont can no longer rebuild it from its info; any
	 * exception is ignored.
	 */
	public final void disposeFont(String key){
		try{
			if(!(key != null && fonts.get(key) != null && !key.equals("")))
				return;
			BitmapFont font = fonts.get(key);
			font.ownsTexture();
			font.dispose();
			fontInfos.remove(key);
			fonts.remove(key);
		} catch(Exception e){
			
		}
	}
	
	/**
	 * Looks first in the font cache, then builds a BitmapFont from the registered info; null,
	 * empty or unknown keys give null.
	 */
	public final BitmapFont getFont(String key){
		BitmapFont font = null;
		if(key == null || key.equals(""))
			return font;
		if(fonts.get(key) != null){
			font = fonts.get(key);
		} else if(fontInfos.get(key) != null){
			BitmapFontInfo info = fontInfos.get(key);
			// Expects a ".fnt" and ".png" pair sharing info.file.
			font = new BitmapFont(Gdx.files.internal(info.file + ".fnt"), Gdx.files.internal(info.file + ".png"), false);
			// The cache key is info.id, so a later getFont(key) reuses this font only when the
			// id equals the key.
			fonts.put(info.id, font);
		}
		return font;
	}
	
	/**
	 * Returns the cached effect, or loads one from the registered tag and caches it under the tag
	 * key; unknown keys give null.
	 */
	public final ParticleEffect getParticleEffect(String key){
		ParticleEffect effect = null;
		if(key == null || key.equals(""))
			return effect;
		if(particleEffects.get(key) != null){
			effect = particleEffects.get(key);
		} else if(particleInfos.get(key) != null){
			Tag t = particleInfos.get(key);
			effect = new ParticleEffect();
			// Unlike loadParticleEffects, emitter images here are resolved from "data/".
			effect.load(Gdx.files.internal(t.value), Gdx.files.internal("data/"));
			// Only the emitter whose name equals the key gets its size range scaled.
			ParticleEmitter emitter = effect.findEmitter(key);
			float swl = emitter.getXScale().getHighMin();
			float swh = emitter.getXScale().getHighMax();
			try {
				// Both ends use the X factor here, as loadParticleEffects does for the size.
				emitter.getXScale().setHigh(
						swl * DrawEngine.getInstance().getScaleX(), 
						swh * DrawEngine.getInstance().getScaleX());
			} catch (GameException e) {
				e.printStackTrace();
			}			
			particleEffects.put(t.key, effect);
		}
		return effect;
	}
}

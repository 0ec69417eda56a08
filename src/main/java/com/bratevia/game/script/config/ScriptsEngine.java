/*
 * Loads the game's script configuration into one shared engine: initialize() parses a config
 * directory and keeps the GameConfig entry under the given id, then loadScripts() uses paths from
 * that config to parse path, animation, level, menu and resource entries into maps keyed by id.
 * Callers reach the single instance through getInstance(), which throws until initialize() has
 * succeeded. The getters throw while their value is still null, so loadScripts() must run before
 * the animation and resource maps are read. release() clears every map and drops the instance,
 * after which initialize() can build a new engine.
 */
package com.bratevia.game.script.config;

import com.bratevia.game.exception.GameException;
import com.bratevia.game.script.config.model.AnimationData;
import com.bratevia.game.script.config.model.ConfigEntry;
import com.bratevia.game.script.config.model.GameConfig;
import com.bratevia.game.script.config.model.LevelData;
import com.bratevia.game.script.config.model.MenuData;
import com.bratevia.game.script.config.model.PathData;
import com.bratevia.game.script.config.model.ResourceData;
import com.bratevia.game.script.config.model.SpriteData;

import java.util.HashMap;

// 以下代码为脚本引擎类
public final class ScriptsEngine
{
    /**
     * Set only by initialize() and cleared by release(); null means the engine has not been
     * initialized.
     */
    private static ScriptsEngine instance = null;
    
    // 脚本解析器
    private GameConfigParser configReader = null;
    private ObjectParser spriteReader = null;
    private PathParser pathReader = null;
    private LevelParser levelReader = null;
    private AnimationParser animationReader = null;
    private MenuParser menuReader = null;
    private ResourceParser resourceReader = null;
    
    // 脚本值
    private GameConfig config = null;
    private HashMap<String, SpriteData> spritesMap = null;
    /**
     * This and the next four maps stay null until loadScripts() replaces them with fresh maps
     * keyed by each entry's id.
     */
    private HashMap<String, PathData> pathsMap = null;
    private HashMap<String, AnimationData> animationsMap = null;
    private HashMap<String, LevelData> levelsMap = null;
    private HashMap<String, MenuData> menusMap = null;
    private HashMap<String, ResourceData> resourcesMap = null;
    
    private HashMap<String, String> stringsMap = null;
    
    /**
     * Builds every parser, checks both arguments, then parses fileName as a directory of config
     * entries and keeps the entry stored under id. Any failure surfaces as a GameException,
     * including a missing id or an entry that is not a GameConfig. The constructor then never
     * returns, so initialize() leaves instance null.
     */
    private ScriptsEngine(final String fileName, final String id) throws GameException
    {
        try
        {
            configReader = new GameConfigParser();
            spriteReader = new ObjectParser();
            pathReader = new PathParser();
            levelReader = new LevelParser();
            animationReader = new AnimationParser();
            menuReader = new MenuParser();
            resourceReader = new ResourceParser();
            
            stringsMap = new HashMap<String, String>();
        }
        catch(Exception e)
        {
            throw new GameException("ScriptsEngine.ScriptsEngine", "Parse config file fail " + e.getMessage());
        }
        
        // Runs after the parsers are built, so a null or empty fileName or id fails here before
        // any parsing starts.
        if(fileName == null || fileName.equals("") == true || id == null || 
                id.equals("") == true || configReader == null)
        {
            throw new GameException("ScriptsEngine.ScriptsEngine", "Parse config file fail ");
        }
        
        try
        {
            final HashMap<String, ConfigEntry> version = configReader.parseDirectory(fileName);
            if(version == null || version.get(id) == null)
            {
                throw new GameException("ScriptsEngine.Initialize", "can't find config with id : " + id);
            }
            
            // If the entry under id is not a GameConfig, the ClassCastException from this cast is
            // wrapped by the catch below.
            config = (GameConfig)version.get(id);
        }
        catch(Exception e)
        {
            throw new GameException("ScriptsEngine.Initialize", "Parse config file fail " + e.getMessage());
        }
    }
    
    /**
     * Never creates the engine; initialize() must have succeeded first.
     */
    public static ScriptsEngine getInstance() throws GameException
    {
        if(instance == null)
        {
            throw new GameException("ScriptsEngine.getInstance", "ScriptsEngine not initialized");
        }
        
        return instance;
    }
    
    /**
     * Returns false and ignores both arguments when an engine already exists, so a second call
     * cannot switch config files without release() first. If construction throws, instance stays
     * null and the call can be retried.
     */
    public static boolean initialize(final String fileName, final String id) throws GameException
    {
        if(instance != null)
        {
            return false;
        }
        
        instance = new ScriptsEngine(fileName, id);
        return true;
    }
    
    /**
     * Rebuilds the five maps in the order paths, animations, levels, menus, resources. Each map is
     * replaced before its parse, so a repeat call discards earlier entries. If one parse fails,
     * the maps before it are already new, while the maps after it keep their previous content, or
     * stay null on a first load.
     */
    public final void loadScripts() throws GameException
    {
        if(levelReader == null || animationReader == null || pathReader == null || menuReader == null
                || resourceReader == null)
        {
            throw new GameException("ScriptsEngine.LoadScripts", "Scripts reader is null");
        }
        
        if(config == null)
        {
            throw new GameException("ScriptsEngine.LoadScripts", "GameConfig is null");
        }
        
        pathsMap = new HashMap<String, PathData>();
        
        try
        {
            // A null or empty config path skips parsing and leaves an empty map rather than null,
            // so the getters still succeed.
            if((config.movePathConfig != null) && (config.movePathConfig.equals("") == false))
            {
                final HashMap<String, ConfigEntry> pathMap = pathReader.parseDirectory(config.movePathConfig);
                // The loop variable shadows the config field, so inside the loop config is the
                // parsed entry, stored under its own id field.
                for(ConfigEntry config : pathMap.values())
                {
                    pathsMap.put(config.id, (PathData)config);
                }
            }
        }
        catch(Exception e)
        {
            throw new GameException("ScriptsEngine.LoadScripts", "Parse path file fail " + e.getMessage());
        }
        
        animationsMap = new HashMap<String, AnimationData>();
        
        try
        {
            if((config.animationConfig != null) && (config.animationConfig.equals("") == false))
            {
                final HashMap<String, ConfigEntry> animationMap = animationReader.parseDirectory(config.animationConfig);
                for(ConfigEntry config : animationMap.values())
                {
                    animationsMap.put(config.id, (AnimationData)config);
                }
            }
        }
        catch(Exception e)
        {
            throw new GameException("ScriptsEngine.LoadScripts", "Parse animation file fail " + e.getMessage());
        }
        
        levelsMap = new HashMap<String, LevelData>();
        
        try
        {
            if((config.levelConfig != null) && (config.levelConfig.equals("") == false))
            {
                final HashMap<String, ConfigEntry> levelMap = levelReader.parseDirectory(config.levelConfig);
                for(ConfigEntry config : levelMap.values())
                {
                    // At most ten levels are kept; once ten are stored, the rest in the parsed
                    // map's iteration order are dropped, so twelve parsed levels yield ten
                    // entries.
                    if(levelsMap.size() < 10)
                    {
                        levelsMap.put(config.id, (LevelData)config);
                    }
                }
            }
        }
        catch(Exception e)
        {
            throw new GameException("ScriptsEngine.LoadScripts", "Parse level file fail " + e.getMessage());
        }
        
        menusMap = new HashMap<String, MenuData>();
        
        try
        {
            if((config.menuConfig != null) && (config.menuConfig.equals("") == false))
            {
                final HashMap<String, ConfigEntry> menuMap = menuReader.parseDirectory(config.menuConfig);
                for(ConfigEntry config : menuMap.values())
                {
                    menusMap.put(config.id, (MenuData)config);
                }
            }
        }
        catch(Exception e)
        {
            throw new GameException("ScriptsEngine.LoadScripts", "Parse menu file fail " + e.getMessage());
        }
        
        resourcesMap = new HashMap<String, ResourceData>();
        
        try
        {
            if((config.resourceConfig != null) && (config.resourceConfig.equals("") == false))
            {
                final HashMap<String, ConfigEntry> resourceMap = resourceReader.parseDirectory(config.resourceConfig);
                for(ConfigEntry config : resourceMap.values())
                {
                    resourcesMap.put(config.id, (ResourceData)config);
                }
            }
        }
        catch(Exception e)
        {
            throw new GameException("ScriptsEngine.LoadScripts", "Parse resource file fail " + e.getMessage());
        }
    }
    
    /**
     * Throws after release() has nulled config.
     */
    public final GameConfig getConfig() throws GameException
    {
        if(config == null)
        {
            throw new GameException("ScriptsEngine.getConfig() ", "Config is null");
        }
        
        return config;
    }
    
    /**
     * Returns the engine's own map, not a copy, so changes made by a caller are seen by every
     * other caller; after release() the map is empty rather than null.
     */
    public final HashMap<String, AnimationData> getAnimationMap() throws GameException
    {
        if(animationsMap == null)
        {
            throw new GameException("ScriptsEngine.getGameAnimationMap() ", "AnimationMap is null");
        }
        
        return animationsMap;
    }
    
    /**
     * Same contract as getAnimationMap(): the live map is returned, and it throws only before
     * loadScripts() has run.
     */
    public final HashMap<String, ResourceData> getResourceMap() throws GameException
    {
        if(resourcesMap == null)
        {
            throw new GameException("ScriptsEngine.getGameResourceMap() ", "ResourceMap is null");
        }
        
        return resourcesMap;
    }
    
    /**
     * Clears the maps in place instead of nulling them, so references already handed out become
     * empty; only config and instance are set to null, and the parsers are kept.
     */
    public final void release()
    {
        if(config != null)
        {
            config = null;
        }
        
        if(spritesMap != null)
        {
            spritesMap.clear();
        }
        
        if(pathsMap != null)
        {
            pathsMap.clear();
        }
        
        if(animationsMap != null)
        {
            animationsMap.clear();
        }
        
        if(levelsMap != null)
        {
            levelsMap.clear();
        }
        
        if(menusMap != null)
        {
            menusMap.clear();
        }
        
        if(resourcesMap != null)
        {
            resourcesMap.clear();
        }
        
        if(stringsMap != null)
        {
            stringsMap.clear();
        }
        
        // Dropping the instance makes getInstance() throw and lets initialize() build a new
        // engine.
        instance = null;
    }
}

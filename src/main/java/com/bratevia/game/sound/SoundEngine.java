/*
 * Plays one background music track and any number of short sound effects through libGDX, using a
 * single shared instance created by init(). loadSounds() opens sound effects up front, while
 * loadMusics() only records paths and playMusic() builds a Music player on demand. Volume changes
 * happen only inside update(), and each call advances one step. After a track starts the volume
 * ramps up, resetFadeOut() dips it to 0.4 and resetFadeIn() restores it to full. fadeOut() lowers
 * the volume, disposes the player and then starts any track that playMusic() queued during the
 * fade.
 */
package com.bratevia.game.sound;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.script.config.model.data.SoundInfo;

import java.util.ArrayList;
import java.util.HashMap;

public final class SoundEngine
{
    /**
     * Created by init() and cleared by dispose().
     */
    private static SoundEngine instance = null;
    private static Application app = null;
    private Music musicPlayer;
    // 音乐开始播放后音量渐强
    private boolean isPlaying;
    /**
     * Volume of the start-up ramp: playMusic() sets it to 0.1 and update() raises it by 0.05 per
     * call up to 1.0.
     */
    private float volume;
    // 音量渐恢复至 1
    private boolean restoreActive;
    private float restoreVolume;
    private boolean isLooping;
    // 淡出结束后要播放的音乐
    private boolean pendingLooping;
    private String pendingMusicId;
    /**
     * Set by playMusic() while a fade-out runs, and consumed by update() once the fade ends.
     */
    private boolean hasPendingMusic;
    // 音量渐降至 0.4
    private float fadingVolume2;
    private boolean fadeInActive;
    // 淡出
    private boolean fadeOutActive;
    /**
     * Current fade-out volume: it starts at fadingVolume2 or 1.0 and drops 0.03 per update().
     */
    private float temp2;
    private String currentMusicId;
    
    private HashMap<String, Integer> cachedSoundsMap = new HashMap<String, Integer>();
    
    private boolean soundEngineEnable = true;
    private boolean musicEngineEnable = true;
    private HashMap<String, Sound> soundMap;
    /**
     * Holds only paths; a Music object is built each time a track is played.
     */
    private HashMap<String, SoundInfo> musicMap;
    private ArrayList<SoundInfo> soundDataList = new ArrayList<SoundInfo>();
    private ArrayList<SoundInfo> musicDataList = new ArrayList<SoundInfo>();
    
    private SoundEngine()
    {
        soundMap = new HashMap<String, Sound>();
        musicMap = new HashMap<String, SoundInfo>();
        
        musicPlayer = null;
        fadingVolume2 = 1;
        restoreActive = true;
        restoreVolume = 1;
        isPlaying = false;
    }

    /**
     * Always returns true; a second call keeps the existing engine and the sounds it has loaded.
     */
    public static boolean init()
    {
        if(instance == null)
        {
            instance = new SoundEngine();
        }
        
        return true;
    }
    
    public static SoundEngine getInstance() throws GameException
    {
        if(instance == null)
        {
            throw new GameException("SoundEngine.getInstance", "SoundEngine not initialized");
        }
        
        return instance;
    }
    
    /**
     * Creates a libGDX Sound for every entry at once from an internal file path, and an entry
     * whose id is already used replaces the earlier map entry. A null or empty list returns early
     * and keeps what was loaded before.
     */
    public final void loadSounds(final ArrayList<SoundInfo> list)
    {
        if(list == null || list.size() == 0)
        {
            return;
        }
        
        soundDataList.clear();
        soundDataList.addAll(list);
        
        if(soundMap != null)
        {
            for(SoundInfo config : soundDataList)
            {
                final Sound temp = Gdx.audio.newSound(Gdx.files.internal(config.path));
                soundMap.put(config.id, temp);
            }
        }
    }

    public final void setMusicEnabled(final boolean enable)
    {
        musicEngineEnable = enable;
    }
    
    /**
     * Returns false for a null or unknown id, or while a fade-out runs. In that last case the id
     * is queued and started, looping, once update() ends the fade. Otherwise it returns true, even
     * when music is disabled and nothing plays.
     */
    public final boolean playMusic(final String musicId)
    {
        if(musicId == null)
        {
	        return false;
        }
        
        if(musicMap.get(musicId) == null)
        {
	        return false;
        }
        
        if(fadeOutActive == true)
        {
	        hasPendingMusic = true;
            this.pendingMusicId = musicId;
            pendingLooping = true;
            return false;
        }
        
        // The old player is disposed and cleared even when music is disabled.
        if(musicPlayer != null)
        {
	        musicPlayer.stop();
            musicPlayer.dispose();
            musicPlayer = null;
        }
        
        isLooping = true;
        
        if(musicEngineEnable == false)
        {
	        return true;
        }
        
        // Set only when a player is built, so while music is disabled the previous id stays
        // current.
        currentMusicId = musicId;
        final SoundInfo sound = musicMap.get(currentMusicId);
        final Music music = Gdx.audio.newMusic(Gdx.files.internal(sound.path));
        musicPlayer = music;
        musicPlayer.setLooping(isLooping);
        
        try
        {
            musicPlayer.play();
            isPlaying = true;
            // Starting at 0.1 with isPlaying set makes update() ramp up to 1.0 in about eighteen
            // calls: 0.1 + 18 × 0.05 = 1.0.
            volume = 0.1f;
            musicPlayer.setVolume(volume);
        }
        
        catch(Exception e)
        {
	        e.printStackTrace();
        }
        
        return true;
    }

    /**
     * Stores only the mapping from id to info, and no audio is opened until playMusic() needs it.
     * A null or empty list keeps earlier entries, and new entries are added alongside the old ids
     * instead of replacing the map.
     */
    public final void loadMusics(final ArrayList<SoundInfo> list)
    {
        if(list == null || list.size() <= 0)
        {
	        return;
        }
    
        musicDataList.clear();
        musicDataList.addAll(list);
        
        if(musicMap != null)
        {
	        for(SoundInfo config : musicDataList)
            {
                musicMap.put(config.id, config);
            }
        }
    }
    
    public final void setSoundEnabled(final boolean enable)
    {
        soundEngineEnable = enable;
    }
    
    /**
     * Always returns true, whether sound is disabled, the id is unknown or the sound was stopped.
     */
    public final boolean stopSound(final String soundId)
    {
        if(soundEngineEnable == false)
        {
            return true;
        }
        
        Sound sound = null;
        if(soundMap.get(soundId) != null)
        {
            sound = soundMap.get(soundId);
            sound.stop();
            return true;
        }
        
        return true;
    }
    
    /**
     * Starts the dip in update(): the volume goes from 1.0 down 0.05 per call and stops at 0.4
     * about twelve calls later; the dip runs only once the start-up ramp is over.
     */
    public final void resetFadeOut()
    {
        fadingVolume2 = 1;
        fadeInActive = true;
    }

    /**
     * Plays the preloaded Sound once; like stopSound(), it always returns true and ignores unknown
     * ids.
     */
    public final boolean playSound(final String soundId)
    {
        if(soundEngineEnable == false)
        {
            return true;
        }
        
        Sound sound = null;
        
        if(soundMap.get(soundId) != null)
        {
            sound = soundMap.get(soundId);
            sound.play();
            return true;
        }
        
        return true;
    }

    /**
     * The restore branch runs only while the ramp and the dip are idle; because restoreVolume is
     * reset to 1, its first run sets the volume straight to 1.0 and ends.
     */
    public final void resetFadeIn()
    {
        restoreActive = true;
        restoreVolume = 1;
    }

    /**
     * Advances at most one of ramp, dip and restore per call, in that priority, then applies the
     * fade-out step, whose volume wins when both run in the same call. Does nothing while no
     * player exists.
     */
    public final void update()
    {
        if(currentMusicId == null)
        {
            return;
        }
        
        if(musicMap.get(currentMusicId) == null)
        {
            return;
        }
        
        if(musicPlayer == null)
        {
            return;
        }
        
        if(isPlaying == true)
        {
            volume += 0.05f;
            if(volume >= 1.0f)
            {
                volume = 1.0f;
                isPlaying = false;
            }
            musicPlayer.setVolume(volume);
        }
        
        else if(fadeInActive == true)
        {
            fadingVolume2 -= 0.05f;
            if(fadingVolume2 <= 0.4f)
            {
                fadingVolume2 = 0.4f;
                fadeInActive = false;
            }
            musicPlayer.setVolume(fadingVolume2);
        }
        
        else if(restoreActive == true)
        {
            restoreVolume += 0.05f;
            if(restoreVolume >= 1.0f)
            {
                restoreVolume = 1.0f;
                restoreActive = false;
            }
            musicPlayer.setVolume(restoreVolume);
        }
        
        if(fadeOutActive == true)
        {
            // From 1.0 the fade reaches 0.1 after thirty calls (1.0 − 30 × 0.03 = 0.1), and then
            // the player is stopped and disposed.
            temp2 -= 0.03f;
            if(temp2 <= 0.1f)
            {
                temp2 = 0.1f;
                fadeOutActive = false;
                
                musicPlayer.stop();
                musicPlayer.dispose();
                musicPlayer = null;
                
                if(hasPendingMusic == true)
                {
                    hasPendingMusic = false;
                    // Queued tracks always loop, because playMusic() sets pendingLooping to true.
                    isLooping = pendingLooping;
                    currentMusicId = pendingMusicId;
                    
                    // When music is disabled the queued id becomes current but no player is built,
                    // and no player is referenced.
                    if(musicEngineEnable == false)
                    {
                        return;
                    }
                    
                    final SoundInfo config = musicMap.get(currentMusicId);
                    final Music music = Gdx.audio.newMusic(Gdx.files.internal(config.path));
                    musicPlayer = music;
                    musicPlayer.setLooping(isLooping);

                    try
                    {
                        musicPlayer.play();
                        isPlaying = true;
                        volume = 0.1f;
                        musicPlayer.setVolume(volume);
                    }

                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            
            else
            {
                musicPlayer.setVolume(temp2);
            }
        }
    }
    
    /**
     * Starts a fade only when a player exists. The fade begins at the dimmed level when
     * fadingVolume2 lies between 0 and 1, for example 0.4 after resetFadeOut(), and otherwise at
     * 1.0.
     */
    public final void fadeOut()
    {
        if(currentMusicId == null)
        {
            return;
        }
        
        if(musicMap.get(currentMusicId) == null)
        {
            return;
        }
        
        if(musicPlayer == null)
        {
            return;
        }
        
        fadeOutActive = true;
        
        if(fadingVolume2 < 1.0f && fadingVolume2 > 0.0f)
        {
            temp2 = fadingVolume2;   
        }
        
        else
        {
            temp2 = 1.0f;
        }
    }

    /**
     * Disposes the current player and every loaded Sound, then nulls the maps and the instance, so
     * this object can't be used afterwards and init() builds a fresh engine.
     */
    public final void dispose()
    {
        if(currentMusicId != null && musicMap.get(currentMusicId) != null && musicPlayer != null)
        {
            musicPlayer.dispose();
        }

        for(Sound sound : soundMap.values())
        {
            sound.dispose();
        }

        soundMap.clear();
        musicMap.clear();

        soundMap = null;
        musicMap = null;
        
        instance = null;
    }

    /**
     * Pauses the music so resume() can continue it, but stops every sound effect, and resume()
     * does not restart those.
     */
    public final void pause()
    {
        if(currentMusicId != null)
        {
            if(musicMap.get(currentMusicId) != null)
            {
                if(musicPlayer != null)
                {
                    musicPlayer.pause();
                }
            }
        }

        for(Sound sound : soundMap.values())
        {
            sound.stop();
        }
    }

    /**
     * Restarts only the music player, and only when it exists, is not already playing and music is
     * enabled.
     */
    public final void resume()
    {
        if(currentMusicId == null || musicPlayer == null)
        {
            return;
        }

        if(musicMap.get(currentMusicId) != null)
        {
            if(musicPlayer.isPlaying())
            {
                return;
            }

            if(musicEngineEnable == false)
            {
                return;
            }
        
            try
            {
                musicPlayer.play();
            }

            catch(IllegalStateException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Can name a track that has no player, such as after a fade-out with nothing queued.
     */
    public final String getCurrentMusic()
    {
        return this.currentMusicId;
    }
}

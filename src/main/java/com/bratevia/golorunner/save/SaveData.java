/*
 * Keeps the game's save state in one JSON file, da.da under saveDir in external storage, where
 * each entry is stored encrypted. readSaveFile loads the file once into cachedJson, or creates an
 * empty object if the file is absent. writeEncrypted updates that cache and rewrites the whole
 * file through a temporary copy, and readEncrypted decrypts single entries from the cache. load
 * seeds defaults for missing keys, then rebuilds the weapon, jewelry and dress lists and the
 * hero's equipped items from their saved JSON. The read, write and file methods are synchronized
 * on the class, so only one of them uses the shared cache at a time.
 */
package com.bratevia.golorunner.save;

import com.badlogic.gdx.Gdx;
import com.google.gson.Gson;
import com.bratevia.golorunner.gamelogic.animation.Hero;
import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.game.crypto.DesCipher;
import com.bratevia.game.crypto.Scrambler;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;

public final class SaveData
{
    /**
     * Owned inventory lists. load replaces them with the lists decoded from the wps, jewe and
     * dress entries, and the *Json methods serialize them back.
     */
    public static ArrayList<Weapondata> weapons;
    public static ArrayList<Jewelrydata> jewelry;
    public static ArrayList<Dresseddata> dresses;
    /**
     * Only filled by load, which puts zero for coin, gem, time, kill and distance; nothing here
     * writes it to disk.
     */
    public static JSONObject saveJson;
    /**
     * Encrypts each entry's random key on write and decrypts it on read, so every stored value
     * depends on it.
     */
    public static String userKey;
    private static String cipherKey;
    /**
     * Directory under Gdx external storage that holds da.da and its temporary copy da.datmp.
     */
    private static String saveDir;
    /**
     * In-memory copy of the whole save file text; while the file exists and this is non-null,
     * readSaveFile returns it instead of reading the disk again.
     */
    private static String cachedJson;
    /**
     * Shared Gson, created lazily by the *Json methods.
     */
    private static Gson gson;
    /**
     * Set true only when load runs to its end without any exception.
     */
    public static boolean loaded;
    
    static {
        // Lists start empty, so the *Json methods serialize "[]" before load fills them.
        SaveData.weapons = new ArrayList<Weapondata>();
        SaveData.jewelry = new ArrayList<Jewelrydata>();
        SaveData.dresses = new ArrayList<Dresseddata>();
        SaveData.saveJson = new JSONObject();
        SaveData.userKey = null;
        SaveData.cipherKey = "YOUR_CIPHER_KEY";
        SaveData.saveDir = "/.cb_gplt/";
        SaveData.cachedJson = null;
        SaveData.gson = null;
        SaveData.loaded = false;
    }
    
    /**
     * Counts the '0' characters at the start of the stored "s" + power string, stopping at the
     * first other character. With the default "01111111111111111111" the result is 1, and
     * "0001..." gives 3.
     */
    public static int countLeadingZeros(final int power) {
        final String powers = readEncrypted("s" + power);
        int count = 0;
        for (int i = 0; i < powers.length() && powers.charAt(i) == '0'; ++i) {
            ++count;
        }
        return count;
    }
    
    /**
     * Serializes the current weapons list to a JSON array, the form load reads back from the wps
     * entry.
     */
    public static String weaponsJson() {
        if (SaveData.gson == null) {
            SaveData.gson = new Gson();
        }
        return SaveData.gson.toJson(SaveData.weapons);
    }
    
    // Each value is encrypted with its own random key; that key is stored
    // scrambled and encrypted with the user key under key + "2".
    public static synchronized String readEncrypted(final String key) {
        // Stays null when the save file can't be read, the key is absent, or any decryption step
        // throws, since the catch only logs.
        String originIndata = null;
        try {
            final String readStrs = readSaveFile();
        	
            if (readStrs != null) {
                final JSONObject readJson = new JSONObject(readStrs);
                if (readJson.has(key)) {
                    final String encrypted = readJson.getString(key);
                    // The entry's own key must sit beside it under key + "2"; if that is missing,
                    // getString throws and null is returned.
                    final String encryptedKey = readJson.getString(String.valueOf(key) + "2");
                    final DesCipher mDESEncrypt2 = DesCipher.getInstance();
                    mDESEncrypt2.setKey(SaveData.userKey);
                    // Decrypts the companion entry with userKey and unscrambles it. The result is
                    // split on "||", and its second field is the random key that encrypted the
                    // value.
                    final String dick = Scrambler.unscramble(mDESEncrypt2.decrypt(encryptedKey));
                    final String[] split = dick.split("\\|\\|");
                    final String rand = split[1];
                    final DesCipher mDESEncrypt3 = DesCipher.getInstance();
                    mDESEncrypt3.setKey(rand);
                    originIndata = mDESEncrypt3.decrypt(encrypted);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return originIndata;
    }
    
    /**
     * Stores value under key by encrypting it with a fresh random key, storing that key scrambled
     * and encrypted with userKey under key + "2", then rewriting the whole file. Returns false if
     * the save file cannot be read or any step throws.
     */
    public static synchronized boolean writeEncrypted(final String key, final String value) {
        boolean success = false;
        try {
            final Random mRandom = new SecureRandom();
            // The random key is 6 to 9 letters long, since nextInt(4) gives 0 to 3, plus 6. Each
            // letter is 65 + 0..25, so 'A' to 'Z'.
            final int length = new Random().nextInt(4) + 6;
            final StringBuffer chars = new StringBuffer();
            for (int i = 0; i < length; ++i) {
                chars.append((char)(mRandom.nextInt(26) + 65));
            }
            final String randomChars = chars.toString();
            final DesCipher myDESEncrypt = DesCipher.getInstance();
            myDESEncrypt.setKey(randomChars);
            final String data = myDESEncrypt.encrypt(value);
            final DesCipher mDesEnc2 = DesCipher.getInstance();
            mDesEnc2.setKey(SaveData.userKey);
            final String scrandom = Scrambler.scramble(randomChars);
            final String keyforUse = mDesEnc2.encrypt(scrandom);
            // Merges into the current file contents so other entries survive; a null read returns
            // before anything is written.
            final String readStrs = readSaveFile();
            if (readStrs == null) {
                return success;
            }
            final JSONObject readJson = new JSONObject(readStrs);
            readJson.put(key, data);
            readJson.put(String.valueOf(key) + "2", keyforUse);
            // The cache takes the new text first, so later reads in this run return it from
            // memory.
            SaveData.cachedJson = readJson.toString();
            final File sa = Gdx.files.external(String.valueOf(SaveData.saveDir) + "da.da").file();
            final File psa = Gdx.files.external(String.valueOf(SaveData.saveDir) + "da.datmp").file();
            // A leftover temp file from an earlier attempt is removed; otherwise the parent
            // directory is created if needed so the stream can open.
            if (psa.exists()) {
                psa.delete();
            }
            else if (!psa.getParentFile().exists()) {
                psa.getParentFile().mkdirs();
            }
            // The full JSON goes to da.datmp first; then the old da.da is deleted and the temp
            // file is renamed into its place.
            final FileOutputStream fout = new FileOutputStream(psa);
            fout.write(SaveData.cachedJson.getBytes());
            fout.close();
            if (sa.exists()) {
                sa.delete();
            }
            psa.renameTo(sa);
            success = true;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }
    
    /**
     * Serializes the jewelry list in the form stored under the jewe entry.
     */
    public static String jewelryJson() {
        if (SaveData.gson == null) {
            SaveData.gson = new Gson();
        }
        return SaveData.gson.toJson(SaveData.jewelry);
    }
    
    /**
     * Reads the "r" string and treats a '0' at position id as unlocked. With the default
     * "011111111111111", id 0 is unlocked and id 1 is not.
     */
    public static boolean isUnlocked(final int id) {
        final String unlock = readEncrypted("r");
        return unlock.charAt(id) == '0';
    }
    
    /**
     * Serializes the dresses list in the form stored under the dress entry.
     */
    public static String dressesJson() {
        if (SaveData.gson == null) {
            SaveData.gson = new Gson();
        }
        return SaveData.gson.toJson(SaveData.dresses);
    }
    
    /**
     * Seeds defaults for every missing entry, restores role and equipment from the save, then sets
     * guide flags from the stage progress strings.
     */
    public static void load() {
        try {
            // These counters live only in memory and start at zero on each load.
            SaveData.saveJson.put("coin", 0);
            SaveData.saveJson.put("gem", 0);
            SaveData.saveJson.put("time", 0);
            SaveData.saveJson.put("kill", 0);
            SaveData.saveJson.put("distance", 0);
            final String json = readSaveFile();
            // readJson is a snapshot taken before any default is written. Each writeEncrypted
            // below re-reads the cache, so the defaults build up in the file one by one.
            final JSONObject readJson = new JSONObject(json);
            if (!readJson.has("ad")) {
                writeEncrypted("ad", "0");
            }
            if (!readJson.has("cj1")) {
                writeEncrypted("cj1", "0");
            }
            if (!readJson.has("cj2")) {
                writeEncrypted("cj2", "0");
            }
            if (!readJson.has("cj3")) {
                writeEncrypted("cj3", "0");
            }
            if (!readJson.has("cj4")) {
                writeEncrypted("cj4", "0");
            }
            if (!readJson.has("cj5")) {
                writeEncrypted("cj5", "0");
            }
            if (!readJson.has("s1")) {
                writeEncrypted("s1", "01111111111111111111");
            }
            if (!readJson.has("s2")) {
                writeEncrypted("s2", "01111111111111111111");
            }
            if (!readJson.has("c")) {
                writeEncrypted("c", "100");
            }
            if (!readJson.has("g")) {
                writeEncrypted("g", "100");
            }
            if (!readJson.has("i")) {
                writeEncrypted("i", "0");
            }
            if (!readJson.has("w")) {
                writeEncrypted("w", "0");
            }
            if (!readJson.has("r")) {
                writeEncrypted("r", "011111111111111");
            }
            if (!readJson.has("st1")) {
                writeEncrypted("st1", "0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0");
            }
            if (!readJson.has("st2")) {
                writeEncrypted("st2", "0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0");
            }
            if (!readJson.has("bd")) {
                writeEncrypted("bd", "3");
            }
            if (!readJson.has("invincible")) {
                writeEncrypted("invincible", "2");
            }
            if (!readJson.has("guide1")) {
                writeEncrypted("guide1", "0");
            }
            if (!readJson.has("guide2")) {
                writeEncrypted("guide2", "0");
            }
            if (!readJson.has("guide3")) {
                writeEncrypted("guide3", "0");
            }
            if (!readJson.has("guide4")) {
                writeEncrypted("guide4", "0");
            }
            if (!readJson.has("guide5")) {
                writeEncrypted("guide5", "0");
            }
            if (!readJson.has("guide6")) {
                writeEncrypted("guide6", "0");
            }
            if (!readJson.has("guide7")) {
                writeEncrypted("guide7", "0");
            }
            if (!readJson.has("guide8")) {
                writeEncrypted("guide8", "0");
            }
            if (!readJson.has("pushgift")) {
                writeEncrypted("pushgift", "100100100100100");
            }
            if (!readJson.has("trt")) {
                writeEncrypted("trt", "0");
            }
            if (!readJson.has("tre")) {
                writeEncrypted("tre", "0,0,0,0,0,0,0");
            }
            if (!readJson.has("fg")) {
                writeEncrypted("fg", "0,0,0,0,0,0");
            }
            if (!readJson.has("fg_1")) {
                writeEncrypted("fg_1", "0,0,0,0,0,0");
            }
            if (!readJson.has("fg_2")) {
                writeEncrypted("fg_2", "0,0,0,0,0,0");
            }
            if (!readJson.has("us1")) {
                writeEncrypted("us1", "0");
            }
            if (!readJson.has("us2")) {
                writeEncrypted("us2", "0");
            }
            if (!readJson.has("raid1")) {
                writeEncrypted("raid1", "0");
            }
            if (!readJson.has("raid2")) {
                writeEncrypted("raid2", "0");
            }
            if (!readJson.has("raid3")) {
                writeEncrypted("raid3", "0");
            }
            // The "w" entry holds the role as a decimal string. It decides which category of item
            // counts as equipped below.
            final String roleType = readEncrypted("w");
            if (roleType != null) {
                Hero.roleType = Integer.parseInt(roleType);
            }
            final String wpStr = readEncrypted("wps");
            if (wpStr != null) {
                final Gson gson = new Gson();
                // Replaces the whole weapon list with the decoded one.
                SaveData.weapons = gson.fromJson(wpStr, new WeaponListType().getType());
                
                // Weapons saved with price 0 get a computed price. The loop stops at the first
                // equipped weapon of the hero's category, so weapons after it keep their stored
                // price.
                for(Weapondata temp : weapons){
                	if(temp.price == 0){
                		temp.price = ItemFactory.calculateWeaponPrice(temp);
                	}
                	
                	if(temp.Equiped && temp.category == Hero.roleType){
                		Hero.equippedWeapon = temp;
                		break;
                	}
                }
            }else if(Hero.equippedWeapon==null && Hero.roleType==0){
            	// With no saved weapons, a role 0 hero with nothing equipped gets a starter weapon
            	// of that role. It is equipped at once and saved, so later loads take the branch
            	// above.
            	Weapondata w = ItemFactory.createWeapon(Hero.roleType);
				// The starter gets an ID of its own: "_guide" marks the sword the guide has bought.
				w.ID = "weapon_" + UUID.randomUUID();
				w.SubTyp = "";
				w.Equiped = true;
				if(weapons == null){
					weapons = new ArrayList<Weapondata>();
				}
				weapons.add(w);
				Hero.equippedWeapon = w;
				writeEncrypted("wps", weaponsJson());
            }
            // Jewelry and dresses follow the same pattern: replace the list, then equip the first
            // item marked Equiped whose category matches the role. Nothing is created when the
            // entry is absent.
            final String jewStr = readEncrypted("jewe");
            if (jewStr != null) {
                final Gson gson = new Gson();
                SaveData.jewelry = gson.fromJson(jewStr, new JewelryListType().getType());
                
                for(Jewelrydata temp : jewelry){
                	if(temp.Equiped && temp.category == Hero.roleType){
                		Hero.equippedJewelry = temp;
                		break;
                	}
                }
            }
            final String dressStr = readEncrypted("dress");
            if (dressStr != null) {
                final Gson gson = new Gson();
                SaveData.dresses = gson.fromJson(dressStr, new DressListType().getType());
                
                for(Dresseddata temp : dresses){
                	if(temp.Equiped && temp.category == Hero.roleType){
                		Hero.equippedDress = temp;
                		break;
                	}
                }
            }
            // Guide flags move from "0" to "1" once enough leading zeros appear: s1 needs 7 for
            // guide2, 5 for guide3 and 4 for guide5, and s2 needs 4 for guide6. For example, five
            // leading zeros in s1 set guide3 and guide5 but not guide2.
            if (readEncrypted("guide2").equals("0") && countLeadingZeros(1) >= 7) {
                writeEncrypted("guide2", "1");
            }
            if (readEncrypted("guide3").equals("0") && countLeadingZeros(1) >= 5) {
                writeEncrypted("guide3", "1");
            }
            if (readEncrypted("guide5").equals("0") && countLeadingZeros(1) >= 4) {
                writeEncrypted("guide5", "1");
            }
            if (readEncrypted("guide6").equals("0") && countLeadingZeros(2) >= 4) {
                writeEncrypted("guide6", "1");
            }
            // Any exception above jumps to the catch, which skips the remaining steps and leaves
            // loaded false.
            SaveData.loaded = true;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Counts every '0' in the "r" string wherever it falls; the default "011111111111111" gives 1.
     */
    public static int countUnlocked() {
        final String unlock = readEncrypted("r");
        int unlocked = 0;
        for (int i = 0; i < unlock.length(); ++i) {
            if (unlock.charAt(i) == '0') {
                ++unlocked;
            }
        }
        return unlocked;
    }
    
    /**
     * Returns the save file text, reading it from disk only when cachedJson is null; returns null
     * if anything throws.
     */
    private static synchronized String readSaveFile() {
        String json = null;
        try {
            final File sa = Gdx.files.external(String.valueOf(SaveData.saveDir) + "da.da").file();
            if (sa.exists()) {
                if (SaveData.cachedJson == null) {
                    final FileInputStream fis = new FileInputStream(sa);
                    // Sizes the buffer from available(), fills it with a single read, then decodes
                    // the bytes as UTF-8.
                    final byte[] buffer = new byte[fis.available()];
                    fis.read(buffer);
                    fis.close();
                    SaveData.cachedJson = new String(buffer, "UTF-8");
                }
                json = SaveData.cachedJson;
            }
            else {
                // With no file yet, the directory is created and an empty JSON object "{}" is
                // written and cached, so a first run starts from an empty save.
                if (!sa.getParentFile().exists()) {
                    sa.getParentFile().mkdirs();
                }
                json = new JSONObject().toString();
                final FileOutputStream fout = new FileOutputStream(sa);
                fout.write(json.getBytes());
                fout.close();
                SaveData.cachedJson = json;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            json = null;
        }
        return json;
    }
}

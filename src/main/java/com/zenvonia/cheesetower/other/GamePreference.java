/*
 * Persists game settings and per-level progress in a private SharedPreferences file, reached
 * through one lazily created shared instance. Flag getters read the stored value afresh on every
 * call, and setters commit a single key at once. Level scores, level stars and the ten high scores
 * are stored as strings produced by RSA.encrypt under keys made of a prefix plus an index, and are
 * decrypted and parsed back to ints on load, with a missing key reading as 0. The int arrays act
 * as a cache that the load methods refill and the bulk save methods write back.
 */
package com.zenvonia.cheesetower.other;

import android.content.Context;
import android.content.SharedPreferences;

public class GamePreference {
    private static final String settingFile = "settings";
    private static final String mMusicOnString = "MusicOn";
    private static final String mSoundOnString = "SoundOn";
    private static final String mPauseMusicOnString = "PauseMusicOn";
    private static final String mFirstShowAllCompleteString = "allfirstshow";
    private static final String TVPANEL = "TVPANEL";
    private static final String mFirstTurnLeft = "mFirstTurnLeft";

    private static final String HIGHSCORE = "HIGHSCORE";
    private static final String NORMALFIRSTTOUCH = "NORMALFIRSTTOUCH";
    private static final String EXPERTFIRSTTOUCH = "EXPERTFIRSTTOUCH";
    private static final String INSANEFIRSTTOUCH = "INSANEFIRSTTOUCH";
    private static final String STAR = "STAR";
    private static final String PASSLEVEL = "PASSLEVEL";
    private static GamePreference instance = null;

    public static boolean bPlayVideoEnd = false;

    private SharedPreferences preferences;
    private Context mContext;

    private int tvpanel;
    /**
     * Ten high-score slots, stored under HIGHSCORE0 to HIGHSCORE9.
     */
    private int[] highscore = new int[10];

    private boolean bMusicOn;
    private boolean bSoundOn;

    private boolean bNormalFirstTouch;

    private boolean bExpertFirstTouch;

    private boolean bInsanceFirstTouch;

    /**
     * Encrypted forms of the values last loaded or saved, parallel to the int arrays.
     */
    private String[] highscore_str ;
    private String[] passlevel_str;// 100
    private String[] star_str;

    private int[] passlevel;// 100
    private int[] levelstar;

    private final int LEVEL_NUM = 100;

    private GamePreference(Context context){
        mContext = context;
        preferences = mContext.getSharedPreferences(settingFile, Context.MODE_PRIVATE);
        highscore_str = new String[10];
        passlevel_str = new String[LEVEL_NUM];
        star_str = new String[LEVEL_NUM];
        passlevel = new int[LEVEL_NUM];
        levelstar = new int[LEVEL_NUM];
        for(int i = 0; i < LEVEL_NUM; i++){
            passlevel[i] = 0;
        }
    }

    /**
     * Reloads all levels from storage and hands back a copy, so changes made by the caller do not
     * reach the cached array.
     */
    public int[] getPassLevel(){
        loadPassLevel();
        return passlevel.clone();
    }

    public int[] getLevelStar(){
        loadLevelStar();
        return levelstar.clone();
    }

    /**
     * Returns -1 for an index outside 0..99 instead of throwing; otherwise it reloads every level
     * and picks one, so each call reads all 100 keys.
     */
    public int getLevelScore(int level){
        if(level < 0 || level >= LEVEL_NUM){
            return -1;
        }
        loadPassLevel();
        return passlevel[level];
    }

    public boolean getSoundOn(){
        // Defaults to true when the key has never been written.
        bSoundOn =  preferences.getBoolean(mSoundOnString, true);
        return bSoundOn;
    }

    public boolean getMusicOn(){
        bMusicOn =  preferences.getBoolean(mMusicOnString, true);
        return bMusicOn;
    }

    public boolean getPauseMusicOn(){
        return preferences.getBoolean(mPauseMusicOnString, true);
    }

    public boolean getNormalFirstTouch(){
        bNormalFirstTouch = preferences.getBoolean(NORMALFIRSTTOUCH, false);
        return bNormalFirstTouch;
    }

    public boolean getExpertFirstTouch(){
        bExpertFirstTouch = preferences.getBoolean(EXPERTFIRSTTOUCH, false);
        return bExpertFirstTouch;
    }

    public boolean getInsanceFirstTouch(){
        bInsanceFirstTouch = preferences.getBoolean(INSANEFIRSTTOUCH, false);
        return bInsanceFirstTouch;
    }

    public int getTvPanel(){
        return preferences.getInt(TVPANEL, 1);
    }

    public boolean getAllLevelCompleteFirst(){
        return preferences.getBoolean(mFirstShowAllCompleteString, true);
    }

    public boolean getFirstTurnLeft(){
        return preferences.getBoolean(mFirstTurnLeft, false);
    }

    public void setFirstTurnLeft(boolean b){
        // commit writes synchronously and returns whether the write succeeded; the result is
        // ignored here and in the other setters.
        preferences.edit().putBoolean(mFirstTurnLeft, b).commit();
    }


    public void setAllLevelCompleteFirst(boolean toShow){
        preferences.edit().putBoolean(mFirstShowAllCompleteString, toShow).commit();
    }



    public void setPauseMusicOn(boolean on){
        preferences.edit().putBoolean(mPauseMusicOnString, on).commit();
    }

    public void setTvPanel(int index){
        preferences.edit().putInt(TVPANEL, index).commit();
    }

    /**
     * These setters only ever store true; resetGame is what clears the first-touch flags back to
     * false.
     */
    public void setNormalFirstTouch(){
        preferences.edit().putBoolean(NORMALFIRSTTOUCH, true).commit();
    }

    public void setInsanceFirstTouch(){
        preferences.edit().putBoolean(INSANEFIRSTTOUCH, true).commit();
    }

    public void setExpertFirstTouch(){
        preferences.edit().putBoolean(EXPERTFIRSTTOUCH, true).commit();
    }

    public void setSoundOn(boolean isOn){
        preferences.edit().putBoolean(mSoundOnString, isOn).commit();
    }

    public void setMusicOn(boolean isOn){
        preferences.edit().putBoolean(mMusicOnString, isOn).commit();
    }

    /**
     * Restores sound and music to on, clears the three first-touch flags and writes an encrypted 0
     * for every level score and star, all in one commit; high scores, the TV panel and the other
     * flags are left as they are.
     */
    public void resetGame(){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(mSoundOnString, true);
        editor.putBoolean(mMusicOnString, true);
        editor.putBoolean(INSANEFIRSTTOUCH, false);
        editor.putBoolean(EXPERTFIRSTTOUCH, false);
        editor.putBoolean(NORMALFIRSTTOUCH, false);

        for(int i = 0; i < LEVEL_NUM; i++){
            // Writing encrypted zeros rather than removing keys still makes later loads read 0,
            // the same as a missing key.
            passlevel_str[i] = RSA.encrypt(String.valueOf(0));
            editor.putString(PASSLEVEL + i, passlevel_str[i]);
            star_str[i] = RSA.encrypt(String.valueOf(0));
            editor.putString(STAR + i, star_str[i]);
        }

        editor.commit();
    }

    /**
     * Lazy singleton: only the first call constructs, and the context passed then is kept, so
     * later calls ignore their argument.
     */
    public static GamePreference getInstance(Context context){
        if(instance == null){
            instance = new GamePreference(context);
        }
        return instance;
    }

    public void loadHighScore(){
        for(int i = 0; i < 10; i++){
            // Missing slots read as 0; a stored value is decrypted and parsed, and
            // Integer.parseInt throws NumberFormatException if the decrypted text is not a number.
            highscore_str[i] = preferences.getString(HIGHSCORE + i, null);
            if(highscore_str[i] == null){
                highscore[i] = 0;
            }else{
                highscore[i] = Integer.parseInt(RSA.decrypt(highscore_str[i]));
            }
        }
    }

    //加载指定关卡最高分
    public int getIndexPassLevel(int index){
        // Refreshes the one cached entry only when the index is within 0..99.
        if(index >= 0 && index < LEVEL_NUM){
            passlevel_str[index] = preferences.getString(PASSLEVEL + index, null);
            if(passlevel_str[index] == null){
                passlevel[index] = 0;
            }else{
                passlevel[index] = Integer.parseInt(RSA.decrypt(passlevel_str[index]));
            }
        }
        return passlevel[index];
    }

    //加载指定关卡的星数
    public int getIndexLevelStar(int index){
        if(index >= 0 && index < LEVEL_NUM){
            star_str[index] = preferences.getString(STAR + index, null);
            if(star_str[index] == null){
                levelstar[index] = 0;
            }else{
                levelstar[index] = Integer.parseInt(RSA.decrypt(star_str[index]));
            }
        }
        return levelstar[index];
    }

    public void loadPassLevel(){
        for(int i = 0; i < LEVEL_NUM; i++){
            // Keys are the prefix plus the index, e.g. level 7 is read from PASSLEVEL7.
            passlevel_str[i] = preferences.getString(PASSLEVEL + i, null);
            if(passlevel_str[i] == null){
                passlevel[i] = 0;
            }else{
                passlevel[i] = Integer.parseInt(RSA.decrypt(passlevel_str[i]));
            }
        }
    }

    public void loadLevelStar(){
        for(int i = 0; i < LEVEL_NUM; i++){
            star_str[i] = preferences.getString(STAR + i, null);
            if(star_str[i] == null){
                levelstar[i] = 0;
            }else{
                levelstar[i] = Integer.parseInt(RSA.decrypt(star_str[i]));
            }
        }
    }

    /**
     * Writes back the cached array, which only the load methods fill, so it persists the values
     * last loaded; each level is committed separately, giving 100 commits.
     */
    public void savePassLevel(){
        for(int i = 0; i < LEVEL_NUM; i++){//存储，对字符串
            passlevel_str[i] = RSA.encrypt(String.valueOf(passlevel[i]));
            preferences.edit().putString(PASSLEVEL + i, passlevel_str[i])
                    .commit();
        }
    }

    //存储指定关卡最高分
    public void saveIndexPassLevel(int index, int score){
        // Only storage and the string cache are updated, not passlevel, so the new score shows up
        // after the next load; out-of-range indexes are ignored.
        if(index >= 0 && index < LEVEL_NUM){
            passlevel_str[index] = RSA.encrypt(String.valueOf(score));
            preferences.edit().putString(PASSLEVEL + index, passlevel_str[index])
                                .commit();
        }
    }

    //存储指定关卡的星数
    public void saveIndexLevelStar(int index, int aLives){
        // Stores the value under STAR plus the index; passing 3 for level 5 writes the encrypted
        // "3" to STAR5.
        if(index >= 0 && index < LEVEL_NUM){
            star_str[index] = RSA.encrypt(String.valueOf(aLives));
            preferences.edit().putString(STAR + index, star_str[index])
                                .commit();
        }
    }

    /**
     * Encrypts all ten cached slots first, then writes them in a single edit and one commit.
     */
    public void saveHighScore(){
        for(int i = 0; i < 10; i++){//存储，对字符串
            highscore_str[i] = RSA.encrypt(String.valueOf(highscore[i]));
        }

        preferences.edit().putString(HIGHSCORE + 0, highscore_str[0])
                .putString(HIGHSCORE + 1, highscore_str[1])
                .putString(HIGHSCORE + 2, highscore_str[2])
                .putString(HIGHSCORE + 3, highscore_str[3])
                .putString(HIGHSCORE + 4, highscore_str[4])
                .putString(HIGHSCORE + 5, highscore_str[5])
                .putString(HIGHSCORE + 6, highscore_str[6])
                .putString(HIGHSCORE + 7, highscore_str[7])
                .putString(HIGHSCORE + 8, highscore_str[8])
                .putString(HIGHSCORE + 9, highscore_str[9])
                .commit();
    }

}

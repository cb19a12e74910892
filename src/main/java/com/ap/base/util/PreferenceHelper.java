/*
 * Process-wide wrapper over the app's default SharedPreferences with one shared Editor, where
 * every write commits at once. The backing preferences load lazily on first use from the context
 * given by setContext or init(Context), so one of those must run before any get or put. Values are
 * read with caller defaults, and objects are stored as Java-serialized bytes encoded as Base64
 * strings. The empty flag records only whether the file had no keys at that first load.
 */
package com.ap.base.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.Set;

/**
 * 封装SP工具类
 *
 */
public class PreferenceHelper {
	
	private static final PreferenceHelper INSTANCE = new PreferenceHelper();
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	/**
	 * Set once, when preferences first load; later puts, removes and clear leave it unchanged.
	 */
	private boolean empty;
	private static Context appContext;
	public static void setContext(Context context) {
		appContext = context;
	}

	public static PreferenceHelper getInstance() {
		return INSTANCE;
	}

	public void init() {
		ensurePrefs();
	}

	public void init(Context context) {
		appContext = context;
		// If preferences were already loaded, this only replaces appContext and keeps the existing
		// preferences.
		initPrefs(appContext);
	}

	private void initPrefs(Context context){
		if (preferences == null) {
			preferences = PreferenceManager
					.getDefaultSharedPreferences(context);
			// This one editor is reused by every write, and each write commits through it
			// synchronously.
			editor = preferences.edit();
			empty = preferences.getAll().size() == 0;
		}
	}

	private void ensurePrefs(){
		if (preferences == null) {
			preferences = PreferenceManager
					.getDefaultSharedPreferences(appContext);
			editor = preferences.edit();
			empty = preferences.getAll().size() == 0;
		}
	}

	public synchronized int getInt(String key) {
		ensurePrefs();
		// Missing keys read as 0; use getIntWithDefault for another fallback.
		return preferences.getInt(key, 0);
	}

	public synchronized void putInt(String key, int value) {
		ensurePrefs();
		editor.putInt(key, value);
		editor.commit();

	}

	public synchronized String getString(String key,
			String defaultValue) {
		ensurePrefs();
		return preferences.getString(key, defaultValue);
	}

	public synchronized void putString(String key, String value) {
		ensurePrefs();
		editor.putString(key, value);
		editor.commit();
	}

	public synchronized int getIntWithDefault(String key,
			int defaultValue) {
		ensurePrefs();
		return preferences.getInt(key, defaultValue);
	}

	public synchronized void putIntValue(String key, int value) {
		ensurePrefs();
		editor.putInt(key, value);
		editor.commit();
	}

	public synchronized void remove(String key) {
		ensurePrefs();
		editor.remove(key);
		editor.commit();
	}

	public synchronized long getLong(String key, long defaultValue) {
		ensurePrefs();
		return preferences.getLong(key, defaultValue);
	}

	public synchronized void putLong(String key, long value) {
		ensurePrefs();
		editor.putLong(key, value);
		editor.commit();
	}

	public synchronized float getFloat(String key, float defaultValue) {
		ensurePrefs();
		return preferences.getFloat(key, defaultValue);
	}

	public synchronized void putFloat(String key, float value) {
		ensurePrefs();
		editor.putFloat(key, value);
		editor.commit();
	}

	public synchronized boolean getBoolean(String key,
			boolean defaultValue) {
		ensurePrefs();
		// Reading a missing key also stores the default, so a later read with a different default
		// returns the first one: getBoolean(k, true) followed by getBoolean(k, false) yields true.
		if (!preferences.contains(key)) {
			putBoolean(key, defaultValue);
		}
		return preferences.getBoolean(key, defaultValue);
	}

	public synchronized void putBoolean(String key, boolean value) {
		ensurePrefs();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public boolean isEmpty() {
		return empty;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public PreferenceHelper putStringSet(String key, Set<String> value) {
		ensurePrefs();
		editor.putStringSet(key, value);
		editor.commit();
		return this;
	}

	/**
	 * 保存对象
	 * @param obj
	 */
	public void putObject(String key, Object obj) {
		ensurePrefs();
// 创建字节输出流  
		ByteArrayOutputStream baos = new ByteArrayOutputStream();  
		ObjectOutputStream oos = null;
		// If writeObject fails, for example on an object that is not Serializable, the exception
		// is printed and nothing is stored under the key.
		try {  
// 创建对象输出流，并封装字节流  
			oos = new ObjectOutputStream(baos);  
// 将对象写入字节流  
			oos.writeObject(obj);
// 将字节流编码成base64的字符串并写入到Editor里面 
			editor.putString(key, new String(android.util.Base64.encode(baos.toByteArray(), android.util.Base64.DEFAULT)));
			editor.commit();
		} catch (IOException e) {
			e.printStackTrace();
		}finally {  
			try {  
				if(baos != null)  
					baos.close();  
				if(oos != null)  
					oos.close();  
			} catch (IOException e) {
				e.printStackTrace();  
			}    
		}
		
	}
	
	public <T> T getObject(String key, Class<T> cls) {
		Object obj = null;
		ensurePrefs();
		// Returns null when the key is missing or when decoding or deserializing fails; the cast
		// is unchecked, so a stored object of another type fails only where the caller uses the
		// result.
		if(preferences.contains(key)){
		String productBase64 = preferences.getString(key, null); 
		byte[] base64Bytes = android.util.Base64.decode(productBase64, android.util.Base64.DEFAULT);
		ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
		ObjectInputStream ois = null;
		try {  
			ois = new ObjectInputStream(bais);
// 从字节流中读取对象  
		obj = ois.readObject(); 
		
		} catch(StreamCorruptedException e) {  
		e.printStackTrace();
		} catch(IOException e) {
		e.printStackTrace();
		} catch (ClassNotFoundException e) {  
		e.printStackTrace();
		} finally {  
			try {
				if(bais != null)
					bais.close();
				if(ois != null)
					ois.close();
			} catch(IOException e) {
				e.printStackTrace();
			}
		}
		}
		return (T) obj;
	}
	
	/**
	 * Removes every key through the shared editor. The empty flag keeps its old value.
	 */
	public void clear(){
		ensurePrefs();
		editor.clear();
		editor.commit();
	}


	/**
	 * Key names and mode values that callers pass to the getters and setters above.
	 */
	public static final String CHANNEL_KEY ="channel";
	/**
	 * 黑夜白天模式
	 */
	public static final String DAY_NIGHT_KEY = "day_night_key";

	/**
	 * 白天模式
	 */
	public static final int MODE_DAY = 0;

	/**
	 * 黑夜模式
	 */
	public static final int MODE_NIGHT = 1;
	public static final String SIGN_KEY = "sign";
	
}

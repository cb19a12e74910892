/*
 * Implements SharedPreferences over a delegate file, encrypting with a key decoded from a Base64
 * secret. Every stored value becomes a Base64 string of a 16-byte IV followed by ciphertext. Typed
 * getters and putters convert through text, so a number is written as "42" and parsed back. The
 * inner Editor encrypts on the way in, and getters, getAll and change listeners decrypt on the way
 * out. Name encryption is deterministic, which lets a lookup encrypt the name again and find the
 * same entry.
 */
package in.co.selnovo.secure.core;

import android.content.SharedPreferences;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * SharedPreferences kept in another preferences file with AES-CBC encrypted names and values.
 * Every value is stored as text. A value gets a random IV; a name gets an IV taken from its
 * HMAC, so the same name always maps to the same stored name.
 */
public class ObscuredSharedPreferences implements SharedPreferences {
    /**
     * Shared source of the random IVs used for values.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    private final SharedPreferences delegate;
    private final SecretKeySpec key;
    /**
     * HMAC key derived as the SHA-256 of the AES key bytes. It is used only to produce
     * deterministic IVs for names.
     */
    private final SecretKeySpec macKey;
    private final boolean obfuscateKey;
    private final boolean obfuscateValue;
    /**
     * Maps each caller's listener to the wrapper registered with the delegate, so unregister can
     * find that wrapper.
     */
    private final Map<OnSharedPreferenceChangeListener, OnSharedPreferenceChangeListener> listeners = new HashMap<>();

    public ObscuredSharedPreferences(SharedPreferences delegate, String secret, boolean obfuscateKey, boolean obfuscateValue) {
        this.delegate = delegate;
        this.obfuscateKey = obfuscateKey;
        this.obfuscateValue = obfuscateValue;
        byte[] keyBytes = Base64.decode(secret, Base64.DEFAULT);
        key = new SecretKeySpec(keyBytes, "AES");
        try {
            macKey = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(keyBytes), "HmacSHA256");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns Base64(IV ‖ AES-CBC ciphertext). Example: 5 bytes of text pad to one 16-byte block,
     * giving 32 bytes and 44 Base64 characters. Any failure, including a bad key length, becomes
     * IllegalStateException.
     */
    private String encrypt(String plain, boolean fixedIv) {
        try {
            byte[] data = plain.getBytes("UTF-8");
            byte[] iv = new byte[16];
            if (fixedIv) {
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(macKey);
                // The first 16 bytes of HMAC-SHA256(plain) make the IV, so equal names always
                // encrypt to equal stored names.
                System.arraycopy(mac.doFinal(data), 0, iv, 0, iv.length);
            } else {
                RANDOM.nextBytes(iv);
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(data);
            byte[] out = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String decrypt(String text) {
        try {
            byte[] in = Base64.decode(text, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The first 16 decoded bytes are the IV, and the rest is the ciphertext.
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String storedKey(String name) {
        return obfuscateKey ? encrypt(name, true) : name;
    }

    private String plainKey(String stored) {
        return obfuscateKey ? decrypt(stored) : stored;
    }

    private String storedValue(String value) {
        return obfuscateValue && value != null ? encrypt(value, false) : value;
    }

    /**
     * Null passes through unchanged, both here and in storedValue, so absent entries stay absent.
     */
    private String plainValue(String stored) {
        return obfuscateValue && stored != null ? decrypt(stored) : stored;
    }

    @Override
    public Map<String, ?> getAll() {
        Map<String, Object> all = new HashMap<>();
        // Every entry is a String or a Set, since the Editor writes nothing else.
        for (Map.Entry<String, ?> entry : delegate.getAll().entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Set) {
                Set<String> set = new HashSet<>();
                for (Object item : (Set<?>) value) {
                    set.add(plainValue((String) item));
                }
                all.put(plainKey(entry.getKey()), set);
            } else {
                all.put(plainKey(entry.getKey()), plainValue((String) value));
            }
        }
        return all;
    }

    @Override
    public String getString(String name, String defValue) {
        // Looks up the encrypted name and decrypts only when something is stored.
        String stored = delegate.getString(storedKey(name), null);
        return stored == null ? defValue : plainValue(stored);
    }

    @Override
    public Set<String> getStringSet(String name, Set<String> defValues) {
        Set<String> stored = delegate.getStringSet(storedKey(name), null);
        if (stored == null) {
            return defValues;
        }
        Set<String> values = new HashSet<>();
        for (String item : stored) {
            values.add(plainValue(item));
        }
        return values;
    }

    @Override
    public int getInt(String name, int defValue) {
        String value = getString(name, null);
        // Anything stored under this name that is not an integer makes parseInt throw
        // NumberFormatException.
        return value == null ? defValue : Integer.parseInt(value);
    }

    @Override
    public long getLong(String name, long defValue) {
        String value = getString(name, null);
        return value == null ? defValue : Long.parseLong(value);
    }

    @Override
    public float getFloat(String name, float defValue) {
        String value = getString(name, null);
        return value == null ? defValue : Float.parseFloat(value);
    }

    @Override
    public boolean getBoolean(String name, boolean defValue) {
        String value = getString(name, null);
        // Any text other than "true", ignoring case, reads as false.
        return value == null ? defValue : Boolean.parseBoolean(value);
    }

    @Override
    public boolean contains(String name) {
        return delegate.contains(storedKey(name));
    }

    @Override
    public SharedPreferences.Editor edit() {
        return new Editor(delegate.edit());
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(final OnSharedPreferenceChangeListener listener) {
        OnSharedPreferenceChangeListener wrapper = new OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences preferences, String stored) {
                // The delegate reports the stored name. It is decrypted before the caller sees it,
                // and a null name is passed on as null.
                listener.onSharedPreferenceChanged(ObscuredSharedPreferences.this, stored == null ? null : plainKey(stored));
            }
        };
        listeners.put(listener, wrapper);
        delegate.registerOnSharedPreferenceChangeListener(wrapper);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        // Listeners that were never registered are ignored.
        OnSharedPreferenceChangeListener wrapper = listeners.remove(listener);
        if (wrapper != null) {
            delegate.unregisterOnSharedPreferenceChangeListener(wrapper);
        }
    }

    private class Editor implements SharedPreferences.Editor {
        private final SharedPreferences.Editor editor;

        Editor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        @Override
        public SharedPreferences.Editor putString(String name, String value) {
            editor.putString(storedKey(name), storedValue(value));
            return this;
        }

        @Override
        public SharedPreferences.Editor putStringSet(String name, Set<String> values) {
            // Each member is encrypted separately with its own random IV. A null set stays null.
            Set<String> stored = null;
            if (values != null) {
                stored = new HashSet<>();
                for (String value : values) {
                    stored.add(storedValue(value));
                }
            }
            editor.putStringSet(storedKey(name), stored);
            return this;
        }

        @Override
        public SharedPreferences.Editor putInt(String name, int value) {
            return putString(name, String.valueOf(value));
        }

        @Override
        public SharedPreferences.Editor putLong(String name, long value) {
            return putString(name, String.valueOf(value));
        }

        @Override
        public SharedPreferences.Editor putFloat(String name, float value) {
            return putString(name, String.valueOf(value));
        }

        @Override
        public SharedPreferences.Editor putBoolean(String name, boolean value) {
            return putString(name, String.valueOf(value));
        }

        @Override
        public SharedPreferences.Editor remove(String name) {
            editor.remove(storedKey(name));
            return this;
        }

        @Override
        public SharedPreferences.Editor clear() {
            // Clears the whole delegate file, including entries written outside this wrapper.
            editor.clear();
            return this;
        }

        @Override
        public boolean commit() {
            return editor.commit();
        }

        @Override
        public void apply() {
            editor.apply();
        }
    }
}

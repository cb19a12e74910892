package in.co.selnovo.secure.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Builds ObscuredSharedPreferences over a private preferences file; the secret is the Base64 AES
 * key from a KeyProvider.
 */
public class ObscuredPreferencesBuilder {
    private Application application;
    private boolean obfuscateValue;
    private boolean obfuscateKey;
    private String fileName;
    private String secret;

    public ObscuredPreferencesBuilder setApplication(Application application) {
        this.application = application;
        return this;
    }

    public ObscuredPreferencesBuilder obfuscateValue(boolean obfuscateValue) {
        this.obfuscateValue = obfuscateValue;
        return this;
    }

    public ObscuredPreferencesBuilder obfuscateKey(boolean obfuscateKey) {
        this.obfuscateKey = obfuscateKey;
        return this;
    }

    public ObscuredPreferencesBuilder setSharePrefFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public ObscuredPreferencesBuilder setSecret(String secret) {
        this.secret = secret;
        return this;
    }

    /**
     * Each call builds a new wrapper over the same file.
     */
    public SharedPreferences createSharedPrefs() {
        return new ObscuredSharedPreferences(application.getSharedPreferences(fileName, Context.MODE_PRIVATE),
                secret, obfuscateKey, obfuscateValue);
    }
}

package in.co.selnovo.secure.core;

import android.app.Application;
import android.security.KeyChain;
import android.util.Base64;

import in.co.selnovo.secure.util.KeyFileIo;
import in.co.selnovo.secure.util.KeyWrapper;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps a random AES key in a file, wrapped under KEY_ALIAS. getKey returns the key
 * Base64-encoded.
 */
public class KeyChainProvider implements KeyProvider {

    public static final String KEY_ALIAS = "KeyGenerator";

    /**
     * 32 bytes gives a 256-bit AES key.
     */
    private static final int KEY_SIZE = 32;

    private Application application;
    private boolean keyChainBound;
    private File keyFile;

    private KeyChainProvider(Application application, String key) {
        this.application = application;
        // Only reported through isKeyChainBound. It does not affect how the key is made.
        keyChainBound = KeyChain.isBoundKeyAlgorithm("RSA");
        keyFile = new File(application.getFilesDir(), key);
        try {
            // Creates the key file up front. Any failure becomes an IllegalStateException, so
            // create() never returns a provider that cannot produce a key.
            getKey();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Creates a new instance of the provider. The wrapped secret key is stored in a file
     * of the given name in the application's files directory.
     *
     * @param application Android Application.
     * @param key         Key by which the secret key should be stored.
     * @return KeyChainProvider
     */
    public static KeyChainProvider create(Application application, String key) {
        return new KeyChainProvider(application, key);
    }

    @Override public String getKey() throws GeneralSecurityException, IOException {
        KeyWrapper keyWrapper = new KeyWrapper(application, KEY_ALIAS);
        // A key is generated only when the file is missing. If the file is deleted, a new,
        // different key is made.
        if (!keyFile.exists()) {
            byte[] random = new byte[KEY_SIZE];
            new SecureRandom().nextBytes(random);
            byte[] keyByte = keyWrapper.wrap(new SecretKeySpec(random, "AES"));
            KeyFileIo.write(keyFile, keyByte);
        }
        // With Base64.DEFAULT, 32 bytes encode to 44 characters plus a trailing newline.
        return Base64.encodeToString(keyWrapper.unwrap(KeyFileIo.read(keyFile)).getEncoded(),
                Base64.DEFAULT);
    }

    @Override public boolean isKeyChainBound() {
        return keyChainBound;
    }
}

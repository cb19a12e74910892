/*
 * Wraps and unwraps AES secret keys with an RSA key pair kept in AndroidKeyStore under an alias.
 * The constructor creates the pair when the alias is missing, then caches both halves. wrap and
 * unwrap share one Cipher and re-init it in the right mode on every call.
 */
package in.co.selnovo.secure.util;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;

import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.security.auth.x500.X500Principal;

/**
 * Wraps secret keys with an RSA key pair that lives in the AndroidKeyStore under the given alias;
 * the pair is generated on first use.
 */
public class KeyWrapper {
    private static final String KEY_STORE = "AndroidKeyStore";

    private final Cipher mCipher;
    private final PublicKey mPublicKey;
    private final PrivateKey mPrivateKey;

    public KeyWrapper(Context context, String alias) throws GeneralSecurityException, IOException {
        mCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
        // AndroidKeyStore is loaded with no input stream.
        keyStore.load(null);
        if (!keyStore.containsAlias(alias)) {
            generateKeyPair(context, alias);
        }
        // AndroidKeyStore entries take no password, hence null.
        mPrivateKey = (PrivateKey) keyStore.getKey(alias, null);
        mPublicKey = keyStore.getCertificate(alias).getPublicKey();
    }

    /**
     * Self-signed pair with serial 1 and subject CN=<alias>, valid from now for 100 years. The
     * generator stores it in the keystore, so the returned KeyPair is not needed.
     */
    private static void generateKeyPair(Context context, String alias) throws GeneralSecurityException {
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        end.add(Calendar.YEAR, 100);
        KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
                .setAlias(alias)
                .setSubject(new X500Principal("CN=" + alias))
                .setSerialNumber(BigInteger.ONE)
                .setStartDate(start.getTime())
                .setEndDate(end.getTime())
                .build();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", KEY_STORE);
        generator.initialize(spec);
        generator.generateKeyPair();
    }

    public byte[] wrap(SecretKey key) throws GeneralSecurityException {
        mCipher.init(Cipher.WRAP_MODE, mPublicKey);
        return mCipher.wrap(key);
    }

    public SecretKey unwrap(byte[] blob) throws GeneralSecurityException {
        mCipher.init(Cipher.UNWRAP_MODE, mPrivateKey);
        // The unwrapped bytes are always rebuilt as an AES key.
        return (SecretKey) mCipher.unwrap(blob, "AES", Cipher.SECRET_KEY);
    }
}

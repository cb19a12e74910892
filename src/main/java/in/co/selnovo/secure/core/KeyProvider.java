package in.co.selnovo.secure.core;

import java.io.IOException;
import java.security.GeneralSecurityException;

/**
 * Supplies the encryption key as a string. Getting it may fail with security or file errors.
 */
public interface KeyProvider {

    /**
     * Returns the encryption key.
     *
     * @return Encryption key.
     */
    public String getKey() throws GeneralSecurityException, IOException;

    /**
     * Returns true if keys can be bound to hardware on this device.
     *
     * @return Whether keys are bound to hardware.
     */
    public boolean isKeyChainBound();

}

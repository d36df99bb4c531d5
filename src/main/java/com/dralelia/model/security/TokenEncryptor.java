package com.dralelia.model.security;

import com.dralelia.model.encode.CAVPHandler;

/**
 * Signs the login token for requests, with the same rule as the other requests (CAVPHandler).
 */
public class TokenEncryptor {

    private static TokenEncryptor instance;

    private TokenEncryptor() {
    }

    public static synchronized TokenEncryptor getInstance() {
        if (instance == null) {
            instance = new TokenEncryptor();
        }
        return instance;
    }

    /** The signed 48-character form of token ("" for an empty token). */
    public String encrypt(String token) {
        return CAVPHandler.getInstance().encryptionAlgorithm(token);
    }
}

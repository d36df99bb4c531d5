package com.dralelia.model.encode;

import com.dralelia.control.util.Utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The token signing rule requests rest on: MD532H(raw) with 16 random positions replaced by the
 * salt's MD5 characters there, followed by 16 key characters naming those positions.
 */
public class CAVPHandlerTest {

    private static final String KEY = "0123456789ABCDEFGHIJKLMNOPQRSTUV";
    private static final String SALT = "SIGN_SALT_PLACEHOLDER";

    /** The server-side check of a sent token against the raw token the server issued. */
    private static boolean serverAccepts(String sent, String rawToken) {
        if (sent.length() != 48) {
            return false;
        }
        String md5 = Utils.MD532H(rawToken);
        String saltMd5 = Utils.MD532H(SALT);
        boolean[] replaced = new boolean[32];
        for (char k : sent.substring(32).toCharArray()) {
            int i = KEY.indexOf(k);
            if (i < 0 || sent.charAt(i) != saltMd5.charAt(i)) {
                return false;
            }
            replaced[i] = true;
        }
        for (int i = 0; i < 32; i++) {
            if (!replaced[i] && sent.charAt(i) != md5.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void signedTokenPassesTheServerCheckOnlyForItsRawToken() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Utils.MD532H("abc"));
        String raw = "5f2b7c9e1a4d";
        for (int n = 0; n < 20; n++) { // the replaced positions are random
            String sent = CAVPHandler.getInstance().encryptionAlgorithm(raw);
            assertEquals(48, sent.length());
            assertTrue(serverAccepts(sent, raw));
            assertFalse(serverAccepts(sent, raw + "0"));
        }
    }
}

// Stand-in for the WeChat Pay demo helper net.sourceforge.simcpux.MD5Util (sample code, not in
// any artifact): MD5 of a string's bytes in the given charset (platform default when the name is
// null or empty), as lower-case hex.
package net.sourceforge.simcpux;

import java.io.UnsupportedEncodingException;

public final class MD5Util {
    private MD5Util() {
    }

    public static String MD5Encode(String origin, String charsetName) {
        if (origin == null) {
            return null;
        }
        try {
            byte[] bytes = charsetName == null || charsetName.isEmpty()
                    ? origin.getBytes() : origin.getBytes(charsetName);
            return MD5.getMessageDigest(bytes);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}

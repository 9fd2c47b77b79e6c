package unnamed;

import android.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs request data with a key: HMAC-SHA1, returned as Base64 text bytes (ASCII).
 */
public final class SignUtils {
    public static byte[] sign(byte[] data, byte[] key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key, "HmacSHA1"));
        // NO_WRAP gives the 20-byte HMAC as 28 Base64 characters, with no line break.
        return Base64.encode(mac.doFinal(data), Base64.NO_WRAP);
    }
}

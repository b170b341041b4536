package novj.publ.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) with a key made from the first 8 bytes of the given text; the cipher
 * text is sent as Base64.
 */
public class DesCrypt {

    private final String mKey;

    public DesCrypt(String key) {
        mKey = key;
    }

    public String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(mKey.getBytes(StandardCharsets.UTF_8))));
        // NO_WRAP keeps the Base64 on one line, with no trailing newline.
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}

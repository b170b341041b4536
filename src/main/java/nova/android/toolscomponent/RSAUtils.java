package nova.android.toolscomponent;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with keys given in Base64: a public key as X.509, a private key as PKCS#8. Cipher and
 * signature texts are Base64 too.
 */
public class RSAUtils {
    /**
     * PKCS#1 v1.5 padding limits one block to the key size in bytes minus 11, e.g. 245 bytes for a
     * 2048-bit key.
     */
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    public static String encrypt(String data, String publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey(publicKey));
        // The UTF-8 bytes are encrypted as a single block; longer input makes doFinal throw.
        return Base64Util.encode(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decrypt(String data, String privateKey) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, privateKey(privateKey));
        // Expects Base64 text as made by encrypt; the plain bytes are read back as UTF-8.
        return new String(cipher.doFinal(Base64Util.decode(data)), StandardCharsets.UTF_8);
    }

    public static String sign(byte[] data, String privateKey) throws Exception {
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(privateKey(privateKey));
        signature.update(data);
        return Base64Util.encode(signature.sign());
    }

    private static PublicKey publicKey(String key) throws Exception {
        // Key text must be Base64 of the DER bytes; PEM header lines have to be stripped first.
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64Util.decode(key)));
    }

    private static PrivateKey privateKey(String key) throws Exception {
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64Util.decode(key)));
    }
}

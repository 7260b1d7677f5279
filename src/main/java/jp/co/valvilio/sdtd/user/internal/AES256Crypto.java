package jp.co.valvilio.sdtd.user.internal;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Helper class to perform AES256 CBC based encryption and decryption operations
 */
public final class AES256Crypto {

    /**
     * Sizes in bits. Divided by 8 they give 32 key bytes and 16 IV bytes.
     */
    private final static int KEYLENGTH = 256;
    private final static int IVLENGTH = 128;

    /**
     * The returned string is Base64 of the 32 key bytes followed by the 16 IV bytes. That is 48
     * bytes, which gives 64 characters with no padding. The IV travels inside this string, so
     * encrypt and decrypt need nothing else.
     */
    public static String createKey() throws GeneralSecurityException {
        try {
            SecureRandom random = new SecureRandom();

            // create new keys
            final KeyGenerator keygen = KeyGenerator.getInstance("AES");
            keygen.init(KEYLENGTH, random);
            final SecretKey key = keygen.generateKey();

            // create new initial vector
            final byte[] iv = new byte[IVLENGTH / 8];
            random.nextBytes(iv);

            // prepare combined bytes
            byte[] rawData = combine(key.getEncoded(), iv);

            return toString(rawData);
        } catch (final GeneralSecurityException e) {
            // Security exceptions pass through unchanged. Anything else is wrapped, so callers
            // only ever catch GeneralSecurityException.
            throw e;
        } catch (final Exception e) {
            throw new GeneralSecurityException("Key generation error", e);
        }
    }

    /**
     * Return the encoded string which is encrypted by the key
     *
     * @param plainText String to be encrypted
     * @param key       The key to use for the encryption
     */
    public static String encrypt(String plainText, String key) throws GeneralSecurityException {
        try {
            // convert plainText and key(encoded string) into byte arrays
            final byte[] rawBytes = plainText.getBytes("UTF-8");
            // Malformed Base64 throws IllegalArgumentException, which the catch below wraps as an
            // encryption error.
            final byte[] combined = fromString(key);

            // separate keys and iv
            final byte[] keys = getKey(combined);
            final byte[] iv = getIv(combined);

            // prepare encryption
            final IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            final SecretKeySpec secretKeySpec = new SecretKeySpec(keys, "AES");
            final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);

            // perform encryption
            final byte[] cipherText = new byte[cipher.getOutputSize(rawBytes.length)];
            int ctLength = cipher.update(rawBytes, 0, rawBytes.length, cipherText, 0);
            ctLength += cipher.doFinal(cipherText, ctLength);

            return toString(Arrays.copyOf(cipherText, ctLength));
        } catch (final GeneralSecurityException e) {
            throw e;
        } catch (final Exception e) {
            throw new GeneralSecurityException("Encryption error", e);
        }
    }

    /**
     * Return the encoded string which is decrypted by the key
     *
     * @param cipherText String to be decrypted
     * @param key        The key to use for the decryption
     */
    public static String decrypt(String cipherText, String key) throws GeneralSecurityException {
        try {
            // convert both cipherText and key(encoded string) into byte array
            final byte[] rawBytes = fromString(cipherText);
            final byte[] combined = fromString(key);

            // separate keys and iv
            final byte[] keys = getKey(combined);
            final byte[] iv = getIv(combined);

            // prepare decryption
            final IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            final SecretKeySpec secretKeySpec = new SecretKeySpec(keys, "AES");
            final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);

            // perform decryption
            final byte[] plainText = new byte[cipher.getOutputSize(rawBytes.length)];
            int ptLength = cipher.update(rawBytes, 0, rawBytes.length, plainText, 0);
            ptLength += cipher.doFinal(plainText, ptLength);

            return new String(Arrays.copyOf(plainText, ptLength), "UTF-8");
        } catch (final GeneralSecurityException e) {
            throw e;
        } catch (final Exception e) {
            throw new GeneralSecurityException("Decryption error", e);
        }
    }

    /**
     * Combine keyBytes and ivBytes into a single bytes array for later use
     *
     * @param keyBytes keys for encryption purpose
     * @param ivBytes  initial vector for encryption purpose
     */
    private static byte[] combine(final byte[] keyBytes, final byte[] ivBytes) {
        // Copies exactly 32 and 16 bytes. The inputs must be at least that long, as createKey
        // guarantees.
        int keyLength = KEYLENGTH / 8;
        int ivLength = IVLENGTH / 8;
        byte[] combined = new byte[keyLength + ivLength];
        System.arraycopy(keyBytes, 0, combined, 0, keyLength);
        System.arraycopy(ivBytes, 0, combined, keyLength, ivLength);
        return combined;
    }

    /**
     * Return the keys
     *
     * @param combined keyBytes and ivBytes are included
     */
    private static byte[] getKey(final byte[] combined) {
        int keyLength = KEYLENGTH / 8;
        return Arrays.copyOfRange(combined, 0, keyLength);
    }

    /**
     * Return the initial vector
     *
     * @param combined keyBytes and ivBytes are included
     */
    private static byte[] getIv(final byte[] combined) {
        int keyLength = KEYLENGTH / 8;
        int ivLength = IVLENGTH / 8;
        return Arrays.copyOfRange(combined, keyLength, keyLength + ivLength);
    }

    private static String toString(final byte[] data) {
        // decrypt and encrypt read keys and ciphertext with these same flags, so the two must stay
        // in step.
        return Base64.encodeToString(data, 0, data.length, Base64.NO_PADDING | Base64.NO_WRAP);
    }

    private static byte[] fromString(final String data) {
        return Base64.decode(data, Base64.NO_PADDING | Base64.NO_WRAP);
    }

}

package com.zenlebex.timetable.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts values kept in the app's preferences (the academic-system user id, see
 * LoginBase.setUserid/getUserid) so they are not stored as plain text.
 * AES-128/CBC with a random IV in front of the cipher text; the result is Base64 text. Even a
 * one-character value gives 44 characters, which LoginBase.getUserid needs to tell an encrypted
 * value (longer than 30) from a plain one.
 */
public class AES {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private static final int IV_LENGTH = 16;

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private static final byte[] KEY = {
            0x59, 0x75, 0x6e, 0x73, 0x2d, 0x54, 0x69, 0x6d,
            0x65, 0x74, 0x61, 0x62, 0x6c, 0x65, 0x4b, 0x31
    };

    private static final SecureRandom RANDOM = new SecureRandom();

    public static String encrypt(String plain) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(plain.getBytes(UTF_8));
            byte[] out = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("AES encrypt failed", e);
        }
    }

    /**
     * Reverses encrypt. Text that encrypt did not make throws IllegalArgumentException.
     */
    public static String decrypt(String encrypted) {
        try {
            byte[] in = Base64.decode(encrypted, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"),
                    new IvParameterSpec(in, 0, IV_LENGTH));
            byte[] plain = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
            return new String(plain, UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("AES decrypt failed", e);
        }
    }
}

/*
 * Encrypts and decrypts strings with AES and represents the ciphertext as uppercase hex. The key
 * is rebuilt on every call from the password given at construction: either through PBKDF2 with the
 * password's own bytes as salt, or, when the flag called hack is set, through
 * ByteArrayUtil.toLength on those bytes. Checked cryptography exceptions are wrapped in the
 * unchecked CannotEncrypt or CannotDecrypt, and a null input string returns null. Encrypt and
 * decrypt must use the same hack flag for a round trip to work.
 */
package com.fenlazo.util.java;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import unnamed.ByteArrayUtil;

 /*
  * This class encrypts and decrypts strings and byte arrays using a AES 
  * encryption algorithm with a key derived from a specified password, and
  * represents the encoded text as hex values. It must be passed a password
  * on creation.
  */
public class Crypt {

    /**
     * Unchecked, so callers are not forced to catch it.
     */
    public static class CannotEncrypt extends RuntimeException {
        public CannotEncrypt() { }
        public CannotEncrypt(Throwable cause) { super(cause); } 
    }
    
    public static class CannotDecrypt extends RuntimeException {
        public CannotDecrypt() { }
        public CannotDecrypt(Throwable cause) { super(cause); } 
    }
    
    /**
     * Used both as the PBKDF2 password and, through getBytes, as the salt; a null value makes
     * encrypt and decrypt throw NullPointerException.
     */
    public String password;

    /**
      * @param inPassword is the "password" used to derive the secret AES key
      */
    public Crypt (String inPassword) {
        password = inPassword;
    }
    
    public String decrypt(String data) throws CannotDecrypt {
        return decrypt(data, false);
    }
    
    public String encrypt(String textMessage) throws CannotEncrypt {
        return encrypt(textMessage, false);
    }
    
    /**
     * Decodes hex back to bytes and then to text using the platform default charset.
     */
    public String fromHex(String hex) {
        return new String(toByte(hex));
    }
    
    /*
     * Derives a 128-bit key from the password with PBKDF2WithHmacSHA1
     * (100 iterations), using the given bytes as salt. Failures are
     * reported as NoSuchAlgorithmException.
     */
    public byte[] getRawKeySecure(byte[] substrate) 
        throws NoSuchAlgorithmException 
    {
        try {
            
            int iterationCount = 100;
            // The key length is in bits, so this yields a 16-byte AES-128 key.
            int keyLength = 128;
            PBEKeySpec keySpec = new PBEKeySpec(password.toCharArray(), 
                                                substrate,
                                                iterationCount, 
                                                keyLength);
            SecretKeyFactory keyFactory =
                    SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            SecretKey key = keyFactory.generateSecret(keySpec);
            return key.getEncoded();
        } catch (InvalidKeySpecException e) {
            throw new NoSuchAlgorithmException(e);
        } catch (NullPointerException e) {
            throw new NoSuchAlgorithmException(e); 
        } catch (IllegalArgumentException e) {
            throw new NoSuchAlgorithmException(e);
        }
    }
    
    public final SecretKey deriveKey(byte[] data, boolean hack) 
            throws NoSuchAlgorithmException {
        // The flag chooses between the PBKDF2 path and ByteArrayUtil.toLength with a target of 16;
        // the result becomes the raw AES key.
        byte[] pwHash = hack ? ByteArrayUtil.toLength(data, 16) : getRawKeySecure(data) ;
        return new SecretKeySpec(pwHash,"AES");
    }
    
    public final byte[] decryptBytes(SecretKey key, byte[] encrypted) 
            throws CannotDecrypt 
    {
        try {
            // The bare "AES" name leaves the mode and padding to the provider's default, so both
            // sides must run with the same provider setup.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return cipher.doFinal(encrypted);
        } catch (NoSuchAlgorithmException e) {
            throw new CannotDecrypt(e);
        } catch (NoSuchPaddingException e) {
            throw new CannotDecrypt(e); 
        } catch (InvalidKeyException e) {
            throw new CannotDecrypt(e); 
        } catch (IllegalBlockSizeException e) {
            throw new CannotDecrypt(e); 
        } catch (BadPaddingException e) {
            throw new CannotDecrypt(e); 
        }
    }

   
    public final byte[] encryptBytes(SecretKey key, byte[] data) 
            throws CannotEncrypt {
        try {
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(data);
        } catch (NoSuchAlgorithmException e) {
            throw new CannotEncrypt(e);
        } catch (NoSuchPaddingException e) {
            throw new CannotEncrypt(e); 
        } catch (InvalidKeyException e) {
            throw new CannotEncrypt(e); 
        } catch (IllegalBlockSizeException e) {
            throw new CannotEncrypt(e); 
        } catch (BadPaddingException e) {
            throw new CannotEncrypt(e); 
        }
        
    }
    
    public String decrypt(String data,
                          boolean hack) throws CannotDecrypt {
        if(data == null){
            return null;
        }
        try {
            // The key is derived again on every call and is never cached.
            SecretKey key = deriveKey(password.getBytes(),
                                      hack);
            // Expects the hex produced by encrypt; a wrong key or corrupted data makes doFinal
            // fail, and that failure is wrapped as CannotDecrypt.
            byte[] fromHex = toByte(data);
            byte[] decryptedBytes = decryptBytes(key, fromHex);
            return new String(decryptedBytes);
        } catch (NoSuchAlgorithmException e) {
            throw new CannotDecrypt(e);
        }
    }
    
    public String encrypt(String textMessage, boolean hack) throws CannotEncrypt {
        if(textMessage == null){
            return null;
        }
        try {
            SecretKey key = 
                deriveKey(password.getBytes(),
                          hack
                        );
            // The text is encoded with the platform default charset, and decrypt decodes with the
            // same default.
            byte[] data = textMessage.getBytes();
            byte[] bytes = encryptBytes(key, data);
            return toHex(bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new CannotEncrypt(e);
        }
    }
    
    public byte[] toByte(String hexString) {
        // Reads two characters per byte, so for an odd length the last character is ignored;
        // non-hex characters throw NumberFormatException.
        int len = hexString.length()/2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = 
                (Integer.valueOf(hexString.substring(2*i, 2*i+2),16)).byteValue();
        return result;}

    public String toHex(byte[] buf) {
        // A null array returns an empty string rather than throwing.
        if (buf == null)
            return "";
        StringBuffer result = new StringBuffer(2*buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHexByte(result, buf[i]);
        }
        return result.toString();
    }
    
    public String toHex(String text) {
        return toHex(text.getBytes());
    }
    
    
    private final static String HEX = "0123456789ABCDEF";
    public final void appendHexByte(StringBuffer hexChunks, byte b) {
        // The shift sign-extends negative bytes, and the mask keeps only 4 bits; for b = -1,
        // (b>>4) is -1, masked to 15, so both digits are 'F'.
        hexChunks.append(HEX.charAt((b>>4)&0x0f))
                   .append(HEX.charAt(b&0x0f));
        
        
    }

    
}

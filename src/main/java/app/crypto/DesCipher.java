/*
 * Converts strings to and from uppercase hex DES ciphertext, using CBC mode with PKCS5 padding.
 * encrypt runs the string's bytes through cipher and then bytesToHex; decrypt reverses this with
 * hexToBytes and then cipher. Key and IV are fixed constants, so the same input always gives the
 * same hex, which lets callers look up stored entries by their encrypted form.
 */
package app.crypto;

import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCipher {

    public static String decrypt(String value){
        byte[] decrypted = cipher(Cipher.DECRYPT_MODE,hexToBytes(value.getBytes()));
        return new String(decrypted);
    }

    public static String encrypt(String value){
        byte[] inputBuf = value.getBytes();
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE,inputBuf);
        return bytesToHex(encrypted);
    }

    // returns the input unchanged if the cipher fails
    public static byte[] cipher(int operation, byte[] dataBuf){
        byte[] resultBuf = dataBuf;
        try {
            DESKeySpec dks = new DESKeySpec("DES_KEY_PLACEHOLDER".getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec("12345678".getBytes());
            cipher.init(operation, key, iv);
            // PKCS5 padding rounds the ciphertext up to the next multiple of 8 bytes and always
            // adds at least one byte: 5 bytes become 8, and 8 become 16.
            resultBuf = cipher.doFinal(dataBuf);
        }catch (Exception e){
            e.printStackTrace();
        }
        return resultBuf;
    }

    public static byte[] hexToBytes(byte[] input)
    {
        // Each byte needs two hex digits, so odd lengths are rejected; a non-hex character makes
        // parseInt throw NumberFormatException. Example: "0AFF" gives {10, -1}, since 255 cast to
        // byte is -1.
        if (input.length % 2 != 0) {
            throw new IllegalArgumentException();
        }
        byte[] buf = new byte[input.length / 2];
        for (int i = 0; i < input.length; i+=2)
        {
            String tmp = new String(input, i, 2);
            buf[i / 2] = ((byte)Integer.parseInt(tmp, 16));
        }
        return buf;
    }

    public static String bytesToHex(byte[] data)
    {
        StringBuilder builder = new StringBuilder();

        // A null array gives an empty string.
        for (int i = 0; (data != null) && (i < data.length); i++)
        {
            // Masking with 0xFF stops sign extension: byte -1 becomes ff rather than ffffffff, and
            // 10 becomes a, which is then padded to 0a.
            String hex = Integer.toHexString(data[i] & 0xFF);
            if (hex.length() == 1) {
                builder.append('0');
            }
            builder.append(hex);
        }
        return (builder.toString().toUpperCase(Locale.US));
    }


}

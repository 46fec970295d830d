/*
 * Decodes Base64 and reads the bytes as UTF-8. Malformed Base64 makes Android's Base64.decode
 * throw IllegalArgumentException, and nothing here catches it.
 */
package app.ad.codec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class ContentDecoder {

    /**
     * The settings content is Base64 of the settings JSON; this gives the JSON text back.
     */
    public static String decode(String content) {
        return new String(Base64.decode(content, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}

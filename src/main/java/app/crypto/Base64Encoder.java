/*
 * Encodes the text's bytes, in the platform default charset, as URL-safe Base64 with no line
 * breaks, and returns an empty string for input that StringUtils.allNotEmpty rejects.
 */
package app.crypto;

import adsdk.core.StringUtils;

import android.util.Base64;

public class Base64Encoder {

    public static String encode(CharSequence value){
        if (StringUtils.allNotEmpty(value)){
            return Base64.encodeToString(value.toString().getBytes(),Base64.URL_SAFE | Base64.NO_WRAP);
        }else {
            return "";
        }
    }

}

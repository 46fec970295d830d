/*
 * Keeps string preferences in a per-user SharedPreferences file, with both keys and values
 * DES-encrypted. open binds a new store to the file named after the current user info. put queues
 * encrypted entries on one lazily created editor, and commit applies them. get encrypts the key
 * again to find the entry and then decrypts its value.
 */
package app.prefs;

import adsdk.core.SdkContext;
import app.crypto.DesCipher;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public static void save(String key,String value){
        PrefsStore.open().put(key,value).commit();
    }

    public String get(String key,String def){
        if (prefs.contains(PrefsStore.encrypt(key))){
            // The lookup works only because encryption is deterministic: the key is encrypted
            // exactly as put encrypted it.
            return decrypt(prefs.getString(PrefsStore.encrypt(key),def));
        }else {
            return def;
        }
    }

    public final SharedPreferences.Editor getEditor(){
        if (editor==null) {
            editor=prefs.edit();
        }
        return editor;
    }

    public static PrefsStore open(){
        PrefsStore store = new PrefsStore();
        String prefsName=SdkContext.getUserInfo()+"_pref";
        store.prefs= SdkContext.getContext().getSharedPreferences(prefsName,Context.MODE_PRIVATE);
        return store;
    }

    public void commit(){
        // Entries queued by put are not visible to get until this runs. apply updates memory at
        // once and writes to disk in the background.
        getEditor().apply();
    }

    public static String decrypt(String encrypted){
        return DesCipher.decrypt(encrypted);
    }

    // keys and values are both stored encrypted
    public PrefsStore put(final String key, String value){
        // A null value is ignored, leaving any existing entry for that key unchanged.
        if (value != null) {
            getEditor().putString(PrefsStore.encrypt(key), PrefsStore.encrypt(value));
        }
        return this;
    }

    public static String encrypt(String text) {
        return DesCipher.encrypt(text);
    }

}

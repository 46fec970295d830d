/*
 * Creates the shared Volley request queue on a HurlStack. It then installs an SSLContext built
 * from the platform's default trust store as the process-wide default socket factory for
 * HttpsURLConnection. A failure while building the SSL context is printed and ignored, and the
 * queue stays usable.
 */
package adsdk.core.net;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class NetworkInitializer {

    public static RequestQueue requestQueue;

    /**
     * 15-second timeout, no retries, backoff multiplier 1.
     */
    public static final DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(15000, 0, 1.0f);

    public static void init(Context context) {
        requestQueue = Volley.newRequestQueue(context, new HurlStack());
        try {
            useSystemTrustManagers();
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public static void useSystemTrustManagers() throws NoSuchAlgorithmException, KeyManagementException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        try {
            // A null KeyStore makes the factory use the system's default trusted certificates. A
            // KeyStoreException is rethrown as KeyManagementException to match the declared
            // exceptions.
            factory.init((KeyStore) null);
        } catch (KeyStoreException e) {
            throw new KeyManagementException(e);
        }
        TrustManager[] trustManagers = factory.getTrustManagers();
        SSLContext sc = SSLContext.getInstance("TLS");
        sc.init(null, trustManagers, new SecureRandom());
        HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
    }
}

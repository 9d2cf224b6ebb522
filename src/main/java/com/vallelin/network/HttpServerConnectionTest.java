/*
 * Probes a URL with one short HTTP GET and returns a status code. The server counts as healthy
 * only when it answers 200 and its body equals MAGIC, ignoring case. Each call builds its own
 * scheme registry, thread-safe connection manager and client, then shuts the manager down, so
 * nothing is shared between calls. testServer200OK turns that code into a boolean.
 */
package com.vallelin.network;

import android.text.TextUtils;

import com.vallelin.utils.Log;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class HttpServerConnectionTest {

    private final static String TAG = "HttpServerConnectionTest";

    private static final String MAGIC = "hawdy-vallelin";
    
    /**
     * Both values are milliseconds: a connect or a socket read that stalls for 3000 ms throws, and
     * the catch blocks turn that into -2.
     */
    private final static int REQUEST_TIMEOUT = 3000;
    private final static int SO_TIMEOUT = 3000;

    static byte[] buffer = new byte[1024];

    /**
     * use this function to test server conn status. the return value of this function is http status code. 200: means
     * every thing ok and the server returned the magic, -2 means the check failed.
     */
    static public int getServerStatusFastVersion(String url) {
        // -1 is returned unchanged for a null or empty url, which keeps it apart from -2 for a
        // failed check.
        int nRet = -1;
        if (!TextUtils.isEmpty(url)) {
            HttpResponse response;
            try {
                // sets up parameters
                SchemeRegistry schemeRegistry = new SchemeRegistry();
                // Ports 80 and 443 are the defaults for these schemes when the URL names no port.
                schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
                schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

                BasicHttpParams httpParameters = new BasicHttpParams();

                HttpConnectionParams.setConnectionTimeout(httpParameters, REQUEST_TIMEOUT);
                HttpConnectionParams.setSoTimeout(httpParameters, SO_TIMEOUT);

                ClientConnectionManager ccm = new ThreadSafeClientConnManager(httpParameters, schemeRegistry);
                HttpClient client = new DefaultHttpClient(ccm, httpParameters);

                try {
                    HttpGet get = new HttpGet(url);
                    response = client.execute(get);
                    // Any status other than 200, such as 404, is returned as it is, without
                    // reading the body.
                    nRet = response.getStatusLine().getStatusCode();
                    Log.e(TAG, "nRet:" + nRet);
                    if (nRet == 200) {
                        String magic = EntityUtils.toString(response.getEntity());
                        Log.e(TAG, "magic:" + magic);

                        // The whole body must match, so a trailing newline or extra whitespace
                        // after the text gives -2.
                        nRet = MAGIC.equalsIgnoreCase(magic) ? 200 : -2;
                    }
                } finally {
                    // Runs even when execute throws, so the connection manager made for this call
                    // is released before the catch below maps the error to -2.
                    client.getConnectionManager().shutdown();
                }
            } catch (ClientProtocolException ex) {
                Log.e(TAG, ex.getMessage());
                ex.printStackTrace();
                nRet = -2;
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage());
                ex.printStackTrace();
                nRet = -2;
            }
        }
        return nRet;
    }

    /**
     * True only when the status was 200 and the body matched MAGIC.
     */
    static public boolean testServer200OK(String url) {
        return getServerStatusFastVersion(url) == 200;
    }
}

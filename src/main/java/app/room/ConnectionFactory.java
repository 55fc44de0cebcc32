/*
 * Opens an HTTPS GET connection over a TLSv1.2 SSLContext, after asking Google Play services to
 * update the security provider. The return type is Object: a configured HttpsURLConnection on
 * success, or the exception's message text when setup fails, so callers must test the type.
 */
package app.room;

import android.content.Context;

import java.io.IOException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

public class ConnectionFactory {

	public static Object openConnection(String url, Context context) {
		try {
			// A failure to install or update the provider is only printed, and the connection is
			// still attempted.
			ProviderInstaller.installIfNeeded(context.getApplicationContext());
		} catch (GooglePlayServicesRepairableException e) {
			e.printStackTrace();
		} catch (GooglePlayServicesNotAvailableException e) {
			e.printStackTrace();
		}
		try {
			URL address = new URL(url);
			SSLContext sslcontext = SSLContext.getInstance("TLSv1.2");
			// Null arguments select the default key managers, trust managers and random source.
			sslcontext.init(null ,null ,null);
			TlsSocketFactory factory = new TlsSocketFactory(sslcontext.getSocketFactory());
			HttpsURLConnection connection = (HttpsURLConnection) address.openConnection();
			connection.setSSLSocketFactory(factory);
			connection.setUseCaches(false);
			connection.setChunkedStreamingMode(0);
			connection.setRequestMethod("GET");
			// Both timeouts are 50000 ms, that is 50 seconds.
			connection.setConnectTimeout(50000);
			connection.setReadTimeout(50000);
			connection.setDoOutput(true);
			connection.setDoInput(true);
			return connection;
		}catch(IOException e){
			e.printStackTrace();
			
			return e.getMessage();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return e.getMessage().toString();
		} catch (KeyManagementException e) {
			e.printStackTrace();
			return e.getMessage().toString();
		}
	}

}

/*
 * Decorator over another SSLSocketFactory. Every createSocket overload delegates to the wrapped
 * factory and passes the result through enableTls. The cipher-suite queries delegate unchanged, so
 * callers see the wrapped factory's behaviour except for the enabled protocol list.
 */
package app.room;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Wraps an SSLSocketFactory so that every socket it makes speaks TLS 1.2 (older Android versions
 * leave it switched off).
 */
public class TlsSocketFactory extends SSLSocketFactory {

	public final SSLSocketFactory factory;

	public TlsSocketFactory(SSLSocketFactory factory) {
		this.factory = factory;
	}

	/**
	 * Sets the enabled protocols to exactly {"TLSv1.2"}, so any other protocol the socket had
	 * enabled is switched off. A socket that is not an SSLSocket is returned untouched, and the
	 * same object is always returned.
	 */
	public static Socket enableTls(Socket socket) {
		if (socket instanceof SSLSocket) ((SSLSocket) socket).setEnabledProtocols(new String[] {"TLSv1.2"});
		return socket;
	}

	@Override
	public String[] getDefaultCipherSuites() {
		return factory.getDefaultCipherSuites();
	}

	@Override
	public String[] getSupportedCipherSuites() {
		return factory.getSupportedCipherSuites();
	}

	@Override
	public Socket createSocket() throws IOException {
		// The unconnected socket gets its protocol list before it connects, so the later handshake
		// already uses it.
		return enableTls(factory.createSocket());
	}

	@Override
	public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
		// The socket is layered over the existing s, and it is the returned SSLSocket, not s,
		// whose protocols are set.
		return enableTls(factory.createSocket(s, host, port, autoClose));
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException {
		return enableTls(factory.createSocket(host, port));
	}

	@Override
	public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
		return enableTls(factory.createSocket(host, port, localHost, localPort));
	}

	@Override
	public Socket createSocket(InetAddress host, int port) throws IOException {
		return enableTls(factory.createSocket(host, port));
	}

	@Override
	public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
		return enableTls(factory.createSocket(address, port, localAddress, localPort));
	}
}

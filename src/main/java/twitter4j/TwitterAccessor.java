/*
 * Swaps a Twitter instance's HTTP client for a subclass whose HTTPS connections get a wrapping
 * socket factory. Every socket that factory hands out has its enabled protocols set to TLSv1,
 * TLSv1.1 and TLSv1.2. Only connections opened through the new client are affected, so call
 * createHttpClientTls once after building the instance and before its first request.
 */
package twitter4j;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Lives in twitter4j's package to reach the package-private HTTP client of a Twitter instance.
 */
public final class TwitterAccessor {

    private TwitterAccessor() {
    }

    /**
     * Replaces the instance's HTTP client with one whose HTTPS connections also offer TLS 1.1 and
     * 1.2, which API 19 and lower support but do not enable by default.
     */
    public static void createHttpClientTls(Twitter twitter) {
        // The cast requires a TwitterBaseImpl behind the interface. The new client is built from
        // the instance's own HTTP client configuration, so those settings carry over.
        TwitterBaseImpl base = (TwitterBaseImpl) twitter;
        base.http = new HttpClientImpl(base.getConfiguration().getHttpClientConfiguration()) {
            @Override
            HttpURLConnection getConnection(String url) throws IOException {
                HttpURLConnection connection = super.getConnection(url);
                // Plain HTTP connections come back untouched. HTTPS ones get a wrapper built
                // around the factory the connection already had.
                if (connection instanceof HttpsURLConnection) {
                    HttpsURLConnection https = (HttpsURLConnection) connection;
                    https.setSSLSocketFactory(new TlsSocketFactory(https.getSSLSocketFactory()));
                }
                return connection;
            }
        };
    }

    /** Hands out the sockets of the wrapped factory with TLS 1.1 and 1.2 enabled. */
    static final class TlsSocketFactory extends SSLSocketFactory {
        final SSLSocketFactory delegate;

        TlsSocketFactory(SSLSocketFactory delegate) {
            this.delegate = delegate;
        }

        Socket enableTls(Socket socket) {
            // Replaces the enabled list with exactly these three protocols rather than adding to
            // it. Sockets that are not SSLSocket pass through unchanged.
            if (socket instanceof SSLSocket) {
                ((SSLSocket) socket).setEnabledProtocols(new String[]{"TLSv1", "TLSv1.1", "TLSv1.2"});
            }
            return socket;
        }

        /**
         * Cipher-suite queries go straight to the wrapped factory; only socket creation is
         * changed.
         */
        @Override
        public String[] getDefaultCipherSuites() {
            return delegate.getDefaultCipherSuites();
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return delegate.getSupportedCipherSuites();
        }

        /**
         * Layers TLS over an existing connected socket. autoClose is passed on as given, so when
         * it is true, closing the returned socket also closes s.
         */
        @Override
        public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
            return enableTls(delegate.createSocket(s, host, port, autoClose));
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException {
            return enableTls(delegate.createSocket(host, port));
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
            return enableTls(delegate.createSocket(host, port, localHost, localPort));
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            return enableTls(delegate.createSocket(host, port));
        }

        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
            return enableTls(delegate.createSocket(address, port, localAddress, localPort));
        }
    }
}

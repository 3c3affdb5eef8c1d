package app.api;

import app.pinning.ConsumeContext;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

// Opens the API connections. HTTPS connections check the server chain with the platform's trust
// manager and then against the pinned certificate(s) through PinningTrustManager.
public final class FrameData2 {
    public static FrameData2 instance;
    public Object defaultTrustManager;
    public Object primaryPin;
    public Object backupPin;
    public SSLContext sslContext;

    public FrameData2() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    this.defaultTrustManager = manager;
                    break;
                }
            }
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{new PinningTrustManager(this)}, null);
            this.sslContext = context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized FrameData2 getInstance() {
        if (instance == null) {
            instance = new FrameData2();
        }
        return instance;
    }

    // Pins a certificate; the first one becomes the primary pin, the next the backup pin.
    public void addPin(X509Certificate certificate) {
        if (primaryPin == null) {
            primaryPin = new ConsumeContext(certificate);
        } else {
            backupPin = new ConsumeContext(certificate);
        }
    }

    public HttpURLConnection openConnection(URL url) throws IOException {
        URLConnection connection = url.openConnection();
        if (connection instanceof HttpsURLConnection && sslContext != null) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(sslContext.getSocketFactory());
        }
        if (connection instanceof HttpURLConnection) {
            return (HttpURLConnection) connection;
        }
        return null;
    }

    // Fails unless the leaf certificate carries the pinned certificate's public key; with no pin set,
    // the platform's chain check stands alone.
    public static void checkPin(FrameData2 state, ConsumeContext pin, X509Certificate leaf) throws CertificateException {
        if (pin == null || pin.value == null) {
            return;
        }
        X509Certificate pinned = (X509Certificate) pin.value;
        if (!Arrays.equals(pinned.getPublicKey().getEncoded(), leaf.getPublicKey().getEncoded())) {
            throw new CertificateException("Certificate pin mismatch!");
        }
    }
}

package app.api;

import app.pinning.ConsumeContext;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public final class PinningTrustManager implements X509TrustManager {
    public final FrameData2 trustState;

    public PinningTrustManager(FrameData2 trustState) {
        this.trustState = trustState;
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        ((X509TrustManager) this.trustState.defaultTrustManager).checkClientTrusted(chain, authType);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        FrameData2 state = this.trustState;
        ((X509TrustManager) state.defaultTrustManager).checkServerTrusted(chain, authType);
        if (chain.length < 1) {
            throw new CertificateException("No certificates provided!");
        }
        X509Certificate leafCertificate = chain[0];
        if (leafCertificate.getBasicConstraints() != -1) {
            throw new CertificateException("Not a leaf certificate!");
        }
        ConsumeContext backupPin = (ConsumeContext) state.backupPin;
        if (backupPin == null || ((X509Certificate) backupPin.value) == null) {
            FrameData2.checkPin(state, (ConsumeContext) state.primaryPin, leafCertificate);
            return;
        }
        // With a backup pin present, it is tried when the primary pin fails.
        try {
            FrameData2.checkPin(state, (ConsumeContext) state.primaryPin, leafCertificate);
        } catch (Exception e) {
            e.printStackTrace();
            FrameData2.checkPin(state, (ConsumeContext) state.backupPin, leafCertificate);
        }
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return ((X509TrustManager) this.trustState.defaultTrustManager).getAcceptedIssuers();
    }
}

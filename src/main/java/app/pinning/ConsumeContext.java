package app.pinning;

// One pinned server certificate (the value); PinningTrustManager compares the leaf certificate with it.
public final class ConsumeContext {
    public final Object value;

    public ConsumeContext(Object value) {
        this.value = value;
    }
}

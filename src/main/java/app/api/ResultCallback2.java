package app.api;

public interface ResultCallback2 {
    void accept(String value);
}

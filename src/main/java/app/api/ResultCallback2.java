package app.api;

public interface ResultCallback2 {
    void onResponse(String response);
}

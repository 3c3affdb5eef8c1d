package app.listeners;

// Receives one value produced in the background (a map of parameters, a flag, a pair ...).
public interface ResultListener {
    void onResult(Object result);
}

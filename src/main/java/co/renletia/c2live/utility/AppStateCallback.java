package co.renletia.c2live.utility;

import android.os.Handler;

import app.api.ApiRequest;

import callback.ActionCallback;
import app.listeners.ResultListener;

import co.renletia.c2live.features.more.topgifters.ParentHolder;

import timers.EglCore;

import app.callbacks.TaskRunnable;

import app.secure.CipherStore;

public final class AppStateCallback implements ActionCallback {

    public final int type;
    public final BaseApp app;

    public AppStateCallback(BaseApp app, int type) {
        this.type = type;
        this.app = app;
    }

    @Override
    public final void invoke() {

        switch (this.type) {

            case 0: {

                BaseApp baseApp = this.app;

                if (!baseApp.isInForeground) {
                    EglCore sessionTimer = baseApp.sessionTimer;
                    sessionTimer.running = false;
                    ((Handler) sessionTimer.handler).removeCallbacksAndMessages(null);
                } else if (!baseApp.hasLaunched) {
                    baseApp.hasLaunched = true;
                    ApiRequest api = new ApiRequest(baseApp);
                    ParentHolder confirmCallback = new ParentHolder(baseApp, 2);
                    api.getNotificationCount(confirmCallback);
                }
                break;
            }

            case 1: {

                BaseApp baseApp = this.app;

                baseApp.isInForeground = true;

                for (String key : baseApp.callbacks.keySet()) {

                    ResultListener callback = baseApp.callbacks.get(key);

                    if (callback != null) {
                        callback.onResult(true);
                    }
                }

                if (CipherStore.hasSecretKey() && CipherStore.hasEncryptedFiles()) {
                    EglCore sessionTimer = baseApp.sessionTimer;
                    if (!sessionTimer.running) {
                        TaskRunnable timer = (TaskRunnable) sessionTimer.task;
                        Handler handler = (Handler) sessionTimer.handler;
                        sessionTimer.running = true;
                        handler.post(timer);
                    }
                }

                break;
            }

            default: {

                BaseApp baseApp = this.app;

                baseApp.isInForeground = false;

                for (String key : baseApp.callbacks.keySet()) {

                    ResultListener callback = baseApp.callbacks.get(key);

                    if (callback != null) {
                        callback.onResult(false);
                    }
                }

                EglCore sessionTimer = baseApp.sessionTimer;
                sessionTimer.running = false;
                ((Handler) sessionTimer.handler).removeCallbacksAndMessages(null);

                break;
            }
        }
    }

}

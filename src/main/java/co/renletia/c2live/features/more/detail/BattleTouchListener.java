/*
 * Handles two buttons of the name-setting screen. The index given at construction picks the
 * button: 0 forwards to the back-press dispatcher, and any other index sends the typed name for
 * validation. The submit path fills in the host's shared ApiClient (method, group and params) and
 * then starts an ApiTask with the host's response handler. The result therefore arrives later, in
 * that handler, and not here. Because the client and its task slot are shared, a new submit
 * cancels any task still held there before starting another.
 */
package co.renletia.c2live.features.more.detail;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import java.util.TreeMap;

import app.api.ApiClient;
import app.api.ApiTask;
import app.callbacks.ResponseHandler2;
import co.renletia.c2live.msb.FileManager.FileManager;
import co.renletia.c2live.utility.CommonUtils;

public final class BattleTouchListener implements View.OnClickListener {
    public final int index;
    public final AccountSettingNameActivity activity;

    public BattleTouchListener(AccountSettingNameActivity accountSettingNameActivity, int i) {
        this.index = i;
        this.activity = accountSettingNameActivity;
    }

    @Override
    public final void onClick(View view) {
        AccountSettingNameActivity host2 = this.activity;
        switch (this.index) {
            case 0:
                host2.getOnBackPressedDispatcher().onBackPressed();
                return;
            default:
                int i = AccountSettingNameActivity.DEFAULT_MODE;
                host2.setSaveEnabled(true);
                CommonUtils.hideKeyboard(host2, host2.nameEdit.getApplicationWindowToken());
                ApiClient client = host2.apiRequest;
                String username = host2.nameEdit.getText().toString();
                ResponseHandler2 callback = host2.responseHandler;
                // TreeMap keeps parameters sorted by key. Only the username is sent.
                TreeMap params = new TreeMap();
                params.put("username", username);
                Context context = client.baseContext;
                StringBuilder builder = new StringBuilder();
                builder.setLength(0);
                // The URL is the base URL followed by /v2/profile/validate_username. The
                // StringBuilder itself is handed to the task, not a String.
                StringBuilder url = builder.append(ApiClient.getBaseUrl()).append("/v2/")
                        .append("profile/validate_username");
                client.method = "POST";
                client.apiGroup = "User";
                client.params = params;
                // When offline, no task starts and the callback, if present, gets the
                // no-connection response at once. With no callback, nothing is reported.
                if (CommonUtils.isNetworkAvailable()) {
                    AsyncTask task = client.task;
                    if (task == null) {
                        client.task = new ApiTask(client, context, callback);
                    } else {
                        // cancel the running request before starting a new one
                        task.cancel(true);
                        // Waits until the old task reports itself cancelled, so client.task is
                        // only replaced after the cancel has taken effect.
                        while (!client.task.isCancelled()) {}
                        client.task = new ApiTask(client, context, callback);
                    }
                    // An AsyncTask instance can run only once, which is why both branches build a
                    // fresh ApiTask before this call.
                    client.task.execute(new StringBuilder[]{url});
                } else if (callback != null) {
                    callback.onResponse(FileManager.noConnectionResponse());
                }
                return;
        }
    }
}

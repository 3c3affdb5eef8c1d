/*
 * Colours the name field by focus: the accent colour while it has focus and the default text
 * colour once focus leaves. Each colour is resolved against the activity's host context on every
 * focus change.
 */
package co.renletia.c2live.features.more.detail;

import android.view.View;

import androidx.core.content.ContextCompat;

import co.renletia.c2live.R;

public final class NameFocusListener implements View.OnFocusChangeListener {
    public final AccountSettingNameActivity activity;

    public NameFocusListener(AccountSettingNameActivity accountSettingNameActivity) {
        this.activity = accountSettingNameActivity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        AccountSettingNameActivity host2 = this.activity;
        if (hasFocus) {
            host2.nameEdit.setTextColor(ContextCompat.getColor(host2.host, R.color.color_accent));
            return;
        }
        host2.nameEdit.setTextColor(ContextCompat.getColor(host2.host, R.color.text_default));
    }
}

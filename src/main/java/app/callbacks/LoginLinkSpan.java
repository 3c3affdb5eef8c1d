/*
 * Clickable link span on the login screen: mode 0 opens the terms page and any other mode the
 * privacy policy page, both through CommonUtils.openWebPage. The span is drawn in the link colour
 * without an underline.
 */
package app.callbacks;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import co.renletia.c2live.features.entry.LoginActivity;
import co.renletia.c2live.utility.CommonUtils;

public final class LoginLinkSpan extends ClickableSpan {
    public final int mode;
    public final LoginActivity activity;

    public LoginLinkSpan(LoginActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View widget) {
        switch (mode) {
            case 0:
                CommonUtils.openWebPage(activity.host, "Terms", "https://service.example/terms.html");
                break;
            default:
                CommonUtils.openWebPage(activity.host, "Privacy Policy", "https://service.example/privacy.html");
        }
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        switch (mode) {
            case 0:
                super.updateDrawState(ds);
                // The superclass sets the link colour and the underline; only the underline is
                // turned off afterwards, so this call must come after the super call.
                ds.setUnderlineText(false);
                break;
            default:
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
        }
    }
}

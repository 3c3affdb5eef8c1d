/*
 * Serves the sign-up detail screen in two roles. As an activity result callback, it forwards a
 * picked image URI to the profile photo preview screen. As an insets listener, it pads the view
 * for the system bars and the keyboard, and it swaps some views while the keyboard is shown. Type
 * 0 expects a full ActivityResult; any other type expects a bare Uri.
 */
package app.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import co.renletia.c2live.features.entry.SignUpDetailActivity;
import co.renletia.c2live.features.profile.edit.photo.MyProfilePhotoPreviewActivity;

public final class SignUpDetailListener implements ActivityResultCallback, OnApplyWindowInsetsListener {
    public final int type;
    public final SignUpDetailActivity activity;

    public SignUpDetailListener(SignUpDetailActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object objectResult) {
        switch (type) {
            case 0:
                ActivityResult settingsResult = (ActivityResult) objectResult;
                // Both the result intent and its data URI may be null, and then nothing is
                // launched.
                if (settingsResult.getData() != null) {
                    Uri uri = settingsResult.getData().getData();
                    if (uri != null) {
                        // This path uses the request-code launch, while the Uri path below goes
                        // through the activity's settingsLauncher; both pass the URI as a string
                        // with the same extras.
                        activity.startActivityForResult(new Intent(activity, MyProfilePhotoPreviewActivity.class).
                                setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("data", uri.toString()).
                                putExtra("from_sign_in_detail", true), 504);
                    }
                }
                break;
            default:
                Uri uri = (Uri) objectResult;
                if (uri != null) {
                    Intent intent = new Intent(activity, MyProfilePhotoPreviewActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).
                            putExtra("data", uri.toString()).putExtra("from_sign_in_detail", true);
                    activity.settingsLauncher.launch(intent);
                }
                break;
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // Cutout insets are folded into the system bar insets, so the padding also clears a
        // display cutout.
        Insets systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        Insets imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime());

        if (insets.isVisible(WindowInsetsCompat.Type.ime())) {
            // GONE, unlike INVISIBLE, also gives up the image's space in the layout while the
            // keyboard is open.
            activity.profileImageView.setVisibility(View.GONE);
            activity.genderRowView.setBackgroundColor(activity.hintColor);
            activity.avatarIconView.setVisibility(View.INVISIBLE);
        } else {
            activity.profileImageView.setVisibility(View.VISIBLE);
            activity.genderRowView.setBackgroundColor(activity.accentColor);
            // The avatar icon reappears only when the placeholder is not visible, so the two are
            // never shown together after the keyboard closes.
            activity.avatarIconView.setVisibility(activity.placeholderView.getVisibility() != View.VISIBLE ? View.VISIBLE : View.INVISIBLE);
        }

        // The larger bottom inset wins. For example, a 48 px bar with an 800 px keyboard gives 800
        // px of padding; with the keyboard hidden its inset is 0, so the bar's 48 px is used.
        int bottomPadding = Math.max(systemBarsInsets.bottom, imeInsets.bottom);
        v.setPadding(systemBarsInsets.left, systemBarsInsets.top, systemBarsInsets.right, bottomPadding);

        // Returning CONSUMED stops the insets from reaching child views, so this padding is the
        // only adjustment made.
        return WindowInsetsCompat.CONSUMED;
    }
}

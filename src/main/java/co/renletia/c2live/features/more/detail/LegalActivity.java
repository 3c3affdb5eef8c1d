/*
 * Legal-information screen with a back button and two link rows. onCreate inflates the layout and
 * applies window insets to the bottom container. It gives all three views a
 * LegalLinkClickListener, told apart by index 0, 1 and 2. It makes no redirect check before
 * showing content.
 */
package co.renletia.c2live.features.more.detail;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import co.renletia.c2live.R;
import co.renletia.c2live.features.standalone.AccessGuardActivity;

public class LegalActivity extends AccessGuardActivity {
    public static final int DEFAULT_MODE = 0;
    public ImageButton backButton;
    public TextView firstLink;
    public TextView secondLink;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_more_legal);
        applyWindowInsets((ConstraintLayout) findViewById(R.id.bottom_container));
        this.backButton = (ImageButton) findViewById(R.id.back_button);
        this.firstLink = (TextView) findViewById(R.id.first_link);
        this.secondLink = (TextView) findViewById(R.id.second_link);
        this.backButton.setOnClickListener(new LegalLinkClickListener(this, 0));
        this.firstLink.setOnClickListener(new LegalLinkClickListener(this, 1));
        this.secondLink.setOnClickListener(new LegalLinkClickListener(this, 2));
    }
}

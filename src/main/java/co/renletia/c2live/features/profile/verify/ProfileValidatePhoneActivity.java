/*
 * Collects a phone number together with a country code picker. onCreate records whether the screen
 * was opened from the Gems flow, caches four colors and loads the country labels from a string
 * array into a list that feeds a RecyclerView adapter. Clicks, phone text changes and back presses
 * go to listener objects built with this activity and a selector number. applyCountryListState
 * swaps the country list against the validate button and, in the Gems flow, also switches the
 * title, header label and back button. toggleCountryList swaps the container view against the
 * validate button, and onActivityResult calls it to hide the container.
 */
package co.renletia.c2live.features.profile.verify;

import app.callbacks.TextInputWatcher;
import app.callbacks.ResultDispatcher;
import app.callbacks.ActivityBackHandler;

import app.listeners.PhoneValidationClickListener;
import app.listeners.CountryListAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.renletia.c2live.R;
import co.renletia.c2live.features.standalone.AccessGuardActivity;
import co.renletia.c2live.views.BaseButton;
import co.renletia.c2live.views.BaseEditText;

import java.util.ArrayList;
import java.util.Arrays;

// Phone validation input entry screen with country selection.
public class ProfileValidatePhoneActivity extends AccessGuardActivity {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Set once in onCreate from the data_from extra; it decides whether onCreate swaps the back
     * button for the Gems label and whether applyCountryListState touches the title and header
     * views.
     */
    public boolean fromGems = false;
    public int colorPrimary;
    public int colorSecondary;
    public int colorAccent;
    public int colorStroke;

    public AppCompatTextView titleText;
    public ImageButton backButton;
    public AppCompatTextView gemsHeaderLabel;
    public BaseEditText countryCodeInput;
    public AppCompatTextView countryCodeLabel;
    public BaseEditText phoneNumberInput;
    public BaseButton validateButton;
    public ConstraintLayout countryListContainer;
    public RecyclerView countryList;

    public String countryCode;
    public String countryName;
    public ArrayList countries;

    public CountryListAdapter countryAdapter;

    /**
     * Static so that callers can drive it with an activity instance. The list and the validate
     * button are always opposite: true shows the list and makes the button GONE. The title, header
     * and back button change only when fromGems is set; otherwise they keep whatever onCreate
     * left.
     */
    public static void applyCountryListState(ProfileValidatePhoneActivity activity,
            boolean showCountryList) {
        activity.countryList.setVisibility(showCountryList ? View.VISIBLE : View.GONE);
        activity.validateButton.setVisibility(showCountryList ? View.GONE : View.VISIBLE);
        if (activity.fromGems) {
            if (showCountryList) {
                activity.titleText.setText("COUNTRY CODE");
                activity.gemsHeaderLabel.setVisibility(View.GONE);
                activity.backButton.setVisibility(View.VISIBLE);
            } else {
                activity.titleText.setText("VALIDATE PHONE NUMBER");
                activity.gemsHeaderLabel.setVisibility(View.VISIBLE);
                activity.backButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1234 is handled, and only when needsLogin is false; the container is
        // then hidden and the validate button shown again.
        if (!needsLogin && requestCode == 1234) {
            toggleCountryList(false);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (redirectIfNeeded()) {
            return;
        }
        setContentView(R.layout.activity_profile_validatephone);
        ConstraintLayout rootView = findViewById(R.id.constraintLayout);
        applyWindowInsets(rootView);

        Intent activityIntent = getIntent();
        String dataFrom = activityIntent.getStringExtra("data_from");
        // The comparison is exact and case sensitive, so any other value keeps the default layout;
        // a missing extra leaves fromGems false.
        if (dataFrom != null && dataFrom.equals("Gems")) {
            fromGems = true;
        }

        colorPrimary = ContextCompat.getColor(this, R.color.awards_tutorial_bg_primary);
        colorSecondary = ContextCompat.getColor(this, R.color.awards_tutorial_bg_secondary);
        colorAccent = ContextCompat.getColor(this, R.color.colorAccent);
        colorStroke = ContextCompat.getColor(this, R.color.instructionStroke);

        titleText = findViewById(R.id.txt_title);
        backButton = findViewById(R.id.backBtn);
        gemsHeaderLabel = findViewById(R.id.label_gems);
        countryCodeInput = findViewById(R.id.countryCodeEditText);
        countryCodeLabel = findViewById(R.id.countryCodeFlagEditText);
        phoneNumberInput = findViewById(R.id.phoneNumberEditText);
        validateButton = findViewById(R.id.validateBtn);
        countryListContainer = findViewById(R.id.progressCons);

        if (fromGems) {
            titleText.setText(getString(R.string.txt_gems_phonevalidate_title));
            gemsHeaderLabel.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
        }

        // The resource array is copied into a mutable ArrayList, and the adapter below receives
        // this same list object as its items.
        String[] countryLabels = getResources().getStringArray(R.array.StringArrayForCountries);
        countries = new ArrayList<>();
        countries.addAll(Arrays.asList(countryLabels));

        LinearLayoutManager countryLayoutManager = new LinearLayoutManager(this);
        ArrayList countryItems = countries;
        CountryListAdapter countryListAdapter = new CountryListAdapter();
        // -1 means that no country row is selected when the screen opens.
        countryListAdapter.selectedPosition = -1;
        countryListAdapter.inflater = LayoutInflater.from(this);
        countryListAdapter.items = countryItems;
        countryAdapter = countryListAdapter;
        // Row selections are reported through a dispatcher that holds this activity and selector
        // 3.
        countryListAdapter.listener = new ResultDispatcher(this, 3);
        countryList = findViewById(R.id.CountryRecyclerView);
        countryList.setLayoutManager(countryLayoutManager);
        countryList.setAdapter(countryAdapter);

        getOnBackPressedDispatcher().addCallback(this, new ActivityBackHandler(this, 11));
        backButton.setOnClickListener(new PhoneValidationClickListener(this, 0));
        gemsHeaderLabel.setOnClickListener(new PhoneValidationClickListener(this, 1));
        countryCodeInput.setOnClickListener(new PhoneValidationClickListener(this, 2));

        // Every edit to the phone number field goes to this watcher, which is built with selector
        // 6.
        TextWatcher codeWatcher = new TextInputWatcher(this, 6);
        phoneNumberInput.addTextChangedListener(codeWatcher);
        validateButton.setOnClickListener(new PhoneValidationClickListener(this, 3));

        countryCodeInput.setup();
        phoneNumberInput.requestFocus();
        // Focus is already in the phone field, but the validate button starts unclickable here.
        validateButton.setClickable(false);
    }

    /**
     * Shows or hides the progress container and keeps the validate button in sync with it.
     */
    public final void toggleCountryList(boolean isFromEvent) {
        // The container and the button are always opposite. The button becomes INVISIBLE rather
        // than GONE, so it keeps its layout space, unlike in applyCountryListState.
        countryListContainer.setVisibility(isFromEvent ? View.VISIBLE : View.GONE);
        validateButton.setVisibility(isFromEvent ? View.INVISIBLE : View.VISIBLE);
    }
}

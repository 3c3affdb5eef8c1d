/*
 * Searches interests through the profile API and lists the results so the user can pick from them.
 * onCreate collects the labels passed in under "alreadySavedInterest" and sets up the search
 * field, buttons and result adapter. It then runs an empty-keyword search. Each search shows the
 * loading layout and sends a GET to profile/search_interests, handing the keyword and this
 * activity to a ProfileFetchHolder.
 */
package co.renletia.c2live.features.profile.edit.interest;

import app.callbacks.ActivityBackHandler;
import app.callbacks.MiscUtils;
import app.callbacks.ResultDispatcher;
import app.callbacks.TextInputWatcher;

import interests.InterestInputFilter;
import interests.InterestSearchAdapter;
import interests.InterestSearchClickListener;

import handlers.ProfileFetchHolder;

import app.api.ApiClient;
import app.api.ApiRequest;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.renletia.c2live.R;
import co.renletia.c2live.ModelClasses.Interest;
import co.renletia.c2live.features.standalone.AccessGuardActivity;
import co.renletia.c2live.features.standalone.BaseActivity;
import co.renletia.c2live.utility.CommonUtils;
import co.renletia.c2live.views.BaseEditText;

import java.util.ArrayList;

public class MyProfileEditInterestSearchActivity extends AccessGuardActivity {
    public static final int DEFAULT_FLAG = 0;

    public final boolean isEditable;

    public ConstraintLayout loadingLayout;
    /**
     * Result rows; the adapter holds this same list object as its items.
     */
    public final ArrayList<Interest> items = new ArrayList<>();
    public final ArrayList<Interest> selectedItems = new ArrayList<>();
    /**
     * Labels of the interests the caller passed in as already saved, collected in onCreate.
     */
    public final ArrayList savedNames = new ArrayList();
    public ImageButton backButton;
    public BaseEditText searchField;
    public ImageButton clearButton;
    public RecyclerView resultList;
    public InterestSearchAdapter resultAdapter;
    public ApiRequest apiClient;

    public MyProfileEditInterestSearchActivity() {
        isEditable = true;
    }

    @Override
    public final void onCreate(Bundle p_savedInstanceState) {
        super.onCreate(p_savedInstanceState);
        if (redirectIfNeeded()) {
            return;
        }
        setContentView(R.layout.my_profile_interest_search_layout);

        // The extra is optional; without it savedNames stays empty.
        if (getIntent() != null && getIntent().hasExtra("alreadySavedInterest")) {
            ArrayList saved = getIntent().getParcelableArrayListExtra("alreadySavedInterest");
            for (int i = 0; i < saved.size(); i++) {
                String label = ((Interest) saved.get(i)).label;
                savedNames.add(label);
            }
        }

        apiClient = new ApiRequest(this);
        backButton = (ImageButton) findViewById(R.id.cm_top_bar_back_button);
        clearButton = (ImageButton) findViewById(R.id.mpis_clear_button);
        resultList = (RecyclerView) findViewById(R.id.mpil_recycler_view);
        loadingLayout = (ConstraintLayout) findViewById(R.id.cm_progress_layout);

        searchField = (BaseEditText) findViewById(R.id.mpis_search_edit_text);
        CommonUtils.showKeyboard(searchField);
        // Filters run in array order: typed text is upper-cased, capped at 25 characters, then
        // passed to InterestInputFilter with index 0.
        searchField.setFilters(new InputFilter[]{
                new InputFilter.AllCaps(),
                new InputFilter.LengthFilter(25),
                new InterestInputFilter(0)});

        InterestSearchAdapter adapter = new InterestSearchAdapter();
        BaseActivity ctx = host;
        adapter.activity = ctx;
        adapter.inflater = LayoutInflater.from(ctx);
        adapter.items = items;
        // Multi-select is set here, so isSearchEnabled returns false once onCreate has run.
        adapter.multiSelect = true;

        resultAdapter = adapter;
        resultList.setLayoutManager(new LinearLayoutManager(this));
        resultList.setAdapter(resultAdapter);

        getOnBackPressedDispatcher().addCallback(
                this, new ActivityBackHandler(this, 7));
        backButton.setOnClickListener(new InterestSearchClickListener(this, 0));
        clearButton.setOnClickListener(new InterestSearchClickListener(this, 1));
        searchField.addTextChangedListener(new TextInputWatcher(this, 5));
        adapter.listener = new ResultDispatcher(this, 2);
        // An empty keyword loads a first result set before anything is typed.
        searchInterests("");
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Hides the keyboard that onCreate opened once the screen leaves the foreground.
        CommonUtils.hideKeyboardFromView(this, getCurrentFocus());
    }

    // A single-choice search (adapter not multi-select) closes once an interest is picked.
    public final boolean isSearchEnabled() {
        // Also false when resultAdapter is null, as after an onCreate that redirected early.
        return resultAdapter != null && !resultAdapter.multiSelect;
    }

    public final void searchInterests(String p_keyword) {
        // The loading layout is shown before the request is sent.
        loadingLayout.setVisibility(View.VISIBLE);
        ApiClient client = apiClient;
        // The keyword goes both into the request's single-entry parameter map and into the holder
        // built with index 12.
        ProfileFetchHolder holder = new ProfileFetchHolder(12, this, false, p_keyword);
        client.sendRequest("profile/search_interests", "GET", "User",
                MiscUtils.singleEntryTreeMap("keyword", p_keyword), holder);
    }
}

/*
 * Shows the signed-in user's saved interests as a list and lets the user pick from them. onCreate
 * copies the current profile's interests into two parallel lists, one feeding the adapter's rows
 * and one tracking what is saved. It then wires the top-bar and bottom buttons to indexed click
 * listeners. When a picker returns request code 1101, onActivityResult joins the chosen labels and
 * posts them to the profile API. setSelectionMode switches the adapter between browsing and
 * selecting, and updateEmptyState shows either the list and save button or the empty message,
 * depending on whether any interest is saved.
 */
package co.renletia.c2live.features.profile.edit.interest;

import app.callbacks.ActivityBackHandler;
import app.callbacks.ResultDispatcher;

import interests.InterestAdapter;
import app.profile.interest.InterestClickListener;

import handlers.ProfileFetchHolder;

import app.api.ApiRequest;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import session.ProfileStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.renletia.c2live.R;
import co.renletia.c2live.ModelClasses.Interest;
import co.renletia.c2live.features.standalone.AccessGuardActivity;
import co.renletia.c2live.features.standalone.BaseActivity;
import co.renletia.c2live.utility.CommonUtils;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TreeMap;

public class MyProfileEditInterestActivity extends AccessGuardActivity {
    public static final int DEFAULT_FLAG = 0;

    /**
     * Saved interests, each built with its selected flag true. The adapter holds this same list as
     * its selectedItems, and its size alone decides the empty state.
     */
    public final ArrayList<Interest> interests = new ArrayList<>();

    public InterestAdapter adapter;
    /**
     * Rows shown by the adapter, one per saved tag in the same order as interests. Their selected
     * flags start false and are cleared again when selection mode ends.
     */
    public final ArrayList<Interest> paths = new ArrayList<>();

    public AppCompatTextView titleView;
    public final boolean isEditable;
    public boolean isSaving;
    /**
     * Number of rows picked while in selection mode; setSelectionMode prints it in the title and
     * resets it to zero on leaving.
     */
    public int selectedCount;
    public boolean hasChanges;
    public ImageButton backButton;

    public Group emptyGroup;
    public Button nextButton;
    public ConstraintLayout progressLayout;

    public AppCompatImageView headerImage;
    public RecyclerView interestList;

    public MyProfileEditInterestActivity() {
        isEditable = true;
        hasChanges = false;
        isSaving = false;
        selectedCount = 0;
    }

    @Override
    public final void onCreate(Bundle p_savedInstanceState) {
        super.onCreate(p_savedInstanceState);
        // If the guard redirects, no view or adapter is set up here, so later callbacks cannot
        // assume these fields are filled.
        if (redirectIfNeeded()) {
            return;
        }
        setContentView(R.layout.my_profile_interest_layout);
        titleView = (AppCompatTextView) findViewById(2131363641);
        backButton = (ImageButton) findViewById(R.id.cm_top_bar_back_button);
        editLabel = (AppCompatTextView) findViewById(R.id.cm_top_bar_end_text);
        doneButton = (ImageButton) findViewById(R.id.cm_top_bar_done_button);

        subtitleView = (AppCompatTextView) findViewById(R.id.mpil_title_2);
        headerImage = (AppCompatImageView) findViewById(R.id.mpil_image_view);
        interestList = (RecyclerView) findViewById(R.id.mpil_recycler_view);
        saveButton = (Button) findViewById(R.id.cm_end_button);
        emptyGroup = (Group) findViewById(R.id.mpil_message_group);
        nextButton = (Button) findViewById(R.id.cm_end_button_static);
        progressLayout = (ConstraintLayout) findViewById(R.id.cm_progress_layout);

        BaseActivity ctx = host;
        adapter = new InterestAdapter();
        // The list opens in browsing mode; setSelectionMode flips this flag.
        adapter.selectionMode = false;
        adapter.inflater = LayoutInflater.from(ctx);
        // The adapter gets the activity's own list objects, so filling them below and then calling
        // notifyDataSetChanged is enough to show the rows.
        adapter.selectedItems = interests;
        adapter.items = paths;

        interestList.setLayoutManager(new LinearLayoutManager(this));
        interestList.setAdapter(adapter);

        subtitleView.setVisibility(View.VISIBLE);
        headerImage.setVisibility(View.VISIBLE);

        interestList.setPadding(0, CommonUtils.dpToPixels(host, 120.0F), 0, 0);

        getOnBackPressedDispatcher().addCallback(this, new ActivityBackHandler(this, 6));

        // ── Button click handlers ─────────────────────────────────────────────
        backButton.setOnClickListener(new InterestClickListener(this, 0));

        // One listener instance serves both the static and the regular end button, so either one
        // triggers the same action.
        InterestClickListener saveNavListener = new InterestClickListener(this, 1);
        nextButton.setOnClickListener(saveNavListener);
        saveButton.setOnClickListener(saveNavListener);

        editLabel.setOnClickListener(new InterestClickListener(this, 2));
        doneButton.setOnClickListener(new InterestClickListener(this, 3));

        // Row events from the adapter come back to this activity through ResultDispatcher with
        // index 1.
        adapter.listener = new ResultDispatcher(this, 1);

        // Joining and then splitting on commas flattens the profile's list and skips empty
        // entries. For interests A, empty, B the string is "A,,B" and only A and B become rows.
        String serialized = TextUtils.join(",", ProfileStore.getCurrentProfile().interests);
        if (!TextUtils.isEmpty(serialized)) {
            String[] tags = serialized.split(",");
            for (String tag : tags) {
                if (!TextUtils.isEmpty(tag)) {
                    interests.add(new Interest(tag, true));
                    Interest item = new Interest();
                    item.selected = false;
                    item.label = tag;
                    paths.add(item);
                }
            }
        }

        // Refresh the rows once, after both lists are filled, then show either the list or the
        // empty message.
        adapter.notifyDataSetChanged();
        updateEmptyState();
    }

    @Override
    public final void onActivityResult(int p_requestCode, int p_resultCode, Intent p_data) {
        super.onActivityResult(p_requestCode, p_resultCode, p_data);
        // Reacts only to an OK result (-1) for request code 1101; any other result leaves the
        // lists untouched.
        if (p_resultCode == -1 && p_requestCode == 1101) {
            ArrayList interests = p_data.getParcelableArrayListExtra("interests");
            // An empty pick sends nothing. Otherwise progress is shown and isSaving is set before
            // the request goes out.
            if (!interests.isEmpty()) {
                hasChanges = true;
                setProgressVisible(true);
                isSaving = true;

                // Labels are joined with a trailing comma that is then removed: ART and MUSIC give
                // "ART,MUSIC," and then "ART,MUSIC".
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < interests.size(); i++) {
                    sb.append(((Interest) interests.get(i)).label).append(',');
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }

                // The joined string is posted as the interests field, and the picked list goes to
                // the response holder along with this activity.
                TreeMap params = new TreeMap();
                params.put("interests", sb.toString());
                (new ApiRequest(this))
                    .sendRequest("profile/set_interests", "POST", "User", params,
                        new ProfileFetchHolder(11, this, false, interests));
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Skips refreshing when the base class flags that login is needed.
        if (needsLogin) {
            return;
        }
        // adapter stays null when onCreate returned early, so it is checked before refreshing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        updateEmptyState();
    }

    // The callbacks' names for the two lists: the shown rows (with selection flags) and the saved interests.
    public final ArrayList<Interest> getInterestItems() {
        return paths;
    }

    public final ArrayList<Interest> getSelectedInterests() {
        return interests;
    }

    public final void setProgressVisible(boolean visible) {
        progressLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void updateEmptyState() {
        // With no saved interests, the edit label is disabled and the list and save button hide
        // behind the empty message; otherwise all of that is reversed.
        if (interests.size() <= 0) {
            editLabel.setClickable(false);
            editLabel.setEnabled(false);
            emptyGroup.setVisibility(View.VISIBLE);
            interestList.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
            return;
        }
        editLabel.setClickable(true);
        editLabel.setEnabled(true);
        emptyGroup.setVisibility(View.GONE);
        interestList.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.VISIBLE);
    }

    public AppCompatTextView editLabel;
    public ImageButton doneButton;
    public Button saveButton;
    public AppCompatTextView subtitleView;

    /**
     * Takes the activity explicitly. Entering selection mode shows the count title and the done
     * button; leaving it resets the count and every row's flag.
     */
    public static void setSelectionMode(MyProfileEditInterestActivity activity, boolean p_selectionMode) {
        ArrayList items = activity.paths;
        if (p_selectionMode) {
            activity.adapter.selectionMode = true;
            activity.editLabel.setVisibility(View.GONE);
            // The save button is hidden while selecting. Leaving restores it only through
            // updateEmptyState, so it stays hidden if no interest is saved.
            activity.saveButton.setVisibility(View.GONE);
            activity.doneButton.setVisibility(View.VISIBLE);
            TextView title = activity.titleView;
            Locale locale = Locale.US;
            // The title is the plain count: 2 picked rows give "2 Selected".
            title.setText(activity.selectedCount + " Selected");
        } else {
            activity.adapter.selectionMode = false;
            activity.selectedCount = 0;
            activity.editLabel.setVisibility(View.VISIBLE);
            activity.doneButton.setVisibility(View.GONE);
            // Clears the flag on every shown row so the next selection starts empty.
            for (int i = 0; i < items.size(); i++) {
                ((Interest) items.get(i)).selected = false;
            }
            activity.titleView.setText("Interests");
            activity.updateEmptyState();
        }
        // Runs in both branches so the rows redraw with the new mode and flags.
        activity.adapter.notifyDataSetChanged();
    }
}

/*
 * Shows the account's blocked users in a RecyclerView, with a full-screen loading state, a retry
 * layout, pull-to-refresh and a scroll listener for paging, and results arrive through
 * BlockedUserCallback instances. The adapter displays users, while closeSearch refills users from
 * allUsers. hideContent, showLoading and showList switch between screen states, and showList also
 * lays out the search header from searchMode and whether any users exist. The accessors in the
 * middle give the search text watcher and click listeners the search state.
 */
package co.renletia.c2live.features.more.detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiRequest;
import app.callbacks.TextInputWatcher;
import co.renletia.c2live.features.standalone.AccessGuardActivity;
import co.renletia.c2live.utility.CommonUtils;
import co.renletia.c2live.views.BaseEditText;
import co.renletia.c2live.views.BasePullRefreshLayout;
import app.callback.FocusListener;
import tasks.EndActionTask;

import java.util.ArrayList;

/**
 * Blocked-user list with pull-to-refresh, paging and search.
 */
public class AccountBlockedUserListActivity extends AccessGuardActivity {
    public static final int DEFAULT_MODE;
    public View searchClearButton;
    public View searchButton;
    public View searchIcon;
    public View searchBackground;
    public TextView searchCancelText;
    public EndActionTask pendingSearchTask;
    public ImageButton backButton;
    public TextView deleteButton;
    public AppCompatTextView infoText;
    public BasePullRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public BlockedUserAdapter adapter;
    public ProgressBar progressBar;
    public ConstraintLayout loadingLayout;
    public ConstraintLayout retryLayout;
    public ArrayList users;
    /**
     * The list that closeSearch copies back into users; users is the list the adapter was built
     * with and displays.
     */
    public ArrayList allUsers;
    public BaseEditText searchEdit;
    public View searchHeader;
    /**
     * loadUsers sets this to refuse overlapping loads; nothing in this class clears it, so later
     * calls return early until it is reset elsewhere.
     */
    public boolean loading = false;
    /**
     * While this is false, loadUsers shows the full-screen loading layout; once it is true,
     * reloads keep the current content on screen.
     */
    public boolean loadedOnce = false;
    public boolean endReached = false;
    public boolean searchLoading = false;
    public String searchQuery = "";
    /**
     * Chooses the search layout in showList. Even with searchMode false, onBackPressed still
     * closes the search instead of leaving while searchEdit is VISIBLE.
     */
    public boolean searchMode = false;
    // A pull-to-refresh reload is running (BlockedUserCallback 1 stops the refresh spinner when it ends).
    public boolean hasMore = false;
    // The next page of blocked users is being read (BlockedUserScrollListener / BlockedUserCallback 2).
    public boolean refreshing = false;
    /**
     * Bound to the main looper, so work posted through it runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    static {
        DEFAULT_MODE = 0;
    }

    /**
     * The same root view id that onCreate hands to applyWindowInsets.
     */
    public final int getRootViewId() {
        return 2131362979;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Reloads only for request code 500 with RESULT_OK (-1), and not after the activity is
        // destroyed.
        if (!isDestroyed() && requestCode == 500 && resultCode == -1) {
            loadUsers();
        }
    }

    @Override
    public final void onBackPressed() {
        // Back leaves the screen only when search mode is off and searchEdit is not VISIBLE (0).
        // Outside search mode, showList sets searchEdit to INVISIBLE, or to GONE for an empty
        // list, so both cases let back through. Any other case closes the search.
        if (!this.searchMode && this.searchEdit.getVisibility() != 0) {
            super.onBackPressed();
            return;
        }
        closeSearch();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // When redirectIfNeeded returns true, no views are bound and no load starts.
        if (redirectIfNeeded()) {
            return;
        }
        setContentView(2131558428);
        applyWindowInsets((ConstraintLayout) findViewById(2131362979));
        // Both lists exist before the adapter is built. The adapter keeps this users instance,
        // which closeSearch refills in place before notifying the adapter.
        this.users = new ArrayList<>();
        this.allUsers = new ArrayList<>();
        this.adapter = new BlockedUserAdapter(this, this, this.users);
        this.backButton = (ImageButton) findViewById(2131362386);
        this.deleteButton = (TextView) findViewById(2131363668);
        this.infoText = (AppCompatTextView) findViewById(2131363436);
        this.refreshLayout = (BasePullRefreshLayout) findViewById(2131362938);
        this.recyclerView = (RecyclerView) findViewById(2131362962);
        this.progressBar = (ProgressBar) findViewById(2131362898);
        this.loadingLayout = (ConstraintLayout) findViewById(2131362697);
        this.retryLayout = (ConstraintLayout) findViewById(2131362693);
        (this.refreshLayout = (BasePullRefreshLayout) findViewById(2131362938)).setOnRefreshListener(new BlockedUserCallback(this, 4));
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.addOnScrollListener(new BlockedUserScrollListener(this));
        this.backButton.setOnClickListener(new AccountBlockedUserClickListener(this, 0));
        this.retryLayout.setOnClickListener(new AccountBlockedUserClickListener(this, 1));
        this.deleteButton.setOnClickListener(new AccountBlockedUserClickListener(this, 2));
        this.searchEdit = (BaseEditText) findViewById(2131362191);
        this.searchHeader = findViewById(2131363852);
        this.searchClearButton = findViewById(2131362486);
        this.searchButton = findViewById(2131363584);
        this.searchIcon = findViewById(2131362630);
        this.searchBackground = findViewById(2131362629);
        (this.searchCancelText = (TextView) findViewById(2131363285)).setOnClickListener(new BlockedUserClickListener(this, 0));
        this.searchEdit.setOnFocusChangeListener(new FocusListener(this, 1));
        this.searchButton.setOnClickListener(new BlockedUserClickListener(this, 1));
        this.searchClearButton.setOnClickListener(new BlockedUserClickListener(this, 2));
        this.searchEdit.addTextChangedListener(new TextInputWatcher(this, 9));
        // The first load runs with loadedOnce false, so the loading layout is shown.
        loadUsers();
    }

    /** The search field's clear button (the search text watcher's name for {@link #searchClearButton}). */
    public final View getClearSearchButton() {
        return this.searchClearButton;
    }

    /** The query being searched ({@link #searchQuery}). */
    public final String getQuery() {
        return this.searchQuery;
    }

    public final void setQuery(String query) {
        this.searchQuery = query;
    }

    /** The delayed search posted while typing ({@link #pendingSearchTask}). */
    public final EndActionTask getListener() {
        return this.pendingSearchTask;
    }

    public final void setListener(EndActionTask task) {
        this.pendingSearchTask = task;
    }

    /** Marks a search as running and shows/hides the progress bar. */
    public final void showSearchProgress(boolean show) {
        // The flag is stored even when progressBar is null, so searchLoading stays accurate before
        // the views are bound.
        this.searchLoading = show;
        if (this.progressBar != null) {
            this.progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Undoes a search: hides the keyboard, clears the query text and flags, replaces users with
     * everything in allUsers, redraws the list and re-enables the delete button.
     */
    public final void closeSearch() {
        CommonUtils.hideKeyboardFromView(this, this.searchEdit);
        this.searchEdit.setText("");
        this.searchQuery = "";
        this.searchMode = false;
        this.searchLoading = false;
        this.users.clear();
        this.users.addAll(this.allUsers);
        this.adapter.notifyDataSetChanged();
        // showList runs after searchMode is cleared, so it picks the non-search header layout, or
        // hides the header when allUsers was empty.
        showList();
        setDeleteDisabled(false);
    }

    /**
     * Shared first step of showLoading and showList. The list goes INVISIBLE (4), which keeps its
     * layout space, while the loading and retry layouts go GONE (8).
     */
    public final void hideContent() {
        this.recyclerView.setVisibility(4);
        this.loadingLayout.setVisibility(8);
        this.retryLayout.setVisibility(8);
    }

    /** Reloads the blocked users (retry button); same as {@link #loadUsers()}. */
    public final void loadBlockedUsers() {
        loadUsers();
    }

    /**
     * Requests the blocked users, with BlockedUserCallback kind 1 as the result handler.
     */
    public final void loadUsers() {
        if (this.loading) {
            return;
        }
        this.loading = true;
        // Only the first load replaces the screen with the loading layout; later reloads leave the
        // list visible.
        if (!this.loadedOnce) {
            showLoading();
        }
        new ApiRequest(this).listBlocks("", 20, new BlockedUserCallback(this, 1));
    }

    public final void showLoading() {
        hideContent();
        this.loadingLayout.setVisibility(0);
        // The info text is hidden while loading; showList always turns it back on.
        this.infoText.setVisibility(8);
    }

    /**
     * Shows the list and lays out the search header. Outside search mode, an empty or null users
     * list hides every search control and the delete button, leaving only infoText. When users
     * exist, the header offers the search button and icon with searchEdit INVISIBLE. In search
     * mode the edit field, background and cancel text show instead, and searchClearButton keeps
     * whatever visibility it had.
     */
    public final void showList() {
        hideContent();
        this.recyclerView.setVisibility(0);
        if (!this.searchMode) {
            ArrayList users = this.users;
            if (users == null || users.isEmpty()) {
                searchHeader.setVisibility(8);
                searchButton.setVisibility(8);
                searchIcon.setVisibility(8);
                searchEdit.setVisibility(8);
                searchBackground.setVisibility(8);
                searchClearButton.setVisibility(8);
                searchCancelText.setVisibility(8);
                deleteButton.setVisibility(8);
                infoText.setVisibility(0);
                return;
            }
        }
        searchHeader.setVisibility(0);
        deleteButton.setVisibility(0);
        infoText.setVisibility(0);
        if (!this.searchMode) {
            searchButton.setVisibility(0);
            searchIcon.setVisibility(0);
            searchEdit.setVisibility(4);
            searchBackground.setVisibility(4);
            searchClearButton.setVisibility(8);
            searchCancelText.setVisibility(8);
            return;
        }
        searchButton.setVisibility(4);
        searchIcon.setVisibility(4);
        searchEdit.setVisibility(0);
        searchBackground.setVisibility(0);
        searchCancelText.setVisibility(0);
    }

    /**
     * Disabling greys the text and turns the button off; enabling restores the other color before
     * turning the button back on.
     */
    public final void setDeleteDisabled(boolean disabled) {
        if (disabled) {
            deleteButton.setEnabled(false);
            deleteButton.setTextColor(ContextCompat.getColor(this, 2131100593));
            return;
        }
        deleteButton.setTextColor(ContextCompat.getColor(this, 2131099675));
        deleteButton.setEnabled(true);
    }
}

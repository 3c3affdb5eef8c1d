package co.renletia.c2live.features.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiRequest;
import app.databinding.LiveStreamFollowingListBinding;

import co.renletia.c2live.features.profile.model.BaseProfile;
import co.renletia.c2live.features.standalone.AccessGuardActivity;
import co.renletia.c2live.livestream1.LiveStreamBackCallback;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * The users who share one of the profile interests (extra "interest": the interest's name, extra
 * "title": the screen title). Pages come from "profile/search_by_interest" {interest, pointer}
 * (reply {"results": {"users": [profile json]}}), read through [SameInterestRequestHandler].
 */
public final class ProfileSameInterestListActivity extends AccessGuardActivity {
   public final ArrayList users = new ArrayList();
   public ProfileSameInterestAdapter adapter;
   public LiveStreamFollowingListBinding binding;
   public RecyclerView listView;
   public View errorView;
   public View loadingView;
   public String interest = "";
   public boolean isLoadingMore;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      if (redirectIfNeeded()) {
         return;
      }
      binding = LiveStreamFollowingListBinding.inflate(getLayoutInflater(), null, false);
      setContentView(binding.getRoot());
      listView = binding.listView;
      errorView = binding.errorView.container;
      loadingView = binding.loadingView.container;
      String extraInterest = getIntent().getStringExtra("interest");
      interest = extraInterest != null ? extraInterest : "";
      String title = getIntent().getStringExtra("title");
      binding.titleText.setText(title != null ? title : interest);
      binding.progressBar.setVisibility(View.GONE);
      binding.emptyView.setVisibility(View.GONE);
      binding.refreshLayout.setEnabled(false);

      adapter = new ProfileSameInterestAdapter();
      adapter.activity = this;
      adapter.inflater = LayoutInflater.from(this);
      adapter.profiles = users;
      final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
      listView.setLayoutManager(layoutManager);
      listView.setAdapter(adapter);
      listView.setVisibility(View.GONE);
      listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
         @Override
         public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Near the end of the list: read the next page
            if (dy > 0 && !users.isEmpty() && layoutManager.findLastVisibleItemPosition() >= users.size() - 3) {
               loadMore();
            }
         }
      });

      LiveStreamBackCallback backCallback = new LiveStreamBackCallback(this, 1);
      getOnBackPressedDispatcher().addCallback(this, backCallback);
      binding.backButton.setOnClickListener(v -> finish());
      errorView.setOnClickListener(v -> load());
      load();
   }

   /** Reads the first page. */
   public final void load() {
      errorView.setVisibility(View.GONE);
      loadingView.setVisibility(View.VISIBLE);
      new ApiRequest(this).sendRequest("profile/search_by_interest", "GET", "User", params(""),
            new SameInterestRequestHandler(this, 3));
   }

   /** Reads the page after the last user shown. */
   public final void loadMore() {
      if (isLoadingMore || users.isEmpty()) {
         return;
      }
      isLoadingMore = true;
      BaseProfile last = (BaseProfile) users.get(users.size() - 1);
      new ApiRequest(this).sendRequest("profile/search_by_interest", "GET", "User", params(last.pointer),
            new SameInterestRequestHandler(this, 4));
   }

   private TreeMap<String, Object> params(String pointer) {
      TreeMap<String, Object> params = new TreeMap<>();
      params.put("interest", interest);
      params.put("pointer", pointer);
      return params;
   }

   public final void hideLoading() {
      loadingView.setVisibility(View.GONE);
   }
}

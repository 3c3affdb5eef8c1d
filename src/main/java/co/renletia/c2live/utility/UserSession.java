package co.renletia.c2live.utility;

import androidx.lifecycle.MutableLiveData;

import co.renletia.c2live.features.profile.model.BaseProfile;
import co.renletia.c2live.features.profile.model.Profile;
import co.renletia.c2live.livestream1.LiveStreamGiftStore;

import app.ui.DialogManager;

import config.SessionState;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public final class UserSession {

    public static UserSession instance;
    public final LiveStreamGiftStore session;
    public Profile profile;
    public final MutableLiveData profileData;
    public long lastUpdate;
    public final MutableLiveData profileLiveData;

    public boolean profileLoaded;
    public boolean liveStreamActive;
    public SessionState appConfig;
    public AppState appState;

    // The latest profile/notification_count counts, and the same as LiveData for screens that watch them.
    public NotificationCounts notificationCounts = new NotificationCounts(0, "");
    public final MutableLiveData<NotificationCounts> notificationCountsLiveData = new MutableLiveData<>();

    public UserSession() {
        profileData = new MutableLiveData<>();
        profileLiveData = profileData;
        lastUpdate = 0L;
        profile = new Profile();
        new ArrayList<>();
        new LinkedHashSet<>();
        session = new LiveStreamGiftStore();
        profileLoaded = false;
    }

    public static UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    public final boolean isProfileComplete() {
        Profile profile = this.profile;

        if (profile == null) return false;

        BaseProfile p = profile.user;

        String userId = p.userId;
        String profileId = p.profileId;
        String displayName = p.displayName;

        return !userId.trim().isEmpty() &&
                !profileId.trim().isEmpty() &&
                !displayName.trim().isEmpty();
    }

    /**
     * The member a support or agency page was opened for (handed to SupportCreatorFragment / AgencyFragment, which
     * reset it): not the signed-in member's [profile].
     */
    public Profile linkedProfile = new Profile();

    public final Profile getProfile() {
        return linkedProfile;
    }

    public final void setProfile(Profile profile) {
        this.linkedProfile = profile;
    }

    /** The signed-in account is validated (phone verified). */
    public final boolean isVerified() {
        return profile != null && profile.user.isValidated;
    }

    public final boolean isProfileLoaded() {
        return profileLoaded;
    }

    /** Forgets the signed-in user's data (logout). */
    public final void clear() {
        profile = new Profile();
        profileLoaded = false;
        lastUpdate = 0L;
        liveStreamActive = false;
        appConfig = null;
        appState = null;
        profileData.postValue(null);
    }

    /** Closes the app-wide dialogs still on screen. */
    public final void dismissAllShowingDialogs() {
        DialogManager manager = DialogManager.getInstance();
        manager.dismissCurrentDialog();
        manager.dismissCustomDialog();
    }
}

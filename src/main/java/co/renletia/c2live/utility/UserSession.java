package co.renletia.c2live.utility;

import androidx.lifecycle.MutableLiveData;

import co.renletia.c2live.features.profile.model.BaseProfile;
import co.renletia.c2live.features.profile.model.Profile;
import co.renletia.c2live.livestream1.LiveStreamGiftStore;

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
    public SessionState appConfig;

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
}

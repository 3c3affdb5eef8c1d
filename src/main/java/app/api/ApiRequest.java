package app.api;

import app.callbacks.MiscUtils;

import handlers.ProfileFetchHolder;

import app.listeners.ResponseCallback;


import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.security.PublicKey;
import java.util.HashMap;
import java.util.Locale;
import java.util.TreeMap;

public final class ApiRequest extends ApiClient {
    public static ProfileFetchHolder keyHolder;
    public final Context context;

    public ApiRequest(Context context) {
        this.baseContext = context;
        this.context = context;
    }

    // Returns null when the advertising id cannot be read.
    public static TreeMap getAdvertisingParams(ApiRequest api) {
        TreeMap map = new TreeMap();
        try {
            AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(api.context);
            map.put("limit_ad_tracking", advertisingIdInfo.isLimitAdTrackingEnabled() ? "1" : "0");
            map.put("android_advertising_id", advertisingIdInfo.getId());
            return map;
        } catch (GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException | IllegalStateException | IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public final void sendGift(String channelName, String toUserId, int giftId, int referenceSource, ResultCallback2 listener) {
        TreeMap map = new TreeMap();
        if (channelName != null && !channelName.trim().isEmpty()) {
            map.put("channel_name", channelName);
        }
        if (toUserId != null && !toUserId.trim().isEmpty()) {
            map.put("to_user_id", toUserId);
        }
        map.put("gift_id", Integer.valueOf(giftId));
        map.put("reference_source", Integer.valueOf(referenceSource));
        sendRequest("live_stream/send_gift", "POST", "User", map, listener);
    }

    public final void setNsfw(String publisherUserId, boolean nsfw, ResultCallback2 callback) {
        TreeMap map = new TreeMap();
        if (!TextUtils.isEmpty(publisherUserId)) {
            map.put("publisher_user_id", publisherUserId);
        }
        map.put("nsfw", Integer.valueOf(nsfw ? 1 : 0));
        sendRequest("live_stream/set_nsfw", "POST", "User", map, callback);
    }

    public final void setFeatured(String publisherUserId, boolean featured, ResultCallback2 callback) {
        TreeMap map = new TreeMap();
        if (!TextUtils.isEmpty(publisherUserId)) {
            map.put("publisher_user_id", publisherUserId);
        }
        map.put("featured", Integer.valueOf(featured ? 1 : 0));
        sendRequest("live_stream/set_featured", "POST", "User", map, callback);
    }

    public final void saveDescription(String text, String color, int sendBlast, ResultCallback2 callback) {
        TreeMap map = new TreeMap();
        map.put("desc_text", text);
        map.put("desc_color", color);
        map.put("send_blast", Integer.valueOf(sendBlast));
        sendRequest("live_stream/save_description", "POST", "User", map, callback);
    }

    public final void listVip(int rank, String pointer, String listId, int pageSize, String direction, ResultCallback2 callback) {
        TreeMap map = new TreeMap();
        if (rank > 0) {
            map.put("rank", Integer.valueOf(rank));
        }
        if (pointer != null && !pointer.trim().isEmpty()) {
            map.put("pointer", pointer);
        }
        if (listId != null && !listId.trim().isEmpty()) {
            map.put("list_id", listId);
        }
        if (pageSize > 0) {
            map.put("page_size", Integer.valueOf(pageSize));
        } else {
            map.put("page_size", 30);
        }
        if (direction != null && !direction.trim().isEmpty()) {
            map.put("direction", direction);
        }
        sendRequest("vip/list", "GET", "User", map, callback);
    }

    public final void unfollow(String publisherUserId, ResultCallback2 callback) {
        sendRequest("live_stream/unfollow", "POST", "User", MiscUtils.singleEntryTreeMap("publisher_user_id", publisherUserId), callback);
    }

    public final void sendSmsCode(String phoneNumber, boolean rewards, ResultCallback2 callback) {
        TreeMap singleEntryTreeMap = MiscUtils.singleEntryTreeMap("phone_number", phoneNumber);
        if (rewards) {
            singleEntryTreeMap.put("rewards", 1);
        }
        sendRequest("profile/send_sms_validation_code", "POST", "User", singleEntryTreeMap, callback);
    }

    public final void getProfileFields(String specificFields, ResultCallback2 callback) {
        sendRequest("profile/get", "GET", "User", MiscUtils.singleEntryTreeMap("specific_fields", specificFields), callback);
    }

    public final void updateProfile(TreeMap map, ResultCallback2 callback) {
        sendRequest("profile/update/vx5zm", "POST", "User", map, callback);
    }

    public final void reportLocation(double lat, double lng, HashMap serverData, HashMap deviceData, ResultCallback2 callback) {
        TreeMap treeMap = new TreeMap();
        treeMap.put("lat", Double.valueOf(lat));
        treeMap.put("lng", Double.valueOf(lng));
        if (!serverData.isEmpty()) {
            treeMap.put("server_data", serverData);
        }
        HashMap serverFields = new HashMap();
        String placeId = (String) serverData.get("place_id");
        String city = (String) serverData.get("city");
        String state = (String) serverData.get("state");
        String country = (String) serverData.get("country");
        serverFields.put("server_place_id", placeId);
        serverFields.put("server_city", city);
        serverFields.put("server_state", state);
        serverFields.put("server_country", country);
        treeMap.put("server_data", serverFields);
        treeMap.put("data", deviceData);
        treeMap.put("device_language", Locale.getDefault().getLanguage());
        sendRequest("location/report", "POST", "User", treeMap, callback);
    }

    public final void getProfile(ResponseCallback callback) {
        sendRequest("profile/get", "GET", "User", new TreeMap(), new ProfileFetchHolder(21, this, false, callback));
    }

    public final void getProfileByUserId(String userId, ResultCallback2 callback) {
        sendRequest("profile/get", "POST", "User", MiscUtils.singleEntryTreeMap("user_id", userId), callback);
    }

    public final void getProfileByIds(String id, ResultCallback2 callback) {
        TreeMap map = new TreeMap();
        map.put("c2_id", id);
        map.put("clover_id", id);
        sendRequest("profile/get", "POST", "User", map, callback);
    }

    public final void getNotificationCount(ResultCallback2 callback) {
        sendRequest("profile/notification_count", "GET", "User", new TreeMap(), callback);
    }

    public final void reportProfile(int category, String userId, String screen) {
        TreeMap singleEntryTreeMap = MiscUtils.singleEntryTreeMap("user_id", userId);
        singleEntryTreeMap.put("category", Integer.valueOf(category));
        singleEntryTreeMap.put("screen", screen);
        sendRequest("profile/report", "POST", "User", singleEntryTreeMap, null);
    }

    public final void createBlock(String userId, ResultCallback2 callback) {
        sendRequest("block/create", "POST", "User", MiscUtils.singleEntryTreeMap("user_id", userId), callback);
    }

    public final void destroyBlock(String userId, ResultCallback2 callback) {
        sendRequest("block/destroy", "POST", "User", MiscUtils.singleEntryTreeMap("user_id", userId), callback);
    }

    public final void listBlocks(String pointer, int pageSize, ResultCallback2 callback) {
        TreeMap map = new TreeMap();
        map.put("page_size", Integer.valueOf(pageSize));
        if (pointer != null && !pointer.trim().isEmpty()) {
            map.put("pointer", pointer);
        }
        sendRequest("block/listing", "GET", "User", map, callback);
    }

    public final void searchBlocks(String keyword, ResultCallback2 callback) {
        TreeMap map = new TreeMap();
        if (keyword != null && !keyword.trim().isEmpty()) {
            map.put("keyword", keyword);
        }
        sendRequest("block/search", "POST", "User", map, callback);
    }

    // Sends the PEM-formatted public key percent-encoded.
    public final void putRsaPublicKey(TreeMap treeMap) {
        try {
            ProfileFetchHolder profileFetchHolder = new ProfileFetchHolder(this.context, 22);
            keyHolder = profileFetchHolder;
            treeMap.put("rsa_public_key", ("-----BEGIN PUBLIC KEY-----\n" + Base64.encodeToString(((PublicKey) profileFetchHolder.value).getEncoded(), 0) + "-----END PUBLIC KEY-----\n").replace(" ", "%20").replace("\n", "%0a").replace("+", "%2b").replace("/", "%2f"));
        } catch (Exception e) {
        }
    }

    public final String getAndroidId() {
        try {
            String string = Settings.Secure.getString(this.context.getContentResolver(), "android_id");
            if (string == null || string.trim().isEmpty()) {
                return "";
            }
            return string;
        } catch (Exception e) {
            return "";
        }
    }

    public final void canJoinLiveStream(String id, ResultCallback2 callback) {
        TreeMap map = new TreeMap();
        if (id != null && !id.trim().isEmpty()) {
            map.put("c2_id", id);
            map.put("clover_id", id);
        }
        sendRequest("live_stream/can_join", "POST", "User", map, callback);
    }

    public final void canConsumeSpotlight(String publisherUserId, ResultCallback2 callback) {
        TreeMap map = new TreeMap();
        if (publisherUserId != null && !publisherUserId.trim().isEmpty()) {
            map.put("publisher_user_id", publisherUserId);
        }
        sendRequest("live_stream/spotlight_can_consume", "GET", "User", map, callback);
    }

    public final void purchaseSpecialGift(String publisherUserId, String itemId, int quantity, ResultCallback2 callback) {
        TreeMap map = new TreeMap();
        map.put("publisher_user_id", publisherUserId);
        map.put("item_id", itemId);
        map.put("quantity", Integer.valueOf(quantity));
        sendRequest("rewards/purchase_special_gift_with_gems", "POST", "User", map, callback);
    }

    public final void getFeaturedStreams(String pointer, int refresh, int pollNumber, ResultCallback2 callback) {
        TreeMap map = new TreeMap();
        if (!TextUtils.isEmpty(pointer)) {
            map.put("pointer", pointer);
        }
        if (refresh > 0) {
            map.put("refresh", refresh);
        }
        if (pollNumber > 0) {
            map.put("poll_number", pollNumber);
        }
        map.put("page_size", 40);
        sendRequest("live_stream/featured", "GET", "User", map, callback);
    }

    public final void followLiveUser(String publisherUserId, ResultCallback2 callback) {
        sendRequest("live_stream/follow", "POST", "User", MiscUtils.singleEntryTreeMap("publisher_user_id", publisherUserId), callback);
    }

    public final void listFollowers(String userId, String pointer, int pollNumber, ResultCallback2 callback) {
        TreeMap map = new TreeMap();
        if (userId != null && !userId.trim().isEmpty()) {
            map.put("user_id", userId);
        }
        if (pointer != null && !pointer.trim().isEmpty()) {
            map.put("pointer", pointer);
        }
        if (pollNumber > 0) {
            map.put("poll_number", Integer.valueOf(pollNumber));
        }
        sendRequest("live_stream/followers", "GET", "User", map, callback);
    }

    public final void listFollowing(String pointer, int pollNumber, ResultCallback2 callback) {
        TreeMap map = new TreeMap();
        if (pointer != null && !pointer.trim().isEmpty()) {
            map.put("pointer", pointer);
        }
        if (pollNumber > 0) {
            map.put("poll_number", Integer.valueOf(pollNumber));
        }
        sendRequest("live_stream/following", "GET", "User", map, callback);
    }

    public final void listGift(int giftId, ResultCallback2 callback) {
        TreeMap map = new TreeMap();
        if (giftId > 0) {
            map.put("gift_id", Integer.valueOf(giftId));
        }
        sendRequest("live_stream/gift", "GET", "User", map, callback);
    }

    public final void listGifts(int all, ResultCallback2 callback) {
        TreeMap map = new TreeMap();
        if (all == 1 || all == 2 || all == 3) {
            map.put("all", Integer.valueOf(all));
        }
        sendRequest("live_stream/gifts", "GET", "User", map, callback);
    }

    public final void getLatestStreams(String pointer, int refresh, int pollNumber, ResultCallback2 callback) {
        TreeMap map = new TreeMap();
        if (!TextUtils.isEmpty(pointer)) {
            map.put("pointer", pointer);
        }
        if (refresh > 0) {
            map.put("refresh", refresh);
        }
        if (pollNumber > 0) {
            map.put("poll_number", pollNumber);
        }
        map.put("page_size", 40);
        sendRequest("live_stream/latest", "GET", "User", map, callback);
    }

    public final void getLeaderboard(int duration, int refresh, int pollNumber, int sortType, ResultCallback2 callback) {
        TreeMap map = new TreeMap();
        if (duration >= 0 && duration <= 4) {
            map.put("duration", Integer.valueOf(duration));
        }
        if (refresh == 1) {
            map.put("refresh", 1);
        }
        if (pollNumber > 0) {
            map.put("poll_number", Integer.valueOf(pollNumber));
        }
        if (sortType == 1) {
            map.put("likes", 1);
        } else if (sortType == 2) {
            map.put("battles", 1);
        } else if (sortType == 3) {
            map.put("followers", 1);
        }
        sendRequest("live_stream/leaderboard", "GET", "User", map, callback);
    }

    public final void getRecentStreams(String pointer, int refresh, int pollNumber, ResultCallback2 callback) {
        TreeMap map = new TreeMap();
        if (!TextUtils.isEmpty(pointer)) {
            map.put("pointer", pointer);
        }
        if (refresh > 0) {
            map.put("refresh", refresh);
        }
        if (pollNumber > 0) {
            map.put("poll_number", pollNumber);
        }
        map.put("page_size", 40);
        sendRequest("live_stream/recent", "GET", "User", map, callback);
    }

    // Common device fields sent with sign-up and log-in requests.
    public final void addCommonParams(java.util.Map map) {
        map.put("device_os", "android");
        map.put("os_version", Integer.valueOf(android.os.Build.VERSION.SDK_INT));
        map.put("app_version", APP_VERSION);
        map.put("device_language", Locale.getDefault().getLanguage());
        map.put("timezone", java.util.TimeZone.getDefault().getID());
        map.put("android_id", getAndroidId());
    }

    public final void changePassword(TreeMap map, ResultCallback2 callback) {
        sendRequest("user/change_password", "POST", "User", map, callback);
    }

    public final void updateEmail(TreeMap map, ResultCallback2 callback) {
        sendRequest("profile/update_email", "POST", "User", map, callback);
    }

    public final void validateEmail(TreeMap map, ResultCallback2 callback) {
        sendRequest("profile/validate_email", "POST", "Device", map, callback);
    }

    // The profile's location: location_auto_update 1 (device location) or 0 with set_location_city / _state /
    // _state_code / _country / set_lat / set_lng (a city picked on the map).
    public final void updateLocation(TreeMap map, ResultCallback2 callback) {
        sendRequest("profile/update_location", "POST", "User", map, callback);
    }

    public final void updateSettings(java.util.Map map, ResultCallback2 callback) {
        sendRequest("profile/update_settings", "POST", "User", map, callback);
    }

    public final void fetchSettings(ResponseCallback callback) {
        sendRequest("profile/settings", "GET", "User", new TreeMap(), parsed(callback));
    }

    public final void fetchPhotos(ResultCallback2 callback) {
        sendRequest("photo/list", "GET", "User", new TreeMap(), callback);
    }

    public final void getWallet(ResultCallback2 callback) {
        sendRequest("rewards/wallet", "GET", "User", new TreeMap(), callback);
    }

    public final void getLiveStream(String streamId, ResultCallback2 callback) {
        sendRequest("live_stream/get", "GET", "User", MiscUtils.singleEntryTreeMap("stream_id", streamId), callback);
    }

    public final void leaveLiveStream(String streamId, ResultCallback2 callback) {
        sendRequest("live_stream/leave", "POST", "User", MiscUtils.singleEntryTreeMap("stream_id", streamId), callback);
    }

    public final void getUserByName(String username, ResultCallback2 callback) {
        sendRequest("profile/get", "POST", "User", MiscUtils.singleEntryTreeMap("username", username), callback);
    }

    public final void mute(String userId, ResultCallback2 callback) {
        sendRequest("live_stream/mute", "POST", "User", MiscUtils.singleEntryTreeMap("user_id", userId), callback);
    }

    public final void unmute(String userId, ResultCallback2 callback) {
        sendRequest("live_stream/unmute", "POST", "User", MiscUtils.singleEntryTreeMap("user_id", userId), callback);
    }

    public final void setBattleState(String publisherUserId, boolean start, ResultCallback2 callback) {
        TreeMap map = new TreeMap();
        map.put("publisher_user_id", publisherUserId);
        map.put("state", Integer.valueOf(start ? 1 : 0));
        sendRequest("live_stream_battle/set_state", "POST", "User", map, callback);
    }

    public final void sendReport(String userId, String description, String screen) {
        TreeMap singleEntryTreeMap = MiscUtils.singleEntryTreeMap("user_id", userId);
        if (description != null && !description.trim().isEmpty()) {
            singleEntryTreeMap.put("description", description);
        }
        singleEntryTreeMap.put("screen", screen);
        sendRequest("profile/report", "POST", "User", singleEntryTreeMap, null);
    }

    // Reads one support resource (e.g. "privacy_code") and hands its raw reply bytes (null when none came).
    public final void fetch(String name, final kotlin.jvm.functions.Function1<byte[], kotlin.Unit> callback) {
        sendRequest("support/" + name, "GET", "User", new TreeMap(), new ResultCallback2() {
            @Override
            public void onResponse(String response) {
                if (callback != null) {
                    callback.invoke(response == null || response.isEmpty() ? null : response.getBytes(java.nio.charset.StandardCharsets.UTF_8));
                }
            }
        });
    }

    public final void listBlocks(String pointer, int pageSize, ResponseCallback callback) {
        listBlocks(pointer, pageSize, parsed(callback));
    }

    public final void getProfile(String userId, boolean fr, ResultCallback2 callback) {
        TreeMap singleEntryTreeMap = MiscUtils.singleEntryTreeMap("user_id", userId);
        if (fr) {
            singleEntryTreeMap.put("fr", 1);
        }
        sendRequest("profile/get", "POST", "User", singleEntryTreeMap, callback);
    }

    // Parsed-reply forms of the requests some callers hand a ResponseCallback.
    public final void sendGift(String channelName, String toUserId, int giftId, int referenceSource, ResponseCallback callback) {
        sendGift(channelName, toUserId, giftId, referenceSource, parsed(callback));
    }
}

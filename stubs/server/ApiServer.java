/*
 * Stand-in for the app's own HTTP API server, which cannot be had: a small HTTP server on 127.0.0.1 with
 * in-memory state that does what each path the app calls means (devices, members, profiles, follows,
 * blocks, live streams, gifts and coins), answering with the JSON envelope the app's parser reads:
 * {"status": {"code": 2000, "message": "..."}, ...payload fields}. Tests and the README's start command
 * start it; startForApp() points the app's API base setting ("c2live.api.base") at it.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;

public final class ApiServer {
    public static final int OK = 2000;
    public static final int UNKNOWN_DEVICE = 4004;
    public static final int SESSION_EXPIRED = 4017;
    public static final int BAD_REQUEST = 4000;
    public static final int NOT_FOUND = 4040;
    public static final int WRONG_CREDENTIALS = 4101;
    public static final int EMAIL_TAKEN = 4102;
    public static final int USERNAME_TAKEN = 4103;
    public static final int UNKNOWN_EMAIL = 4104;
    public static final int NOT_ENOUGH_COINS = 4201;
    /** Too few gems for a special gift; the app reloads the wallet before it shows the message. */
    public static final int GEMS_SHORT = 7023;
    public static final int SESSION_ENDED = 4327;
    public static final int ACCOUNT_DEACTIVATED = 4315;
    public static final int CHUNK_MISMATCH = 4410;
    /** A photo edit named other photos than the member has (the list changed meanwhile). */
    public static final int PHOTOS_CHANGED = 4029;
    public static final int NO_TRENDING = 6210;
    public static final int WRONG_SMS_CODE = 4108;
    /** A list is being built: the app polls again (poll_number) on its poll timer. */
    public static final int LIST_BUILDING = 2102;
    /** The app's version is older than the server serves: the app shows its update prompt. */
    public static final int UPDATE_REQUIRED = 1001;
    /** A member's settings before any change: notifications (push on, email updates off) and who may contact them. */
    static final Map<String, String> SETTINGS = new TreeMap<>(Map.ofEntries(
            Map.entry("email_updates", "0"), Map.entry("notification_live_streams", "1"),
            Map.entry("notification_battles", "1"), Map.entry("notification_followers", "1"),
            Map.entry("notification_agency_members", "1"), Map.entry("notification_supporters", "1"),
            Map.entry("contact_from_age_start", "18"), Map.entry("contact_from_age_end", "60"),
            Map.entry("contact_from_location", "0"), Map.entry("contact_from_gender", "1,2"),
            Map.entry("battle_settings_requests_from", "0"), Map.entry("show_me_in_vip_ladder", "0"),
            Map.entry("show_gifter_level_badge", "1"), Map.entry("analytics_opt_out", "0")));

    /** What a handler needs of a request. */
    public static final class Request {
        public final String path;
        public final Map<String, String> params;
        public final Device device;
        public final Member member;
        /** The file parts of a multipart request, by field name. */
        public final Map<String, byte[]> files;

        Request(String path, Map<String, String> params, Map<String, byte[]> files, Device device, Member member) {
            this.path = path;
            this.params = params;
            this.files = files;
            this.device = device;
            this.member = member;
        }

        public String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        public int getInt(String name, int def) {
            try {
                return Integer.parseInt(get(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** A handler's refusal: becomes {"status": {"code": code, "message": message}}. */
    public static final class Refusal extends RuntimeException {
        public final int code;

        public Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    interface Handler {
        JSONObject handle(Request r) throws JSONException;
    }

    public static final class Device {
        public final String key;
        public String nask;
        public final Map<String, String> info = new HashMap<>();
        public int logins;
        public String pushToken = "";

        Device(String key) {
            this.key = key;
        }
    }

    public static final class Member {
        public final String userId;
        public final long numericId;
        public String email;
        public String password;
        public String username = "";
        public String displayName = "";
        public String gender = "";
        public int birthYear, birthMonth, birthDay;
        public String photoUrl = "";
        public String bio = "";
        public int registerProvider = 1;
        /** The sign-in service's id of a member who signed up through it (provider 3 or 4); "" otherwise. */
        public String ssoId = "";
        public String publicKey;
        public String privateKey;
        public int coins, gems, hearts, battleWins;
        public int contentFilter;
        public int notifications;
        public int vip;
        /** Photo ids, the profile photo first. */
        public final List<String> photos = new ArrayList<>();
        public final Set<String> following = new LinkedHashSet<>();
        public final Set<String> blocked = new LinkedHashSet<>();
        /** What the member earned and when: {epoch seconds, gems, hearts, battle wins} (see earn); the totals above are all-time. */
        public final List<long[]> earnings = new ArrayList<>();
        /** Members this member made moderators of their streams (user ids). */
        public final Set<String> moderators = new LinkedHashSet<>();
        /** The phone number the member validated by SMS code ("" until then). */
        public String phoneNumber = "";
        /** The number an SMS code was last sent to. */
        public String pendingPhone = "";
        /** The code last sent (what the SMS would carry; tests read it here); "" when none is pending. */
        public String smsCode = "";
        /** The member's interests (upper case, as the app sends them), in the order added. */
        public final List<String> interests = new ArrayList<>();
        /** Members whose chat lines this member muted (live_stream/mute). */
        public final Set<String> muted = new LinkedHashSet<>();
        /** Ids of the push notifications the member opened (user/track_push). */
        public final List<String> pushesOpened = new ArrayList<>();
        /** The push messages (Firebase data) the server sent to the member's phone, oldest first; a test hands them to the app. */
        public final List<Map<String, String>> pushes = new ArrayList<>();
        /** The C2Live ID the member picked; "" while it is the numeric id. */
        public String c2Id = "";
        /** The member's cash outs, oldest first (bank/cash_out_transactions items). */
        public final List<JSONObject> cashOuts = new ArrayList<>();
        /** The member's payment PIN ("" while none is set); the More tab shows Cash Out to a member who has one. */
        public String paymentPin = "";
        /** The member's settings by the names profile/update_settings takes (SETTINGS holds the defaults). */
        public final Map<String, String> settings = new TreeMap<>(SETTINGS);
        /** The member's location (profile/update_location): the device's (useGeoLocation) or a picked city. */
        public boolean useGeoLocation;
        public String city = "", state = "", stateCode = "", country = "";
        /** The special gifts the member has banked (bought, not used yet): special gift id -> its transaction ids. */
        public final Map<Integer, List<String>> specialGifts = new TreeMap<>();
        public double lat, lng;
        /** The device's position as last reported (location/report); NaN until then. */
        public double deviceLat = Double.NaN, deviceLng = Double.NaN;
        /** The reason the member deactivated their account for (user/deactivate); 0 while active: such a member cannot log in. */
        public int deactivatedReason;
        /** The code support asks the member for (support/privacy_code), made when first asked. */
        public String privacyCode = "";
        /** The security questions (index) and answers set with the payment PIN, in order. */
        public final List<String> securityAnswers = new ArrayList<>();

        Member(String userId, long numericId) {
            this.userId = userId;
            this.numericId = numericId;
        }
    }

    public static final class Stream {
        public final String channelName;
        public final Member publisher;
        public final long startTs;
        public final Set<String> viewers = new LinkedHashSet<>();
        public boolean featured;
        public int gems, hearts;
        public String description = "";
        /** The description's colour as the app names it ("white", "red", ...). */
        public String descriptionColor = "black";
        /** Gems each viewer (by user id) gave the host in this stream. */
        public final Map<String, Integer> gifted = new LinkedHashMap<>();
        /** Member ids of the stream's moderators and of the members it banned; nsfw: marked not safe for work. */
        public final Set<String> moderators = new LinkedHashSet<>();
        public final Set<String> banned = new LinkedHashSet<>();
        public boolean nsfw;
        /** Until when (epoch seconds) the host's spotlight and heart multipliers run (live_stream/consume_gift). */
        public long spotlightUntil, multiplier2xUntil, multiplier5xUntil;

        Stream(String channelName, Member publisher, long startTs) {
            this.channelName = channelName;
            this.publisher = publisher;
            this.startTs = startTs;
        }
    }

    public final Map<String, Device> devices = new LinkedHashMap<>();
    public final Map<String, Member> members = new LinkedHashMap<>();
    public final Map<String, Stream> streams = new LinkedHashMap<>();
    public final List<String> calls = new ArrayList<>();
    /** Places location/get knows (place_id, city, state, state_code, country, lat, lng): those devices reported. */
    public final List<JSONObject> places = new ArrayList<>();
    /** Stored files (uploaded photos, banner images), served at <base>/files/<name>. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    /** The promo banner's slides as promo_banner/get_active hands them out (url_image, url_webview, ...). */
    public final List<JSONObject> promoBanners = new ArrayList<>();
    /** Stream lists (by path, e.g. "live_stream/featured") being built right now: asked for, they answer LIST_BUILDING. */
    public final Set<String> listsBuilding = new LinkedHashSet<>();
    /** The oldest app version the server still serves ("" = any): app/version answers an older one with UPDATE_REQUIRED. */
    public String minimumVersion = "";
    private final Map<String, ByteArrayOutputStream> uploads = new HashMap<>();
    private long nextPhotoId = 1;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, String> entities = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextNumericId = 1000;
    private HttpServer http;
    private int port;
    private java.util.concurrent.ExecutorService pool;
    /** Every gift sent, oldest first (see gift). */
    public final List<Gift> gifts = new ArrayList<>();
    /** Store purchase tokens whose coins were credited (bank/restore_purchase). */
    public final Set<String> creditedPurchases = new LinkedHashSet<>();
    /** The gifts the app offers (live_stream/gifts), by id, in the panel's order; their media are under /files/. */
    public final Map<Integer, CatalogueGift> catalogue = new LinkedHashMap<>();
    /** The special gifts a host can buy and use on the own stream (rewards/gifts), by id. */
    public final Map<Integer, SpecialGift> specialCatalogue = new LinkedHashMap<>();
    /** The coin packs the store sells (bank/items): product id -> coins. */
    public final Map<String, Integer> coinPacks = new LinkedHashMap<>();
    /** Purchases the app reported as failed (bank/log_failed), with the reported parameters. */
    public final List<JSONObject> failedPurchases = new ArrayList<>();
    /** Reports members sent (profile/report): reporter, user_id, category, description, screen. */
    public final List<JSONObject> reports = new ArrayList<>();
    /** Feedback members sent (support/feedback): {user_id, feedback}. */
    public final List<JSONObject> feedback = new ArrayList<>();

    public ApiServer() {
        for (CatalogueGift g : new CatalogueGift[]{new CatalogueGift(101, "Rose", 1), new CatalogueGift(102, "Heart", 10),
                new CatalogueGift(103, "Castle", 500)}) {
            catalogue.put(g.id, g);
            files.put("gift_" + g.id + ".png", TINY_PNG);
            files.put("gift_" + g.id + ".mp4", TINY_PNG);
        }
        for (int coins : new int[]{100, 500, 2000, 5000}) coinPacks.put("coins_" + coins, coins);
        for (SpecialGift g : new SpecialGift[]{new SpecialGift(138, "Spotlight", "co.renletia.c2live.spotlight", 300, 0.99, 600),
                new SpecialGift(340, "2x Multiplier", "co.renletia.c2live.2x.multiplier", 100, 0.99, 300),
                new SpecialGift(342, "5x Multiplier", "co.renletia.c2live.5x.multiplier", 200, 1.99, 300)}) {
            specialCatalogue.put(g.id, g);
            files.put("special_" + g.id + ".png", TINY_PNG);
        }
        route("device/register", "App", this::registerDevice);
        route("device/login", "Device", r -> {
            r.device.logins++;
            return envelope().put("nask", r.device.nask);
        });
        route("device/settings", "Device", r -> envelope().put("photo_chunk_size", 1000000)
                .put("msg_photo_chunk_size", 1000000).put("interest_limit", 10).put("rate_us", 0)
                .put("invite_friends", 0).put("live_stream_viewers_delay", 5));
        route("user/app_foreground", "User", r -> envelope());
        route("jwt/generate", "User", this::generateJwt);
        route("profile/get", "User", r -> r.get("specific_fields").isEmpty() ? getProfile(r) : specificFields(r));
        route("user/register", "Device", this::registerMember);
        route("user/register/vuhq7", "Device", this::registerMember);
        route("user/login", "Device", this::login);
        route("user/logout", "User", this::logout);
        route("user/forgot_password", "Device", this::forgotPassword);
        route("profile/validate_username", "Device", r -> {
            if (byUsername(r.get("username")) != null) throw new Refusal(USERNAME_TAKEN, "This user name is already taken.");
            return envelope();
        });
        route("profile/update_email", "User", r -> {
            String email = r.get("email").toLowerCase();
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Refusal(BAD_REQUEST, "You have entered an invalid email.");
            Member holder = byEmail(email);
            if (holder != null && holder != r.member) throw new Refusal(EMAIL_TAKEN, "This email is already registered.");
            r.member.email = email;
            return fullUser(r.member);
        });
        route("profile/validate_email", "Device", r -> {
            if (!r.get("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Refusal(BAD_REQUEST, "You have entered an invalid email.");
            if (byEmail(r.get("email")) != null) throw new Refusal(EMAIL_TAKEN, "This email is already registered.");
            return envelope();
        });
        route("live_stream/featured", "User", r -> streamPage(r, featuredStreams()));
        route("live_stream/latest", "User", r -> streamPage(r, latestStreams()));
        route("live_stream/following", "User", this::followingPage);
        route("live_stream/followers", "User", this::followersPage);
        route("live_stream/follow", "User", r -> {
            Member m = members.get(r.get("publisher_user_id"));
            if (m == null || m == r.member) throw new Refusal(NOT_FOUND, "This user could not be found.");
            r.member.following.add(m.userId);
            return envelope().put("followers", followers(m));
        });
        route("live_stream/unfollow", "User", r -> {
            r.member.following.remove(r.get("publisher_user_id"));
            return envelope();
        });
        route("live_stream/recent", "User", r -> streamPage(r, latestStreams()));
        route("live_stream/leaderboard", "User", this::leaderboard);
        route("live_stream/search", "User", this::search);
        route("profile/update/vx5zm", "User", r -> {
            updateAccount(r);
            applyProfileFields(r.member, r);
            // the app's name editor sends the name as "username" (the name a member signs up with)
            if (r.get("info_first_name").isEmpty() && !r.get("username").isEmpty()) r.member.displayName = r.member.username;
            return fullUser(r.member);
        });
        route("profile/settings", "User", r -> fullUser(r.member));
        // the member's location
        route("location/get", "User", r -> placeReply(nearestPlace(Double.parseDouble(r.get("lat")), Double.parseDouble(r.get("lng")))));
        route("location/report", "User", this::reportLocation);
        route("profile/update_location", "User", this::updateLocation);
        // notification and privacy settings
        route("profile/update_settings", "User", r -> {
            for (String name : SETTINGS.keySet()) if (!r.get(name).isEmpty()) r.member.settings.put(name, r.get(name));
            return envelope();
        });
        route("profile/notification_count", "User", r -> envelope().put("count", r.member.notifications)
                .put("badge", r.member.notifications).put("gifts_hash", ""));
        route("block/ids", "User", r -> envelope().put("users", new JSONArray(r.member.blocked)));
        route("live_stream/trending", "User", this::trending);
        route("app/version", "User", this::appVersion);
        route("user/update_push_token", "User", r -> {
            r.device.pushToken = r.getInt("is_active", 1) == 1 ? r.get("gcm_token") : "";
            return envelope();
        });
        route("promo_banner/get_active", "User", r -> envelope().put("promo_banner", new JSONObject()
                .put("id", 1).put("auto_advance_interval", 5).put("feature_enabled", promoBanners.isEmpty() ? 0 : 1)
                .put("created_ts", 0).put("updated_ts", 0).put("published_ts", 0)
                .put("banners_enabled", array(promoBanners)).put("banners_disabled", new JSONArray())));
        route("vip/lounge", "User", this::vipLounge);
        // the gift catalogue (catalogue), sending gifts, the coin store and deposits
        route("live_stream/gifts", "User", this::giftList);
        route("rewards/gifts", "Device", this::rewardGifts);
        route("live_stream/gift", "User", r -> envelope().put("gift", giftJson(catalogueGift(r.getInt("gift_id", 0)))));
        route("live_stream/send_gift", "User", this::sendGift);
        route("bank/items", "User", this::bankItems);
        route("live_stream/store", "User", this::bankItems);
        route("bank/deposit", "User", this::deposit);
        // special gifts (spotlight, heart multipliers) the host buys and uses on the own stream
        route("rewards/purchase_special_gift_with_gems", "User", this::buySpecialGiftWithGems);
        route("bank/deposit_gift", "User", this::depositGift);
        route("live_stream/consume_gift", "User", this::consumeGift);
        route("live_stream/spotlight_can_consume", "User", r -> { // a spotlight goes on a stream that is live
            liveStreamOf(r.get("publisher_user_id"));
            return envelope();
        });
        route("bank/log_failed", "User", r -> {
            failedPurchases.add(new JSONObject(r.params));
            return envelope();
        });
        route("photo/upload_multipart_chunk", "User", this::uploadChunk);
        route("photo/save_multipart", "User", this::savePhoto);
        // the own photos (More tab "My Photos")
        route("photo/list", "User", r -> envelope().put("photos", photosJson(r.member)));
        route("photo/set_primary", "User", r -> {
            int i = ownPhoto(r);
            java.util.Collections.swap(r.member.photos, 0, i); // the app swaps the chosen photo with the profile photo
            return envelope().put("photos", photosJson(r.member));
        });
        route("photo/delete", "User", r -> {
            r.member.photos.remove(ownPhoto(r));
            return envelope().put("photos", photosJson(r.member));
        });
        route("photo/reposition", "User", this::repositionPhotos);
        route("photo/crop", "User", this::cropPhoto);
        // the More tab's money and status pages
        route("rewards/wallet", "User", this::rewardsWallet);
        route("vip/list", "User", this::vipList);
        route("live_stream/top_gifters", "User", this::topGifters);
        route("live_stream/moderators", "User", r -> {
            JSONArray items = new JSONArray();
            for (String id : r.member.moderators) if (members.containsKey(id)) items.put(userJson(members.get(id), r.member));
            return envelope().put("moderators", items);
        });
        route("bank/restore_purchase", "User", this::restorePurchase);
        route("live_stream/moderator_destroy", "User", r -> {
            if (!r.member.moderators.remove(r.get("user_id"))) throw new Refusal(NOT_FOUND, "This user is not one of your moderators.");
            for (Stream s : streams.values()) if (s.publisher == r.member) s.moderators.remove(r.get("user_id"));
            return envelope();
        });
        // hosting a stream (start, ping, end)
        route("live_stream/start", "User", this::hostStart);
        route("live_stream/end", "User", this::hostEnd);
        route("live_stream/validate_description", "User", r -> {
            checkDescription(r.get("desc_text"));
            return envelope();
        });
        route("live_stream/save_description", "User", this::saveDescription);
        route("live_stream/top_gifters_stream", "User", this::streamTopGifters);
        // the bonus bot's gifts, offered to the host in its live_stream/ping reply and taken once
        route("live_stream/consume_bonus_bot_gift", "User", this::consumeBonus);
        // battles between two live hosts (challenge, join, rounds, end)
        route("live_stream_battle/opponents", "User", this::battleOpponents);
        route("live_stream_battle/can_challenge", "User", this::canChallenge);
        route("live_stream_battle/join", "User", this::joinBattle);
        route("live_stream_battle/start_round", "User", this::startRound);
        route("live_stream_battle/end_round", "User", this::endRound);
        route("live_stream_battle/end", "User", this::endBattle);
        // profiles (block, report, phone validation, interests)
        route("block/create", "User", r -> {
            Member m = members.get(r.get("user_id"));
            if (m == null || m == r.member) throw new Refusal(NOT_FOUND, "This user could not be found.");
            r.member.blocked.add(m.userId);
            return envelope();
        });
        route("block/destroy", "User", r -> {
            r.member.blocked.remove(r.get("user_id"));
            return envelope();
        });
        route("profile/report", "User", this::report);
        route("profile/send_sms_validation_code", "User", this::sendSmsCode);
        route("profile/verify_sms_validation_code", "User", this::verifySmsCode);
        route("profile/search_interests", "User", this::searchInterests);
        route("profile/set_interests", "User", this::setInterests);
        route("profile/delete_interests", "User", r -> {
            for (String label : r.get("interests").split(",")) r.member.interests.remove(label.trim().toUpperCase());
            return envelope();
        });
        route("profile/search_by_interest", "User", this::searchByInterest);
        // watching a live stream (join, ping, leave), moderation and reports
        route("live_stream/can_join", "User", r -> streamJson(liveStreamOf(r.get("c2_id")), r.member).put("status", envelope().get("status")));
        route("live_stream/join", "User", this::joinStream);
        route("live_stream/ping", "User", r -> {
            Stream s = liveStream(r.get("channel_name"));
            if (s.publisher == r.member) return hostPing(r);
            s.viewers.add(r.member.userId);
            return envelope().put("views_session", s.viewers.size()).put("likes", s.hearts).put("gems", s.gems);
        });
        route("live_stream/leave", "User", r -> {
            Stream s = streams.get(r.get("channel_name").isEmpty() ? r.get("stream_id") : r.get("channel_name"));
            if (s != null) s.viewers.remove(r.member.userId);
            return envelope();
        });
        route("live_stream/mute", "User", r -> {
            r.member.muted.add(memberById(r.get("user_id")).userId);
            return envelope();
        });
        route("live_stream/unmute", "User", r -> {
            r.member.muted.remove(r.get("user_id"));
            return envelope();
        });
        route("live_stream/moderator_create", "User", r -> {
            ownStream(r).moderators.add(memberById(r.get("user_id")).userId);
            r.member.moderators.add(r.get("user_id"));
            return envelope();
        });
        route("live_stream/moderator_create_ban", "User", r -> {
            Stream s = moderatedStream(r, liveStream(r.get("channel_name")));
            Member banned = memberById(r.get("user_id"));
            s.banned.add(banned.userId);
            s.viewers.remove(banned.userId);
            return envelope();
        });
        route("live_stream/set_nsfw", "User", r -> {
            moderatedStream(r, liveStreamOf(r.get("publisher_user_id"))).nsfw = r.getInt("nsfw", 0) == 1;
            return envelope();
        });
        route("live_stream/set_featured", "User", r -> {
            moderatedStream(r, liveStreamOf(r.get("publisher_user_id"))).featured = r.getInt("featured", 0) == 1;
            return envelope();
        });
        // deep links, push notifications, the app-version check
        route("live_stream/get", "User", this::linkedStream);
        route("user/track_push", "User", r -> {
            r.member.pushesOpened.add(r.get("id"));
            return envelope();
        });
        // account settings (ID, name, email, password), blocked users
        route("user/change_password", "User", this::changePassword);
        route("block/listing", "User", this::blockListing);
        route("block/search", "User", this::blockSearch);
        route("block/destroy_all", "User", r -> {
            r.member.blocked.clear();
            return envelope();
        });
        // support pages
        route("support/feedback", "User", r -> {
            if (r.get("feedback").trim().isEmpty()) throw new Refusal(BAD_REQUEST, "Please enter your feedback.");
            feedback.add(new JSONObject().put("user_id", r.member.userId).put("feedback", r.get("feedback")));
            return envelope();
        });
        route("user/deactivate", "User", r -> {
            r.member.deactivatedReason = r.getInt("reason", 8);
            return logout(r);
        });
        route("user/delete", "User", r -> {
            members.remove(r.member.userId);
            return envelope();
        });
        route("support/privacy_code", "User", r -> {
            if (r.member.privacyCode.isEmpty()) r.member.privacyCode = Long.toString(r.member.numericId * 7919 + 100000, 36).toUpperCase();
            return envelope().put("results", new JSONObject().put("privacy_code", r.member.privacyCode));
        });
        // gems and cash out
        route("bank/can_cash_out", "User", r -> {
            if (r.member.paymentPin.isEmpty()) throw new Refusal(PIN_NEEDED, "Please set up your payment PIN first.");
            checkCashOut(r.member, CASH_OUT_MIN_GEMS);
            JSONArray levels = new JSONArray();
            for (int[] level : CASH_OUT_LEVELS) levels.put(new JSONObject().put("gems", level[0]).put("amount", level[1]));
            return envelope().put("gems_cashout_levels", levels);
        });
        route("profile/verify_payment_pin_code", "User", r -> {
            checkPin(r);
            return envelope();
        });
        route("profile/set_payment_pin_code", "User", r -> {
            if (!r.get("pin_code").matches("[0-9]{6}")) throw new Refusal(BAD_REQUEST, "Please enter a 6-digit PIN.");
            r.member.paymentPin = r.get("pin_code");
            r.member.securityAnswers.clear();
            for (int i = 1; i <= 2; i++) {
                r.member.securityAnswers.add(r.get("security_question_" + i));
                r.member.securityAnswers.add(r.get("security_answer_" + i));
            }
            return fullUser(r.member);
        });
        route("bank/cash_out", "User", this::cashOut);
        route("bank/cash_out_transactions", "User", r -> {
            JSONArray items = new JSONArray();
            for (int i = r.member.cashOuts.size() - 1; i >= 0; i--) items.put(r.member.cashOuts.get(i));
            return envelope().put("items", items);
        });
    }

    private void route(String path, String entity, Handler handler) {
        routes.put(path, handler);
        entities.put(path, entity);
    }

    // ---------------------------------------------------------------- lifecycle

    /** Starts on a free loopback port and points the app's API base setting at it. */
    public static ApiServer startForApp() throws IOException {
        ApiServer server = new ApiServer();
        server.start(0);
        System.setProperty("c2live.api.base", server.baseUrl());
        return server;
    }

    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        pool = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "api-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(pool);
        http.start();
        this.port = http.getAddress().getPort();
    }

    /** Starts again on the port it had (after stop()): the same base address, the same state. */
    public void restart() throws IOException {
        if (http == null) start(port);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
            pool.shutdownNow();
        }
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        ApiServer server = new ApiServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API server replacement on " + server.baseUrl());
        Thread.currentThread().join(); // serves until the process is stopped
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange exchange) throws IOException {
        String uriPath = exchange.getRequestURI().getPath();
        if (uriPath.startsWith("/files/")) {
            serveFile(exchange, uriPath.substring("/files/".length()));
            return;
        }
        String body;
        try {
            body = answer(exchange).toString();
        } catch (Exception e) {
            body = "{\"status\":{\"code\":5000,\"message\":\"" + e + "\"}}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A stored file; an image's "_m"/"_s"/"_l" (medium/small/large) names give the same image. */
    private void serveFile(HttpExchange exchange, String name) throws IOException {
        byte[] bytes;
        synchronized (this) {
            bytes = files.get(name);
            calls.add("files/" + name);
            if (bytes == null && (name.endsWith("_m") || name.endsWith("_s") || name.endsWith("_l"))) {
                bytes = files.get(name.substring(0, name.length() - 2));
            }
        }
        if (bytes == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject answer(HttpExchange exchange) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/v2/", "").replaceFirst("^/", "");
        Map<String, String> params = new HashMap<>();
        Map<String, byte[]> uploaded = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        params.put("app_version", header(exchange, "version")); // the app's version (ApiClient's "version" header)
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(readBytes(exchange.getRequestBody()), type, params, uploaded);
        } else if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(readAll(exchange.getRequestBody()), params);
        }
        synchronized (this) {
            calls.add(path);
            Handler handler = routes.get(path);
            if (handler == null) {
                return refusal(NOT_FOUND, "Unknown request " + path);
            }
            String entity = entities.get(path);
            Device device = null;
            Member member = null;
            if (!"App".equals(entity)) {
                device = devices.get(header(exchange, "device"));
                if (device == null) {
                    return refusal(UNKNOWN_DEVICE, "This device is not registered.");
                }
            }
            if ("User".equals(entity)) {
                member = memberByKey(header(exchange, "user"));
                if (member == null) {
                    // the app's foreground check reads its own code for a session that has ended
                    return refusal("user/app_foreground".equals(path) ? SESSION_ENDED : SESSION_EXPIRED,
                            "Your session has expired. Please log in again.");
                }
            }
            try {
                return handler.handle(new Request(path, params, uploaded, device, member));
            } catch (Refusal e) {
                return refusal(e.code, e.getMessage());
            }
        }
    }

    private static String header(HttpExchange exchange, String name) {
        String v = exchange.getRequestHeaders().getFirst(name);
        return v == null ? "" : v;
    }

    private static String readAll(InputStream in) throws IOException {
        return new String(readBytes(in), StandardCharsets.UTF_8);
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /**
     * A multipart/form-data body as the app's uploader writes it: plain fields (their values
     * percent-encoded) go to [params], parts with a file name to [files].
     */
    private static void parseMultipart(byte[] body, String type, Map<String, String> params, Map<String, byte[]> files) {
        int b = type.indexOf("boundary=");
        if (b < 0) return;
        String boundary = type.substring(b + "boundary=".length()).split(";")[0].trim().replace("\"", "");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.UTF_8);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), start);
            int next = indexOf(body, delimiter, start);
            if (headersEnd < 0 || next < 0) break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int dataStart = headersEnd + 4;
            int dataEnd = Math.max(dataStart, next - 2); // CRLF before the next delimiter
            byte[] data = java.util.Arrays.copyOfRange(body, dataStart, dataEnd);
            String name = headerValue(headers, "name");
            if (name != null) {
                if (headerValue(headers, "filename") != null) {
                    files.put(name, data);
                } else {
                    params.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                            URLDecoder.decode(new String(data, StandardCharsets.UTF_8), StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerValue(String headers, String attribute) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + attribute + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- envelope

    public static JSONObject envelope() throws JSONException {
        return new JSONObject().put("status", new JSONObject().put("code", OK).put("message", "OK"));
    }

    static JSONObject refusal(int code, String message) throws JSONException {
        return new JSONObject().put("status", new JSONObject().put("code", code).put("message", message));
    }

    private String newKey() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    public Member memberByKey(String publicKey) {
        if (publicKey == null || publicKey.isEmpty()) return null;
        for (Member m : members.values()) {
            if (publicKey.equals(m.publicKey)) return m;
        }
        return null;
    }

    // ---------------------------------------------------------------- devices

    private JSONObject registerDevice(Request r) throws JSONException {
        Device device = new Device(newKey());
        device.nask = newKey();
        device.info.putAll(r.params);
        devices.put(device.key, device);
        return envelope().put("device_key", device.key).put("nask", device.nask);
    }

    private JSONObject generateJwt(Request r) throws JSONException {
        long now = System.currentTimeMillis() / 1000L;
        JSONObject decoded = new JSONObject().put("sub", r.member.userId).put("iat", now).put("exp", now + 3600);
        String jwt = java.util.Base64.getUrlEncoder().withoutPadding()
                .encodeToString(decoded.toString().getBytes(StandardCharsets.UTF_8)) + "." + newKey();
        return envelope().put("jwt", jwt).put("jwt_decoded", decoded);
    }

    // ---------------------------------------------------------------- members

    private JSONObject registerMember(Request r) throws JSONException {
        String email = r.get("email").toLowerCase();
        if (email.isEmpty() || r.get("password").isEmpty()) throw new Refusal(BAD_REQUEST, "Please enter your email and password.");
        if (byEmail(email) != null) throw new Refusal(EMAIL_TAKEN, "This email is already registered.");
        String username = r.get("username").isEmpty() ? r.get("info_first_name") : r.get("username");
        if (!username.isEmpty() && byUsername(username) != null) throw new Refusal(USERNAME_TAKEN, "This user name is already taken.");
        Member m = addMember(email, r.get("password"), username);
        applyProfileFields(m, r);
        return withKeys(m);
    }

    private JSONObject login(Request r) throws JSONException {
        Member m = byEmail(r.get("email").toLowerCase());
        if (m == null || !m.password.equals(r.get("password"))) {
            throw new Refusal(WRONG_CREDENTIALS, "The email or password is incorrect.");
        }
        if (m.deactivatedReason != 0) throw new Refusal(ACCOUNT_DEACTIVATED, "This account has been deactivated.");
        m.publicKey = newKey();
        m.privateKey = newKey();
        return withKeys(m);
    }

    private JSONObject logout(Request r) throws JSONException {
        r.member.publicKey = newKey();
        r.member.privateKey = newKey();
        return envelope();
    }

    private JSONObject forgotPassword(Request r) throws JSONException {
        if (byEmail(r.get("email").toLowerCase()) == null) throw new Refusal(UNKNOWN_EMAIL, "No account uses this email.");
        return envelope();
    }

    private JSONObject withKeys(Member m) throws JSONException {
        JSONObject reply = fullUser(m);
        reply.getJSONObject("user").put("public_key", m.publicKey).put("private_key", m.privateKey);
        return reply;
    }

    /** Sets what a sign-up or profile update sends; a name another member holds is refused. */
    private void applyProfileFields(Member m, Request r) {
        for (String field : new String[]{"username", "info_first_name"}) {
            Member holder = byUsername(r.get(field));
            if (holder != null && holder != m) throw new Refusal(USERNAME_TAKEN, "This user name is already taken.");
        }
        if (!r.get("username").isEmpty()) m.username = r.get("username");
        if (!r.get("info_first_name").isEmpty()) m.displayName = r.get("info_first_name");
        if (m.username.isEmpty()) m.username = m.displayName;
        if (!r.get("info_gender").isEmpty()) m.gender = r.get("info_gender");
        if (r.params.containsKey("bio")) m.bio = r.get("bio"); // an empty bio clears it
        if (!r.get("content_filter").isEmpty()) m.contentFilter = r.getInt("content_filter", m.contentFilter);
        if (!r.get("info_birthday").isEmpty()) {
            java.util.Calendar cal = java.util.Calendar.getInstance();
            cal.setTimeInMillis(Long.parseLong(r.get("info_birthday")) * 1000L);
            // a form sent before the birthday was picked carries year 0: no birthday yet
            if (cal.get(java.util.Calendar.ERA) == java.util.GregorianCalendar.AD && cal.get(java.util.Calendar.YEAR) >= 1900) {
                m.birthYear = cal.get(java.util.Calendar.YEAR);
                m.birthMonth = cal.get(java.util.Calendar.MONTH) + 1;
                m.birthDay = cal.get(java.util.Calendar.DAY_OF_MONTH);
            }
        }
    }

    public Member byEmail(String email) {
        for (Member m : members.values()) {
            if (email.equalsIgnoreCase(m.email)) return m;
        }
        return null;
    }

    /** The member known by this user name (the name a member signs up with). */
    public Member byUsername(String username) {
        for (Member m : members.values()) {
            if (!username.isEmpty() && (username.equalsIgnoreCase(m.username) || username.equalsIgnoreCase(m.displayName))) return m;
        }
        return null;
    }

    /** Whole years since the member's birthday; 0 while it is unknown. */
    public static int age(Member m) {
        if (m.birthYear <= 0) return 0;
        java.time.LocalDate today = java.time.LocalDate.now();
        int years = today.getYear() - m.birthYear;
        if (today.getMonthValue() < m.birthMonth || (today.getMonthValue() == m.birthMonth && today.getDayOfMonth() < m.birthDay)) years--;
        return Math.max(0, years);
    }

    public int followingCount(Member m) {
        return m.following.size();
    }

    public String photoUrl(String photoId) {
        return baseUrl() + "/files/" + photoId;
    }

    // ---------------------------------------------------------------- profiles

    /** A member as the app's profile parsers read it (BaseProfile.updateFromJson and Profile). */
    public JSONObject userJson(Member m, Member viewer) throws JSONException {
        JSONObject user = new JSONObject()
                .put("user_id", m.userId)
                .put("user_id_numeric", m.numericId)
                .put("c2_id", c2Id(m))
                .put("username", m.username)
                .put("info_first_name", m.displayName)
                .put("info_gender", m.gender)
                .put("profile_photo", m.photos.isEmpty() ? m.photoUrl : photoUrl(m.photos.get(0)))
                .put("bio", m.bio)
                .put("info_age", age(m))
                .put("vip", m.vip)
                .put("followers", followers(m))
                .put("following", followingCount(m))
                .put("registration_source", m.registerProvider)
                .put("is_validated", m.phoneNumber.isEmpty() ? 0 : 1)
                .put("interests", new JSONArray(m.interests))
                .put("is_following", viewer != null && viewer.following.contains(m.userId) ? 1 : 0)
                .put("is_followed", viewer != null && m.following.contains(viewer.userId) ? 1 : 0)
                .put("is_blocking", viewer != null && viewer.blocked.contains(m.userId) ? 1 : 0)
                .put("is_blocked", viewer != null && m.blocked.contains(viewer.userId) ? 1 : 0);
        Stream live = streamOf(m);
        JSONObject liveJson = new JSONObject().put("is_live", live != null ? 1 : 0).put("gems", m.gems)
                .put("followers", followers(m)).put("user_id_numeric", m.numericId);
        if (live != null) liveJson.put("channel_name", live.channelName);
        user.put("live_stream", liveJson);
        if (viewer == m) {
            JSONArray photos = new JSONArray();
            for (int i = 0; i < m.photos.size(); i++) {
                photos.put(new JSONObject().put("photo_id", m.photos.get(i)).put("url", photoUrl(m.photos.get(i))).put("position", i));
            }
            user.put("email", m.email == null ? "" : m.email)
                    .put("birth_year", m.birthYear).put("birth_month", m.birthMonth)
                    .put("birth_day", m.birthDay).put("content_filter", m.contentFilter)
                    .put("photos", photos).put("sso_id", m.ssoId);
            user.put("pin_code_status", m.paymentPin.isEmpty() ? 0 : 1);
        }
        return user;
    }

    /** The member's own account as the app's Profile.parseFullUser reads it: user, wallet, live_stream. */
    public JSONObject fullUser(Member m) throws JSONException {
        JSONObject user = userJson(m, m);
        JSONObject settings = new JSONObject();
        for (String name : new String[] {"email_updates", "notification_live_streams", "notification_battles",
                "notification_followers", "notification_agency_members", "notification_supporters"}) {
            settings.put(name, Integer.parseInt(m.settings.get(name)));
        }
        JSONObject place = Double.isNaN(m.deviceLat) ? null : nearestPlace(m.deviceLat, m.deviceLng);
        user.put("geo_city", m.city).put("geo_state", m.state).put("geo_state_code", m.stateCode).put("geo_country", m.country)
                .put("geo_lat", m.lat).put("geo_lng", m.lng).put("use_geo_location", m.useGeoLocation ? 1 : 0)
                .put("geo_location_city", place == null ? "" : place.getString("city"));
        return envelope().put("user", user).put("settings", settings).put("geo_location_city", user.get("geo_location_city"))
                .put("wallet", new JSONObject().put("coins", m.coins).put("gems", m.gems).put("vip", m.vip))
                .put("live_stream", user.getJSONObject("live_stream"));
    }

    private JSONObject getProfile(Request r) throws JSONException {
        Member target = r.member;
        String userId = r.get("user_id");
        if (!userId.isEmpty()) {
            target = members.get(userId);
            if (target == null) throw new Refusal(NOT_FOUND, "This user could not be found.");
        }
        target = linkedMember(r, target);
        if (!r.get("c2_id").isEmpty()) return linkedProfile(target, r.member);
        if (target == r.member) return fullUser(target);
        return envelope().put("user", userJson(target, r.member).put("photos", photosJson(target)));
    }

    // ---------------------------------------------------------------- live streams

    /** Starts a live stream for a member (as their phone would); tests set up state with it. */
    public synchronized Stream startStream(Member publisher) {
        Stream s = new Stream("ch_" + publisher.numericId + "_" + System.currentTimeMillis(), publisher,
                System.currentTimeMillis() / 1000L);
        streams.put(s.channelName, s);
        return s;
    }

    List<Stream> latestStreams() {
        List<Stream> list = new ArrayList<>(streams.values());
        java.util.Collections.reverse(list); // started in the same second: the later one first
        list.sort((a, b) -> Long.compare(b.startTs, a.startTs));
        return list;
    }

    List<Stream> featuredStreams() {
        List<Stream> list = new ArrayList<>();
        for (Stream s : streams.values()) if (s.featured) list.add(s);
        list.sort((a, b) -> Integer.compare(b.viewers.size(), a.viewers.size()));
        return list;
    }

    /** A stream as LiveStreamInfo(json) reads it. */
    JSONObject streamJson(Stream s, Member viewer) throws JSONException {
        JSONObject publisher = userJson(s.publisher, viewer).put("channel_name", s.channelName);
        JSONObject stream = new JSONObject()
                .put("views_session", s.viewers.size())
                .put("likes", s.hearts)
                .put("gems", s.gems)
                .put("is_live", 1)
                .put("is_following", viewer.following.contains(s.publisher.userId) ? 1 : 0)
                .put("followers", followers(s.publisher))
                .put("publisher", publisher)
                .put("description", new JSONObject().put("text", s.description).put("color", s.descriptionColor));
        Battle battle = runningBattleOf(s.publisher);
        return battle == null ? stream : putBattle(stream, battle, viewer);
    }

    /**
     * One page of a list. Each row hands out its "pointer" (the stream's channel name); the app asks for
     * the next page with the pointer of the last row it holds; page_size is how long a page is (20 by
     * default). While the list is being built (listsBuilding) the answer is LIST_BUILDING: poll again.
     * Streams of members the viewer blocks, or who block the viewer, are left out.
     */
    JSONObject streamPage(Request r, List<Stream> all) throws JSONException {
        List<Stream> list = new ArrayList<>();
        for (Stream s : all) if (!r.member.blocked.contains(s.publisher.userId) && !s.publisher.blocked.contains(r.member.userId)) list.add(s);
        if (listsBuilding.contains(r.path)) throw new Refusal(LIST_BUILDING, "The list is being updated. Please try again in a moment.");
        String pointer = r.get("pointer");
        int from = 0;
        if (!pointer.isEmpty()) {
            from = list.size();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).channelName.equals(pointer)) from = i + 1;
            }
        }
        int size = Math.max(1, r.getInt("page_size", 20));
        JSONArray items = new JSONArray();
        for (int i = from; i < Math.min(list.size(), from + size); i++) {
            items.put(streamJson(list.get(i), r.member).put("pointer", list.get(i).channelName));
        }
        boolean last = from + size >= list.size();
        return envelope().put("streams", items).put("is_last_page", last ? 1 : 0)
                .put("ts", System.currentTimeMillis() / 1000L).put("ttl", 30);
    }

    /** The featured stream with the most viewers (the app shows it picture-in-picture); none: 6210. */
    private JSONObject trending(Request r) throws JSONException {
        for (Stream s : featuredStreams()) {
            if (s.publisher != r.member && !r.member.blocked.contains(s.publisher.userId)) {
                return envelope().put("stream", streamJson(s, r.member));
            }
        }
        throw new Refusal(NO_TRENDING, "There is no trending live stream right now.");
    }

    /** A member who is not live, as a list row's publisher: with the member's own channel (the app drops rows without one). */
    private JSONObject offAirPublisher(Member m, Member viewer) throws JSONException {
        return userJson(m, viewer).put("channel_name", "ch_" + m.numericId);
    }

    /**
     * Members ranked by the gems, or hearts ("likes") or battle wins ("battles"), earned in the period asked
     * ("duration": 0 all time, 1 today, 2 this week from Monday, 3 this month, 4 this year), or by followers
     * (how many follow them now, whatever the period); rows carry the period's counts.
     */
    private JSONObject leaderboard(Request r) throws JSONException {
        List<Member> ranked = new ArrayList<>(members.values());
        long from = periodStart(r.getInt("duration", 0));
        java.util.function.ToIntFunction<Member> key = r.getInt("likes", 0) == 1 ? m -> earned(m, 2, from)
                : r.getInt("battles", 0) == 1 ? m -> earned(m, 3, from)
                : r.getInt("followers", 0) == 1 ? this::followers : m -> earned(m, 1, from);
        ranked.removeIf(m -> key.applyAsInt(m) <= 0);
        ranked.sort((a, b) -> Integer.compare(key.applyAsInt(b), key.applyAsInt(a)));
        JSONArray items = new JSONArray();
        for (int i = 0; i < ranked.size(); i++) {
            Member m = ranked.get(i);
            Stream live = streamOf(m);
            JSONObject row = live != null ? streamJson(live, r.member) : new JSONObject()
                    .put("publisher", offAirPublisher(m, r.member)).put("followers", followers(m));
            items.put(row.put("leaderboard_rank", i + 1).put("gems", earned(m, 1, from)).put("likes", earned(m, 2, from))
                    .put("battle_wins", earned(m, 3, from)));
        }
        // the viewer's own totals and place head the board
        return envelope().put("streams", items).put("is_last_page", 1).put("gems", r.member.gems)
                .put("likes", r.member.hearts).put("leaderboard_rank", ranked.indexOf(r.member) + 1);
    }

    /**
     * Members whose user name or name holds the keyword, live ones as their stream; with no keyword,
     * the suggestions shown before anything is typed: the members live now, most watched first.
     */
    private JSONObject search(Request r) throws JSONException {
        String keyword = r.get("keyword").toLowerCase();
        JSONArray items = new JSONArray();
        if (keyword.isEmpty()) {
            List<Stream> live = latestStreams();
            live.sort((a, b) -> Integer.compare(b.viewers.size(), a.viewers.size()));
            for (Stream s : live) {
                if (s.publisher != r.member && !r.member.blocked.contains(s.publisher.userId)) items.put(streamJson(s, r.member));
            }
            return envelope().put("streams", items).put("is_last_page", 1);
        }
        for (Member m : members.values()) {
            if (m == r.member || r.member.blocked.contains(m.userId) || m.blocked.contains(r.member.userId)) continue;
            if (!m.username.toLowerCase().contains(keyword) && !m.displayName.toLowerCase().contains(keyword)) continue;
            Stream live = streamOf(m);
            items.put(live != null ? streamJson(live, r.member) : new JSONObject().put("publisher", offAirPublisher(m, r.member))
                    .put("followers", followers(m)));
        }
        return envelope().put("streams", items).put("is_last_page", 1);
    }

    // ---------------------------------------------------------------- VIP

    /** Coins a member must have spent to reach each VIP level (index = level). */
    static final int[] VIP_COINS = {0, 1000, 5000, 20000, 50000, 100000};

    private JSONObject vipLounge(Request r) throws JSONException {
        Member m = r.member;
        int next = Math.min(m.vip + 1, VIP_COINS.length - 1);
        return envelope().put("show_vip_access_code", m.vip > 0 ? 1 : 0).put("list_id", "").put("rank", 0)
                .put("coins", m.coins).put("vip", m.vip).put("next_level", next)
                .put("next_level_coins_required", Math.max(0, VIP_COINS[next] - m.coins))
                .put("can_level_up", next > m.vip && m.coins >= VIP_COINS[next] ? 1 : 0)
                .put("badge_levels", new JSONArray());
    }

    // ---------------------------------------------------------------- photos

    /**
     * One chunk of a photo upload (multipart: file_id "<user id>_<tracking id>", sha1_file of the chunk,
     * end_byte_position, the bytes as "photo"). A chunk whose SHA-1 does not match is refused (4410: the
     * app sends it again).
     */
    private JSONObject uploadChunk(Request r) throws JSONException {
        String fileId = r.get("file_id");
        byte[] chunk = r.files.get("photo");
        if (!fileId.startsWith(r.member.userId + "_") || chunk == null) throw new Refusal(BAD_REQUEST, "The upload could not be read.");
        if (!sha1(chunk).equalsIgnoreCase(r.get("sha1_file"))) throw new Refusal(CHUNK_MISMATCH, "The upload was damaged. Please try again.");
        ByteArrayOutputStream file = uploads.computeIfAbsent(fileId, k -> new ByteArrayOutputStream());
        long end = Long.parseLong(r.get("end_byte_position").isEmpty() ? "0" : r.get("end_byte_position"));
        if (file.size() + chunk.length == end) file.write(chunk, 0, chunk.length); // a resent chunk is not added twice
        return envelope().put("end_byte_position", file.size());
    }

    /** Finishes an upload: the photo becomes the member's profile photo (the first of their photos). */
    private JSONObject savePhoto(Request r) throws JSONException {
        ByteArrayOutputStream file = uploads.remove(r.get("file_id"));
        if (file == null || file.size() == 0) throw new Refusal(NOT_FOUND, "The upload could not be found.");
        String photoId = "p" + (nextPhotoId++);
        files.put(photoId, file.toByteArray());
        int at = r.member.photos.isEmpty() ? 0 : 1; // a further photo goes after the profile photo, as the app adds it
        r.member.photos.add(at, photoId);
        r.member.photoUrl = photoUrl(r.member.photos.get(0));
        return envelope().put("photo", new JSONObject().put("photo_id", photoId).put("url", photoUrl(photoId)).put("position", at));
    }

    /** The index of photo_id among the member's photos; a photo they do not have (any more) is refused. */
    private int ownPhoto(Request r) {
        int i = r.member.photos.indexOf(r.get("photo_id"));
        if (i < 0) throw new Refusal(NOT_FOUND, "This photo could not be found.");
        return i;
    }

    /**
     * The grid's new order and removals: "repositions" lists "photo_id:position" (the profile photo 10000, the
     * others counting down from the highest) and "photo_id:delete". It must name exactly the member's photos,
     * else the list changed meanwhile (4029: the app reloads photo/list).
     */
    private JSONObject repositionPhotos(Request r) throws JSONException {
        Map<String, Integer> order = new LinkedHashMap<>();
        Set<String> deleted = new LinkedHashSet<>();
        for (String entry : r.get("repositions").split(",")) {
            String[] kv = entry.split(":");
            if (kv.length != 2) throw new Refusal(BAD_REQUEST, "The photo order could not be read.");
            if (kv[1].equals("delete")) deleted.add(kv[0]);
            else order.put(kv[0], kv[1].equals("10000") ? Integer.MAX_VALUE : Integer.parseInt(kv[1]));
        }
        Set<String> named = new java.util.HashSet<>(order.keySet());
        named.addAll(deleted);
        if (!named.equals(new java.util.HashSet<>(r.member.photos)) || order.isEmpty()) {
            throw new Refusal(PHOTOS_CHANGED, "Your photos have changed. Please try again.");
        }
        List<String> ids = new ArrayList<>(order.keySet());
        ids.sort((a, b) -> Integer.compare(order.get(b), order.get(a)));
        r.member.photos.clear();
        r.member.photos.addAll(ids);
        return envelope().put("photos", photosJson(r.member));
    }

    /**
     * Crops a photo to crop_x/crop_y/crop_width/crop_height of the image_width x image_height image the app
     * showed; the cropped image replaces the photo (under a new id, so its address changes).
     */
    private JSONObject cropPhoto(Request r) throws JSONException {
        int i = ownPhoto(r);
        try {
            java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(files.get(r.get("photo_id"))));
            if (image == null) throw new Refusal(BAD_REQUEST, "This photo could not be cropped.");
            double sx = image.getWidth() / (double) Math.max(1, r.getInt("image_width", image.getWidth()));
            double sy = image.getHeight() / (double) Math.max(1, r.getInt("image_height", image.getHeight()));
            int x = (int) (r.getInt("crop_x", 0) * sx), y = (int) (r.getInt("crop_y", 0) * sy);
            int w = Math.min(image.getWidth() - x, (int) Math.round(r.getInt("crop_width", 0) * sx));
            int h = Math.min(image.getHeight() - y, (int) Math.round(r.getInt("crop_height", 0) * sy));
            if (x < 0 || y < 0 || w < 1 || h < 1) throw new Refusal(BAD_REQUEST, "This photo could not be cropped.");
            java.awt.image.BufferedImage cropped = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
            cropped.getGraphics().drawImage(image.getSubimage(x, y, w, h), 0, 0, null);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(cropped, "jpg", out);
            String photoId = "p" + (nextPhotoId++);
            files.put(photoId, out.toByteArray());
            r.member.photos.set(i, photoId);
            return envelope().put("photo", new JSONObject().put("photo_id", photoId).put("url", photoUrl(photoId)).put("position", i));
        } catch (IOException e) {
            throw new Refusal(BAD_REQUEST, "This photo could not be cropped.");
        }
    }

    static String sha1(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-1").digest(data)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- state helpers

    public int followers(Member m) {
        int n = 0;
        for (Member other : members.values()) {
            if (other.following.contains(m.userId)) n++;
        }
        return n;
    }

    public Stream streamOf(Member m) {
        for (Stream s : streams.values()) {
            if (s.publisher == m) return s;
        }
        return null;
    }

    /** Adds a member directly (used by tests to set up state, like an account made on another phone). */
    public synchronized Member addMember(String email, String password, String username) {
        Member m = new Member("u" + (nextNumericId), nextNumericId++);
        m.email = email;
        m.password = password;
        m.username = username;
        m.displayName = username;
        m.publicKey = newKey();
        m.privateKey = newKey();
        members.put(m.userId, m);
        return m;
    }

    /** The list builder starts ([building]) or finishes building the list at [path]. */
    public synchronized void buildingList(String path, boolean building) {
        if (building) listsBuilding.add(path); else listsBuilding.remove(path);
    }

    /** The member earns gems, hearts and battle wins at [ts] (epoch seconds): added to the all-time totals and the dated record. */
    public synchronized void earn(Member m, long ts, int gems, int hearts, int battleWins) {
        m.gems += gems;
        m.hearts += hearts;
        m.battleWins += battleWins;
        m.earnings.add(new long[]{ts, gems, hearts, battleWins});
    }

    /** Where a leaderboard period starts (epoch seconds, local time): 1 today, 2 this week (Monday), 3 this month, 4 this year; else all time. */
    static long periodStart(int duration) {
        java.time.LocalDate today = java.time.LocalDate.now();
        java.time.LocalDate start = duration == 1 ? today : duration == 2 ? today.with(java.time.DayOfWeek.MONDAY)
                : duration == 3 ? today.withDayOfMonth(1) : duration == 4 ? today.withDayOfYear(1) : null;
        return start == null ? Long.MIN_VALUE : start.atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
    }

    /** Gems (1), hearts (2) or battle wins (3) the member earned since [from]; all time: the totals. */
    int earned(Member m, int what, long from) {
        if (from == Long.MIN_VALUE) return what == 1 ? m.gems : what == 2 ? m.hearts : m.battleWins;
        long n = 0;
        for (long[] e : m.earnings) if (e[0] >= from) n += e[what];
        return (int) n;
    }

    public static JSONArray array(List<JSONObject> items) {
        JSONArray a = new JSONArray();
        for (JSONObject o : items) a.put(o);
        return a;
    }

    // ---------------------------------------------------------------- follow lists

    /**
     * The members the viewer follows, those live now first (as their stream), then the others (as a row with
     * their publisher), most recently followed first; paged like the stream lists, with "total" (all followed).
     */
    private JSONObject followingPage(Request r) throws JSONException {
        List<Member> followed = new ArrayList<>();
        for (String id : r.member.following) if (members.containsKey(id)) followed.add(0, members.get(id));
        followed.removeIf(m -> r.member.blocked.contains(m.userId) || m.blocked.contains(r.member.userId));
        followed.sort((a, b) -> Boolean.compare(streamOf(b) != null, streamOf(a) != null));
        int from = pageStart(r, followed);
        int size = Math.max(1, r.getInt("page_size", 20));
        JSONArray items = new JSONArray();
        for (int i = from; i < Math.min(followed.size(), from + size); i++) {
            Member m = followed.get(i);
            Stream live = streamOf(m);
            JSONObject row = live != null ? streamJson(live, r.member) : new JSONObject()
                    .put("publisher", offAirPublisher(m, r.member)).put("is_live", 0).put("is_following", 1)
                    .put("followers", followers(m));
            items.put(row.put("pointer", m.userId));
        }
        return envelope().put("streams", items).put("total", followed.size())
                .put("is_last_page", from + size >= followed.size() ? 1 : 0);
    }

    /** The members who follow user_id (the viewer when none is given), most recent first; paged, with "total". */
    private JSONObject followersPage(Request r) throws JSONException {
        Member target = r.get("user_id").isEmpty() ? r.member : members.get(r.get("user_id"));
        if (target == null) throw new Refusal(NOT_FOUND, "This user could not be found.");
        List<Member> list = new ArrayList<>();
        for (Member m : members.values()) if (m.following.contains(target.userId)) list.add(0, m);
        int from = pageStart(r, list);
        int size = Math.max(1, r.getInt("page_size", 20));
        JSONArray items = new JSONArray();
        for (int i = from; i < Math.min(list.size(), from + size); i++) {
            items.put(userJson(list.get(i), r.member).put("pointer", list.get(i).userId));
        }
        return envelope().put("users", items).put("total", list.size())
                .put("is_last_page", from + size >= list.size() ? 1 : 0);
    }

    /** Where the page after "pointer" (the user id of the last row the app holds) starts. */
    private static int pageStart(Request r, List<Member> list) {
        String pointer = r.get("pointer");
        if (pointer.isEmpty()) return 0;
        for (int i = 0; i < list.size(); i++) if (list.get(i).userId.equals(pointer)) return i + 1;
        return list.size();
    }

    // ---- wallet, VIP and gifter levels, the VIP ladder, top gifters, moderators

    /** A gift: [from] paid [coins] for it at [ts] (epoch seconds); [to] earned as many gems. */
    public static final class Gift {
        public final Member from, to;
        public final long ts;
        public final int coins;

        Gift(Member from, Member to, long ts, int coins) {
            this.from = from;
            this.to = to;
            this.ts = ts;
            this.coins = coins;
        }
    }

    static final String[] VIP_NAMES = {"", "bronze", "silver", "gold", "diamond", "black"};
    static final int GIFTER_MAX_LEVEL = 50;

    /** [from] sent [to] a gift worth [coins] at [ts] (paid for elsewhere): [to] earns the gems, [from] climbs the VIP levels. */
    public synchronized void gift(Member from, Member to, long ts, int coins) {
        gifts.add(new Gift(from, to, ts, coins));
        earn(to, ts, coins, 0, 0);
        int spent = spent(from);
        while (from.vip + 1 < VIP_COINS.length && spent >= VIP_COINS[from.vip + 1]) from.vip++;
    }

    /** Coins the member spent on gifts, all time. */
    int spent(Member m) {
        int n = 0;
        for (Gift g : gifts) if (g.from == m) n += g.coins;
        return n;
    }

    /** The VIP ladder: members who spent coins, most first. */
    List<Member> vipLadder() {
        List<Member> ladder = new ArrayList<>();
        for (Member m : members.values()) if (spent(m) > 0) ladder.add(m);
        ladder.sort((a, b) -> Integer.compare(spent(b), spent(a)));
        return ladder;
    }

    /** Gifter level n is reached at 100 n² gems gifted (up to level 50). */
    static long gifterLevelGems(int level) {
        return 100L * level * level;
    }

    /** The wallet: coins, gems, the gifter level (gems gifted) and the VIP level (coins spent, place on the ladder, each level's share of the ladder). */
    private JSONObject rewardsWallet(Request r) throws JSONException {
        Member m = r.member;
        int spent = spent(m);
        int gifter = 0;
        while (gifter < GIFTER_MAX_LEVEL && spent >= gifterLevelGems(gifter + 1)) gifter++;
        int nextGifter = Math.min(GIFTER_MAX_LEVEL, gifter + 1);
        List<Member> ladder = vipLadder();
        JSONArray badges = new JSONArray();
        for (int level = 1; level < VIP_NAMES.length; level++) {
            int atOrAbove = 0;
            for (Member other : ladder) if (other.vip >= level) atOrAbove++;
            badges.put(new JSONObject().put("level", level).put("name", VIP_NAMES[level])
                    .put("percentage", ladder.isEmpty() ? 0 : Math.ceil(100.0 * atOrAbove / ladder.size())));
        }
        int nextVip = Math.min(m.vip + 1, VIP_COINS.length - 1);
        JSONObject vip = new JSONObject().put("list_id", "vip").put("rank", ladder.indexOf(m) + 1).put("coins", spent)
                .put("level", m.vip).put("next_level", nextVip).put("next_level_coins", VIP_COINS[nextVip])
                .put("next_level_coins_required", Math.max(0, VIP_COINS[nextVip] - spent)).put("can_level_up", 0)
                .put("level_ts", 0).put("level_ttl", 0).put("badge_levels", badges);
        JSONObject gifterLevel = new JSONObject().put("level", gifter).put("level_gems", gifterLevelGems(gifter))
                .put("lifetime_gems", spent).put("next_level", nextGifter).put("next_level_gems", gifterLevelGems(nextGifter));
        return envelope().put("coins", m.coins).put("gems", m.gems).put("vip", m.vip).put("vip_level", vip)
                .put("gifter_level", gifterLevel).put("show_vip_access_code", m.vip > 0 ? 1 : 0)
                .put("ts", System.currentTimeMillis() / 1000L).put("pending_items_vip", 0).put("pending_items_gifter", 0)
                .put("rewards_chart", "").put("banked", banked(m));
    }

    /**
     * One page of the VIP ladder: the page holding "rank" (the member's own place) when asked without a
     * pointer, else the rows "after" or "before" the row whose pointer (user id) is given.
     */
    private JSONObject vipList(Request r) throws JSONException {
        List<Member> ladder = vipLadder();
        int size = Math.max(1, r.getInt("page_size", 30));
        int from = 0;
        int pointer = -1;
        for (int i = 0; i < ladder.size(); i++) if (ladder.get(i).userId.equals(r.get("pointer"))) pointer = i;
        if (pointer >= 0 && "before".equals(r.get("direction"))) from = Math.max(0, pointer - size);
        else if (pointer >= 0) from = pointer + 1;
        else if (r.getInt("rank", 0) > 0) from = (r.getInt("rank", 0) - 1) / size * size;
        int to = Math.min(ladder.size(), pointer >= 0 && "before".equals(r.get("direction")) ? pointer : from + size);
        JSONArray vips = new JSONArray();
        for (int i = from; i < to; i++) {
            Member m = ladder.get(i);
            vips.put(new JSONObject().put("user_id", m.userId).put("info_first_name", m.displayName).put("username", m.username)
                    .put("info_gender", m.gender).put("profile_photo", m.photos.isEmpty() ? m.photoUrl : photoUrl(m.photos.get(0)))
                    .put("coins", spent(m)).put("vip", m.vip).put("rank", i + 1).put("pointer", m.userId));
        }
        return envelope().put("vips", vips).put("list_id", "vip").put("ts", System.currentTimeMillis() / 1000L)
                .put("is_first_page", from == 0 ? 1 : 0).put("is_last_page", to >= ladder.size() ? 1 : 0)
                .put("show_me_in_vip_ladder", 1);
    }

    /** The members who gifted the viewer most in the period ("duration_type": all_time, week, month), with what they gave. */
    private JSONObject topGifters(Request r) throws JSONException {
        String period = r.get("duration_type");
        long from = periodStart("week".equals(period) ? 2 : "month".equals(period) ? 3 : 0);
        Map<Member, Integer> given = new LinkedHashMap<>();
        for (Gift g : gifts) if (g.to == r.member && g.ts >= from) given.merge(g.from, g.coins, Integer::sum);
        List<Member> ranked = new ArrayList<>(given.keySet());
        ranked.sort((a, b) -> Integer.compare(given.get(b), given.get(a)));
        JSONArray users = new JSONArray();
        for (int i = 0; i < ranked.size(); i++) {
            users.put(userJson(ranked.get(i), r.member).put("rank", i + 1).put("total_gems", given.get(ranked.get(i))));
        }
        return envelope().put("users", users).put("total", users.length());
    }

    /**
     * Store purchases the app found on the phone ("token": {product id: purchase token}): a coin pack
     * ("coins_N") not credited yet credits its N coins, once per purchase token.
     */
    private JSONObject restorePurchase(Request r) throws JSONException {
        JSONObject tokens = new JSONObject(r.get("token").isEmpty() ? "{}" : r.get("token"));
        for (java.util.Iterator<String> it = tokens.keys(); it.hasNext(); ) {
            String product = it.next();
            if (product.matches("coins_\\d+") && creditedPurchases.add(tokens.getString(product))) {
                r.member.coins += Integer.parseInt(product.substring("coins_".length()));
            }
        }
        return fullUser(r.member);
    }

    // ---- hosting a stream

    /** The member's own stream on [channel_name]; a stream that is gone (or someone else's) is refused. */
    private Stream hostedStream(Request r) {
        Stream s = streams.get(r.get("channel_name"));
        if (s == null || s.publisher != r.member) throw new Refusal(NOT_FOUND, "This live stream has ended.");
        return s;
    }

    /** The host goes live (or goes on with the stream it has): the stream as LiveStreamCallback's start reply reads it. */
    private JSONObject hostStart(Request r) throws JSONException {
        Stream s = streamOf(r.member);
        if (s == null) s = startStream(r.member);
        s.description = r.get("description");
        JSONObject stream = streamJson(s, r.member);
        stream.getJSONObject("publisher").put("rtc_token", "rtc-" + s.channelName).put("rtm_token", "rtm-" + r.member.userId);
        return envelope().put("gems", stream.get("gems")).put("views_session", stream.get("views_session"))
                .put("likes", stream.get("likes")).put("followers", stream.get("followers"))
                .put("lsssf", s.viewers.size()).put("ts", System.currentTimeMillis() / 1000L).put("moderators", new JSONArray())
                .put("description", stream.get("description")).put("publisher", stream.get("publisher"))
                .put("wallet", new JSONObject().put("coins", r.member.coins).put("gems", r.member.gems).put("vip", r.member.vip));
    }

    /** The host is still live: the stream's viewers, moderators and the host's coins. */
    private JSONObject hostPing(Request r) throws JSONException {
        Stream s = hostedStream(r);
        BonusOffer bonus = bonusOf(s);
        return envelope().put("lsssf", s.viewers.size()).put("ts", System.currentTimeMillis() / 1000L).put("moderators", new JSONArray())
                .put("wallet", new JSONObject().put("coins", r.member.coins))
                .put("bonus_bot_gifts", bonus == null ? null : new JSONObject().put("transaction_id", bonus.transactionId)
                        .put("gift_ids", new JSONArray(bonus.giftIds)).put("gift_ids_pool", new JSONArray(catalogue.keySet())));
    }

    /** The host ends the stream: it leaves every list; the reply carries the host's gems. */
    private JSONObject hostEnd(Request r) throws JSONException {
        Stream s = hostedStream(r);
        streams.remove(s.channelName);
        return envelope().put("gems", r.member.gems)
                .put("wallet", new JSONObject().put("coins", r.member.coins).put("gems", r.member.gems).put("vip", r.member.vip));
    }

    /** A stream description holds at most 30 characters and no link. */
    private static void checkDescription(String text) {
        if (text.codePointCount(0, text.length()) > 30) throw new Refusal(BAD_REQUEST, "The description can be at most 30 characters long.");
        if (text.matches("(?is).*(https?://|www\\.).*")) throw new Refusal(BAD_REQUEST, "Links are not allowed in the description.");
    }

    /** The host sets the live stream's description; viewers get it with the stream. */
    private JSONObject saveDescription(Request r) throws JSONException {
        Stream s = streamOf(r.member);
        if (s == null) throw new Refusal(NOT_FOUND, "This live stream has ended.");
        checkDescription(r.get("desc_text"));
        s.description = r.get("desc_text");
        s.descriptionColor = r.get("desc_color").isEmpty() ? "black" : r.get("desc_color");
        return envelope().put("description", new JSONObject().put("text", s.description).put("color", s.descriptionColor))
                .put("ts", System.currentTimeMillis() / 1000L);
    }

    /** A viewer gives the host [gems] worth of gifts on the stream (as live_stream/send_gift does). */
    public synchronized void giftOnStream(Stream s, Member from, int gems) {
        s.gifted.merge(from.userId, gems, Integer::sum);
        s.gems += gems;
        battleScore(s, gems);
    }

    // ---------------------------------------------------------------- the bonus bot

    public static final int BONUS_TAKEN = 4306;

    /** Gifts the server's bot gives a live host (the catalogue's [giftIds]); the host's app takes them once by transaction id. */
    public static final class BonusOffer {
        public final String transactionId;
        public final Stream stream;
        public final List<Integer> giftIds;
        public boolean consumed;

        BonusOffer(String transactionId, Stream stream, List<Integer> giftIds) {
            this.transactionId = transactionId;
            this.stream = stream;
            this.giftIds = giftIds;
        }
    }

    public final Map<String, BonusOffer> bonusOffers = new LinkedHashMap<>();

    /** The bot offers the host of [s] the gifts [giftIds]; the host's next live_stream/ping replies carry the offer until taken. */
    public synchronized BonusOffer offerBonus(Stream s, Integer... giftIds) {
        BonusOffer offer = new BonusOffer("bonus-" + (bonusOffers.size() + 1), s, java.util.Arrays.asList(giftIds));
        bonusOffers.put(offer.transactionId, offer);
        return offer;
    }

    /** The offer the host of [s] has not taken yet, or null. */
    private BonusOffer bonusOf(Stream s) {
        for (BonusOffer o : bonusOffers.values()) if (o.stream == s && !o.consumed) return o;
        return null;
    }

    /** The host takes the offer: its gifts' gems go to the stream and the host (once); the reply as SwitchingResponseCallback 13 reads it. */
    private JSONObject consumeBonus(Request r) throws JSONException {
        BonusOffer o = bonusOffers.get(r.get("transaction_id"));
        if (o == null || o.stream.publisher != r.member || o.consumed) throw new Refusal(BONUS_TAKEN, "This bonus has already been used.");
        o.consumed = true;
        for (int id : o.giftIds) {
            int gems = catalogue.get(id).coins;
            o.stream.gems += gems;
            earn(r.member, System.currentTimeMillis() / 1000L, gems, 0, 0);
        }
        return envelope().put("gift_ids", new JSONArray(o.giftIds)).put("gift_ids_pool", new JSONArray(catalogue.keySet()))
                .put("wallet", wallet(r.member));
    }

    // ---------------------------------------------------------------- battles

    /** The battle types a challenger picks from (live_stream_battle/opponents "types"). */
    static final String[] BATTLE_TYPES = {"Gift Battle"};
    public static final int CANNOT_CHALLENGE = 6301;
    public static final int NO_INVITATION = 6302;

    /** A battle between two live hosts: the challenger's invitation, then its rounds and scores. */
    public static final class Battle {
        public final int requestId;
        public final Member challenger, challengee;
        /** The challenger's stream channel: the battle's channel. */
        public final String channelName;
        public final int type;
        public final long expiresAt;
        /** 0 invited, 1 accepted (running), 2 ended. */
        public int state;
        public Member winner;
        /** The round now (1, 2, ...; 0 before the first) and whether it runs; per side [challenger, challengee]:
         *  the round's score, the battle's total and the rounds won. */
        public int round;
        public boolean roundRunning;
        public final long[] scores = new long[2], totals = new long[2];
        public final int[] roundWins = new int[2];

        int side(Member m) {
            return m == challenger ? 0 : 1;
        }

        Battle(int requestId, Member challenger, Member challengee, String channelName, int type, long expiresAt) {
            this.requestId = requestId;
            this.challenger = challenger;
            this.challengee = challengee;
            this.channelName = channelName;
            this.type = type;
            this.expiresAt = expiresAt;
        }
    }

    public final List<Battle> battles = new ArrayList<>();

    /** The invited or running battle the member is in, or null. */
    public Battle battleOf(Member m) {
        for (Battle b : battles) {
            if (b.state < 2 && (b.challenger == m || b.challengee == m)
                    && (b.state == 1 || b.expiresAt > System.currentTimeMillis() / 1000L)) return b;
        }
        return null;
    }

    /** The running battle the member is in, or null. */
    public Battle runningBattleOf(Member m) {
        Battle b = battleOf(m);
        return b != null && b.state == 1 ? b : null;
    }

    /** [from] invites [to] to a battle of the first type, valid a minute (what can_challenge keeps; a test's other host calls it). */
    public synchronized Battle challenge(Member from, Member to) {
        Battle b = new Battle(battles.size() + 1, from, to, streamOf(from).channelName, 1, System.currentTimeMillis() / 1000L + 60);
        battles.add(b);
        return b;
    }

    /** The running battle of the stream on [channelName] (either host's), or null. */
    Battle battleOn(String channelName) {
        Stream s = streams.get(channelName);
        return s == null ? null : runningBattleOf(s.publisher);
    }

    Battle runningBattle(Request r) {
        Battle b = battleOn(r.get("channel_name"));
        if (b == null || (b.challenger != r.member && b.challengee != r.member)) throw new Refusal(NO_INVITATION, "This battle has ended.");
        return b;
    }

    /** Gifts and hearts worth [points] sent to [host] during a battle round count on the host's side (giftOnStream calls it). */
    public synchronized void battleScore(Stream host, long points) {
        Battle b = runningBattleOf(host.publisher);
        if (b == null || !b.roundRunning) return;
        b.scores[b.side(host.publisher)] += points;
        b.totals[b.side(host.publisher)] += points;
    }

    /** The next round starts: its scores from 0. */
    private JSONObject startRound(Request r) throws JSONException {
        Battle b = runningBattle(r);
        b.round++;
        b.roundRunning = true;
        b.scores[0] = b.scores[1] = 0;
        return envelope().put("round", b.round);
    }

    /** The round ends: the side with more points wins it; each host's round points ("gems") and rounds won ("wins"). */
    private JSONObject endRound(Request r) throws JSONException {
        Battle b = runningBattle(r);
        b.roundRunning = false;
        String winner = "";
        if (b.scores[0] != b.scores[1]) {
            int side = b.scores[0] > b.scores[1] ? 0 : 1;
            b.roundWins[side]++;
            winner = (side == 0 ? b.challenger : b.challengee).userId;
        }
        return envelope().put("round", b.round).put("winner_user_id", winner)
                .put("gems", new JSONObject().put(b.challenger.userId, b.scores[0]).put(b.challengee.userId, b.scores[1]))
                .put("wins", new JSONObject().put(b.challenger.userId, b.roundWins[0]).put(b.challengee.userId, b.roundWins[1]))
                .put("gifters", new JSONArray());
    }

    /** The battle ends: the host who won more rounds (else more points) wins it; the win counts on the battles leaderboard. */
    private JSONObject endBattle(Request r) throws JSONException {
        Battle b = runningBattle(r);
        b.state = 2;
        b.roundRunning = false;
        int side = b.roundWins[0] != b.roundWins[1] ? (b.roundWins[0] > b.roundWins[1] ? 0 : 1)
                : b.totals[0] != b.totals[1] ? (b.totals[0] > b.totals[1] ? 0 : 1) : -1;
        if (side >= 0) {
            b.winner = side == 0 ? b.challenger : b.challengee;
            earn(b.winner, System.currentTimeMillis() / 1000L, 0, 0, 1);
        }
        return envelope().put("winner_user_id", b.winner == null ? "" : b.winner.userId);
    }

    /** The live hosts the member can challenge (not in a battle, not blocked either way), and the battle types. */
    private JSONObject battleOpponents(Request r) throws JSONException {
        JSONArray opponents = new JSONArray();
        for (Stream s : latestStreams()) {
            Member m = s.publisher;
            if (m == r.member || runningBattleOf(m) != null || m.blocked.contains(r.member.userId) || r.member.blocked.contains(m.userId)) continue;
            opponents.put(new JSONObject().put("channel_name", s.channelName).put("user_id_numeric", m.numericId)
                    .put("user", userJson(m, r.member)).put("is_live", 1).put("wins", m.battleWins).put("gems", m.gems)
                    .put("my_token_for_opponent", new JSONObject().put("rtc", "rtc-" + s.channelName + "-" + r.member.numericId))
                    .put("opponet_token_for_me", new JSONObject().put("channel_name", s.channelName).put("rtc", "rtc-" + s.channelName)));
        }
        JSONArray types = new JSONArray();
        for (int i = 0; i < BATTLE_TYPES.length; i++) types.put(new JSONObject().put("id", i + 1).put("name", BATTLE_TYPES[i]));
        return envelope().put("opponents", opponents).put("types", types);
    }

    /** The member challenges the live host [user_id]: the invitation (valid a minute) that the app sends them. */
    private JSONObject canChallenge(Request r) throws JSONException {
        Stream own = ownStream(r);
        Member m = memberById(r.get("user_id"));
        Stream theirs = streamOf(m);
        if (m == r.member || theirs == null) throw new Refusal(CANNOT_CHALLENGE, m.displayName + " is not live right now.");
        if (battleOf(m) != null) throw new Refusal(CANNOT_CHALLENGE, m.displayName + " is already in a battle.");
        if (m.blocked.contains(r.member.userId)) throw new Refusal(CANNOT_CHALLENGE, m.displayName + " cannot be challenged.");
        if (runningBattleOf(r.member) != null) throw new Refusal(CANNOT_CHALLENGE, "You are already in a battle.");
        Battle b = challenge(r.member, m);
        return envelope().put("wins", r.member.battleWins).put("invitation", new JSONObject()
                .put("channel_name", theirs.channelName).put("request_id", b.requestId).put("expires_at", b.expiresAt)
                .put("my_rtc_token", "rtc-" + theirs.channelName + "-" + r.member.numericId)
                .put("opponent_rtc_token", "rtc-" + own.channelName + "-" + m.numericId));
    }

    /** The challenged host accepts the invitation of the battle on [channel_name]: the battle runs; both hosts' streams. */
    private JSONObject joinBattle(Request r) throws JSONException {
        Battle found = null;
        for (Battle b : battles) {
            if (b.state == 0 && b.challengee == r.member && b.channelName.equals(r.get("channel_name"))) found = b;
        }
        if (found == null || found.expiresAt <= System.currentTimeMillis() / 1000L || streamOf(found.challenger) == null) {
            throw new Refusal(NO_INVITATION, "This battle invitation has expired.");
        }
        found.state = 1;
        return putBattle(envelope(), found, r.member)
                .put("rtm_token", "rtm-" + r.member.userId).put("rtc_token", "rtc-" + found.channelName).put("gems", found.challenger.gems);
    }

    /** A running battle's fields on a stream (LiveStreamInfoBattle.updateFromJson): its channel and both hosts. */
    JSONObject putBattle(JSONObject out, Battle b, Member viewer) throws JSONException {
        JSONArray publishers = new JSONArray();
        for (Member host : new Member[]{b.challenger, b.challengee}) {
            Stream live = streamOf(host);
            publishers.put(userJson(host, viewer).put("channel_name", live == null ? "" : live.channelName));
        }
        return out.put("in_battle", 1).put("battle_channel_name", b.channelName).put("battle_publishers", publishers);
    }

    /** The viewers who gave most on the stream the member hosts (or watches), most first, with the stream's total. */
    private JSONObject streamTopGifters(Request r) throws JSONException {
        Stream s = streamOf(r.member);
        if (s == null) {
            for (Stream other : streams.values()) if (other.viewers.contains(r.member.userId)) s = other;
        }
        if (s == null) throw new Refusal(NOT_FOUND, "This live stream has ended.");
        List<Map.Entry<String, Integer>> ranked = new ArrayList<>(s.gifted.entrySet());
        ranked.sort((a, b) -> Integer.compare(b.getValue(), a.getValue()));
        JSONArray users = new JSONArray();
        int total = 0;
        for (Map.Entry<String, Integer> e : ranked) {
            Member m = members.get(e.getKey());
            total += e.getValue();
            users.put(new JSONObject().put("gifted_gems", e.getValue()).put("vip", m.vip)
                    .put("is_following", r.member.following.contains(m.userId) ? 1 : 0).put("publisher", userJson(m, r.member)));
        }
        return envelope().put("users", users).put("gifted_gems_total", total);
    }

    // ---- profiles

    /** A member's photos as the app's ProfilePhoto reads them, the profile photo first. */
    JSONArray photosJson(Member m) throws JSONException {
        JSONArray photos = new JSONArray();
        for (int i = 0; i < m.photos.size(); i++) {
            photos.put(new JSONObject().put("photo_id", m.photos.get(i)).put("url", photoUrl(m.photos.get(i))).put("position", i));
        }
        return photos;
    }

    /** Sends a 5-digit code to phone_number (digits, 7 to 15 of them); the SMS itself is not sent: the code stays in the member's state. */
    private JSONObject sendSmsCode(Request r) throws JSONException {
        String phone = r.get("phone_number");
        if (!phone.matches("[0-9]{7,15}")) throw new Refusal(BAD_REQUEST, "Please enter a valid phone number.");
        r.member.pendingPhone = phone;
        r.member.smsCode = String.format("%05d", random.nextInt(100000));
        return envelope();
    }

    /** Checks the code last sent: the right one validates the member's phone number. */
    private JSONObject verifySmsCode(Request r) throws JSONException {
        Member m = r.member;
        if (m.smsCode.isEmpty() || !m.smsCode.equals(r.get("code"))) {
            throw new Refusal(WRONG_SMS_CODE, "The code you entered is incorrect. Please try again.");
        }
        m.phoneNumber = m.pendingPhone;
        m.smsCode = "";
        return fullUser(m);
    }

    /** The interests members have that hold the keyword (all of them for none), the most shared first. */
    private JSONObject searchInterests(Request r) throws JSONException {
        String keyword = r.get("keyword").toUpperCase();
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Member m : members.values()) {
            for (String label : m.interests) if (label.contains(keyword)) counts.merge(label, 1, Integer::sum);
        }
        List<String> labels = new ArrayList<>(counts.keySet());
        labels.sort((a, b) -> counts.get(b) - counts.get(a));
        return envelope().put("results", new JSONArray(labels));
    }

    /** Adds the comma-separated interests to the member's (device/settings' interest_limit, 10, at most). */
    private JSONObject setInterests(Request r) throws JSONException {
        Set<String> all = new LinkedHashSet<>(r.member.interests);
        for (String label : r.get("interests").split(",")) if (!label.trim().isEmpty()) all.add(label.trim().toUpperCase());
        if (all.size() > 10) throw new Refusal(BAD_REQUEST, "You can add up to 10 interests.");
        r.member.interests.clear();
        r.member.interests.addAll(all);
        return envelope().put("interests", new JSONArray(r.member.interests));
    }

    /** The other members who have the interest (blocked ones left out), a page of 20 after "pointer" (a user id). */
    private JSONObject searchByInterest(Request r) throws JSONException {
        String interest = r.get("interest").toUpperCase();
        if (interest.isEmpty()) throw new Refusal(BAD_REQUEST, "Please choose an interest.");
        List<Member> list = new ArrayList<>();
        for (Member m : members.values()) {
            if (m == r.member || r.member.blocked.contains(m.userId) || m.blocked.contains(r.member.userId)) continue;
            if (m.interests.contains(interest)) list.add(m);
        }
        int from = pageStart(r, list);
        JSONArray users = new JSONArray();
        for (int i = from; i < Math.min(list.size(), from + 20); i++) users.put(userJson(list.get(i), r.member).put("pointer", list.get(i).userId));
        return envelope().put("results", new JSONObject().put("users", users).put("is_last_page", from + 20 >= list.size() ? 1 : 0));
    }

    /** A report on a member (user_id): by category (the stream's report menu) or with a description (the profile's). */
    private JSONObject report(Request r) throws JSONException {
        Member m = members.get(r.get("user_id"));
        if (m == null || m == r.member) throw new Refusal(NOT_FOUND, "This user could not be found.");
        reports.add(new JSONObject().put("reporter", r.member.userId).put("user_id", m.userId)
                .put("category", r.getInt("category", 0)).put("description", r.get("description")).put("screen", r.get("screen")));
        return envelope();
    }

    // ---- watching a live stream

    public static final int STREAM_ENDED = 4301;
    public static final int BANNED_FROM_STREAM = 4303;

    /** The stream on [channelName]; one that has ended (or never was) is refused. */
    Stream liveStream(String channelName) {
        Stream s = streams.get(channelName);
        if (s == null) throw new Refusal(STREAM_ENDED, "This live stream has ended.");
        return s;
    }

    /** The stream the member [userId] is live on now; refused when they are not live. */
    Stream liveStreamOf(String userId) {
        Member m = members.get(userId);
        Stream s = m == null ? null : streamOf(m);
        if (s == null) throw new Refusal(STREAM_ENDED, "This live stream has ended.");
        return s;
    }

    public static final int NOT_A_MODERATOR = 4304;

    Member memberById(String userId) {
        Member m = members.get(userId);
        if (m == null) throw new Refusal(NOT_FOUND, "This user could not be found.");
        return m;
    }

    /** The stream the member hosts now (a host names moderators of their own stream). */
    Stream ownStream(Request r) {
        Stream s = streamOf(r.member);
        if (s == null) throw new Refusal(STREAM_ENDED, "You are not live right now.");
        return s;
    }

    /** [s], when the member hosts it or moderates it; refused otherwise. */
    Stream moderatedStream(Request r, Stream s) {
        if (s.publisher != r.member && !s.moderators.contains(r.member.userId)) {
            throw new Refusal(NOT_A_MODERATOR, "You are not a moderator of this live stream.");
        }
        return s;
    }

    /**
     * The member joins the live stream of publisher_user_id as a viewer: the stream with its video token,
     * its moderators and whether the viewer is one. A member the stream banned is refused.
     */
    private JSONObject joinStream(Request r) throws JSONException {
        Stream s = liveStreamOf(r.get("publisher_user_id"));
        if (s.banned.contains(r.member.userId)) throw new Refusal(BANNED_FROM_STREAM, "You have been banned from this live stream.");
        s.viewers.add(r.member.userId);
        JSONObject out = envelope();
        JSONObject stream = streamJson(s, r.member);
        for (java.util.Iterator<String> it = stream.keys(); it.hasNext(); ) {
            String key = it.next();
            out.put(key, stream.get(key)); // the stream's fields stand at the top of the reply
        }
        return out.put("is_nsfw", s.nsfw ? 1 : 0).put("rtc_token", "rtc-" + s.channelName + "-" + r.member.numericId)
                .put("moderators", new JSONArray(s.moderators)).put("is_moderator", s.moderators.contains(r.member.userId) ? 1 : 0);
    }

    // ---- deep links, push notifications, the app-version check

    /** The member a link names by "c2_id" (profile link) or "username" (support and agency links); else [target]. */
    private Member linkedMember(Request r, Member target) {
        Member named = null;
        if (!r.get("c2_id").isEmpty()) {
            for (Member m : members.values()) if (String.valueOf(m.numericId).equals(r.get("c2_id"))) named = m;
        } else if (!r.get("username").isEmpty()) {
            named = byUsername(r.get("username"));
        } else {
            return target;
        }
        if (named == null) throw new Refusal(NOT_FOUND, "This user could not be found.");
        return named;
    }

    /** A profile asked for by c2 id: the member's fields under "user" and at the top (ProfileFragment reads them there). */
    private JSONObject linkedProfile(Member target, Member viewer) throws JSONException {
        JSONObject user = userJson(target, viewer);
        JSONObject reply = envelope().put("user", user);
        for (java.util.Iterator<String> keys = user.keys(); keys.hasNext(); ) {
            String key = keys.next();
            reply.put(key, user.get(key));
        }
        return reply;
    }

    /** The app's version check: the version the server serves; an app older than minimumVersion must update. */
    private JSONObject appVersion(Request r) throws JSONException {
        if (compareVersions(r.get("app_version"), minimumVersion) < 0) {
            throw new Refusal(UPDATE_REQUIRED, "A new version of C2Live is available. Please update to continue.");
        }
        return envelope().put("version", "1.6.1").put("force_update", 0);
    }

    /** Compares dotted version numbers ("1.6.1" < "1.10"); "" is older than any. */
    static int compareVersions(String a, String b) {
        String[] x = a.isEmpty() ? new String[0] : a.split("\\."), y = b.isEmpty() ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : -1;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : -1;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    /** The live stream a link names ("stream_id": its channel name, or its publisher's c2 id or user id). */
    private JSONObject linkedStream(Request r) throws JSONException {
        String id = r.get("stream_id");
        for (Stream s : streams.values()) {
            if (s.channelName.equals(id) || String.valueOf(s.publisher.numericId).equals(id) || s.publisher.userId.equals(id)) {
                JSONObject stream = streamJson(s, r.member);
                JSONObject reply = envelope();
                for (java.util.Iterator<String> keys = stream.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    reply.put(key, stream.get(key));
                }
                return reply.put("stream", stream);
            }
        }
        throw new Refusal(STREAM_ENDED, "This live stream has ended.");
    }

    // ---- account settings (ID, name, email, password), blocked users

    public static final int ID_TAKEN = 4105;

    /** The member's C2Live ID: the one picked, else the numeric id. */
    public static String c2Id(Member m) {
        return m.c2Id.isEmpty() ? String.valueOf(m.numericId) : m.c2Id;
    }

    /** profile/get with specific_fields ("c2_id,clover_id"): those fields of the member's own profile, as "results". */
    private JSONObject specificFields(Request r) throws JSONException {
        JSONObject user = userJson(r.member, r.member);
        Map<String, String> set = r.member.settings; // the privacy screen's fields
        user.put("contact_from", new JSONObject().put("age_start", set.get("contact_from_age_start"))
                        .put("age_end", set.get("contact_from_age_end")).put("location", set.get("contact_from_location"))
                        .put("gender", set.get("contact_from_gender")))
                .put("battle_settings", new JSONObject().put("requests_from", set.get("battle_settings_requests_from")))
                .put("show_me_in_vip_ladder", set.get("show_me_in_vip_ladder"))
                .put("show_gifter_level_badge", set.get("show_gifter_level_badge"))
                .put("show_analytics_opt_out_toggle", 1).put("analytics_opt_out", set.get("analytics_opt_out"));
        JSONObject results = new JSONObject();
        for (String field : r.get("specific_fields").split(",")) {
            if (user.has(field.trim())) results.put(field.trim(), user.get(field.trim()));
        }
        return envelope().put("results", results);
    }

    /**
     * The account fields profile/update carries besides the profile's: a new C2Live ID (c2_id, taken by
     * another member: refused) and a new email, which needs the account's password (current_password)
     * when the member signed up with email and password.
     */
    private void updateAccount(Request r) {
        String id = r.get("c2_id");
        if (!id.isEmpty()) {
            if (!id.matches("[A-Za-z0-9._]{3,30}")) throw new Refusal(BAD_REQUEST, "This C2Live ID is not valid.");
            for (Member m : members.values()) {
                if (m != r.member && id.equalsIgnoreCase(c2Id(m))) throw new Refusal(ID_TAKEN, "This C2Live ID is already taken.");
            }
            r.member.c2Id = id;
        }
        String email = r.get("email").toLowerCase();
        if (!email.isEmpty()) {
            if (r.member.registerProvider == 1 && !r.member.password.equals(r.get("current_password"))) {
                throw new Refusal(WRONG_CREDENTIALS, "The password is incorrect.");
            }
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Refusal(BAD_REQUEST, "You have entered an invalid email.");
            Member holder = byEmail(email);
            if (holder != null && holder != r.member) throw new Refusal(EMAIL_TAKEN, "This email is already registered.");
            r.member.email = email;
        }
    }

    /** The known place nearest to a point, within 30 km; null when there is none. */
    JSONObject nearestPlace(double lat, double lng) {
        JSONObject best = null;
        double bestKm = 30;
        for (JSONObject p : places) {
            double dLat = Math.toRadians(p.optDouble("lat") - lat), dLng = Math.toRadians(p.optDouble("lng") - lng);
            double a = Math.pow(Math.sin(dLat / 2), 2)
                    + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(p.optDouble("lat"))) * Math.pow(Math.sin(dLng / 2), 2);
            double km = 2 * 6371 * Math.asin(Math.sqrt(a));
            if (km <= bestKm) {
                bestKm = km;
                best = p;
            }
        }
        return best;
    }

    /** A place as location/get answers it; no place: not dependable (the app asks the device's geocoder and reports). */
    private static JSONObject placeReply(JSONObject place) throws JSONException {
        JSONObject reply = envelope().put("dependable", place == null ? 0 : 1);
        if (place != null) {
            for (String k : new String[] {"place_id", "city", "state", "state_code", "country"}) reply.put(k, place.get(k));
        }
        return reply;
    }

    /** The device's position (lat, lng) with what its geocoder says is there (data): an unknown place is learnt. */
    private JSONObject reportLocation(Request r) throws JSONException {
        double lat = Double.parseDouble(r.get("lat")), lng = Double.parseDouble(r.get("lng"));
        r.member.deviceLat = lat;
        r.member.deviceLng = lng;
        JSONObject device = r.get("data").isEmpty() ? new JSONObject() : new JSONObject(r.get("data"));
        JSONObject place = nearestPlace(lat, lng);
        if (place == null && !device.optString("gl_locality").isEmpty()) {
            place = new JSONObject().put("place_id", "place_" + (places.size() + 1)).put("city", device.optString("gl_locality"))
                    .put("state", device.optString("gl_administrativeArea")).put("state_code", "")
                    .put("country", device.optString("gl_country")).put("lat", lat).put("lng", lng);
            places.add(place);
        }
        return placeReply(place);
    }

    /** location_auto_update 1: the device's location; 0: the city picked (set_location_city, _state, _state_code, _country, set_lat, set_lng). */
    private JSONObject updateLocation(Request r) throws JSONException {
        Member m = r.member;
        if (r.getInt("location_auto_update", 0) == 0) {
            if (r.get("set_location_city").isEmpty()) throw new Refusal(BAD_REQUEST, "Please pick a city.");
            m.city = r.get("set_location_city");
            m.state = r.get("set_location_state");
            m.stateCode = r.get("set_location_state_code");
            m.country = r.get("set_location_country");
            m.lat = Double.parseDouble(r.get("set_lat"));
            m.lng = Double.parseDouble(r.get("set_lng"));
        }
        m.useGeoLocation = r.getInt("location_auto_update", 0) == 1;
        return fullUser(m);
    }

    /** A new password (password) in place of the current one (current_password, which must match). */
    private JSONObject changePassword(Request r) throws JSONException {
        if (!r.member.password.equals(r.get("current_password"))) throw new Refusal(WRONG_CREDENTIALS, "Your current password is incorrect.");
        String password = r.get("password");
        if (password.length() < 6 || password.length() > 50 || password.contains(" ")) throw new Refusal(BAD_REQUEST, "Please choose a password of 6 to 50 characters without spaces.");
        r.member.password = password;
        return envelope();
    }

    /** The members the member blocks, most recently blocked first, paged by "pointer" (the last row's user id) and page_size. */
    private JSONObject blockListing(Request r) throws JSONException {
        List<Member> list = blockedMembers(r.member);
        int from = pageStart(r, list);
        int size = Math.max(1, r.getInt("page_size", 20));
        JSONArray items = new JSONArray();
        for (int i = from; i < Math.min(list.size(), from + size); i++) {
            items.put(userJson(list.get(i), r.member).put("pointer", list.get(i).userId));
        }
        return envelope().put("users", items).put("is_last_page", from + size >= list.size() ? 1 : 0);
    }

    /** The blocked members whose user name or name holds the keyword, as "results". */
    private JSONObject blockSearch(Request r) throws JSONException {
        String keyword = r.get("keyword").toLowerCase();
        JSONArray items = new JSONArray();
        for (Member m : blockedMembers(r.member)) {
            if (m.username.toLowerCase().contains(keyword) || m.displayName.toLowerCase().contains(keyword)) items.put(userJson(m, r.member));
        }
        return envelope().put("results", items);
    }

    private List<Member> blockedMembers(Member m) {
        List<Member> list = new ArrayList<>();
        for (String id : m.blocked) if (members.containsKey(id)) list.add(0, members.get(id));
        return list;
    }

    // ---- gems and cash out
    /** The fewest gems a cash out takes (the app's own default goal), and the codes the gems screen reads. */
    static final int CASH_OUT_MIN_GEMS = 80000;
    static final int NOT_ENOUGH_GEMS = 7105;
    static final int CASH_OUT_IN_PROGRESS = 7106;
    /** can_cash_out: no payment PIN yet (the gems screen offers to set one); a wrong PIN (the gems screen offers to retry or reset it). */
    static final int PIN_NEEDED = 7104;
    static final int WRONG_PIN = 7101;
    /** The amounts one may cash out: gems, dollars. */
    static final int[][] CASH_OUT_LEVELS = {{CASH_OUT_MIN_GEMS, 200}, {200000, 500}};

    private void checkPin(Request r) {
        if (r.member.paymentPin.isEmpty() || !r.member.paymentPin.equals(r.get("pin_code"))) {
            throw new Refusal(WRONG_PIN, "The PIN you entered is incorrect.");
        }
    }

    /** Refuses a cash out of [gems] the member cannot make: too few gems, or one already within 24 hours. */
    private void checkCashOut(Member m, int gems) {
        if (m.gems < gems) throw new Refusal(NOT_ENOUGH_GEMS, "You do not have enough gems to cash out.");
        long now = System.currentTimeMillis() / 1000L;
        for (JSONObject t : m.cashOuts) {
            if (now - t.optLong("ts") < 24 * 3600) throw new Refusal(CASH_OUT_IN_PROGRESS, "You can only cash out your gems once every 24 hours.");
        }
    }

    /** Moves the gems out of the member's wallet and records the transaction (no payment provider here). */
    private JSONObject cashOut(Request r) throws JSONException {
        int gems = r.getInt("gems", 0);
        int[] level = null;
        for (int[] l : CASH_OUT_LEVELS) if (l[0] == gems) level = l;
        if (level == null || r.get("email").isEmpty()) throw new Refusal(BAD_REQUEST, "Please choose a cash out amount.");
        checkPin(r);
        checkCashOut(r.member, gems);
        r.member.gems -= gems;
        r.member.cashOuts.add(new JSONObject().put("cashout_transaction_id", "co" + (r.member.cashOuts.size() + 1))
                .put("ts", System.currentTimeMillis() / 1000L).put("amount", level[1]).put("gems", gems)
                .put("status_name", "Pending").put("status_description", "Sent to " + r.get("email"))
                .put("status_color", "#FFA500"));
        return fullUser(r.member);
    }

    // ---- gifts and coins in a stream

    /** A gift of the catalogue: its name and price in coins (the receiver earns as many gems). */
    public static final class CatalogueGift {
        public final int id;
        public final String name;
        public final int coins;

        public CatalogueGift(int id, String name, int coins) {
            this.id = id;
            this.name = name;
            this.coins = coins;
        }
    }

    /** A 1x1 PNG: the gifts' pictures and animation files. */
    static final byte[] TINY_PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    CatalogueGift catalogueGift(int id) {
        CatalogueGift g = catalogue.get(id);
        if (g == null) throw new Refusal(NOT_FOUND, "This gift could not be found.");
        return g;
    }

    /** A gift as LiveStreamGift reads it: price, place in the panel, picture, animation and video under /files/. */
    JSONObject giftJson(CatalogueGift g) throws JSONException {
        String file = baseUrl() + "/files/gift_" + g.id;
        return new JSONObject().put("id", g.id).put("name", g.name).put("coins", g.coins).put("gems", g.coins)
                .put("tab", 1).put("rank", new ArrayList<>(catalogue.keySet()).indexOf(g.id) + 1)
                .put("url_thumbnail", file + ".png").put("url_animation", file + ".png")
                .put("files", new JSONObject().put("video_android", new JSONArray().put(file + ".mp4")));
    }

    /** The catalogue by gift id, with its one category (every gift). */
    private JSONObject giftList(Request r) throws JSONException {
        JSONObject gifts = new JSONObject();
        for (CatalogueGift g : catalogue.values()) gifts.put(String.valueOf(g.id), giftJson(g));
        return envelope().put("gifts", gifts).put("gifts_hash", String.valueOf(catalogue.keySet().hashCode()))
                .put("categories", new JSONObject().put("1", new JSONArray().put(new JSONObject().put("id", "16")
                        .put("name", "Popular").put("gift_ids", new JSONArray(catalogue.keySet())))));
    }

    /** The special gifts on sale (rewards): their price in gems and their Play product (gp_item) with its duration. */
    private JSONObject rewardGifts(Request r) throws JSONException {
        JSONArray gifts = new JSONArray();
        for (SpecialGift g : specialCatalogue.values()) {
            String file = baseUrl() + "/files/special_" + g.id + ".png";
            gifts.put(new JSONObject().put("id", g.id).put("name", g.name).put("coins", 0).put("gems", g.gems)
                    .put("url_thumbnail", file).put("url_animation", file).put("gp_item", new JSONObject()
                            .put("id", g.itemId).put("name", g.name).put("price", g.price).put("duration", g.duration)));
        }
        return envelope().put("gifts", new JSONObject().put("1", gifts)).put("categories", new JSONObject());
    }

    private JSONObject wallet(Member m) throws JSONException {
        return new JSONObject().put("coins", m.coins).put("gems", m.gems).put("vip", m.vip).put("banked", banked(m));
    }

    /** A special gift: its price in gems, its Play product id (the app tells the kinds by it) and how long it runs. */
    public static final class SpecialGift {
        public final int id, gems;
        public final String name, itemId;
        public final double price;
        public final long duration;

        SpecialGift(int id, String name, String itemId, int gems, double price, long duration) {
            this.id = id;
            this.name = name;
            this.itemId = itemId;
            this.gems = gems;
            this.price = price;
            this.duration = duration;
        }
    }

    private int nextTransaction = 1;

    /** The member's banked special gifts as PurchaseStore reads them: by gift id, its product, transactions and count. */
    private JSONObject banked(Member m) throws JSONException {
        JSONObject banked = new JSONObject();
        for (Map.Entry<Integer, List<String>> e : m.specialGifts.entrySet()) {
            SpecialGift g = specialCatalogue.get(e.getKey());
            banked.put(String.valueOf(e.getKey()), new JSONObject().put("gp_item_id", g == null ? "" : g.itemId)
                    .put("transaction_id", new JSONArray(e.getValue())).put("total", e.getValue().size()));
        }
        return banked;
    }

    SpecialGift specialGift(String itemId) {
        for (SpecialGift g : specialCatalogue.values()) if (g.itemId.equals(itemId)) return g;
        throw new Refusal(NOT_FOUND, "This gift could not be found.");
    }

    /** Banks [count] of the special gift for the member (one transaction each). */
    public synchronized void bankSpecialGift(Member m, int id, int count) {
        List<String> transactions = m.specialGifts.computeIfAbsent(id, k -> new ArrayList<>());
        for (int i = 0; i < count; i++) transactions.add("sg" + nextTransaction++);
    }

    /** Special gifts bought with gems ("item_id" the Play product, "quantity"): the gems leave the wallet, the gifts are banked. */
    private JSONObject buySpecialGiftWithGems(Request r) throws JSONException {
        SpecialGift g = specialGift(r.get("item_id"));
        int quantity = Math.max(1, r.getInt("quantity", 1));
        if (r.member.gems < g.gems * quantity) throw new Refusal(GEMS_SHORT, "You do not have enough gems.");
        r.member.gems -= g.gems * quantity;
        bankSpecialGift(r.member, g.id, quantity);
        return envelope().put("wallet", wallet(r.member));
    }

    /** A Play purchase of a special gift ("sku" its product, "token"): one is banked once per purchase token. */
    private JSONObject depositGift(Request r) throws JSONException {
        SpecialGift g = specialGift(r.get("sku"));
        if (r.get("token").isEmpty()) throw new Refusal(BAD_REQUEST, "This purchase could not be found.");
        if (creditedPurchases.add(r.get("token"))) bankSpecialGift(r.member, g.id, 1);
        return envelope().put("response", new JSONObject().put("wallet", wallet(r.member))).put("vip", r.member.vip);
    }

    /**
     * The host uses a banked special gift on the own stream ("transaction_id", "gift_item_id"): it leaves the bank,
     * the spotlight or heart multiplier runs its duration longer; the reply gives what runs and for how long.
     */
    private JSONObject consumeGift(Request r) throws JSONException {
        Stream s = liveStream(r.get("channel_name"));
        SpecialGift g = specialGift(r.get("gift_item_id"));
        List<String> transactions = r.member.specialGifts.get(g.id);
        if (s.publisher != r.member || transactions == null || !transactions.remove(r.get("transaction_id")))
            throw new Refusal(NOT_FOUND, "You have no " + g.name + " left.");
        long now = System.currentTimeMillis() / 1000L;
        if (g.itemId.contains(".spotlight")) s.spotlightUntil = Math.max(now, s.spotlightUntil) + g.duration;
        else if (g.itemId.contains("2x.multiplier")) s.multiplier2xUntil = Math.max(now, s.multiplier2xUntil) + g.duration;
        else s.multiplier5xUntil = Math.max(now, s.multiplier5xUntil) + g.duration;
        return envelope().put("wallet", wallet(r.member))
                .put("sender", new JSONObject().put("user_id", r.member.userId).put("username", r.member.username).put("avatar", r.member.photoUrl))
                .put("gift", new JSONObject().put("id", g.id).put("name", g.name).put("gp_item_id", g.itemId).put("likes", 0))
                .put("multipliers", new JSONObject().put("2x", new JSONObject().put("ttl", Math.max(0, s.multiplier2xUntil - now)))
                        .put("5x", new JSONObject().put("ttl", Math.max(0, s.multiplier5xUntil - now))))
                .put("spotlight_seconds_remaining", Math.max(0, s.spotlightUntil - now));
    }

    /**
     * A member sends a catalogue gift on a stream (to its host unless to_user_id names another member): the
     * coins leave their wallet, the receiver earns the gems (gift), the stream counts them (giftOnStream).
     */
    private JSONObject sendGift(Request r) throws JSONException {
        CatalogueGift g = catalogueGift(r.getInt("gift_id", 0));
        Stream s = liveStream(r.get("channel_name"));
        Member to = r.get("to_user_id").isEmpty() ? s.publisher : memberById(r.get("to_user_id"));
        if (r.member.coins < g.coins) throw new Refusal(NOT_ENOUGH_COINS, "You do not have enough coins to send this gift.");
        r.member.coins -= g.coins;
        gift(r.member, to, System.currentTimeMillis() / 1000L, g);
        giftOnStream(s, r.member, g.coins);
        return envelope().put("gift", giftJson(g)).put("wallet", wallet(r.member));
    }

    /** [from] gives [to] the catalogue gift [g] (paid for elsewhere): counted (gift) and pushed to [to]'s phone as PushService reads it. */
    public synchronized void gift(Member from, Member to, long ts, CatalogueGift g) {
        gift(from, to, ts, g.coins);
        to.pushes.add(Map.of("id", String.valueOf(gifts.size()), "title", "New gift", "body", "You earned " + g.coins + " gems",
                "t", ":username_vip sent you a " + g.name, "sn", from.displayName, "gid", String.valueOf(g.id),
                "sender_image", from.photoUrl, "vip", String.valueOf(from.vip)));
    }

    /** The coin packs on sale (Play product ids "coins_N") and the member's wallet. */
    private JSONObject bankItems(Request r) throws JSONException {
        JSONArray packs = new JSONArray();
        for (Map.Entry<String, Integer> p : coinPacks.entrySet()) { // the panel shows them four a row, categories 1-4
            packs.put(new JSONObject().put("id", p.getKey()).put("name", p.getValue() + " coins").put("coins", p.getValue())
                    .put("price", p.getValue() / 100.0).put("category", packs.length() % 4 + 1));
        }
        return envelope().put("rewards_coins_items", packs).put("wallet", wallet(r.member));
    }

    /** A Play purchase of a coin pack ("sku", "token"): its coins are credited once per purchase token. */
    private JSONObject deposit(Request r) throws JSONException {
        Integer coins = coinPacks.get(r.get("sku"));
        if (coins == null || r.get("token").isEmpty()) throw new Refusal(BAD_REQUEST, "This purchase could not be found.");
        if (creditedPurchases.add(r.get("token"))) r.member.coins += coins;
        return envelope().put("response", new JSONObject().put("wallet", wallet(r.member))).put("vip", r.member.vip);
    }
}

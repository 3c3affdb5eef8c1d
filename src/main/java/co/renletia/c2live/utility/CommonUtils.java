/*
 * Static helpers for an Android app. They turn loosely typed values, such as parsed JSON fields,
 * into booleans, numbers and strings, and format counts and durations for display. They also
 * convert dp to pixels, measure the screen, open the keyboard, settings screens and mail apps, and
 * compose mail with an optional attached file. Other helpers install a BouncyCastle security
 * provider and start key generation on a background executor, and send device details and a
 * settings request through ApiRequest. Static boolean flags are shared between callers: each
 * sending method sets its flag before it issues a request, and while that flag stays set a second
 * call is skipped or rejected.
 */
package co.renletia.c2live.utility;

import app.callbacks.MultiResultCallback;
import app.callbacks.TaskRunnable;
import app.banner.ResponseHandler;
import app.secure.CipherStore;
import app.api.ApiRequest;
import app.api.ApiTask;
import app.listeners.ResponseCallback;
import app.listeners.ResultListener;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Insets;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.FileProvider;

import co.renletia.c2live.features.entry.EntryActivity;
import co.renletia.c2live.features.more.topgifters.ParentHolder;
import co.renletia.c2live.features.standalone.BaseActivity;
import co.renletia.c2live.features.standalone.WebActivity;
import co.renletia.c2live.livestream1.LiveStreamService;

import java.io.File;
import java.math.BigDecimal;
import java.security.Security;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;
import org.spongycastle.jce.provider.BouncyCastleProvider;

/**
 * Declared abstract and holding only static members, so every field below is process-wide state
 * shared by all callers rather than per-instance data.
 */
public abstract class CommonUtils {
    public static boolean sdkReady;
    public static boolean pushRegistered;
    /**
     * Guard for fetchDeviceSettings: it is set to true before the request is sent, and while it is
     * true later calls return without sending anything.
     */
    public static boolean deviceSettingsSending;
    /**
     * Guard for sendDeviceInfoWithDetails: while it is true, a new call reports an error to its
     * callback instead of sending.
     */
    public static boolean deviceInfoSending;
    /**
     * Guard for sendDeviceInfo, which uses this flag rather than deviceInfoSending; while it is
     * true, new calls get an immediate error.
     */
    public static boolean deviceStatusSending;
    /**
     * The task started by initSecurityProviderWithCallback; while keyGenInProgress is true, a new
     * caller's listener is written into this task's payload.
     */
    public static TaskRunnable securityTask;
    /**
     * The RsaKeyGenerator last submitted by initSecurityProvider.
     */
    public static RsaKeyGenerator providerTask;
    /**
     * Set once initSecurityProvider has submitted its task, so the provider is inserted and the
     * task submitted at most once per process, even before the "rspvk_another" file exists.
     */
    public static boolean rspvkAnotherStarted;
    public static boolean isBusy;
    public static boolean isWaiting;
    public static boolean isDeactivating;
    // the key pair generation ("rspvk") is running; TaskRunnable 16 clears it when done
    public static boolean keyGenInProgress;
    public static boolean refreshPending;
    /**
     * Single reusable buffer for formatDuration; it is cleared at the start of each formatting
     * call.
     */
    public static final StringBuilder timeBuilder = new StringBuilder();

    public static void openWebPage(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        // SINGLE_TOP reuses a WebActivity that is already on top of the task instead of stacking a
        // second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("data_text", title);
        intent.putExtra("URL", url);
        context.startActivity(intent);
    }

    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        
        Context context = view.getContext();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view is focused first because showSoftInput opens the keyboard for the view that
        // currently holds input focus.
        view.requestFocus();
        imm.showSoftInput(view, 0);
    }

    public static void openAppSettings(Context context) {
        try {
            Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // A "package:" URI selects this app's own details page among the installed apps.
            settingsIntent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(settingsIntent);
        } catch (Exception e) {
            // If the device has no app-details screen for the package, the general list of
            // applications is opened instead; an exception from this second start is not caught.
            Intent fallbackIntent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            context.startActivity(fallbackIntent);
        }
    }

    public static void stopLiveStream(Context context) {
        try {
            // Throwable is caught so that a failure to stop the service is only logged and never
            // reaches the caller.
            context.stopService(new Intent(context, LiveStreamService.class));
        } catch (Throwable err) {
            err.printStackTrace();
        }
    }

    /**
     * Accepts Boolean, Double, Integer and String; any other type, including Long, yields false.
     * Numbers count as true only when their integer part is 1. For example, Double 1.7 truncates
     * to 1 and gives true, while Integer 2 gives false.
     */
    public static boolean toBoolean(Object value) {
        if (value != null) {
            int intVal;
            
            if (value instanceof Boolean) {
                return (Boolean) value;
            }
            
            if (value instanceof Double) {
                // intValue truncates toward zero, so 1.99 counts as true and 0.99 counts as false.
                intVal = ((Double) value).intValue();
                if (intVal == 1) {
                    return true;
                }
            } else if (value instanceof Integer) {
                intVal = (Integer) value;
                if (intVal == 1) {
                    return true;
                }
            } else if (value instanceof String) {
                String trimmed = ((String) value).trim();
                
                if (trimmed.isEmpty() || trimmed.equalsIgnoreCase("null")) {
                    return false;
                }
                
                // The text matching ignores case: "TRUE" and "False" both reach this line, and
                // Boolean.valueOf also ignores case.
                if (trimmed.equalsIgnoreCase("true") || trimmed.equalsIgnoreCase("false")) {
                    return Boolean.valueOf(trimmed);
                }
                
                if (trimmed.equalsIgnoreCase("t")) {
                    return true;
                }
                
                if (trimmed.equalsIgnoreCase("f")) {
                    return false;
                }
                
                // Only the exact text "1" gives true here; "2", "yes" or "1.0" fall through to
                // false.
                if (trimmed.equalsIgnoreCase("1")) {
                    return true;
                }
            }
        }
        
        return false;
    }

    /**
     * Handles Double, Integer and numeric strings; Long and any other type yield 0.0, as do null,
     * blank text and "null".
     */
    public static double toDouble(Object value) {
        if (value != null) {
            if (value instanceof Double) {
                return (Double) value;
            }
            
            if (value instanceof Integer) {
                return (Integer) value;
            }
            
            if (value instanceof String) {
                String trimmed = ((String) value).trim();
                
                if (!trimmed.isEmpty() && !trimmed.equalsIgnoreCase("null")) {
                    try {
                        // Double.valueOf also accepts text such as "1e3" or "NaN". Unparsable
                        // text, for example "abc", is logged and falls through to 0.0.
                        return Double.valueOf(trimmed);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        
        return 0.0;
    }

    /**
     * The default is returned for null, unsupported types such as Long, blank or "null" strings,
     * and unparsable text. Fractions are truncated toward zero: "12.9" gives 12 and "-3.7" gives
     * -3.
     */
    public static int toInt(int defaultVal, Object value) {
        if (value != null) {
            if (value instanceof Integer) {
                return (Integer) value;
            }
            
            if (value instanceof Double) {
                return ((Double) value).intValue();
            }
            
            if (value instanceof String) {
                String trimmed = ((String) value).trim();
                
                if (!trimmed.isEmpty() && !trimmed.equalsIgnoreCase("null")) {
                    try {
                        // The string is parsed as a double first so that decimal text such as
                        // "4.0" still converts. The narrowing cast then truncates, and values
                        // beyond the int range saturate at Integer.MAX_VALUE or MIN_VALUE.
                        double doubleVal = Double.valueOf(trimmed);
                        return (int) doubleVal;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        
        return defaultVal;
    }

    /**
     * Handles Long, Double, Integer and String; anything else, or text that cannot be parsed,
     * returns defaultVal.
     */
    public static long toLong(long defaultVal, Object value) {
        if (value != null) {
            if (value instanceof Long) {
                return (Long) value;
            }
            
            if (value instanceof Double) {
                return ((Double) value).longValue();
            }
            
            if (value instanceof Integer) {
                return (Integer) value;
            }
            
            if (value instanceof String) {
                String trimmed = ((String) value).trim();
                
                if (!trimmed.isEmpty() && !trimmed.equalsIgnoreCase("null")) {
                    try {
                        // BigDecimal keeps long-sized digits exact, where a double would round
                        // them. longValue drops the fraction, so "12.9" gives 12 and "1e3" gives
                        // 1000; text beyond the long range keeps only the low 64 bits.
                        return new BigDecimal(trimmed).longValue();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        
        return defaultVal;
    }

    /**
     * A non-blank string is returned untrimmed, so " abc " keeps its spaces; only the blank check
     * uses the trimmed copy. A Double loses its fraction (2.9 becomes "2"), and Long or other
     * types return defaultVal.
     */
    public static String toStringOr(Object value, String defaultVal) {
        if (value == null) {
            return defaultVal;
        }
        
        if (value instanceof String) {
            String stringVal = (String) value;
            String trimmed = stringVal.trim();
            
            if (trimmed.isEmpty() || trimmed.equalsIgnoreCase("null")) {
                return defaultVal;
            }
            
            return stringVal;
        }
        
        if (value instanceof Integer) {
            return String.valueOf(value);
        }
        
        if (value instanceof Double) {
            return String.valueOf(((Double) value).intValue());
        }
        
        if (value instanceof Boolean) {
            return String.valueOf(((Boolean) value).booleanValue());
        }
        
        return defaultVal;
    }

    public static void sendMail(Context ctx, String subject, String[] emails) {
        // SENDTO with a bare "mailto:" URI matches only apps that handle mail addresses. The
        // recipients and subject go in as extras rather than in the URI.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, emails);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        
        if (emailIntent.resolveActivity(ctx.getPackageManager()) != null) {
            ctx.startActivity(emailIntent);
        } else {
            // If no app resolves the intent, a chooser is shown instead of starting the intent
            // directly.
            ctx.startActivity(Intent.createChooser(emailIntent, "Send Mail"));
        }
    }

    /**
     * Prefers one of two specific mail packages, taking whichever of them the query lists first,
     * and targets it explicitly. If neither is installed, or the explicit start throws, it falls
     * back to a chooser over every app accepting message/rfc822.
     */
    public static void sendMailWithAttachment(Context context, File file, String subject, String body, String[] emails) {
        boolean foundEmailApp = false;
        String packageName = null;
        String className = null;
        Uri uri = null;
        
        if (file != null) {
            // FileProvider resolves this authority against a provider the app declares;
            // getUriForFile throws IllegalArgumentException if the file lies outside that
            // provider's configured paths.
            uri = FileProvider.getUriForFile(context, "co.renletia.fileprovider", file);
        }
        
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        PackageManager pm = context.getPackageManager();
        // The query runs before any extras are added, so it matches on the message/rfc822 type
        // alone.
        List<ResolveInfo> matches = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY | PackageManager.GET_RESOLVED_FILTER);
        
        for (ResolveInfo match : matches) {
            String currentPackageName = match.activityInfo.packageName;
            
            if ("com.android.email".equals(currentPackageName)) {
                packageName = match.activityInfo.packageName;
                className = match.activityInfo.name;
                foundEmailApp = true;
                
                if (file != null) {
                    // An explicit grant is needed here because the target app receives a content
                    // URI it could not otherwise open; it is granted only to the chosen package.
                    context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | 
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                break;
            }
            
            if ("com.google.android.gm".equals(currentPackageName)) {
                packageName = match.activityInfo.packageName;
                className = match.activityInfo.name;
                foundEmailApp = true;
                
                if (file != null) {
                    context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | 
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                break;
            }
        }

        if (foundEmailApp) {
            try {
                intent.setClassName(packageName, className);
                putMailExtras(intent, emails, subject, body, uri);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                
                // The intent is rebuilt from scratch so that the explicit class name that just
                // failed is not carried into the chooser.
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("message/rfc822");
                putMailExtras(intent, emails, subject, body, uri);
                context.startActivity(Intent.createChooser(intent, "Send Mail"));
            }
        } else {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("message/rfc822");
            putMailExtras(intent, emails, subject, body, uri);
            context.startActivity(Intent.createChooser(intent, "Send Mail"));
        }
    }

    public static void fetchDeviceSettings(Context context, ResponseCallback callback) {
        if (deviceSettingsSending) {
            return;
        }
        
        deviceSettingsSending = true;
        
        // The request's response goes to callback through ParentHolder; the deviceSettingsSending
        // flag is not cleared anywhere in this method.
        ParentHolder parent = new ParentHolder(callback, 3);
        // The empty TreeMap means the GET request carries no parameters.
        Map<String, Object> params = new TreeMap<>();
        new ApiRequest(context).sendRequest("device/settings", "GET", "Device", params, parent);
    }

    public static int dpToPx(int dp) {
        // Uses the system resources' density and truncates the result. For example, at density
        // 2.75, 10 dp gives 27.5 and returns 27.
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    public static int dpToPixels(Context ctx, float dpVal) {
        // densityDpi divided by 160 equals the density factor, and the result is rounded rather
        // than truncated. At 440 dpi, 10 dp gives 27.5 and returns 28, where dpToPx would give 27.
        return Math.round(ctx.getResources().getDisplayMetrics().densityDpi / 160.0F * dpVal);
    }

    public static void putMailExtras(Intent intent, String[] emails, String subject, String body, Uri uri) {
        intent.putExtra(Intent.EXTRA_EMAIL, emails);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        
        if (uri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // The grant flags let whichever app receives this intent read the attached content
            // URI; this covers the chooser paths, where no explicit grant was made.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        }
    }

    public static void initSecurityProvider() {
        // Returns early when the "rspvk_another" encrypted file already exists or the task has
        // already been started in this process.
        if (CipherStore.hasEncryptedFile("rspvk_another") || rspvkAnotherStarted) {
            return;
        }
        
        rspvkAnotherStarted = true;
        
        RsaKeyGenerator provider = new RsaKeyGenerator();
        // Position 1 puts BouncyCastle first in provider lookups. insertProviderAt returns -1 and
        // changes nothing when a provider with that name is already installed, so repeated calls
        // add no duplicates.
        Security.insertProviderAt(new BouncyCastleProvider(), 1);
        providerTask = provider;
        
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(providerTask);
    }

    /**
     * Has three outcomes. If generation is already running, the new listener replaces the task's
     * payload and the method returns true. If the "rspvk" file already exists, a non-null callback
     * gets onResult(null), the other provider task is started, and the method returns false.
     * Otherwise a new task starts and the method returns true.
     */
    public static boolean initSecurityProviderWithCallback(ResultListener callback) {
        if (CipherStore.hasEncryptedFile("rspvk") || keyGenInProgress) {
            if (keyGenInProgress) {
                // This relies on securityTask being set whenever keyGenInProgress is true, which
                // holds because both are assigned together below. The previous listener in the
                // payload is overwritten.
                securityTask.payload = callback;
                return true;
            }
            // Not started here: notify the callback without a result and start the other provider task
            if (callback != null) {
                // With a null callback this block is skipped entirely, so initSecurityProvider is
                // not started on that path.
                securityTask = null;
                callback.onResult(null);
                initSecurityProvider();
            }
            return false;
        }
        
        // The flag is raised before the task is submitted, so a call made while generation runs
        // takes the early branch above.
        keyGenInProgress = true;
        
        TaskRunnable provider = new TaskRunnable();
        Security.insertProviderAt(new BouncyCastleProvider(), 1);
        // The payload is set before submission so the running task already sees the listener.
        provider.payload = callback;
        securityTask = provider;
        
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(securityTask);
        
        return true;
    }

    public static final float dpToPxFloat(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return dp * density;
    }

    public static final int dpToPxInt(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    public static String formatCount(int count) {
        // Values from -999 to 999 are returned as plain digits. Larger magnitudes get US-locale
        // grouping, for example 1234 gives "1,234" and -1500 gives "-1,500".
        if (count <= 999 && count >= -999) {
            if (count != 0) {
                return String.valueOf(count);
            }
            return "0";
        }
        return NumberFormat.getNumberInstance(Locale.US).format(count);
    }

    public static String formatCountLong(long count) {
        if (count <= 999 && count >= -999) {
            if (count != 0) {
                return String.valueOf(count);
            }
            return "0";
        }
        return NumberFormat.getNumberInstance(Locale.US).format(count);
    }

    /**
     * Anything below one second gives "0:00". Under an hour the format is m:ss, so 75 gives "1:15"
     * and 65 gives "1:05"; from an hour up it is h:mm:ss, so 3725 gives "1:02:05".
     */
    public static String formatDuration(long seconds) {
        if (seconds < 1) {
            return "0:00";
        }
        
        // The shared builder is reset first so text from an earlier call does not carry over into
        // this result.
        timeBuilder.setLength(0);
        
        if (seconds < 3600) {
            timeBuilder.append(seconds % 3600 / 60);
            timeBuilder.append(":");
            
            // Seconds from 0 to 9 get a leading zero so the field always has two digits.
            if (seconds % 60 > 9) {
                timeBuilder.append(seconds % 60);
            } else {
                timeBuilder.append("0");
                timeBuilder.append(seconds % 60);
            }
        } else {
            // The hours field has no padding or upper limit; 90000 seconds gives "25:00:00".
            timeBuilder.append(seconds / 3600);
            timeBuilder.append(":");
            
            if (seconds % 3600 / 60 > 9) {
                timeBuilder.append(seconds % 3600 / 60);
            } else {
                timeBuilder.append("0");
                timeBuilder.append(seconds % 3600 / 60);
            }
            
            timeBuilder.append(":");
            
            if (seconds % 60 > 9) {
                timeBuilder.append(seconds % 60);
            } else {
                timeBuilder.append("0");
                timeBuilder.append(seconds % 60);
            }
        }
        
        return timeBuilder.toString();
    }

    public static void fetchSettingsData(BaseActivity activity, ResponseCallback callback) {
        // Unlike the device requests, this request is sent on every call, with no in-flight flag.
        new ApiRequest(activity).fetchSettings(new ResponseHandler(callback, 4));
    }

    /**
     * Null or blank text gives def if def has non-whitespace content, and "" otherwise. Text no
     * longer than maxLength is returned unchanged. Longer text is cut to maxLength characters plus
     * "...", so (5, "Hello world") gives "Hello...".
     */
    public static String getShortName(int maxLength, String text, String def) {
        if (text == null || text.trim().isEmpty()) {
            if (def != null && !def.trim().isEmpty()) {
                return def;
            }
            return "";
        }
        
        if (text.length() <= maxLength) {
            return text;
        }
        
        String substring = text.substring(0, maxLength);
        
        // The ellipsis is skipped when the cut already ends in a dot, so (4, "abc.def") gives
        // "abc.".
        if (substring.endsWith(".")) {
            return substring;
        }
        
        return substring + "...";
    }

    public static int getScreenHeight(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            
            if (windowManager != null) {
                WindowMetrics metrics = windowManager.getCurrentWindowMetrics();
                // getInsetsIgnoringVisibility reports the bar sizes even while the bars are
                // hidden, so the result does not change when bars are shown or hidden.
                Insets systemBars = metrics.getWindowInsets().getInsetsIgnoringVisibility(
                    WindowInsets.Type.systemBars());
                
                int screenHeight = metrics.getBounds().height();
                int statusBarHeight = systemBars.top;
                int navigationBarHeight = systemBars.bottom;
                
                // Both bars are removed from the window bounds. For example, 2400 bounds with 80
                // top and 48 bottom insets gives 2272.
                return screenHeight - (statusBarHeight + navigationBarHeight);
            }
        }
        
        // Fallback for older API versions
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            
            if (windowManager != null) {
                WindowMetrics metrics = windowManager.getCurrentWindowMetrics();
                Insets systemBars = metrics.getWindowInsets().getInsetsIgnoringVisibility(
                    WindowInsets.Type.systemBars());
                
                // The left and right system-bar insets are removed from the width.
                int horizontalInsets = systemBars.right + systemBars.left;
                int screenWidth = metrics.getBounds().width();
                
                return screenWidth - horizontalInsets;
            }
        }
        
        // Fallback for older API versions
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    public static boolean isNetworkAvailable() {
        // BaseApp.instance supplies the context, so the method needs no argument but depends on
        // that instance being set.
        ConnectivityManager connectivityManager = (ConnectivityManager) 
            BaseApp.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        
        if (connectivityManager != null) {
            Network network = connectivityManager.getActiveNetwork();
            
            if (network != null) {
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
                
                if (capabilities != null) {
                    // True only when the active network has at least one of these four transports;
                    // whether the network is validated or has internet access is not checked.
                    return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                           capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                           capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ||
                           capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
                }
            }
        }
        
        return false;
    }

    public static void hideKeyboard(Context context, IBinder windowToken) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) 
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
            
            if (inputMethodManager != null) {
                // Flag 0 requests hiding without conditions. Any exception, for example from an
                // invalid token, is only logged.
                inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hideKeyboardFromView(Context context, View view) {
        if (view == null) {
            return;
        }
        
        try {
            // Focus is cleared first so the view does not keep input focus once the keyboard
            // closes.
            view.clearFocus();
            
            InputMethodManager inputMethodManager = (InputMethodManager) 
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
            
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The device's ids sent with device status and device info: secure id, serial, and whether it is a Chromebook.
    private static void putDeviceIds(ApiRequest request, Map<String, Object> params) {
        params.put("android_secure_id", request.getAndroidId());
        // The serial is always sent as an empty string.
        params.put("android_serial", "");
        PackageManager pm = request.context.getPackageManager();
        // device_chrome is 1 when either of the two system features is present, and 0 otherwise.
        boolean chrome = pm.hasSystemFeature("org.chromium.arc") || pm.hasSystemFeature("org.chromium.arc.device_management");
        params.put("device_chrome", chrome ? 1 : 0);
    }

    public static void sendDeviceInfo(BaseActivity activity, ResponseCallback callback) {
        // A second call while the flag is set gets an immediate onError with an empty JSON object,
        // code 10000 and an empty message; it is not queued.
        if (deviceStatusSending) {
            callback.onError(new JSONObject(), 10000, "");
            return;
        }
        
        deviceStatusSending = true;
        
        ApiRequest request = new ApiRequest(activity);
        FileCallback fileCallback = new FileCallback(activity, callback, 1);
        // A TreeMap keeps the parameter keys in sorted order whatever order they are inserted in.
        // TreeMap is also Serializable, so the cast below succeeds.
        Map<String, Object> params = new TreeMap<>();
        
        params.put("os_version", Build.VERSION.SDK_INT);
        
        putDeviceIds(request, params);
        
        // The same value is passed to MultiResultCallback and to execute, whereas
        // sendDeviceInfoWithDetails passes two different values.
        int method = 2;
        MultiResultCallback multiCallback = new MultiResultCallback(request, (java.io.Serializable) params, fileCallback, method);
        ApiTask task = new ApiTask(request, multiCallback);
        task.execute(method);
    }

    public static void openPlayStore(Context context) {
        try {
            // setPackage limits the link to the store app's own package. If that app is missing,
            // startActivity throws and the catch below opens the same link with any handler.
            context.startActivity(new Intent(Intent.ACTION_VIEW, 
                Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()))
                .setPackage("com.android.vending"));
        } catch (Exception e) {
            e.printStackTrace();
            
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, 
                    Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
            } catch (Exception e2) {
                // A second failure, with no app able to view the link, is only logged.
                e2.printStackTrace();
            }
        }
    }

    public static void openNotificationSettings(BaseActivity activity) {
        try {
            // This screen takes the package through EXTRA_APP_PACKAGE. If it cannot be started,
            // any exception falls back to the app-details screen.
            Intent settingsIntent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(Settings.EXTRA_APP_PACKAGE, BaseApp.instance.getPackageName());
            
            activity.startActivity(settingsIntent);
        } catch (Exception e) {
            openAppSettings(activity);
        }
    }

    public static void sendDeviceInfoWithDetails(BaseActivity activity, ResponseCallback callback) {
        if (deviceInfoSending) {
            // Same rejection as sendDeviceInfo, but guarded by deviceInfoSending.
            callback.onError(new JSONObject(), 10000, "");
            return;
        }
        
        deviceInfoSending = true;
        
        ApiRequest request = new ApiRequest(activity);
        FileCallback fileCallback = new FileCallback(activity, callback, 0);
        Map<String, Object> params = new TreeMap<>();
        // The details go in a nested map under the single "device_info" key. Each text field falls
        // back to "" when the Build or system value is null or empty.
        HashMap<String, Object> deviceInfo = new HashMap<>();
        
        deviceInfo.put("devicetype", "android");
        
        String kernel = System.getProperty("os.version");
        if (kernel != null && !kernel.isEmpty()) {
            deviceInfo.put("kernel", kernel);
        } else {
            deviceInfo.put("kernel", "");
        }
        
        deviceInfo.put("os_version", Build.VERSION.SDK_INT);
        
        String device = Build.DEVICE;
        if (device != null && !device.isEmpty()) {
            deviceInfo.put("make", device);
        } else {
            deviceInfo.put("make", "");
        }
        
        String model = Build.MODEL;
        if (model != null && !model.isEmpty()) {
            // All whitespace is stripped from the model name, so "Pixel 7 Pro" is sent as
            // "Pixel7Pro".
            String cleanModel = model.replaceAll("\\s+", "").trim();
            deviceInfo.put("model", cleanModel);
        } else {
            deviceInfo.put("model", "");
        }
        
        String product = Build.PRODUCT;
        if (product != null && !product.isEmpty()) {
            deviceInfo.put("product", product);
        } else {
            deviceInfo.put("product", "");
        }
        
        params.put("device_info", deviceInfo);
        
        putDeviceIds(request, params);
        
        MultiResultCallback multiCallback = new MultiResultCallback(request, (java.io.Serializable) params, fileCallback, 3);
        ApiTask task = new ApiTask(request, multiCallback);
        task.execute(1);
    }

    public static void updateBadgeCount(Context context, int count) {
        try {
            // Negative counts are clamped to 0 before they are broadcast.
            if (count < 0) {
                count = 0;
            }
            
            Intent badgeIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            badgeIntent.putExtra("badge_count", count);
            badgeIntent.putExtra("badge_count_package_name", context.getPackageName());
            // The broadcast names the app package and the EntryActivity class so a receiver can
            // tell which launcher icon the count belongs to.
            badgeIntent.putExtra("badge_count_class_name", EntryActivity.class.getName());
            
            context.sendBroadcast(badgeIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void adjustWindowForInput(Window window) {
        if (window == null) {
            return;
        }
        
        int softInputMode = window.getAttributes().softInputMode;
        // The mode is written only when the window's current mode differs from this value, which
        // avoids a needless setSoftInputMode call.
        int LAYOUT_INPUT_COMBINED = 34;
        
        if (softInputMode != LAYOUT_INPUT_COMBINED) {
            window.setSoftInputMode(LAYOUT_INPUT_COMBINED);
        }
    }

    public static void hideKeyboardFrom(View view) {
        if (view == null) {
            return;
        }
        // The view's own context supplies the input method service; a null view returns before
        // anything runs.
        hideKeyboardFromView(view.getContext(), view);
    }

    public static int getImageSize(Context context) {
        // Uses a third of the usable width, after system-bar insets are removed on newer APIs, so
        // a 1080-pixel width gives 360; integer division drops any remainder.
        return getScreenWidth(context) / 3;
    }
}

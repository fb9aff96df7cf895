/*
 * Wraps Android system services, package data, intents, alarms, files and bitmap decoding in
 * static calls that need no Context argument, because they take it from app(). Each helper fetches
 * its service fresh. Most fail quietly: a missing activity, package, permission or undecodable
 * file yields false, null, "" or a log line rather than an exception. The bitmap decoders share
 * one two-pass pattern. They first read only the bounds, then decode with a power-of-two
 * inSampleSize. limitedOptions picks that sample for the pixel-budget variants.
 */
package com.solbemex.fleetpro.common.util;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.android.maps.GeoPoint;
import com.solbemex.fleetpro.common.MobileNowApp;
import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.settings.AppSettings2;
import com.solbemex.fleetpro.common.teamchat.talk.CameraPVActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Static helpers shared by the whole app; they reach the system through MobileNowApp.getInstance().
 */
public class AppUtils {

    static final String TAG = "AppUtils";

    /**
     * Text put after a list position, e.g. "3" becomes "3.".
     */
    public static final String DECIMAL_POINT = ".";

    /**
     * Package name used both to test whether Maps is installed and to pin openMap's intent to it.
     */
    static final String MAPS_PACKAGE = "com.google.android.apps.maps";

    /**
     * Ten digits, optionally led by +1 or 1, with the usual separators: (408) 555-1234,
     * 408.555.1234, +1 408 555 1234.
     */
    static final Pattern US_PHONE = Pattern.compile(
            "^(\\+?1[\\s.-]?)?\\(?[2-9]\\d{2}\\)?[\\s.-]?\\d{3}[\\s.-]?\\d{4}$");

    /**
     * Compression quality on the 0-100 scale that bitmapToJpegBytes passes to Bitmap.compress.
     */
    static final int JPEG_QUALITY = 90;

    /**
     * The single source of Context for every helper here, so all of them depend on
     * MobileNowApp.getInstance() returning the running application.
     */
    static Context app() {
        return MobileNowApp.getInstance();
    }

    // ----------------------------------------------------------------- resources and views

    /**
     * Returns "" when the app is not created yet or the resource is missing.
     */
    public static String getStringSafe(int resId) {
        // Catching every Exception covers both Resources.NotFoundException and a failure in
        // reaching the application itself.
        try {
            return app().getResources().getString(resId);
        } catch (Exception e) {
            return "";
        }
    }

    public static View inflateView(int layoutId) {
        // With a null root, the layout_ attributes of the XML root take effect only once the
        // caller adds the view to a parent; the view takes the application's theme, not an
        // activity's.
        return LayoutInflater.from(app()).inflate(layoutId, null);
    }

    public static float spToPx(int sp) {
        // Scales by display density and the user's font scale: for example, 10 sp at density 2.0
        // and font scale 1.0 gives 20.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                app().getResources().getDisplayMetrics());
    }

    public static void enableHomeUp(Activity activity) {
        ActionBar actionBar = activity.getActionBar();
        // getActionBar returns null for themes without an action bar, and the call then does
        // nothing.
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        // Without a focused view, the decor view's token still identifies the window, so the
        // keyboard can be hidden anyway.
        if (focus == null && activity.getWindow() != null) {
            focus = activity.getWindow().getDecorView();
        }
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void showKeyboardForView(Activity activity, View view) {
        if (view == null) {
            return;
        }
        // Focus goes to the view first, because the input method shows only for the view it is
        // serving.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Sets the text of the EditText with the given id and puts the cursor after it.
     */
    public static void setEditTextValue(Activity activity, int editTextId, String value) {
        EditText editText = (EditText) activity.findViewById(editTextId);
        if (editText != null) {
            editText.setText(value);
            // Measuring getText() rather than value keeps the cursor index within the text the
            // view actually holds.
            editText.setSelection(editText.getText().length());
        }
    }

    public static int getDisplayRotation() {
        WindowManager wm = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
        // Returns one of Surface.ROTATION_0, ROTATION_90, ROTATION_180 or ROTATION_270.
        return wm.getDefaultDisplay().getRotation();
    }

    /**
     * Deliberately empty: a place to hook a debugger or log on the value passed.
     */
    public static void doNothing(Object value) {
    }

    // ----------------------------------------------------------------- package and device

    public static String getPackageName2() {
        return app().getPackageName();
    }

    /**
     * Returns "" when the package information cannot be read.
     */
    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        // 0 tells callers that the version code could not be read.
        return info == null ? 0 : info.versionCode;
    }

    static PackageInfo getPackageInfo() {
        try {
            // Flags 0 ask for the basic package info only, which includes versionName and
            // versionCode.
            return app().getPackageManager().getPackageInfo(app().getPackageName(), 0);
        } catch (Exception e) {
            Log.d(TAG, "no package info: " + e);
            return null;
        }
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(app().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isNetworkUnavailable() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service, no active network, and a network that is still connecting all count
        // as unavailable.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null || !info.isConnected();
    }

    public static boolean isGoogleMapsInstalled() {
        try {
            // Only whether NameNotFoundException is thrown matters; the returned ApplicationInfo
            // is discarded.
            app().getPackageManager().getApplicationInfo(MAPS_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void vibrate2(long millis) {
        Vibrator vibrator = (Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE);
        // Skips devices that have no vibrator.
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(millis);
        }
    }

    /**
     * Turns the music stream, which the app's sounds play on, up to its maximum.
     */
    public static void maxMusicVolume() {
        AudioManager am = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            // Flags 0 change the volume silently, with no volume panel and no feedback sound.
            am.setStreamVolume(AudioManager.STREAM_MUSIC, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        }
    }

    // ----------------------------------------------------------------- alarms

    /**
     * Broadcasts the intent at the given wall-clock time. A later call with an equal intent
     * (same action, data and component) replaces the earlier alarm.
     */
    public static void scheduleAlarm(Intent intent, long triggerAtMillis) {
        AlarmManager am = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        // All alarms use request code 0, so only intent equality tells them apart; that is why an
        // equal intent replaces the earlier alarm, and FLAG_UPDATE_CURRENT swaps in the new
        // extras.
        PendingIntent pi = PendingIntent.getBroadcast(app(), 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | immutableFlag());
        // RTC_WAKEUP wakes the device at the wall-clock time; set is inexact on current platforms,
        // so the system may batch the broadcast and deliver it somewhat late.
        am.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pi);
    }

    /**
     * Cancels the alarm scheduled with an equal intent; nothing happens when there is none.
     */
    public static void cancelAlarm(Intent intent) {
        // FLAG_NO_CREATE returns the existing PendingIntent or null, so no new one is created just
        // to cancel it; request code 0 matches the one scheduleAlarm uses.
        PendingIntent pi = PendingIntent.getBroadcast(app(), 0, intent,
                PendingIntent.FLAG_NO_CREATE | immutableFlag());
        if (pi != null) {
            AlarmManager am = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
            am.cancel(pi);
            // Cancelling the PendingIntent as well means a later FLAG_NO_CREATE lookup finds
            // nothing.
            pi.cancel();
        }
    }

    static int immutableFlag() {
        // FLAG_IMMUTABLE exists only from API 23, so older platforms get no extra flag.
        return Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0;
    }

    // ----------------------------------------------------------------- starting other apps

    public static void startActivityWithFlags(Intent intent, int flags) {
        // The flags are added to those already set. The start goes through the application
        // context, so callers outside an activity need FLAG_ACTIVITY_NEW_TASK among these flags.
        intent.addFlags(flags);
        startSafely(app(), intent);
    }

    public static void startActivityWithAction(String action, String uri) {
        Intent intent = new Intent(action, Uri.parse(uri));
        // NEW_TASK is needed because the start goes through the application context rather than an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startSafely(app(), intent);
    }

    static boolean startSafely(Context context, Intent intent) {
        // Only ActivityNotFoundException is caught; the callers in this class ignore the boolean
        // result.
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no activity for " + intent);
            return false;
        }
    }

    public static void dialPhone(String number) {
        // Uri.encode escapes characters such as '#' and '+' that would otherwise cut or change the
        // tel: uri; ACTION_DIAL only fills in the dialer, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(number)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startSafely(app(), intent);
    }

    public static void openLocationSettings(Activity activity) {
        // Started from the activity itself, so no NEW_TASK flag is needed.
        startSafely(activity, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    /**
     * Opens Google Maps. Keys: "action" ("navTo" starts turn-by-turn navigation, anything else shows
     * the place), "addr", "lat", "lon".
     */
    public static void openMap(HashMap<String, String> parameters) {
        String action = parameters.get("action");
        String addr = parameters.get("addr");
        String lat = parameters.get("lat");
        String lon = parameters.get("lon");
        // A point needs both coordinates; with only one of them, the address is used instead.
        boolean hasCoordinates = lat != null && lon != null;

        Uri uri;
        if ("navTo".equals(action)) {
            // navTo prefers coordinates over the address: for example, lat 19.4 and lon -99.1 give
            // google.navigation:q=19.4,-99.1.
            uri = Uri.parse("google.navigation:q=" + (hasCoordinates ? lat + "," + lon : Uri.encode(addr)));
        } else if (hasCoordinates) {
            String label = addr == null ? "" : "(" + Uri.encode(addr) + ")";
            // For example, lat 19.4, lon -99.1 and addr "Depot" give
            // geo:19.4,-99.1?q=19.4,-99.1(Depot), where the part in parentheses labels the pin.
            uri = Uri.parse("geo:" + lat + "," + lon + "?q=" + lat + "," + lon + label);
        } else {
            // geo:0,0 with a query asks Maps to search for the text instead of centring on a
            // point.
            uri = Uri.parse("geo:0,0?q=" + Uri.encode(addr == null ? "" : addr));
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Pinning the package keeps other map apps from taking the intent; without Maps,
        // startSafely logs and nothing opens.
        intent.setPackage(MAPS_PACKAGE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startSafely(app(), intent);
    }

    /**
     * Opens a mail composer addressed to the invitee, with the company's e-mail invite template as
     * the text when one is stored.
     */
    public static void sendInviteEmail(Activity activity, String address) {
        String body = null;
        try {
            // The settings read may throw when there is no user or template; that case and a null
            // result both fall back to the app name.
            body = AppSettings2.getInstance().getEmailInviteText();
        } catch (RuntimeException e) {
            // no template or no user yet
        }
        if (body == null) {
            body = activity.getString(R.string.app_name);
        }
        // SENDTO with a mailto uri limits the choice to mail apps; the address also goes into
        // EXTRA_EMAIL for apps that read only that extra.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Uri.encode(address)));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.invite_others));
        intent.putExtra(Intent.EXTRA_TEXT, body);
        startSafely(activity, intent);
    }

    /**
     * Starts the app's camera screen (CameraPVActivity), which writes a JPEG picture to
     * filePath; the result comes back to the activity under requestCode.
     */
    public static void startCameraCapture(Activity activity, String filePath, int requestCode) {
        File file = new File(filePath);
        // getParentFile is null for a bare file name, where there is no folder to create.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        Intent intent = new Intent(activity, CameraPVActivity.class);
        intent.putExtra(CameraPVActivity.FILE_PATH_KEY, filePath);
        try {
            // requestCode comes back in the activity's onActivityResult, which lets it tell this
            // capture apart from its other requests.
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no camera app");
        }
    }

    /**
     * An intent that shows the picture at path in the system image viewer.
     */
    public static Intent createImageViewIntent(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uriForFile(new File(path)), "image/*");
        // Gives the viewer temporary read access to the content uri; without this flag it could
        // not open a FileProvider file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * A content uri through the app's FileProvider (authority: package name + ".fileprovider");
     * a file uri if the provider is not declared.
     */
    static Uri uriForFile(File file) {
        try {
            // getUriForFile throws IllegalArgumentException for a file outside the provider's
            // configured paths, and that case also falls back to a file uri.
            return FileProvider.getUriForFile(app(), app().getPackageName() + ".fileprovider", file);
        } catch (RuntimeException e) {
            return Uri.fromFile(file);
        }
    }

    // ----------------------------------------------------------------- text checks

    public static boolean isUsPhoneNumber(String number) {
        // Trimming first lets surrounding spaces pass: " 408-555-1234 " matches, while
        // "408-555-123", with nine digits, does not.
        return number != null && US_PHONE.matcher(number.trim()).matches();
    }

    public static boolean isValidEmail(String email) {
        // Checks only the form of the address, using the platform's EMAIL_ADDRESS pattern after
        // trimming.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * The phone numbers of the device's address book as the contents of a JSON array, e.g.
     * "4085551234","+14085550000"; "" when the contacts cannot be read.
     */
    public static String joinPhoneNumbers() {
        // Duplicates are dropped after normalising, in address-book order: "(408) 555-1234" and
        // "408-555-1234" both become 4085551234 and appear once.
        Set<String> numbers = new LinkedHashSet<String>();
        Cursor cursor = null;
        try {
            cursor = app().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                String number = cursor.getString(0);
                if (number != null) {
                    // keeps only digits and a leading plus
                    String digits = number.replaceAll("[^0-9+]", "");
                    // A number made only of separators or letters becomes empty and is skipped.
                    if (digits.length() > 0) {
                        numbers.add(digits);
                    }
                }
            }
        } catch (RuntimeException e) {
            // no READ_CONTACTS permission or no contacts provider
            Log.d(TAG, "contacts not readable: " + e);
        } finally {
            // The cursor is closed on every path, including after a failed query or read.
            if (cursor != null) {
                cursor.close();
            }
        }
        // Builds the array contents without the enclosing brackets; no escaping is needed because
        // only digits and '+' remain.
        StringBuilder sb = new StringBuilder();
        for (String n : numbers) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append('"').append(n).append('"');
        }
        return sb.toString();
    }

    // ----------------------------------------------------------------- map

    public static int toMicroDegrees(double degrees) {
        // For example, 19.432608 degrees gives 19432608; Math.round rounds halves up, and the int
        // cast limits inputs to about ±2147 degrees, well beyond valid coordinates.
        return (int) Math.round(degrees * 1E6);
    }

    public static GeoPoint toGeoPoint(double latitude, double longitude) {
        // GeoPoint takes latitude first, then longitude, both in microdegrees.
        return new GeoPoint(toMicroDegrees(latitude), toMicroDegrees(longitude));
    }

    // ----------------------------------------------------------------- files

    /**
     * The app's own folder on external storage (internal files when none is mounted), always
     * ending with a separator.
     */
    public static String getExternalStoragePath() {
        Context app = app();
        // getExternalFilesDir returns null when shared storage is unavailable; the app-specific
        // folder it returns otherwise needs no storage permission.
        File dir = app.getExternalFilesDir(null);
        if (dir == null) {
            dir = app.getFilesDir();
        }
        String path = dir.getAbsolutePath();
        return path.endsWith(File.separator) ? path : path + File.separator;
    }

    public static boolean createDirectory(String path) {
        File dir = new File(path);
        // Also true when the folder already exists; false when the path is a file or mkdirs fails.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean copyFile(File source, File target) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            // An existing target is overwritten from its start.
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the file, so the loop stops at any value below 1.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Both streams are closed even when opening the second one fails; closeQuietly skips
            // the null one.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Exceptions from close are swallowed, so they cannot hide the copy's result or its earlier
     * exception.
     */
    static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }

    // ----------------------------------------------------------------- bitmaps

    /**
     * JPEG bytes of the bitmap; an empty array for null.
     */
    public static byte[] bitmapToJpegBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return new byte[0];
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The JPEG is written into memory, and toByteArray returns a copy, so the bytes are
        // briefly held twice.
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, bos);
        return bos.toByteArray();
    }

    /**
     * Decodes the file and scales it to exactly width x height; null when it cannot be decoded.
     */
    public static Bitmap decodeScaledFile(String path, int width, int height) {
        Bitmap sampled = decodeFileSampled(path, width, height);
        // A sampled decode that already has the exact size is returned unchanged, which avoids a
        // needless copy.
        if (sampled == null || (sampled.getWidth() == width && sampled.getHeight() == height)) {
            return sampled;
        }
        // Scaling ignores aspect ratio, so a 400x300 decode scaled to 100x100 is squeezed; filter
        // true smooths the result.
        Bitmap scaled = Bitmap.createScaledBitmap(sampled, width, height, true);
        // createScaledBitmap can return the same object when no scaling is needed, and recycling
        // it then would destroy the result.
        if (scaled != sampled) {
            sampled.recycle();
        }
        return scaled;
    }

    /**
     * Decodes the file at the largest power-of-two reduction that still keeps it at least
     * reqWidth x reqHeight; null when it cannot be decoded.
     */
    public static Bitmap decodeFileSampled(String path, int reqWidth, int reqHeight) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills in outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Non-positive sizes mean the decoder could not read the file.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Doubling stops before either side would fall below the request. For example, a 4000x3000
        // file asked for at 1000x700 passes at 2 (2000x1500) and at 4 (1000x750), then stops
        // because 500 < 1000, so the sample is 4.
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        // Fresh options turn inJustDecodeBounds off for the real decode.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Decodes the file reduced by powers of two until it has at most maxPixels pixels.
     */
    public static Bitmap decodeFileLimited(String path, int maxPixels) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        // limitedOptions returns new options, so the bounds-only flag is not carried into this
        // decode.
        options = limitedOptions(options.outWidth, options.outHeight, maxPixels);
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Decodes the picture behind a content or file uri, reduced by powers of two until it has at
     * most maxPixels pixels.
     */
    public static Bitmap decodeSampledUri(Uri uri, int maxPixels) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The stream is opened twice because the bounds pass consumes it; for a missing uri,
        // openInputStream throws FileNotFoundException, which is an IOException.
        InputStream in = app().getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            closeQuietly(in);
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options = limitedOptions(options.outWidth, options.outHeight, maxPixels);
        in = app().getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            closeQuietly(in);
        }
    }

    public static BitmapFactory.Options limitedOptions(int width, int height, int maxPixels) {
        int sample = 1;
        // Each step halves both sides and so quarters the pixel count; the long cast keeps the
        // product from overflowing int. For example, 4000x3000 with maxPixels 1000000 gives
        // 12,000,000 at sample 1, then 3,000,000 at 2 and 750,000 at 4, so the sample is 4.
        while ((long) (width / sample) * (height / sample) > maxPixels) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return options;
    }
}

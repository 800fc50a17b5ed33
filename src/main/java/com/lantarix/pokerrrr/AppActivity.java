package com.lantarix.pokerrrr;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.DisplayCutout;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import com.easyndk.classes.AndroidNDKHelper;
import com.onesignal.OneSignal;
import com.thefinestartist.finestwebview.FinestWebView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

public class AppActivity extends Cocos2dxActivity{
    /**
     * Set only in onCreate of a task-root launch. Most static helpers below dereference it without
     * a null check; only the notification helpers test it.
     */
    static AppActivity instance;
    static Rect s_safeArea = new Rect();
    static Point s_windowSize = new Point();
    private static boolean checkedMic = false;
    private static final int RESULT_SUCCESS = 0;
    private static final int RESULT_FAILED = 1;
    private static final int RESULT_PERMISSION_DENIED = 2;
    /**
     * micResult and checkedMic are static, so a finished mic test result is kept for the life of
     * the process, not of the activity.
     */
    private static int micResult = RESULT_SUCCESS;
    static PermissionRequester s_recordPermission = null;

    static MediaRecorder recorder = null;
    static String recorderFilePath = null;
    static long startTime = 0;
    AlertDialog alertDialog = null;
    AlertDialog bombDialog = null;
    private static LocationHelper s_locationNative = null;

    @TargetApi(Build.VERSION_CODES.P)
    private void setupSafeArea()
    {
        // Runs once: it turns the cutout insets into a safe rectangle in window coordinates, then
        // unregisters itself. For example, with a 1080x2340 window, top inset 80 and bottom inset
        // 40, the result is top 80, bottom 2300, left 0, right 1080.
        View.OnApplyWindowInsetsListener listener  = new View.OnApplyWindowInsetsListener(){
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                // A null insets object is passed back unchanged, and the listener stays registered
                // for the next pass.
                if (insets == null) return insets;
                DisplayCutout dc = insets.getDisplayCutout();
                if(dc != null)
                {
                    int safeInsetTop = dc.getSafeInsetTop();
                    int safeInsetBottom = dc.getSafeInsetBottom();
                    int safeInsetLeft = dc.getSafeInsetLeft();
                    int safeInsetRight = dc.getSafeInsetRight();

                    s_safeArea.top = safeInsetTop;
                    // Bottom and right are edges rather than inset widths, so they depend on
                    // s_windowSize having been measured in onCreate before the first inset pass.
                    s_safeArea.bottom = s_windowSize.y - safeInsetBottom;

                    s_safeArea.left = safeInsetLeft;
                    s_safeArea.right = s_windowSize.x - safeInsetRight;
                }

                // Clearing the listener means later inset passes, such as after rotation, never
                // update s_safeArea.
                View decorView = getWindow().getDecorView();
                decorView.setOnApplyWindowInsetsListener(null);
                return insets;
            }
        };
        View decorView = getWindow().getDecorView();
        decorView.setOnApplyWindowInsetsListener(listener);
    }

    @Override
    protected void onDestroy() {
        FileDownloader.Destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        FileDownloader.Pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        FileDownloader.Resume();
        OneSignalBroadcastHandler.flushPendingTracking();
        super.onResume();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Replaces the stored intent so later getIntent calls see the newest launch.
        setIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PTFacebookLoginNative.onActivityResult(requestCode, resultCode, data);
        PTPurchaseNative.onActivityResult(requestCode, resultCode, data);
        NativeLogin.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        AppInitializer.init(this.getApplicationContext());

        super.setEnableVirtualButton(false);
        super.onCreate(savedInstanceState);
        // A non-root launch stops here after the base onCreate. Nothing below runs, including the
        // assignment to instance, so static helpers keep whatever instance an earlier launch set.
        if (!isTaskRoot())
        {
            return;
        }

        NativeLogin.init(this);

        // Window size is taken from the visible display frame. The safe area starts as the whole
        // window and is narrowed only on API 28+ by the insets listener.
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        s_windowSize.x = r.right - r.left;
        s_windowSize.y = r.bottom - r.top;
        s_safeArea = new Rect(0,0,s_windowSize.x,s_windowSize.y);

        // SHORT_EDGES lets content draw into the cutout area, which is what makes the safe-area
        // insets meaningful.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
            setupSafeArea();
        }

        instance = this;
        UuidHelper.init();

        AnalyticsHelper.initialize(this);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AndroidNDKHelper.SetNDKReceiver(this);

        OneSignalBroadcastHandler.loadOneSignalIds();
        OneSignalBroadcastHandler.setActive();

        PermissionManager.getInstance().register(this);
        FileDownloader.Init(this);
        NoOpHelper.doNothing();

        PTAdNative.checkUMPRequest();
    }

    @Override
    public void onStart() {
        // Bonus notifications are switched off while the activity is visible and back on in
        // onStop.
        setBonusNotificationEnabled(false);
        setChipBonusNotificationEnabled(false);
        super.onStart();
    }

    @Override
    public void onStop() {
        setBonusNotificationEnabled(true);
        setChipBonusNotificationEnabled(true);
        super.onStop();
    }

    private static native void setBonusNotificationEnabled(boolean enabled);
    private static native void setChipBonusNotificationEnabled(boolean enabled);

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = super.onCreateView();
        // The game view accepts only single-touch input.
        glSurfaceView.setMultipleTouchEnabled(false);
        return glSurfaceView;
    }

    public static Activity getActivity(){
        return instance;
    }

    public static String GetBundleIdentifier(){
        return instance.getPackageName();
    }

    public static void goToBackground() {
        instance.moveTaskToBack(true);
    }
    
    public static boolean isPushNotificationEnabled() {
        return NotificationManagerCompat.from(instance).areNotificationsEnabled();
    }

    /**
     * Both start and stop post to the UI thread, so s_locationNative is only read and written
     * there. Stopping before any start does nothing.
     */
    public static void StartUpdateLocation() {
        instance.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                if(s_locationNative == null){
                	s_locationNative = new LocationHelper();
                }
                s_locationNative.startUpdates(instance);
            }
        });
    }

    public static void StopUpdateLocation() {
        instance.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                if(s_locationNative == null){
                	return;
                }
                s_locationNative.stopUpdates(instance.getContext());
            }
        });
    }
	public static String AppVersionCode() throws PackageManager.NameNotFoundException {
		return String.valueOf(instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionCode);
	}

	public static String AppVersionString() throws PackageManager.NameNotFoundException {
		return instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionName;
	}
    
    public static void removeUserIdentifierFromNativeLib() {
        OneSignal.removeExternalUserId();
    }

    public static void setUserIdentifierToNativeLib(String identifierData) {
        // For crashlytics
        CrashlyticsHelper.setUserId(identifierData);

        // For AppsFlyer
        AppsFlyerHelper.setCustomerUserId(identifierData);

        // For OneSignal
        OneSignal.setExternalUserId(identifierData);

        // For analytics
        AnalyticsHelper.setUserId(identifierData);

        // For the ad library
        String deviceName = "Android " + Build.VERSION.RELEASE + "-" + getDeviceName();
        PTAdNative.setUserDataToAdLib(identifierData, deviceName);
    }

    public static void impactHapticFeedback(int style) {
        int feedbackConstant = HapticFeedbackConstants.VIRTUAL_KEY;
        // Style 0 maps to a keyboard tap and style 1 to a long press. Any other value uses
        // VIRTUAL_KEY. The haptic fires even when the system haptic setting is off.
        switch(style){
            case 0:
                feedbackConstant = HapticFeedbackConstants.KEYBOARD_TAP;
                break;
            case 1:
                feedbackConstant = HapticFeedbackConstants.LONG_PRESS;
                break;
        }
        instance.getWindow().getDecorView().performHapticFeedback(feedbackConstant, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
    }

    public static String getUUID(){
        return UuidHelper.getUuid(instance.getApplicationContext());
    }
    public static void crashlyticsLog(String content) {
        CrashlyticsHelper.log(content);
    }

    public static String genUUID(){
        return UuidHelper.generate(instance.getApplicationContext());
    }

    public static String getPushToken(){
        return OneSignalBroadcastHandler.getPushToken();
    }

    public static String getOnesignalPlayerId(){
        return OneSignalBroadcastHandler.getUserId();
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the brand. For example, manufacturer "HTC" with model "HTC One" gives
        // "HTC One", while manufacturer "samsung" with model "SM-G991B" gives "Samsung SM-G991B".
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Returns one "CODE_Name" line per ISO country, each ending in a newline, e.g. "US_United
     * States\n", with names in the requested display language. The last line also ends with "\n".
     */
    public static String getCountryListNative(String startOfSupportedLocaleWithUnderscore) {
        Locale displayLocale = getLocaleWithCode(startOfSupportedLocaleWithUnderscore);
        String[] countries = Locale.getISOCountries();
        String ret = "";
        for (String country : countries) {
            Locale obj = new Locale("", country);
            ret +=  obj.getCountry() + "_" + obj.getDisplayCountry(displayLocale) + "\n";
        }
        return ret;
    }

    /**
     * Only the first character is changed. Null or empty input gives "".
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * "zh-Hant" and "zh-Hans" map to Taiwan and China locales. Anything else is used as a plain
     * language code. A null argument throws NullPointerException.
     */
    private static Locale getLocaleWithCode(String locale){
        if(locale.equals("zh-Hant")){
            return Locale.TAIWAN;
        }else if(locale.equals("zh-Hans")){
            return Locale.CHINA;
        }else{
            return new Locale(locale);
        }
    }

    public static String getCurrentLanguageAndRegion() {
        return Locale.getDefault().toString();
    }

    /**
     * timeStamp is in seconds. For example, 1500000000.25 becomes 1500000000250 ms, and any
     * fraction below a millisecond is dropped.
     */
    public static String timeStampToLocaleFormatString(double timeStamp, String format, String startOfLocaleWithUnderscore){

        Locale myLocale = getLocaleWithCode(startOfLocaleWithUnderscore);

        SimpleDateFormat simple = new SimpleDateFormat(format,myLocale);
        Date result = new Date();
        result.setTime((long)(timeStamp * 1000));
        return simple.format(result);
    }

    public static boolean hasGoogleAd () {
        return PTAdNative.SupportGoogleAd();
    }

    public static boolean checkMic() {
        return hasMicrophone();
    }

    private static boolean hasMicrophone(){
        return instance.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
    }
    /**
     * Quietly does nothing if the mic check fails, so startRecord must repeat the check. Any
     * earlier recorder is released first. Output is 16 kHz mono AAC in an MPEG-4 container.
     */
    public static void initRecord(String filePath) {
        if(checkMicTest()!=RESULT_SUCCESS){
            return;
        }
        if(recorder != null) {
            recorder.release();
            recorder = null;
        }

        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setAudioSamplingRate(16000);
        recorder.setAudioChannels(1);
        recorder.setOutputFile(filePath);
        // Kept so stopRecord can check the duration of the finished file.
        recorderFilePath = filePath;
    }

    /**
     * Returns RESULT_SUCCESS, RESULT_FAILED or RESULT_PERMISSION_DENIED. A missing mic or a
     * missing permission returns FAILED without setting checkedMic, so the next call checks again.
     * Once the test recording has run, its result is reused.
     */
    private static int checkMicTest(){

        if (!checkMic()) {
            return RESULT_FAILED;
            //TODO display some message that there's no mic so game can adjust UI
        }

        if (!checkedMic) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (s_recordPermission == null) {
                    String[] permissions = {Manifest.permission.RECORD_AUDIO};
                    s_recordPermission = new PermissionRequester(permissions);
                }
                if (!s_recordPermission.isGranted()) {
                    // The permission request is only fired here; this call still fails, and a
                    // later call picks up the grant.
                    s_recordPermission.request(null);
                    //TODO display some message that there's no mic permission so game can adjust UI
                    return RESULT_FAILED;
                }
            }

            // test recording to a file in cacheDir
            MediaRecorder rec = new MediaRecorder();
            rec.setAudioSource(MediaRecorder.AudioSource.MIC);
            rec.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            rec.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
            rec.setOutputFile(new File(instance.getApplicationContext().getCacheDir(), "MediaUtil#micAvailTestFile").getAbsolutePath());
            // Reset before each test so an earlier failure does not stick once a test is actually
            // rerun.
            micResult = RESULT_SUCCESS;

            try {
                rec.prepare();
                rec.start();
            } catch (Exception e) {
                // Any failure to prepare or start the probe recorder is reported as a permission
                // denial, and that result is cached.
                micResult = RESULT_PERMISSION_DENIED;
            }
            rec.release();
            checkedMic = true;
        }

        return micResult;
    }

    /**
     * Expects initRecord to have created recorder; without one it returns RESULT_FAILED. On a failed
     * prepare or start, the recorder is released and cleared, so initRecord must run again before
     * retrying.
     */
    public static int startRecord() {
        int availTestResult;

        if ((availTestResult = checkMicTest()) != RESULT_SUCCESS)
        {
            return availTestResult;
        }


        int ret = RESULT_SUCCESS;
        try {
            recorder.prepare();
            recorder.start();
            // Uptime is used so wall-clock changes cannot affect the 500 ms check in stopRecord.
            startTime = SystemClock.uptimeMillis();
        } catch (Exception e) {
            ret = RESULT_FAILED;
            if(recorder != null) {
                recorder.release();
            }
            recorder = null;
        }
        return ret;
    }

    /**
     * Treats the path first as a file path and, if that throws, as an asset path. Returns true
     * only when the reported duration is over 500 ms. An unreadable source or missing duration
     * counts as 0 and gives false.
     */
    public static boolean checkAudioFile(String filePath){
        String duration = null;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(filePath);
            duration = mmr.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_DURATION);
            mmr.release();
        }catch (Exception e){
            try {
                mmr.release();
                mmr = new MediaMetadataRetriever();
                AssetFileDescriptor afd = instance.getApplicationContext().getAssets().openFd(filePath);
                mmr.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                duration = mmr.extractMetadata(
                        MediaMetadataRetriever.METADATA_KEY_DURATION);
                afd.close();
                mmr.release();
            }catch (Exception e2){

            }
        }

        int time = 0;
        if(duration!=null){
            time = Integer.parseInt(duration);
        }
        return time > 500 ? true : false;
    }

    public static boolean stopRecord() {
        if (checkMicTest() != RESULT_SUCCESS)
        {
            return false;
        }

        boolean result = false;
        if(recorder!=null){
            try {
                recorder.stop();
                // A take must last over 500 ms of uptime and its file must report over 500 ms.
                // Shorter takes return false without reading the file.
                if(SystemClock.uptimeMillis() - startTime > 500){
                    result = checkAudioFile(recorderFilePath);
                }
            } catch(RuntimeException stopException) {
            }

            recorder.release();
            recorder = null;
            recorderFilePath = null;
        }
        startTime = 0;

        return result;
    }

    public static void crashlyticsSetStringForKey(final String key, final String value) {
        CrashlyticsHelper.setCustomKey(key,value);
    }

    public static Object getSafeArea(){
        return s_safeArea;
    }

    public static Object getWindowSize(){
        return s_windowSize;
    }

    /**
     * Reads the clipboard on the UI thread and blocks the caller until done. Called on the UI
     * thread itself, runOnUiThread runs it at once, so it does not wait on itself. Returns "" when
     * there is no clip or the first item has no text.
     */
    public static String getCopyText() throws InterruptedException, ExecutionException {
        FutureTask<String> future = new FutureTask<>(new Callable<String>() {
            @Override
            public String call() {
                ClipboardManager clipboard = (ClipboardManager) AppActivity.instance.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = clipboard.getPrimaryClip();
                String clipboardData = "";
                if(clip != null && clip.getItemCount() > 0){
                    CharSequence charSequence =  clip.getItemAt(0).getText();
                    if(charSequence != null)
                        clipboardData = charSequence.toString();
                }
                return clipboardData;
            }
        });
        instance.runOnUiThread(future);
        return future.get();
    }

    public void copyText(final JSONObject options) throws JSONException {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        String text = options.getString("text");

        ClipData clip = ClipData.newPlainText(null, text);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * hasGlyph exists from API 23. Older devices throw NoSuchMethodError and fall back to
     * comparing widths.
     */
    public static boolean isFlagEmojiEnabled(String flag) {
        Paint paint = new Paint();
        try {
            return paint.hasGlyph(flag);
        } catch (NoSuchMethodError e) {
            final String SAMPLE_EMOJI_MARK = "\uD83D\uDC27";
            // A flag the font cannot draw as one glyph renders as two letters and comes out wider.
            // Anything narrower than 1.25 times a single sample emoji counts as supported.
            return paint.measureText(flag) < (paint.measureText(SAMPLE_EMOJI_MARK) * 1.25);
        }
    }


    //AppFlyer
    public static void af_trackLoginEvent(){
        AppsFlyerHelper.trackLoginEvent(instance);
    }
    public static void af_trackRegisterEvent(String userID){
        AppsFlyerHelper.trackRegisterEvent(instance,userID);
    }
    public static void af_trackPurchaseEvent(String currencyId,String amount,String productId,double price){
        AppsFlyerHelper.trackPurchaseEvent(instance,currencyId,amount,productId,price);
    }

    //Answers
    public static void answersLogRoomEvent(final String roomId, final String eventName){
        Bundle bundle = new Bundle();
        bundle.putString("roomId", roomId);
        AnalyticsHelper.logEvent(eventName, bundle);
    }

    /**
     * params stays null, and the event is logged without parameters, when paramsData is empty,
     * does not parse, or none of its values can be read. Every value is sent as a string. A null
     * paramsData throws.
     */
    public static void analyticsLogEventWithParams(final String callback, final String paramsData){

        Bundle params = null;
        if(paramsData.length() > 0)
        {
            try {
                JSONObject json = new JSONObject(paramsData);
                Iterator<String> keys = json.keys();

                while( keys.hasNext() ){
                    String paramKey = keys.next();
                    try {
                        String value = json.getString(paramKey);
                        // The Bundle is only created once at least one value converts.
                        if(params == null)
                        {
                            params = new Bundle();
                        }
                        params.putString(paramKey, value);
                    }catch (JSONException e) {
                        //transfer fail
                    }
                }
            }
            catch (JSONException e) {
                //json message fail
                e.printStackTrace();
            }
        }

        AnalyticsHelper.logEvent(callback,params);
    }

    public static void af_trackSpentCreditEvent(final String billedUserId, final String gameId, final double amount ){
        AppsFlyerHelper.trackSpentCreditEvent(instance,billedUserId,gameId, amount);
    }

    public static void af_trackCustomEvent(final String eventName){
        AppsFlyerHelper.trackCustomEvent(instance,eventName);
    }

    public static void af_trackCustomEventWithValue(final String eventName, final String key, final String value){
        AppsFlyerHelper.trackCustomEventWithValue(instance,eventName, key ,value);
    }

    /**
     * seconds is truncated to whole seconds. The alarm uses wall-clock time and wakes the device.
     * Reusing a notificationId replaces the earlier alarm, and FLAG_UPDATE_CURRENT swaps in the
     * new text. Nothing happens while instance is null.
     */
    public static void setBonusNotification(double seconds, String text, int notificationId)
    {
        if(instance != null)
        {
            PendingIntent pendingIntent = getPendingIntent(text, notificationId);

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.add(Calendar.SECOND, (int) seconds);

            AlarmManager alarmManager = (AlarmManager) instance.getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }
    }

    public static void stopBonusNotification(int notificationId)
    {
        if(instance != null)
        {
            AlarmManager alarmManager = (AlarmManager) instance.getSystemService(Context.ALARM_SERVICE);

            // Cancellation matches on request code and intent, ignoring extras, so a null text
            // still finds the alarm set with any message.
            PendingIntent pendingIntent = getPendingIntent(null, notificationId);
            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * notificationId doubles as the request code, so each id gets its own PendingIntent and alarms
     * with different ids are independent.
     */
    private static PendingIntent getPendingIntent(String text, int notificationId) {
        Intent lNotificationIntent = new Intent(instance.getApplicationContext(), LocalNotificationReceiver.class);
        lNotificationIntent.putExtra("notification_id", notificationId);
        lNotificationIntent.putExtra("message", text);

        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // From API 31 a PendingIntent must declare its mutability; this intent is never filled
            // in later, so it is made immutable.
            flags = flags | PendingIntent.FLAG_IMMUTABLE;
        }

        return PendingIntent.getBroadcast(instance.getApplicationContext(), notificationId, lNotificationIntent, flags);
    }

    public void launchUserVoice(final JSONObject launchUserVoiceData) {
        Intent Email = new Intent(Intent.ACTION_SEND);
        Email.putExtra(Intent.EXTRA_EMAIL, new String[]{
                "contact@mail.example", ""});
        Email.putExtra(Intent.EXTRA_SUBJECT, "[Pokerrrr App Android Feedback]");
        Email.setType("message/rfc822");
        AppActivity.this.startActivity(Intent.createChooser(Email, "Send mail client :"));
    }

    public void openFacbookPage(final JSONObject openFacbookPageData) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000")));
        } catch (Exception e) {
            // no app handles the page link, open it in a browser
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://social.example/gamepage")));
        }
    }

    public static void openAppPokerrrr() {
        String package_name = "com.lantarix.pokerrrr";
        openAnotherApp(package_name);
    }

    /**
     * Opens the store page when the app is not installed, has no launcher entry, or its launch
     * fails.
     */
    private static void openAnotherApp(String package_name){
        final PackageManager packageManager = instance.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(package_name);

        if (intent == null)
        {
            StoreHelper.openStorePage(instance, package_name);
            return;
        }

        try{
            instance.startActivity(intent);
        }catch (ActivityNotFoundException e)
        {
            StoreHelper.openStorePage(instance, package_name);
        }
    }

    public void rateApp(final JSONObject rateAppData) {
        String package_name = AppActivity.this.getPackageName();
        StoreHelper.openReviewPage(this, package_name);
    }

    public void vibrate(final JSONObject vibrateData) {
        Vibrator v = (Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrate for 500 milliseconds
        v.vibrate(500);
    }
    public void shareImage(JSONObject shareImageData) throws JSONException {
        String file = shareImageData.getString("filename");
        Intent intentShare = new Intent(Intent.ACTION_SEND);
        intentShare.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intentShare.setType("image/*");
        // The authority must match the FileProvider declared for the app, or getUriForFile throws
        // IllegalArgumentException.
        Uri imageUri = FileProvider.getUriForFile(this, "com.lantarix.pokerrrr", new File(file));
        intentShare.putExtra(Intent.EXTRA_STREAM, imageUri);
        startActivity(Intent.createChooser(intentShare, "Share to"));
    }

    public void shareTextAndLink(JSONObject shareTextAndLinkData) throws JSONException {
        String message = "";
        // A missing or null shareText gives an empty message. The link is appended directly with
        // no separator.
        if(!shareTextAndLinkData.isNull("shareText")) {
            message = shareTextAndLinkData.getString("shareText");
        }
        String link = "https://app.example/";

        Intent intentShare = new Intent(Intent.ACTION_SEND);
        intentShare.setType("text/plain");
        intentShare.putExtra(Intent.EXTRA_TEXT,message + link);
        startActivity(Intent.createChooser(intentShare, "Share to"));
    }

    public void showURL(JSONObject showUrlData) throws JSONException {
        // "external" is optional and defaults to false.
        boolean isExternal = showUrlData.has("external") ? showUrlData.getBoolean("external") : false;
        String url = showUrlData.getString("URL");
        if(isExternal) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(browserIntent);
        } else {
            FinestWebView.Builder finestWebView = new FinestWebView.Builder(AppActivity.this);
            finestWebView.titleDefault("Pokerrrr").d(true).show(url);
        }
    }

    public static void openLocationSettings() {
        instance.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
    }

    public static void openPushNotificationSettings() {
        Intent intent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, instance.getPackageName());
        }
        else{
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + instance.getPackageName()));
        }
        instance.startActivity(intent);
    }

    public static void openDeviceSettings() {
        instance.startActivity(new Intent(Settings.ACTION_SETTINGS));
    }

    public static void openAppSettings() {
        Uri uri = Uri.parse("package:" + instance.getPackageName());
        instance.startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri));
    }

    /**
     * Every way out of this dialog opens the store page and ends the process: the one button, or a
     * cancel such as the back key. Cancelling an earlier dialog here fires its cancel listener
     * too.
     */
    public void bomb(JSONObject statusData) throws JSONException {
        if(bombDialog != null)
        {
            bombDialog.cancel();
            bombDialog = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(statusData.getString("title"))
                .setMessage(statusData.getString("message"))
                .setNegativeButton(statusData.getString("cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String packageName = AppActivity.this.getPackageName();
                        StoreHelper.openStorePage(instance, packageName);
                        System.exit(0);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        String packageName = AppActivity.this.getPackageName();
                        StoreHelper.openStorePage(instance, packageName);
                        System.exit(0);
                    }
                });

        bombDialog = builder.create();
        bombDialog.show();
        // Outside touches are ignored, but the back key still cancels and takes the onCancel path.
        bombDialog.setCanceledOnTouchOutside(false);
    }

    public void showAlertView(final JSONObject options) throws JSONException {
        // Cancelling the current dialog fires its cancel listener, so the earlier caller receives
        // "cancelByApp" before this one is shown.
        dismissAlertView(null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(options.getString("title"))
                .setMessage(options.getString("message"))
                .setNegativeButton(options.getString("cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            String callback = options.getString("callback");
                            JSONObject params = new JSONObject();
                            params.put("button", "cancel");
                            AndroidNDKHelper.SendMessageWithParameters(callback,params);
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        try {
                            String callback = options.getString("callback");
                            JSONObject params = new JSONObject();
                            params.put("button", "cancelByApp");
                            AndroidNDKHelper.SendMessageWithParameters(callback,params);
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
        final EditText input = new EditText(this);
        // "isNumber" is required; getString throws JSONException when it is absent. Numeric input
        // is limited to 7 digits.
        if(options.getString("isNumber").equals("true")) {
            builder.setView(input);
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
            input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(7), DigitsKeyListener.getInstance() });
            input.setKeyListener(DigitsKeyListener.getInstance());
        }

        // The OK button is added only when an "OK" label is present and not null.
        if(!options.isNull("OK")) {
            builder.setPositiveButton(options.getString("OK"),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            JSONObject params = new JSONObject();

                            try {
                                if (options.getString("isNumber").equals("true")) {
                                    try {
                                        params.put("result", input.getText());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                params.put("button", "ok");
                            }catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // When "callback" is absent, the message is still sent with a null
                            // callback.
                            String callback = null;
                            try {
                                callback = options.getString("callback");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            AndroidNDKHelper.SendMessageWithParameters(callback, params);
                        }
                    });
        }

        alertDialog = builder.create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * cancel() rather than dismiss(), so the dialog's cancel listener reports "cancelByApp" to its
     * callback.
     */
    public void dismissAlertView(final JSONObject options) {
        if(alertDialog != null && alertDialog.isShowing())
        {
            alertDialog.cancel();
            alertDialog = null;
        }
    }


}

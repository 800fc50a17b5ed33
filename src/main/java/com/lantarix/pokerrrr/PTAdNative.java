/*
 * Bridges AdMob rewarded ads and the UMP consent flow to native code. loadAd caches a loaded
 * RewardedAd under its ad unit key. showAd takes it from the cache, attaches server-side
 * verification data stored by setUserDataToAdLib, shows it, and drops it so each loaded ad is
 * shown once. One shared full-screen callback reports show, dismiss and failure events using
 * _showingRewardAdName, which assumes one ad on screen at a time. checkUMPRequest refreshes
 * consent info and hands off to loadUMPRequestForm when a form exists; every outcome ends in
 * SetUMPDecided.
 */
package com.lantarix.pokerrrr;

import android.app.Activity;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PTAdNative {
  public static boolean SupportGoogleAd() {
    return true;
  }

  /**
   * Attached to server-side verification on each show, so setUserDataToAdLib must run before
   * showAd for these values to be sent.
   */
  private static String _userId = "";
  private static String _customData = "";
  private static RewardedAd _rewardedAd = null;
  /**
   * Keyed by ad unit key. A later successful load for the same key replaces the earlier ad, and
   * showAd removes the entry.
   */
  private static final Map<String, RewardedAd> _cachedRewardAds = new HashMap<>();

  private static ConsentInformation s_consentInformation = null;
  private static native void adMobReady();
  private static native void onReceiveReward(String rewardName, String rewardItemName, double amount);
  private static native void SetUMPDecided();
  /**
   * Success and failure make the same native call, so native code learns only that consent
   * handling finished, not how.
   */
  private static void onUMPStatusObtained() { SetUMPDecided(); }
  private static void onUMPFailed() { SetUMPDecided(); }

  public static void init() {
    AppActivity.getActivity().runOnUiThread(() -> {
      MobileAds.initialize(AppActivity.getActivity(), new OnInitializationCompleteListener() {
        @Override
        public void onInitializationComplete(InitializationStatus initializationStatus) {
          // Fires once SDK initialization completes. Per-adapter statuses are not inspected.
          adMobReady();
        }
      });
    });
  }

  public static void initDebugConfiguration() {
    AppActivity.getActivity().runOnUiThread(() -> {
      // Registers this device as a test device, identified by the upper-case hex MD5 of its
      // ANDROID_ID.
      List<String> testDeviceIds = Arrays.asList(md5(
              Settings.Secure.getString(AppActivity.getActivity().getContentResolver(),
                      Settings.Secure.ANDROID_ID)
      ).toUpperCase());
      RequestConfiguration configuration =
              new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
      MobileAds.setRequestConfiguration(configuration);
    });
  }

  public static void setUserDataToAdLib(String userId, String customData) {
    _userId = userId;
    _customData = customData;
  }

  public static boolean isAdAvailable(String adName) {
    return (_cachedRewardAds.get(adName) != null);
  }

  /**
   * Name of the ad currently on screen. It is set in showAd and cleared after dismissal or a
   * failed show, so later events carry an empty name.
   */
  private static String _showingRewardAdName = "";
  private static native void loadNextAd(String adName);
  private static native void onAdReceiveSuccess(String adName);
  private static native void onAdReceiveFailWithError(String adName, String error);
  private static native void onAdPresentFailWithError(String adName, String error);
  private static native void onAdViewDismissScreen(String adName);
  private static native void onAdViewShowedFullScreen(String adName);

  private static final FullScreenContentCallback _fullScreenContentCallback =
          new FullScreenContentCallback() {
              @Override
              public void onAdClicked() {
                  // Called when a click is recorded for an ad.
              }

              @Override
              public void onAdDismissedFullScreenContent() {
                  // Called when ad is dismissed.
                  loadNextAd(_showingRewardAdName);
                  // The name is cleared only after loadNextAd and this report, since both read it.
                  onAdViewDismissScreen(_showingRewardAdName);
                  _showingRewardAdName = "";
              }

              @Override
              public void onAdFailedToShowFullScreenContent(AdError adError) {
                  // Called when ad fails to show.
                  onAdPresentFailWithError(_showingRewardAdName, adError.toString());
                  // The cache entry was already removed in showAd, so a failed show leaves nothing
                  // to retry without a new load.
                  _showingRewardAdName = "";
              }

              @Override
              public void onAdImpression() {
                  // Called when an impression is recorded for an ad.
              }

              @Override
              public void onAdShowedFullScreenContent() {
                  // Called when ad is shown.
                  onAdViewShowedFullScreen(_showingRewardAdName);
              }
          };

  /**
   * The result arrives asynchronously. On success the ad is cached under adKey and given the
   * shared callback before native code is told. adName only labels the reports. Example:
   * loadAd("unitA", "daily") followed later by showAd("unitA", "daily").
   */
  public static void loadAd(String adKey, String adName) {
    AppActivity.getActivity().runOnUiThread(() -> {
      AdRequest adRequest = new AdRequest.Builder().build();
      RewardedAd.load(AppActivity.getActivity(), adKey,
              adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
              onAdReceiveFailWithError(adName, loadAdError.toString());
            }

            @Override
            public void onAdLoaded(@NonNull RewardedAd ad) {
              _cachedRewardAds.put(adKey, ad);
              _cachedRewardAds.get(adKey).setFullScreenContentCallback(_fullScreenContentCallback);
              onAdReceiveSuccess(adName);
            }
          });
    });


  }

  public static void showAd(String adKey, String adName) {
      AppActivity.getActivity().runOnUiThread(() -> {
          // The key must match the one used in loadAd. If no ad is cached under it, nothing is
          // shown and no native callback fires.
          _rewardedAd = _cachedRewardAds.get(adKey);
          if (_rewardedAd != null) {
              // Set before show, so the shared callback and the reward listener report this name.
              _showingRewardAdName = adName;
              ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder().
                      setCustomData(_customData).setUserId(_userId).build();
              _rewardedAd.setServerSideVerificationOptions(options);
              _rewardedAd.show(AppActivity.getActivity(), new OnUserEarnedRewardListener() {
                  @Override
                  public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                      // Handle the reward.
                      onReceiveReward(_showingRewardAdName, rewardItem.getType(), rewardItem.getAmount());
                  }
              });
              // Removed right after show is called, so a second showAd for the same key does
              // nothing until another load succeeds. _rewardedAd keeps the reference to the ad on
              // screen.
              _cachedRewardAds.remove(adKey);
          }
      });
  }

  /**
   * After the form is dismissed without consent, this runs again and re-reads the status. It
   * repeats while the status is still REQUIRED, and reports once the status changes or an error
   * occurs.
   */
  private static void loadUMPRequestForm() {
    UserMessagingPlatform.loadConsentForm(AppActivity.getActivity(), new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
      @Override
      public void onConsentFormLoadSuccess(ConsentForm consentForm) {
        // Reads the status from s_consentInformation, which checkUMPRequest sets, so this flow has
        // to start there.
        int consentStatus = s_consentInformation.getConsentStatus();
        Log.d("PTAdNative", "loadUMPRequestForm consentStatus " + consentStatus);
        if (consentStatus == ConsentInformation.ConsentStatus.REQUIRED) { // consent form has to be shown
          consentForm.show(AppActivity.getActivity(), new ConsentForm.OnConsentFormDismissedListener() {
            @Override
            public void onConsentFormDismissed(FormError formError) {
              int consentStatus = s_consentInformation.getConsentStatus();
              Log.d("PTAdNative", "loadUMPRequestForm onConsentFormDismissed consentStatus " + consentStatus);
              // Reports success here, or loads the form again to re-read the status.
              if (consentStatus == ConsentInformation.ConsentStatus.OBTAINED)
                onUMPStatusObtained();
              else
                loadUMPRequestForm();
            }
          });
        } else if (consentStatus == ConsentInformation.ConsentStatus.OBTAINED) { // consent obtained
          onUMPStatusObtained();
        } else {
          // Any status other than REQUIRED or OBTAINED, such as NOT_REQUIRED or UNKNOWN, goes
          // through the failure path, which still calls SetUMPDecided.
          onUMPFailed();
        }
      }
    }, new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
      @Override
      public void onConsentFormLoadFailure(FormError formError) {
        onUMPFailed();
      }
    });
  }

  public static void checkUMPRequest() {
    // Marks the user as not under the age of consent. If the update succeeds but no form is
    // available, the failure path is reported.
    ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();
    Activity activity = AppActivity.getActivity();
    s_consentInformation = UserMessagingPlatform.getConsentInformation(activity);
    s_consentInformation.requestConsentInfoUpdate(activity, params, new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
      @Override
      public void onConsentInfoUpdateSuccess() {
        boolean formAvailable = s_consentInformation.isConsentFormAvailable();
        Log.d("PTAdNative", "checkUMPRequest isConsentFormAvailable "+(formAvailable?"true":"false"));
        if (formAvailable)
          loadUMPRequestForm();
        else
          onUMPFailed();
      }
    }, new ConsentInformation.OnConsentInfoUpdateFailureListener() {
      @Override
      public void onConsentInfoUpdateFailure(FormError formError) {
        onUMPFailed();
      }
    });
  }

  /**
   * Returns 32 lower-case hex characters built from the platform default charset bytes. Each byte
   * is masked with 0xFF so negative values map to 0 to 255, then zero-padded; for example, byte
   * 0x0A gives "a", padded to "0a". If MD5 is unavailable, it returns an empty string.
   */
  private static String md5(String str) {
    try
    {
      MessageDigest md = MessageDigest.getInstance("MD5");
      md.update(str.getBytes());
      byte[] digest = md.digest();
      StringBuilder hexString = new StringBuilder();
      for ( byte b : digest)
      {
        String hex = Integer.toHexString(0xFF & b);
        while (hex.length() < 2) hex = "0" + hex;
        hexString.append(hex);
      }
      return hexString.toString();
    }
    catch(NoSuchAlgorithmException ex) { return ""; }
  }
}

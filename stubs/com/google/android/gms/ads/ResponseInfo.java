// Stand-in for the Google Mobile Ads SDK: where a loaded ad came from.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardedAd;

public class ResponseInfo {
    public String getMediationAdapterClassName() {
        return RewardedAd.class.getName();
    }
}

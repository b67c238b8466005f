// Stand-in for AdMob's RewardItem: the reward a watched rewarded video earns.
package com.google.android.gms.ads.reward;

/**
 * Empty here; the SDK's RewardItem is an interface with getType and getAmount.
 */
public class RewardItem {
}

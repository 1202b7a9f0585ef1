package com.mopub.common;

/** Stand-in for the MoPub ads SDK's reward of a completed rewarded video. */
public class MoPubReward {
}

package com.mopub.mobileads;

/** Stand-in for the MoPub ads SDK's error codes: the one that the stand-in reports. */
public enum MoPubErrorCode {
    NO_CONNECTION
}

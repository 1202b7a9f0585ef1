package com.mopub.common;

/** Stand-in for the MoPub ads SDK's start-up listener. */
public interface SdkInitializationListener {
    void onInitializationFinished();
}

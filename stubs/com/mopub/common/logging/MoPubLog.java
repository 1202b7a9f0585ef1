package com.mopub.common.logging;

/** Stand-in for the MoPub ads SDK's logging settings. */
public class MoPubLog {
    public enum LogLevel { DEBUG }
}

package com.mopub.common;

import com.mopub.common.logging.MoPubLog;

/** Stand-in for the MoPub ads SDK's start-up settings; the stand-in SDK has nothing to set. */
public class SdkConfiguration {
    public static class Builder {
        public Builder(String adUnitId) {
        }

        public Builder withLogLevel(MoPubLog.LogLevel logLevel) {
            return this;
        }

        public Builder withLegitimateInterestAllowed(boolean allowed) {
            return this;
        }

        public SdkConfiguration build() {
            return new SdkConfiguration();
        }
    }
}

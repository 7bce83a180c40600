/*
 * Immutable holder for the single remote-config flag, built through the nested Builder.
 * YFRemoteConfig.init reads it once to decide whether to fetch at once.
 */
package com.zenratra.sdk.cconfig;

/**
 * 在线参数设置：自动更新开启时 init 后即拉取参数
 */
public class RemoteConfigSettings {

    private final boolean autoUpdateModeEnabled;

    private RemoteConfigSettings(boolean autoUpdateModeEnabled) {
        this.autoUpdateModeEnabled = autoUpdateModeEnabled;
    }

    public boolean isAutoUpdateModeEnabled() {
        return autoUpdateModeEnabled;
    }

    public static class Builder {
        /**
         * Off by default, so a plain new Builder().build() makes init skip the fetch.
         */
        private boolean autoUpdateModeEnabled = false;

        public Builder setAutoUpdateModeEnabled(boolean enabled) {
            this.autoUpdateModeEnabled = enabled;
            return this;
        }

        public RemoteConfigSettings build() {
            return new RemoteConfigSettings(autoUpdateModeEnabled);
        }
    }
}

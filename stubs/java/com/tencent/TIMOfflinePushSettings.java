// Stand-in for Tencent IM SDK TIMOfflinePushSettings: whether the user gets offline push.
package com.tencent;

public class TIMOfflinePushSettings {
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

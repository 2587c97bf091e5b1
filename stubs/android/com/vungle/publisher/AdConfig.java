// Stand-in for Vungle: how an ad plays; it changes nothing here.
package com.vungle.publisher;

/**
 * Values set here are only stored: VunglePub.playAd ignores its config, where Vungle would apply
 * orientation, sound and immersive mode.
 */
public class AdConfig {

    private Orientation orientation;
    private String incentivizedUserId;
    private boolean soundEnabled;
    private boolean immersiveMode;

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    public void setIncentivizedUserId(String userId) {
        this.incentivizedUserId = userId;
    }

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    public void setImmersiveMode(boolean immersiveMode) {
        this.immersiveMode = immersiveMode;
    }
}

package com.mivorio.dev623845.app714983;

/**
 * A central class defining the available playback states.
 */
public final class PlaybackStates {
    /**
     * An enumeration defining playback states used for specifying the current playback state.
     */
    enum PlaybackState {
        /** Specifies the "Stopped" state. */
        Stopped,
        /** Specifies the "Preparing" state. */
        Preparing,
        /** Specifies the "Playing" state. */
        Playing,
        /** Specifies the "Paused" state. */
        Paused
    }
}

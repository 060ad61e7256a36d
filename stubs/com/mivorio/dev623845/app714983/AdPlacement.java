// Stand-in for the ad network's placements: the ad network is not rebuilt here.
package com.mivorio.dev623845.app714983;

public final class AdPlacement {
    /** Where on a screen a banner goes. */
    public enum Position {
        CONTENT
    }
}

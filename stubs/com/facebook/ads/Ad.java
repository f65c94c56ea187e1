// Stand-in for the ad service's Ad type (no ad network is reachable here): just a marker.
package com.facebook.ads;

/**
 * Declares no methods in this stub, unlike the SDK's Ad.
 */
public interface Ad {
}

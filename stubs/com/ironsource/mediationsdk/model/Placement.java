// Stand-in for IronSource's Placement: the placement a rewarded video was shown for.
package com.ironsource.mediationsdk.model;

/**
 * Unlike IronSource's Placement, there is no reward name or amount.
 */
public class Placement {

    private final String placementName;

    public Placement(String placementName) {
        this.placementName = placementName;
    }

    public String getPlacementName() {
        return placementName;
    }
}

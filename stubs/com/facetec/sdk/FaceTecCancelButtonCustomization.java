// Stand-in for the face-scan SDK's cancel-button customization, which can't be had here.
package com.facetec.sdk;

public class FaceTecCancelButtonCustomization {
    public int customImage;
    public ButtonLocation location;

    public void setLocation(ButtonLocation location) {
        this.location = location;
    }

    public enum ButtonLocation {
        TOP_LEFT
    }
}

// Stand-in for the face-scan SDK's watermark choice, which can't be had here.
package com.facetec.sdk;

public enum FaceTecSecurityWatermarkImage {
    FACETEC_ZOOM
}

// Stand-in for the face-scan SDK's customization, which can't be had here: plain holders of the
// settings that FaceTecConfig sets, one group each.
package com.facetec.sdk;

public class FaceTecCustomization {
    private final Frame frame = new Frame();
    private final Overlay overlay = new Overlay();
    private final Guidance guidance = new Guidance();
    private final Oval oval = new Oval();
    private final Feedback feedback = new Feedback();
    private final FaceTecCancelButtonCustomization cancelButton = new FaceTecCancelButtonCustomization();
    private final ResultScreen resultScreen = new ResultScreen();
    private final IdScan idScan = new IdScan();
    public FaceTecSecurityWatermarkImage securityWatermarkImage;

    public Frame getFrameCustomization() {
        return frame;
    }

    public Overlay getOverlayCustomization() {
        return overlay;
    }

    public Guidance getGuidanceCustomization() {
        return guidance;
    }

    public Oval getOvalCustomization() {
        return oval;
    }

    public Feedback getFeedbackCustomization() {
        return feedback;
    }

    public FaceTecCancelButtonCustomization getCancelButtonCustomization() {
        return cancelButton;
    }

    public ResultScreen getResultScreenCustomization() {
        return resultScreen;
    }

    public IdScan getIdScanCustomization() {
        return idScan;
    }

    public static class Frame {
        public int cornerRadius;
        public int borderColor;
        public int backgroundColor;
    }

    public static class Overlay {
        public int brandingImage;
        public int backgroundColor;
    }

    public static class Guidance {
        public int backgroundColors;
        public int foregroundColor;
        public int buttonBackgroundNormalColor;
        public int buttonBackgroundDisabledColor;
        public int buttonBackgroundHighlightColor;
        public int buttonTextNormalColor;
        public int buttonTextDisabledColor;
        public int buttonTextHighlightColor;
        public int retryScreenImageBorderColor;
        public int retryScreenOvalStrokeColor;
    }

    public static class Oval {
        public int strokeColor;
        public int progressColor1;
        public int progressColor2;
    }

    public static class Feedback {
        public int backgroundColors;
        public int textColor;
    }

    public static class ResultScreen {
        public int backgroundColors;
        public int foregroundColor;
        public int activityIndicatorColor;
        public int resultAnimationBackgroundColor;
        public int resultAnimationForegroundColor;
        public int uploadProgressFillColor;
    }

    public static class IdScan {
        public int selectionScreenBackgroundColors;
        public int selectionScreenForegroundColor;
        public int reviewScreenBackgroundColors;
        public int reviewScreenForegroundColor;
        public int reviewScreenTextBackgroundColor;
        public int captureScreenForegroundColor;
        public int captureScreenTextBackgroundColor;
        public int buttonBackgroundNormalColor;
        public int buttonBackgroundDisabledColor;
        public int buttonBackgroundHighlightColor;
        public int buttonTextNormalColor;
        public int buttonTextDisabledColor;
        public int buttonTextHighlightColor;
        public int captureFrameStrokeColor;
        public int captureScreenBackgroundColor;
    }
}

/*
 * Holds the app-wide FaceTec SDK settings: a server endpoint, an API key and one theme object,
 * built once from two brand colours. initialize reads the session record that the app keeps as
 * JSON in SessionPreferences under "SESSION_RECORD", takes its face session settings and starts
 * the SDK in production or development mode. buildCustomization has no dependencies and is run
 * once, when the class loads, to fill customization.
 */
package app.nets.facetec;

import android.content.Context;
import android.graphics.Color;

import com.facetec.sdk.FaceTecCancelButtonCustomization;
import com.facetec.sdk.FaceTecCustomization;
import com.facetec.sdk.FaceTecSDK;
import com.facetec.sdk.FaceTecSecurityWatermarkImage;
import com.google.gson.Gson;

import app.nets.session.model.SessionRecord;
import app.nets.session.model.SessionSettings;
import app.nets.session.storage.SessionPreferences;

import eu.nets.passportreader.preprod.R;

/**
 * Global configuration of the FaceTec SDK.
 */
public class FaceTecConfig {

    // FaceTec server endpoint.
    public static String serverUrl = "https://api.facetec.com/api/v3/biometrics";

    // FaceTec API key.
    public static String apiKey = "YOUR_FACETEC_API_KEY";

    /**
     * Built once when the class is first loaded, and the same object is shared by every caller, so
     * a change to one of its fields is seen by all later users.
     */
    public static FaceTecCustomization customization = buildCustomization();

    /**
     * Does nothing, and never calls initializeCallback, when no session record is stored; callers
     * waiting on the callback must handle that case themselves.
     */
    public static void initialize(final Context context,
                                  final FaceTecSDK.InitializeCallback initializeCallback) {
        final SessionPreferences pref = new SessionPreferences(context);
        // Checking contains first means read is only called for a key that exists, so the JSON
        // handed to Gson is present.
        if (pref.contains("SESSION_RECORD")) {
            SessionRecord sessionRecord = new Gson().fromJson(
                    pref.read("SESSION_RECORD"), SessionRecord.class);
            // The stored record must carry face session settings, because the productionKey check
            // on the next line reads a field of this object directly.
            SessionSettings faceSessionSettings = sessionRecord.faceSessionSettings;
            // production mode when a production key is present, development mode otherwise
            if (faceSessionSettings.productionKey != null) {
                // Production mode sends the production key together with the session token and
                // encryption key from the same stored settings.
                FaceTecSDK.initializeInProductionMode(context,
                        faceSessionSettings.productionKey,
                        faceSessionSettings.sessionToken,
                        faceSessionSettings.encryptionKey,
                        initializeCallback);
            } else {
                // Development mode uses only the session token and encryption key, so the
                // production key is not needed here.
                FaceTecSDK.initializeInDevelopmentMode(context,
                        faceSessionSettings.sessionToken,
                        faceSessionSettings.encryptionKey,
                        initializeCallback);
            }
        }
    }

    public static FaceTecCustomization buildCustomization() {
        // Color.parseColor turns the hex string into a packed ARGB int with full alpha, so
        // "#ffffff" gives 0xFFFFFFFF and "#417FB2" below gives 0xFF417FB2.
        final int WHITE = Color.parseColor("#ffffff");
        final int BLUE = Color.parseColor("#417FB2");

        // Frame customization properties.
        FaceTecCustomization facetec = new FaceTecCustomization();
        // The frame around the capture area gets 20 as its corner radius, a blue border and a
        // white fill.
        facetec.getFrameCustomization().cornerRadius = 20;
        facetec.getFrameCustomization().borderColor = BLUE;
        facetec.getFrameCustomization().backgroundColor = WHITE;

        // Overlay properties.
        facetec.getOverlayCustomization().brandingImage = R.drawable.readid_header_logo;
        // The overlay behind the frame uses the same white as the frame, so the two areas blend
        // together.
        facetec.getOverlayCustomization().backgroundColor = WHITE;

        // Guidance customization properties.
        facetec.getGuidanceCustomization().backgroundColors = WHITE;
        facetec.getGuidanceCustomization().foregroundColor = BLUE;
        facetec.getGuidanceCustomization().buttonBackgroundNormalColor = BLUE;
        facetec.getGuidanceCustomization().buttonBackgroundDisabledColor = BLUE;
        facetec.getGuidanceCustomization().buttonBackgroundHighlightColor = BLUE;
        facetec.getGuidanceCustomization().buttonTextNormalColor = WHITE;
        facetec.getGuidanceCustomization().buttonTextDisabledColor = WHITE;
        facetec.getGuidanceCustomization().buttonTextHighlightColor = WHITE;
        facetec.getGuidanceCustomization().retryScreenImageBorderColor = BLUE;
        facetec.getGuidanceCustomization().retryScreenOvalStrokeColor = BLUE;

        // Oval customization properties.
        facetec.getOvalCustomization().strokeColor = BLUE;
        // Both progress colours are the same blue as the stroke, so the oval's progress animation
        // shows in a single colour.
        facetec.getOvalCustomization().progressColor1 = BLUE;
        facetec.getOvalCustomization().progressColor2 = BLUE;

        // Feedback customization properties.
        facetec.getFeedbackCustomization().backgroundColors = BLUE;
        facetec.getFeedbackCustomization().textColor = WHITE;

        // Cancel button customization properties.
        facetec.getCancelButtonCustomization().customImage = R.drawable.ntdr_facescan_cancel_icon;
        // The cancel button, drawn with the custom image set just above, is placed in the top-left
        // corner.
        facetec.getCancelButtonCustomization().setLocation(FaceTecCancelButtonCustomization.ButtonLocation.TOP_LEFT);

        // Result Screen customization properties.
        facetec.getResultScreenCustomization().backgroundColors = WHITE;
        facetec.getResultScreenCustomization().foregroundColor = BLUE;
        facetec.getResultScreenCustomization().activityIndicatorColor = BLUE;
        facetec.getResultScreenCustomization().resultAnimationBackgroundColor = BLUE;
        facetec.getResultScreenCustomization().resultAnimationForegroundColor = WHITE;
        facetec.getResultScreenCustomization().uploadProgressFillColor = BLUE;

        // ID Scan customization properties.
        facetec.getIdScanCustomization().selectionScreenBackgroundColors = WHITE;
        // The ID scan screens reuse the two brand colours, with blue text backgrounds keeping the
        // white text readable.
        facetec.getIdScanCustomization().selectionScreenForegroundColor = BLUE;
        facetec.getIdScanCustomization().reviewScreenBackgroundColors = WHITE;
        facetec.getIdScanCustomization().reviewScreenForegroundColor = WHITE;
        facetec.getIdScanCustomization().reviewScreenTextBackgroundColor = BLUE;
        facetec.getIdScanCustomization().captureScreenForegroundColor = WHITE;
        facetec.getIdScanCustomization().captureScreenTextBackgroundColor = BLUE;
        facetec.getIdScanCustomization().buttonBackgroundNormalColor = BLUE;
        facetec.getIdScanCustomization().buttonBackgroundDisabledColor = BLUE;
        facetec.getIdScanCustomization().buttonBackgroundHighlightColor = BLUE;
        facetec.getIdScanCustomization().buttonTextNormalColor = WHITE;
        facetec.getIdScanCustomization().buttonTextDisabledColor = WHITE;
        facetec.getIdScanCustomization().buttonTextHighlightColor = WHITE;
        facetec.getIdScanCustomization().captureFrameStrokeColor = BLUE;
        facetec.getIdScanCustomization().captureScreenBackgroundColor = WHITE;

        // Face Tec watermark.
        facetec.securityWatermarkImage = FaceTecSecurityWatermarkImage.FACETEC_ZOOM;
        // The caller gets the filled object; the static field above holds the result of the one
        // call made when the class loads.
        return facetec;
    }
}

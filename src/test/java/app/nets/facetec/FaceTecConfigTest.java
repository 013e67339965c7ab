/*
 * Checks, under Robolectric, the two things FaceTecConfig provides to the FaceTec SDK: the
 * customization object and the initialize call that picks production or development mode. The
 * first test reads the built customization field by field, then resolves its two drawables through
 * the application context. The second test writes session records into SessionPreferences and
 * reads back what FaceTecSDK.initializedMode and initializedWith hold after each initialize call.
 * Each stored record overwrites the one before it, which the later assertions in that test rely
 * on.
 */
package app.nets.facetec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.facetec.sdk.FaceTecCancelButtonCustomization;
import com.facetec.sdk.FaceTecCustomization;
import com.facetec.sdk.FaceTecSDK;
import com.facetec.sdk.FaceTecSecurityWatermarkImage;

import app.nets.session.storage.SessionPreferences;

import eu.nets.passportreader.preprod.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FaceTecConfigTest {
    /**
     * These are full-alpha ARGB ints, and every colour asserted below is one of the two, so the
     * customization uses exactly this two-colour palette.
     */
    private static final int BLUE = 0xFF417FB2;
    private static final int WHITE = 0xFFFFFFFF;

    @Test
    public void buildCustomizationCarriesTheColoursAndDrawables() {
        FaceTecCustomization customization = FaceTecConfig.buildCustomization();
        assertEquals(20, customization.getFrameCustomization().cornerRadius);
        assertEquals(BLUE, customization.getFrameCustomization().borderColor);
        assertEquals(WHITE, customization.getFrameCustomization().backgroundColor);
        assertEquals(R.drawable.readid_header_logo, customization.getOverlayCustomization().brandingImage);
        assertEquals(WHITE, customization.getOverlayCustomization().backgroundColor);
        assertEquals(BLUE, customization.getGuidanceCustomization().buttonBackgroundNormalColor);
        assertEquals(WHITE, customization.getGuidanceCustomization().buttonTextNormalColor);
        assertEquals(BLUE, customization.getOvalCustomization().progressColor2);
        // Despite its plural name, backgroundColors is compared with a single colour value.
        assertEquals(BLUE, customization.getFeedbackCustomization().backgroundColors);
        assertEquals(WHITE, customization.getFeedbackCustomization().textColor);
        FaceTecCancelButtonCustomization cancel = customization.getCancelButtonCustomization();
        assertEquals(R.drawable.ntdr_facescan_cancel_icon, cancel.customImage);
        assertEquals(FaceTecCancelButtonCustomization.ButtonLocation.TOP_LEFT, cancel.location);
        assertEquals(WHITE, customization.getResultScreenCustomization().resultAnimationForegroundColor);
        assertEquals(BLUE, customization.getIdScanCustomization().captureFrameStrokeColor);
        assertEquals(WHITE, customization.getIdScanCustomization().reviewScreenForegroundColor);
        assertEquals(FaceTecSecurityWatermarkImage.FACETEC_ZOOM, customization.securityWatermarkImage);

        // Matching ids alone would also pass for ids that resolve to nothing, so both drawables
        // are loaded to show they exist in the app's resources.
        Context context = RuntimeEnvironment.getApplication();
        assertNotNull(context.getDrawable(R.drawable.readid_header_logo));
        assertNotNull(context.getDrawable(R.drawable.ntdr_facescan_cancel_icon));
    }

    @Test
    public void initializeChoosesTheModeByTheProductionKey() {
        Context context = RuntimeEnvironment.getApplication();
        List<Boolean> completions = new ArrayList<>();
        // Cleared first, so the null check below proves that the call with no SESSION_RECORD
        // stored initialized nothing, rather than seeing a value left by an earlier test.
        FaceTecSDK.initializedMode = null;
        FaceTecConfig.initialize(context, completions::add);
        assertNull(FaceTecSDK.initializedMode);

        SessionPreferences prefs = new SessionPreferences(context);
        // commit() writes synchronously, so the record is in place when initialize reads it.
        prefs.editor.putString("SESSION_RECORD", "{\"faceSessionSettings\":{\"sessionToken\":\"token\","
                + "\"encryptionKey\":\"key\",\"productionKey\":\"production\"}}").commit();
        FaceTecConfig.initialize(context, completions::add);
        // With productionKey present, it is passed first, and the SDK gets three values:
        // production key, session token and encryption key.
        assertEquals("production", FaceTecSDK.initializedMode);
        assertArrayEquals(new String[] {"production", "token", "key"}, FaceTecSDK.initializedWith);

        prefs.editor.putString("SESSION_RECORD", "{\"faceSessionSettings\":{\"sessionToken\":\"token\","
                + "\"encryptionKey\":\"key\"}}").commit();
        FaceTecConfig.initialize(context, completions::add);
        // Without productionKey, the same record falls back to development mode and passes only
        // the token and key, two values instead of three.
        assertEquals("development", FaceTecSDK.initializedMode);
        assertArrayEquals(new String[] {"token", "key"}, FaceTecSDK.initializedWith);
        // Only two completions arrive across three calls: the call without a stored record never
        // invokes the callback, and both initialized calls pass false.
        assertEquals(List.of(false, false), completions);
    }
}

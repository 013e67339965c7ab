// Stand-in for the scanning library's QRCodeScanActivity (camera and NFC), which can't be had here: a plain
// screen that the clients can start by class name. A scan's result is handed in by the host.
package eu.nets.netspassportreaderlib.views;

import android.app.Activity;

public class QRCodeScanActivity extends Activity {
}

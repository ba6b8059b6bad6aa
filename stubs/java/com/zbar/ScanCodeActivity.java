/* Stand-in for the ZBar scan screen (a camera device; not served): there is no camera here, so the
 * screen closes at once and no code is reported. */
package com.zbar;

import android.app.Activity;
import android.os.Bundle;

public class ScanCodeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}

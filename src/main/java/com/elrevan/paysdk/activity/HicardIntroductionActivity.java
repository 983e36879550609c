/*
 * Shows the HI card introduction page in a full-screen WebView, locked to portrait, and closes
 * itself when the close button is tapped; onClick serves only that button.
 */
package com.elrevan.paysdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.elrevan.paysdk.Config;
import com.elrevan.paysdk.R;

public class HicardIntroductionActivity extends Activity implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Any exception during setup is only printed, and the page stays open with whatever was
        // built before it.
        try {
            super.onCreate(bundle);
            if (getRequestedOrientation() != 1) {
                setRequestedOrientation(1);
            }
            // Hides the title bar (feature 1). A window feature has to be requested before
            // setContentView, or the platform throws.
            requestWindowFeature(1);
            setContentView(R.layout.activity_hicard_introduction);
            findViewById(R.id.btn_close).setOnClickListener(this);
            // The addresses hang off the base URL; set them here too, whichever screen opens this page.
            Config.init(this);
            ((WebView) findViewById(R.id.webView)).loadUrl(Config.HICARD_INTRODUCTION_URL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

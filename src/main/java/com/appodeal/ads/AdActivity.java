/*
 * Activity that picks an ad object to show from the "bannerClass" intent extra, hands itself to
 * that object, and passes it to a cleanup call on destroy. If nothing matches, or anything throws,
 * it calls Appodeal.a().l.a() instead.
 */
package com.appodeal.ads;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class AdActivity extends Activity {

    RelativeLayout container;
    ProgressBar progressBar;
    ImageView bannerImage;
    /**
     * Stays null when no match is found or an exception occurs first, so onDestroy may pass null.
     */
    private y currentBanner;

    @Override
    public void onBackPressed() {
        finish();
        // Zero resources turn off the exit animation for this finish.
        overridePendingTransition(0,0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try{
            boolean showed = false;
            String networkClassName = getIntent().getStringExtra("bannerClass");
            // A missing extra makes getStringExtra return null, so equals throws and the catch
            // block handles it.
            if (!networkClassName.equals("debug")) {
                // show the first registered banner whose class name matches the intent extra
                for (y banner : Appodeal.b) {
                    if(banner.b().equals(networkClassName)){
                        currentBanner = banner;
                        currentBanner.a(this);
                        showed = true;
                        break;
                    }
                }
            }else{
                // The "debug" value skips the list search and uses ac.a() directly.
                ac.a().a(this);
                currentBanner = ac.a();
                showed = true;
            }

            if(!showed){
                Appodeal.a().l.a();
            }
        }catch (Exception e){
            Appodeal.a().l.a();
            Appodeal.a(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        by.a(this, currentBanner);
    }
}

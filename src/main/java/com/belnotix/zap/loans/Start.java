/*
 * Moves to Main after a two-second loading dialog, but only when Network reports the device
 * online; offline clicks only show a toast. A banner and an interstitial are loaded in onCreate.
 * After the delay the interstitial is shown if it has loaded, otherwise Main starts directly, and
 * the AdListener's onAdClosed starts Main after a shown ad, so both branches end on Main.
 */
package com.belnotix.zap.loans;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class Start extends AppCompatActivity {
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());






        Button go = findViewById(R.id.next);
        go.setOnClickListener(view -> {
            // Connectivity is checked at click time, not when the screen is created.
            if(Network.getInstance(this).isOnline()){
                showProgressDialog();
                // The Handler belongs to the main thread, so the delayed runnable can dismiss the
                // dialog and start activities.
                new Handler().postDelayed(() -> {
                    removeProgressDialog();
                    // Checked after the delay, so an ad that finished loading during the wait is
                    // still shown.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }else startActivity(new Intent(Start.this, Main.class));
                }, 2000);
            }
            else{
                Toast.makeText(Start.this, "Error in connecting to the internet", Toast.LENGTH_SHORT).show();
            }
        });

        // Set once in onCreate and kept for every later show; onAdClosed carries on to Main.
        mInterstitialAd.setAdListener(new AdListener() {
            public  void onAdLoaded(){

            }
            @Override
            public  void onAdClosed(){
                startActivity(new Intent(Start.this, Main.class));
            }

            @Override
            public void onAdFailedToLoad(int i) {

            }
            public  void onAdClicked(){

            }
            public  void onAdOpened(){

            }
            public  void onAdLeftApplication(){

            }
        });


    }


    /**
     * Stored so removeProgressDialog can dismiss this dialog; it spins with no progress value.
     */
    private void showProgressDialog() {
        progressDialog = ProgressDialog.show(this, "", "Loading...", true);
    }

    /**
     * Null check makes repeated calls harmless; clearing the field stops a second dismiss.
     */
    private void removeProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}

/*
 * Collects a phone number and an ID number, and hands the trimmed phone number on to Register3 as
 * the "number" extra. onCreate loads a banner and an interstitial ad, then wires the next button:
 * isValidate must pass, a loading dialog stays up for two seconds, and then either the
 * interstitial is shown or Register3 starts directly. When a shown interstitial is closed, the
 * AdListener starts Register3 instead, so both paths read the phone field at the moment they
 * navigate.
 */
package com.belnotix.zap.loans;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class Register2 extends AppCompatActivity {
    private ProgressDialog progressDialog;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    /**
     * Read by isValidate and read again when the Register3 intent is built.
     */
    private EditText phone_number, id_number;


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_2);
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
        phone_number = findViewById(R.id.phone_number);
        id_number = findViewById(R.id.id_number);


        Button next = findViewById(R.id.next);
        next.setOnClickListener(view -> {
            if (isValidate()) {
                showProgressDialog();
                // The Handler is created on the main thread inside the click, so the delayed
                // runnable also runs there and can touch the dialog and start activities.
                new Handler().postDelayed(() -> {
                    removeProgressDialog();
                    // isLoaded is checked only after the delay, so an ad that finished loading
                    // during those two seconds is still shown.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }else startActivity(new Intent(Register2.this, Register3.class).putExtra("number", phone_number.getText().toString().trim()));
                }, 2000);
            }
            else{
                Toast.makeText(Register2.this, "please fill any empty fields!", Toast.LENGTH_SHORT).show();
            }
        });
        // Set once in onCreate and kept for every later show; onAdClosed is the only callback here
        // that continues to Register3.
        mInterstitialAd.setAdListener(new AdListener() {
            public  void onAdLoaded(){

            }
            @Override
            public  void onAdClosed(){
                startActivity(new Intent(Register2.this, Register3.class).putExtra("number", phone_number.getText().toString().trim()));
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
     * Stored in the field so removeProgressDialog can dismiss this exact dialog; the dialog spins
     * with no progress value.
     */
    private void showProgressDialog() {
        progressDialog = ProgressDialog.show(this, "", "Loading...", true);
    }

    /**
     * The null check makes removal do nothing when no dialog is up, and clearing the field stops a
     * second dismiss of the same dialog.
     */
    private void removeProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
    /**
     * Checks both fields without stopping at the first failure, so each bad field gets its own
     * error mark; returns true only when both pass. Example: phone "0712" (4 characters) gets the
     * correct-number error and an empty ID gets the enter-ID error, giving false.
     */
    private boolean isValidate() {
        boolean flag = true;
        String phonenumber = phone_number.getText().toString().trim();
        String id = id_number.getText().toString().trim();

        // Lengths are counted after trim, so spaces alone count as empty; only the length is
        // checked, not whether the text is digits.
        if (phonenumber.length() == 0) {
            phone_number.setError("Enter your Mobile Number");
            flag = false;
        } else if (phonenumber.length() < 10) {
            phone_number.setError("Enter the correct Mobile Number");
            flag = false;
        }
        if (id.length() == 0) {
            id_number.setError("Enter your ID Number");
            flag = false;
        }else if (id.length() < 8) {
            id_number.setError("Enter the correct ID Number");
            flag = false;
        }
        return flag;
    }

}

/*
 * Loan application form: shows the user's stored phone number, requires amount, duration and
 * purpose to be filled, and then moves to Send. The label first shows the uid, set in onCreate,
 * and the value listener on Users/<uid> replaces it with the stored "number" once data arrives and
 * again on each change. The apply button shows a two-second loading dialog, then the interstitial
 * if one has loaded or Send directly; closing the ad also opens Send. The entered amount, duration
 * and purpose are only checked for emptiness and are not put into the Send intent.
 */
package com.belnotix.zap.loans;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class ShortLoans extends AppCompatActivity {
    private ProgressDialog progressDialog;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    private EditText amount, duration, purpose;


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short_loans);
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
        final TextView text = findViewById(R.id.number);
        // Assumes a signed-in user; the uid picks the database record and is the label's first
        // text.
        final String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // A value listener fires with the current data and then again whenever anything under this
        // user's record changes.
        FirebaseDatabase.getInstance().getReference().child("Users").child(uid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                Object value = snapshot.child("number").getValue();
                // A record without a "number" child leaves the label as it is.
                if (value == null) return;
                text.setText(value.toString());
            }

            // If the read is cancelled, for example refused by database rules, the label keeps
            // showing the uid.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        // Runs during onCreate, so the uid shows until the listener's first data replaces it with
        // the stored number.
        text.setText(uid);


        amount=findViewById(R.id.amount);
        duration=findViewById(R.id.duration);
        purpose=findViewById(R.id.purpose);



        Button apply = findViewById(R.id.apply);
        apply.setOnClickListener(view -> {
            if(isValidate()){
                showProgressDialog();
                // Two-second delay, then isLoaded decides between the ad and going straight to
                // Send.
                new Handler().postDelayed(() -> {
                    removeProgressDialog();
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }else startActivity(new Intent(ShortLoans.this, Send.class));
                }, 2000);
            }
            else{
                Toast.makeText(ShortLoans.this, "please fill any empty fields!", Toast.LENGTH_SHORT).show();
            }
        });

        // Set once in onCreate; onAdClosed is the only callback here that continues to Send.
        mInterstitialAd.setAdListener(new AdListener() {
            public  void onAdLoaded(){

            }
            @Override
            public  void onAdClosed(){
                startActivity(new Intent(ShortLoans.this, Send.class));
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
     * Kept in the field so removeProgressDialog can dismiss it.
     */
    private void showProgressDialog() {
        progressDialog = ProgressDialog.show(this, "", "Loading...", true);
    }

    /**
     * Does nothing when no dialog is stored; clearing the field stops a second dismiss.
     */
    private void removeProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
    /**
     * Only emptiness after trim is checked, so an amount such as "abc" passes. Every empty field
     * gets its own error; all three blank gives three errors and false.
     */
    private boolean isValidate() {
        boolean flag = true;
        String am = amount.getText().toString().trim();
        String dur = duration.getText().toString().trim();
        String pur = purpose.getText().toString().trim();

        if (am.length() == 0) {
            amount.setError("Enter Amount");
            flag = false;
        }
        if (dur.length() == 0) {
            duration.setError("Enter Duration");
            flag = false;
        }
        if (pur.length() == 0) {
            purpose.setError("Enter the Purpose of the loan");
            flag = false;
        }
        return flag;
    }

}

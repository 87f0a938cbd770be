/*
 * Loan request screen: the submit button shows a one-second loading dialog, then either shows an
 * interstitial ad or opens an email composer through sendEmail. sendEmail builds an ACTION_SEND
 * intent whose subject is the signed-in user's Firebase uid and starts it, pointing it at a
 * matching mail app when one is found. onCreate and sendEmail both call getUid on the current
 * Firebase user, so this screen relies on a user being signed in. Whether an ad is shown or not,
 * the flow ends in the same email intent.
 */
package com.belnotix.zap.loans;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.List;

public class Send extends AppCompatActivity {
    private ProgressDialog progressDialog;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    private FirebaseUser mCurrentUser;
    private DatabaseReference mUserDatabase;


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send);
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
        mCurrentUser = FirebaseAuth.getInstance().getCurrentUser();
        String uid = mCurrentUser.getUid();
        mUserDatabase = FirebaseDatabase.getInstance().getReference().child("Users").child(uid);



        Button send = findViewById(R.id.submit);
        // The dialog helpers live inside this anonymous listener and write the outer
        // progressDialog field, so they can only be called from within it.
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProgressDialog();
                // One-second delay, then isLoaded is checked, so an ad that loaded during the wait
                // is still shown.
                new Handler().postDelayed(() -> {
                    removeProgressDialog();
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }else sendEmail();
                }, 1000);

                // Set on every click, each time replacing the listener from the previous click;
                // onAdClosed sends the email, so a shown ad leads to the same composer as the
                // not-loaded branch.
                mInterstitialAd.setAdListener(new AdListener() {
                    public  void onAdLoaded(){

                    }
                    @Override
                    public  void onAdClosed(){
                        sendEmail();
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
            private void showProgressDialog() {
                // Send.this is needed as the context because inside the anonymous listener this is
                // the listener, not the activity.
                progressDialog = ProgressDialog.show(Send.this, "", "Loading...", true);
            }

            private void removeProgressDialog() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }


        });


    }
    /**
     * Reads the current user again, then fills a plain-text send intent with one recipient, the
     * uid as subject and a fixed body line.
     */
    protected void sendEmail() {
        mCurrentUser = FirebaseAuth.getInstance().getCurrentUser();
        String uid = mCurrentUser.getUid();
        mUserDatabase = FirebaseDatabase.getInstance().getReference().child("Users").child(uid);
        String[] TO = {"support@lender.example"};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, uid);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "The customer requested a loan of 1000");
        final PackageManager pm = getPackageManager();
        // Lists every activity that can handle this send intent, used only to find a preferred
        // mail app.
        final List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);
        // Prefer the Gmail app when it is installed
        ResolveInfo best = null;
        // A match is a package ending in ".gm" or an activity name containing "gmail"; the loop
        // keeps the last match, so with several the final one in the list wins.
        for (final ResolveInfo info : matches) {
            if (info.activityInfo.packageName.endsWith(".gm")
                    || info.activityInfo.name.toLowerCase().contains("gmail")) {
                best = info;
            }
        }
        // With no match the intent stays implicit and Android picks the handler or asks the user.
        if (best != null) {
            emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
        }
        startActivity(emailIntent);
    }

}

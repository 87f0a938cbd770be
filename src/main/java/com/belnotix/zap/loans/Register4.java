/*
 * Final sign-up step: validates email and passwords, asks Firebase Authentication whether the
 * email already has sign-in methods, creates the account, signs in and writes a record under Users
 * before moving to LogIn. A click needs Network to report online and then isValidate, which also
 * fills the Email and Password fields that checkEmail and Signup read afterwards, so isValidate
 * must run before either. The phone number written to the record comes from the launching intent's
 * "number" extra. An interstitial is loaded in onCreate and shown as soon as it loads, apart from
 * the sign-up flow.
 */
package com.belnotix.zap.loans;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Register4 extends AppCompatActivity {
    private EditText email, password, cPassword;
    private FirebaseAuth mAuth;
    private ProgressDialog mProgress;
    /**
     * Trimmed values captured by isValidate; the Firebase calls use these, so edits after the
     * click do not change the request.
     */
    private String Email, Password;
    private InterstitialAd mInterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_4);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            public  void onAdLoaded(){
                // Showing from onAdLoaded puts the interstitial on screen as soon as it arrives,
                // whatever the user is doing on the form.
                mInterstitialAd.show();
            }
            @Override
            public  void onAdClosed(){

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



        email = findViewById(R.id.email);
        password = findViewById(R.id.password);
        cPassword = findViewById(R.id.confirm_password);
        Button signup = findViewById(R.id.signup);
        mAuth = FirebaseAuth.getInstance();
        // One dialog reused for every attempt; touches outside it do not dismiss it.
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("Signing up...");
        mProgress.setCanceledOnTouchOutside(false);

        signup.setOnClickListener(view -> {
                // Offline clicks only show a toast; validation and the email check run only when
                // Network reports online.
                if(Network.getInstance(this).isOnline()){
                    if(isValidate()){
                        checkEmail();
                    }
                    else{
                        Toast.makeText(Register4.this, "please fill any empty fields!", Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    Toast.makeText(Register4.this, "Error in connecting to the internet", Toast.LENGTH_SHORT).show();
                }
        });

    }
    /**
     * Creates the account with the captured Email and Password, then signs in with the same
     * credentials and writes the record under Users/<user uid>. The progress dialog is dismissed
     * as soon as account creation completes, before sign-in and the database write. A failed
     * creation and a missing user both show the same "Inter error" toast.
     */
    public void Signup(){
        mProgress.show();
        mAuth.createUserWithEmailAndPassword(Email,Password).addOnCompleteListener(task -> {
            mProgress.dismiss();
            if (task.isSuccessful()) {

                FirebaseUser user =  Objects.requireNonNull(task.getResult()).getUser();
                if (user != null) {
                    mAuth.signInWithEmailAndPassword(Email,Password).addOnCompleteListener(task1 -> {
                        // Proceeds once the sign-in task has finished, whether it succeeded or
                        // not.
                        if(task1.isComplete()){
                            DatabaseReference database =  FirebaseDatabase.getInstance().getReference().child("Users");
                            // Keeps the whole Users node cached locally and synced.
                            database.keepSynced(true);
                            DatabaseReference current_user_database = database.child(user.getUid());
                            // push() only generates a new child key here; that key string is
                            // stored as "uid" and the pushed child itself is never written.
                            String  key = current_user_database.push().getKey();
                            HashMap<Object, Object> map = new HashMap<>();
                            map.put("email",Email);
                            map.put("uid",key);
                            map.put("number",getIntent().getStringExtra("number"));
                            // setValue replaces everything at Users/<user uid> with these three
                            // entries; the write result is not waited on before LogIn starts.
                            current_user_database.setValue(map);
                            startActivity(new Intent(Register4.this, LogIn.class));
                            // Finishing removes this form from the back stack, so back does not
                            // return to it.
                            finish();
                        }
                    });
                }
                else Toast.makeText(Register4.this,"Inter error",Toast.LENGTH_SHORT).show();
            }
            else Toast.makeText(Register4.this,"Inter error",Toast.LENGTH_SHORT).show();
        });


    }

    private boolean isValidate() {
        boolean flag = true;
        Email = email.getText().toString().trim();
        Password= password.getText().toString().trim();
        String confirm = cPassword.getText().toString().trim();

        if (Email.length() == 0) {
            email.setError("Enter Email");
            flag = false;
        }
        else if (!Utility.isValidEmail(Email)){
            email.setError("Please enter a valid Email Id");
            flag = false;
        }
        if (Password.length() == 0) {
            password.setError("Enter Password");
            flag = false;
        }
        else if (Password.length() < 8 ){
            password.setError("8 characters minimum!");
            flag = false;
        }
        if (confirm.length() == 0) {
            cPassword.setError("Required");
            flag = false;
        }

        else  if (!(confirm.equals(Password))){
            cPassword.setError("Password don't match");
            flag = false;
        }
        return flag;
    }
    public void checkEmail(){
        // Uses the trimmed Email from isValidate(), the address that Signup registers.
        mAuth.fetchSignInMethodsForEmail(Email).addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                Toast.makeText(Register4.this,"Inter error",Toast.LENGTH_SHORT).show();
                return;
            }
            // requireNonNull throws if the result or its list is null, rather than treating that
            // as an unregistered email.
            List<String> list = Objects.requireNonNull(task.getResult()).getSignInMethods();
            Objects.requireNonNull(list);

            // No sign-in methods means the email is not registered yet
            if(list.isEmpty()){
                Signup();
            }else{
                Toast.makeText(Register4.this,"Email already exist!",Toast.LENGTH_SHORT).show();

            }

        });


    }
    private static class Utility{
        static boolean isValidEmail(String email) {
            String regex = "^[\\w.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
            // The pattern is compiled again on every call.
            Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(email);

            return matcher.matches();

        }
    }

}

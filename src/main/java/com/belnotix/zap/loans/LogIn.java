/*
 * Checks an email and password typed into two fields and signs in through FirebaseAuth. It opens
 * ShortLoans when the returned Task succeeds and shows a toast when it fails.
 */
package com.belnotix.zap.loans;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;

/**
 * Signs in with email and password, then opens ShortLoans.
 */
public class LogIn extends AppCompatActivity {
    private EditText email, password;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_in);
        email = findViewById(R.id.email);
        password = findViewById(R.id.password);

        findViewById(R.id.login).setOnClickListener(view -> {
            // Trimmed as Register4 trims them when it creates the account.
            String Email = email.getText().toString().trim();
            String Password = password.getText().toString().trim();
            // Both fields are checked before the combined test returns, so an empty email and an
            // empty password are both flagged in one tap.
            if (Email.length() == 0) email.setError("Enter Email");
            if (Password.length() == 0) password.setError("Enter Password");
            if (Email.length() == 0 || Password.length() == 0) {
                Toast.makeText(LogIn.this, "please fill any empty fields!", Toast.LENGTH_SHORT).show();
                return;
            }
            // Reached only when both fields are non-empty. The listener fires when the Task
            // completes, and because LogIn never calls finish(), it stays beneath ShortLoans on
            // the back stack.
            FirebaseAuth.getInstance().signInWithEmailAndPassword(Email, Password).addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    startActivity(new Intent(LogIn.this, ShortLoans.class));
                }
                else Toast.makeText(LogIn.this, "Wrong email or password", Toast.LENGTH_SHORT).show();
            });
        });
    }
}

/*
 * Shows two buttons that start Register2 or LogIn, leaving Main open beneath whichever screen is
 * chosen.
 */
package com.belnotix.zap.loans;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The way on from Start: to registration or to logging in.
 */
public class Main extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Neither intent carries extras, so the number that later registration steps hand on comes
        // from Register2.
        findViewById(R.id.register).setOnClickListener(view -> startActivity(new Intent(Main.this, Register2.class)));
        findViewById(R.id.login).setOnClickListener(view -> startActivity(new Intent(Main.this, LogIn.class)));
    }
}

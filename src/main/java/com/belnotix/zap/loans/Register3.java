package com.belnotix.zap.loans;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Third registration step: moves on to Register4, handing on the extras it was started with.
 */
public class Register3 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_3);
        // putExtras(getIntent()) copies every extra received, such as "number", so Register4 gets
        // what Register2 sent.
        findViewById(R.id.next).setOnClickListener(view ->
                startActivity(new Intent(Register3.this, Register4.class).putExtras(getIntent())));
    }
}

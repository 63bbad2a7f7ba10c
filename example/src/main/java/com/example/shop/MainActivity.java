package com.example.shop;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The host app's own screen: a text and a button.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screen is built in code, not inflated from a layout resource, so setContentView
        // receives the finished view tree.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        TextView text = new TextView(this);
        text.setText("Shop App");
        layout.addView(text);

        Button button = new Button(this);
        button.setText("Pay");
        layout.addView(button);

        setContentView(layout);
    }
}

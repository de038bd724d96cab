package com.ixrovo.apcomponents;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A plain AppCompatActivity rather than a BaseActivity, so it has none of the shared title bar,
 * loading or network handling.
 */
public class BlackAdActivity extends AppCompatActivity {

    public TextView adTextView;
    public String adUrl;

    @Override
    public native void onCreate(Bundle savedInstanceState);

    public final native void startCountdown();

    public final native String formatCountdown(long ms);

    public final native void closeAd();

    @Override
    public native void onResume();

    @Override
    public native void onPause();

    @Override
    public native void onDestroy();
}

/*
 * Full-screen advert that closes itself after three seconds or when its skip text is tapped. The
 * countdown starts in onResume from remainingMs and stops in onPause while keeping the time left.
 * The skip text shows the remaining whole seconds, and closeAd stops the timer and finishes the
 * activity.
 */
package com.ixrovo.apcomponents;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrovo.baselib.R;

public class BlackAdActivity extends AppCompatActivity {

    /**
     * Total display time; remainingMs starts here and only goes down.
     */
    public static final long AD_DURATION_MS = 3000;

    public TextView adTextView;
    public String adUrl;
    public CountDownTimer countDownTimer;
    /**
     * Carries the time left across pause and resume and is updated on each tick.
     */
    public long remainingMs = AD_DURATION_MS;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.black_ad_activity);
        adUrl = getIntent().getStringExtra("adUrl");
        adTextView = findViewById(R.id.black_ad_skip);
        adTextView.setText(formatCountdown(remainingMs));
        // 点跳过即结束广告
        adTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAd();
            }
        });
    }

    /** Counts down what is left; at zero the advert closes. */
    public final void startCountdown() {
        // A running timer is cancelled first, so onResume never leaves two timers counting.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Ticks every 1000 ms and counts from remainingMs, the value saved at the last tick, not
        // from AD_DURATION_MS.
        countDownTimer = new CountDownTimer(remainingMs, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingMs = millisUntilFinished;
                adTextView.setText(formatCountdown(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                remainingMs = 0;
                closeAd();
            }
        };
        countDownTimer.start();
    }

    /** 3000 ms reads "跳过 3", 2100 ms "跳过 3" too: whole seconds, rounded up. */
    public final String formatCountdown(long ms) {
        // Zero reads 0, and 1 ms already reads 1.
        return getString(R.string.black_ad_skip, (int) ((ms + 999) / 1000));
    }

    public final void closeAd() {
        // Covers a skip tap during the countdown; the isFinishing check keeps a second call from
        // finishing again.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        startCountdown();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 暂停时停表，回来后从剩下的时间接着数
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onDestroy() {
        // Cancels any timer left, so no tick writes to the text view after the activity is
        // destroyed.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}

/*
 * Writes a 60-second resend countdown into the countdown LiveData, one step per second, and ends
 * at 0 in onFinish.
 */
package com.ixrovo.login

import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Resend countdown of the SMS code screens: counts seconds down to 0.
 */
class VerifyCodeViewModel : ViewModel() {
    val countdown = MutableLiveData<Int>()

    private var timer: CountDownTimer? = null

    fun startVerifyCodeInterval() {
        // Starting again cancels the running timer, so two timers never write countdown at the
        // same time.
        timer?.cancel()
        countdown.value = COUNTDOWN_SECONDS
        timer = object : CountDownTimer(COUNTDOWN_SECONDS * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds up: 59,400 ms left shows 60 and 400 ms shows 1, so 0 appears only from
                // onFinish.
                countdown.value = ((millisUntilFinished + 999) / 1000).toInt()
            }

            override fun onFinish() {
                countdown.value = 0
            }
        }.start()
    }

    override fun onCleared() {
        super.onCleared()
        timer?.cancel()
    }

    companion object {
        const val COUNTDOWN_SECONDS = 60
    }
}

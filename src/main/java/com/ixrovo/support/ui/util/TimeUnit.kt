/*
 * Counts down whole seconds on a TextView through its own Handler: start posts the ticker, which
 * shows remainingSeconds, decrements it and reposts itself every 1000 ms until the count reaches
 * zero, then calls the bound listener; stop clears running and removes pending ticks.
 */
package com.ixrovo.support.ui.util

import android.os.Handler
import android.widget.TextView

class TimeUnit constructor(private val textView:TextView):
    Handler() {
    private var totalSeconds = 60
    private var remainingSeconds = 60
    private var running = true
    private var ticker = object : Runnable {
        override fun run() {
            if (running) {
                textView.text = remainingSeconds.toString()
                // With 3 seconds the view shows 3, 2, 1 and onTimeEnd fires right after 1 is
                // shown, without a further delay.
                if (--remainingSeconds <= 0) {
                    listener?.onTimeEnd()
                } else {
                    postDelayed(this, 1000)
                }
            }
        }
    }

    interface OnTimeEndListener{
        fun onTimeEnd()
    }

    private var listener:OnTimeEndListener? = null

    fun start(){
        running = true
        // Removing first keeps repeated start calls from running two tickers at once.
        removeCallbacks(ticker)
        post(ticker)
    }

    /**
     * Only sets the count and posts nothing; after the end remainingSeconds is 0, so start without
     * reset shows 0 and ends at once.
     */
    fun reset(seconds:Int){
        totalSeconds  = seconds
        remainingSeconds = seconds
    }

    fun bindListener(listener: OnTimeEndListener){
        this.listener = listener
    }

    fun stop(){
        running = false
        removeCallbacks(ticker)
    }
}

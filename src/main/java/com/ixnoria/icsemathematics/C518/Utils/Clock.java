/*
 * Holds a single CountDownTimer behind a lazily created singleton and forwards its ticks and
 * finish to the OnTimerCount given to startTimer. startTimer cancels any running timer first.
 * cancel clears the reference, so calling it again does nothing.
 */
package com.ixnoria.icsemathematics.C518.Utils;

import android.os.CountDownTimer;

/**
 * The one countdown the quiz screens share: starting a new one cancels any still running.
 */
public class Clock {
    private static Clock instance;
    private CountDownTimer countDownTimer;

    public interface OnTimerCount {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    public static synchronized Clock getInstance() {
        if (instance == null) {
            instance = new Clock();
        }
        return instance;
    }

    public void startTimer(long millis, long interval, final OnTimerCount onTimerCount) {
        // Without this, two timers could tick into different listeners at once.
        cancel();
        countDownTimer = new CountDownTimer(millis, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                onTimerCount.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                onTimerCount.onFinish();
            }
        };
        countDownTimer.start();
    }

    public void cancel() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}

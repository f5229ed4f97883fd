/*
 * Wraps a main-looper Handler in an Executor and turns it into one shared Scheduler, ready for
 * observeOn.
 */
package com.seltarix.tateinbox.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * RxJava scheduler that runs its work on the Android main thread.
 */
public class AndroidScheduler {

    private static final Scheduler MAIN_THREAD = Schedulers.from(new Executor() {
        @Override
        public void execute(Runnable command) {
            // Each task is posted to the main queue and never run inline, even when the caller is
            // already on the main thread.
            new Handler(Looper.getMainLooper()).post(command);
        }
    });

    public static Scheduler mainThread() {
        return MAIN_THREAD;
    }
}

package com.ralveza.teal.and.black.iconpack.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import d3.a_2;

public class CandyBarService extends Service {

    /**
     * Runs when the task is swiped away; the service stops itself afterwards.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        a_2.a("App removed from recent task, database connection closed");
        j8.a_2.p0(this).L();
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

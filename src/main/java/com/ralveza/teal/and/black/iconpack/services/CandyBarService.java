/*
 * A started service that cannot be bound; its only work is to close the shared BookmarkStore and
 * stop itself when the app is swiped from recent tasks.
 */
package com.ralveza.teal.and.black.iconpack.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import logging.Logger;
import storage.BookmarkStore;

public class CandyBarService extends Service {

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Logger.log("App removed from recent task, database connection closed");
        BookmarkStore.getInstance(this).close();
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

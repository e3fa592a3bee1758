/*
 * Forwards process lifecycle events to the application: ON_START calls onMoveToForeground and
 * ON_STOP calls onBackground with the owner. When a MethodCallsLogger is given, each call first
 * needs its approveCall, keyed by method name and a call-type number.
 */
package com.ralveza.teal.and.black.iconpack.applications;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AdmobApplication_LifecycleAdapter implements GeneratedAdapter {
    final AdmobApplication app;

    AdmobApplication_LifecycleAdapter(AdmobApplication app) {
        this.app = app;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event,
            boolean onlyIfCalled, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // Neither target method is registered as only-if-called, so a pass with onlyIfCalled set
        // does nothing.
        if (onlyIfCalled) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
                app.onMoveToForeground();
            }
        } else if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onBackground", 2)) {
                app.onBackground(owner);
            }
        }
    }
}

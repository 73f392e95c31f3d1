/*
 * Stand-in for the BlueWare (OneAPM) Android APM agent, com.blueware.agent.android, which no
 * registry serves. The agent counted started screens to tell foreground from background; this
 * keeps that count and reports nothing anywhere.
 */
package com.blueware.agent.android.background;

public class ApplicationStateMonitor {

    private static final ApplicationStateMonitor INSTANCE = new ApplicationStateMonitor();

    private int startedCount;

    public static ApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void activityStarted() {
        startedCount++;
    }

    public synchronized void activityStopped() {
        if (startedCount > 0) {
            startedCount--;
        }
    }
}

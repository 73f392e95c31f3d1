/*
 * Stand-in for the BlueWare (OneAPM) Android APM agent, com.blueware.agent.android, which no
 * registry serves. The agent counted started screens to report foreground and background time to
 * its servers; with nothing to report to, these calls do nothing.
 */
package com.blueware.agent.android.background;

public class ApplicationStateMonitor {

    private static final ApplicationStateMonitor INSTANCE = new ApplicationStateMonitor();

    public static ApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    public void activityStarted() {
    }

    public void activityStopped() {
    }
}

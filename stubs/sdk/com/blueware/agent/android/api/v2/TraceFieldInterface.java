/*
 * Stand-in for the BlueWare (OneAPM) Android APM agent, com.blueware.agent.android, which no
 * registry serves. The agent made the classes it rewrote implement this interface; the
 * implementors in this project declare none of its methods, so it has none.
 */
package com.blueware.agent.android.api.v2;

public interface TraceFieldInterface {
}

/*
 * Stand-in for the BlueWare (OneAPM) Android APM agent, com.blueware.agent.android, which no
 * registry serves. The agent put this marker on the classes it rewrote; it carries no behaviour.
 */
package com.blueware.agent.android.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Instrumented {
}

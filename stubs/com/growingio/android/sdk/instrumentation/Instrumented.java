// Stand-in for GrowingIO's marker annotation (not available here). It marks methods that the
// GrowingIO instrumentation rewrote; nothing reads it.
package com.growingio.android.sdk.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
public @interface Instrumented {
}

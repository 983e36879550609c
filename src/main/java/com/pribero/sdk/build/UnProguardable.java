package com.pribero.sdk.build;

/***
 * mark this class and all sub classes are unproguardable
 */
public interface UnProguardable {

}

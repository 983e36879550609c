/*
 * Declares an empty public class with no fields or methods.
 */
package com.pribero.sdk.build;

public class ProguardKeeper {
}

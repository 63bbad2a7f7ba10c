/*
 * Declares an empty class with no fields or methods.
 */
package com.sysabex.sdk;

public class UnityActivity {
}

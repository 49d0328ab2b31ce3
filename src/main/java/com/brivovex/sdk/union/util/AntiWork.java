/*
 * The repeating job of the anti-addiction polling (AntiAddiction.polling).
 */
package com.brivovex.sdk.union.util;

public abstract class AntiWork implements Runnable {
}

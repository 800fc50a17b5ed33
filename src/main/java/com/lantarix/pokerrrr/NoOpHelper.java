/*
 * Offers one static method that returns at once with no effect.
 */
package com.lantarix.pokerrrr;

public class NoOpHelper {
    public static void doNothing() {
        return;
    }
}

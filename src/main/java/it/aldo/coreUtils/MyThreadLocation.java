/*
 * Subclasses Thread without adding or overriding members, so it behaves as a plain Thread.
 */
package it.aldo.coreUtils;

public class MyThreadLocation extends Thread {
}

/*
 * Stand-in for the Kotlin runtime's platform internals that app.util.ThrowableSuppressor mirrors:
 * the default strategy that its createStrategy gives. No member of it is called.
 */
package strategy;

public class DefaultSuppressStrategy implements SuppressStrategy {}

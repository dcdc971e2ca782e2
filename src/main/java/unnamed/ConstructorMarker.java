/*
 * Empty type passed to the public constructors of SpeedCalculator and SpeedHandler, which ignore
 * it.
 */
package unnamed;

public class ConstructorMarker {}

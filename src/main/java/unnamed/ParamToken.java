/*
 * Empty marker type that AddressFetchCallback's public constructor takes but never reads.
 */
package unnamed;

public class ParamToken {}

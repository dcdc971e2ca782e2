/*
 * Empty marker type that ContinueAddressFetchCallback's public constructor takes but never reads.
 */
package unnamed;

public class ContinueToken {}

/*
 * Empty marker type that CoverImageLoader's public constructor takes and never reads.
 */
package unnamed;

public class DummyToken {}

/*
 * Empty marker type; StateMessageHandler takes one as an unread argument that picks its public
 * constructor.
 */
package unnamed;

public class AuxToken {}

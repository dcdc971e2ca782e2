/*
 * Empty class reserved for plugin-wide constants; it declares no members.
 */
package com.velnelia.plugin.cloudalbum.constant;

public class Constants {

}

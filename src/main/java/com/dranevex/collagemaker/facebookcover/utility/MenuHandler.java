/*
 * Empty class with no members, state or behaviour.
 */
package com.dranevex.collagemaker.facebookcover.utility;

public class MenuHandler {

}

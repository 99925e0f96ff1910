/*
 * Declares an empty public class that has no fields or methods.
 */
package com.dranevex.tme.utility;

public class MenuHandler  {

}

/*
 * Declares an empty public class with no fields or methods.
 */
package com.fenbemex.inovel.common;

public class Common {

}

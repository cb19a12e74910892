/*
 * Declares an empty class that has no fields or methods.
 */
package com.fenbemex.inovel.module;

public class Module {

}

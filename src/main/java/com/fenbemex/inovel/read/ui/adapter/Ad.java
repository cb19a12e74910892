/*
 * Empty class with no fields or methods.
 */
package com.fenbemex.inovel.read.ui.adapter;

public class Ad {
}

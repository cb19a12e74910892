/*
 * Marker interface for presenter views; declares no methods.
 */
package com.fenbemex.inovel.leon.base;

public interface BaseView {
}

package com.ap.base.element;

/**
 * Base of the classes that hold a page's extra and event key names.
 */
public abstract class PageParamBase {
}

/*
 * Declares an empty class that has no fields or methods.
 */
package com.fenbemex.inovel.module.bookshelf;

public class BookShelf {

}

package com.android.internal.util;

/** Host stand-in: a framework interface of older Android that Fresco 1.5 loads and SDK 35's framework no longer has. */
public interface Predicate<T> {
  boolean apply(T t);
}

/*
 * Declares an empty, non-final public class with no fields or methods.
 */
package com.torsavio.module.business.presenters;

public class PresenterBase {
}

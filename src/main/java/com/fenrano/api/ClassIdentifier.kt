/*
 * Empty class with no members, fields or behaviour of its own.
 */
package com.fenrano.api

class ClassIdentifier

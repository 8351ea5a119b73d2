/*
 * An empty class whose body has no fields or functions.
 */
package com.fenrano.api

class OrderActionItem

/*
 * Empty class declaration with no properties or methods.
 */
package com.torsavio.module.basecommon.response.order.list

class OrderItemBean

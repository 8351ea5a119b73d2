package com.torsavio.module.basecommon.response.driver

/**
 * Base type of the driver's messages.
 */
open class CommonMessage

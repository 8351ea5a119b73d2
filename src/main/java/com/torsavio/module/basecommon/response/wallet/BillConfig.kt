package com.torsavio.module.basecommon.response.wallet

/**
 * describe :账单配置, kept by DriverStateCache; no screen reads a field of it yet.
 */
class BillConfig

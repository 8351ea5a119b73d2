/*
 * Empty request class with no fields or logic of its own.
 */
package com.torsavio.module.basecommon.request

class ModeSettingRequest

/*
 * Empty response class that carries no fields or methods.
 */
package com.torsavio.module.basecommon.response.driver

class ModeSettingResponse

/*
 * Names the folder for saved pictures; its trailing slash lets callers append a file name
 * directly.
 */
package com.torsavio.module.basecommon.constant

/**
 * 图片保存路径
 */
interface EpidemicPicPaths {

    companion object {
        const val PIC_DIR = "epidemic_pic/"
    }
}

/*
 * Coordinates runtime permission requests through one shared instance. requestPermission builds a
 * ResultBuilder from the caller's block. On API 23+ with a permission missing, it parks the
 * request in mScene under the listener's string, then either shows an explanation or goes straight
 * to doRequest. From an Activity, doRequest registers the listener in map under a fresh key and
 * launches PermissionActivity, which later calls onGranted or onDenied with that key. From any
 * other Context, doRequest answers at once.
 */
package com.bralevex.library.permission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.annotation.Keep
import androidx.core.content.ContextCompat

@Keep
class PermissionManager private constructor() {
    companion object {
        /**
         * Created lazily on first access and shared by all callers, so map and mScene hold
         * requests from every caller.
         */
        val instance: PermissionManager by lazy { PermissionManager() }
    }

    @Keep
    inner class ResultBuilder {
        internal var mGrantedAction: (() -> Unit)? = null
        internal var mDeniedAction: ((List<Pair<String, PermissionResultCode>>) -> Unit)? = null
        internal var mExplainAction: ((PermissionManager, String) -> Unit)? = null
        fun onDenied(action: (List<Pair<String, PermissionResultCode>>) -> Unit) {
            this.mDeniedAction = action
        }

        fun onGranted(action: () -> Unit) {
            this.mGrantedAction = action
        }

        fun onExplain(action: (PermissionManager, scene: String) -> Unit) {
            this.mExplainAction = action
        }
    }

    /**
     * A parked request, holding what doRequest needs to resume after the explanation.
     */
    @Keep
    inner class SceneConfig(
        val context: Context,
        val permissions: Array<String>,
        val listener: ResultBuilder
    )

    /**
     * Launched requests still waiting, keyed by time plus the listener string; entries leave
     * through onDenied or onGranted.
     */
    private var map = HashMap<String, ResultBuilder?>()

    /**
     * Keyed by the listener's toString(), so doNext can resume a request after its explanation has
     * been shown; an entry is removed once its request goes on.
     */
    private val mScene = HashMap<String, SceneConfig?>()

    internal fun onDenied(key: String, results: List<Pair<String, PermissionResultCode>>) {
        /**
         * The action runs before the entry is removed; an unknown or already handled key does
         * nothing.
         */
        map[key]?.apply {
            mDeniedAction?.invoke(results)
            map.remove(key)
        }
    }

    internal fun onGranted(key: String) {
        map[key]?.apply {
            mGrantedAction?.invoke()
            map.remove(key)
        }
    }

    fun hasPermission(ctx: Context, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(ctx, permission) == PackageManager.PERMISSION_GRANTED
    }

    fun hasPermission(ctx: Context, pers: Array<String>): Boolean {
        var result = true
        // Short-circuiting stops the checks after the first missing permission; an empty array
        // yields true.
        pers.forEach { result = result && hasPermission(ctx, it) }
        return result
    }

    fun requestPermission(
        context: Context,
        permission: String,
        needConfirm: Boolean = true,
        resultBuilder: ResultBuilder.() -> Unit
    ) {
        requestPermission(context, arrayOf(permission), needConfirm, resultBuilder)
    }

    fun requestPermission(
        context: Context,
        permissions: Array<String>,
        needConfirm: Boolean = true,
        resultBuilder: ResultBuilder.() -> Unit
    ) {
        val listener = ResultBuilder()
        resultBuilder.invoke(listener)
        // Below API 23 permissions are granted at install, so only the granted action runs and the
        // denied action is never called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //6.0运行时权限处理
            if (!hasPermission(context, permissions)) {
                val scene = listener.toString()
                val sceneConfig = SceneConfig(context, permissions, listener)
                mScene[listener.toString()] = sceneConfig
                if (needConfirm) {
                    // A custom explain action receives this manager and the scene id, and it must
                    // call doNext(scene) for the request to go on; without one, the built-in
                    // explain runs.
                    listener.mExplainAction?.invoke(this, scene) ?: explain(
                        this,
                        scene,
                        context,
                        permissions
                    )
                } else {
                    doRequest(context, permissions, listener)
                }
            } else {
                // Even when every permission is held, the request still goes through doRequest, so
                // the granted action arrives by the usual path.
                doRequest(context, permissions, listener)
            }
        } else {
            val granted = listener.mGrantedAction
            if (granted != null) {
                granted()
            }
        }
    }

    private fun doRequest(context: Context, permissions: Array<String>, listener: ResultBuilder) {
        // Removing the parked scene first makes a second doNext with the same id a no-op.
        mScene.remove(listener.toString())
        if (context is Activity) {
            // Launch time in milliseconds and the listener, so two launches in one millisecond
            // keep their own keys.
            val key = System.currentTimeMillis().toString() + listener.toString()
            map[key] = listener
            PermissionActivity.launch(context, key, permissions)
        } else {
            // Without an Activity nothing can be requested, so every missing permission is reported as denied
            val needRequestPermission = mutableListOf<String>()
            permissions.forEach {
                if (context.checkCallingOrSelfPermission(it) != PackageManager.PERMISSION_GRANTED) {
                    needRequestPermission.add(it)
                }
            }
            if (needRequestPermission.isEmpty()) {
                listener.mGrantedAction?.invoke()
            } else {
                val needRequestList: MutableList<Pair<String, PermissionResultCode>> =
                    mutableListOf()
                // Example: for [CAMERA, RECORD_AUDIO] with only CAMERA held, the denied action
                // gets [(RECORD_AUDIO, PERMISSION_DENIED_AND_DO_NOT_ASK_AGAIN)].
                needRequestPermission.forEachIndexed { index, _ ->
                    val needRequestPermission = needRequestPermission[index]
                    val data =
                        Pair(
                            needRequestPermission,
                            PermissionResultCode.PERMISSION_DENIED_AND_DO_NOT_ASK_AGAIN
                        )
                    needRequestList.add(data)
                }
                listener.mDeniedAction?.invoke(needRequestList)
            }
        }
    }

    private fun explain(
        that: PermissionManager,
        scene: String,
        context: Context,
        permissions: Array<String>
    ) {
        // Only permissions with an ExplainConfig entry are explained; with none, the request goes
        // on without a dialog.
        val explanations = ExplainConfig.filter(context, permissions.asList())
        when {
            // When there is more than one explanation, they all go into a single combined dialog,
            // and its callback resumes the request.
            explanations.size > 1 -> MultiPermissionExplainDialog.show(context, explanations.toList()) {
                that.doNext(scene)
            }
            explanations.size == 1 -> {
                val explanation = explanations.elementAt(0)
                // The long description is preferred; the short one is used only when the long one
                // is null or empty, and the chosen text is passed twice after an empty string.
                val description = if (!explanation.longDescription.isNullOrEmpty()) {
                    explanation.longDescription
                } else {
                    explanation.shortDescription
                }
                SinglePermissionExplainDialog.show(context, PermissionExplanation("", description, description)) {
                    that.doNext(scene)
                }
            }
            else -> that.doNext(scene)
        }
    }

    fun doNext(id: String) {
        // An id that is not parked, or was already resumed, is ignored.
        mScene[id]?.apply {
            doRequest(context, permissions, listener)
        }
    }
}

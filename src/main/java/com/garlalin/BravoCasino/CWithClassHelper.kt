package com.garlalin.BravoCasino

import kotlin.jvm.internal.ClientUtils

/**
 * Bridges native update code and UpdateListener: the do* methods forward calls to native
 * functions, and the on* methods relay native callbacks to the listener unchanged.
 */
class CWithClassHelper(val listener: UpdateListener) {
    /**
     * The Boolean result is ignored by doCheckManifest, so callers learn of outcomes only through
     * listener callbacks.
     */
    private external fun checkManifest(
        p1: String?,
        p2: String?,
        p3: String?
    ): Boolean

    private external fun checkUpdate(p1: String?, p2: String?)
    private external fun doUpdate(p1: String?, p2: String?)
    private external fun setCdnList(p1: Array<String?>?)
    private external fun setNetworkQualityExcepted(p1: Int)

    fun doCheckManifest(p1: String?, p2: String?, p3: String?) {
        ClientUtils.log(this, "doCheckManifest: local_root $p1 | relative_path $p2 | remote_root $p3")
        checkManifest(p1, p2, p3)
    }

    fun doCheckUpdate(p1: String?, p2: String?) {
        ClientUtils.log(this, "doCheckUpdate: manifest_url $p1 | storage_path $p2")
        checkUpdate(p1, p2)
    }

    fun doSetCdnList(p1: Array<String?>?) {
        // contentToString() prints "null" when the array itself is null rather than throwing, so
        // logging never fails here.
        ClientUtils.log(this, "doSetCdnList: cdn_url ${p1.contentToString()}")
        setCdnList(p1)
    }

    /**
     * This is the only do* method that does not log before calling native code.
     */
    fun doSetNetworkQualityExcepted(p1: Int) {
        setNetworkQualityExcepted(p1)
    }

    fun doUpdateHelper(p1: String?, p2: String?) {
        ClientUtils.log(this, "doUpdateHelper: manifest_url $p1 | storage_path $p2")
        doUpdate(p1, p2)
    }

    fun onError(message: String?) {
        ClientUtils.log(this, "onError: $message")
        listener.onError(message)
    }

    fun onNewVersionFound() {
        ClientUtils.log(this, "onNewVersionFound")
        listener.onNewVersionFound()
    }

    fun onProgress(totalPercentage: Double) {
        ClientUtils.log(this, "onProgress: totalPercentage $totalPercentage")
        listener.onProgress(totalPercentage)
    }

    fun onUpdateFailed(code: Int) {
        ClientUtils.log(this, "onUpdateFailed: $code")
        listener.onUpdateFailed(code)
    }

    fun onUpdateFinished() {
        ClientUtils.log(this, "onUpdateFinished")
        listener.onUpdateFinished()
    }

    fun onVersionUpToDate() {
        ClientUtils.log(this, "onVersionUpToDate")
        listener.onVersionUpToDate()
    }

    /**
     * Callbacks run on whatever thread the native code invokes them from.
     */
    interface UpdateListener {
        fun onNewVersionFound()
        fun onError(message: String?)
        fun onVersionUpToDate()
        fun onProgress(totalPercentage: Double)
        fun onUpdateFailed(code: Int)
        fun onUpdateFinished()
    }

}

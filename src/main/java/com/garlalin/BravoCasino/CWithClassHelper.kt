/*
 * Wraps five native (external) functions behind public methods and relays six event methods to the
 * UpdateListener given at construction. Each do-method except doSetNetworkQualityExcepted first
 * passes a text of its arguments to ClientUtils.log, then calls its native counterpart with the
 * arguments unchanged. Each event method likewise logs, then calls the same-named listener method
 * with the same argument. The listener is the only state, and the class imposes no call order.
 */
package com.garlalin.BravoCasino

import kotlin.jvm.internal.ClientUtils

class CWithClassHelper(val listener: UpdateListener) {
    private external fun checkManifest(
        localRoot: String?,
        relativePath: String?,
        remoteRoot: String?
    ): Boolean

    private external fun checkUpdate(manifestUrl: String?, storagePath: String?)
    private external fun doUpdate(manifestUrl: String?, storagePath: String?)
    private external fun setCdnList(cdnUrls: Array<String?>?)
    private external fun setNetworkQualityExcepted(quality: Int)

    fun doCheckManifest(localRoot: String?, relativePath: String?, remoteRoot: String?) {
        ClientUtils.log(this, "doCheckManifest: local_root $localRoot | relative_path $relativePath | remote_root $remoteRoot")
        checkManifest(localRoot, relativePath, remoteRoot)
    }

    fun doCheckUpdate(manifestUrl: String?, storagePath: String?) {
        ClientUtils.log(this, "doCheckUpdate: manifest_url $manifestUrl | storage_path $storagePath")
        checkUpdate(manifestUrl, storagePath)
    }

    fun doSetCdnList(cdnUrls: Array<String?>?) {
        // contentToString accepts the nullable array: null prints as "null", and arrayOf("a",
        // null) prints as "[a, null]".
        ClientUtils.log(this, "doSetCdnList: cdn_url ${cdnUrls.contentToString()}")
        setCdnList(cdnUrls)
    }

    /**
     * The only do-method that writes no log line, so quality values never appear in the log.
     */
    fun doSetNetworkQualityExcepted(quality: Int) {
        setNetworkQualityExcepted(quality)
    }

    /**
     * Forwards to the native doUpdate, not to doCheckUpdate.
     */
    fun doUpdateHelper(manifestUrl: String?, storagePath: String?) {
        ClientUtils.log(this, "doUpdateHelper: manifest_url $manifestUrl | storage_path $storagePath")
        doUpdate(manifestUrl, storagePath)
    }

    fun onError(message: String?) {
        ClientUtils.log(this, "onError: $message")
        listener.onError(message)
    }

    fun onNewVersionFound() {
        ClientUtils.log(this, "onNewVersionFound")
        listener.onNewVersionFound()
    }

    /**
     * The value reaches the listener as given, with no clamping or scaling here.
     */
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
     * Each method is called only by the same-named relay method above, after its log line.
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

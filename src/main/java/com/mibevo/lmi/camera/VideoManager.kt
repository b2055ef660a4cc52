package com.mibevo.lmi.camera

import androidx.camera.lifecycle.ProcessCameraProvider
import com.mibevo.MibevoClient.Connector.ConnectorPkg
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** The scope the cameras' capture workers run in; one failed worker leaves the others running. */
object VideoManager {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
}

/** The process's CameraX provider, made on first use from the context the app gave the SDK. */
val globalProvider: ProcessCameraProvider by lazy {
    ProcessCameraProvider.getInstance(ConnectorPkg.getApplicationUIContext().applicationContext).get()
}

/** Lists every camera of a position (front, back) instead of only the first one. */
var showAllSupportedCameras = false

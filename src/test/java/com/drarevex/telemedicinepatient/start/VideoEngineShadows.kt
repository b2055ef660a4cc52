package com.drarevex.telemedicinepatient.start

import com.mibevo.MibevoClient.Connector.Connector
import com.mibevo.MibevoClient.Connector.ConnectorPkg
import com.mibevo.MibevoClient.Connector.MibevoRooms
import com.mibevo.MibevoClient.Device.LocalCamera
import com.mibevo.MibevoClient.Device.LocalMicrophone
import com.mibevo.MibevoClient.Device.LocalSpeaker
import com.mibevo.MibevoClient.Device.RemoteCamera
import com.mibevo.MibevoClient.Device.RemoteWindowShare
import com.mibevo.MibevoClient.Endpoint.Participant
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

/*
 * Stand-in for the video SDK's native engine (no native library is in the repo), for the runs under
 * Robolectric (tests and the start command; robolectric.properties names these shadows and
 * instruments com.mibevo): the natives the app's meeting reaches are answered from the in-process
 * rooms of stubs/.../MibevoRooms. Every other native of com.mibevo returns 0, false or null.
 */

@Implements(ConnectorPkg::class)
class ShadowConnectorPkg {
    companion object {
        /**
         * Reports success, so package initialization goes on as if the engine had loaded.
         */
        @JvmStatic @Implementation
        fun initializeNative() = true
    }
}

@Implements(Connector::class)
class ShadowConnector {
    /**
     * The Connector this shadow stands behind, which is handed to MibevoRooms when the client is
     * made.
     */
    @RealObject
    private lateinit var connector: Connector

    private fun client(objPtr: Long) = MibevoRooms.client(objPtr)

    /**
     * The value newClient returns is what constructNative gives back, and client() looks it up
     * again from the objPtr of later natives.
     */
    @Implementation
    fun constructNative(viewId: Any?, viewStyle: Connector.ConnectorViewStyle?, remoteParticipants: Int,
                        logFileFilter: String?, logFileName: String?, userData: Long) = MibevoRooms.newClient(connector)

    @Implementation fun getVersionNative(objPtr: Long) = "in-process room"
    @Implementation fun registerParticipantEventListenerNative(objPtr: Long) = true
    /**
     * Remote listener registrations are acknowledged and not wired to any client.
     */
    @Implementation fun registerRemoteCameraEventListenerNative(objPtr: Long) = true
    @Implementation fun registerRemoteMicrophoneEventListenerNative(objPtr: Long) = true
    @Implementation fun registerRemoteSpeakerEventListenerNative(objPtr: Long) = true
    @Implementation fun registerRemoteWindowShareEventListenerNative(objPtr: Long) = true
    /**
     * Local device listeners are registered with the client, and its answer becomes the native's
     * result.
     */
    @Implementation fun registerLocalCameraEventListenerNative(objPtr: Long) = client(objPtr).localCameraListener()
    @Implementation fun registerLocalMicrophoneEventListenerNative(objPtr: Long) = client(objPtr).localMicrophoneListener()
    @Implementation fun registerLocalSpeakerEventListenerNative(objPtr: Long) = client(objPtr).localSpeakerListener()

    @Implementation
    fun connectToRoomAsGuestNative(objPtr: Long, host: String?, displayName: String?, roomKey: String?, roomPin: String?) =
        client(objPtr).connectToRoomAsGuest(host, displayName, roomKey, roomPin)

    /**
     * Marks the client disabled and reports true whatever its state.
     */
    @Implementation fun disableNative(objPtr: Long) = client(objPtr).run { disabled = true; true }
    @Implementation fun disconnectNative(objPtr: Long) = client(objPtr).disconnect()
    /**
     * Device choices are acknowledged without being recorded.
     */
    @Implementation fun selectLocalCameraNative(objPtr: Long, camera: LocalCamera?) = true
    @Implementation fun selectLocalMicrophoneNative(objPtr: Long, microphone: LocalMicrophone?) = true
    @Implementation fun selectLocalSpeakerNative(objPtr: Long, speaker: LocalSpeaker?) = true

    /**
     * A local camera's id is read from its handle through MibevoRooms, and a remote camera gives
     * its id directly; a null camera passes a null id.
     */
    @Implementation
    fun assignViewToLocalCameraNative(objPtr: Long, viewId: Any?, camera: LocalCamera?, displayCropped: Boolean, allowZoom: Boolean) =
        client(objPtr).assignView(viewId, camera?.let { MibevoRooms.id(it.GetObjectPtr()) })

    @Implementation
    fun assignViewToRemoteCameraNative(objPtr: Long, viewId: Any?, camera: RemoteCamera?, displayCropped: Boolean, allowZoom: Boolean) =
        client(objPtr).assignView(viewId, camera?.id)

    @Implementation
    fun assignViewToRemoteWindowShareNative(objPtr: Long, viewId: Any?, share: RemoteWindowShare?, displayCropped: Boolean, allowZoom: Boolean) =
        client(objPtr).assignView(viewId, share?.getId())

    @Implementation fun showViewLabelNative(objPtr: Long, viewId: Any?, showLabel: Boolean) = true

    @Implementation
    fun showViewAtNative(objPtr: Long, viewId: Any?, x: Int, y: Int, width: Int, height: Int) =
        client(objPtr).showViewAt(viewId, x, y, width, height)

    @Implementation fun hideViewNative(objPtr: Long, viewId: Any?) = client(objPtr).hideView(viewId)
    /**
     * The preview and privacy settings are stored on the client, which reports true.
     */
    @Implementation fun showWindowSharePreviewNative(objPtr: Long, preview: Boolean) = client(objPtr).run { sharePreview = preview; true }
    @Implementation fun setCameraPrivacyNative(objPtr: Long, privacy: Boolean) = client(objPtr).run { cameraPrivacy = privacy; true }
    @Implementation fun setMicrophonePrivacyNative(objPtr: Long, privacy: Boolean) = client(objPtr).run { microphonePrivacy = privacy; true }
    /**
     * Counts each cycle in cameraCycles rather than switching any camera.
     */
    @Implementation fun cycleCameraNative(objPtr: Long) = client(objPtr).run { cameraCycles++; true }
}

/** Device and participant handles: the engine's handle numbers, read back as ids and names. */
@Implements(LocalCamera::class)
class ShadowLocalCamera {
    /**
     * The copy keeps the same handle, so it refers to the same device.
     */
    @Implementation fun constructCopyNative(rPtr: Long) = rPtr
}

@Implements(LocalMicrophone::class)
class ShadowLocalMicrophone {
    @Implementation fun constructCopyNative(rPtr: Long) = rPtr
}

@Implements(LocalSpeaker::class)
class ShadowLocalSpeaker {
    @Implementation fun constructCopyNative(rPtr: Long) = rPtr
}

@Implements(RemoteCamera::class)
class ShadowRemoteCamera {
    @Implementation fun constructCopyNative(rPtr: Long) = rPtr
    /**
     * The id is looked up from the handle number, not from a native object.
     */
    @Implementation fun getIdNative(rPtr: Long) = MibevoRooms.id(rPtr)
}

@Implements(RemoteWindowShare::class)
class ShadowRemoteWindowShare {
    @Implementation fun constructCopyNative(rPtr: Long) = rPtr
    @Implementation fun getIdNative(rPtr: Long) = MibevoRooms.id(rPtr)
    @Implementation fun getNameNative(rPtr: Long) = MibevoRooms.name(rPtr)
}

@Implements(Participant::class)
class ShadowParticipant {
    @Implementation fun constructCopyNative(rPtr: Long) = rPtr
    @Implementation fun getIdNative(rPtr: Long) = MibevoRooms.id(rPtr)
    @Implementation fun getNameNative(rPtr: Long) = MibevoRooms.name(rPtr)
}

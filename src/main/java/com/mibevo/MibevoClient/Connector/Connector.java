/*
 * Wraps a native conferencing connector for Java code: the instance holds the native handle in
 * objPtr, and the command methods pass that handle plus their arguments to a private native method
 * and return its result. Events flow the other way through the public on* methods, which hand
 * their arguments to the Java listener last stored in the matching field and do nothing when that
 * field is null. The register* methods and the request methods that take a result callback always
 * store the callback before making the native call. A few on* methods also keep id-keyed maps of
 * participants, remote devices and one-shot first-frame callbacks in step. dispose releases the
 * native object, and finalize calls dispose.
 */
package com.mibevo.MibevoClient.Connector;

import com.mibevo.MibevoClient.Device.AudioFrame;
import com.mibevo.MibevoClient.Device.Device;
import com.mibevo.MibevoClient.Device.LocalCamera;
import com.mibevo.MibevoClient.Device.LocalMicrophone;
import com.mibevo.MibevoClient.Device.LocalMonitor;
import com.mibevo.MibevoClient.Device.LocalSpeaker;
import com.mibevo.MibevoClient.Device.LocalWindowShare;
import com.mibevo.MibevoClient.Device.RemoteCamera;
import com.mibevo.MibevoClient.Device.RemoteMicrophone;
import com.mibevo.MibevoClient.Device.RemoteRenderer;
import com.mibevo.MibevoClient.Device.RemoteSpeaker;
import com.mibevo.MibevoClient.Device.RemoteWindowShare;
import com.mibevo.MibevoClient.Device.VideoFrame;
import com.mibevo.MibevoClient.Device.VirtualAudioSource;
import com.mibevo.MibevoClient.Device.VirtualVideoSource;
import com.mibevo.MibevoClient.Device.VirtualWindowShare;
import com.mibevo.MibevoClient.Endpoint.ChatMessage;
import com.mibevo.MibevoClient.Endpoint.ContactInfo;
import com.mibevo.MibevoClient.Endpoint.LogRecord;
import com.mibevo.MibevoClient.Endpoint.Participant;
import com.mibevo.MibevoClient.Endpoint.Room;
import com.mibevo.MibevoClient.NetworkInterface;

import java.util.ArrayList;
import java.util.HashMap;

public class Connector {

    /**
     * The two view styles pass unchanged through the view constructor and
     * assignViewToCompositeRenderer; no Java code in this class inspects them.
     */
    public enum ConnectorViewStyle {
        MIBEVO_CONNECTORVIEWSTYLE_Default,
        MIBEVO_CONNECTORVIEWSTYLE_Tiles
    }

    /**
     * Selects the logger that getLogLevel, setLogLevel and setAdvancedLogOptions act on; each call
     * names one logger, so changing two loggers takes two calls.
     */
    public enum ConnectorLoggerType {
        MIBEVO_CONNECTORLOGGERTYPE_CONSOLE,
        MIBEVO_CONNECTORLOGGERTYPE_FILE,
        MIBEVO_CONNECTORLOGGERTYPE_FEEDBACK,
        MIBEVO_CONNECTORLOGGERTYPE_HTTP
    }

    /**
     * Returned by getLogLevel and accepted by setLogLevel with no Java-side check, so even the
     * INVALID constant reaches native as given.
     */
    public enum ConnectorLogLevel {
        MIBEVO_CONNECTORLOGLEVEL_PRODUCTION,
        MIBEVO_CONNECTORLOGLEVEL_DEBUG,
        MIBEVO_CONNECTORLOGLEVEL_INVALID
    }

    /**
     * Lifecycle values that getState reads from native on every call; the wrapper keeps no copy of
     * its own, so two calls in a row can return different states.
     */
    public enum ConnectorState {
        MIBEVO_CONNECTORSTATE_Idle,
        MIBEVO_CONNECTORSTATE_Ready,
        MIBEVO_CONNECTORSTATE_EstablishingConnection,
        MIBEVO_CONNECTORSTATE_FindingResource,
        MIBEVO_CONNECTORSTATE_ConnectingToResource,
        MIBEVO_CONNECTORSTATE_EnablingMedia,
        MIBEVO_CONNECTORSTATE_Connected,
        MIBEVO_CONNECTORSTATE_Disconnecting,
        MIBEVO_CONNECTORSTATE_Disabling,
        MIBEVO_CONNECTORSTATE_Dead
    }

    /**
     * Result type used by the invite, lock, unlock, room PIN, moderator role and four recording
     * callbacks, and by onModerationResult.
     */
    public enum ConnectorModerationResult {
        MIBEVO_CONNECTORMODERATIONRESULT_OK,
        MIBEVO_CONNECTORMODERATIONRESULT_NoResponse,
        MIBEVO_CONNECTORMODERATIONRESULT_Unauthorized,
        MIBEVO_CONNECTORMODERATIONRESULT_NotOwnerOfRoom,
        MIBEVO_CONNECTORMODERATIONRESULT_NotAcceptable,
        MIBEVO_CONNECTORMODERATIONRESULT_NotAllowed,
        MIBEVO_CONNECTORMODERATIONRESULT_Conflict,
        MIBEVO_CONNECTORMODERATIONRESULT_InvalidInput,
        MIBEVO_CONNECTORMODERATIONRESULT_OutOfResources,
        MIBEVO_CONNECTORMODERATIONRESULT_UserIsOffline,
        MIBEVO_CONNECTORMODERATIONRESULT_RoomFull,
        MIBEVO_CONNECTORMODERATIONRESULT_MiscLocalError,
        MIBEVO_CONNECTORMODERATIONRESULT_MiscRemoteError
    }

    /**
     * Outcome passed to ISearchUsers together with the echoed search text, the start index, the
     * contacts and the record count.
     */
    public enum ConnectorSearchResult {
        MIBEVO_CONNECTORSEARCHRESULT_Ok,
        MIBEVO_CONNECTORSEARCHRESULT_NoRecords,
        MIBEVO_CONNECTORSEARCHRESULT_NoResponse,
        MIBEVO_CONNECTORSEARCHRESULT_MiscLocalError,
        MIBEVO_CONNECTORSEARCHRESULT_MiscRemoteError

    }

    /**
     * Type of ConnectorConnectionProperties.recordingState, whose initializer takes values()[0],
     * so a new properties object reads NotRecording; reordering these constants would change that
     * default.
     */
    public enum ConnectorRecordingState {
        MIBEVO_CONNECTORRECORDINGSTATE_NotRecording,
        MIBEVO_CONNECTORRECORDINGSTATE_RecordingPaused,
        MIBEVO_CONNECTORRECORDINGSTATE_Recording
    }

    /**
     * Type of ConnectorConnectionProperties.webcastingState; by the same values()[0] rule,
     * NotWebcasting is the default.
     */
    public enum ConnectorWebcastingState {
        MIBEVO_CONNECTORWEBCASTINGSTATE_NotWebcasting,
        MIBEVO_CONNECTORWEBCASTINGSTATE_Webcasting
    }

    /**
     * Status sent with the profile and prefix lists in onGetRecordingServiceProfiles; the start,
     * pause, resume and stop recording callbacks report a ConnectorModerationResult instead.
     */
    public enum ConnectorRecordingServiceResult {
        MIBEVO_CONNECTORRECORDINGSERVICERESULT_Success,
        MIBEVO_CONNECTORRECORDINGSERVICERESULT_InvalidArgument,
        MIBEVO_CONNECTORRECORDINGSERVICERESULT_GeneralFailure,
        MIBEVO_CONNECTORRECORDINGSERVICERESULT_SeatLicenseExpired,
        MIBEVO_CONNECTORRECORDINGSERVICERESULT_NotLicensed,
        MIBEVO_CONNECTORRECORDINGSERVICERESULT_ResourceNotAvailable,
        MIBEVO_CONNECTORRECORDINGSERVICERESULT_ControlMeetingFailure
    }

    public enum ConnectorCameraEffectType {
        MIBEVO_CONNECTORCAMERAEFFECTTYPE_None,
        MIBEVO_CONNECTORCAMERAEFFECTTYPE_Blur,
        MIBEVO_CONNECTORCAMERAEFFECTTYPE_VirtualBackground
    }

    /**
     * Read by getCpuTradeOffProfile and written by setCpuTradeOffProfile, both of which go
     * straight to native.
     */
    public enum ConnectorTradeOffProfile {
        MIBEVO_CONNECTORTRADEOFFPROFILE_High,
        MIBEVO_CONNECTORTRADEOFFPROFILE_Medium,
        MIBEVO_CONNECTORTRADEOFFPROFILE_Low
		
    }

    /**
     * Its only consumer in this class is setMode, which forwards the constant unchanged.
     */
    public enum ConnectorMode {
        MIBEVO_CONNECTORMODE_Default,
        MIBEVO_CONNECTORMODE_Foreground,
        MIBEVO_CONNECTORMODE_Background
    }

    /**
     * Reaches onError together with the name of the API call, given as a plain string.
     */
    public enum ConnectorErrorCode {
        MIBEVO_CONNECTORERRORCODE_NotAllowed,
        MIBEVO_CONNECTORERRORCODE_WrongState,
        MIBEVO_CONNECTORERRORCODE_InvalidInput,
        MIBEVO_CONNECTORERRORCODE_Misc

    }

    /**
     * Used by three callbacks: IConnect.onFailure for a failed connect, and onReconnecting and
     * onConferenceLost on the reconnect listener.
     */
    public enum ConnectorFailReason {
        MIBEVO_CONNECTORFAILREASON_ConnectionFailed,
        MIBEVO_CONNECTORFAILREASON_ConnectionLost,
        MIBEVO_CONNECTORFAILREASON_ConnectionTimeout,
        MIBEVO_CONNECTORFAILREASON_NoResponse,
        MIBEVO_CONNECTORFAILREASON_Terminated,
        MIBEVO_CONNECTORFAILREASON_InvalidToken,
        MIBEVO_CONNECTORFAILREASON_UnableToCreateResource,
        MIBEVO_CONNECTORFAILREASON_NoResponseFromResource,
        MIBEVO_CONNECTORFAILREASON_InvalidResourceId,
        MIBEVO_CONNECTORFAILREASON_ResourceFull,
        MIBEVO_CONNECTORFAILREASON_NotMember,
        MIBEVO_CONNECTORFAILREASON_Banned,
        MIBEVO_CONNECTORFAILREASON_MediaNotEnabled,
        MIBEVO_CONNECTORFAILREASON_MediaFailed,
        MIBEVO_CONNECTORFAILREASON_MiscLocalError,
        MIBEVO_CONNECTORFAILREASON_MiscRemoteError,
        MIBEVO_CONNECTORFAILREASON_MiscError,
        MIBEVO_CONNECTORFAILREASON_InvalidDisplayNameLength,
        MIBEVO_CONNECTORFAILREASON_RoomLocked,
        MIBEVO_CONNECTORFAILREASON_RoomDisabled,
        MIBEVO_CONNECTORFAILREASON_AllLinesInUse,
        MIBEVO_CONNECTORFAILREASON_SeatLicenseExpired,
        MIBEVO_CONNECTORFAILREASON_NotLicensed,
        MIBEVO_CONNECTORFAILREASON_Rejected,
        MIBEVO_CONNECTORFAILREASON_BrowserVersionNotSupported
    }

    /**
     * Delivered through IConnect.onDisconnected, so it goes to the same callback object as the
     * connect success and failure events.
     */
    public enum ConnectorDisconnectReason {
        MIBEVO_CONNECTORDISCONNECTREASON_Disconnected,
        MIBEVO_CONNECTORDISCONNECTREASON_ConnectionLost,
        MIBEVO_CONNECTORDISCONNECTREASON_ConnectionTimeout,
        MIBEVO_CONNECTORDISCONNECTREASON_NoResponse,
        MIBEVO_CONNECTORDISCONNECTREASON_Terminated,
        MIBEVO_CONNECTORDISCONNECTREASON_MiscLocalError,
        MIBEVO_CONNECTORDISCONNECTREASON_MiscRemoteError,
        MIBEVO_CONNECTORDISCONNECTREASON_MiscError
    }

    /**
     * Value handed to onConferenceModeChanged and on to the conference mode listener.
     */
    public enum ConnectorConferenceMode {
        MIBEVO_CONNECTORCONFERENCEMODE_LOBBY,
        MIBEVO_CONNECTORCONFERENCEMODE_LECTURE,
        MIBEVO_CONNECTORCONFERENCEMODE_GROUP
    }

    /**
     * Names the action that an onModerationResult answers; it arrives together with the
     * participant, the result and a requestId string.
     */
    public enum ConnectorModerationActionType {
        MIBEVO_CONNECTORMODERATIONACTIONTYPE_Mute,
        MIBEVO_CONNECTORMODERATIONACTIONTYPE_Unmute,
        MIBEVO_CONNECTORMODERATIONACTIONTYPE_StartLectureMode,
        MIBEVO_CONNECTORMODERATIONACTIONTYPE_StopLectureMode,
        MIBEVO_CONNECTORMODERATIONACTIONTYPE_SetPresenter,
        MIBEVO_CONNECTORMODERATIONACTIONTYPE_RemovePresenter,
        MIBEVO_CONNECTORMODERATIONACTIONTYPE_RaiseHand,
        MIBEVO_CONNECTORMODERATIONACTIONTYPE_UnraiseHand,
        MIBEVO_CONNECTORMODERATIONACTIONTYPE_DismissRaisedHand,
        MIBEVO_CONNECTORMODERATIONACTIONTYPE_DismissAllRaisedHands,
	    MIBEVO_CONNECTORMODERATIONACTIONTYPE_SetModeratorPin,
        MIBEVO_CONNECTORMODERATIONACTIONTYPE_RemoveModeratorPin,
        MIBEVO_CONNECTORMODERATIONACTIONTYPE_DisconnectAll,
        MIBEVO_CONNECTORMODERATIONACTIONTYPE_DisconnectOne,
        MIBEVO_CONNECTORMODERATIONACTIONTYPE_Invalid
    }

    /**
     * Type of ConnectorInCallEvent.code; a new event defaults to the first constant because its
     * initializer takes values()[0].
     */
    public enum ConnectorInCallEventCode {
        MIBEVO_CONNECTORINCALLEVENTCODE_RTCPSendError,
        MIBEVO_CONNECTORINCALLEVENTCODE_RTCPReceiveError,
        MIBEVO_CONNECTORINCALLEVENTCODE_RTPSendError,
        MIBEVO_CONNECTORINCALLEVENTCODE_RTPReceiveError,
        MIBEVO_CONNECTORINCALLEVENTCODE_EncoderPausedOnLowBW,
        MIBEVO_CONNECTORINCALLEVENTCODE_EncoderResumed,
        MIBEVO_CONNECTORINCALLEVENTCODE_InCallCodecVideoH264,
        MIBEVO_CONNECTORINCALLEVENTCODE_InCallCodecVideoH264SVC,
        MIBEVO_CONNECTORINCALLEVENTCODE_InCallCodecAudioSPEEXRED,
        MIBEVO_CONNECTORINCALLEVENTCODE_UnKnown
    }

    /**
     * Type of ConnectorInCallEvent.type; the same values()[0] initializer makes MediaTransport the
     * default.
     */
    public enum ConnectorInCallEventClass {
        MIBEVO_CONNECTORINCALLEVENTCLASS_MediaTransport,
        MIBEVO_CONNECTORINCALLEVENTCLASS_InCallCodec,
        MIBEVO_CONNECTORINCALLEVENTCLASS_UnKnown
    }

    /**
     * Second argument of onConferenceHostStatusChanged, reported together with the host
     * participant.
     */
    public enum ConnectorConferenceHostState {
        MIBEVO_CONNECTORCONFERENCEHOSTSTATE_JOINED,
        MIBEVO_CONNECTORCONFERENCEHOSTSTATE_LEFT
    }

    /**
     * Chosen in analyticsStart and reported back in onGetAnalyticsData with the server URL and
     * tracking ID.
     */
    public enum ConnectorAnalyticsServiceType {
        MIBEVO_CONNECTORANALYTICSSERVICETYPE_Google,
        MIBEVO_CONNECTORANALYTICSSERVICETYPE_MibevoInsights,
        MIBEVO_CONNECTORANALYTICSSERVICETYPE_None
    }

    /**
     * Category half of an analytics rule: analyticsControlEventAction takes one category, one
     * action and an enable flag, and ConnectorAnalyticsEventTable rows hold the same three values.
     */
    public enum ConnectorAnalyticsEventCategory {
        MIBEVO_CONNECTORANALYTICSEVENTCATEGORY_Login,
        MIBEVO_CONNECTORANALYTICSEVENTCATEGORY_UserType,
        MIBEVO_CONNECTORANALYTICSEVENTCATEGORY_JoinConference,
        MIBEVO_CONNECTORANALYTICSEVENTCATEGORY_ConferenceEnd,
        MIBEVO_CONNECTORANALYTICSEVENTCATEGORY_InCallCodec,
        MIBEVO_CONNECTORANALYTICSEVENTCATEGORY_None
    }

    /**
     * Action half of an analytics rule; a new ConnectorAnalyticsEventTable row defaults to the
     * first constant, LoginSuccess.
     */
    public enum ConnectorAnalyticsEventAction {
        MIBEVO_CONNECTORANALYTICSEVENTACTION_LoginSuccess,
        MIBEVO_CONNECTORANALYTICSEVENTACTION_LoginAttempt,
        MIBEVO_CONNECTORANALYTICSEVENTACTION_LoginFailedAuthentication,
        MIBEVO_CONNECTORANALYTICSEVENTACTION_LoginFailedConnect,
        MIBEVO_CONNECTORANALYTICSEVENTACTION_LoginFailedResponseTimeout,
        MIBEVO_CONNECTORANALYTICSEVENTACTION_LoginFailedMiscError,
        MIBEVO_CONNECTORANALYTICSEVENTACTION_LoginFailedWebProxyAuthRequired,
        MIBEVO_CONNECTORANALYTICSEVENTACTION_LoginFailedUnsupportedTenantVersion,
        MIBEVO_CONNECTORANALYTICSEVENTACTION_UserTypeGuest,
        MIBEVO_CONNECTORANALYTICSEVENTACTION_UserTypeRegularToken,
        MIBEVO_CONNECTORANALYTICSEVENTACTION_UserTypeRegularPassword,
        MIBEVO_CONNECTORANALYTICSEVENTACTION_UserTypeRegularSaml,
        MIBEVO_CONNECTORANALYTICSEVENTACTION_UserTypeRegularExtdata,
        MIBEVO_CONNECTORANALYTICSEVENTACTION_JoinConferenceSuccess,
        MIBEVO_CONNECTORANALYTICSEVENTACTION_JoinConferenceAttempt,
        MIBEVO_CONNECTORANALYTICSEVENTACTION_JoinConferenceReconnectRequests,
        MIBEVO_CONNECTORANALYTICSEVENTACTION_JoinConferenceFailedConnectionError,
        MIBEVO_CONNECTORANALYTICSEVENTACTION_JoinConferenceFailedWrongPin,
        MIBEVO_CONNECTORANALYTICSEVENTACTION_JoinConferenceFailedRoomFull,
        MIBEVO_CONNECTORANALYTICSEVENTACTION_JoinConferenceFailedRoomDisabled,
        MIBEVO_CONNECTORANALYTICSEVENTACTION_JoinConferenceFailedConferenceLocked,
        MIBEVO_CONNECTORANALYTICSEVENTACTION_JoinConferenceFailedUnknownError,
        MIBEVO_CONNECTORANALYTICSEVENTACTION_ConferenceEndLeft,
        MIBEVO_CONNECTORANALYTICSEVENTACTION_ConferenceEndBooted,
        MIBEVO_CONNECTORANALYTICSEVENTACTION_ConferenceEndSignalingConnectionLost,
        MIBEVO_CONNECTORANALYTICSEVENTACTION_ConferenceEndMediaConnectionLost,
        MIBEVO_CONNECTORANALYTICSEVENTACTION_ConferenceEndUnknownError,
        MIBEVO_CONNECTORANALYTICSEVENTACTION_InCallCodecVideoH264,
        MIBEVO_CONNECTORANALYTICSEVENTACTION_InCallCodecVideoH264SVC,
        MIBEVO_CONNECTORANALYTICSEVENTACTION_InCallCodecAudioSPEEXRED,
        MIBEVO_CONNECTORANALYTICSEVENTACTION_All,
        MIBEVO_CONNECTORANALYTICSEVENTACTION_Unknown
    }

    /**
     * Reported through onCameraEffectError to the listener stored by
     * registerCameraEffectErrorListener.
     */
    public enum ConnectorCameraEffectError {
        MIBEVO_CONNECTORCAMERAEFFECTERROR_None,
        MIBEVO_CONNECTORCAMERAEFFECTERROR_InvalidToken,
        MIBEVO_CONNECTORCAMERAEFFECTERROR_InvalidResources,
        MIBEVO_CONNECTORCAMERAEFFECTERROR_InvalidEffect,
        MIBEVO_CONNECTORCAMERAEFFECTERROR_InvalidBlurIntensity,
        MIBEVO_CONNECTORCAMERAEFFECTERROR_InvalidBackgroundPicture,
        MIBEVO_CONNECTORCAMERAEFFECTERROR_LoadEffectFailed,
        MIBEVO_CONNECTORCAMERAEFFECTERROR_UnsupportedOpenGLVersion,
        MIBEVO_CONNECTORCAMERAEFFECTERROR_UnsupportedLibraryVersion,
        MIBEVO_CONNECTORCAMERAEFFECTERROR_NotAllowedForCurrectEffect,
        MIBEVO_CONNECTORCAMERAEFFECTERROR_MiscError
    }

    /**
     * Last argument of setTURNAddressCredentials, sent along with the TURN address, port, username
     * and password.
     */
    public enum ConnectorBaseTransportType {
        MIBEVO_CONNECTORBASETRANSPORTTYPE_TLS,
        MIBEVO_CONNECTORBASETRANSPORTTYPE_TCP,
        MIBEVO_CONNECTORBASETRANSPORTTYPE_UDP
    }

    /**
     * Result callback shared by all six connect methods. It lives in the single Connect field, so
     * its three methods reach whichever IConnect was passed to the most recent connect call.
     */
    public interface IConnect {
        /**
         * Reached through Connector.onDisconnected, which skips the call while no IConnect has
         * been stored.
         */
        void onDisconnected(ConnectorDisconnectReason reason);

        /**
         * Reached through Connector.onFailure with a ConnectorFailReason.
         */
        void onFailure(ConnectorFailReason reason);

        /**
         * Routed from Connector.onSuccess; the boolean a connect method returns comes from the
         * native call and is a separate signal.
         */
        void onSuccess();
    }

    /**
     * Stored by registerErrorEventListener and fed by onError, which passes the error code and API
     * name through untouched.
     */
    public interface IRegisterErrorEventListener {
        void onError(ConnectorErrorCode error, String apiName);
    }

    /**
     * Receives ConnectorInCallEvent objects, which compare by value through their own equals.
     */
    public interface IRegisterInCallEventListener {
        void onInCallEvents(ConnectorInCallEvent ev);
    }
	
    /**
     * Fed by Connector.onConferenceModeChanged from the field that
     * registerConferenceModeEventListener sets.
     */
    public interface IRegisterConferenceModeEventListener {
        void onConferenceModeChanged(ConnectorConferenceMode mode);
    }


    /**
     * Participant listener. Connector updates participantsMap around the join and leave calls: the
     * entry is added before onParticipantJoined runs and removed only after onParticipantLeft
     * returns.
     */
    public interface IRegisterParticipantEventListener {
        void onParticipantJoined(Participant participant);

        /**
         * When this runs, the participant is still present in Connector's participantsMap.
         */
        void onParticipantLeft(Participant participant);

        /**
         * audioOnly is forwarded exactly as received; the wrapper adds no logic of its own to
         * loudest-participant changes.
         */
        void onLoudestParticipantChanged(Participant participant, boolean audioOnly);


        /**
         * Gets the whole list in one call; Connector passes on the same list reference it
         * received.
         */
        void onDynamicParticipantChanged(ArrayList<Participant> participants);

    }

    /**
     * A single method covers both joining and leaving, and hostState tells them apart.
     */
    public interface IRegisterHostEventListener {
        void onConferenceHostStatusChanged(Participant host, ConnectorConferenceHostState hostState);
    }

    /**
     * Fed by onLog; the filter given at registration goes only to native and is not applied on the
     * Java side.
     */
    public interface IRegisterLogEventListener {
        void onLog(LogRecord logRecord);
    }

    /**
     * Receives both the sender and the message; the wrapper keeps no chat history.
     */
    public interface IRegisterMessageEventListener {
        void onChatMessageReceived(Participant participant, ChatMessage chatMessage);

    }

    /**
     * Added, removed, selected and state-change events share one listener field, so one
     * registration covers all four callbacks.
     */
    public interface IRegisterLocalCameraEventListener {
        void onLocalCameraAdded(LocalCamera localCamera);

        void onLocalCameraRemoved(LocalCamera localCamera);

        void onLocalCameraSelected(LocalCamera localCamera);

        void onLocalCameraStateUpdated(LocalCamera localCamera, Device.DeviceState state);

    }

    /**
     * Frames are registered per camera, but one field holds the listener for every camera:
     * registering a second camera with another listener replaces the first, and frames from both
     * then go to the newer one.
     */
    public interface IRegisterLocalCameraFrameListener {
        void onLocalCameraFrame(LocalCamera localCamera, VideoFrame videoFrame);
    }

    /**
     * Local microphone lifecycle events, all routed through RegisterLocalMicrophoneEventListener.
     */
    public interface IRegisterLocalMicrophoneEventListener {
        void onLocalMicrophoneAdded(LocalMicrophone localMicrophone);

        void onLocalMicrophoneRemoved(LocalMicrophone localMicrophone);

        void onLocalMicrophoneSelected(LocalMicrophone localMicrophone);

        void onLocalMicrophoneStateUpdated(LocalMicrophone localMicrophone, Device.DeviceState state);

    }

    /**
     * Energy arrives as a plain int, which Connector forwards without scaling or checks.
     */
    public interface IRegisterLocalMicrophoneEnergyListener {
        void onLocalMicrophoneEnergy(LocalMicrophone localMicrophone, int audioEnergy);
    }

    /**
     * Registered per microphone through registerLocalMicrophoneFrameListener, yet held in a single
     * field like the camera frame listener.
     */
    public interface IRegisterLocalMicrophoneFrameListener {
        void onLocalMicrophoneFrame(LocalMicrophone localMicrophone, AudioFrame audioFrame);
    }

    /**
     * Local speaker lifecycle; the four methods share one field.
     */
    public interface IRegisterLocalSpeakerEventListener {
        void onLocalSpeakerAdded(LocalSpeaker localSpeaker);

        void onLocalSpeakerRemoved(LocalSpeaker localSpeaker);

        void onLocalSpeakerSelected(LocalSpeaker localSpeaker);

        void onLocalSpeakerStateUpdated(LocalSpeaker localSpeaker, Device.DeviceState state);

    }

    /**
     * Local window share lifecycle; as with cameras, one registration covers all four events.
     */
    public interface IRegisterLocalWindowShareEventListener {
        void onLocalWindowShareAdded(LocalWindowShare localWindowShare);

        void onLocalWindowShareRemoved(LocalWindowShare localWindowShare);

        void onLocalWindowShareSelected(LocalWindowShare localWindowShare);

        void onLocalWindowShareStateUpdated(LocalWindowShare localWindowShare, Device.DeviceState state);

    }

    /**
     * Window share frames; registration takes the share plus a width, a height and a frame
     * interval.
     */
    public interface IRegisterLocalWindowShareFrameListener {
        void onLocalWindowShareFrame(LocalWindowShare localWindowShare, VideoFrame videoFrame);
    }

    /**
     * Local monitor lifecycle events, sharing one listener field.
     */
    public interface IRegisterLocalMonitorEventListener {
        void onLocalMonitorAdded(LocalMonitor localMonitor);

        void onLocalMonitorRemoved(LocalMonitor localMonitor);

        void onLocalMonitorSelected(LocalMonitor localMonitor);

        void onLocalMonitorStateUpdated(LocalMonitor localMonitor, Device.DeviceState state);

    }

    /**
     * Monitor frames, registered with a size and frame interval in the same way as camera frames.
     */
    public interface IRegisterLocalMonitorFrameListener {
        void onLocalMonitorFrame(LocalMonitor localMonitor, VideoFrame videoFrame);
    }

    /**
     * Remote camera events carry the owning participant. Connector keeps remoteCamerasMap in step:
     * the camera is stored before onRemoteCameraAdded runs and dropped after onRemoteCameraRemoved
     * returns.
     */
    public interface IRegisterRemoteCameraEventListener {
        void onRemoteCameraAdded(RemoteCamera remoteCamera, Participant participant);

        void onRemoteCameraRemoved(RemoteCamera remoteCamera, Participant participant);

        void onRemoteCameraStateUpdated(RemoteCamera remoteCamera, Participant participant, Device.DeviceState state);

    }

    /**
     * Remote camera frames, registered per camera but held in one shared field.
     */
    public interface IRegisterRemoteCameraFrameListener {
        void onRemoteCameraFrame(RemoteCamera remoteCamera, Participant participant, VideoFrame videoFrame);
    }

    /**
     * Remote microphone events; remoteMicrophonesMap is updated around them in the same order as
     * for cameras.
     */
    public interface IRegisterRemoteMicrophoneEventListener {
        void onRemoteMicrophoneAdded(RemoteMicrophone remoteMicrophone, Participant participant);

        void onRemoteMicrophoneRemoved(RemoteMicrophone remoteMicrophone, Participant participant);

        void onRemoteMicrophoneStateUpdated(RemoteMicrophone remoteMicrophone, Participant participant, Device.DeviceState state);

    }

    /**
     * Per-participant audio energy as an int, forwarded unchanged.
     */
    public interface IRegisterRemoteMicrophoneEnergyListener {
        void onRemoteMicrophoneEnergy(RemoteMicrophone remoteMicrophone, Participant participant, int audioEnergy);
    }

    /**
     * Remote audio frames, registered per remote microphone but kept in one field.
     */
    public interface IRegisterRemoteMicrophoneFrameListener {
        void onRemoteMicrophoneFrame(RemoteMicrophone remoteMicrophone, Participant participant, AudioFrame audioFrame);
    }

    /**
     * Unlike the other remote device listeners, these callbacks carry no participant, and
     * Connector keeps no map for speakers.
     */
    public interface IRegisterRemoteSpeakerEventListener {
        void onRemoteSpeakerAdded(RemoteSpeaker remoteSpeaker);

        void onRemoteSpeakerRemoved(RemoteSpeaker remoteSpeaker);

        void onRemoteSpeakerStateUpdated(RemoteSpeaker remoteSpeaker, Device.DeviceState state);

    }

    /**
     * Remote window share events; remoteWindowSharesMap is kept in step around the added and
     * removed calls.
     */
    public interface IRegisterRemoteWindowShareEventListener {
        void onRemoteWindowShareAdded(RemoteWindowShare remoteWindowShare, Participant participant);

        void onRemoteWindowShareRemoved(RemoteWindowShare remoteWindowShare, Participant participant);

        void onRemoteWindowShareStateUpdated(RemoteWindowShare remoteWindowShare, Participant participant, Device.DeviceState state);

    }

    /**
     * Remote window share frames, passed together with the owning participant.
     */
    public interface IRegisterRemoteWindowShareFrameListener {
        void onRemoteWindowShareFrame(RemoteWindowShare remoteWindowShare, Participant participant, VideoFrame videoFrame);
    }

    /**
     * Renderer events carry no participant, and Connector updates no map for them.
     */
    public interface IRegisterRemoteRendererEventListener {
        void onRemoteRendererAdded(RemoteRenderer remoteRenderer);

        void onRemoteRendererRemoved(RemoteRenderer remoteRenderer);

        void onRemoteRendererStateUpdated(RemoteRenderer remoteRenderer, Device.DeviceState state);

    }

    /**
     * Virtual audio source lifecycle, plus the buffer-release event for external media.
     */
    public interface IRegisterVirtualAudioSourceEventListener {
        void onVirtualAudioSourceAdded(VirtualAudioSource virtualAudioSource);

        void onVirtualAudioSourceRemoved(VirtualAudioSource virtualAudioSource);

        void onVirtualAudioSourceSelected(VirtualAudioSource virtualAudioSource);

        void onVirtualAudioSourceStateUpdated(VirtualAudioSource virtualAudioSource, Device.DeviceState state);

        /**
         * The size comes as a separate long rather than from buffer.length, and Connector passes
         * both on exactly as received.
         */
        void onVirtualAudioSourceExternalMediaBufferReleased(VirtualAudioSource virtualAudioSource, byte[] buffer, long size);
    }

    /**
     * Virtual video source events; unlike the audio variant, there is no selected callback.
     */
    public interface IRegisterVirtualVideoSourceEventListener {
        void onVirtualVideoSourceAdded(VirtualVideoSource virtualVideoSource);

        void onVirtualVideoSourceRemoved(VirtualVideoSource virtualVideoSource);

        void onVirtualVideoSourceStateUpdated(VirtualVideoSource virtualVideoSource, Device.DeviceState state);

        /**
         * Same buffer-release shape as the audio source: an array and a separate long size.
         */
        void onVirtualVideoSourceExternalMediaBufferReleased(VirtualVideoSource virtualVideoSource, byte[] buffer, long size);

    }

    /**
     * Receives a ConnectorConnectionProperties object whenever onConnectionPropertiesChanged is
     * called.
     */
    public interface IRegisterConnectionPropertiesEventListener {
        void onConnectionPropertiesChanged(ConnectorConnectionProperties connectionProperties);

    }

    /**
     * Network interface events; a selection also reports the transport type it applies to.
     */
    public interface IRegisterNetworkInterfaceEventListener {
        void onNetworkInterfaceAdded(NetworkInterface networkInterface);

        void onNetworkInterfaceRemoved(NetworkInterface networkInterface);

        void onNetworkInterfaceSelected(NetworkInterface networkInterface, NetworkInterface.NetworkInterfaceTransportType transportType);

        void onNetworkInterfaceStateUpdated(NetworkInterface networkInterface, NetworkInterface.NetworkInterfaceState state);
    }

    /**
     * Receives only the proxy address string.
     */
    public interface IRegisterWebProxyEventListener {
        void onWebProxyCredentialsRequest(String webProxyAddress);

    }

    /**
     * Moderation outcomes carry the participant, the result, the action type and the requestId
     * string.
     */
    public interface IRegisterModerationResultEventListener {
        void onModerationResult(Participant participant, ConnectorModerationResult result, ConnectorModerationActionType action, String requestId);

    }

    /**
     * Incoming moderation commands name a device type, a room moderation type and a boolean state.
     */
    public interface IRegisterModerationCommandEventListener {
        void onModerationCommandReceived(Device.DeviceType deviceType, Room.RoomModerationType moderationType, boolean state);

    }

    /**
     * Fed by Connector.recorderInCall, the one dispatcher whose name does not start with on.
     */
    public interface IRegisterRecorderInCallEventListener {
        void recorderInCall(boolean hasRecorder, boolean isPaused);

    }

    /**
     * Receives ConnectorCameraEffectError values from onCameraEffectError.
     */
    public interface IRegisterCameraEffectErrorListener {
        void onCameraEffectError(ConnectorCameraEffectError error);

    }

    /**
     * Presenter changes and raised hands share one listener field.
     */
    public interface IRegisterLectureModeEventListener {
        void onPresenterChanged(Participant participant);

        void onHandRaised(ArrayList<Participant> participant);

    }

    /**
     * All three reconnect events share one listener field.
     */
    public interface IRegisterReconnectEventListener {
        void onReconnected();

        /**
         * attempt and attemptTimeout are forwarded as ints with no checks, along with a
         * ConnectorFailReason.
         */
        void onReconnecting(int attempt, int attemptTimeout, ConnectorFailReason reason);

        void onConferenceLost(ConnectorFailReason reason);

    }

    /**
     * Resource manager events: four int figures for CPU and bandwidth, and a maximum count of
     * remote sources.
     */
    public interface IRegisterResourceManagerEventListener {
        void onAvailableResourcesChanged(int cpuEncode, int cpuDecode, int bandwidthSend, int bandwidthReceive);

        /**
         * The int is forwarded without checks.
         */
        void onMaxRemoteSourcesChanged(int maxRemoteSources);

    }

    /**
     * Result of inviteParticipant; the invitee id is echoed back with the result.
     */
    public interface IInviteParticipant {
        void onInviteResult(String inviteeId, ConnectorModerationResult result);
    }

    /**
     * Result slot for lockRoom; unlockRoom has its own IUnlockRoom slot.
     */
    public interface ILockRoom {
        void onLockRoomResult(ConnectorModerationResult result);
    }

    /**
     * Result of setRoomPIN, held until the next setRoomPIN call replaces it.
     */
    public interface ISetRoomPIN {
        void onSetRoomPINResult(ConnectorModerationResult result);
    }

    /**
     * Result of removeRoomPIN.
     */
    public interface IRemoveRoomPIN {
        void onRemoveRoomPINResult(ConnectorModerationResult result);
    }

    /**
     * Result of requestModeratorRole, the call that sends the moderator PIN.
     */
    public interface IRequestModeratorRole {
        void onRequestModeratorRoleResult(ConnectorModerationResult result);
    }

    /**
     * Result of removeModeratorRole.
     */
    public interface IRemoveModeratorRole {
        void onRemoveModeratorRoleResult(ConnectorModerationResult result);
    }

    /**
     * Unlike the other request callbacks, reports a Participant.ParticipantHandState rather than a
     * ConnectorModerationResult.
     */
    public interface IRaiseHand {
        void onRaiseHandResponse(Participant.ParticipantHandState handState);
    }

    /**
     * Start, resume, pause and stop each have their own callback field, so a pending request of
     * one kind is not replaced by a request of another kind.
     */
    public interface IStartRecording {
        void onRecordingServiceStartResult(ConnectorModerationResult result);
    }

    public interface IResumeRecording {
        void onRecordingServiceResumeResult(ConnectorModerationResult result);
    }

    public interface IPauseRecording {
        void onRecordingServicePauseResult(ConnectorModerationResult result);
    }

    public interface IStopRecording {
        void onRecordingServiceStopResult(ConnectorModerationResult result);
    }

    public interface IUnlockRoom {
        void onUnlockRoomResult(ConnectorModerationResult result);
    }

    /**
     * Reports three auto-reconnect values in a single call.
     */
    public interface IGetAutoReconnectSetting {
        void onGetAutoReconnectSetting(boolean enableAutoReconnect, int reconnectBackoff, int maxReconnectAttempts);
    }

    /**
     * Receives the analytics rules as a list of ConnectorAnalyticsEventTable rows.
     */
    public interface IGetAnalyticsEventTable {
        void onGetAnalyticsEventTable(ArrayList<ConnectorAnalyticsEventTable> eventActions);
    }

    /**
     * Returns the service type, server URL and tracking ID together.
     */
    public interface IGetAnalyticsData {
        void onGetAnalyticsData(ConnectorAnalyticsServiceType serviceType, String serverUrl, String trackingID);
    }

    /**
     * Two string lists plus a status; Connector passes both lists on as received.
     */
    public interface IGetRecordingServiceProfiles {
        void onGetRecordingServiceProfiles(ArrayList<String> profiles, ArrayList<String> prefixes, ConnectorRecordingServiceResult result);
    }

    /**
     * Returns two interfaces, one for signaling and one for media, matching the separate select
     * methods for each.
     */
    public interface IGetActiveNetworkInterface {
        void onGetActiveNetworkInterface(NetworkInterface signalingInterface, NetworkInterface mediaInterface);
    }

    /**
     * Receives the whitelisted audio device names as strings.
     */
    public interface IGetWhitelistedAudioDevices {
        void onGetWhitelistedAudioDevices(ArrayList<String> audioDevices);
    }

    /**
     * Receives a ConnectorCameraEffectInfo, the same type that setCameraBackgroundEffect accepts.
     */
    public interface IGetCameraBackgroundEffect {
        void onGetCameraBackgroundEffectInfo(ConnectorCameraEffectInfo effectInfo);
    }

    /**
     * Results echo searchText and startIndex; numRecords is a long, while startIndex is an int.
     */
    public interface ISearchUsers {
        void onUserSearchResults(String searchText, int startIndex, ConnectorSearchResult searchResult, ArrayList<ContactInfo> contacts, long numRecords);
    }

    /**
     * Per-device one-shot callback, kept in a map keyed by remote camera id instead of a single
     * field, so requests for different cameras stay separate.
     */
    public interface IRequestVideoForRemoteCamera {
        void onRemoteCameraFirstFrameReceived(RemoteCamera remoteCamera);
    }

    /**
     * Window share counterpart of IRequestVideoForRemoteCamera, keyed by window share id.
     */
    public interface IRequestVideoForRemoteWindowShare {
        void onRemoteWindowShareFirstFrameReceived(RemoteWindowShare remoteWindowShare);
    }

    /**
     * Value object for one in-call event. It is a non-static inner class, so every instance is
     * tied to an enclosing Connector. Its initializers use the first enum constants and an empty
     * string, so a fresh instance has no null fields.
     */
    public class ConnectorInCallEvent {
        public ConnectorInCallEventCode code = ConnectorInCallEventCode.values()[0];
        /**
         * new String() yields an empty, non-null string, which equals below needs: if details were
         * null, details.equals would throw NullPointerException.
         */
        public String details = new String();
        public ConnectorInCallEventClass type = ConnectorInCallEventClass.values()[0];

        /**
         * Compares field by field: the enums by identity, details by String.equals. Any object
         * that is not a ConnectorInCallEvent, null included, gives false, because instanceof is
         * false for null.
         */
        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof ConnectorInCallEvent)) {
                return false;
            } else {
                ConnectorInCallEvent cmp = (ConnectorInCallEvent) obj;
                return this.code == cmp.code && this.details.equals(cmp.details) && this.type == cmp.type;
            }
        }
    }

    /**
     * Snapshot of room connection properties delivered by onConnectionPropertiesChanged. It is a
     * non-static inner class, and its booleans default to false, its enums to their first
     * constants and roomName to an empty string.
     */
    public class ConnectorConnectionProperties  {
        public boolean hasModeratorPin;
        public boolean hasRoomPin;
        public boolean isRoomLocked;
        /**
         * values()[0] is NotRecording, so a new snapshot reports no recording until its fields are
         * set.
         */
        public ConnectorRecordingState recordingState = ConnectorRecordingState.values()[0];
        public String roomName = new String();
        public ConnectorWebcastingState webcastingState = ConnectorWebcastingState.values()[0];

        /**
         * All six fields must match; for example, two snapshots that differ only in roomName, such
         * as an empty name and a set name, are unequal. A null or foreign-type argument returns
         * false.
         */
        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof ConnectorConnectionProperties)) {
                return false;
            } else {
                ConnectorConnectionProperties cmp = (ConnectorConnectionProperties) obj;
                return this.hasModeratorPin == cmp.hasModeratorPin && this.hasRoomPin == cmp.hasRoomPin && this.isRoomLocked == cmp.isRoomLocked && this.recordingState == cmp.recordingState && this.roomName.equals(cmp.roomName) && this.webcastingState == cmp.webcastingState;
            }
        }
    }

    /**
     * One analytics rule row as reported to IGetAnalyticsEventTable. The enable flag defaults to
     * false, and the action and category default to their first constants.
     */
    public class ConnectorAnalyticsEventTable {
        public boolean enable;
        public ConnectorAnalyticsEventAction eventAction = ConnectorAnalyticsEventAction.values()[0];
        public ConnectorAnalyticsEventCategory eventCategory = ConnectorAnalyticsEventCategory.values()[0];

        /**
         * Equal only when the flag, the action and the category all match; any other type, or
         * null, returns false.
         */
        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof ConnectorAnalyticsEventTable)) {
                return false;
            } else {
                ConnectorAnalyticsEventTable cmp = (ConnectorAnalyticsEventTable) obj;
                return this.enable == cmp.enable && this.eventAction == cmp.eventAction && this.eventCategory == cmp.eventCategory;
            }
        }
    }

    /**
     * Event listener slots. Each holds at most one listener, set by its register method and read
     * by the matching on* methods, which skip the call while it is null. The unregister methods
     * only call native and leave these values in place, so a later register call is what replaces
     * them.
     */
    private IRegisterErrorEventListener RegisterErrorEventListener;
    private IRegisterInCallEventListener RegisterInCallEventListener;
    private IRegisterConferenceModeEventListener RegisterConferenceModeEventListener;
    private IRegisterParticipantEventListener RegisterParticipantEventListener;
    private IRegisterHostEventListener RegisterHostEventListener;
    private IRegisterLogEventListener RegisterLogEventListener;
    private IRegisterMessageEventListener RegisterMessageEventListener;
    private IRegisterLocalCameraEventListener RegisterLocalCameraEventListener;
    private IRegisterLocalCameraFrameListener RegisterLocalCameraFrameListener;
    private IRegisterLocalMicrophoneEventListener RegisterLocalMicrophoneEventListener;
    private IRegisterLocalMicrophoneEnergyListener RegisterLocalMicrophoneEnergyListener;
    private IRegisterLocalMicrophoneFrameListener RegisterLocalMicrophoneFrameListener;
    private IRegisterLocalSpeakerEventListener RegisterLocalSpeakerEventListener;
    private IRegisterLocalWindowShareEventListener RegisterLocalWindowShareEventListener;
    private IRegisterLocalWindowShareFrameListener RegisterLocalWindowShareFrameListener;
    private IRegisterLocalMonitorEventListener RegisterLocalMonitorEventListener;
    private IRegisterLocalMonitorFrameListener RegisterLocalMonitorFrameListener;
    private IRegisterRemoteCameraEventListener RegisterRemoteCameraEventListener;
    private IRegisterRemoteCameraFrameListener RegisterRemoteCameraFrameListener;
    private IRegisterRemoteMicrophoneEventListener RegisterRemoteMicrophoneEventListener;
    private IRegisterRemoteMicrophoneEnergyListener RegisterRemoteMicrophoneEnergyListener;
    private IRegisterRemoteMicrophoneFrameListener RegisterRemoteMicrophoneFrameListener;
    private IRegisterRemoteSpeakerEventListener RegisterRemoteSpeakerEventListener;
    private IRegisterRemoteWindowShareEventListener RegisterRemoteWindowShareEventListener;
    private IRegisterRemoteWindowShareFrameListener RegisterRemoteWindowShareFrameListener;
    private IRegisterRemoteRendererEventListener RegisterRemoteRendererEventListener;
    private IRegisterVirtualAudioSourceEventListener RegisterVirtualAudioSourceEventListener;
    private IRegisterVirtualVideoSourceEventListener RegisterVirtualVideoSourceEventListener;
    private IRegisterConnectionPropertiesEventListener RegisterConnectionPropertiesEventListener;
    private IRegisterNetworkInterfaceEventListener RegisterNetworkInterfaceEventListener;
    private IRegisterWebProxyEventListener RegisterWebProxyEventListener;
    private IRegisterModerationResultEventListener RegisterModerationResultEventListener;
    private IRegisterModerationCommandEventListener RegisterModerationCommandEventListener;
    private IRegisterRecorderInCallEventListener RegisterRecorderInCallEventListener;
    private IRegisterCameraEffectErrorListener RegisterCameraEffectErrorListener;
    private IRegisterLectureModeEventListener RegisterLectureModeEventListener;
    private IRegisterReconnectEventListener RegisterReconnectEventListener;
    private IRegisterResourceManagerEventListener RegisterResourceManagerEventListener;
    /**
     * Shared by all six connect methods and read by onSuccess, onFailure and onDisconnected; each
     * connect call overwrites it.
     */
    private IConnect Connect;
    /**
     * One-shot request slots from here down: each is set by the request method that takes it and
     * read by one on* result method. Only the latest callback of each kind is kept, so a result
     * that arrives after a newer request of the same kind goes to the newer callback.
     */
    private IInviteParticipant InviteParticipant;
    private ILockRoom LockRoom;
    private ISetRoomPIN SetRoomPIN;
    private IRemoveRoomPIN RemoveRoomPIN;
    private IRequestModeratorRole RequestModeratorRole;
    private IRemoveModeratorRole RemoveModeratorRole;
    private IRaiseHand RaiseHand;
    private IStartRecording StartRecording;
    private IResumeRecording ResumeRecording;
    private IPauseRecording PauseRecording;
    private IStopRecording StopRecording;
    private IUnlockRoom UnlockRoom;
    private IGetAutoReconnectSetting GetAutoReconnectSetting;
    private IGetAnalyticsEventTable GetAnalyticsEventTable;
    private IGetAnalyticsData GetAnalyticsData;
    private IGetRecordingServiceProfiles GetRecordingServiceProfiles;
    private IGetActiveNetworkInterface GetActiveNetworkInterface;
    private IGetWhitelistedAudioDevices GetWhitelistedAudioDevices;
    private IGetCameraBackgroundEffect GetCameraBackgroundEffect;
    private ISearchUsers SearchUsers;

    /**
     * Participants keyed by getId(): put in onParticipantJoined and removed in onParticipantLeft.
     * A second join with the same id replaces the stored object.
     */
    private HashMap<String, Participant> participantsMap = new HashMap<>();

    /**
     * Remote cameras keyed by id; each of these three maps is filled in its Added handler and
     * cleared in its Removed handler, and the removal runs after the listener.
     */
    private HashMap<String, RemoteCamera> remoteCamerasMap = new HashMap<>();
    /**
     * Remote microphones keyed by id, maintained by onRemoteMicrophoneAdded and
     * onRemoteMicrophoneRemoved.
     */
    private HashMap<String, RemoteMicrophone> remoteMicrophonesMap = new HashMap<>();
    /**
     * Remote window shares keyed by id, maintained by onRemoteWindowShareAdded and
     * onRemoteWindowShareRemoved.
     */
    private HashMap<String, RemoteWindowShare> remoteWindowSharesMap = new HashMap<>();

    /**
     * Pending first-frame callbacks keyed by remote camera id; requestVideoForRemoteCamera puts an
     * entry, and the first matching onRemoteCameraFirstFrameReceived calls it and then removes it.
     */
    private HashMap<String, IRequestVideoForRemoteCamera> onRemoteCameraFirstFrameReceivedCallbacksMap = new HashMap<>();
    /**
     * Same scheme for window shares, filled by requestVideoForRemoteWindowShare and drained by
     * onRemoteWindowShareFirstFrameReceived.
     */
    private HashMap<String, IRequestVideoForRemoteWindowShare> onRemoteWindowShareFirstFrameReceivedCallbacksMap = new HashMap<>();

    // Pointer to the native connector object
    private long objPtr;

    /**
     * Builds a wrapper from an existing native handle: constructCopyNative receives rPtr, and its
     * return value becomes this object's own handle. Unlike the view constructor, it makes no
     * native listener registrations.
     */
    public Connector(long rPtr) {
        this.objPtr = constructCopyNative(rPtr);

    }

    /**
     * Creates the native connector bound to the given view, then registers four kinds of native
     * events at once. No Java listener exists yet, so any participant or remote device event that
     * arrives meets a null field and only updates the matching map.
     */
    public Connector(Object viewId,
                     ConnectorViewStyle viewStyle,
                     int remoteParticipants,
                     String logFileFilter,
                     String logFileName,
                     long userData) {
        this.objPtr = constructNative(viewId, viewStyle, remoteParticipants, logFileFilter, logFileName, userData);
        // These calls use the handle from the line above, so they must stay after constructNative;
        // their boolean results are not used.
        registerParticipantEventListenerNative(objPtr);
        registerRemoteCameraEventListenerNative(objPtr);
        registerRemoteMicrophoneEventListenerNative(objPtr);
        registerRemoteWindowShareEventListenerNative(objPtr);
    }

    /**
     * Returns the raw native handle, which can be given to the copy constructor; after dispose it
     * reads 0.
     */
    public long GetObjectPtr() {
        return objPtr;
    }

    /**
     * Frees the native object at most once: the zero check skips destructNative when the handle is
     * already 0, and zeroing afterwards turns a second dispose, such as the one from finalize
     * after an explicit call, into a no-op.
     */
    protected void dispose() {
        if (objPtr != 0) destructNative(objPtr);

        objPtr = 0;
    }

    /**
     * Run by the garbage collector; the finally block makes super.finalize run even when dispose
     * throws.
     */
    protected void finalize() throws Throwable {
        try {
            dispose();
        } finally {
            super.finalize();
        }
    }

    /**
     * The four figures pass through with no range checks; when no resource manager listener is
     * stored, the update is dropped, the same null guard that most dispatchers below use.
     */
    public void onAvailableResourcesChanged(int cpuEncode, int cpuDecode, int bandwidthSend, int bandwidthReceive) {
        if (RegisterResourceManagerEventListener != null) {
            RegisterResourceManagerEventListener.onAvailableResourcesChanged(cpuEncode, cpuDecode, bandwidthSend, bandwidthReceive);
        }
    }

    /**
     * Dropped when registerCameraEffectErrorListener has not been called.
     */
    public void onCameraEffectError(ConnectorCameraEffectError error) {
        if (RegisterCameraEffectErrorListener != null) {
            RegisterCameraEffectErrorListener.onCameraEffectError(error);
        }
    }

    /**
     * Chat messages are handed on without being stored or filtered.
     */
    public void onChatMessageReceived(Participant participant, ChatMessage chatMessage) {
        if (RegisterMessageEventListener != null) {
            RegisterMessageEventListener.onChatMessageReceived(participant, chatMessage);
        }
    }

    /**
     * The host participant and its state go to the host listener as a pair.
     */
    public void onConferenceHostStatusChanged(Participant host, ConnectorConferenceHostState hostState) {
        if (RegisterHostEventListener != null) {
            RegisterHostEventListener.onConferenceHostStatusChanged(host, hostState);
        }
    }

    /**
     * Uses the reconnect listener it shares with onReconnecting and onReconnected.
     */
    public void onConferenceLost(ConnectorFailReason reason) {
        if (RegisterReconnectEventListener != null) {
            RegisterReconnectEventListener.onConferenceLost(reason);
        }
    }

    /**
     * Reaches the listener from registerConferenceModeEventListener, if one is stored.
     */
    public void onConferenceModeChanged(ConnectorConferenceMode mode) {
        if (RegisterConferenceModeEventListener != null) {
            RegisterConferenceModeEventListener.onConferenceModeChanged(mode);
        }
    }

    /**
     * The listener receives the very properties object given here.
     */
    public void onConnectionPropertiesChanged(ConnectorConnectionProperties connectionProperties) {
        if (RegisterConnectionPropertiesEventListener != null) {
            RegisterConnectionPropertiesEventListener.onConnectionPropertiesChanged(connectionProperties);
        }
    }

    /**
     * Goes to the IConnect from the latest connect call, since all six connect methods write the
     * same field.
     */
    public void onDisconnected(ConnectorDisconnectReason reason) {
        if (Connect != null) {
            Connect.onDisconnected(reason);
        }
    }

    /**
     * The list object is passed on as is.
     */
    public void onDynamicParticipantChanged(ArrayList<Participant> participants) {
        if (RegisterParticipantEventListener != null) {
            RegisterParticipantEventListener.onDynamicParticipantChanged(participants);
        }
    }

    /**
     * Error reports reach Java only after registerErrorEventListener has stored a listener.
     */
    public void onError(ConnectorErrorCode error, String apiName) {
        if (RegisterErrorEventListener != null) {
            RegisterErrorEventListener.onError(error, apiName);
        }
    }

    /**
     * Uses the same IConnect field as onSuccess, so a failure that arrives after a new connect
     * call reaches the newer callback.
     */
    public void onFailure(ConnectorFailReason reason) {
        if (Connect != null) {
            Connect.onFailure(reason);
        }
    }

    /**
     * The stored callback is not cleared after use, so a further event of this kind would reach it
     * again.
     */
    public void onGetActiveNetworkInterface(NetworkInterface signalingInterface, NetworkInterface mediaInterface) {
        if (GetActiveNetworkInterface != null) {
            GetActiveNetworkInterface.onGetActiveNetworkInterface(signalingInterface, mediaInterface);
        }
    }

    /**
     * The analytics data callback also stays in its field after running.
     */
    public void onGetAnalyticsData(ConnectorAnalyticsServiceType serviceType, String serverUrl, String trackingID) {
        if (GetAnalyticsData != null) {
            GetAnalyticsData.onGetAnalyticsData(serviceType, serverUrl, trackingID);
        }
    }

    /**
     * The list reference goes straight to the callback that getAnalyticsEventTable stored.
     */
    public void onGetAnalyticsEventTable(ArrayList<ConnectorAnalyticsEventTable> eventActions) {
        if (GetAnalyticsEventTable != null) {
            GetAnalyticsEventTable.onGetAnalyticsEventTable(eventActions);
        }
    }

    /**
     * The three values are forwarded in the order received.
     */
    public void onGetAutoReconnectSetting(boolean enableAutoReconnect, int reconnectBackoff, int maxReconnectAttempts) {
        if (GetAutoReconnectSetting != null) {
            GetAutoReconnectSetting.onGetAutoReconnectSetting(enableAutoReconnect, reconnectBackoff, maxReconnectAttempts);
        }
    }

    /**
     * Reaches the callback that getCameraBackgroundEffect stored.
     */
    public void onGetCameraBackgroundEffectInfo(ConnectorCameraEffectInfo effectInfo) {
        if (GetCameraBackgroundEffect != null) {
            GetCameraBackgroundEffect.onGetCameraBackgroundEffectInfo(effectInfo);
        }
    }

    /**
     * Both lists and the status go to the getRecordingServiceProfiles callback unchanged.
     */
    public void onGetRecordingServiceProfiles(ArrayList<String> profiles, ArrayList<String> prefixes, ConnectorRecordingServiceResult result) {
        if (GetRecordingServiceProfiles != null) {
            GetRecordingServiceProfiles.onGetRecordingServiceProfiles(profiles, prefixes, result);
        }
    }

    /**
     * Answers getWhitelistedAudioDevices through its stored callback.
     */
    public void onGetWhitelistedAudioDevices(ArrayList<String> audioDevices) {
        if (GetWhitelistedAudioDevices != null) {
            GetWhitelistedAudioDevices.onGetWhitelistedAudioDevices(audioDevices);
        }
    }

    /**
     * The raised-hand list goes to the lecture mode listener, which onPresenterChanged shares.
     */
    public void onHandRaised(ArrayList<Participant> participant) {
        if (RegisterLectureModeEventListener != null) {
            RegisterLectureModeEventListener.onHandRaised(participant);
        }
    }

    /**
     * The event object is passed on by reference.
     */
    public void onInCallEvents(ConnectorInCallEvent ev) {
        if (RegisterInCallEventListener != null) {
            RegisterInCallEventListener.onInCallEvents(ev);
        }
    }

    /**
     * Reaches the callback from the most recent inviteParticipant call.
     */
    public void onInviteResult(String inviteeId, ConnectorModerationResult result) {
        if (InviteParticipant != null) {
            InviteParticipant.onInviteResult(inviteeId, result);
        }
    }

    /**
     * Local camera events arrive here for every camera through one listener field.
     */
    public void onLocalCameraAdded(LocalCamera localCamera) {
        if (RegisterLocalCameraEventListener != null) {
            RegisterLocalCameraEventListener.onLocalCameraAdded(localCamera);
        }
    }

    /**
     * Frames from every registered local camera pass through this one field, so the camera
     * argument is how the listener tells sources apart.
     */
    public void onLocalCameraFrame(LocalCamera localCamera, VideoFrame videoFrame) {
        if (RegisterLocalCameraFrameListener != null) {
            RegisterLocalCameraFrameListener.onLocalCameraFrame(localCamera, videoFrame);
        }
    }

    /**
     * Removal is forwarded only; no local camera map is kept.
     */
    public void onLocalCameraRemoved(LocalCamera localCamera) {
        if (RegisterLocalCameraEventListener != null) {
            RegisterLocalCameraEventListener.onLocalCameraRemoved(localCamera);
        }
    }

    /**
     * Selection events go to the same listener as added and removed.
     */
    public void onLocalCameraSelected(LocalCamera localCamera) {
        if (RegisterLocalCameraEventListener != null) {
            RegisterLocalCameraEventListener.onLocalCameraSelected(localCamera);
        }
    }

    /**
     * Forwards the camera together with its new Device.DeviceState.
     */
    public void onLocalCameraStateUpdated(LocalCamera localCamera, Device.DeviceState state) {
        if (RegisterLocalCameraEventListener != null) {
            RegisterLocalCameraEventListener.onLocalCameraStateUpdated(localCamera, state);
        }
    }

    /**
     * Local microphone added; like the other local devices, it updates no map.
     */
    public void onLocalMicrophoneAdded(LocalMicrophone localMicrophone) {
        if (RegisterLocalMicrophoneEventListener != null) {
            RegisterLocalMicrophoneEventListener.onLocalMicrophoneAdded(localMicrophone);
        }
    }

    /**
     * Called for each energy report; with no energy listener, the value is discarded.
     */
    public void onLocalMicrophoneEnergy(LocalMicrophone localMicrophone, int audioEnergy) {
        if (RegisterLocalMicrophoneEnergyListener != null) {
            RegisterLocalMicrophoneEnergyListener.onLocalMicrophoneEnergy(localMicrophone, audioEnergy);
        }
    }

    /**
     * Audio frames for every registered local microphone share this one listener.
     */
    public void onLocalMicrophoneFrame(LocalMicrophone localMicrophone, AudioFrame audioFrame) {
        if (RegisterLocalMicrophoneFrameListener != null) {
            RegisterLocalMicrophoneFrameListener.onLocalMicrophoneFrame(localMicrophone, audioFrame);
        }
    }

    /**
     * Forwards the microphone that was removed.
     */
    public void onLocalMicrophoneRemoved(LocalMicrophone localMicrophone) {
        if (RegisterLocalMicrophoneEventListener != null) {
            RegisterLocalMicrophoneEventListener.onLocalMicrophoneRemoved(localMicrophone);
        }
    }

    /**
     * Forwards the newly selected microphone.
     */
    public void onLocalMicrophoneSelected(LocalMicrophone localMicrophone) {
        if (RegisterLocalMicrophoneEventListener != null) {
            RegisterLocalMicrophoneEventListener.onLocalMicrophoneSelected(localMicrophone);
        }
    }

    /**
     * The state is passed through as a Device.DeviceState.
     */
    public void onLocalMicrophoneStateUpdated(LocalMicrophone localMicrophone, Device.DeviceState state) {
        if (RegisterLocalMicrophoneEventListener != null) {
            RegisterLocalMicrophoneEventListener.onLocalMicrophoneStateUpdated(localMicrophone, state);
        }
    }

    /**
     * Monitor added; the monitor event listener receives it.
     */
    public void onLocalMonitorAdded(LocalMonitor localMonitor) {
        if (RegisterLocalMonitorEventListener != null) {
            RegisterLocalMonitorEventListener.onLocalMonitorAdded(localMonitor);
        }
    }

    /**
     * Monitor frames for every registered monitor go through one field.
     */
    public void onLocalMonitorFrame(LocalMonitor localMonitor, VideoFrame videoFrame) {
        if (RegisterLocalMonitorFrameListener != null) {
            RegisterLocalMonitorFrameListener.onLocalMonitorFrame(localMonitor, videoFrame);
        }
    }

    /**
     * Forwards the removed monitor.
     */
    public void onLocalMonitorRemoved(LocalMonitor localMonitor) {
        if (RegisterLocalMonitorEventListener != null) {
            RegisterLocalMonitorEventListener.onLocalMonitorRemoved(localMonitor);
        }
    }

    /**
     * Forwards the selected monitor.
     */
    public void onLocalMonitorSelected(LocalMonitor localMonitor) {
        if (RegisterLocalMonitorEventListener != null) {
            RegisterLocalMonitorEventListener.onLocalMonitorSelected(localMonitor);
        }
    }

    /**
     * Passes the monitor and its new state.
     */
    public void onLocalMonitorStateUpdated(LocalMonitor localMonitor, Device.DeviceState state) {
        if (RegisterLocalMonitorEventListener != null) {
            RegisterLocalMonitorEventListener.onLocalMonitorStateUpdated(localMonitor, state);
        }
    }

    /**
     * Speaker added, forwarded to the local speaker listener.
     */
    public void onLocalSpeakerAdded(LocalSpeaker localSpeaker) {
        if (RegisterLocalSpeakerEventListener != null) {
            RegisterLocalSpeakerEventListener.onLocalSpeakerAdded(localSpeaker);
        }
    }

    /**
     * Forwards the removed speaker.
     */
    public void onLocalSpeakerRemoved(LocalSpeaker localSpeaker) {
        if (RegisterLocalSpeakerEventListener != null) {
            RegisterLocalSpeakerEventListener.onLocalSpeakerRemoved(localSpeaker);
        }
    }

    /**
     * Forwards the selected speaker.
     */
    public void onLocalSpeakerSelected(LocalSpeaker localSpeaker) {
        if (RegisterLocalSpeakerEventListener != null) {
            RegisterLocalSpeakerEventListener.onLocalSpeakerSelected(localSpeaker);
        }
    }

    /**
     * Passes the speaker and its new state.
     */
    public void onLocalSpeakerStateUpdated(LocalSpeaker localSpeaker, Device.DeviceState state) {
        if (RegisterLocalSpeakerEventListener != null) {
            RegisterLocalSpeakerEventListener.onLocalSpeakerStateUpdated(localSpeaker, state);
        }
    }

    /**
     * Window share added, forwarded to the local window share listener.
     */
    public void onLocalWindowShareAdded(LocalWindowShare localWindowShare) {
        if (RegisterLocalWindowShareEventListener != null) {
            RegisterLocalWindowShareEventListener.onLocalWindowShareAdded(localWindowShare);
        }
    }

    /**
     * Window share frames for all registered shares go through one field.
     */
    public void onLocalWindowShareFrame(LocalWindowShare localWindowShare, VideoFrame videoFrame) {
        if (RegisterLocalWindowShareFrameListener != null) {
            RegisterLocalWindowShareFrameListener.onLocalWindowShareFrame(localWindowShare, videoFrame);
        }
    }

    /**
     * Forwards the removed window share.
     */
    public void onLocalWindowShareRemoved(LocalWindowShare localWindowShare) {
        if (RegisterLocalWindowShareEventListener != null) {
            RegisterLocalWindowShareEventListener.onLocalWindowShareRemoved(localWindowShare);
        }
    }

    /**
     * Forwards the selected window share.
     */
    public void onLocalWindowShareSelected(LocalWindowShare localWindowShare) {
        if (RegisterLocalWindowShareEventListener != null) {
            RegisterLocalWindowShareEventListener.onLocalWindowShareSelected(localWindowShare);
        }
    }

    /**
     * Passes the window share and its new state.
     */
    public void onLocalWindowShareStateUpdated(LocalWindowShare localWindowShare, Device.DeviceState state) {
        if (RegisterLocalWindowShareEventListener != null) {
            RegisterLocalWindowShareEventListener.onLocalWindowShareStateUpdated(localWindowShare, state);
        }
    }

    /**
     * Result for the latest lockRoom call.
     */
    public void onLockRoomResult(ConnectorModerationResult result) {
        if (LockRoom != null) {
            LockRoom.onLockRoomResult(result);
        }
    }

    /**
     * Log records reach Java only through this listener.
     */
    public void onLog(LogRecord logRecord) {
        if (RegisterLogEventListener != null) {
            RegisterLogEventListener.onLog(logRecord);
        }
    }

    /**
     * Forwards the participant with the audioOnly flag, using the participant listener field.
     */
    public void onLoudestParticipantChanged(Participant participant, boolean audioOnly) {
        if (RegisterParticipantEventListener != null) {
            RegisterParticipantEventListener.onLoudestParticipantChanged(participant, audioOnly);
        }
    }

    /**
     * Shares the resource manager listener with onAvailableResourcesChanged.
     */
    public void onMaxRemoteSourcesChanged(int maxRemoteSources) {
        if (RegisterResourceManagerEventListener != null) {
            RegisterResourceManagerEventListener.onMaxRemoteSourcesChanged(maxRemoteSources);
        }
    }

    /**
     * Passes the three command values through without interpreting them.
     */
    public void onModerationCommandReceived(Device.DeviceType deviceType, Room.RoomModerationType moderationType, boolean state) {
        if (RegisterModerationCommandEventListener != null) {
            RegisterModerationCommandEventListener.onModerationCommandReceived(deviceType, moderationType, state);
        }
    }

    /**
     * All four values, including requestId, are forwarded unchanged.
     */
    public void onModerationResult(Participant participant, ConnectorModerationResult result, ConnectorModerationActionType action, String requestId) {
        if (RegisterModerationResultEventListener != null) {
            RegisterModerationResultEventListener.onModerationResult(participant, result, action, requestId);
        }
    }

    /**
     * Network interface added, forwarded to the network interface listener.
     */
    public void onNetworkInterfaceAdded(NetworkInterface networkInterface) {
        if (RegisterNetworkInterfaceEventListener != null) {
            RegisterNetworkInterfaceEventListener.onNetworkInterfaceAdded(networkInterface);
        }
    }

    /**
     * Forwards the removed interface.
     */
    public void onNetworkInterfaceRemoved(NetworkInterface networkInterface) {
        if (RegisterNetworkInterfaceEventListener != null) {
            RegisterNetworkInterfaceEventListener.onNetworkInterfaceRemoved(networkInterface);
        }
    }

    /**
     * Passes the interface together with the transport type it was selected for.
     */
    public void onNetworkInterfaceSelected(NetworkInterface networkInterface, NetworkInterface.NetworkInterfaceTransportType transportType) {
        if (RegisterNetworkInterfaceEventListener != null) {
            RegisterNetworkInterfaceEventListener.onNetworkInterfaceSelected(networkInterface, transportType);
        }
    }

    /**
     * Passes the interface and its NetworkInterfaceState.
     */
    public void onNetworkInterfaceStateUpdated(NetworkInterface networkInterface, NetworkInterface.NetworkInterfaceState state) {
        if (RegisterNetworkInterfaceEventListener != null) {
            RegisterNetworkInterfaceEventListener.onNetworkInterfaceStateUpdated(networkInterface, state);
        }
    }

    /**
     * Stores the participant under getId() before telling the listener, so the map already holds
     * it during the callback. A null participant throws NullPointerException at getId before any
     * listener runs; a repeated id replaces the earlier entry.
     */
    public void onParticipantJoined(Participant participant) {
        participantsMap.put(participant.getId(), participant);
        if (RegisterParticipantEventListener != null) {
            RegisterParticipantEventListener.onParticipantJoined(participant);
        }
    }

    /**
     * Notifies first and removes afterwards, the reverse of onParticipantJoined, so the entry is
     * still present while the listener runs. Removing an id that is not in the map does nothing.
     */
    public void onParticipantLeft(Participant participant) {
        if (RegisterParticipantEventListener != null) {
            RegisterParticipantEventListener.onParticipantLeft(participant);
        }
        participantsMap.remove(participant.getId());
    }

    /**
     * Presenter changes go to the lecture mode listener.
     */
    public void onPresenterChanged(Participant participant) {
        if (RegisterLectureModeEventListener != null) {
            RegisterLectureModeEventListener.onPresenterChanged(participant);
        }
    }

    /**
     * Hand state for the most recent raiseHand call.
     */
    public void onRaiseHandResponse(Participant.ParticipantHandState handState) {
        if (RaiseHand != null) {
            RaiseHand.onRaiseHandResponse(handState);
        }
    }

    /**
     * Reconnected notice for the reconnect listener.
     */
    public void onReconnected() {
        if (RegisterReconnectEventListener != null) {
            RegisterReconnectEventListener.onReconnected();
        }
    }

    /**
     * The attempt count, timeout and reason are forwarded untouched.
     */
    public void onReconnecting(int attempt, int attemptTimeout, ConnectorFailReason reason) {
        if (RegisterReconnectEventListener != null) {
            RegisterReconnectEventListener.onReconnecting(attempt, attemptTimeout, reason);
        }
    }

    /**
     * Result for the most recent pauseRecording call.
     */
    public void onRecordingServicePauseResult(ConnectorModerationResult result) {
        if (PauseRecording != null) {
            PauseRecording.onRecordingServicePauseResult(result);
        }
    }

    /**
     * Result for the most recent resumeRecording call.
     */
    public void onRecordingServiceResumeResult(ConnectorModerationResult result) {
        if (ResumeRecording != null) {
            ResumeRecording.onRecordingServiceResumeResult(result);
        }
    }

    /**
     * Result for the most recent startRecording call.
     */
    public void onRecordingServiceStartResult(ConnectorModerationResult result) {
        if (StartRecording != null) {
            StartRecording.onRecordingServiceStartResult(result);
        }
    }

    /**
     * Result for the most recent stopRecording call.
     */
    public void onRecordingServiceStopResult(ConnectorModerationResult result) {
        if (StopRecording != null) {
            StopRecording.onRecordingServiceStopResult(result);
        }
    }

    /**
     * Updates the map first and then calls the listener, mirroring onParticipantJoined; a repeated
     * camera id replaces the stored camera.
     */
    public void onRemoteCameraAdded(RemoteCamera remoteCamera, Participant participant) {
        remoteCamerasMap.put(remoteCamera.getId(), remoteCamera);
        if (RegisterRemoteCameraEventListener != null) {
            RegisterRemoteCameraEventListener.onRemoteCameraAdded(remoteCamera, participant);
        }
    }

    /**
     * Looks up the callback that requestVideoForRemoteCamera stored for this camera's id; if there
     * is none, the event is ignored. Example: a request for id c1 stores a callback, the first
     * frame for c1 calls it and clears c1, and a second first-frame event for c1 then finds
     * nothing.
     */
    public void onRemoteCameraFirstFrameReceived(RemoteCamera remoteCamera) {
        IRequestVideoForRemoteCamera callback = onRemoteCameraFirstFrameReceivedCallbacksMap.get(remoteCamera.getId());
        if (callback != null) {
            callback.onRemoteCameraFirstFrameReceived(remoteCamera);
            // Removal comes after the call, so if the callback throws, the entry stays and the
            // next first-frame event for this id calls it again.
            onRemoteCameraFirstFrameReceivedCallbacksMap.remove(remoteCamera.getId());
        }
    }

    /**
     * Remote camera frames from every registered camera pass through one listener.
     */
    public void onRemoteCameraFrame(RemoteCamera remoteCamera, Participant participant, VideoFrame videoFrame) {
        if (RegisterRemoteCameraFrameListener != null) {
            RegisterRemoteCameraFrameListener.onRemoteCameraFrame(remoteCamera, participant, videoFrame);
        }
    }

    /**
     * Tells the listener first and removes the map entry afterwards, so the camera is still stored
     * during the callback.
     */
    public void onRemoteCameraRemoved(RemoteCamera remoteCamera, Participant participant) {
        if (RegisterRemoteCameraEventListener != null) {
            RegisterRemoteCameraEventListener.onRemoteCameraRemoved(remoteCamera, participant);
        }
        remoteCamerasMap.remove(remoteCamera.getId());
    }

    /**
     * Forwards the camera, its participant and the new state; the map is not touched.
     */
    public void onRemoteCameraStateUpdated(RemoteCamera remoteCamera, Participant participant, Device.DeviceState state) {
        if (RegisterRemoteCameraEventListener != null) {
            RegisterRemoteCameraEventListener.onRemoteCameraStateUpdated(remoteCamera, participant, state);
        }
    }

    /**
     * Same order as the camera case: map update, then listener.
     */
    public void onRemoteMicrophoneAdded(RemoteMicrophone remoteMicrophone, Participant participant) {
        remoteMicrophonesMap.put(remoteMicrophone.getId(), remoteMicrophone);
        if (RegisterRemoteMicrophoneEventListener != null) {
            RegisterRemoteMicrophoneEventListener.onRemoteMicrophoneAdded(remoteMicrophone, participant);
        }
    }

    /**
     * Energy is forwarded per participant without checks.
     */
    public void onRemoteMicrophoneEnergy(RemoteMicrophone remoteMicrophone, Participant participant, int audioEnergy) {
        if (RegisterRemoteMicrophoneEnergyListener != null) {
            RegisterRemoteMicrophoneEnergyListener.onRemoteMicrophoneEnergy(remoteMicrophone, participant, audioEnergy);
        }
    }

    /**
     * Audio frames for every registered remote microphone share one listener.
     */
    public void onRemoteMicrophoneFrame(RemoteMicrophone remoteMicrophone, Participant participant, AudioFrame audioFrame) {
        if (RegisterRemoteMicrophoneFrameListener != null) {
            RegisterRemoteMicrophoneFrameListener.onRemoteMicrophoneFrame(remoteMicrophone, participant, audioFrame);
        }
    }

    /**
     * Listener first, then map removal, as with remote cameras.
     */
    public void onRemoteMicrophoneRemoved(RemoteMicrophone remoteMicrophone, Participant participant) {
        if (RegisterRemoteMicrophoneEventListener != null) {
            RegisterRemoteMicrophoneEventListener.onRemoteMicrophoneRemoved(remoteMicrophone, participant);
        }
        remoteMicrophonesMap.remove(remoteMicrophone.getId());
    }

    /**
     * State changes leave remoteMicrophonesMap unchanged.
     */
    public void onRemoteMicrophoneStateUpdated(RemoteMicrophone remoteMicrophone, Participant participant, Device.DeviceState state) {
        if (RegisterRemoteMicrophoneEventListener != null) {
            RegisterRemoteMicrophoneEventListener.onRemoteMicrophoneStateUpdated(remoteMicrophone, participant, state);
        }
    }

    /**
     * Renderer added, forwarded only.
     */
    public void onRemoteRendererAdded(RemoteRenderer remoteRenderer) {
        if (RegisterRemoteRendererEventListener != null) {
            RegisterRemoteRendererEventListener.onRemoteRendererAdded(remoteRenderer);
        }
    }

    /**
     * Renderer removed, forwarded only.
     */
    public void onRemoteRendererRemoved(RemoteRenderer remoteRenderer) {
        if (RegisterRemoteRendererEventListener != null) {
            RegisterRemoteRendererEventListener.onRemoteRendererRemoved(remoteRenderer);
        }
    }

    /**
     * Passes the renderer and its new state.
     */
    public void onRemoteRendererStateUpdated(RemoteRenderer remoteRenderer, Device.DeviceState state) {
        if (RegisterRemoteRendererEventListener != null) {
            RegisterRemoteRendererEventListener.onRemoteRendererStateUpdated(remoteRenderer, state);
        }
    }

    /**
     * Speaker added, with no map kept.
     */
    public void onRemoteSpeakerAdded(RemoteSpeaker remoteSpeaker) {
        if (RegisterRemoteSpeakerEventListener != null) {
            RegisterRemoteSpeakerEventListener.onRemoteSpeakerAdded(remoteSpeaker);
        }
    }

    /**
     * Speaker removed, forwarded only.
     */
    public void onRemoteSpeakerRemoved(RemoteSpeaker remoteSpeaker) {
        if (RegisterRemoteSpeakerEventListener != null) {
            RegisterRemoteSpeakerEventListener.onRemoteSpeakerRemoved(remoteSpeaker);
        }
    }

    /**
     * Passes the remote speaker and its state.
     */
    public void onRemoteSpeakerStateUpdated(RemoteSpeaker remoteSpeaker, Device.DeviceState state) {
        if (RegisterRemoteSpeakerEventListener != null) {
            RegisterRemoteSpeakerEventListener.onRemoteSpeakerStateUpdated(remoteSpeaker, state);
        }
    }

    /**
     * Stores the window share by id before notifying, the same scheme as remote cameras.
     */
    public void onRemoteWindowShareAdded(RemoteWindowShare remoteWindowShare, Participant participant) {
        remoteWindowSharesMap.put(remoteWindowShare.getId(), remoteWindowShare);
        if (RegisterRemoteWindowShareEventListener != null) {
            RegisterRemoteWindowShareEventListener.onRemoteWindowShareAdded(remoteWindowShare, participant);
        }
    }

    /**
     * Fetches the one-shot callback stored by requestVideoForRemoteWindowShare; without an entry
     * the event is ignored.
     */
    public void onRemoteWindowShareFirstFrameReceived(RemoteWindowShare remoteWindowShare) {
        IRequestVideoForRemoteWindowShare callback = onRemoteWindowShareFirstFrameReceivedCallbacksMap.get(remoteWindowShare.getId());
        if (callback != null) {
            callback.onRemoteWindowShareFirstFrameReceived(remoteWindowShare);
            // Cleared after the call, so only the first frame after a request is reported; a
            // throwing callback leaves the entry in place.
            onRemoteWindowShareFirstFrameReceivedCallbacksMap.remove(remoteWindowShare.getId());
        }
    }

    /**
     * Remote window share frames from every registered share pass through one listener.
     */
    public void onRemoteWindowShareFrame(RemoteWindowShare remoteWindowShare, Participant participant, VideoFrame videoFrame) {
        if (RegisterRemoteWindowShareFrameListener != null) {
            RegisterRemoteWindowShareFrameListener.onRemoteWindowShareFrame(remoteWindowShare, participant, videoFrame);
        }
    }

    /**
     * The listener sees the share while it is still in the map; removal follows.
     */
    public void onRemoteWindowShareRemoved(RemoteWindowShare remoteWindowShare, Participant participant) {
        if (RegisterRemoteWindowShareEventListener != null) {
            RegisterRemoteWindowShareEventListener.onRemoteWindowShareRemoved(remoteWindowShare, participant);
        }
        remoteWindowSharesMap.remove(remoteWindowShare.getId());
    }

    /**
     * State updates leave remoteWindowSharesMap unchanged.
     */
    public void onRemoteWindowShareStateUpdated(RemoteWindowShare remoteWindowShare, Participant participant, Device.DeviceState state) {
        if (RegisterRemoteWindowShareEventListener != null) {
            RegisterRemoteWindowShareEventListener.onRemoteWindowShareStateUpdated(remoteWindowShare, participant, state);
        }
    }

    /**
     * Result for the latest removeModeratorRole call.
     */
    public void onRemoveModeratorRoleResult(ConnectorModerationResult result) {
        if (RemoveModeratorRole != null) {
            RemoveModeratorRole.onRemoveModeratorRoleResult(result);
        }
    }

    /**
     * Result for the latest removeRoomPIN call.
     */
    public void onRemoveRoomPINResult(ConnectorModerationResult result) {
        if (RemoveRoomPIN != null) {
            RemoveRoomPIN.onRemoveRoomPINResult(result);
        }
    }

    /**
     * Result for the latest requestModeratorRole call.
     */
    public void onRequestModeratorRoleResult(ConnectorModerationResult result) {
        if (RequestModeratorRole != null) {
            RequestModeratorRole.onRequestModeratorRoleResult(result);
        }
    }

    /**
     * Result for the latest setRoomPIN call.
     */
    public void onSetRoomPINResult(ConnectorModerationResult result) {
        if (SetRoomPIN != null) {
            SetRoomPIN.onSetRoomPINResult(result);
        }
    }

    /**
     * Success of a connect, delivered to the IConnect stored by the latest connect method.
     */
    public void onSuccess() {
        if (Connect != null) {
            Connect.onSuccess();
        }
    }

    /**
     * Result for the latest unlockRoom call.
     */
    public void onUnlockRoomResult(ConnectorModerationResult result) {
        if (UnlockRoom != null) {
            UnlockRoom.onUnlockRoomResult(result);
        }
    }

    /**
     * All five values go to the latest searchUsers callback; the echoed text and index are the
     * only link to the request that caused them.
     */
    public void onUserSearchResults(String searchText, int startIndex, ConnectorSearchResult searchResult, ArrayList<ContactInfo> contacts, long numRecords) {
        if (SearchUsers != null) {
            SearchUsers.onUserSearchResults(searchText, startIndex, searchResult, contacts, numRecords);
        }
    }

    /**
     * Virtual audio source added, forwarded to its listener.
     */
    public void onVirtualAudioSourceAdded(VirtualAudioSource virtualAudioSource) {
        if (RegisterVirtualAudioSourceEventListener != null) {
            RegisterVirtualAudioSourceEventListener.onVirtualAudioSourceAdded(virtualAudioSource);
        }
    }

    /**
     * Passes back the buffer and its size exactly as received.
     */
    public void onVirtualAudioSourceExternalMediaBufferReleased(VirtualAudioSource virtualAudioSource, byte[] buffer, long size) {
        if (RegisterVirtualAudioSourceEventListener != null) {
            RegisterVirtualAudioSourceEventListener.onVirtualAudioSourceExternalMediaBufferReleased(virtualAudioSource, buffer, size);
        }
    }

    /**
     * Forwards the removed virtual audio source.
     */
    public void onVirtualAudioSourceRemoved(VirtualAudioSource virtualAudioSource) {
        if (RegisterVirtualAudioSourceEventListener != null) {
            RegisterVirtualAudioSourceEventListener.onVirtualAudioSourceRemoved(virtualAudioSource);
        }
    }

    /**
     * Forwards the selected virtual audio source.
     */
    public void onVirtualAudioSourceSelected(VirtualAudioSource virtualAudioSource) {
        if (RegisterVirtualAudioSourceEventListener != null) {
            RegisterVirtualAudioSourceEventListener.onVirtualAudioSourceSelected(virtualAudioSource);
        }
    }

    /**
     * Passes the source and its new state.
     */
    public void onVirtualAudioSourceStateUpdated(VirtualAudioSource virtualAudioSource, Device.DeviceState state) {
        if (RegisterVirtualAudioSourceEventListener != null) {
            RegisterVirtualAudioSourceEventListener.onVirtualAudioSourceStateUpdated(virtualAudioSource, state);
        }
    }

    /**
     * Virtual video source added, forwarded to its listener.
     */
    public void onVirtualVideoSourceAdded(VirtualVideoSource virtualVideoSource) {
        if (RegisterVirtualVideoSourceEventListener != null) {
            RegisterVirtualVideoSourceEventListener.onVirtualVideoSourceAdded(virtualVideoSource);
        }
    }

    /**
     * Same buffer-release path as the audio source, on the video listener.
     */
    public void onVirtualVideoSourceExternalMediaBufferReleased(VirtualVideoSource virtualVideoSource, byte[] buffer, long size) {
        if (RegisterVirtualVideoSourceEventListener != null) {
            RegisterVirtualVideoSourceEventListener.onVirtualVideoSourceExternalMediaBufferReleased(virtualVideoSource, buffer, size);
        }
    }

    /**
     * Forwards the removed virtual video source.
     */
    public void onVirtualVideoSourceRemoved(VirtualVideoSource virtualVideoSource) {
        if (RegisterVirtualVideoSourceEventListener != null) {
            RegisterVirtualVideoSourceEventListener.onVirtualVideoSourceRemoved(virtualVideoSource);
        }
    }

    /**
     * Passes the video source and its new state.
     */
    public void onVirtualVideoSourceStateUpdated(VirtualVideoSource virtualVideoSource, Device.DeviceState state) {
        if (RegisterVirtualVideoSourceEventListener != null) {
            RegisterVirtualVideoSourceEventListener.onVirtualVideoSourceStateUpdated(virtualVideoSource, state);
        }
    }

    /**
     * Hands the proxy address to the web proxy listener.
     */
    public void onWebProxyCredentialsRequest(String webProxyAddress) {
        if (RegisterWebProxyEventListener != null) {
            RegisterWebProxyEventListener.onWebProxyCredentialsRequest(webProxyAddress);
        }
    }

    /**
     * Passes both recorder flags as received.
     */
    public void recorderInCall(boolean hasRecorder, boolean isPaused) {
        if (RegisterRecorderInCallEventListener != null) {
            RegisterRecorderInCallEventListener.recorderInCall(hasRecorder, isPaused);
        }
    }

    /**
     * Adds a name to the native audio device whitelist; the list itself is read back through
     * getWhitelistedAudioDevices.
     */
    public boolean addAudioDeviceToWhitelist(String deviceName) {
        return addAudioDeviceToWhitelistNative(objPtr, deviceName);
    }

    /**
     * The message class string goes to native unchanged.
     */
    public boolean addMessageClass(String messageClass) {
        return addMessageClassNative(objPtr, messageClass);
    }

    /**
     * Turns one category and action pair on or off; a change to several pairs needs one call per
     * pair.
     */
    public boolean analyticsControlEventAction(ConnectorAnalyticsEventCategory eventCategory, ConnectorAnalyticsEventAction eventAction, boolean enable) {
        return analyticsControlEventActionNative(objPtr, eventCategory, eventAction, enable);
    }

    /**
     * Starts analytics with the given service, URL and tracking ID, passed straight to native.
     */
    public boolean analyticsStart(ConnectorAnalyticsServiceType serviceType, String serverUrl, String trackingID) {
        return analyticsStartNative(objPtr, serviceType, serverUrl, trackingID);
    }

    public boolean analyticsStop() {
        return analyticsStopNative(objPtr);
    }

    /**
     * Takes the participant and a requestId; both go to native unchanged.
     */
    public boolean approveRaisedHand(Participant participant, String requestId) {
        return approveRaisedHandNative(objPtr, participant, requestId);
    }

    /**
     * Attaches the composite renderer to a view, with the same style and participant count
     * arguments the view constructor takes.
     */
    public boolean assignViewToCompositeRenderer(Object viewId, ConnectorViewStyle viewStyle, int remoteParticipants) {
        return assignViewToCompositeRendererNative(objPtr, viewId, viewStyle, remoteParticipants);
    }

    /**
     * viewId is an untyped Object handed to native; displayCropped and allowZoom are passed as
     * given.
     */
    public boolean assignViewToLocalCamera(Object viewId, LocalCamera localCamera, boolean displayCropped, boolean allowZoom) {
        return assignViewToLocalCameraNative(objPtr, viewId, localCamera, displayCropped, allowZoom);
    }

    public boolean assignViewToLocalMonitor(Object viewId, LocalMonitor localMonitor, boolean displayCropped, boolean allowZoom) {
        return assignViewToLocalMonitorNative(objPtr, viewId, localMonitor, displayCropped, allowZoom);
    }

    public boolean assignViewToLocalWindowShare(Object viewId, LocalWindowShare localWindowShare, boolean displayCropped, boolean allowZoom) {
        return assignViewToLocalWindowShareNative(objPtr, viewId, localWindowShare, displayCropped, allowZoom);
    }

    /**
     * Binds a remote camera to a view; it does not consult remoteCamerasMap, so any RemoteCamera
     * object can be passed.
     */
    public boolean assignViewToRemoteCamera(Object viewId, RemoteCamera remoteCamera, boolean displayCropped, boolean allowZoom) {
        return assignViewToRemoteCameraNative(objPtr, viewId, remoteCamera, displayCropped, allowZoom);
    }

    public boolean assignViewToRemoteWindowShare(Object viewId, RemoteWindowShare remoteWindowShare, boolean displayCropped, boolean allowZoom) {
        return assignViewToRemoteWindowShareNative(objPtr, viewId, remoteWindowShare, displayCropped, allowZoom);
    }

    public boolean assignViewToVirtualVideoSource(Object viewId, VirtualVideoSource virtualVideoSource, boolean displayCropped, boolean allowZoom) {
        return assignViewToVirtualVideoSourceNative(objPtr, viewId, virtualVideoSource, displayCropped, allowZoom);
    }

    /**
     * Stores the callback first and then starts the native connect. The returned boolean comes
     * from the native call, while the outcome goes through onSuccess, onFailure or onDisconnected
     * to this callback.
     */
    public boolean connect(String host, String token, String displayName, String resourceId, IConnect Connect) {
        this.Connect = Connect;
        return connectNative(objPtr, host, token, displayName, resourceId);
    }

    /**
     * Guest variant: a room key and room PIN instead of a token or user credentials; it replaces
     * the stored IConnect the same way.
     */
    public boolean connectToRoomAsGuest(String host, String displayName, String roomKey, String roomPin, IConnect Connect) {
        this.Connect = Connect;
        return connectToRoomAsGuestNative(objPtr, host, displayName, roomKey, roomPin);
    }

    /**
     * Connects by room id with a user name and password.
     */
    public boolean connectToRoomWithId(String host, String userName, String password, String roomId, String roomPin, IConnect Connect) {
        this.Connect = Connect;
        return connectToRoomWithIdNative(objPtr, host, userName, password, roomId, roomPin);
    }

    /**
     * Connects by room key with a user name and password.
     */
    public boolean connectToRoomWithKey(String host, String userName, String password, String roomKey, String roomPin, IConnect Connect) {
        this.Connect = Connect;
        return connectToRoomWithKeyNative(objPtr, host, userName, password, roomKey, roomPin);
    }

    /**
     * Connects by room id with a token in place of a password.
     */
    public boolean connectToRoomWithTokenAndId(String host, String userName, String token, String roomId, String roomPin, IConnect Connect) {
        this.Connect = Connect;
        return connectToRoomWithTokenAndIdNative(objPtr, host, userName, token, roomId, roomPin);
    }

    /**
     * Connects by room key with a token.
     */
    public boolean connectToRoomWithTokenAndKey(String host, String userName, String token, String roomKey, String roomPin, IConnect Connect) {
        this.Connect = Connect;
        return connectToRoomWithTokenAndKeyNative(objPtr, host, userName, token, roomKey, roomPin);
    }

    /**
     * The name, id and configuration strings go to native as given; the new source is announced
     * later through onVirtualAudioSourceAdded.
     */
    public boolean createVirtualAudioSource(String name, String id, String configuration) {
        return createVirtualAudioSourceNative(objPtr, name, id, configuration);
    }

    /**
     * Creates a virtual video source of the given VirtualVideoSourceType; note the id, name order,
     * reversed from createVirtualAudioSource.
     */
    public boolean createVirtualVideoSource(VirtualVideoSource.VirtualVideoSourceType type, String id, String name) {
        return createVirtualVideoSourceNative(objPtr, type, id, name);
    }

    /**
     * No arguments: the native side picks the next camera.
     */
    public boolean cycleCamera() {
        return cycleCameraNative(objPtr);
    }

    public boolean cycleMicrophone() {
        return cycleMicrophoneNative(objPtr);
    }

    public boolean cycleSpeaker() {
        return cycleSpeakerNative(objPtr);
    }

    /**
     * The source object is passed to native; the Java side keeps no list of virtual sources.
     */
    public boolean destroyVirtualAudioSource(VirtualAudioSource virtualAudioSource) {
        return destroyVirtualAudioSourceNative(objPtr, virtualAudioSource);
    }

    public boolean destroyVirtualVideoSource(VirtualVideoSource virtualVideoSource) {
        return destroyVirtualVideoSourceNative(objPtr, virtualVideoSource);
    }

    /**
     * Returns the native result only; the handle is not freed, which only dispose does.
     */
    public boolean disable() {
        return disableNative(objPtr);
    }

    /**
     * Moderation call with a requestId, like the other participant controls below.
     */
    public boolean disableAudioForAll(boolean disable, String requestId) {
        return disableAudioForAllNative(objPtr, disable, requestId);
    }

    /**
     * Targets one participant with a disable flag and a requestId.
     */
    public boolean disableAudioForParticipant(Participant participant, boolean disable, String requestId) {
        return disableAudioForParticipantNative(objPtr, participant, disable, requestId);
    }

    /**
     * Takes only a requestId, with no participant or flag.
     */
    public boolean disableAudioSilenceForAll(String requestId) {
        return disableAudioSilenceForAllNative(objPtr, requestId);
    }

    public boolean disableAudioSilenceForParticipant(Participant participant, String requestId) {
        return disableAudioSilenceForParticipantNative(objPtr, participant, requestId);
    }

    /**
     * Counterpart to enableDebug, taking no arguments.
     */
    public boolean disableDebug() {
        return disableDebugNative(objPtr);
    }

    /**
     * Video version of disableAudioForAll.
     */
    public boolean disableVideoForAll(boolean disable, String requestId) {
        return disableVideoForAllNative(objPtr, disable, requestId);
    }

    public boolean disableVideoForParticipant(Participant participant, boolean disable, String requestId) {
        return disableVideoForParticipantNative(objPtr, participant, disable, requestId);
    }

    public boolean disableVideoSilenceForAll(String requestId) {
        return disableVideoSilenceForAllNative(objPtr, requestId);
    }

    public boolean disableVideoSilenceForParticipant(Participant participant, String requestId) {
        return disableVideoSilenceForParticipantNative(objPtr, participant, requestId);
    }

    /**
     * Leaves the Connect field in place, so a later onDisconnected still reaches the stored
     * IConnect.
     */
    public boolean disconnect() {
        return disconnectNative(objPtr);
    }

    /**
     * Needs only a requestId; dismissRaisedHand takes a participant list instead.
     */
    public boolean dismissAllRaisedHands(String requestId) {
        return dismissAllRaisedHandsNative(objPtr, requestId);
    }

    /**
     * The list is passed to native as given.
     */
    public boolean dismissRaisedHand(ArrayList<Participant> participants, String requestId) {
        return dismissRaisedHandNative(objPtr, participants, requestId);
    }

    /**
     * The reason string is forwarded with no check.
     */
    public boolean dropAllParticipants(String reason) {
        return dropAllParticipantsNative(objPtr, reason);
    }

    public boolean dropParticipant(Participant participant, String reason) {
        return dropParticipantNative(objPtr, participant, reason);
    }

    /**
     * Takes a port number and a log filter, both forwarded unchanged.
     */
    public boolean enableDebug(int port, String logFilter) {
        return enableDebugNative(objPtr, port, logFilter);
    }

    /**
     * Stores the callback, then asks native; the two interfaces arrive later through
     * onGetActiveNetworkInterface.
     */
    public boolean getActiveNetworkInterface(IGetActiveNetworkInterface GetActiveNetworkInterface) {
        this.GetActiveNetworkInterface = GetActiveNetworkInterface;
        return getActiveNetworkInterfaceNative(objPtr);
    }

    /**
     * Request-and-callback pattern: the field is set before the native call.
     */
    public boolean getAnalyticsData(IGetAnalyticsData GetAnalyticsData) {
        this.GetAnalyticsData = GetAnalyticsData;
        return getAnalyticsDataNative(objPtr);
    }

    /**
     * Rows arrive later through onGetAnalyticsEventTable.
     */
    public boolean getAnalyticsEventTable(IGetAnalyticsEventTable GetAnalyticsEventTable) {
        this.GetAnalyticsEventTable = GetAnalyticsEventTable;
        return getAnalyticsEventTableNative(objPtr);
    }

    /**
     * The settings arrive through onGetAutoReconnectSetting, not as a return value.
     */
    public boolean getAutoReconnectSetting(IGetAutoReconnectSetting GetAutoReconnectSetting) {
        this.GetAutoReconnectSetting = GetAutoReconnectSetting;
        return getAutoReconnectSettingNative(objPtr);
    }

    /**
     * The effect info arrives through onGetCameraBackgroundEffectInfo.
     */
    public boolean getCameraBackgroundEffect(IGetCameraBackgroundEffect GetCameraBackgroundEffect) {
        this.GetCameraBackgroundEffect = GetCameraBackgroundEffect;
        return getCameraBackgroundEffectNative(objPtr);
    }

    /**
     * Synchronous: the profile comes back directly from native, with no callback.
     */
    public ConnectorTradeOffProfile getCpuTradeOffProfile() {
        return getCpuTradeOffProfileNative(objPtr);
    }

    /**
     * Synchronous read for one logger type.
     */
    public ConnectorLogLevel getLogLevel(ConnectorLoggerType loggerType) {
        return getLogLevelNative(objPtr, loggerType);
    }

    /**
     * Returned directly as an int from native.
     */
    public int getMaxReceiveBitRate() {
        return getMaxReceiveBitRateNative(objPtr);
    }

    public int getMaxSendBitRate() {
        return getMaxSendBitRateNative(objPtr);
    }

    /**
     * Returns the options string from native, the read side of setOptions.
     */
    public String getOptions() {
        return getOptionsNative(objPtr);
    }

    /**
     * The profile lists arrive later through onGetRecordingServiceProfiles.
     */
    public boolean getRecordingServiceProfiles(IGetRecordingServiceProfiles GetRecordingServiceProfiles) {
        this.GetRecordingServiceProfiles = GetRecordingServiceProfiles;
        return getRecordingServiceProfilesNative(objPtr);
    }

    public String getRendererOptionsForViewId(Object viewId) {
        return getRendererOptionsForViewIdNative(objPtr, viewId);
    }

    /**
     * Asks native every time; see ConnectorState.
     */
    public ConnectorState getState() {
        return getStateNative(objPtr);
    }

    /**
     * Statistics come back as a JSON string, built on the native side.
     */
    public String getStatsJson() {
        return getStatsJsonNative(objPtr);
    }

    public String getVersion() {
        return getVersionNative(objPtr);
    }

    /**
     * The second version getter; both return native strings directly.
     */
    public String getVersionWithoutBuildNumber() {
        return getVersionWithoutBuildNumberNative(objPtr);
    }

    /**
     * Stores the callback; the names arrive through onGetWhitelistedAudioDevices.
     */
    public boolean getWhitelistedAudioDevices(IGetWhitelistedAudioDevices GetWhitelistedAudioDevices) {
        this.GetWhitelistedAudioDevices = GetWhitelistedAudioDevices;
        return getWhitelistedAudioDevicesNative(objPtr);
    }

    public boolean hideView(Object viewId) {
        return hideViewNative(objPtr, viewId);
    }

    public boolean holdAudio() {
        return holdAudioNative(objPtr);
    }

    /**
     * Stores the invite callback before sending; a second invite before the first result replaces
     * it, and the echoed inviteeId is what separates the results.
     */
    public boolean inviteParticipant(ContactInfo contact, String message, IInviteParticipant InviteParticipant) {
        this.InviteParticipant = InviteParticipant;
        return inviteParticipantNative(objPtr, contact, message);
    }

    /**
     * Result comes through onLockRoomResult.
     */
    public boolean lockRoom(ILockRoom LockRoom) {
        this.LockRoom = LockRoom;
        return lockRoomNative(objPtr);
    }

    /**
     * Result comes through onRecordingServicePauseResult.
     */
    public boolean pauseRecording(IPauseRecording PauseRecording) {
        this.PauseRecording = PauseRecording;
        return pauseRecordingNative(objPtr);
    }

    /**
     * The pin flag selects pinning or unpinning for that participant.
     */
    public boolean pinParticipant(Participant participant, boolean pin) {
        return pinParticipantNative(objPtr, participant, pin);
    }

    /**
     * Note the argument order, callback first and requestId second, unlike most request methods
     * here.
     */
    public boolean raiseHand(IRaiseHand RaiseHand, String requestId) {
        this.RaiseHand = RaiseHand;
        return raiseHandNative(objPtr, requestId);
    }

    /**
     * Register methods store the Java listener before the native registration so that events
     * arriving at any point afterwards find it.
     */
    public boolean registerCameraEffectErrorListener(IRegisterCameraEffectErrorListener RegisterCameraEffectErrorListener) {
        this.RegisterCameraEffectErrorListener = RegisterCameraEffectErrorListener;
        return registerCameraEffectErrorListenerNative(objPtr);
    }

    public boolean registerConferenceModeEventListener(IRegisterConferenceModeEventListener RegisterConferenceModeEventListener) {
        this.RegisterConferenceModeEventListener = RegisterConferenceModeEventListener;
        return registerConferenceModeEventListenerNative(objPtr);
    }

    public boolean registerConnectionPropertiesEventListener(IRegisterConnectionPropertiesEventListener RegisterConnectionPropertiesEventListener) {
        this.RegisterConnectionPropertiesEventListener = RegisterConnectionPropertiesEventListener;
        return registerConnectionPropertiesEventListenerNative(objPtr);
    }

    public boolean registerErrorEventListener(IRegisterErrorEventListener RegisterErrorEventListener) {
        this.RegisterErrorEventListener = RegisterErrorEventListener;
        return registerErrorEventListenerNative(objPtr);
    }

    public boolean registerHostEventListener(IRegisterHostEventListener RegisterHostEventListener) {
        this.RegisterHostEventListener = RegisterHostEventListener;
        return registerHostEventListenerNative(objPtr);
    }

    public boolean registerInCallEventListener(IRegisterInCallEventListener RegisterInCallEventListener) {
        this.RegisterInCallEventListener = RegisterInCallEventListener;
        return registerInCallEventListenerNative(objPtr);
    }

    public boolean registerLectureModeEventListener(IRegisterLectureModeEventListener RegisterLectureModeEventListener) {
        this.RegisterLectureModeEventListener = RegisterLectureModeEventListener;
        return registerLectureModeEventListenerNative(objPtr);
    }

    /**
     * One registration serves the added, removed, selected and state callbacks for local cameras.
     */
    public boolean registerLocalCameraEventListener(IRegisterLocalCameraEventListener RegisterLocalCameraEventListener) {
        this.RegisterLocalCameraEventListener = RegisterLocalCameraEventListener;
        return registerLocalCameraEventListenerNative(objPtr);
    }

    /**
     * Width, height and frameInterval go to native for this camera only, while the listener field
     * is shared by every camera.
     */
    public boolean registerLocalCameraFrameListener(IRegisterLocalCameraFrameListener RegisterLocalCameraFrameListener, LocalCamera localCamera, int width, int height, long frameInterval) {
        this.RegisterLocalCameraFrameListener = RegisterLocalCameraFrameListener;
        return registerLocalCameraFrameListenerNative(objPtr, localCamera, width, height, frameInterval);
    }

    public boolean registerLocalMicrophoneEnergyListener(IRegisterLocalMicrophoneEnergyListener RegisterLocalMicrophoneEnergyListener) {
        this.RegisterLocalMicrophoneEnergyListener = RegisterLocalMicrophoneEnergyListener;
        return registerLocalMicrophoneEnergyListenerNative(objPtr);
    }

    public boolean registerLocalMicrophoneEventListener(IRegisterLocalMicrophoneEventListener RegisterLocalMicrophoneEventListener) {
        this.RegisterLocalMicrophoneEventListener = RegisterLocalMicrophoneEventListener;
        return registerLocalMicrophoneEventListenerNative(objPtr);
    }

    /**
     * No size or interval here, unlike the video frame registrations.
     */
    public boolean registerLocalMicrophoneFrameListener(IRegisterLocalMicrophoneFrameListener RegisterLocalMicrophoneFrameListener, LocalMicrophone localMicrophone) {
        this.RegisterLocalMicrophoneFrameListener = RegisterLocalMicrophoneFrameListener;
        return registerLocalMicrophoneFrameListenerNative(objPtr, localMicrophone);
    }

    public boolean registerLocalMonitorEventListener(IRegisterLocalMonitorEventListener RegisterLocalMonitorEventListener) {
        this.RegisterLocalMonitorEventListener = RegisterLocalMonitorEventListener;
        return registerLocalMonitorEventListenerNative(objPtr);
    }

    public boolean registerLocalMonitorFrameListener(IRegisterLocalMonitorFrameListener RegisterLocalMonitorFrameListener, LocalMonitor localMonitor, int width, int height, long frameInterval) {
        this.RegisterLocalMonitorFrameListener = RegisterLocalMonitorFrameListener;
        return registerLocalMonitorFrameListenerNative(objPtr, localMonitor, width, height, frameInterval);
    }

    public boolean registerLocalSpeakerEventListener(IRegisterLocalSpeakerEventListener RegisterLocalSpeakerEventListener) {
        this.RegisterLocalSpeakerEventListener = RegisterLocalSpeakerEventListener;
        return registerLocalSpeakerEventListenerNative(objPtr);
    }

    public boolean registerLocalWindowShareEventListener(IRegisterLocalWindowShareEventListener RegisterLocalWindowShareEventListener) {
        this.RegisterLocalWindowShareEventListener = RegisterLocalWindowShareEventListener;
        return registerLocalWindowShareEventListenerNative(objPtr);
    }

    public boolean registerLocalWindowShareFrameListener(IRegisterLocalWindowShareFrameListener RegisterLocalWindowShareFrameListener, LocalWindowShare localWindowShare, int width, int height, long frameInterval) {
        this.RegisterLocalWindowShareFrameListener = RegisterLocalWindowShareFrameListener;
        return registerLocalWindowShareFrameListenerNative(objPtr, localWindowShare, width, height, frameInterval);
    }

    /**
     * The filter goes only to native; onLog forwards every record it receives.
     */
    public boolean registerLogEventListener(IRegisterLogEventListener RegisterLogEventListener, String filter) {
        this.RegisterLogEventListener = RegisterLogEventListener;
        return registerLogEventListenerNative(objPtr, filter);
    }

    public boolean registerMessageEventListener(IRegisterMessageEventListener RegisterMessageEventListener) {
        this.RegisterMessageEventListener = RegisterMessageEventListener;
        return registerMessageEventListenerNative(objPtr);
    }

    public boolean registerModerationCommandEventListener(IRegisterModerationCommandEventListener RegisterModerationCommandEventListener) {
        this.RegisterModerationCommandEventListener = RegisterModerationCommandEventListener;
        return registerModerationCommandEventListenerNative(objPtr);
    }

    public boolean registerModerationResultEventListener(IRegisterModerationResultEventListener RegisterModerationResultEventListener) {
        this.RegisterModerationResultEventListener = RegisterModerationResultEventListener;
        return registerModerationResultEventListenerNative(objPtr);
    }

    public boolean registerNetworkInterfaceEventListener(IRegisterNetworkInterfaceEventListener RegisterNetworkInterfaceEventListener) {
        this.RegisterNetworkInterfaceEventListener = RegisterNetworkInterfaceEventListener;
        return registerNetworkInterfaceEventListenerNative(objPtr);
    }

    /**
     * The view constructor already made this native registration without a Java listener; calling
     * this stores the listener and registers again.
     */
    public boolean registerParticipantEventListener(IRegisterParticipantEventListener RegisterParticipantEventListener) {
        this.RegisterParticipantEventListener = RegisterParticipantEventListener;
        return registerParticipantEventListenerNative(objPtr);
    }

    public boolean registerReconnectEventListener(IRegisterReconnectEventListener RegisterReconnectEventListener) {
        this.RegisterReconnectEventListener = RegisterReconnectEventListener;
        return registerReconnectEventListenerNative(objPtr);
    }

    public boolean registerRecorderInCallEventListener(IRegisterRecorderInCallEventListener RegisterRecorderInCallEventListener) {
        this.RegisterRecorderInCallEventListener = RegisterRecorderInCallEventListener;
        return registerRecorderInCallEventListenerNative(objPtr);
    }

    /**
     * Also made natively by the view constructor; this call adds the Java listener.
     */
    public boolean registerRemoteCameraEventListener(IRegisterRemoteCameraEventListener RegisterRemoteCameraEventListener) {
        this.RegisterRemoteCameraEventListener = RegisterRemoteCameraEventListener;
        return registerRemoteCameraEventListenerNative(objPtr);
    }

    /**
     * Per-camera frame registration with the shared listener field, as for local cameras.
     */
    public boolean registerRemoteCameraFrameListener(IRegisterRemoteCameraFrameListener RegisterRemoteCameraFrameListener, RemoteCamera remoteCamera, int width, int height, long frameInterval) {
        this.RegisterRemoteCameraFrameListener = RegisterRemoteCameraFrameListener;
        return registerRemoteCameraFrameListenerNative(objPtr, remoteCamera, width, height, frameInterval);
    }

    public boolean registerRemoteMicrophoneEnergyListener(IRegisterRemoteMicrophoneEnergyListener RegisterRemoteMicrophoneEnergyListener) {
        this.RegisterRemoteMicrophoneEnergyListener = RegisterRemoteMicrophoneEnergyListener;
        return registerRemoteMicrophoneEnergyListenerNative(objPtr);
    }

    /**
     * Also registered natively at construction by the view constructor.
     */
    public boolean registerRemoteMicrophoneEventListener(IRegisterRemoteMicrophoneEventListener RegisterRemoteMicrophoneEventListener) {
        this.RegisterRemoteMicrophoneEventListener = RegisterRemoteMicrophoneEventListener;
        return registerRemoteMicrophoneEventListenerNative(objPtr);
    }

    public boolean registerRemoteMicrophoneFrameListener(IRegisterRemoteMicrophoneFrameListener RegisterRemoteMicrophoneFrameListener, RemoteMicrophone remoteMicrophone) {
        this.RegisterRemoteMicrophoneFrameListener = RegisterRemoteMicrophoneFrameListener;
        return registerRemoteMicrophoneFrameListenerNative(objPtr, remoteMicrophone);
    }

    public boolean registerRemoteRendererEventListener(IRegisterRemoteRendererEventListener RegisterRemoteRendererEventListener) {
        this.RegisterRemoteRendererEventListener = RegisterRemoteRendererEventListener;
        return registerRemoteRendererEventListenerNative(objPtr);
    }

    public boolean registerRemoteSpeakerEventListener(IRegisterRemoteSpeakerEventListener RegisterRemoteSpeakerEventListener) {
        this.RegisterRemoteSpeakerEventListener = RegisterRemoteSpeakerEventListener;
        return registerRemoteSpeakerEventListenerNative(objPtr);
    }

    /**
     * The fourth registration the view constructor makes up front.
     */
    public boolean registerRemoteWindowShareEventListener(IRegisterRemoteWindowShareEventListener RegisterRemoteWindowShareEventListener) {
        this.RegisterRemoteWindowShareEventListener = RegisterRemoteWindowShareEventListener;
        return registerRemoteWindowShareEventListenerNative(objPtr);
    }

    public boolean registerRemoteWindowShareFrameListener(IRegisterRemoteWindowShareFrameListener RegisterRemoteWindowShareFrameListener, RemoteWindowShare remoteWindowShare, int width, int height, long frameInterval) {
        this.RegisterRemoteWindowShareFrameListener = RegisterRemoteWindowShareFrameListener;
        return registerRemoteWindowShareFrameListenerNative(objPtr, remoteWindowShare, width, height, frameInterval);
    }

    public boolean registerResourceManagerEventListener(IRegisterResourceManagerEventListener RegisterResourceManagerEventListener) {
        this.RegisterResourceManagerEventListener = RegisterResourceManagerEventListener;
        return registerResourceManagerEventListenerNative(objPtr);
    }

    public boolean registerVirtualAudioSourceEventListener(IRegisterVirtualAudioSourceEventListener RegisterVirtualAudioSourceEventListener) {
        this.RegisterVirtualAudioSourceEventListener = RegisterVirtualAudioSourceEventListener;
        return registerVirtualAudioSourceEventListenerNative(objPtr);
    }

    public boolean registerVirtualVideoSourceEventListener(IRegisterVirtualVideoSourceEventListener RegisterVirtualVideoSourceEventListener) {
        this.RegisterVirtualVideoSourceEventListener = RegisterVirtualVideoSourceEventListener;
        return registerVirtualVideoSourceEventListenerNative(objPtr);
    }

    /**
     * Stores the proxy listener and registers natively.
     */
    public boolean registerWebProxyEventListener(IRegisterWebProxyEventListener RegisterWebProxyEventListener) {
        this.RegisterWebProxyEventListener = RegisterWebProxyEventListener;
        return registerWebProxyEventListenerNative(objPtr);
    }

    /**
     * Removes a name from the native whitelist.
     */
    public boolean removeAudioDeviceFromWhitelist(String deviceName) {
        return removeAudioDeviceFromWhitelistNative(objPtr, deviceName);
    }

    public boolean removeModeratorPIN(String requestId) {
        return removeModeratorPINNative(objPtr, requestId);
    }

    /**
     * Result comes through onRemoveModeratorRoleResult.
     */
    public boolean removeModeratorRole(IRemoveModeratorRole RemoveModeratorRole) {
        this.RemoveModeratorRole = RemoveModeratorRole;
        return removeModeratorRoleNative(objPtr);
    }

    public boolean removePresenter(String requestId) {
        return removePresenterNative(objPtr, requestId);
    }

    /**
     * Result comes through onRemoveRoomPINResult.
     */
    public boolean removeRoomPIN(IRemoveRoomPIN RemoveRoomPIN) {
        this.RemoveRoomPIN = RemoveRoomPIN;
        return removeRoomPINNative(objPtr);
    }

    /**
     * The flag goes to native as given; the Java participant map is not touched.
     */
    public boolean reportLocalParticipantOnJoined(boolean reportLocalParticipant) {
        return reportLocalParticipantOnJoinedNative(objPtr, reportLocalParticipant);
    }

    /**
     * Sends the PIN with the request; the result arrives through onRequestModeratorRoleResult.
     */
    public boolean requestModeratorRole(String moderatorPIN, IRequestModeratorRole RequestModeratorRole) {
        this.RequestModeratorRole = RequestModeratorRole;
        return requestModeratorRoleNative(objPtr, moderatorPIN);
    }

    public boolean requestToResumeVideo() {
        return requestToResumeVideoNative(objPtr);
    }

    public boolean requestToSpeak() {
        return requestToSpeakNative(objPtr);
    }

    /**
     * Stores the callback under the camera id before the native request, so a first frame that
     * comes back quickly still finds it. The entry is put even when native returns false, and a
     * second request for the same id before the first frame replaces the earlier callback.
     */
    public boolean requestVideoForRemoteCamera(RemoteCamera remoteCamera, int width, int height, long frameInterval, IRequestVideoForRemoteCamera RequestVideoForRemoteCamera) {
        this.onRemoteCameraFirstFrameReceivedCallbacksMap.put(remoteCamera.getId(), RequestVideoForRemoteCamera);
        return requestVideoForRemoteCameraNative(objPtr, remoteCamera, width, height, frameInterval);
    }

    /**
     * Same scheme as requestVideoForRemoteCamera, keyed by window share id; a null callback is
     * stored as null, and the later first frame is then ignored.
     */
    public boolean requestVideoForRemoteWindowShare(RemoteWindowShare remoteWindowShare, int width, int height, long frameInterval, IRequestVideoForRemoteWindowShare RequestVideoForRemoteWindowShare) {
        this.onRemoteWindowShareFirstFrameReceivedCallbacksMap.put(remoteWindowShare.getId(), RequestVideoForRemoteWindowShare);
        return requestVideoForRemoteWindowShareNative(objPtr, remoteWindowShare, width, height, frameInterval);
    }

    /**
     * Counterpart of holdAudio, taking no arguments.
     */
    public boolean resumeAudio() {
        return resumeAudioNative(objPtr);
    }

    public boolean resumeRecording(IResumeRecording ResumeRecording) {
        this.ResumeRecording = ResumeRecording;
        return resumeRecordingNative(objPtr);
    }

    /**
     * startIndex and maxRecords select a page of results; the callback receives startIndex back,
     * for example 20 for the page that starts at record 20.
     */
    public boolean searchUsers(String searchText, int startIndex, int maxRecords, ISearchUsers SearchUsers) {
        this.SearchUsers = SearchUsers;
        return searchUsersNative(objPtr, searchText, startIndex, maxRecords);
    }

    /**
     * Chooses a local microphone for audio content sharing.
     */
    public boolean selectAudioContentShare(LocalMicrophone localMicrophone) {
        return selectAudioContentShareNative(objPtr, localMicrophone);
    }

    public boolean selectDefaultCamera() {
        return selectDefaultCameraNative(objPtr);
    }

    public boolean selectDefaultMicrophone() {
        return selectDefaultMicrophoneNative(objPtr);
    }

    public boolean selectDefaultNetworkInterfaceForMedia() {
        return selectDefaultNetworkInterfaceForMediaNative(objPtr);
    }

    public boolean selectDefaultNetworkInterfaceForSignaling() {
        return selectDefaultNetworkInterfaceForSignalingNative(objPtr);
    }

    public boolean selectDefaultSpeaker() {
        return selectDefaultSpeakerNative(objPtr);
    }

    public boolean selectLocalCamera(LocalCamera localCamera) {
        return selectLocalCameraNative(objPtr, localCamera);
    }

    public boolean selectLocalMicrophone(LocalMicrophone localMicrophone) {
        return selectLocalMicrophoneNative(objPtr, localMicrophone);
    }

    public boolean selectLocalMonitor(LocalMonitor localMonitor) {
        return selectLocalMonitorNative(objPtr, localMonitor);
    }

    /**
     * Like selectLocalMonitor, plus a ConnectorShareOptions object passed to native as is.
     */
    public boolean selectLocalMonitorAdvanced(LocalMonitor localMonitor, ConnectorShareOptions options) {
        return selectLocalMonitorAdvancedNative(objPtr, localMonitor, options);
    }

    public boolean selectLocalSpeaker(LocalSpeaker localSpeaker) {
        return selectLocalSpeakerNative(objPtr, localSpeaker);
    }

    public boolean selectLocalWindowShare(LocalWindowShare localWindowShare) {
        return selectLocalWindowShareNative(objPtr, localWindowShare);
    }

    /**
     * Window share selection with extra share options.
     */
    public boolean selectLocalWindowShareAdvanced(LocalWindowShare localWindowShare, ConnectorShareOptions options) {
        return selectLocalWindowShareAdvancedNative(objPtr, localWindowShare, options);
    }

    public boolean selectNetworkInterfaceForMedia(NetworkInterface networkInterface) {
        return selectNetworkInterfaceForMediaNative(objPtr, networkInterface);
    }

    public boolean selectNetworkInterfaceForSignaling(NetworkInterface networkInterface) {
        return selectNetworkInterfaceForSignalingNative(objPtr, networkInterface);
    }

    /**
     * Chooses a local camera as the video content share.
     */
    public boolean selectVideoContentShare(LocalCamera localCamera) {
        return selectVideoContentShareNative(objPtr, localCamera);
    }

    public boolean selectVirtualAudioContentShare(VirtualAudioSource virtualAudioSource) {
        return selectVirtualAudioContentShareNative(objPtr, virtualAudioSource);
    }

    /**
     * Uses a virtual video source as the camera.
     */
    public boolean selectVirtualCamera(VirtualVideoSource virtualCamera) {
        return selectVirtualCameraNative(objPtr, virtualCamera);
    }

    public boolean selectVirtualMicrophone(VirtualAudioSource virtualAudioSource) {
        return selectVirtualMicrophoneNative(objPtr, virtualAudioSource);
    }

    /**
     * Takes a VirtualVideoSource, whereas selectVirtualWindowShare below takes a
     * VirtualWindowShare.
     */
    public boolean selectVirtualSourceWindowShare(VirtualVideoSource virtualWindowShare) {
        return selectVirtualSourceWindowShareNative(objPtr, virtualWindowShare);
    }

    public boolean selectVirtualWindowShare(VirtualWindowShare virtualWindowShare) {
        return selectVirtualWindowShareNative(objPtr, virtualWindowShare);
    }

    /**
     * Sends to the whole conference; sendPrivateChatMessage targets one participant.
     */
    public boolean sendChatMessage(String message) {
        return sendChatMessageNative(objPtr, message);
    }

    public boolean sendPrivateChatMessage(Participant participant, String message) {
        return sendPrivateChatMessageNative(objPtr, participant, message);
    }

    /**
     * Sends a ready AudioFrame from a virtual audio source.
     */
    public boolean sendVirtualAudioSourceFrame(VirtualAudioSource virtualAudioSource, AudioFrame audioFrame) {
        return sendVirtualAudioSourceFrameNative(objPtr, virtualAudioSource, audioFrame);
    }

    /**
     * Raw-buffer variant: the sample count and elapsed time are passed separately from the byte
     * array.
     */
    public boolean sendVirtualAudioSourceFrameWithExternalData(VirtualAudioSource virtualAudioSource, byte[] buffer, long nbSamples, long elapsedTime) {
        return sendVirtualAudioSourceFrameWithExternalDataNative(objPtr, virtualAudioSource, buffer, nbSamples, elapsedTime);
    }

    /**
     * Sets an advanced filter for one logger.
     */
    public boolean setAdvancedLogOptions(ConnectorLoggerType loggerType, String advancedLogFilter) {
        return setAdvancedLogOptionsNative(objPtr, loggerType, advancedLogFilter);
    }

    public boolean setAdvancedOptions(String options) {
        return setAdvancedOptionsNative(objPtr, options);
    }

    /**
     * Backoff value for auto reconnect, forwarded as an int.
     */
    public boolean setAutoReconnectAttemptBackOff(int backOff) {
        return setAutoReconnectAttemptBackOffNative(objPtr, backOff);
    }

    public boolean setAutoReconnectMaxAttempts(int maxAttempts) {
        return setAutoReconnectMaxAttemptsNative(objPtr, maxAttempts);
    }

    /**
     * Switches auto reconnect on or off.
     */
    public boolean setAutoReconnect(boolean enable) {
        return setAutoReconnectNative(objPtr, enable);
    }

    /**
     * The intensity int goes to native with no range check on the Java side.
     */
    public boolean setBlurIntensity(int intensity) {
        return setBlurIntensityNative(objPtr, intensity);
    }

    /**
     * Takes the same ConnectorCameraEffectInfo type that getCameraBackgroundEffect reports.
     */
    public boolean setCameraBackgroundEffect(ConnectorCameraEffectInfo effectInfo) {
        return setCameraBackgroundEffectNative(objPtr, effectInfo);
    }

    public boolean setCameraNudgeConfiguration(String cameraNudgeConfig) {
        return setCameraNudgeConfigurationNative(objPtr, cameraNudgeConfig);
    }

    /**
     * The privacy flag goes straight to native; the Java side keeps no copy.
     */
    public boolean setCameraPrivacy(boolean privacy) {
        return setCameraPrivacyNative(objPtr, privacy);
    }

    /**
     * Passes a file path; setCertificateAuthorityList takes the list itself as a string.
     */
    public boolean setCertificateAuthorityFile(String certificateAuthorityFile) {
        return setCertificateAuthorityFileNative(objPtr, certificateAuthorityFile);
    }

    public boolean setCertificateAuthorityList(String certificateAuthorityList) {
        return setCertificateAuthorityListNative(objPtr, certificateAuthorityList);
    }

    public boolean setCpuTradeOffProfile(ConnectorTradeOffProfile profile) {
        return setCpuTradeOffProfileNative(objPtr, profile);
    }

    /**
     * Part of the low-bandwidth video settings; each setter below sets one value per call.
     */
    public boolean setDisableVideoOnLowBandwidthAudioStreams(int audioStreams) {
        return setDisableVideoOnLowBandwidthAudioStreamsNative(objPtr, audioStreams);
    }

    public boolean setDisableVideoOnLowBandwidth(boolean enable) {
        return setDisableVideoOnLowBandwidthNative(objPtr, enable);
    }

    public boolean setDisableVideoOnLowBandwidthRecoveryTime(int recoveryTime) {
        return setDisableVideoOnLowBandwidthRecoveryTimeNative(objPtr, recoveryTime);
    }

    public boolean setDisableVideoOnLowBandwidthResponseTime(int responseTime) {
        return setDisableVideoOnLowBandwidthResponseTimeNative(objPtr, responseTime);
    }

    public boolean setDisableVideoOnLowBandwidthSampleTime(int sampleTime) {
        return setDisableVideoOnLowBandwidthSampleTimeNative(objPtr, sampleTime);
    }

    /**
     * The threshold is given in kbps, as the parameter name states, for example 256 for 256 kbps.
     */
    public boolean setDisableVideoOnLowBandwidthThreshold(int kbps) {
        return setDisableVideoOnLowBandwidthThresholdNative(objPtr, kbps);
    }

    public boolean setFontFileName(String fontFileName) {
        return setFontFileNameNative(objPtr, fontFileName);
    }

    /**
     * Latitude and longitude go to native as doubles with no range check.
     */
    public boolean setLocation(double latitude, double longitude) {
        return setLocationNative(objPtr, latitude, longitude);
    }

    public boolean setLogLevel(ConnectorLoggerType loggerType, ConnectorLogLevel logLevel) {
        return setLogLevelNative(objPtr, loggerType, logLevel);
    }

    /**
     * Single bit rate setter, next to the separate receive and send setters below.
     */
    public boolean setMaxBitRate(int bitRate) {
        return setMaxBitRateNative(objPtr, bitRate);
    }

    public boolean setMaxReceiveBitRate(int bitRate) {
        return setMaxReceiveBitRateNative(objPtr, bitRate);
    }

    public boolean setMaxSendBitRate(int bitRate) {
        return setMaxSendBitRateNative(objPtr, bitRate);
    }

    public boolean setMicrophonePrivacy(boolean privacy) {
        return setMicrophonePrivacyNative(objPtr, privacy);
    }

    /**
     * Takes a ConnectorMode.
     */
    public boolean setMode(ConnectorMode mode) {
        return setModeNative(objPtr, mode);
    }

    /**
     * Sets the moderator PIN with a requestId, unlike setRoomPIN, which uses a callback.
     */
    public boolean setModeratorPIN(String moderatorPIN, String requestId) {
        return setModeratorPINNative(objPtr, moderatorPIN, requestId);
    }

    /**
     * Options string; getOptions reads it back from native.
     */
    public boolean setOptions(String options) {
        return setOptionsNative(objPtr, options);
    }

    public boolean setPool(String name) {
        return setPoolNative(objPtr, name);
    }

    /**
     * Names a presenter with a requestId.
     */
    public boolean setPresenter(Participant participant, String requestId) {
        return setPresenterNative(objPtr, participant, requestId);
    }

    /**
     * Per-view renderer options, the write side of getRendererOptionsForViewId.
     */
    public boolean setRendererOptionsForViewId(Object viewId, String options) {
        return setRendererOptionsForViewIdNative(objPtr, viewId, options);
    }

    /**
     * Stores the callback and sends the PIN; the result arrives through onSetRoomPINResult.
     */
    public boolean setRoomPIN(String roomPIN, ISetRoomPIN SetRoomPIN) {
        this.SetRoomPIN = SetRoomPIN;
        return setRoomPINNative(objPtr, roomPIN);
    }

    public boolean setSpeakerPrivacy(boolean privacy) {
        return setSpeakerPrivacyNative(objPtr, privacy);
    }

    /**
     * Enables or disables the TCP transport.
     */
    public boolean setTCPTransport(boolean enable) {
        return setTCPTransportNative(objPtr, enable);
    }

    /**
     * All five TURN values go to native in one call.
     */
    public boolean setTURNAddressCredentials(String turnAddress, int port, String username, String password, ConnectorBaseTransportType baseTransport) {
        return setTURNAddressCredentialsNative(objPtr, turnAddress, port, username, password, baseTransport);
    }

    public boolean setTURNServerCertificateRequired(boolean required) {
        return setTURNServerCertificateRequiredNative(objPtr, required);
    }

    /**
     * Enables or disables the UDP transport.
     */
    public boolean setUDPTransport(boolean enable) {
        return setUDPTransportNative(objPtr, enable);
    }

    /**
     * The percentage int is forwarded with no range check on the Java side.
     */
    public boolean setViewAnimationSpeed(Object viewId, int speedPercentage) {
        return setViewAnimationSpeedNative(objPtr, viewId, speedPercentage);
    }

    /**
     * Colour components are Java bytes, which are signed, so a component of 200 must be passed as
     * (byte)200, which is -56; values up to 127 pass as they are.
     */
    public boolean setViewBackgroundColor(Object viewId, byte red, byte green, byte blue) {
        return setViewBackgroundColorNative(objPtr, viewId, red, green, blue);
    }

    public boolean setVirtualBackgroundPicture(String pathToPicture) {
        return setVirtualBackgroundPictureNative(objPtr, pathToPicture);
    }

    /**
     * Proxy address and credentials go to native together.
     */
    public boolean setWebProxyAddressCredentials(String proxyAddress, String username, String password) {
        return setWebProxyAddressCredentialsNative(objPtr, proxyAddress, username, password);
    }

    public boolean setWebProxyTransport(boolean enable) {
        return setWebProxyTransportNative(objPtr, enable);
    }

    /**
     * Proxy host name and port.
     */
    public boolean setWebProxyTransportAddress(String name, int port) {
        return setWebProxyTransportAddressNative(objPtr, name, port);
    }

    public boolean showAudioMeters(Object viewId, boolean showMeters) {
        return showAudioMetersNative(objPtr, viewId, showMeters);
    }

    public boolean showPreview(boolean preview) {
        return showPreviewNative(objPtr, preview);
    }

    /**
     * Places a view at pixel position and size; showViewAtPoints takes the same five arguments.
     */
    public boolean showViewAt(Object viewId, int x, int y, int width, int height) {
        return showViewAtNative(objPtr, viewId, x, y, width, height);
    }

    public boolean showViewAtPoints(Object viewId, int x, int y, int width, int height) {
        return showViewAtPointsNative(objPtr, viewId, x, y, width, height);
    }

    public boolean showViewLabel(Object viewId, boolean showLabel) {
        return showViewLabelNative(objPtr, viewId, showLabel);
    }

    public boolean showWindowSharePreview(boolean preview) {
        return showWindowSharePreviewNative(objPtr, preview);
    }

    public boolean startLectureMode(String requestId) {
        return startLectureModeNative(objPtr, requestId);
    }

    /**
     * Stores the callback and passes the profile prefix; the result arrives through
     * onRecordingServiceStartResult.
     */
    public boolean startRecording(String recordingProfilePrefix, IStartRecording StartRecording) {
        this.StartRecording = StartRecording;
        return startRecordingNative(objPtr, recordingProfilePrefix);
    }

    public boolean stopLectureMode(String requestId) {
        return stopLectureModeNative(objPtr, requestId);
    }

    /**
     * Result comes through onRecordingServiceStopResult.
     */
    public boolean stopRecording(IStopRecording StopRecording) {
        this.StopRecording = StopRecording;
        return stopRecordingNative(objPtr);
    }

    /**
     * Both views are untyped Objects handed to native.
     */
    public boolean swapStreamsBetweenViews(Object first, Object second) {
        return swapStreamsBetweenViewsNative(objPtr, first, second);
    }

    /**
     * Result comes through onUnlockRoomResult.
     */
    public boolean unlockRoom(IUnlockRoom UnlockRoom) {
        this.UnlockRoom = UnlockRoom;
        return unlockRoomNative(objPtr);
    }

    /**
     * Takes a requestId, while raiseHand takes a callback.
     */
    public boolean unraiseHand(String requestId) {
        return unraiseHandNative(objPtr, requestId);
    }

    /**
     * Only the native registration is dropped; RegisterCameraEffectErrorListener keeps its
     * reference until a later register call replaces it.
     */
    public boolean unregisterCameraEffectErrorListener() {
        return unregisterCameraEffectErrorListenerNative(objPtr);
    }

    public boolean unregisterConferenceModeEventListener() {
        return unregisterConferenceModeEventListenerNative(objPtr);
    }

    public boolean unregisterConnectionPropertiesEventListener() {
        return unregisterConnectionPropertiesEventListenerNative(objPtr);
    }

    public boolean unregisterErrorEventListener() {
        return unregisterErrorEventListenerNative(objPtr);
    }

    public boolean unregisterHostEventListener() {
        return unregisterHostEventListenerNative(objPtr);
    }

    public boolean unregisterInCallEventListener() {
        return unregisterInCallEventListenerNative(objPtr);
    }

    public boolean unregisterLectureModeEventListener() {
        return unregisterLectureModeEventListenerNative(objPtr);
    }

    public boolean unregisterLocalCameraEventListener() {
        return unregisterLocalCameraEventListenerNative(objPtr);
    }

    /**
     * Unregisters frames for one camera; the shared Java listener field is left as it is.
     */
    public boolean unregisterLocalCameraFrameListener(LocalCamera localCamera) {
        return unregisterLocalCameraFrameListenerNative(objPtr, localCamera);
    }

    public boolean unregisterLocalMicrophoneEnergyListener() {
        return unregisterLocalMicrophoneEnergyListenerNative(objPtr);
    }

    public boolean unregisterLocalMicrophoneEventListener() {
        return unregisterLocalMicrophoneEventListenerNative(objPtr);
    }

    /**
     * Per-microphone unregister; the field stays set.
     */
    public boolean unregisterLocalMicrophoneFrameListener(LocalMicrophone localMicrophone) {
        return unregisterLocalMicrophoneFrameListenerNative(objPtr, localMicrophone);
    }

    public boolean unregisterLocalMonitorEventListener() {
        return unregisterLocalMonitorEventListenerNative(objPtr);
    }

    public boolean unregisterLocalMonitorFrameListener(LocalMonitor localMonitor) {
        return unregisterLocalMonitorFrameListenerNative(objPtr, localMonitor);
    }

    public boolean unregisterLocalSpeakerEventListener() {
        return unregisterLocalSpeakerEventListenerNative(objPtr);
    }

    public boolean unregisterLocalWindowShareEventListener() {
        return unregisterLocalWindowShareEventListenerNative(objPtr);
    }

    public boolean unregisterLocalWindowShareFrameListener(LocalWindowShare localWindowShare) {
        return unregisterLocalWindowShareFrameListenerNative(objPtr, localWindowShare);
    }

    /**
     * The log listener field keeps its value after this call.
     */
    public boolean unregisterLogEventListener() {
        return unregisterLogEventListenerNative(objPtr);
    }

    public boolean unregisterMessageEventListener() {
        return unregisterMessageEventListenerNative(objPtr);
    }

    public boolean unregisterModerationCommandEventListener() {
        return unregisterModerationCommandEventListenerNative(objPtr);
    }

    public boolean unregisterModerationResultEventListener() {
        return unregisterModerationResultEventListenerNative(objPtr);
    }

    public boolean unregisterNetworkInterfaceEventListener() {
        return unregisterNetworkInterfaceEventListenerNative(objPtr);
    }

    /**
     * The Java listener field and participantsMap are left as they are.
     */
    public boolean unregisterParticipantEventListener() {
        return unregisterParticipantEventListenerNative(objPtr);
    }

    public boolean unregisterReconnectEventListener() {
        return unregisterReconnectEventListenerNative(objPtr);
    }

    public boolean unregisterRecorderInCallEventListener() {
        return unregisterRecorderInCallEventListenerNative(objPtr);
    }

    public boolean unregisterRemoteCameraEventListener() {
        return unregisterRemoteCameraEventListenerNative(objPtr);
    }

    /**
     * Per-camera unregister; the field stays set for any other cameras.
     */
    public boolean unregisterRemoteCameraFrameListener(RemoteCamera remoteCamera) {
        return unregisterRemoteCameraFrameListenerNative(objPtr, remoteCamera);
    }

    public boolean unregisterRemoteMicrophoneEnergyListener() {
        return unregisterRemoteMicrophoneEnergyListenerNative(objPtr);
    }

    public boolean unregisterRemoteMicrophoneEventListener() {
        return unregisterRemoteMicrophoneEventListenerNative(objPtr);
    }

    public boolean unregisterRemoteMicrophoneFrameListener(RemoteMicrophone remoteMicrophone) {
        return unregisterRemoteMicrophoneFrameListenerNative(objPtr, remoteMicrophone);
    }

    public boolean unregisterRemoteRendererEventListener() {
        return unregisterRemoteRendererEventListenerNative(objPtr);
    }

    public boolean unregisterRemoteSpeakerEventListener() {
        return unregisterRemoteSpeakerEventListenerNative(objPtr);
    }

    public boolean unregisterRemoteWindowShareEventListener() {
        return unregisterRemoteWindowShareEventListenerNative(objPtr);
    }

    /**
     * Per-share unregister; the field stays set.
     */
    public boolean unregisterRemoteWindowShareFrameListener(RemoteWindowShare remoteWindowShare) {
        return unregisterRemoteWindowShareFrameListenerNative(objPtr, remoteWindowShare);
    }

    public boolean unregisterResourceManagerEventListener() {
        return unregisterResourceManagerEventListenerNative(objPtr);
    }

    public boolean unregisterVirtualAudioSourceEventListener() {
        return unregisterVirtualAudioSourceEventListenerNative(objPtr);
    }

    public boolean unregisterVirtualVideoSourceEventListener() {
        return unregisterVirtualVideoSourceEventListenerNative(objPtr);
    }

    /**
     * The last unregister method; like the others, it forwards only the handle.
     */
    public boolean unregisterWebProxyEventListener() {
        return unregisterWebProxyEventListenerNative(objPtr);
    }

    // Native API

    private native long constructCopyNative(long rPtr);

    /**
     * Returns the new native handle that the view constructor stores in objPtr; the log filter,
     * the log file name and userData are passed only here.
     */
    private native long constructNative(Object viewId,
                                        ConnectorViewStyle viewStyle,
                                        int remoteParticipants,
                                        String logFileFilter,
                                        String logFileName,
                                        long userData);

    /**
     * Called only from dispose, and only with a nonzero handle.
     */
    private native void destructNative(long objPtr);

    /**
     * Every instance native method below takes the handle as its first argument, and the public
     * wrappers always supply the current objPtr.
     */
    private native boolean addAudioDeviceToWhitelistNative(long objPtr, String deviceName);

    private native boolean addMessageClassNative(long objPtr, String messageClass);

    private native boolean analyticsControlEventActionNative(long objPtr, ConnectorAnalyticsEventCategory eventCategory, ConnectorAnalyticsEventAction eventAction, boolean enable);

    private native boolean analyticsStartNative(long objPtr, ConnectorAnalyticsServiceType serviceType, String serverUrl, String trackingID);

    private native boolean analyticsStopNative(long objPtr);

    private native boolean approveRaisedHandNative(long objPtr, Participant participant, String requestId);

    private native boolean assignViewToCompositeRendererNative(long objPtr, Object viewId, ConnectorViewStyle viewStyle, int remoteParticipants);

    private native boolean assignViewToLocalCameraNative(long objPtr, Object viewId, LocalCamera localCamera, boolean displayCropped, boolean allowZoom);

    private native boolean assignViewToLocalMonitorNative(long objPtr, Object viewId, LocalMonitor localMonitor, boolean displayCropped, boolean allowZoom);

    private native boolean assignViewToLocalWindowShareNative(long objPtr, Object viewId, LocalWindowShare localWindowShare, boolean displayCropped, boolean allowZoom);

    private native boolean assignViewToRemoteCameraNative(long objPtr, Object viewId, RemoteCamera remoteCamera, boolean displayCropped, boolean allowZoom);

    private native boolean assignViewToRemoteWindowShareNative(long objPtr, Object viewId, RemoteWindowShare remoteWindowShare, boolean displayCropped, boolean allowZoom);

    private native boolean assignViewToVirtualVideoSourceNative(long objPtr,
                                                                Object viewId,
                                                                VirtualVideoSource virtualVideoSource,
                                                                boolean displayCropped,
                                                                boolean allowZoom);

    /**
     * Receives no callback object; results come back through the Java on* methods instead.
     */
    private native boolean connectNative(long objPtr, String host, String token, String displayName, String resourceId);

    private native boolean connectToRoomAsGuestNative(long objPtr, String host, String displayName, String roomKey, String roomPin);

    private native boolean connectToRoomWithIdNative(long objPtr, String host, String userName, String password, String roomId, String roomPin);

    private native boolean connectToRoomWithKeyNative(long objPtr, String host, String userName, String password, String roomKey, String roomPin);

    private native boolean connectToRoomWithTokenAndIdNative(long objPtr, String host, String userName, String token, String roomId, String roomPin);

    private native boolean connectToRoomWithTokenAndKeyNative(long objPtr, String host, String userName, String token, String roomKey, String roomPin);

    private native boolean createVirtualAudioSourceNative(long objPtr, String name, String id, String configuration);

    private native boolean createVirtualVideoSourceNative(long objPtr, VirtualVideoSource.VirtualVideoSourceType type, String id, String name);

    private native boolean cycleCameraNative(long objPtr);

    private native boolean cycleMicrophoneNative(long objPtr);

    private native boolean cycleSpeakerNative(long objPtr);

    private native boolean destroyVirtualAudioSourceNative(long objPtr, VirtualAudioSource virtualAudioSource);

    private native boolean destroyVirtualVideoSourceNative(long objPtr, VirtualVideoSource virtualVideoSource);

    private native boolean disableNative(long objPtr);

    private native boolean disableAudioForAllNative(long objPtr, boolean disable, String requestId);

    private native boolean disableAudioForParticipantNative(long objPtr, Participant participant, boolean disable, String requestId);

    private native boolean disableAudioSilenceForAllNative(long objPtr, String requestId);

    private native boolean disableAudioSilenceForParticipantNative(long objPtr, Participant participant, String requestId);

    private native boolean disableDebugNative(long objPtr);

    private native boolean disableVideoForAllNative(long objPtr, boolean disable, String requestId);

    private native boolean disableVideoForParticipantNative(long objPtr, Participant participant, boolean disable, String requestId);

    private native boolean disableVideoSilenceForAllNative(long objPtr, String requestId);

    private native boolean disableVideoSilenceForParticipantNative(long objPtr, Participant participant, String requestId);

    private native boolean disconnectNative(long objPtr);

    private native boolean dismissAllRaisedHandsNative(long objPtr, String requestId);

    private native boolean dismissRaisedHandNative(long objPtr, ArrayList<Participant> participants, String requestId);

    private native boolean dropAllParticipantsNative(long objPtr, String reason);

    private native boolean dropParticipantNative(long objPtr, Participant participant, String reason);

    private native boolean enableDebugNative(long objPtr, int port, String logFilter);

    /**
     * Returns only a boolean; the interfaces come back through onGetActiveNetworkInterface.
     */
    private native boolean getActiveNetworkInterfaceNative(long objPtr);

    private native boolean getAnalyticsDataNative(long objPtr);

    private native boolean getAnalyticsEventTableNative(long objPtr);

    private native boolean getAutoReconnectSettingNative(long objPtr);

    private native boolean getCameraBackgroundEffectNative(long objPtr);

    /**
     * Returns the enum directly, with no callback.
     */
    private native ConnectorTradeOffProfile getCpuTradeOffProfileNative(long objPtr);

    private native ConnectorLogLevel getLogLevelNative(long objPtr, ConnectorLoggerType loggerType);

    private native int getMaxReceiveBitRateNative(long objPtr);

    private native int getMaxSendBitRateNative(long objPtr);

    private native String getOptionsNative(long objPtr);

    private native boolean getRecordingServiceProfilesNative(long objPtr);

    private native String getRendererOptionsForViewIdNative(long objPtr, Object viewId);

    /**
     * The state enum comes straight from native.
     */
    private native ConnectorState getStateNative(long objPtr);

    private native String getStatsJsonNative(long objPtr);

    private native String getVersionNative(long objPtr);

    private native String getVersionWithoutBuildNumberNative(long objPtr);

    private native boolean getWhitelistedAudioDevicesNative(long objPtr);

    private native boolean hideViewNative(long objPtr, Object viewId);

    private native boolean holdAudioNative(long objPtr);

    private native boolean inviteParticipantNative(long objPtr, ContactInfo contact, String message);

    private native boolean lockRoomNative(long objPtr);

    private native boolean pauseRecordingNative(long objPtr);

    private native boolean pinParticipantNative(long objPtr, Participant participant, boolean pin);

    private native boolean raiseHandNative(long objPtr, String requestId);

    /**
     * Register natives take only the handle; the Java listener is kept in a field and never passed
     * down.
     */
    private native boolean registerCameraEffectErrorListenerNative(long objPtr);

    private native boolean registerConferenceModeEventListenerNative(long objPtr);

    private native boolean registerConnectionPropertiesEventListenerNative(long objPtr);

    private native boolean registerErrorEventListenerNative(long objPtr);

    private native boolean registerHostEventListenerNative(long objPtr);

    private native boolean registerInCallEventListenerNative(long objPtr);

    private native boolean registerLectureModeEventListenerNative(long objPtr);

    private native boolean registerLocalCameraEventListenerNative(long objPtr);

    /**
     * Frame registration natives receive the device and the requested size and interval, but no
     * listener.
     */
    private native boolean registerLocalCameraFrameListenerNative(long objPtr, LocalCamera localCamera, int width, int height, long frameInterval);

    private native boolean registerLocalMicrophoneEnergyListenerNative(long objPtr);

    private native boolean registerLocalMicrophoneEventListenerNative(long objPtr);

    private native boolean registerLocalMicrophoneFrameListenerNative(long objPtr, LocalMicrophone localMicrophone);

    private native boolean registerLocalMonitorEventListenerNative(long objPtr);

    private native boolean registerLocalMonitorFrameListenerNative(long objPtr, LocalMonitor localMonitor, int width, int height, long frameInterval);

    private native boolean registerLocalSpeakerEventListenerNative(long objPtr);

    private native boolean registerLocalWindowShareEventListenerNative(long objPtr);

    private native boolean registerLocalWindowShareFrameListenerNative(long objPtr, LocalWindowShare localWindowShare, int width, int height, long frameInterval);

    private native boolean registerLogEventListenerNative(long objPtr, String filter);

    private native boolean registerMessageEventListenerNative(long objPtr);

    private native boolean registerModerationCommandEventListenerNative(long objPtr);

    private native boolean registerModerationResultEventListenerNative(long objPtr);

    private native boolean registerNetworkInterfaceEventListenerNative(long objPtr);

    private native boolean registerParticipantEventListenerNative(long objPtr);

    private native boolean registerReconnectEventListenerNative(long objPtr);

    private native boolean registerRecorderInCallEventListenerNative(long objPtr);

    private native boolean registerRemoteCameraEventListenerNative(long objPtr);

    private native boolean registerRemoteCameraFrameListenerNative(long objPtr, RemoteCamera remoteCamera, int width, int height, long frameInterval);

    private native boolean registerRemoteMicrophoneEnergyListenerNative(long objPtr);

    private native boolean registerRemoteMicrophoneEventListenerNative(long objPtr);

    private native boolean registerRemoteMicrophoneFrameListenerNative(long objPtr, RemoteMicrophone remoteMicrophone);

    private native boolean registerRemoteRendererEventListenerNative(long objPtr);

    private native boolean registerRemoteSpeakerEventListenerNative(long objPtr);

    private native boolean registerRemoteWindowShareEventListenerNative(long objPtr);

    private native boolean registerRemoteWindowShareFrameListenerNative(long objPtr, RemoteWindowShare remoteWindowShare, int width, int height, long frameInterval);

    private native boolean registerResourceManagerEventListenerNative(long objPtr);

    private native boolean registerVirtualAudioSourceEventListenerNative(long objPtr);

    private native boolean registerVirtualVideoSourceEventListenerNative(long objPtr);

    private native boolean registerWebProxyEventListenerNative(long objPtr);

    private native boolean removeAudioDeviceFromWhitelistNative(long objPtr, String deviceName);

    private native boolean removeModeratorPINNative(long objPtr, String requestId);

    private native boolean removeModeratorRoleNative(long objPtr);

    private native boolean removePresenterNative(long objPtr, String requestId);

    private native boolean removeRoomPINNative(long objPtr);

    private native boolean reportLocalParticipantOnJoinedNative(long objPtr, boolean reportLocalParticipant);

    private native boolean requestModeratorRoleNative(long objPtr, String moderatorPIN);

    private native boolean requestToResumeVideoNative(long objPtr);

    private native boolean requestToSpeakNative(long objPtr);

    /**
     * Takes no callback; the one-shot callback waits in the Java map.
     */
    private native boolean requestVideoForRemoteCameraNative(long objPtr, RemoteCamera remoteCamera, int width, int height, long frameInterval);

    private native boolean requestVideoForRemoteWindowShareNative(long objPtr, RemoteWindowShare remoteWindowShare, int width, int height, long frameInterval);

    private native boolean resumeAudioNative(long objPtr);

    private native boolean resumeRecordingNative(long objPtr);

    private native boolean searchUsersNative(long objPtr, String searchText, int startIndex, int maxRecords);

    private native boolean selectAudioContentShareNative(long objPtr, LocalMicrophone localMicrophone);

    private native boolean selectDefaultCameraNative(long objPtr);

    private native boolean selectDefaultMicrophoneNative(long objPtr);

    private native boolean selectDefaultNetworkInterfaceForMediaNative(long objPtr);

    private native boolean selectDefaultNetworkInterfaceForSignalingNative(long objPtr);

    private native boolean selectDefaultSpeakerNative(long objPtr);

    private native boolean selectLocalCameraNative(long objPtr, LocalCamera localCamera);

    private native boolean selectLocalMicrophoneNative(long objPtr, LocalMicrophone localMicrophone);

    private native boolean selectLocalMonitorNative(long objPtr, LocalMonitor localMonitor);

    private native boolean selectLocalMonitorAdvancedNative(long objPtr, LocalMonitor localMonitor, ConnectorShareOptions options);

    private native boolean selectLocalSpeakerNative(long objPtr, LocalSpeaker localSpeaker);

    private native boolean selectLocalWindowShareNative(long objPtr, LocalWindowShare localWindowShare);

    private native boolean selectLocalWindowShareAdvancedNative(long objPtr, LocalWindowShare localWindowShare, ConnectorShareOptions options);

    private native boolean selectNetworkInterfaceForMediaNative(long objPtr, NetworkInterface networkInterface);

    private native boolean selectNetworkInterfaceForSignalingNative(long objPtr, NetworkInterface networkInterface);

    private native boolean selectVideoContentShareNative(long objPtr, LocalCamera localCamera);

    private native boolean selectVirtualAudioContentShareNative(long objPtr, VirtualAudioSource virtualAudioSource);

    private native boolean selectVirtualCameraNative(long objPtr, VirtualVideoSource virtualCamera);

    private native boolean selectVirtualMicrophoneNative(long objPtr, VirtualAudioSource virtualAudioSource);

    private native boolean selectVirtualSourceWindowShareNative(long objPtr, VirtualVideoSource virtualWindowShare);

    private native boolean selectVirtualWindowShareNative(long objPtr, VirtualWindowShare virtualWindowShare);

    private native boolean sendChatMessageNative(long objPtr, String message);

    private native boolean sendPrivateChatMessageNative(long objPtr, Participant participant, String message);

    private native boolean sendVirtualAudioSourceFrameNative(long objPtr, VirtualAudioSource virtualAudioSource, AudioFrame audioFrame);

    /**
     * Receives the raw buffer along with the sample count and elapsed time.
     */
    private native boolean sendVirtualAudioSourceFrameWithExternalDataNative(long objPtr, VirtualAudioSource virtualAudioSource, byte[] buffer, long nbSamples, long elapsedTime);

    private native boolean setAdvancedLogOptionsNative(long objPtr, ConnectorLoggerType loggerType, String advancedLogFilter);

    private native boolean setAdvancedOptionsNative(long objPtr, String options);

    private native boolean setAutoReconnectAttemptBackOffNative(long objPtr, int backOff);

    private native boolean setAutoReconnectMaxAttemptsNative(long objPtr, int maxAttempts);

    private native boolean setAutoReconnectNative(long objPtr, boolean enable);

    private native boolean setBlurIntensityNative(long objPtr, int intensity);

    private native boolean setCameraBackgroundEffectNative(long objPtr, ConnectorCameraEffectInfo effectInfo);

    private native boolean setCameraNudgeConfigurationNative(long objPtr, String cameraNudgeConfig);

    private native boolean setCameraPrivacyNative(long objPtr, boolean privacy);

    private native boolean setCertificateAuthorityFileNative(long objPtr, String certificateAuthorityFile);

    private native boolean setCertificateAuthorityListNative(long objPtr, String certificateAuthorityList);

    private native boolean setCpuTradeOffProfileNative(long objPtr, ConnectorTradeOffProfile profile);

    private native boolean setDisableVideoOnLowBandwidthAudioStreamsNative(long objPtr, int audioStreams);

    private native boolean setDisableVideoOnLowBandwidthNative(long objPtr, boolean enable);

    private native boolean setDisableVideoOnLowBandwidthRecoveryTimeNative(long objPtr, int recoveryTime);

    private native boolean setDisableVideoOnLowBandwidthResponseTimeNative(long objPtr, int responseTime);

    private native boolean setDisableVideoOnLowBandwidthSampleTimeNative(long objPtr, int sampleTime);

    private native boolean setDisableVideoOnLowBandwidthThresholdNative(long objPtr, int kbps);

    private native boolean setFontFileNameNative(long objPtr, String fontFileName);

    private native boolean setLocationNative(long objPtr, double latitude, double longitude);

    private native boolean setLogLevelNative(long objPtr, ConnectorLoggerType loggerType, ConnectorLogLevel logLevel);

    private native boolean setMaxBitRateNative(long objPtr, int bitRate);

    private native boolean setMaxReceiveBitRateNative(long objPtr, int bitRate);

    private native boolean setMaxSendBitRateNative(long objPtr, int bitRate);

    private native boolean setMicrophonePrivacyNative(long objPtr, boolean privacy);

    private native boolean setModeNative(long objPtr, ConnectorMode mode);

    private native boolean setModeratorPINNative(long objPtr, String moderatorPIN, String requestId);

    private native boolean setOptionsNative(long objPtr, String options);

    private native boolean setPoolNative(long objPtr, String name);

    private native boolean setPresenterNative(long objPtr, Participant participant, String requestId);

    private native boolean setRendererOptionsForViewIdNative(long objPtr, Object viewId, String options);

    private native boolean setRoomPINNative(long objPtr, String roomPIN);

    private native boolean setSpeakerPrivacyNative(long objPtr, boolean privacy);

    private native boolean setTCPTransportNative(long objPtr, boolean enable);

    private native boolean setTURNAddressCredentialsNative(long objPtr, String turnAddress, int port, String username, String password, ConnectorBaseTransportType baseTransport);

    private native boolean setTURNServerCertificateRequiredNative(long objPtr, boolean required);

    private native boolean setUDPTransportNative(long objPtr, boolean enable);

    private native boolean setViewAnimationSpeedNative(long objPtr, Object viewId, int speedPercentage);

    /**
     * Receives the three signed byte components.
     */
    private native boolean setViewBackgroundColorNative(long objPtr, Object viewId, byte red, byte green, byte blue);

    private native boolean setVirtualBackgroundPictureNative(long objPtr, String pathToPicture);

    private native boolean setWebProxyAddressCredentialsNative(long objPtr, String proxyAddress, String username, String password);

    private native boolean setWebProxyTransportNative(long objPtr, boolean enable);

    private native boolean setWebProxyTransportAddressNative(long objPtr, String name, int port);

    private native boolean showAudioMetersNative(long objPtr, Object viewId, boolean showMeters);

    private native boolean showPreviewNative(long objPtr, boolean preview);

    private native boolean showViewAtNative(long objPtr, Object viewId, int x, int y, int width, int height);

    private native boolean showViewAtPointsNative(long objPtr, Object viewId, int x, int y, int width, int height);

    private native boolean showViewLabelNative(long objPtr, Object viewId, boolean showLabel);

    private native boolean showWindowSharePreviewNative(long objPtr, boolean preview);

    private native boolean startLectureModeNative(long objPtr, String requestId);

    private native boolean startRecordingNative(long objPtr, String recordingProfilePrefix);

    private native boolean stopLectureModeNative(long objPtr, String requestId);

    private native boolean stopRecordingNative(long objPtr);

    private native boolean swapStreamsBetweenViewsNative(long objPtr, Object first, Object second);

    private native boolean unlockRoomNative(long objPtr);

    private native boolean unraiseHandNative(long objPtr, String requestId);

    /**
     * Unregister natives take only the handle, or the handle and a device for frame listeners.
     */
    private native boolean unregisterCameraEffectErrorListenerNative(long objPtr);

    private native boolean unregisterConferenceModeEventListenerNative(long objPtr);

    private native boolean unregisterConnectionPropertiesEventListenerNative(long objPtr);

    private native boolean unregisterErrorEventListenerNative(long objPtr);

    private native boolean unregisterHostEventListenerNative(long objPtr);

    private native boolean unregisterInCallEventListenerNative(long objPtr);

    private native boolean unregisterLectureModeEventListenerNative(long objPtr);

    private native boolean unregisterLocalCameraEventListenerNative(long objPtr);

    private native boolean unregisterLocalCameraFrameListenerNative(long objPtr, LocalCamera localCamera);

    private native boolean unregisterLocalMicrophoneEnergyListenerNative(long objPtr);

    private native boolean unregisterLocalMicrophoneEventListenerNative(long objPtr);

    private native boolean unregisterLocalMicrophoneFrameListenerNative(long objPtr, LocalMicrophone localMicrophone);

    private native boolean unregisterLocalMonitorEventListenerNative(long objPtr);

    private native boolean unregisterLocalMonitorFrameListenerNative(long objPtr, LocalMonitor localMonitor);

    private native boolean unregisterLocalSpeakerEventListenerNative(long objPtr);

    private native boolean unregisterLocalWindowShareEventListenerNative(long objPtr);

    private native boolean unregisterLocalWindowShareFrameListenerNative(long objPtr, LocalWindowShare localWindowShare);

    private native boolean unregisterLogEventListenerNative(long objPtr);

    private native boolean unregisterMessageEventListenerNative(long objPtr);

    private native boolean unregisterModerationCommandEventListenerNative(long objPtr);

    private native boolean unregisterModerationResultEventListenerNative(long objPtr);

    private native boolean unregisterNetworkInterfaceEventListenerNative(long objPtr);

    private native boolean unregisterParticipantEventListenerNative(long objPtr);

    private native boolean unregisterReconnectEventListenerNative(long objPtr);

    private native boolean unregisterRecorderInCallEventListenerNative(long objPtr);

    private native boolean unregisterRemoteCameraEventListenerNative(long objPtr);

    private native boolean unregisterRemoteCameraFrameListenerNative(long objPtr, RemoteCamera remoteCamera);

    private native boolean unregisterRemoteMicrophoneEnergyListenerNative(long objPtr);

    private native boolean unregisterRemoteMicrophoneEventListenerNative(long objPtr);

    private native boolean unregisterRemoteMicrophoneFrameListenerNative(long objPtr, RemoteMicrophone remoteMicrophone);

    private native boolean unregisterRemoteRendererEventListenerNative(long objPtr);

    private native boolean unregisterRemoteSpeakerEventListenerNative(long objPtr);

    private native boolean unregisterRemoteWindowShareEventListenerNative(long objPtr);

    private native boolean unregisterRemoteWindowShareFrameListenerNative(long objPtr, RemoteWindowShare remoteWindowShare);

    private native boolean unregisterResourceManagerEventListenerNative(long objPtr);

    private native boolean unregisterVirtualAudioSourceEventListenerNative(long objPtr);

    private native boolean unregisterVirtualVideoSourceEventListenerNative(long objPtr);

    /**
     * Last native declaration; it pairs with registerWebProxyEventListenerNative.
     */
    private native boolean unregisterWebProxyEventListenerNative(long objPtr);
}

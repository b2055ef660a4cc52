/*
 * Wraps a native endpoint object, whose handle is kept in objPtr, behind a Java API. Nearly every
 * public method passes objPtr and its arguments straight to a private native method and returns
 * that method's result unchanged. Events travel the other way through the public on* methods,
 * which no code in this class calls. Each on* method hands its event to the single listener field
 * kept for that kind of event, and does nothing when the field is null. Register and async get
 * methods store their callback before calling into native code; remote cameras, microphones and
 * window shares are tracked by id, and per-id first-frame callbacks fire once. dispose, also run
 * by finalize, destroys the native object and zeroes the handle.
 */
package com.mibevo.MibevoClient.Endpoint;

import com.mibevo.MibevoClient.Device.AudioFrame;
import com.mibevo.MibevoClient.Device.Device;
import com.mibevo.MibevoClient.Device.LocalCamera;
import com.mibevo.MibevoClient.Device.LocalMicrophone;
import com.mibevo.MibevoClient.Device.LocalMonitor;
import com.mibevo.MibevoClient.Device.LocalRenderer;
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
import com.mibevo.MibevoClient.NetworkInterface;
import com.mibevo.MibevoClient.Stats.EndpointStats;

import java.util.ArrayList;
import java.util.HashMap;

//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
public class Endpoint
{
    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public enum EndpointTradeOffProfile
    {
        /**
         * Passed by setCpuTradeOffProfile and returned by getCpuTradeOffProfile as the enum object
         * itself. This class does no conversion to a number or string on the Java side.
         */
        MIBEVO_ENDPOINTTRADEOFFPROFILE_High,
        MIBEVO_ENDPOINTTRADEOFFPROFILE_Medium,
        MIBEVO_ENDPOINTTRADEOFFPROFILE_Low,
        MIBEVO_ENDPOINTTRADEOFFPROFILE_LowAlt
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public enum EndpointTone
    {
        MIBEVO_ENDPOINTTONE_Join,
        MIBEVO_ENDPOINTTONE_Leave,
        MIBEVO_ENDPOINTTONE_MsgRecv,
        MIBEVO_ENDPOINTTONE_MsgSend,
        MIBEVO_ENDPOINTTONE_Ring,
        MIBEVO_ENDPOINTTONE_Max
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public enum EndpointReconnectFailReason
    {
        /**
         * Reported through IRegisterReconnectEventListener. onConferenceLost carries one of these
         * as its reason, and onReconnecting carries one as the reason the previous attempt failed,
         * next to the attempt count and the seconds until the next try.
         */
        MIBEVO_ENDPOINTRECONNECTFAILREASON_Cancelled,
        MIBEVO_ENDPOINTRECONNECTFAILREASON_NoConference,
        MIBEVO_ENDPOINTRECONNECTFAILREASON_SignalingConnectionLost,
        MIBEVO_ENDPOINTRECONNECTFAILREASON_MediaConnectionLost,
        MIBEVO_ENDPOINTRECONNECTFAILREASON_NoResponse,
        MIBEVO_ENDPOINTRECONNECTFAILREASON_InvalidPassword,
        MIBEVO_ENDPOINTRECONNECTFAILREASON_RoomIsFull,
        MIBEVO_ENDPOINTRECONNECTFAILREASON_InvalidRoomKey,
        MIBEVO_ENDPOINTRECONNECTFAILREASON_RoomDisabled,
        MIBEVO_ENDPOINTRECONNECTFAILREASON_AllLinesInUse,
        MIBEVO_ENDPOINTRECONNECTFAILREASON_ConnectionError,
        MIBEVO_ENDPOINTRECONNECTFAILREASON_InvalidRoom,
        MIBEVO_ENDPOINTRECONNECTFAILREASON_ConferenceLocked,
        MIBEVO_ENDPOINTRECONNECTFAILREASON_SeatLicenseExpired,
        MIBEVO_ENDPOINTRECONNECTFAILREASON_NotLicensed,
        MIBEVO_ENDPOINTRECONNECTFAILREASON_Rejected,
        MIBEVO_ENDPOINTRECONNECTFAILREASON_UnknownError,
        MIBEVO_ENDPOINTRECONNECTFAILREASON_MiscLocalError,
        MIBEVO_ENDPOINTRECONNECTFAILREASON_MiscRemoteError
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public enum EndpointMode
    {
        /**
         * Handed to setMode, which returns the native success flag unchanged.
         */
        MIBEVO_ENDPOINTMODE_Default,
        MIBEVO_ENDPOINTMODE_Foreground,
        MIBEVO_ENDPOINTMODE_Background
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public enum EndpointMediaState
    {
        MIBEVO_ENDPOINTMEDIASTATE_Idle,
        MIBEVO_ENDPOINTMEDIASTATE_GreenRoom,
        MIBEVO_ENDPOINTMEDIASTATE_Live
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public enum EndpointLoggerType
    {
        /**
         * Tells the callback of getFileLoggerCategoryListAsync which logger a delivered category
         * list belongs to. It arrives as the first argument of onGetLoggerCategoryListComplete.
         */
        MIBEVO_ENDPOINTLOGGERTYPE_CONSOLE,
        MIBEVO_ENDPOINTLOGGERTYPE_FILE,
        MIBEVO_ENDPOINTLOGGERTYPE_FEEDBACK,
        MIBEVO_ENDPOINTLOGGERTYPE_HTTP
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public enum EndpointLogCompressionResult
    {
        /**
         * Reported, together with the compressed file name, to the callback that was given to
         * compressLogs. There are two outcomes: Success or MiscError.
         */
        MIBEVO_ENDPOINTLOGCOMPRESSIONRESULT_Success,
        MIBEVO_ENDPOINTLOGCOMPRESSIONRESULT_MiscError
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public enum EndpointGetLoggerCategoryListResult
    {
        /**
         * Travels with the category list in onGetLoggerCategoryListComplete, so the callback can
         * tell a delivered list from a failed request.
         */
        MIBEVO_ENDPOINTGETLOGGERCATEGORYLISTRESULT_SUCCESS,
        MIBEVO_ENDPOINTGETLOGGERCATEGORYLISTRESULT_MiscError
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public enum EndpointErrorCode
    {
        /**
         * The code passed to IRegisterErrorEventListener.onError, together with a message string.
         */
        MIBEVO_ENDPOINTERRORCODE_NotAllowed,
        MIBEVO_ENDPOINTERRORCODE_WrongState,
        MIBEVO_ENDPOINTERRORCODE_InvalidInput,
        MIBEVO_ENDPOINTERRORCODE_Misc
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public enum EndpointCameraEffectType
    {
        MIBEVO_ENDPOINTCAMERAEFFECTTYPE_None,
        MIBEVO_ENDPOINTCAMERAEFFECTTYPE_Blur,
        MIBEVO_ENDPOINTCAMERAEFFECTTYPE_VirtualBackground
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public enum EndpointCameraEffectError
    {
        /**
         * Delivered through onCameraEffectError to the listener stored by
         * registerCameraEffectErrorListener. None is the first constant.
         */
        MIBEVO_ENDPOINTCAMERAEFFECTERROR_None,
        MIBEVO_ENDPOINTCAMERAEFFECTERROR_InvalidToken,
        MIBEVO_ENDPOINTCAMERAEFFECTERROR_InvalidResources,
        MIBEVO_ENDPOINTCAMERAEFFECTERROR_InvalidEffect,
        MIBEVO_ENDPOINTCAMERAEFFECTERROR_InvalidBlurIntensity,
        MIBEVO_ENDPOINTCAMERAEFFECTERROR_InvalidBackgroundPicture,
        MIBEVO_ENDPOINTCAMERAEFFECTERROR_LoadEffectFailed,
        MIBEVO_ENDPOINTCAMERAEFFECTERROR_UnsupportedOpenGLVersion,
        MIBEVO_ENDPOINTCAMERAEFFECTERROR_UnsupportedLibraryVersion,
        MIBEVO_ENDPOINTCAMERAEFFECTERROR_NotAllowedForCurrectEffect,
        MIBEVO_ENDPOINTCAMERAEFFECTERROR_MiscError
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public enum EndpointBaseTransportType
    {
        /**
         * Chooses the base transport handed to setTURNAddressCredentials, next to the host, port,
         * username and password.
         */
        MIBEVO_ENDPOINTBASETRANSPORTTYPE_TLS,
        MIBEVO_ENDPOINTBASETRANSPORTTYPE_TCP,
        MIBEVO_ENDPOINTBASETRANSPORTTYPE_UDP
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public enum EndpointAnalyticsServiceType
    {
        /**
         * Passed to analyticsStart, and reported back in the first argument of
         * IGetAnalyticsData.onGetAnalyticsData after getAnalyticsData.
         */
        MIBEVO_ENDPOINTANALYTICSSERVICETYPE_Google,
        MIBEVO_ENDPOINTANALYTICSSERVICETYPE_MibevoInsights,
        MIBEVO_ENDPOINTANALYTICSSERVICETYPE_None
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public enum EndpointAnalyticsEventCategory
    {
        /**
         * Pairs with EndpointAnalyticsEventAction in analyticsControlEventAction and in
         * EndpointAnalyticsEventTable rows. Login, the first constant, is the category a freshly
         * built table row holds, because the row constructor takes values()[0].
         */
        MIBEVO_ENDPOINTANALYTICSEVENTCATEGORY_Login,
        MIBEVO_ENDPOINTANALYTICSEVENTCATEGORY_UserType,
        MIBEVO_ENDPOINTANALYTICSEVENTCATEGORY_JoinConference,
        MIBEVO_ENDPOINTANALYTICSEVENTCATEGORY_ConferenceEnd,
        MIBEVO_ENDPOINTANALYTICSEVENTCATEGORY_InCallCodec,
        MIBEVO_ENDPOINTANALYTICSEVENTCATEGORY_None
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public enum EndpointAnalyticsEventAction
    {
        /**
         * LoginSuccess, the first constant, is the default action of a new
         * EndpointAnalyticsEventTable, because its constructor takes values()[0]. Moving another
         * constant to the front would change that default for every new row.
         */
        MIBEVO_ENDPOINTANALYTICSEVENTACTION_LoginSuccess,
        MIBEVO_ENDPOINTANALYTICSEVENTACTION_LoginAttempt,
        MIBEVO_ENDPOINTANALYTICSEVENTACTION_LoginFailedAuthentication,
        MIBEVO_ENDPOINTANALYTICSEVENTACTION_LoginFailedConnect,
        MIBEVO_ENDPOINTANALYTICSEVENTACTION_LoginFailedResponseTimeout,
        MIBEVO_ENDPOINTANALYTICSEVENTACTION_LoginFailedMiscError,
        MIBEVO_ENDPOINTANALYTICSEVENTACTION_LoginFailedWebProxyAuthRequired,
        MIBEVO_ENDPOINTANALYTICSEVENTACTION_LoginFailedUnsupportedTenantVersion,
        MIBEVO_ENDPOINTANALYTICSEVENTACTION_UserTypeGuest,
        MIBEVO_ENDPOINTANALYTICSEVENTACTION_UserTypeRegularToken,
        MIBEVO_ENDPOINTANALYTICSEVENTACTION_UserTypeRegularPassword,
        MIBEVO_ENDPOINTANALYTICSEVENTACTION_UserTypeRegularSaml,
        MIBEVO_ENDPOINTANALYTICSEVENTACTION_UserTypeRegularExtdata,
        MIBEVO_ENDPOINTANALYTICSEVENTACTION_JoinConferenceSuccess,
        MIBEVO_ENDPOINTANALYTICSEVENTACTION_JoinConferenceAttempt,
        MIBEVO_ENDPOINTANALYTICSEVENTACTION_JoinConferenceReconnectRequests,
        MIBEVO_ENDPOINTANALYTICSEVENTACTION_JoinConferenceFailedConnectionError,
        MIBEVO_ENDPOINTANALYTICSEVENTACTION_JoinConferenceFailedWrongPin,
        MIBEVO_ENDPOINTANALYTICSEVENTACTION_JoinConferenceFailedRoomFull,
        MIBEVO_ENDPOINTANALYTICSEVENTACTION_JoinConferenceFailedRoomDisabled,
        MIBEVO_ENDPOINTANALYTICSEVENTACTION_JoinConferenceFailedConferenceLocked,
        MIBEVO_ENDPOINTANALYTICSEVENTACTION_JoinConferenceFailedUnknownError,
        MIBEVO_ENDPOINTANALYTICSEVENTACTION_ConferenceEndLeft,
        MIBEVO_ENDPOINTANALYTICSEVENTACTION_ConferenceEndBooted,
        MIBEVO_ENDPOINTANALYTICSEVENTACTION_ConferenceEndSignalingConnectionLost,
        MIBEVO_ENDPOINTANALYTICSEVENTACTION_ConferenceEndMediaConnectionLost,
        MIBEVO_ENDPOINTANALYTICSEVENTACTION_ConferenceEndUnknownError,
        MIBEVO_ENDPOINTANALYTICSEVENTACTION_InCallCodecVideoH264,
        MIBEVO_ENDPOINTANALYTICSEVENTACTION_InCallCodecVideoH264SVC,
        MIBEVO_ENDPOINTANALYTICSEVENTACTION_InCallCodecAudioSPEEXRED,
        MIBEVO_ENDPOINTANALYTICSEVENTACTION_All,
        MIBEVO_ENDPOINTANALYTICSEVENTACTION_Unknown
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public enum ClientAppLogLevel
    {
        /**
         * Level tag for appLog, which sends a line written by the application to appLogNative
         * along with this level.
         */
        MIBEVO_CLIENTAPPLOGLEVEL_Info,
        MIBEVO_CLIENTAPPLOGLEVEL_Debug,
        MIBEVO_CLIENTAPPLOGLEVEL_Warning,
        MIBEVO_CLIENTAPPLOGLEVEL_Error
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public class EndpointAnalyticsEventTable
    {
        /**
         * A non-static inner class, so building one needs an enclosing Endpoint, as in
         * endpoint.new EndpointAnalyticsEventTable(). enable records whether this category and
         * action pair is switched on.
         */
        public boolean enable;
        /**
         * eventAction and eventCategory together name one analytics event. These are the same pair
         * that analyticsControlEventAction takes along with an enable flag.
         */
        public EndpointAnalyticsEventAction eventAction;
        public EndpointAnalyticsEventCategory eventCategory;

        /**
         * Starts disabled, with the first constant of each enum. That gives category Login and
         * action LoginSuccess until the caller sets the public fields.
         */
        public EndpointAnalyticsEventTable()
        {
            enable =      false;
            eventAction = EndpointAnalyticsEventAction.values()[0];
            eventCategory = EndpointAnalyticsEventCategory.values()[0];
        }

        /**
         * Two rows are equal only when all three fields match. Enum fields are compared with ==,
         * which is exact because each enum constant exists as a single instance.
         */
        @Override
        public boolean equals(Object obj) 
        {
            boolean result = false;

            // instanceof is false for null and for any other type, so equals(null) and comparisons
            // with other classes fall through to the initial false.
            if (obj instanceof EndpointAnalyticsEventTable)
            {
                EndpointAnalyticsEventTable eventTable = (EndpointAnalyticsEventTable)obj;
                // For example, {true, LoginAttempt, Login} equals another {true, LoginAttempt,
                // Login}, but not {false, LoginAttempt, Login}, because enable differs.
                if (this.enable == eventTable.enable &&
                    this.eventAction == eventTable.eventAction &&
                    this.eventCategory == eventTable.eventCategory)
                {
                    result = true;
                }
            }

            return result;
        }
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public interface ICompressLogs
    {
        /**
         * Completion callback for compressLogs, relayed by onLogCompressionComplete. The file name
         * arrives together with the result, whether Success or MiscError.
         */
        public abstract void onLogCompressionComplete(String compressedFileName, EndpointLogCompressionResult result);
    }

    /**
     * Callback for getActiveNetworkInterface. It receives the interface used for signaling and the
     * one used for media as two separate arguments, which may be the same object or different
     * ones.
     */
    public interface IGetActiveNetworkInterface
    {
        public abstract void onGetActiveNetworkInterface(NetworkInterface signalingNetworkInterface, NetworkInterface mediaNetworkInterface);
    }

    /**
     * Callback for getAnalyticsData. It reports the service type, server URL and tracking id in
     * the same order that analyticsStart takes them.
     */
    public interface IGetAnalyticsData
    {
        public abstract void onGetAnalyticsData(EndpointAnalyticsServiceType serviceType, String serverUrl, String trackingId);
    }

    /**
     * Callback for getAnalyticsEventTable. The list of EndpointAnalyticsEventTable rows is passed
     * through by onGetAnalyticsEventTable without copying or filtering.
     */
    public interface IGetAnalyticsEventTable
    {
        public abstract void onGetAnalyticsEventTable(ArrayList<EndpointAnalyticsEventTable> eventTable);
    }

    /**
     * Callback for getAutoReconnectSetting. One call returns the three values that
     * setAutoReconnect, setAutoReconnectAttemptBackOff and setAutoReconnectMaxAttempts each set
     * separately.
     */
    public interface IGetAutoReconnectSetting
    {
        public abstract void onGetAutoReconnectSetting(boolean autoReconnect, int attemptBackOff, int maxAttempts);
    }

    /**
     * Callback for getCameraBackgroundEffect. It receives the same EndpointCameraEffectInfo type
     * that setCameraBackgroundEffect accepts, so a read value can be changed and written back.
     */
    public interface IGetCameraBackgroundEffect
    {
        public abstract void onGetCameraBackgroundEffectInfo(EndpointCameraEffectInfo cameraEffectInfo);
    }

    /**
     * Callback for getFileLoggerCategoryListAsync. getFileLoggerCategoryList fills a list the
     * caller supplies; this callback instead receives a list together with a logger type and a
     * result code.
     */
    public interface IGetFileLoggerCategoryListAsync
    {
        public abstract void onGetLoggerCategoryListComplete(EndpointLoggerType type, ArrayList<LoggerCategory> loggerCategoryList,
            EndpointGetLoggerCategoryListResult getLoggerCategoryResult);
    }

    /**
     * Callback for getProductInfoAsync, the asynchronous form of getProductInfo. It delivers
     * product info and supported features as two separate Property lists, mirroring
     * setProductInfo.
     */
    public interface IGetProductInfoAsync
    {
        public abstract void onGetProductInfoComplete(ArrayList<Property> productInfo, ArrayList<Property> supportedFeatures);
    }

    /**
     * Callback for getWhitelistedAudioDevices, delivering a list of name strings.
     * addAudioDeviceToWhitelist and removeAudioDeviceFromWhitelist also take a single String name.
     */
    public interface IGetWhitelistedAudioDevices
    {
        public abstract void onGetWhitelistedAudioDevices(ArrayList<String> whitelistedAudioDevices);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public interface IRegisterCameraEffectErrorListener
    {
        /**
         * Stored by registerCameraEffectErrorListener and called from onCameraEffectError with one
         * EndpointCameraEffectError value per report.
         */
        public abstract void onCameraEffectError(EndpointCameraEffectError endpointCameraEffectError);
    }

    /**
     * Stored by registerDisableVideoOnLowBwEventListener. Both methods go to the same stored
     * object, through onDisableVideoOnLowBwStarted and onDisableVideoOnLowBwEnded.
     */
    public interface IRegisterDisableVideoOnLowBwEventListener
    {
        public abstract void onDisableVideoOnLowBwEnded();

        public abstract void onDisableVideoOnLowBwStarted();
    }

    /**
     * Stored by registerErrorEventListener. onError in Endpoint names its second argument apiName,
     * and forwards it unchanged as message here.
     */
    public interface IRegisterErrorEventListener
    {
        public abstract void onError(EndpointErrorCode error, String message);
    }

    /**
     * Stored by registerLocalCameraEventListener. Added, removed, selected and state-change events
     * for every local camera share this one listener object, so the LocalCamera argument is what
     * tells cameras apart.
     */
    public interface IRegisterLocalCameraEventListener
    {
        public abstract void onLocalCameraAdded(final LocalCamera localCamera);

        public abstract void onLocalCameraRemoved(final LocalCamera localCamera);

        public abstract void onLocalCameraSelected(final LocalCamera localCamera);

        public abstract void onLocalCameraStateUpdated(final LocalCamera localCamera, Device.DeviceState state);
    }

    /**
     * Stored by registerLocalCameraFrameListener. The endpoint keeps one such listener, so frames
     * from every camera registered for frames go to the callback given most recently.
     */
    public interface IRegisterLocalCameraFrameListener
    {
        public abstract void onLocalCameraFrame(final LocalCamera localCamera, final VideoFrame videoFrame);
    }

    /**
     * Stored by registerLocalMicrophoneEnergyListener. onLocalMicrophoneEnergy passes the int
     * energy through with no scaling.
     */
    public interface IRegisterLocalMicrophoneEnergyListener
    {
        public abstract void onLocalMicrophoneEnergy(final LocalMicrophone localMicrophone, int energy);
    }

    /**
     * Stored by registerLocalMicrophoneEventListener. All four microphone events, for every
     * microphone, reach this single object.
     */
    public interface IRegisterLocalMicrophoneEventListener
    {
        public abstract void onLocalMicrophoneAdded(final LocalMicrophone localMicrophone);

        public abstract void onLocalMicrophoneRemoved(final LocalMicrophone localMicrophone);

        public abstract void onLocalMicrophoneSelected(final LocalMicrophone localMicrophone);

        public abstract void onLocalMicrophoneStateUpdated(final LocalMicrophone localMicrophone, Device.DeviceState state);
    }

    /**
     * Stored by registerLocalMicrophoneFrameListener. As with camera frames, one slot serves every
     * microphone registered for frames, and the last callback given wins.
     */
    public interface IRegisterLocalMicrophoneFrameListener
    {
        public abstract void onLocalMicrophoneFrame(final LocalMicrophone localMicrophone, final AudioFrame audioFrame);
    }

    /**
     * Stored by registerLocalMonitorEventListener. Added, removed, selected and state-change
     * events for all monitors share it.
     */
    public interface IRegisterLocalMonitorEventListener
    {
        public abstract void onLocalMonitorAdded(final LocalMonitor localMonitor);

        public abstract void onLocalMonitorRemoved(final LocalMonitor localMonitor);

        public abstract void onLocalMonitorSelected(final LocalMonitor localMonitor);

        public abstract void onLocalMonitorStateUpdated(final LocalMonitor localMonitor, Device.DeviceState state);
    }

    /**
     * Stored by registerLocalMonitorFrameListener. This is one slot for all monitors registered
     * for frames, replaced by each later registration.
     */
    public interface IRegisterLocalMonitorFrameListener
    {
        public abstract void onLocalMonitorFrame(final LocalMonitor localMonitor, final VideoFrame videoFrame);
    }

    /**
     * Stored by registerLocalRendererEventListener. It receives the same four event kinds as the
     * other local device listeners.
     */
    public interface IRegisterLocalRendererEventListener
    {
        public abstract void onLocalRendererAdded(final LocalRenderer localRenderer);

        public abstract void onLocalRendererRemoved(final LocalRenderer localRenderer);

        public abstract void onLocalRendererSelected(final LocalRenderer localRenderer);

        public abstract void onLocalRendererStateUpdated(final LocalRenderer localRenderer, Device.DeviceState state);
    }

    /**
     * Stored by registerLocalSpeakerEventListener. One object receives added, removed, selected
     * and state events for every speaker.
     */
    public interface IRegisterLocalSpeakerEventListener
    {
        public abstract void onLocalSpeakerAdded(final LocalSpeaker localSpeaker);

        public abstract void onLocalSpeakerRemoved(final LocalSpeaker localSpeaker);

        public abstract void onLocalSpeakerSelected(final LocalSpeaker localSpeaker);

        public abstract void onLocalSpeakerStateUpdated(final LocalSpeaker localSpeaker, Device.DeviceState state);
    }

    /**
     * Stored by registerLocalWindowShareEventListener. The relay methods in Endpoint name the
     * argument device, but pass the same LocalWindowShare object through.
     */
    public interface IRegisterLocalWindowShareEventListener
    {
        public abstract void onLocalWindowShareAdded(final LocalWindowShare localWindowShare);

        public abstract void onLocalWindowShareRemoved(final LocalWindowShare localWindowShare);

        public abstract void onLocalWindowShareSelected(final LocalWindowShare localWindowShare);

        public abstract void onLocalWindowShareStateUpdated(final LocalWindowShare localWindowShare, Device.DeviceState state);
    }

    /**
     * Stored by registerLocalWindowShareFrameListener. It is a single slot shared by every window
     * share registered for frames.
     */
    public interface IRegisterLocalWindowShareFrameListener
    {
        public abstract void onLocalWindowShareFrame(final LocalWindowShare localWindowShare, final VideoFrame videoFrame);
    }

    /**
     * Stored by registerLogEventListener. The filter string given at registration goes only to the
     * native call, and onLog forwards each LogRecord unchanged.
     */
    public interface IRegisterLogEventListener
    {
        public abstract void onLog(LogRecord logRecord);
    }

    /**
     * Stored by registerNetworkInterfaceEventListener. onNetworkInterfaceSelected also carries a
     * NetworkInterfaceTransportType next to the interface, and the state event carries a
     * NetworkInterfaceState.
     */
    public interface IRegisterNetworkInterfaceEventListener
    {
        public abstract void onNetworkInterfaceAdded(final NetworkInterface networkInterface);

        public abstract void onNetworkInterfaceRemoved(final NetworkInterface networkInterface);

        public abstract void onNetworkInterfaceSelected(final NetworkInterface networkInterface, NetworkInterface.NetworkInterfaceTransportType transportType);

        public abstract void onNetworkInterfaceStateUpdated(final NetworkInterface networkInterface, NetworkInterface.NetworkInterfaceState state);
    }

    /**
     * Stored by registerReconnectEventListener. onReconnecting carries the attempt number, the
     * seconds until the next try and the previous failure reason. onConferenceLost carries one
     * reason, and onReconnected carries nothing.
     */
    public interface IRegisterReconnectEventListener
    {
        public abstract void onConferenceLost(EndpointReconnectFailReason reason);

        public abstract void onReconnected();

        public abstract void onReconnecting(int numOfAttempt, int secondsUntilNextTry, EndpointReconnectFailReason lastFailureReason);
    }

    /**
     * Stored by registerRemoteCameraEventListener. Each event also carries the User, Call, Room
     * and Participant for the camera, and the relay methods keep remoteCamerasMap in step before
     * or after calling it.
     */
    public interface IRegisterRemoteCameraEventListener
    {
        public abstract void onRemoteCameraAdded(final RemoteCamera remoteCamera, User user, Call call, Room room, Participant participant);

        public abstract void onRemoteCameraRemoved(final RemoteCamera remoteCamera, User user, Call call, Room room, Participant participant);

        public abstract void onRemoteCameraStateUpdated(final RemoteCamera remoteCamera, User user, Call call, Room room, Participant participant, Device.DeviceState state);
    }

    /**
     * Stored by registerRemoteCameraFrameListener. One slot serves all remote cameras registered
     * for frames, and the Participant argument identifies the sender.
     */
    public interface IRegisterRemoteCameraFrameListener
    {
        public abstract void onRemoteCameraFrame(final RemoteCamera remoteCamera, Participant participant, final VideoFrame videoFrame);
    }

    /**
     * Stored by registerRemoteMicrophoneEnergyListener. Energy arrives as an int with the owning
     * Participant.
     */
    public interface IRegisterRemoteMicrophoneEnergyListener
    {
        public abstract void onRemoteMicrophoneEnergy(final RemoteMicrophone remoteMicrophone, Participant participant, int energy);
    }

    /**
     * Stored by registerRemoteMicrophoneEventListener. The relay methods also add and drop entries
     * in remoteMicrophonesMap around these calls.
     */
    public interface IRegisterRemoteMicrophoneEventListener
    {
        public abstract void onRemoteMicrophoneAdded(final RemoteMicrophone remoteMicrophone, User user, Call call, Room room, Participant participant);

        public abstract void onRemoteMicrophoneRemoved(final RemoteMicrophone remoteMicrophone, User user, Call call, Room room, Participant participant);

        public abstract void onRemoteMicrophoneStateUpdated(final RemoteMicrophone remoteMicrophone, User user, Call call, Room room, Participant participant, Device.DeviceState state);
    }

    /**
     * Stored by registerRemoteMicrophoneFrameListener. It is a single slot for every remote
     * microphone registered for frames.
     */
    public interface IRegisterRemoteMicrophoneFrameListener
    {
        public abstract void onRemoteMicrophoneFrame(final RemoteMicrophone remoteMicrophone, Participant participant, final AudioFrame audioFrame);
    }

    /**
     * Stored by registerRemoteRendererEventListener. Unlike remote camera, microphone and
     * window-share events, these carry no Participant, and no map tracks renderers.
     */
    public interface IRegisterRemoteRendererEventListener
    {
        public abstract void onRemoteRendererAdded(final RemoteRenderer remoteRenderer, User user, Call call, Room room);

        public abstract void onRemoteRendererRemoved(final RemoteRenderer remoteRenderer, User user, Call call, Room room);

        public abstract void onRemoteRendererStateUpdated(final RemoteRenderer remoteRenderer, User user, Call call, Room room, Device.DeviceState state);
    }

    /**
     * Stored by registerRemoteSpeakerEventListener. Like the renderer events, they carry User,
     * Call and Room but no Participant, and are only relayed.
     */
    public interface IRegisterRemoteSpeakerEventListener
    {
        public abstract void onRemoteSpeakerAdded(final RemoteSpeaker remoteSpeaker, User user, Call call, Room room);

        public abstract void onRemoteSpeakerRemoved(final RemoteSpeaker remoteSpeaker, User user, Call call, Room room);

        public abstract void onRemoteSpeakerStateUpdated(final RemoteSpeaker remoteSpeaker, User user, Call call, Room room, Device.DeviceState state);
    }

    /**
     * Stored by registerRemoteWindowShareEventListener. The relay methods keep
     * remoteWindowSharesMap in step with the added and removed events.
     */
    public interface IRegisterRemoteWindowShareEventListener
    {
        public abstract void onRemoteWindowShareAdded(final RemoteWindowShare remoteWindowShare, User user, Call call, Room room, Participant participant);

        public abstract void onRemoteWindowShareRemoved(final RemoteWindowShare remoteWindowShare, User user, Call call, Room room, Participant participant);

        public abstract void onRemoteWindowShareStateUpdated(final RemoteWindowShare remoteWindowShare, User user, Call call, Room room, Participant participant, Device.DeviceState state);
    }

    /**
     * Stored by registerRemoteWindowShareFrameListener. One slot serves all remote window shares
     * registered for frames.
     */
    public interface IRegisterRemoteWindowShareFrameListener
    {
        public abstract void onRemoteWindowShareFrame(final RemoteWindowShare remoteWindowShare, Participant participant, final VideoFrame videoFrame);
    }

    /**
     * Stored by registerVirtualAudioSourceEventListener. The buffer-released event hands back a
     * byte array and a long key unchanged, letting the application match them against frames it
     * sent with sendVirtualAudioSourceFrameWithExternalData.
     */
    public interface IRegisterVirtualAudioSourceEventListener
    {
        public abstract void onVirtualAudioSourceAdded(final VirtualAudioSource virtualAudioSource);

        public abstract void onVirtualAudioSourceExternalMediaBufferReleased(final VirtualAudioSource virtualAudioSource, byte[] extData, long extDataKey);

        public abstract void onVirtualAudioSourceRemoved(final VirtualAudioSource virtualAudioSource);

        public abstract void onVirtualAudioSourceSelected(final VirtualAudioSource virtualAudioSource);

        public abstract void onVirtualAudioSourceStateUpdated(final VirtualAudioSource virtualAudioSource, Device.DeviceState state);
    }

    /**
     * Stored by registerVirtualVideoSourceEventListener. Unlike the audio variant, it has no
     * Selected event.
     */
    public interface IRegisterVirtualVideoSourceEventListener
    {
        public abstract void onVirtualVideoSourceAdded(final VirtualVideoSource virtualVideoSource);

        public abstract void onVirtualVideoSourceExternalMediaBufferReleased(final VirtualVideoSource virtualVideoSource, byte[] extData, long extDataKey);

        public abstract void onVirtualVideoSourceRemoved(final VirtualVideoSource virtualVideoSource);

        public abstract void onVirtualVideoSourceStateUpdated(final VirtualVideoSource virtualVideoSource, Device.DeviceState state);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public interface IRequestVideoForRemoteCamera
    {
        /**
         * Given to requestVideoForRemoteCamera and kept per camera id.
         * onRemoteCameraFirstFrameReceived calls it once and then drops it.
         */
        public abstract void onRemoteCameraFirstFrameReceived(final RemoteCamera remoteCamera);
    }

    public interface IRequestVideoForRemoteWindowShare
    {
        /**
         * Given to requestVideoForRemoteWindowShare and kept per window-share id.
         * onRemoteWindowShareFirstFrameReceived calls it once and then removes it.
         */
        public abstract void onRemoteWindowShareFirstFrameReceived(final RemoteWindowShare remoteWindowShare);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    private HashMap<String, RemoteCamera>                    remoteCamerasMap                                     = new HashMap<String, RemoteCamera>();
    /**
     * Together with remoteCamerasMap above, these maps key each remote device by getId(). The
     * on*Added methods put entries and the on*Removed methods drop them; a second Added event for
     * the same id replaces the stored object.
     */
    private HashMap<String, RemoteMicrophone>                remoteMicrophonesMap                                 = new HashMap<String, RemoteMicrophone>();
    private HashMap<String, RemoteWindowShare>               remoteWindowSharesMap                                = new HashMap<String, RemoteWindowShare>();

    /**
     * Pending first-frame callbacks, keyed by camera id. requestVideoForRemoteCamera puts one and
     * onRemoteCameraFirstFrameReceived removes it after calling it. Only one callback can wait per
     * id, so a second request before the first frame replaces the first callback.
     */
    private HashMap<String, IRequestVideoForRemoteCamera>    onRemoteCameraFirstFrameReceivedCallbacksMap         = new HashMap<String, IRequestVideoForRemoteCamera>();
    /**
     * Same scheme for window shares. Because this map is separate from the camera map, an id
     * string used by both a camera and a window share does not let one callback overwrite the
     * other.
     */
    private HashMap<String, IRequestVideoForRemoteWindowShare>  onRemoteWindowShareFirstFrameReceivedCallbacksMap = new HashMap<String, IRequestVideoForRemoteWindowShare>();

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    private long                                             objPtr;

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public Endpoint(long rPtr)
    {
        // Keeps the handle that constructCopyNative returns for rPtr; dispose later passes that
        // handle to destructNative. Unlike the other constructor, it registers no remote event
        // listeners, so this instance's remote device maps only fill after the matching register
        // methods are called.
        objPtr = constructCopyNative(rPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public Endpoint(Object viewId, LocalRenderer.LocalRendererViewStyle viewStyle, int remoteParticipants, String consoleLogFilter, String logFileFilter, String logFileName)
    {
        // Builds the native object from the view, participant and logging arguments, and keeps its
        // handle. This must run before the three register calls below, since each of them passes
        // objPtr.
        objPtr = constructNative(viewId, viewStyle, remoteParticipants, consoleLogFilter, logFileFilter, logFileName);
        // These three calls turn on remote camera, microphone and window-share events before any
        // application listener exists. onRemote*Added and onRemote*Removed update the device maps
        // even while the listener field is still null.
        registerRemoteCameraEventListenerNative(objPtr);
        registerRemoteMicrophoneEventListenerNative(objPtr);
        registerRemoteWindowShareEventListenerNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public long GetObjectPtr()
    {
        // Returns the value every wrapper method passes to native code, or 0 after dispose. It has
        // the type the Endpoint(long) constructor takes as rPtr.
        return this.objPtr;
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    protected void dispose()
    {
        // The guard makes dispose safe to repeat. The first call destroys the native object; later
        // calls, including the one finalize makes after an explicit dispose, see 0 and skip
        // destructNative.
        if (objPtr != 0)
        {
            destructNative(objPtr);
        }
        // Zeroing the handle is what lets the guard above skip the second destruction. It also
        // means later wrapper calls pass 0 as the handle.
        objPtr = 0;
    }

    @Override
    protected void finalize() throws Throwable
    {
        try
        {
            // Releases the native object when the garbage collector finalizes an Endpoint that was
            // never disposed. dispose is protected, so code outside this package and its
            // subclasses has no other way to trigger it.
            dispose();
        }
        finally
        {
            // super.finalize is in the finally block so it still runs when dispose throws.
            super.finalize();
        }
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    // Interface methods
    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public void onCameraEffectError(EndpointCameraEffectError endpointCameraEffectError)
    {
        // Relays to the listener set by registerCameraEffectErrorListener. With no listener set,
        // the error is dropped and nothing records it.
        if (RegisterCameraEffectErrorListener != null)
        {
            RegisterCameraEffectErrorListener.onCameraEffectError(endpointCameraEffectError);
        }
    }

    /**
     * onConferenceLost, onReconnected and onReconnecting all read the same
     * RegisterReconnectEventListener field. Replacing that listener redirects all three events at
     * once.
     */
    public void onConferenceLost(EndpointReconnectFailReason reason)
    {
        if (RegisterReconnectEventListener != null)
        {
            RegisterReconnectEventListener.onConferenceLost(reason);
        }
    }

    /**
     * Ended and Started below share one listener field. A listener registered between the two sees
     * only the later event.
     */
    public void onDisableVideoOnLowBwEnded()
    {
        if (RegisterDisableVideoOnLowBwEventListener != null)
        {
            RegisterDisableVideoOnLowBwEventListener.onDisableVideoOnLowBwEnded();
        }
    }

    public void onDisableVideoOnLowBwStarted()
    {
        if (RegisterDisableVideoOnLowBwEventListener != null)
        {
            RegisterDisableVideoOnLowBwEventListener.onDisableVideoOnLowBwStarted();
        }
    }

    /**
     * The parameter is named apiName here but fills the listener's message parameter. No text is
     * added or changed on the way.
     */
    public void onError(EndpointErrorCode error, String apiName)
    {
        if (RegisterErrorEventListener != null)
        {
            RegisterErrorEventListener.onError(error, apiName);
        }
    }

    /**
     * Answers the request made by getActiveNetworkInterface. The stored callback is not cleared
     * after use, so any later delivery reaches the same object until getActiveNetworkInterface is
     * called with a different one.
     */
    public void onGetActiveNetworkInterface(NetworkInterface signalingNetworkInterface, NetworkInterface mediaNetworkInterface)
    {
        if (GetActiveNetworkInterface != null)
        {
            GetActiveNetworkInterface.onGetActiveNetworkInterface(signalingNetworkInterface, mediaNetworkInterface);
        }
    }

    /**
     * Answers getAnalyticsData through the callback it stored. The three values are passed in the
     * order they arrived, with no parsing of the URL or tracking id.
     */
    public void onGetAnalyticsData(EndpointAnalyticsServiceType serviceType, String serverUrl, String trackingId)
    {
        if (GetAnalyticsData != null)
        {
            GetAnalyticsData.onGetAnalyticsData(serviceType, serverUrl, trackingId);
        }
    }

    /**
     * Answers getAnalyticsEventTable. The ArrayList reference is handed on as is, so the callback
     * and the caller of this method see the same list object.
     */
    public void onGetAnalyticsEventTable(ArrayList<EndpointAnalyticsEventTable> eventTable)
    {
        if (GetAnalyticsEventTable != null)
        {
            GetAnalyticsEventTable.onGetAnalyticsEventTable(eventTable);
        }
    }

    /**
     * Answers getAutoReconnectSetting, passing the enabled flag, back-off and maximum attempt
     * count on unchanged.
     */
    public void onGetAutoReconnectSetting(boolean autoReconnect, int attemptBackOff, int maxAttempts)
    {
        if (GetAutoReconnectSetting != null)
        {
            GetAutoReconnectSetting.onGetAutoReconnectSetting(autoReconnect, attemptBackOff, maxAttempts);
        }
    }

    /**
     * Answers getCameraBackgroundEffect. The callback field is named GetCameraBackgroundEffect,
     * while the interface method ends in Info; both refer to the same request.
     */
    public void onGetCameraBackgroundEffectInfo(EndpointCameraEffectInfo cameraEffectInfo)
    {
        if (GetCameraBackgroundEffect != null)
        {
            GetCameraBackgroundEffect.onGetCameraBackgroundEffectInfo(cameraEffectInfo);
        }
    }

    /**
     * Answers getFileLoggerCategoryListAsync. The logger type, list and result code reach the
     * callback in the same order.
     */
    public void onGetLoggerCategoryListComplete(EndpointLoggerType type, ArrayList<LoggerCategory> loggerCategoryList, EndpointGetLoggerCategoryListResult getLoggerCategoryResult)
    {
        if (GetFileLoggerCategoryListAsync != null)
        {
            GetFileLoggerCategoryListAsync.onGetLoggerCategoryListComplete(type, loggerCategoryList, getLoggerCategoryResult);
        }
    }

    /**
     * Answers getProductInfoAsync with two Property lists. The synchronous getProductInfo fills
     * caller lists instead and never passes through here.
     */
    public void onGetProductInfoComplete(ArrayList<Property> productInfo, ArrayList<Property> supportedFeatures)
    {
        if (GetProductInfoAsync != null)
        {
            GetProductInfoAsync.onGetProductInfoComplete(productInfo, supportedFeatures);
        }
    }

    /**
     * Answers getWhitelistedAudioDevices. The list of names is forwarded without copying.
     */
    public void onGetWhitelistedAudioDevices(ArrayList<String> whitelistedAudioDevices)
    {
        if (GetWhitelistedAudioDevices != null)
        {
            GetWhitelistedAudioDevices.onGetWhitelistedAudioDevices(whitelistedAudioDevices);
        }
    }

    /**
     * Local camera events go to the listener from registerLocalCameraEventListener. Unlike the
     * remote camera path, no map records local cameras.
     */
    public void onLocalCameraAdded(LocalCamera localCamera)
    {
        if (RegisterLocalCameraEventListener != null)
        {
            RegisterLocalCameraEventListener.onLocalCameraAdded(localCamera);
        }
    }

    /**
     * Runs for each frame of every camera registered through registerLocalCameraFrameListener.
     * Because all of them share one field, the localCamera argument is how the callback tells the
     * sources apart.
     */
    public void onLocalCameraFrame(final LocalCamera localCamera, final VideoFrame videoFrame)
    {
        if (RegisterLocalCameraFrameListener != null)
        {
            RegisterLocalCameraFrameListener.onLocalCameraFrame(localCamera, videoFrame);
        }
    }

    /**
     * Relays a camera removal. No Java-side state has to be updated, since local cameras are not
     * tracked here.
     */
    public void onLocalCameraRemoved(final LocalCamera localCamera)
    {
        if (RegisterLocalCameraEventListener != null)
        {
            RegisterLocalCameraEventListener.onLocalCameraRemoved(localCamera);
        }
    }

    /**
     * Relays that a local camera became the selected one. selectLocalCamera and cycleCamera return
     * only a flag, and the stored listener is told through this method.
     */
    public void onLocalCameraSelected(final LocalCamera localCamera)
    {
        if (RegisterLocalCameraEventListener != null)
        {
            RegisterLocalCameraEventListener.onLocalCameraSelected(localCamera);
        }
    }

    /**
     * Passes the Device.DeviceState value through with no translation.
     */
    public void onLocalCameraStateUpdated(LocalCamera localCamera, Device.DeviceState state)
    {
        if (RegisterLocalCameraEventListener != null)
        {
            RegisterLocalCameraEventListener.onLocalCameraStateUpdated(localCamera, state);
        }
    }

    /**
     * Microphone events reach the listener from registerLocalMicrophoneEventListener, with no
     * bookkeeping on the Java side.
     */
    public void onLocalMicrophoneAdded(LocalMicrophone localMicrophone)
    {
        if (RegisterLocalMicrophoneEventListener != null)
        {
            RegisterLocalMicrophoneEventListener.onLocalMicrophoneAdded(localMicrophone);
        }
    }

    /**
     * Energy level updates go to a separate listener from the microphone events. Registering one
     * of the two does not affect the other.
     */
    public void onLocalMicrophoneEnergy(LocalMicrophone localMicrophone, int energy)
    {
        if (RegisterLocalMicrophoneEnergyListener != null)
        {
            RegisterLocalMicrophoneEnergyListener.onLocalMicrophoneEnergy(localMicrophone, energy);
        }
    }

    /**
     * Audio frames for every microphone registered through registerLocalMicrophoneFrameListener
     * arrive at the one stored callback.
     */
    public void onLocalMicrophoneFrame(final LocalMicrophone localMicrophone, final AudioFrame audioFrame)
    {
        if (RegisterLocalMicrophoneFrameListener != null)
        {
            RegisterLocalMicrophoneFrameListener.onLocalMicrophoneFrame(localMicrophone, audioFrame);
        }
    }

    /**
     * Relays a microphone removal to the event listener.
     */
    public void onLocalMicrophoneRemoved(LocalMicrophone localMicrophone)
    {
        if (RegisterLocalMicrophoneEventListener != null)
        {
            RegisterLocalMicrophoneEventListener.onLocalMicrophoneRemoved(localMicrophone);
        }
    }

    /**
     * Relays a selection change. selectLocalMicrophone, selectDefaultMicrophone and
     * cycleMicrophone return only a flag.
     */
    public void onLocalMicrophoneSelected(final LocalMicrophone localMicrophone)
    {
        if (RegisterLocalMicrophoneEventListener != null)
        {
            RegisterLocalMicrophoneEventListener.onLocalMicrophoneSelected(localMicrophone);
        }
    }

    /**
     * Passes the microphone's new Device.DeviceState through unchanged.
     */
    public void onLocalMicrophoneStateUpdated(LocalMicrophone localMicrophone, Device.DeviceState state)
    {
        if (RegisterLocalMicrophoneEventListener != null)
        {
            RegisterLocalMicrophoneEventListener.onLocalMicrophoneStateUpdated(localMicrophone, state);
        }
    }

    /**
     * Monitor events reach the listener from registerLocalMonitorEventListener.
     */
    public void onLocalMonitorAdded(LocalMonitor localMonitor)
    {
        if (RegisterLocalMonitorEventListener != null)
        {
            RegisterLocalMonitorEventListener.onLocalMonitorAdded(localMonitor);
        }
    }

    /**
     * Frames from every monitor registered for frames arrive here and go to the one
     * RegisterLocalMonitorFrameListener.
     */
    public void onLocalMonitorFrame(final LocalMonitor localMonitor, final VideoFrame videoFrame)
    {
        if (RegisterLocalMonitorFrameListener != null)
        {
            RegisterLocalMonitorFrameListener.onLocalMonitorFrame(localMonitor, videoFrame);
        }
    }

    /**
     * Relays a monitor removal; monitors are not tracked in any map.
     */
    public void onLocalMonitorRemoved(LocalMonitor localMonitor)
    {
        if (RegisterLocalMonitorEventListener != null)
        {
            RegisterLocalMonitorEventListener.onLocalMonitorRemoved(localMonitor);
        }
    }

    /**
     * Relays that a monitor was selected, for example after selectLocalMonitor.
     */
    public void onLocalMonitorSelected(final LocalMonitor localMonitor)
    {
        if (RegisterLocalMonitorEventListener != null)
        {
            RegisterLocalMonitorEventListener.onLocalMonitorSelected(localMonitor);
        }
    }

    /**
     * Forwards the monitor's state with no Java-side changes.
     */
    public void onLocalMonitorStateUpdated(LocalMonitor localMonitor, Device.DeviceState state)
    {
        if (RegisterLocalMonitorEventListener != null)
        {
            RegisterLocalMonitorEventListener.onLocalMonitorStateUpdated(localMonitor, state);
        }
    }

    /**
     * Renderer events go to the listener from registerLocalRendererEventListener. createRenderer
     * and its variants return only a flag.
     */
    public void onLocalRendererAdded(LocalRenderer localRenderer)
    {
        if (RegisterLocalRendererEventListener != null)
        {
            RegisterLocalRendererEventListener.onLocalRendererAdded(localRenderer);
        }
    }

    /**
     * Relays a renderer removal, for example after removeRenderer, which itself returns nothing.
     */
    public void onLocalRendererRemoved(LocalRenderer localRenderer)
    {
        if (RegisterLocalRendererEventListener != null)
        {
            RegisterLocalRendererEventListener.onLocalRendererRemoved(localRenderer);
        }
    }

    /**
     * Relays a renderer selection to the same listener.
     */
    public void onLocalRendererSelected(LocalRenderer localRenderer)
    {
        if (RegisterLocalRendererEventListener != null)
        {
            RegisterLocalRendererEventListener.onLocalRendererSelected(localRenderer);
        }
    }

    /**
     * Forwards the renderer's Device.DeviceState.
     */
    public void onLocalRendererStateUpdated(LocalRenderer localRenderer, Device.DeviceState state)
    {
        if (RegisterLocalRendererEventListener != null)
        {
            RegisterLocalRendererEventListener.onLocalRendererStateUpdated(localRenderer, state);
        }
    }

    /**
     * Speaker events reach the listener from registerLocalSpeakerEventListener.
     */
    public void onLocalSpeakerAdded(LocalSpeaker localSpeaker)
    {
        if (RegisterLocalSpeakerEventListener != null)
        {
            RegisterLocalSpeakerEventListener.onLocalSpeakerAdded(localSpeaker);
        }
    }

    /**
     * Relays a speaker removal.
     */
    public void onLocalSpeakerRemoved(LocalSpeaker localSpeaker)
    {
        if (RegisterLocalSpeakerEventListener != null)
        {
            RegisterLocalSpeakerEventListener.onLocalSpeakerRemoved(localSpeaker);
        }
    }

    /**
     * Relays a speaker selection, for example after selectLocalSpeaker or cycleSpeaker.
     */
    public void onLocalSpeakerSelected(final LocalSpeaker localSpeaker)
    {
        if (RegisterLocalSpeakerEventListener != null)
        {
            RegisterLocalSpeakerEventListener.onLocalSpeakerSelected(localSpeaker);
        }
    }

    /**
     * Forwards the speaker's new state unchanged.
     */
    public void onLocalSpeakerStateUpdated(LocalSpeaker localSpeaker, Device.DeviceState state)
    {
        if (RegisterLocalSpeakerEventListener != null)
        {
            RegisterLocalSpeakerEventListener.onLocalSpeakerStateUpdated(localSpeaker, state);
        }
    }

    /**
     * The window-share relays name the argument device, but the object is passed to the listener
     * as is.
     */
    public void onLocalWindowShareAdded(LocalWindowShare device)
    {
        if (RegisterLocalWindowShareEventListener != null)
        {
            RegisterLocalWindowShareEventListener.onLocalWindowShareAdded(device);
        }
    }

    /**
     * Frames from every window share registered for frames go to the one stored
     * RegisterLocalWindowShareFrameListener.
     */
    public void onLocalWindowShareFrame(final LocalWindowShare localWindowShare, final VideoFrame videoFrame)
    {
        if (RegisterLocalWindowShareFrameListener != null)
        {
            RegisterLocalWindowShareFrameListener.onLocalWindowShareFrame(localWindowShare, videoFrame);
        }
    }

    /**
     * Relays a window-share removal.
     */
    public void onLocalWindowShareRemoved(LocalWindowShare device)
    {
        if (RegisterLocalWindowShareEventListener != null)
        {
            RegisterLocalWindowShareEventListener.onLocalWindowShareRemoved(device);
        }
    }

    /**
     * Relays a window-share selection, for example after selectLocalWindowShare.
     */
    public void onLocalWindowShareSelected(final LocalWindowShare device)
    {
        if (RegisterLocalWindowShareEventListener != null)
        {
            RegisterLocalWindowShareEventListener.onLocalWindowShareSelected(device);
        }
    }

    /**
     * Forwards the window share's state.
     */
    public void onLocalWindowShareStateUpdated(LocalWindowShare device, Device.DeviceState state)
    {
        if (RegisterLocalWindowShareEventListener != null)
        {
            RegisterLocalWindowShareEventListener.onLocalWindowShareStateUpdated(device, state);
        }
    }

    /**
     * Each record goes to the listener from registerLogEventListener. Which records arrive depends
     * on the filter given to the native registration, not on any check here.
     */
    public void onLog(LogRecord logRecord)
    {
        if (RegisterLogEventListener != null)
        {
            RegisterLogEventListener.onLog(logRecord);
        }
    }

    /**
     * Completion of compressLogs. The callback field is read when completion arrives, not when
     * compressLogs was called, so a completion that comes after a later compressLogs call goes to
     * that later callback.
     */
    public void onLogCompressionComplete(String compressedFileName, EndpointLogCompressionResult result)
    {
        if (CompressLogs != null)
        {
            CompressLogs.onLogCompressionComplete(compressedFileName, result);
        }
    }

    /**
     * Network interface events go to the listener from registerNetworkInterfaceEventListener;
     * interfaces are not tracked in a map.
     */
    public void onNetworkInterfaceAdded(final NetworkInterface networkInterface)
    {
        if (RegisterNetworkInterfaceEventListener != null)
        {
            RegisterNetworkInterfaceEventListener.onNetworkInterfaceAdded(networkInterface);
        }
    }

    /**
     * Relays an interface removal.
     */
    public void onNetworkInterfaceRemoved(final NetworkInterface networkInterface)
    {
        if (RegisterNetworkInterfaceEventListener != null)
        {
            RegisterNetworkInterfaceEventListener.onNetworkInterfaceRemoved(networkInterface);
        }
    }

    /**
     * Passes the chosen interface and its transport type together.
     * selectNetworkInterfaceForSignaling and selectNetworkInterfaceForMedia return only a flag.
     */
    public void onNetworkInterfaceSelected(final NetworkInterface networkInterface, NetworkInterface.NetworkInterfaceTransportType transportType)
    {
        if (RegisterNetworkInterfaceEventListener != null)
        {
            RegisterNetworkInterfaceEventListener.onNetworkInterfaceSelected(networkInterface, transportType);
        }
    }

    /**
     * Forwards the interface's NetworkInterfaceState.
     */
    public void onNetworkInterfaceStateUpdated(final NetworkInterface networkInterface, NetworkInterface.NetworkInterfaceState state)
    {
        if (RegisterNetworkInterfaceEventListener != null)
        {
            RegisterNetworkInterfaceEventListener.onNetworkInterfaceStateUpdated(networkInterface, state);
        }
    }

    /**
     * Reconnect success goes to the same listener as onConferenceLost and onReconnecting.
     */
    public void onReconnected()
    {
        if (RegisterReconnectEventListener != null)
        {
            RegisterReconnectEventListener.onReconnected();
        }
    }

    /**
     * For example, attempt 2 with 10 seconds to the next try and NoResponse as the last reason
     * arrives as (2, 10, NoResponse). The numbers are passed through with no Java-side arithmetic.
     */
    public void onReconnecting(int numOfAttempt, int secondsUntilNextTry, EndpointReconnectFailReason lastFailureReason)
    {
        if (RegisterReconnectEventListener != null)
        {
            RegisterReconnectEventListener.onReconnecting(numOfAttempt, secondsUntilNextTry, lastFailureReason);
        }
    }

    /**
     * Records the camera under its id before telling the listener, so the map already holds it
     * during the callback. A null remoteCamera throws NullPointerException from getId before the
     * listener runs.
     */
    public void onRemoteCameraAdded(final RemoteCamera remoteCamera, User user, Call call, Room room, Participant participant)
    {
        remoteCamerasMap.put(remoteCamera.getId(), remoteCamera);
        
        if (RegisterRemoteCameraEventListener != null)
        {
            RegisterRemoteCameraEventListener.onRemoteCameraAdded(remoteCamera, user, call, room, participant);
        }
    }

    /**
     * Example: requestVideoForRemoteCamera for a camera with id "c1" stores "c1" -> cb. The first
     * frame for "c1" calls cb and then removes the entry, so another first-frame event for "c1"
     * finds nothing and does nothing.
     */
    public void onRemoteCameraFirstFrameReceived(final RemoteCamera remoteCamera)
    {
        IRequestVideoForRemoteCamera IRequestVideoForRemoteCamera = onRemoteCameraFirstFrameReceivedCallbacksMap.get(remoteCamera.getId());
        if (IRequestVideoForRemoteCamera != null)
        {
            IRequestVideoForRemoteCamera.onRemoteCameraFirstFrameReceived(remoteCamera);
            // Removal comes after the callback returns, so if the callback throws, the entry stays
            // in the map.
            onRemoteCameraFirstFrameReceivedCallbacksMap.remove(remoteCamera.getId());
        }
    }

    /**
     * Frames from every remote camera registered for frames go to one stored callback. The camera
     * and Participant arguments identify the source.
     */
    public void onRemoteCameraFrame(final RemoteCamera remoteCamera, Participant participant, final VideoFrame videoFrame)
    {
        if (RegisterRemoteCameraFrameListener != null)
        {
            RegisterRemoteCameraFrameListener.onRemoteCameraFrame(remoteCamera, participant, videoFrame);
        }
    }

    /**
     * The listener hears of the removal while the camera is still in the map, and the entry is
     * dropped afterwards. Removing an id that is not in the map does nothing.
     */
    public void onRemoteCameraRemoved(final RemoteCamera remoteCamera, User user, Call call, Room room, Participant participant)
    {
        if (RegisterRemoteCameraEventListener != null)
        {
            RegisterRemoteCameraEventListener.onRemoteCameraRemoved(remoteCamera, user, call, room, participant);
        }
        remoteCamerasMap.remove(remoteCamera.getId());
    }

    /**
     * State changes are relayed without touching remoteCamerasMap.
     */
    public void onRemoteCameraStateUpdated(final RemoteCamera remoteCamera, User user, Call call, Room room, Participant participant, Device.DeviceState state)
    {
        if (RegisterRemoteCameraEventListener != null)
        {
            RegisterRemoteCameraEventListener.onRemoteCameraStateUpdated(remoteCamera, user, call, room, participant, state);
        }
    }

    /**
     * Records the microphone by id before the listener runs, in the same order as
     * onRemoteCameraAdded.
     */
    public void onRemoteMicrophoneAdded(final RemoteMicrophone remoteMicrophone, User user, Call call, Room room, Participant participant)
    {
        remoteMicrophonesMap.put(remoteMicrophone.getId(), remoteMicrophone);
        
        if (RegisterRemoteMicrophoneEventListener != null)
        {
            RegisterRemoteMicrophoneEventListener.onRemoteMicrophoneAdded(remoteMicrophone, user, call, room, participant);
        }
    }

    /**
     * Energy for remote microphones goes to its own listener, separate from the microphone event
     * listener.
     */
    public void onRemoteMicrophoneEnergy(final RemoteMicrophone remoteMicrophone, Participant participant, int energy)
    {
        if (RegisterRemoteMicrophoneEnergyListener != null)
        {
            RegisterRemoteMicrophoneEnergyListener.onRemoteMicrophoneEnergy(remoteMicrophone, participant, energy);
        }
    }

    /**
     * Audio frames from every remote microphone registered for frames reach the single stored
     * callback.
     */
    public void onRemoteMicrophoneFrame(final RemoteMicrophone remoteMicrophone, Participant participant, final AudioFrame audioFrame)
    {
        if (RegisterRemoteMicrophoneFrameListener != null)
        {
            RegisterRemoteMicrophoneFrameListener.onRemoteMicrophoneFrame(remoteMicrophone, participant, audioFrame);
        }
    }

    /**
     * The listener runs first and the map entry is removed after it, matching the camera removal
     * order.
     */
    public void onRemoteMicrophoneRemoved(final RemoteMicrophone remoteMicrophone, User user, Call call, Room room, Participant participant)
    {
        if (RegisterRemoteMicrophoneEventListener != null)
        {
            RegisterRemoteMicrophoneEventListener.onRemoteMicrophoneRemoved(remoteMicrophone, user, call, room, participant);
        }
        remoteMicrophonesMap.remove(remoteMicrophone.getId());
    }

    /**
     * Relays a state change without updating remoteMicrophonesMap.
     */
    public void onRemoteMicrophoneStateUpdated(final RemoteMicrophone remoteMicrophone, User user, Call call, Room room, Participant participant, Device.DeviceState state)
    {
        if (RegisterRemoteMicrophoneEventListener != null)
        {
            RegisterRemoteMicrophoneEventListener.onRemoteMicrophoneStateUpdated(remoteMicrophone, user, call, room, participant, state);
        }
    }

    /**
     * No map is kept for remote renderers; the event is only relayed to the stored listener.
     */
    public void onRemoteRendererAdded(final RemoteRenderer device, User user, Call call, Room room)
    {
        if (RegisterRemoteRendererEventListener != null)
        {
            RegisterRemoteRendererEventListener.onRemoteRendererAdded(device, user, call, room);
        }
    }

    /**
     * Relays a renderer removal. There is no Java-side state to clean up.
     */
    public void onRemoteRendererRemoved(final RemoteRenderer device, User user, Call call, Room room)
    {
        if (RegisterRemoteRendererEventListener != null)
        {
            RegisterRemoteRendererEventListener.onRemoteRendererRemoved(device, user, call, room);
        }
    }

    /**
     * Forwards the renderer's Device.DeviceState with User, Call and Room.
     */
    public void onRemoteRendererStateUpdated(final RemoteRenderer device, User user, Call call, Room room, Device.DeviceState state)
    {
        if (RegisterRemoteRendererEventListener != null)
        {
            RegisterRemoteRendererEventListener.onRemoteRendererStateUpdated(device, user, call, room, state);
        }
    }

    /**
     * Remote speakers, like renderers, are relayed without map tracking.
     */
    public void onRemoteSpeakerAdded(final RemoteSpeaker remoteSpeaker, User user, Call call, Room room)
    {
        if (RegisterRemoteSpeakerEventListener != null)
        {
            RegisterRemoteSpeakerEventListener.onRemoteSpeakerAdded(remoteSpeaker, user, call, room);
        }
    }

    /**
     * Relays a remote speaker removal.
     */
    public void onRemoteSpeakerRemoved(final RemoteSpeaker remoteSpeaker, User user, Call call, Room room)
    {
        if (RegisterRemoteSpeakerEventListener != null)
        {
            RegisterRemoteSpeakerEventListener.onRemoteSpeakerRemoved(remoteSpeaker, user, call, room);
        }
    }

    /**
     * Forwards the speaker state unchanged.
     */
    public void onRemoteSpeakerStateUpdated(final RemoteSpeaker remoteSpeaker, User user, Call call, Room room, Device.DeviceState state)
    {
        if (RegisterRemoteSpeakerEventListener != null)
        {
            RegisterRemoteSpeakerEventListener.onRemoteSpeakerStateUpdated(remoteSpeaker, user, call, room, state);
        }
    }

    /**
     * Stores the window share by id before the listener runs. A second Added event with the same
     * id replaces the stored object.
     */
    public void onRemoteWindowShareAdded(final RemoteWindowShare remoteWindowShare, User user, Call call, Room room, Participant participant)
    {
        remoteWindowSharesMap.put(remoteWindowShare.getId(), remoteWindowShare);
        
        if (RegisterRemoteWindowShareEventListener != null)
        {
            RegisterRemoteWindowShareEventListener.onRemoteWindowShareAdded(remoteWindowShare, user, call, room, participant);
        }
    }

    /**
     * Works like the camera version. A callback put by requestVideoForRemoteWindowShare runs on
     * the first frame for that id and is then removed, so it fires at most once per request.
     */
    public void onRemoteWindowShareFirstFrameReceived(final RemoteWindowShare remoteWindowShare)
    {
        IRequestVideoForRemoteWindowShare IRequestVideoForRemoteWindowShare = onRemoteWindowShareFirstFrameReceivedCallbacksMap.get(remoteWindowShare.getId());
        if (IRequestVideoForRemoteWindowShare != null)
        {
            IRequestVideoForRemoteWindowShare.onRemoteWindowShareFirstFrameReceived(remoteWindowShare);
            // Removal follows the callback, so an exception thrown from the callback leaves the
            // entry in place.
            onRemoteWindowShareFirstFrameReceivedCallbacksMap.remove(remoteWindowShare.getId());
        }
    }
    
    /**
     * Frames from all remote window shares registered for frames reach one stored callback.
     */
    public void onRemoteWindowShareFrame(final RemoteWindowShare remoteWindowShare, Participant participant, final VideoFrame videoFrame)
    {
        if (RegisterRemoteWindowShareFrameListener != null)
        {
            RegisterRemoteWindowShareFrameListener.onRemoteWindowShareFrame(remoteWindowShare, participant, videoFrame);
        }
    }

    /**
     * The listener runs before the id is removed from remoteWindowSharesMap.
     */
    public void onRemoteWindowShareRemoved(final RemoteWindowShare remoteWindowShare, User user, Call call, Room room, Participant participant)
    {
        if (RegisterRemoteWindowShareEventListener != null)
        {
            RegisterRemoteWindowShareEventListener.onRemoteWindowShareRemoved(remoteWindowShare, user, call, room, participant);
        }
        remoteWindowSharesMap.remove(remoteWindowShare.getId());
    }

    /**
     * Relays a state change without touching the map.
     */
    public void onRemoteWindowShareStateUpdated(final RemoteWindowShare remoteWindowShare, User user, Call call, Room room, Participant participant, Device.DeviceState state)
    {
        if (RegisterRemoteWindowShareEventListener != null)
        {
            RegisterRemoteWindowShareEventListener.onRemoteWindowShareStateUpdated(remoteWindowShare, user, call, room, participant, state);
        }
    }

    /**
     * Virtual audio source events go to the listener from registerVirtualAudioSourceEventListener.
     * createVirtualAudioSource returns only a flag.
     */
    public void onVirtualAudioSourceAdded(final VirtualAudioSource virtualAudioSource)
    {
        if (RegisterVirtualAudioSourceEventListener != null)
        {
            RegisterVirtualAudioSourceEventListener.onVirtualAudioSourceAdded(virtualAudioSource);
        }
    }

    /**
     * Hands the byte array and its long key back unchanged. The application can match them against
     * data it sent through sendVirtualAudioSourceFrameWithExternalData.
     */
    public void onVirtualAudioSourceExternalMediaBufferReleased(final VirtualAudioSource virtualAudioSource, byte[] extData, long extDataKey)
    {
        if (RegisterVirtualAudioSourceEventListener != null)
        {
            RegisterVirtualAudioSourceEventListener.onVirtualAudioSourceExternalMediaBufferReleased(virtualAudioSource, extData, extDataKey);
        }
    }

    /**
     * Relays removal of a virtual audio source, for example after destroyVirtualAudioSource.
     */
    public void onVirtualAudioSourceRemoved(final VirtualAudioSource virtualAudioSource)
    {
        if (RegisterVirtualAudioSourceEventListener != null)
        {
            RegisterVirtualAudioSourceEventListener.onVirtualAudioSourceRemoved(virtualAudioSource);
        }
    }

    /**
     * Relays a selection, for example after selectVirtualMicrophone.
     */
    public void onVirtualAudioSourceSelected(final VirtualAudioSource virtualAudioSource)
    {
        if (RegisterVirtualAudioSourceEventListener != null)
        {
            RegisterVirtualAudioSourceEventListener.onVirtualAudioSourceSelected(virtualAudioSource);
        }
    }

    /**
     * Forwards the source's Device.DeviceState.
     */
    public void onVirtualAudioSourceStateUpdated(final VirtualAudioSource virtualAudioSource, Device.DeviceState state)
    {
        if (RegisterVirtualAudioSourceEventListener != null)
        {
            RegisterVirtualAudioSourceEventListener.onVirtualAudioSourceStateUpdated(virtualAudioSource, state);
        }
    }

    /**
     * Virtual video source events reach the listener from registerVirtualVideoSourceEventListener.
     */
    public void onVirtualVideoSourceAdded(final VirtualVideoSource virtualVideoSource)
    {
        if (RegisterVirtualVideoSourceEventListener != null)
        {
            RegisterVirtualVideoSourceEventListener.onVirtualVideoSourceAdded(virtualVideoSource);
        }
    }

    /**
     * Returns the external buffer bytes and key to the application unchanged, as the audio variant
     * does.
     */
    public void onVirtualVideoSourceExternalMediaBufferReleased(final VirtualVideoSource virtualVideoSource, byte[] extData, long extDataKey)
    {
        if (RegisterVirtualVideoSourceEventListener != null)
        {
            RegisterVirtualVideoSourceEventListener.onVirtualVideoSourceExternalMediaBufferReleased(virtualVideoSource, extData, extDataKey);
        }
    }

    /**
     * Relays removal, for example after destroyVirtualVideoSource.
     */
    public void onVirtualVideoSourceRemoved(final VirtualVideoSource virtualVideoSource)
    {
        if (RegisterVirtualVideoSourceEventListener != null)
        {
            RegisterVirtualVideoSourceEventListener.onVirtualVideoSourceRemoved(virtualVideoSource);
        }
    }

    /**
     * The parameter is named status here, but it is the same Device.DeviceState the listener
     * receives as state.
     */
    public void onVirtualVideoSourceStateUpdated(final VirtualVideoSource virtualVideoSource, Device.DeviceState status)
    {
        if (RegisterVirtualVideoSourceEventListener != null)
        {
            RegisterVirtualVideoSourceEventListener.onVirtualVideoSourceStateUpdated(virtualVideoSource, status);
        }
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    // Interface callbacks
    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    private ICompressLogs                                    CompressLogs;
    /**
     * Callbacks for compressLogs and the asynchronous get methods. Each is assigned by its request
     * method just before the native call, and read by the matching on* method.
     */
    private IGetActiveNetworkInterface                       GetActiveNetworkInterface;
    private IGetAnalyticsData                                GetAnalyticsData;
    private IGetAnalyticsEventTable                          GetAnalyticsEventTable;
    private IGetAutoReconnectSetting                         GetAutoReconnectSetting;
    private IGetCameraBackgroundEffect                       GetCameraBackgroundEffect;
    private IGetFileLoggerCategoryListAsync                  GetFileLoggerCategoryListAsync;
    private IGetProductInfoAsync                             GetProductInfoAsync;
    private IGetWhitelistedAudioDevices                      GetWhitelistedAudioDevices;

    /**
     * One listener slot per event kind. Each registerX method assigns its field, the matching
     * unregisterX method leaves it as it is, and each on* method checks it for null before calling
     * it.
     */
    private IRegisterCameraEffectErrorListener               RegisterCameraEffectErrorListener;
    private IRegisterDisableVideoOnLowBwEventListener        RegisterDisableVideoOnLowBwEventListener;
    private IRegisterErrorEventListener                      RegisterErrorEventListener;
    private IRegisterLocalCameraEventListener                RegisterLocalCameraEventListener;
    private IRegisterLocalCameraFrameListener                RegisterLocalCameraFrameListener;
    private IRegisterLocalMicrophoneEnergyListener           RegisterLocalMicrophoneEnergyListener;
    private IRegisterLocalMicrophoneEventListener            RegisterLocalMicrophoneEventListener;
    private IRegisterLocalMicrophoneFrameListener            RegisterLocalMicrophoneFrameListener;
    private IRegisterLocalMonitorEventListener               RegisterLocalMonitorEventListener;
    private IRegisterLocalMonitorFrameListener               RegisterLocalMonitorFrameListener;
    private IRegisterLocalRendererEventListener              RegisterLocalRendererEventListener;
    private IRegisterLocalSpeakerEventListener               RegisterLocalSpeakerEventListener;
    private IRegisterLocalWindowShareEventListener           RegisterLocalWindowShareEventListener;
    private IRegisterLocalWindowShareFrameListener           RegisterLocalWindowShareFrameListener;
    private IRegisterLogEventListener                        RegisterLogEventListener;
    private IRegisterNetworkInterfaceEventListener           RegisterNetworkInterfaceEventListener;
    private IRegisterReconnectEventListener                  RegisterReconnectEventListener;
    private IRegisterRemoteCameraEventListener               RegisterRemoteCameraEventListener;
    private IRegisterRemoteCameraFrameListener               RegisterRemoteCameraFrameListener;
    private IRegisterRemoteMicrophoneEnergyListener          RegisterRemoteMicrophoneEnergyListener;
    private IRegisterRemoteMicrophoneEventListener           RegisterRemoteMicrophoneEventListener;
    private IRegisterRemoteMicrophoneFrameListener           RegisterRemoteMicrophoneFrameListener;
    private IRegisterRemoteRendererEventListener             RegisterRemoteRendererEventListener;
    private IRegisterRemoteSpeakerEventListener              RegisterRemoteSpeakerEventListener;
    private IRegisterRemoteWindowShareEventListener          RegisterRemoteWindowShareEventListener;
    private IRegisterRemoteWindowShareFrameListener          RegisterRemoteWindowShareFrameListener;
    private IRegisterVirtualAudioSourceEventListener         RegisterVirtualAudioSourceEventListener;
    private IRegisterVirtualVideoSourceEventListener         RegisterVirtualVideoSourceEventListener;

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public EndpointStats getStats()
    {
        // Returns the EndpointStats object the native call builds. getStatsJson reports the same
        // kind of data as a string instead.
        return getStatsNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public String getStatsJson()
    {
        // Returns whatever string the native call produces; there is no JSON parsing or validation
        // on the Java side.
        return getStatsJsonNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean setCpuTradeOffProfile(EndpointTradeOffProfile profile)
    {
        // Returns the native success flag. getCpuTradeOffProfile below reads the current profile
        // back.
        return setCpuTradeOffProfileNative(objPtr, profile);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public EndpointTradeOffProfile getCpuTradeOffProfile()
    {
        return getCpuTradeOffProfileNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public void disable()
    {
        // Calls only disableNative. Unlike dispose, it leaves objPtr unchanged, so every other
        // method still passes the same handle afterwards.
        disableNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public void setMaxSendBitRate(int kbps)
    {
        // kbps goes to native code as given, with no Java-side range check. getMaxSendBitRate
        // reads the value back.
        setMaxSendBitRateNative(objPtr, kbps);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public int getMaxSendBitRate()
    {
        return getMaxSendBitRateNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public void setMaxReceiveBitRate(int kbps)
    {
        // Receive-side counterpart of setMaxSendBitRate, also in kbps and passed unchanged.
        setMaxReceiveBitRateNative(objPtr, kbps);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public int getMaxReceiveBitRate()
    {
        return getMaxReceiveBitRateNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public void appLog(ClientAppLogLevel level, String log)
    {
        // Sends an application log line with its level to native logging. It returns nothing, so
        // failure cannot be seen here.
        appLogNative(objPtr, level, log);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean addMessageClass(String className)
    {
        // Passes a class name string to native code and returns its flag.
        return addMessageClassNative(objPtr, className);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean requestToResumeVideo()
    {
        // Takes no arguments; the flag is what the native call reports.
        return requestToResumeVideoNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean requestToSpeak()
    {
        // Like requestToResumeVideo, a single request whose only result is the native flag.
        return requestToSpeakNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean setApplicationTag(String applicationTag)
    {
        // Stores the tag on the native side; getApplicationTag reads it back.
        return setApplicationTagNative(objPtr, applicationTag);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public String getApplicationTag()
    {
        return getApplicationTagNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean setMicrophonePrivacy(boolean microphonePrivacy)
    {
        // The flag goes straight through. No Java field keeps track of whether microphone privacy
        // is on.
        return setMicrophonePrivacyNative(objPtr, microphonePrivacy);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean setCameraPrivacy(boolean cameraPrivacy)
    {
        // Camera counterpart of setMicrophonePrivacy. The state lives only in native code.
        return setCameraPrivacyNative(objPtr, cameraPrivacy);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean setSpeakerPrivacy(boolean speakerPrivacy)
    {
        // Speaker counterpart; again, no Java-side copy of the setting exists.
        return setSpeakerPrivacyNative(objPtr, speakerPrivacy);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean selectVirtualMicrophone(VirtualAudioSource audioSource)
    {
        // Selects a virtual audio source as the microphone. A later selection change is relayed
        // through onVirtualAudioSourceSelected.
        return selectVirtualMicrophoneNative(objPtr, audioSource);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean selectLocalMicrophone(LocalMicrophone localSource)
    {
        // Returns the native flag. Any selection event arrives separately through
        // onLocalMicrophoneSelected.
        return selectLocalMicrophoneNative(objPtr, localSource);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean selectLocalSpeaker(LocalSpeaker localSource)
    {
        // Returns the native flag; any selection event is relayed through onLocalSpeakerSelected.
        return selectLocalSpeakerNative(objPtr, localSource);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean selectLocalCamera(LocalCamera localSource)
    {
        // Returns the native flag; any selection event reaches the camera event listener through
        // onLocalCameraSelected.
        return selectLocalCameraNative(objPtr, localSource);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean selectVirtualCamera(VirtualVideoSource videoSource)
    {
        // Selects a virtual video source in the camera role; there is no Selected event for
        // virtual video sources.
        return selectVirtualCameraNative(objPtr, videoSource);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean setVirtualBackgroundPicture(String pathToFile)
    {
        // Passes a file path string unchanged. No file check is made on the Java side.
        return setVirtualBackgroundPictureNative(objPtr, pathToFile);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean setBlurIntensity(int blurIntensity)
    {
        // The int intensity goes through with no Java-side bounds check.
        return setBlurIntensityNative(objPtr, blurIntensity);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean setMode(EndpointMode endpointMode)
    {
        // Takes one EndpointMode constant and returns the native flag.
        return setModeNative(objPtr, endpointMode);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public void localWindowShareSelectAdvanced(LocalWindowShare localWindowShare)
    {
        // Returns nothing, unlike selectLocalWindowShareAdvanced, which takes share options and
        // returns a flag.
        localWindowShareSelectAdvancedNative(objPtr, localWindowShare);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public void localWindowShareUnselectAdvanced(LocalWindowShare localWindowShare)
    {
        // Paired with localWindowShareSelectAdvanced; it also returns nothing.
        localWindowShareUnselectAdvancedNative(objPtr, localWindowShare);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean selectLocalMonitorAdvanced(LocalMonitor localMonitor, EndpointShareOptions shareOptions)
    {
        // Takes EndpointShareOptions and returns a flag, whereas localMonitorSelectAdvanced takes
        // only the monitor and returns nothing.
        return selectLocalMonitorAdvancedNative(objPtr, localMonitor, shareOptions);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public void localMonitorSelectAdvanced(LocalMonitor localMonitor)
    {
        // A void selection call, so a caller cannot tell success from this call alone.
        localMonitorSelectAdvancedNative(objPtr, localMonitor);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public void localMonitorUnselectAdvanced(LocalMonitor localMonitor)
    {
        // Paired with localMonitorSelectAdvanced.
        localMonitorUnselectAdvancedNative(objPtr, localMonitor);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public void localCameraSelectAdvanced(LocalCamera localCamera)
    {
        // A void camera selection call with no result flag.
        localCameraSelectAdvancedNative(objPtr, localCamera);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public void localCameraUnselectAdvanced(LocalCamera localCamera)
    {
        // Paired with localCameraSelectAdvanced.
        localCameraUnselectAdvancedNative(objPtr, localCamera);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public void virtualCameraSelectAdvanced(VirtualVideoSource videoSource)
    {
        // Selects a virtual video source as camera; virtualVideoSourceUnselectAdvanced is the
        // matching unselect.
        virtualCameraSelectAdvancedNative(objPtr, videoSource);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public void virtualWindowShareSelectAdvanced(VirtualWindowShare windowShare)
    {
        // Selects a VirtualWindowShare; virtualWindowShareUnselectAdvanced undoes it.
        virtualWindowShareSelectAdvancedNative(objPtr, windowShare);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public void virtualWindowShareUnselectAdvanced(VirtualWindowShare windowShare)
    {
        // Paired with virtualWindowShareSelectAdvanced.
        virtualWindowShareUnselectAdvancedNative(objPtr, windowShare);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public void virtualVideoSourceUnselectAdvanced(VirtualVideoSource videoSource)
    {
        // Unselect counterpart used for virtual video sources chosen through
        // virtualCameraSelectAdvanced.
        virtualVideoSourceUnselectAdvancedNative(objPtr, videoSource);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean assignViewToLocalMonitor(Object windowId, LocalMonitor localMonitor, boolean enableCropping, boolean showWithAspectRatio)
    {
        // windowId is typed Object, so the compiler accepts any reference; this method does not
        // check what native code will accept. The two flags go through unchanged.
        return assignViewToLocalMonitorNative(objPtr, windowId, localMonitor, enableCropping, showWithAspectRatio);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean assignViewToLocalWindowShare(Object windowId, LocalWindowShare localWindowShare, boolean enableCropping, boolean showWithAspectRatio)
    {
        // Same shape as assignViewToLocalMonitor, but for a local window share.
        return assignViewToLocalWindowShareNative(objPtr, windowId, localWindowShare, enableCropping, showWithAspectRatio);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean assignViewToRemoteWindowShare(Object windowId, RemoteWindowShare remoteWindowShare, boolean enableCropping, boolean showWithAspectRatio)
    {
        // The native parameter for the share is named localWindowShare, but it receives the
        // RemoteWindowShare given here.
        return assignViewToRemoteWindowShareNative(objPtr, windowId, remoteWindowShare, enableCropping, showWithAspectRatio);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean assignViewToLocalCamera(Object windowId, LocalCamera localCamera, boolean enableCropping, boolean showWithAspectRatio)
    {
        // Binds a local camera to a view, passing the cropping and aspect-ratio flags through.
        return assignViewToLocalCameraNative(objPtr, windowId, localCamera, enableCropping, showWithAspectRatio);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean assignViewToRemoteCamera(Object windowId, RemoteCamera remoteCamera, boolean enableCropping, boolean showWithAspectRatio)
    {
        // The native parameter is named localCamera, but it receives this RemoteCamera.
        return assignViewToRemoteCameraNative(objPtr, windowId, remoteCamera, enableCropping, showWithAspectRatio);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean assignViewToVirtualVideoSource(Object windowId, VirtualVideoSource virtualVideoSource, boolean enableCropping, boolean showWithAspectRatio)
    {
        // Binds a virtual video source to a view with the same two flags.
        return assignViewToVirtualVideoSourceNative(objPtr, windowId, virtualVideoSource, enableCropping, showWithAspectRatio);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean assignViewToCompositeRenderer(Object windowId, LocalRenderer.LocalRendererViewStyle viewStyle, int maxRemoteParticipants)
    {
        // The same view style and participant-count pair the full constructor takes, here applied
        // to a given window.
        return assignViewToCompositeRendererNative(objPtr, windowId, viewStyle, maxRemoteParticipants);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean swapStreamsBetweenViews(Object windowIdA, Object windowIdB)
    {
        // Both windows are typed Object. The order of A and B is passed as given.
        return swapStreamsBetweenViewsNative(objPtr, windowIdA, windowIdB);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean showViewAt(Object windowId, int x, int y, int width, int height)
    {
        // Four ints for position and size go through unchanged.
        return showViewAtNative(objPtr, windowId, x, y, width, height);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean showViewAtPoints(Object windowId, int xPoints, int yPoints, int widthPoints, int heightPoints)
    {
        // Same shape as showViewAt; the parameter names say the values are in points rather than
        // the units showViewAt uses.
        return showViewAtPointsNative(objPtr, windowId, xPoints, yPoints, widthPoints, heightPoints);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean hideView(Object windowId)
    {
        // Hides the given view; showViewAt is the call that shows one.
        return hideViewNative(objPtr, windowId);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean showPreview(boolean showView)
    {
        // A boolean toggle. setPreview, further down, is a separate native call with its own flag.
        return showPreviewNative(objPtr, showView);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean createRenderer(LocalMonitor localMonitor, int width, int height)
    {
        // Creates a renderer on a given monitor with a width and height.
        return createRendererNative(objPtr, localMonitor, width, height);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean createRendererMultiScreen()
    {
        // Takes no arguments besides the handle and returns the native flag.
        return createRendererMultiScreenNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean createRendererFromViewId(Object viewHandle, int x, int y, int width, int height)
    {
        // Takes a view handle with position and size, in the same order as showViewAt.
        return createRendererFromViewIdNative(objPtr, viewHandle, x, y, width, height);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public void removeRenderer(LocalRenderer localRenderer)
    {
        // Returns nothing. Any removal is seen only through onLocalRendererRemoved.
        removeRendererNative(objPtr, localRenderer);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean setLocation(double lat, double lng)
    {
        // Latitude and longitude go through as doubles. startLocationDetection and
        // stopLocationDetection are separate calls.
        return setLocationNative(objPtr, lat, lng);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public void localRendererSelectAdvanced(LocalRenderer localRenderer)
    {
        // A void select call for a local renderer.
        localRendererSelectAdvancedNative(objPtr, localRenderer);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public void localRendererUnselectAdvanced(LocalRenderer localRenderer)
    {
        // Paired with localRendererSelectAdvanced.
        localRendererUnselectAdvancedNative(objPtr, localRenderer);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public void localSpeakerSelectAdvanced(LocalSpeaker localSpeaker)
    {
        // A void select call for a local speaker.
        localSpeakerSelectAdvancedNative(objPtr, localSpeaker);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public void localSpeakerUnselectAdvanced(LocalSpeaker localSpeaker)
    {
        // Paired with localSpeakerSelectAdvanced.
        localSpeakerUnselectAdvancedNative(objPtr, localSpeaker);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public void localMicrophoneSelectAdvanced(LocalMicrophone localMicrophone, boolean previewedPreCall)
    {
        // Unlike the other advanced select calls, this one carries an extra previewedPreCall flag
        // to native code.
        localMicrophoneSelectAdvancedNative(objPtr, localMicrophone, previewedPreCall);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public void localMicrophoneUnselectAdvanced(LocalMicrophone localMicrophone)
    {
        // Paired with localMicrophoneSelectAdvanced.
        localMicrophoneUnselectAdvancedNative(objPtr, localMicrophone);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean selectAudioContentShare(LocalMicrophone localMicrophone)
    {
        // Shares audio from a local microphone as content; selectVirtualAudioContentShare does the
        // same for a virtual source.
        return selectAudioContentShareNative(objPtr, localMicrophone);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean selectVideoContentShare(LocalCamera localCamera)
    {
        // Shares a local camera as video content and returns the native flag.
        return selectVideoContentShareNative(objPtr, localCamera);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean selectLocalWindowShareAdvanced(LocalWindowShare localWindowShare, EndpointShareOptions shareOptions)
    {
        // Takes EndpointShareOptions; selectLocalWindowShare below takes none.
        return selectLocalWindowShareAdvancedNative(objPtr, localWindowShare, shareOptions);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean selectLocalWindowShare(LocalWindowShare localWindowShare)
    {
        // Window share selection without options.
        return selectLocalWindowShareNative(objPtr, localWindowShare);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean selectLocalMonitor(LocalMonitor localMonitor)
    {
        // Monitor selection without options; selectLocalMonitorAdvanced is the variant that takes
        // them.
        return selectLocalMonitorNative(objPtr, localMonitor);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean showAudioMeters(Object windowId, boolean show)
    {
        // Turns audio meters on or off for one view, identified by the same Object windowId used
        // by the view methods.
        return showAudioMetersNative(objPtr, windowId, show);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public String getRendererOptionsForViewId(Object viewHandle)
    {
        // Returns the option string native code reports for the view; setRendererOptionsForViewId
        // writes one.
        return getRendererOptionsForViewIdNative(objPtr, viewHandle);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean setRendererOptionsForViewId(Object viewHandle, String options)
    {
        // Passes an option string for a view, unparsed, to native code.
        return setRendererOptionsForViewIdNative(objPtr, viewHandle, options);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean setDebugFilter(String filter)
    {
        // The filter string is passed through unparsed.
        return setDebugFilterNative(objPtr, filter);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean setTURNServerCertificateRequired(boolean value)
    {
        // A single flag for the TURN certificate requirement, passed through unchanged.
        return setTURNServerCertificateRequiredNative(objPtr, value);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean setAutoReconnect(boolean autoReconnect)
    {
        // Turns auto reconnect on or off. getAutoReconnectSetting reports it back with the
        // back-off and maximum attempts.
        return setAutoReconnectNative(objPtr, autoReconnect);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean setAutoReconnectAttemptBackOff(int attemptBackOff)
    {
        // Sets the back-off between reconnect attempts. This value reaches the callback of
        // getAutoReconnectSetting as attemptBackOff.
        return setAutoReconnectAttemptBackOffNative(objPtr, attemptBackOff);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean setAutoReconnectMaxAttempts(int maxAttempts)
    {
        // Sets the maximum attempt count, which is reported back as maxAttempts.
        return setAutoReconnectMaxAttemptsNative(objPtr, maxAttempts);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean selectDefaultCamera()
    {
        // Takes only the handle and returns the native flag.
        return selectDefaultCameraNative(objPtr);
    }

    /**
     * The signaling default is chosen separately from the media default below.
     */
    public boolean selectDefaultNetworkInterfaceForSignaling()
    {
        return selectDefaultNetworkInterfaceForSignalingNative(objPtr);
    }

    /**
     * Media counterpart of selectDefaultNetworkInterfaceForSignaling.
     */
    public boolean selectDefaultNetworkInterfaceForMedia()
    {
        return selectDefaultNetworkInterfaceForMediaNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean cycleCamera()
    {
        // Returns a flag only. The camera selected as a result is reported through
        // onLocalCameraSelected.
        return cycleCameraNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean selectDefaultMicrophone()
    {
        // Default-microphone selection with only a flag as its result.
        return selectDefaultMicrophoneNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean cycleMicrophone()
    {
        // Any resulting selection is reported through onLocalMicrophoneSelected.
        return cycleMicrophoneNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean selectDefaultSpeaker()
    {
        // Default-speaker selection with only a flag as its result.
        return selectDefaultSpeakerNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean cycleSpeaker()
    {
        // Any resulting selection is reported through onLocalSpeakerSelected.
        return cycleSpeakerNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean setProductInfo(ArrayList<Property> productInfo, ArrayList<Property> supportedFeatures)
    {
        // Both Property lists go to native code as given.
        return setProductInfoNative(objPtr, productInfo, supportedFeatures);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean getProductInfoAsync(IGetProductInfoAsync getProductInfoAsync)
    {
        // The callback is stored before the native call, so a reply arriving during or after that
        // call finds it. A later getProductInfoAsync replaces it.
        GetProductInfoAsync = getProductInfoAsync;
        return getProductInfoAsyncNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean getProductInfo(ArrayList<Property> productInfo, ArrayList<Property> supportedFeatures)
    {
        // The synchronous form fills or reads the two lists passed in, and never touches
        // GetProductInfoAsync.
        return getProductInfoNative(objPtr, productInfo, supportedFeatures);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean enableDebug(int port, String log)
    {
        // The second argument is named log here and tracing on the native declaration; it is
        // passed through with the port.
        return enableDebugNative(objPtr, port, log);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public void disableDebug()
    {
        // Returns nothing; isDebugEnabled reads the state.
        disableDebugNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean enableFileLogger(String logFileName, String logFilter)
    {
        // Takes the file name and filter; setFileLoggerFilter changes only the filter later.
        return enableFileLoggerNative(objPtr, logFileName, logFilter);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean setFileLoggerFilter(String logFilter)
    {
        // Changes the file logger filter, separately from enableFileLogger.
        return setFileLoggerFilterNative(objPtr, logFilter);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean setFileLoggerLevelAndCategory(String loggerLevels, String loggerCategories, boolean enable)
    {
        // Level and category strings plus an enable flag. setConsoleLoggerLevelAndCategory has the
        // same shape for the console logger.
        return setFileLoggerLevelAndCategoryNative(objPtr, loggerLevels, loggerCategories, enable);
    }
    
    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean setFileLoggerUTC(boolean enable)
    {
        // Toggles UTC for file log times; setConsoleLoggerUTC is the console counterpart.
        return setFileLoggerUTCNative(objPtr, enable);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean setFileLoggerRotationParameters(long maxSizeInBytes, long numberOfMonths, long maxLogFiles)
    {
        // All three values are longs and are passed unchanged: maximum size in bytes, number of
        // months and maximum file count.
        return setFileLoggerRotationParametersNative(objPtr, maxSizeInBytes, numberOfMonths, maxLogFiles);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean getFileLoggerCategoryList(ArrayList<LoggerCategory> getLoggerCategoryList)
    {
        // The caller supplies the list, and the native call is given that same reference.
        return getFileLoggerCategoryListNative(objPtr, getLoggerCategoryList);
    }

    public boolean getFileLoggerCategoryListAsync(IGetFileLoggerCategoryListAsync getFileLoggerCategoryListAsync)
    {
        // Stores the callback before the native request, as the other async getters do. Results
        // arrive through onGetLoggerCategoryListComplete.
        GetFileLoggerCategoryListAsync = getFileLoggerCategoryListAsync;
        return getFileLoggerCategoryListAsyncNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean setConsoleLoggerFilter(String logFilter)
    {
        // Console counterpart of setFileLoggerFilter.
        return setConsoleLoggerFilterNative(objPtr, logFilter);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean setConsoleLoggerLevelAndCategory(String loggerLevels, String loggerCategories, boolean enable)
    {
        // Console counterpart of setFileLoggerLevelAndCategory.
        return setConsoleLoggerLevelAndCategoryNative(objPtr, loggerLevels, loggerCategories, enable);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean setConsoleLoggerUTC(boolean enable)
    {
        // Console counterpart of setFileLoggerUTC.
        return setConsoleLoggerUTCNative(objPtr, enable);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean isDebugEnabled()
    {
        // Reports whether debug is on, for example after enableDebug or disableDebug.
        return isDebugEnabledNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean setTURNAddressCredentials(String host, int port, String username, String password, EndpointBaseTransportType baseTransport)
    {
        // Host, port, username, password and transport go through unchanged; no Java-side
        // validation happens.
        return setTURNAddressCredentialsNative(objPtr, host, port, username, password, baseTransport);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean getAutoReconnectSetting(IGetAutoReconnectSetting getAutoReconnectSetting)
    {
        // The callback is stored first and then the native request is made; the reply arrives
        // through onGetAutoReconnectSetting.
        GetAutoReconnectSetting = getAutoReconnectSetting;
        return getAutoReconnectSettingNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean compressLogs(String zipFileName, ICompressLogs compressLogs)
    {
        // Stores the callback, then starts compression of the named zip file. If two calls
        // overlap, both completions go to the callback from the later call, since they share the
        // CompressLogs field.
        CompressLogs = compressLogs;
        return compressLogsNative(objPtr, zipFileName);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean setOptions(String options)
    {
        // Passes an option string unchanged; getOptions reads one back. setAdvancedOptions is a
        // separate native entry point.
        return setOptionsNative(objPtr, options);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public String getOptions()
    {
        // Returns the string the native call reports.
        return getOptionsNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean getActiveNetworkInterface(IGetActiveNetworkInterface getActiveNetworkInterface)
    {
        // Stores the callback, then asks native code; the answer comes through
        // onGetActiveNetworkInterface.
        GetActiveNetworkInterface = getActiveNetworkInterface;
        return getActiveNetworkInterfaceNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean selectNetworkInterfaceForSignaling(NetworkInterface networkInterface)
    {
        // Chooses an interface for signaling only; media is chosen with
        // selectNetworkInterfaceForMedia.
        return selectNetworkInterfaceForSignalingNative(objPtr, networkInterface);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean selectNetworkInterfaceForMedia(NetworkInterface networkInterface)
    {
        // Media counterpart of selectNetworkInterfaceForSignaling.
        return selectNetworkInterfaceForMediaNative(objPtr, networkInterface);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean setFontFileName(String fontFileName)
    {
        // Passes a font file name unchanged.
        return setFontFileNameNative(objPtr, fontFileName);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean selectVirtualAudioContentShare(VirtualAudioSource audioSource)
    {
        // Shares a virtual audio source as content, as selectAudioContentShare does for a local
        // microphone.
        return selectVirtualAudioContentShareNative(objPtr, audioSource);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean startLocalCameraDetection()
    {
        // Returns a flag. The stop counterpart below returns nothing.
        return startLocalCameraDetectionNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public void stopLocalCameraDetection()
    {
        // Stops camera detection; there is no result to check.
        stopLocalCameraDetectionNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean startLocalMicrophoneDetection()
    {
        // Starts microphone detection and returns the native flag.
        return startLocalMicrophoneDetectionNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public void stopLocalMicrophoneDetection()
    {
        // Stops microphone detection; it returns nothing.
        stopLocalMicrophoneDetectionNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean startLocalSpeakerDetection()
    {
        // Starts speaker detection and returns the native flag.
        return startLocalSpeakerDetectionNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public void stopLocalSpeakerDetection()
    {
        // Stops speaker detection; it returns nothing.
        stopLocalSpeakerDetectionNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean startLocalMonitorDetection()
    {
        // Starts monitor detection and returns the native flag.
        return startLocalMonitorDetectionNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public void stopLocalMonitorDetection()
    {
        // Stops monitor detection; it returns nothing.
        stopLocalMonitorDetectionNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public void stopLocalWindowShareDetection()
    {
        // Stops window-share detection; the matching start method follows below.
        stopLocalWindowShareDetectionNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean startLocalWindowShareDetection()
    {
        // Starts window-share detection and returns the native flag.
        return startLocalWindowShareDetectionNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean startLocationDetection()
    {
        // Starts location detection; setLocation is the way to give a position directly.
        return startLocationDetectionNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public void stopLocationDetection()
    {
        // Stops location detection; it returns nothing.
        stopLocationDetectionNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean registerLocalCameraFrameListener(LocalCamera localCamera, IRegisterLocalCameraFrameListener callback, int frameWidth, int frameHeight, long wantedFrameRate)
    {
        // Replaces the single frame callback for all local cameras, then asks native code to
        // deliver frames for this camera at the given size and rate. Registering a second camera
        // sends frames from both to the new callback.
        RegisterLocalCameraFrameListener = callback;
        return registerLocalCameraFrameListenerNative(objPtr, localCamera, frameWidth, frameHeight, wantedFrameRate);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean unregisterLocalCameraFrameListener(LocalCamera localCamera)
    {
        // Only the native side is told. RegisterLocalCameraFrameListener keeps its value, so
        // frames still registered for other cameras keep reaching it.
        return unregisterLocalCameraFrameListenerNative(objPtr, localCamera);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean registerLocalCameraEventListener(IRegisterLocalCameraEventListener callback)
    {
        // The listener is stored before native registration, so an event during or after the
        // native call finds it. Calling again replaces the previous listener.
        RegisterLocalCameraEventListener = callback;
        return registerLocalCameraEventListenerNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean unregisterLocalCameraEventListener()
    {
        // Leaves RegisterLocalCameraEventListener set; only the native registration is undone.
        return unregisterLocalCameraEventListenerNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean registerLocalMicrophoneEnergyListener(IRegisterLocalMicrophoneEnergyListener callback)
    {
        // Stores the energy listener, then enables energy reports natively.
        RegisterLocalMicrophoneEnergyListener = callback;
        return registerLocalMicrophoneEnergyListenerNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean unregisterLocalMicrophoneEnergyListener()
    {
        // Native unregistration only; the stored energy listener stays in its field.
        return unregisterLocalMicrophoneEnergyListenerNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean registerLocalMicrophoneEventListener(IRegisterLocalMicrophoneEventListener callback)
    {
        // Stores the microphone event listener before native registration.
        RegisterLocalMicrophoneEventListener = callback;
        return registerLocalMicrophoneEventListenerNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean unregisterLocalMicrophoneEventListener()
    {
        // Native unregistration only; the field keeps its listener.
        return unregisterLocalMicrophoneEventListenerNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean registerLocalMicrophoneFrameListener(LocalMicrophone localMicrophone, IRegisterLocalMicrophoneFrameListener callback)
    {
        // One callback slot for all microphones. Registering for another microphone replaces the
        // callback for every one of them.
        RegisterLocalMicrophoneFrameListener = callback;
        return registerLocalMicrophoneFrameListenerNative(objPtr, localMicrophone);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean unregisterLocalMicrophoneFrameListener(LocalMicrophone localMicrophone)
    {
        // Stops frames for this microphone natively; the shared callback field is unchanged.
        return unregisterLocalMicrophoneFrameListenerNative(objPtr, localMicrophone);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean registerLocalSpeakerEventListener(IRegisterLocalSpeakerEventListener callback)
    {
        // Stores the speaker listener, then registers natively.
        RegisterLocalSpeakerEventListener = callback;
        return registerLocalSpeakerEventListenerNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean unregisterLocalSpeakerEventListener()
    {
        // Native unregistration only.
        return unregisterLocalSpeakerEventListenerNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean registerLocalMonitorEventListener(IRegisterLocalMonitorEventListener callback)
    {
        // Stores the monitor listener, then registers natively.
        RegisterLocalMonitorEventListener = callback;
        return registerLocalMonitorEventListenerNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean unregisterLocalMonitorEventListener()
    {
        // Native unregistration only; RegisterLocalMonitorEventListener is kept.
        return unregisterLocalMonitorEventListenerNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean registerLocalMonitorFrameListener(LocalMonitor localMonitor, IRegisterLocalMonitorFrameListener callback, int frameWidth, int frameHeight, long wantedFrameRate)
    {
        // Like the camera version: one callback for all monitors, plus the size and rate for this
        // monitor.
        RegisterLocalMonitorFrameListener = callback;
        return registerLocalMonitorFrameListenerNative(objPtr, localMonitor, frameWidth, frameHeight, wantedFrameRate);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean unregisterLocalMonitorFrameListener(LocalMonitor localMonitor)
    {
        // Stops frames for this monitor; the shared callback stays set.
        return unregisterLocalMonitorFrameListenerNative(objPtr, localMonitor);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean registerLocalWindowShareEventListener(IRegisterLocalWindowShareEventListener callback)
    {
        // Stores the window-share listener before native registration.
        RegisterLocalWindowShareEventListener = callback;
        return registerLocalWindowShareEventListenerNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean unregisterLocalWindowShareEventListener()
    {
        // Native unregistration only.
        return unregisterLocalWindowShareEventListenerNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean registerLocalWindowShareFrameListener(LocalWindowShare localWindowShare, IRegisterLocalWindowShareFrameListener callback, int frameWidth, int frameHeight, long wantedFrameRate)
    {
        // One callback for all window shares registered for frames; the width, height and rate
        // apply to this window share.
        RegisterLocalWindowShareFrameListener = callback;
        return registerLocalWindowShareFrameListenerNative(objPtr, localWindowShare, frameWidth, frameHeight, wantedFrameRate);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean unregisterLocalWindowShareFrameListener(LocalWindowShare localWindowShare)
    {
        // Stops frames for this window share; the callback field is left as it is.
        return unregisterLocalWindowShareFrameListenerNative(objPtr, localWindowShare);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean registerLocalRendererEventListener(IRegisterLocalRendererEventListener callback)
    {
        // Stores the renderer listener, then registers natively.
        RegisterLocalRendererEventListener = callback;
        return registerLocalRendererEventListenerNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean unregisterLocalRendererEventListener()
    {
        // Native unregistration only.
        return unregisterLocalRendererEventListenerNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean registerCameraEffectErrorListener(IRegisterCameraEffectErrorListener callback)
    {
        // Stores the camera-effect error listener before native registration.
        RegisterCameraEffectErrorListener = callback;
        return registerCameraEffectErrorListenerNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean unregisterCameraEffectErrorListener()
    {
        // Native unregistration only; the listener stays in its field.
        return unregisterCameraEffectErrorListenerNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean registerErrorEventListener(IRegisterErrorEventListener callback)
    {
        // Stores the error listener before native registration; errors then arrive through
        // onError.
        RegisterErrorEventListener = callback;
        return registerErrorEventListenerNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean unregisterErrorEventListener()
    {
        // Native unregistration only.
        return unregisterErrorEventListenerNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean registerLogEventListener(IRegisterLogEventListener callback, String categoriesAndLevelsFilter)
    {
        // The filter goes to native code alone; onLog does no filtering of its own.
        RegisterLogEventListener = callback;
        return registerLogEventListenerNative(objPtr, categoriesAndLevelsFilter);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean unregisterLogEventListener()
    {
        // Native unregistration only; RegisterLogEventListener is kept.
        return unregisterLogEventListenerNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean registerNetworkInterfaceEventListener(IRegisterNetworkInterfaceEventListener callback)
    {
        // Stores the network interface listener, then registers natively.
        RegisterNetworkInterfaceEventListener = callback;
        return registerNetworkInterfaceEventListenerNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean unregisterNetworkInterfaceEventListener()
    {
        // Native unregistration only.
        return unregisterNetworkInterfaceEventListenerNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean requestVideoForRemoteCamera(RemoteCamera remoteCamera, int frameWidth, int frameHeight, long wantedFrameRate, IRequestVideoForRemoteCamera callback)
    {
        // The callback is stored under the camera id before the request, so a first frame arriving
        // during or after the native call finds it. A null camera throws NullPointerException
        // here, and a false native result leaves the entry in the map.
        onRemoteCameraFirstFrameReceivedCallbacksMap.put(remoteCamera.getId(), callback);
        return requestVideoForRemoteCameraNative(objPtr, remoteCamera, frameWidth, frameHeight, wantedFrameRate);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean registerRemoteCameraFrameListener(RemoteCamera remoteCamera, IRegisterRemoteCameraFrameListener callback, int frameWidth, int frameHeight, long wantedFrameRate)
    {
        // One callback slot for all remote cameras registered for frames; each call replaces it.
        RegisterRemoteCameraFrameListener = callback;
        return registerRemoteCameraFrameListenerNative(objPtr, remoteCamera, frameWidth, frameHeight, wantedFrameRate);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean unregisterRemoteCameraFrameListener(RemoteCamera remoteCamera)
    {
        // Stops frames for this remote camera; RegisterRemoteCameraFrameListener is kept.
        return unregisterRemoteCameraFrameListenerNative(objPtr, remoteCamera);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean registerRemoteCameraEventListener(IRegisterRemoteCameraEventListener callback)
    {
        // Stores the listener and registers again natively. The constructor's earlier native
        // registration is what lets remoteCamerasMap fill before this call.
        RegisterRemoteCameraEventListener = callback;
        return registerRemoteCameraEventListenerNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean unregisterRemoteCameraEventListener()
    {
        // Native unregistration only. remoteCamerasMap changes only when added and removed events
        // arrive.
        return unregisterRemoteCameraEventListenerNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean requestVideoForRemoteWindowShare(RemoteWindowShare remoteWindowShare, int frameWidth, int frameHeight, long wantedFrameRate, IRequestVideoForRemoteWindowShare callback)
    {
        // Works like requestVideoForRemoteCamera: the id-keyed callback is stored first, and a
        // false result leaves it in the map.
        onRemoteWindowShareFirstFrameReceivedCallbacksMap.put(remoteWindowShare.getId(), callback);
        return requestVideoForRemoteWindowShareNative(objPtr, remoteWindowShare, frameWidth, frameHeight, wantedFrameRate);
    }    

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean registerRemoteWindowShareFrameListener(RemoteWindowShare remoteWindowShare, IRegisterRemoteWindowShareFrameListener callback, int frameWidth, int frameHeight, long wantedFrameRate)
    {
        // One callback for all remote window shares registered for frames.
        RegisterRemoteWindowShareFrameListener = callback;
        return registerRemoteWindowShareFrameListenerNative(objPtr, remoteWindowShare, frameWidth, frameHeight, wantedFrameRate);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean unregisterRemoteWindowShareFrameListener(RemoteWindowShare remoteWindowShare)
    {
        // Stops frames for this window share natively; the callback stays set.
        return unregisterRemoteWindowShareFrameListenerNative(objPtr, remoteWindowShare);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean registerRemoteWindowShareEventListener(IRegisterRemoteWindowShareEventListener callback)
    {
        // Stores the listener and registers natively, on top of the registration the full
        // constructor already made.
        RegisterRemoteWindowShareEventListener = callback;
        return registerRemoteWindowShareEventListenerNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean unregisterRemoteWindowShareEventListener()
    {
        // Native unregistration only.
        return unregisterRemoteWindowShareEventListenerNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean registerRemoteMicrophoneFrameListener(RemoteMicrophone remoteMicrophone, IRegisterRemoteMicrophoneFrameListener callback)
    {
        // One callback slot for every remote microphone registered for frames.
        RegisterRemoteMicrophoneFrameListener = callback;
        return registerRemoteMicrophoneFrameListenerNative(objPtr, remoteMicrophone);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean unregisterRemoteMicrophoneFrameListener(RemoteMicrophone remoteMicrophone)
    {
        // Stops frames for this microphone natively; the callback field is unchanged.
        return unregisterRemoteMicrophoneFrameListenerNative(objPtr, remoteMicrophone);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean registerRemoteMicrophoneEnergyListener(IRegisterRemoteMicrophoneEnergyListener callback)
    {
        // Stores the remote energy listener, then registers natively.
        RegisterRemoteMicrophoneEnergyListener = callback;
        return registerRemoteMicrophoneEnergyListenerNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean unregisterRemoteMicrophoneEnergyListener()
    {
        // Native unregistration only.
        return unregisterRemoteMicrophoneEnergyListenerNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean registerRemoteMicrophoneEventListener(IRegisterRemoteMicrophoneEventListener callback)
    {
        // Stores the listener; the constructor already registered these events natively so
        // remoteMicrophonesMap could fill.
        RegisterRemoteMicrophoneEventListener = callback;
        return registerRemoteMicrophoneEventListenerNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean unregisterRemoteMicrophoneEventListener()
    {
        // Native unregistration only.
        return unregisterRemoteMicrophoneEventListenerNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean registerRemoteRendererEventListener(IRegisterRemoteRendererEventListener callback)
    {
        // Stores the remote renderer listener, then registers natively.
        RegisterRemoteRendererEventListener = callback;
        return registerRemoteRendererEventListenerNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean unregisterRemoteRendererEventListener()
    {
        // Native unregistration only.
        return unregisterRemoteRendererEventListenerNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean registerRemoteSpeakerEventListener(IRegisterRemoteSpeakerEventListener callback)
    {
        RegisterRemoteSpeakerEventListener = callback;
        // Stores the remote speaker listener, then registers natively.
        return registerRemoteSpeakerEventListenerNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean unregisterRemoteSpeakerEventListener()
    {
        // Native unregistration only.
        return unregisterRemoteSpeakerEventListenerNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean setLicenseKey(String licenseKey)
    {
        // Passes the key string unchanged. validateLicenseKey is a separate call that also takes a
        // user name.
        return setLicenseKeyNative(objPtr, licenseKey);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public String getId()
    {
        // Returns the id string native code reports for this endpoint.
        return getIdNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean resumeAudio()
    {
        // Resumes audio; holdAudio below is its opposite.
        return resumeAudioNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean holdAudio()
    {
        // Puts audio on hold and returns the native flag.
        return holdAudioNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean setPreview(boolean previewMode)
    {
        // A separate native toggle from showPreview.
        return setPreviewNative(objPtr, previewMode);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean showWindowSharePreview(boolean showWindowSharePreview)
    {
        // Toggles the window-share preview independently of the camera preview.
        return showWindowSharePreviewNative(objPtr, showWindowSharePreview);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean setCameraNudgeConfiguration(String cameraNudgeConfiguration)
    {
        // Passes a configuration string unparsed.
        return setCameraNudgeConfigurationNative(objPtr, cameraNudgeConfiguration);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean setViewBackgroundColor(Object windowId, byte RedValue, byte GreenValue, byte BlueValue)
    {
        // Java bytes are signed, so components above 127 must be cast; for example, 200 is passed
        // as (byte)200, which holds -56. The three bytes reach native code unchanged.
        return setViewBackgroundColorNative(objPtr, windowId, RedValue, GreenValue, BlueValue);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean setViewAnimationSpeed(Object windowId, int animationSpeedPercentage)
    {
        // The percentage is an int, passed without a bounds check.
        return setViewAnimationSpeedNative(objPtr, windowId, animationSpeedPercentage);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean showViewLabel(Object windowId, boolean showLabel)
    {
        // Toggles the label of one view.
        return showViewLabelNative(objPtr, windowId, showLabel);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean analyticsStart(EndpointAnalyticsServiceType serviceType, String serverUrl, String trackingId)
    {
        // Starts analytics with the same three values that getAnalyticsData later reports.
        return analyticsStartNative(objPtr, serviceType, serverUrl, trackingId);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean analyticsStop()
    {
        // Stops analytics and returns the native flag.
        return analyticsStopNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean setAdvancedOptions(String options)
    {
        // A separate native entry point from setOptions; the string goes through unchanged.
        return setAdvancedOptionsNative(objPtr, options);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean setReceiveRawMessage(boolean receiveRawMessage)
    {
        // A single flag passed through.
        return setReceiveRawMessageNative(objPtr, receiveRawMessage);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean getAnalyticsData(IGetAnalyticsData getAnalyticsData)
    {
        // The callback is stored before the native request, and the reply arrives through
        // onGetAnalyticsData.
        GetAnalyticsData = getAnalyticsData;
        return getAnalyticsDataNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean getAnalyticsEventTable(IGetAnalyticsEventTable getAnalyticsEventTable)
    {
        // Stores the callback, then requests the table; the rows come back through
        // onGetAnalyticsEventTable.
        GetAnalyticsEventTable = getAnalyticsEventTable;
        return getAnalyticsEventTableNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean setCameraBackgroundEffect(EndpointCameraEffectInfo cameraEffectInfo)
    {
        // getCameraBackgroundEffect reads the effect info back through a callback.
        return setCameraBackgroundEffectNative(objPtr, cameraEffectInfo);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean getCameraBackgroundEffect(IGetCameraBackgroundEffect getCameraBackgroundEffect)
    {
        // The callback is stored first, and the reply arrives through
        // onGetCameraBackgroundEffectInfo.
        GetCameraBackgroundEffect = getCameraBackgroundEffect;
        return getCameraBackgroundEffectNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean setPool(String poolName)
    {
        // Passes the pool name unchanged.
        return setPoolNative(objPtr, poolName);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean getWhitelistedAudioDevices(IGetWhitelistedAudioDevices getWhitelistedAudioDevices)
    {
        // Stores the callback before the request, and the list comes back through
        // onGetWhitelistedAudioDevices.
        GetWhitelistedAudioDevices = getWhitelistedAudioDevices;
        return getWhitelistedAudioDevicesNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean removeAudioDeviceFromWhitelist(String name)
    {
        // Removes one device name; the result is the native flag.
        return removeAudioDeviceFromWhitelistNative(objPtr, name);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean addAudioDeviceToWhitelist(String name)
    {
        // Adds one device name; the current list can be read with getWhitelistedAudioDevices.
        return addAudioDeviceToWhitelistNative(objPtr, name);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean setDisableVideoOnLowBandwidth(boolean enable)
    {
        // Turns the low-bandwidth video behaviour on or off; the five settings below tune it.
        return setDisableVideoOnLowBandwidthNative(objPtr, enable);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public void registerDisableVideoOnLowBwEventListener(IRegisterDisableVideoOnLowBwEventListener callback)
    {
        // Unlike most register methods, it returns nothing, because the native call returns
        // nothing. The listener is stored first.
        RegisterDisableVideoOnLowBwEventListener = callback;
        registerDisableVideoOnLowBwEventListenerNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public void unregisterDisableVideoOnLowBwEventListener()
    {
        // Native unregistration only; the listener field is kept.
        unregisterDisableVideoOnLowBwEventListenerNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean registerReconnectEventListener(IRegisterReconnectEventListener callback)
    {
        // Stores the reconnect listener, then registers natively; all three reconnect events use
        // it.
        RegisterReconnectEventListener = callback;
        return registerReconnectEventListenerNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean unregisterReconnectEventListener()
    {
        // Native unregistration only.
        return unregisterReconnectEventListenerNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean setDisableVideoOnLowBandwidthAudioStreams(int receiveAudioStreamsCount)
    {
        // An audio stream count, passed as an int.
        return setDisableVideoOnLowBandwidthAudioStreamsNative(objPtr, receiveAudioStreamsCount);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean setDisableVideoOnLowBandwidthThreshold(int thresholdKbps)
    {
        // The threshold is in kbps, by its name, and is passed without a Java-side check.
        return setDisableVideoOnLowBandwidthThresholdNative(objPtr, thresholdKbps);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean setDisableVideoOnLowBandwidthRecoveryTime(int recoveryTimeSeconds)
    {
        // Recovery time in seconds, passed unchanged.
        return setDisableVideoOnLowBandwidthRecoveryTimeNative(objPtr, recoveryTimeSeconds);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean setDisableVideoOnLowBandwidthResponseTime(int responseTimeSeconds)
    {
        // Response time in seconds, passed unchanged.
        return setDisableVideoOnLowBandwidthResponseTimeNative(objPtr, responseTimeSeconds);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean setDisableVideoOnLowBandwidthSampleTime(int sampleTimeSeconds)
    {
        // Sample time in seconds, passed unchanged.
        return setDisableVideoOnLowBandwidthSampleTimeNative(objPtr, sampleTimeSeconds);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean createVirtualAudioSource(String name, String id, String configuration)
    {
        // Returns only a flag, not the new source. The source object reaches Java through
        // onVirtualAudioSourceAdded when that listener is registered.
        return createVirtualAudioSourceNative(objPtr, name, id, configuration);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean destroyVirtualAudioSource(VirtualAudioSource audioSource)
    {
        // Destroys the given source; removal events go to the virtual audio listener.
        return destroyVirtualAudioSourceNative(objPtr, audioSource);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean registerVirtualAudioSourceEventListener(IRegisterVirtualAudioSourceEventListener callback)
    {
        // Stores the listener before native registration.
        RegisterVirtualAudioSourceEventListener = callback;
        return registerVirtualAudioSourceEventListenerNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean unregisterVirtualAudioSourceEventListener()
    {
        // Native unregistration only.
        return unregisterVirtualAudioSourceEventListenerNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean sendVirtualAudioSourceFrame(VirtualAudioSource destination, AudioFrame frame)
    {
        // Sends a prepared AudioFrame to the given virtual source.
        return sendVirtualAudioSourceFrameNative(objPtr, destination, frame);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean sendVirtualAudioSourceFrameWithExternalData(VirtualAudioSource destination, byte[] audioData, long nbSamples, long elapsedTime)
    {
        // Sends raw bytes with a sample count and elapsed time. The buffer can come back through
        // onVirtualAudioSourceExternalMediaBufferReleased.
        return sendVirtualAudioSourceFrameWithExternalDataNative(objPtr, destination, audioData, nbSamples, elapsedTime);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean createVirtualVideoSource(VirtualVideoSource.VirtualVideoSourceType type, String id, String name)
    {
        // Note the argument order: type, id, name. createVirtualAudioSource instead takes name, id
        // and configuration.
        return createVirtualVideoSourceNative(objPtr, type, id, name);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean destroyVirtualVideoSource(VirtualVideoSource videoSource)
    {
        // Destroys a virtual video source and returns the native flag.
        return destroyVirtualVideoSourceNative(objPtr, videoSource);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean registerVirtualVideoSourceEventListener(IRegisterVirtualVideoSourceEventListener callback)
    {
        // Stores the listener before native registration.
        RegisterVirtualVideoSourceEventListener = callback;
        return registerVirtualVideoSourceEventListenerNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean unregisterVirtualVideoSourceEventListener()
    {
        // Native unregistration only.
        return unregisterVirtualVideoSourceEventListenerNative(objPtr);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean selectVirtualWindowShare(VirtualWindowShare virtualWindowShare)
    {
        // Selects a VirtualWindowShare for sharing and returns the native flag.
        return selectVirtualWindowShareNative(objPtr, virtualWindowShare);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean selectVirtualSourceWindowShare(VirtualVideoSource videoSource)
    {
        // Shares a virtual video source as a window share, rather than selecting it as a camera.
        return selectVirtualSourceWindowShareNative(objPtr, videoSource);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean analyticsControlEventAction(EndpointAnalyticsEventCategory eventCategory, EndpointAnalyticsEventAction eventAction, boolean enable)
    {
        // Switches one category and action pair on or off, the same fields an
        // EndpointAnalyticsEventTable row holds.
        return analyticsControlEventActionNative(objPtr, eventCategory, eventAction, enable);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean validateLicenseKey(String licenseKey, String userName)
    {
        // Takes a user name as well as the key; setLicenseKey takes only the key.
        return validateLicenseKeyNative(objPtr, licenseKey, userName);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public void virtualSourceWindowShareSelectAdvanced(VirtualVideoSource virtualWindowShare)
    {
        // A void select call, in the same style as the other advanced select calls.
        virtualSourceWindowShareSelectAdvancedNative(objPtr, virtualWindowShare);
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    // Native methods
    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    private native boolean enableDebugNative(long objRef, int port, String tracing);

    /**
     * Every native method except constructNative takes a handle first, usually named objRef. Each
     * wrapper passes the objPtr field, and only constructCopyNative is given another handle, rPtr.
     */
    private native void disableDebugNative(long objRef);

    private native boolean enableFileLoggerNative(long objRef, String logFileName, String logFilter);

    private native boolean setFileLoggerFilterNative(long objRef, String logFilter);

    private native boolean setFileLoggerLevelAndCategoryNative(long objRef, String loggerLevels, String loggerCategories, boolean enable);

    private native boolean setFileLoggerRotationParametersNative(long objRef, long maxSizeInBytes, long numberOfMonths, long maxLogFiles);

    /**
     * Receives the caller's list reference directly from getFileLoggerCategoryList.
     */
    private native boolean getFileLoggerCategoryListNative(long objRef, ArrayList<LoggerCategory> getLoggerCategoryList);

    private native boolean getFileLoggerCategoryListAsyncNative(long objRef);
    
    /**
     * The handle parameter is named objPtr here; it still receives the objPtr field.
     */
    private native boolean setFileLoggerUTCNative(long objPtr, boolean enable);

    private native boolean isDebugEnabledNative(long objRef);

    private native boolean setTURNAddressCredentialsNative(long objRef, String host, int port, String username, String password, EndpointBaseTransportType baseTransport);

    private native boolean compressLogsNative(long objRef, String zipFileName);

    private native boolean setOptionsNative(long objRef, String options);

    private native String getOptionsNative(long objRef);

    private native boolean getActiveNetworkInterfaceNative(long objRef);

    private native boolean selectNetworkInterfaceForSignalingNative(long objRef, NetworkInterface networkInterface);

    private native boolean selectNetworkInterfaceForMediaNative(long objRef, NetworkInterface networkInterface);

    private native boolean selectDefaultNetworkInterfaceForSignalingNative(long objRef);

    private native boolean selectDefaultNetworkInterfaceForMediaNative(long objRef);

    private native boolean setFontFileNameNative(long objRef, String fontFileName);

    private native boolean selectVirtualAudioContentShareNative(long objRef, VirtualAudioSource audioSource);

    private native boolean startLocalCameraDetectionNative(long objRef);

    private native void stopLocalCameraDetectionNative(long objRef);

    private native boolean startLocalMicrophoneDetectionNative(long objRef);

    private native void stopLocalMicrophoneDetectionNative(long objRef);

    private native boolean startLocalSpeakerDetectionNative(long objRef);

    private native void stopLocalSpeakerDetectionNative(long objRef);

    private native boolean startLocalMonitorDetectionNative(long objRef);

    private native void stopLocalMonitorDetectionNative(long objRef);

    private native void stopLocalWindowShareDetectionNative(long objRef);

    private native boolean startLocalWindowShareDetectionNative(long objRef);

    private native boolean startLocationDetectionNative(long objRef);

    private native void stopLocationDetectionNative(long objRef);

    /**
     * The frame-listener natives take width, height and fps; the public wrappers call these
     * frameWidth, frameHeight and wantedFrameRate.
     */
    private native boolean registerLocalCameraFrameListenerNative(long objRef, LocalCamera localCamera, int width, int height, long fps);

    private native boolean unregisterLocalCameraFrameListenerNative(long objRef, LocalCamera localCamera);

    private native boolean registerLocalCameraEventListenerNative(long objRef);

    private native boolean unregisterLocalCameraEventListenerNative(long objRef);

    private native boolean registerLocalMicrophoneEnergyListenerNative(long objRef);

    private native boolean unregisterLocalMicrophoneEnergyListenerNative(long objRef);

    private native boolean registerLocalMicrophoneEventListenerNative(long objRef);

    private native boolean unregisterLocalMicrophoneEventListenerNative(long objRef);

    private native boolean registerLocalMicrophoneFrameListenerNative(long objRef, LocalMicrophone localMicrophone);

    private native boolean unregisterLocalMicrophoneFrameListenerNative(long objRef, LocalMicrophone localMicrophone);

    private native boolean registerLocalSpeakerEventListenerNative(long objRef);

    private native boolean unregisterLocalSpeakerEventListenerNative(long objRef);

    private native boolean registerLocalMonitorEventListenerNative(long objRef);

    private native boolean unregisterLocalMonitorEventListenerNative(long objRef);

    private native boolean registerLocalMonitorFrameListenerNative(long objRef, LocalMonitor localMonitor, int width, int height, long fps);

    private native boolean unregisterLocalMonitorFrameListenerNative(long objRef, LocalMonitor localMonitor);

    private native boolean registerLocalWindowShareEventListenerNative(long objRef);

    private native boolean unregisterLocalWindowShareEventListenerNative(long objRef);

    private native boolean registerLocalWindowShareFrameListenerNative(long objRef, LocalWindowShare localWindowShare, int width, int height, long fps);

    private native boolean unregisterLocalWindowShareFrameListenerNative(long objRef, LocalWindowShare localWindowShare);

    private native boolean registerLocalRendererEventListenerNative(long objRef);

    private native boolean unregisterLocalRendererEventListenerNative(long objRef);

    private native boolean registerCameraEffectErrorListenerNative(long objRef);

    private native boolean unregisterCameraEffectErrorListenerNative(long objRef);

    private native boolean registerErrorEventListenerNative(long objRef);

    private native boolean unregisterErrorEventListenerNative(long objRef);

    private native boolean registerLogEventListenerNative(long objRef, String filter);

    private native boolean unregisterLogEventListenerNative(long objRef);

    private native boolean registerNetworkInterfaceEventListenerNative(long objRef);

    private native boolean unregisterNetworkInterfaceEventListenerNative(long objRef);

    /**
     * Has the same shape as registerRemoteCameraFrameListenerNative. The Java wrapper differs by
     * keeping a first-frame callback per camera id.
     */
    private native boolean requestVideoForRemoteCameraNative(long objRef, RemoteCamera remoteCamera, int width, int height, long fps);

    private native boolean registerRemoteCameraFrameListenerNative(long objRef, RemoteCamera remoteCamera, int width, int height, long fps);

    private native boolean unregisterRemoteCameraFrameListenerNative(long objRef, RemoteCamera remoteCamera);

    private native boolean registerRemoteCameraEventListenerNative(long objRef);

    private native boolean unregisterRemoteCameraEventListenerNative(long objRef);

    private native boolean requestVideoForRemoteWindowShareNative(long objRef, RemoteWindowShare remoteWindowShare, int width, int height, long fps);

    private native boolean registerRemoteWindowShareFrameListenerNative(long objRef, RemoteWindowShare remoteWindowShare, int width, int height, long fps);

    private native boolean unregisterRemoteWindowShareFrameListenerNative(long objRef, RemoteWindowShare remoteWindowShare);

    private native boolean registerRemoteWindowShareEventListenerNative(long objRef);

    private native boolean unregisterRemoteWindowShareEventListenerNative(long objRef);

    private native boolean registerRemoteMicrophoneFrameListenerNative(long objRef, RemoteMicrophone remoteMicrophone);

    private native boolean unregisterRemoteMicrophoneFrameListenerNative(long objRef, RemoteMicrophone remoteMicrophone);

    private native boolean registerRemoteMicrophoneEnergyListenerNative(long objRef);

    private native boolean unregisterRemoteMicrophoneEnergyListenerNative(long objRef);

    private native boolean registerRemoteMicrophoneEventListenerNative(long objRef);

    private native boolean unregisterRemoteMicrophoneEventListenerNative(long objRef);

    private native boolean registerRemoteRendererEventListenerNative(long objRef);

    private native boolean unregisterRemoteRendererEventListenerNative(long objRef);

    private native boolean registerRemoteSpeakerEventListenerNative(long objRef);

    private native boolean unregisterRemoteSpeakerEventListenerNative(long objRef);

    /**
     * Returns the new native handle that the full constructor stores in objPtr. Of all the
     * natives, it alone takes no handle.
     */
    private native long constructNative(Object windowId, LocalRenderer.LocalRendererViewStyle viewStyle, int maxRemoteParticipants, String tracing, String logFilter, String logFileName);

    /**
     * Called only from the copy constructor, with the handle it was given.
     */
    private native long constructCopyNative(long objRef);

    /**
     * Called only from dispose, and only when objPtr is not 0.
     */
    private native void destructNative(long objRef);

    private native EndpointStats getStatsNative(long objRef);

    private native String getStatsJsonNative(long objRef);

    private native boolean setCpuTradeOffProfileNative(long objRef, EndpointTradeOffProfile profile);

    private native EndpointTradeOffProfile getCpuTradeOffProfileNative(long objRef);

    private native boolean setDebugFilterNative(long objRef, String logFilter);

    private native boolean setTURNServerCertificateRequiredNative(long objRef, boolean value);

    private native boolean setAutoReconnectNative(long objRef, boolean autoReconnect);

    private native boolean setAutoReconnectAttemptBackOffNative(long objRef, int attemptBackOff);

    private native boolean setAutoReconnectMaxAttemptsNative(long objRef, int maxAttempts);

    private native boolean selectDefaultCameraNative(long objRef);

    private native boolean cycleCameraNative(long objRef);

    private native boolean selectDefaultMicrophoneNative(long objRef);

    private native boolean cycleMicrophoneNative(long objRef);

    private native boolean selectDefaultSpeakerNative(long objRef);

    private native boolean cycleSpeakerNative(long objRef);

    private native boolean getAutoReconnectSettingNative(long objRef);

    private native boolean setProductInfoNative(long objRef, ArrayList<Property> productInfo, ArrayList<Property> supportedFeatures);

    private native boolean getProductInfoAsyncNative(long objRef);

    private native boolean getProductInfoNative(long objRef, ArrayList<Property> productInfo, ArrayList<Property> supportedFeatures);

    private native boolean registerReconnectEventListenerNative(long objRef);

    private native boolean unregisterReconnectEventListenerNative(long objRef);

    private native String getRendererOptionsForViewIdNative(long objRef, Object viewHandle);

    private native boolean setRendererOptionsForViewIdNative(long objRef, Object viewHandle, String options);

    private native boolean assignViewToLocalMonitorNative(long objRef, Object windowId, LocalMonitor localMonitor, boolean enableCropping, boolean showWithAspectRatio);

    private native boolean assignViewToLocalWindowShareNative(long objRef, Object windowId, LocalWindowShare localWindowShare, boolean enableCropping, boolean showWithAspectRatio);

    private native boolean assignViewToRemoteWindowShareNative(long objRef, Object windowId, RemoteWindowShare localWindowShare, boolean enableCropping, boolean showWithAspectRatio);

    private native boolean assignViewToLocalCameraNative(long objRef, Object windowId, LocalCamera localCamera, boolean enableCropping, boolean showWithAspectRatio);

    private native boolean assignViewToRemoteCameraNative(long objRef, Object windowId, RemoteCamera localCamera, boolean enableCropping, boolean showWithAspectRatio);

    private native boolean assignViewToVirtualVideoSourceNative(long objRef, Object windowId, VirtualVideoSource virtualVideoSource, boolean enableCropping, boolean showWithAspectRatio);

    private native boolean assignViewToCompositeRendererNative(long objRef, Object windowId, LocalRenderer.LocalRendererViewStyle viewStyle, int maxRemoteParticipants);

    private native boolean swapStreamsBetweenViewsNative(long objRef, Object windowIdA, Object windowIdB);

    private native boolean showViewAtNative(long objRef, Object windowId, int x, int y, int width, int height);

    private native boolean showViewAtPointsNative(long objRef, Object windowId, int x, int y, int width, int height);

    private native boolean hideViewNative(long objRef, Object windowId);

    private native boolean showPreviewNative(long objRef, boolean previewMode);

    private native boolean createRendererNative(long objRef, LocalMonitor localMonitor, int width, int height);

    private native boolean createRendererMultiScreenNative(long objRef);

    private native boolean createRendererFromViewIdNative(long objRef, Object viewHandle, int x, int y, int width, int height);

    private native void removeRendererNative(long objRef, LocalRenderer localRenderer);

    private native boolean selectLocalCameraNative(long objRef, LocalCamera localSource);

    private native boolean selectLocalMicrophoneNative(long objRef, LocalMicrophone localSource);

    private native boolean selectLocalSpeakerNative(long objRef, LocalSpeaker localSource);

    private native boolean selectLocalMonitorNative(long objRef, LocalMonitor localMonitor);

    private native boolean selectLocalMonitorAdvancedNative(long objRef, LocalMonitor localMonitor, EndpointShareOptions shareOptions);

    private native boolean selectLocalWindowShareNative(long objRef, LocalWindowShare localWindowShare);

    private native boolean selectLocalWindowShareAdvancedNative(long objRef, LocalWindowShare localWindowShare, EndpointShareOptions shareOptions);

    private native boolean selectAudioContentShareNative(long objRef, LocalMicrophone localMicrophone);

    private native boolean selectVideoContentShareNative(long objRef, LocalCamera localCamera);

    private native void localRendererSelectAdvancedNative(long objRef, LocalRenderer localRenderer);

    private native void localRendererUnselectAdvancedNative(long objRef, LocalRenderer localRenderer);

    private native void localSpeakerSelectAdvancedNative(long objRef, LocalSpeaker localSpeaker);

    private native void localSpeakerUnselectAdvancedNative(long objRef, LocalSpeaker localSpeaker);

    private native void localMicrophoneSelectAdvancedNative(long objRef, LocalMicrophone localMicrophone, boolean previewedPreCall);

    private native void localMicrophoneUnselectAdvancedNative(long objRef, LocalMicrophone localMicrophone);

    private native void localWindowShareSelectAdvancedNative(long objRef, LocalWindowShare localWindowShare);

    private native void localWindowShareUnselectAdvancedNative(long objRef, LocalWindowShare localWindowShare);

    private native void localMonitorSelectAdvancedNative(long objRef, LocalMonitor localMonitor);

    private native void localMonitorUnselectAdvancedNative(long objRef, LocalMonitor localMonitor);

    private native void localCameraSelectAdvancedNative(long objRef, LocalCamera localCamera);

    private native void localCameraUnselectAdvancedNative(long objRef, LocalCamera localCamera);

    private native void virtualWindowShareSelectAdvancedNative(long objRef, VirtualWindowShare windowShare);

    private native void virtualWindowShareUnselectAdvancedNative(long objRef, VirtualWindowShare windowShare);

    private native void virtualVideoSourceUnselectAdvancedNative(long objRef, VirtualVideoSource videoSource);

    private native boolean resumeAudioNative(long objRef);

    private native boolean holdAudioNative(long objRef);

    private native boolean setPreviewNative(long objRef, boolean previewMode);

    private native boolean showWindowSharePreviewNative(long objRef, boolean showWindowSharePreview);

    private native String getIdNative(long objRef);

    private native boolean setLicenseKeyNative(long objRef, String licenseKey);

    private native void disableNative(long objRef);

    private native void setMaxSendBitRateNative(long objRef, int kbps);

    private native int getMaxSendBitRateNative(long objRef);

    private native void setMaxReceiveBitRateNative(long objRef, int kpbs);

    private native int getMaxReceiveBitRateNative(long objRef);

    private native void appLogNative(long objRef, ClientAppLogLevel level, String log);

    private native boolean addMessageClassNative(long objRef, String className);

    private native boolean requestToResumeVideoNative(long objRef);

    private native boolean requestToSpeakNative(long objRef);

    private native boolean setApplicationTagNative(long objRef, String applicationTag);

    private native String getApplicationTagNative(long objRef);

    private native boolean setMicrophonePrivacyNative(long objRef, boolean microphonePrivacy);

    private native boolean setCameraPrivacyNative(long objRef, boolean cameraPrivacy);

    private native boolean setSpeakerPrivacyNative(long objRef, boolean speakerPrivacy);

    private native boolean selectVirtualMicrophoneNative(long objRef, VirtualAudioSource audioSource);

    private native boolean selectVirtualCameraNative(long objRef, VirtualVideoSource videoSource);

    private native boolean setVirtualBackgroundPictureNative(long objRef, String pathToFile);

    private native boolean setBlurIntensityNative(long objRef, int blurIntensity);

    private native boolean setModeNative(long objRef, EndpointMode endpointMode);

    private native boolean setLocationNative(long objRef, double lat, double lng);

    private native boolean showAudioMetersNative(long objRef, Object windowId, boolean show);

    private native boolean setConsoleLoggerFilterNative(long objRef, String logFilter);

    private native boolean setConsoleLoggerLevelAndCategoryNative(long objRef, String loggerLevels, String loggerCategories, boolean enable);

    private native boolean setConsoleLoggerUTCNative(long objRef, boolean enable);

    /**
     * Receives the three signed bytes from setViewBackgroundColor unchanged.
     */
    private native boolean setViewBackgroundColorNative(long objRef, Object windowId, byte red, byte green, byte blue);

    private native boolean setViewAnimationSpeedNative(long objRef, Object windowId, int animationSpeedPercentage);

    private native boolean showViewLabelNative(long objRef, Object windowId, boolean showLabel);

    private native boolean analyticsStartNative(long objRef, EndpointAnalyticsServiceType serviceType, String serverUrl, String trackingId);

    private native boolean analyticsStopNative(long objRef);

    private native boolean setAdvancedOptionsNative(long objRef, String options);

    private native boolean setReceiveRawMessageNative(long objRef, boolean receiveRawMessage);

    private native boolean getAnalyticsDataNative(long objRef);

    private native boolean getAnalyticsEventTableNative(long objRef);

    private native boolean setCameraBackgroundEffectNative(long objRef, EndpointCameraEffectInfo cameraEffectInfo);

    private native boolean getCameraBackgroundEffectNative(long objRef);

    private native boolean setPoolNative(long objRef, String poolName);

    private native boolean getWhitelistedAudioDevicesNative(long objRef);

    private native boolean removeAudioDeviceFromWhitelistNative(long objRef, String name);

    private native boolean addAudioDeviceToWhitelistNative(long objRef, String name);

    private native boolean setDisableVideoOnLowBandwidthNative(long objRef, boolean enable);

    private native void registerDisableVideoOnLowBwEventListenerNative(long objRef);

    private native void unregisterDisableVideoOnLowBwEventListenerNative(long objRef);

    private native boolean setCameraNudgeConfigurationNative(long objRef, String cameraNudgeConfiguration);

    private native boolean setDisableVideoOnLowBandwidthAudioStreamsNative(long objRef, int receiveAudioStreamsCount);

    private native boolean setDisableVideoOnLowBandwidthThresholdNative(long objRef, int thresholdKbps);

    private native boolean setDisableVideoOnLowBandwidthRecoveryTimeNative(long objRef, int recoveryTimeSeconds);

    private native boolean setDisableVideoOnLowBandwidthResponseTimeNative(long objRef, int responseTimeSeconds);

    private native boolean setDisableVideoOnLowBandwidthSampleTimeNative(long objRef, int sampleTimeSeconds);

    private native boolean createVirtualAudioSourceNative(long objRef, String name, String id, String configuration);

    private native boolean destroyVirtualAudioSourceNative(long objRef, VirtualAudioSource audioSource);

    private native boolean sendVirtualAudioSourceFrameNative(long objRef, VirtualAudioSource destination, AudioFrame audioFrame);

    /**
     * The byte array reference and the sample and time values come straight from
     * sendVirtualAudioSourceFrameWithExternalData.
     */
    private native boolean sendVirtualAudioSourceFrameWithExternalDataNative(long objRef, VirtualAudioSource destination, byte[] audioData, long nbSamples, long elapsedTime);

    private native boolean registerVirtualAudioSourceEventListenerNative(long objRef);

    private native boolean unregisterVirtualAudioSourceEventListenerNative(long objRef);

    private native boolean createVirtualVideoSourceNative(long objRef, VirtualVideoSource.VirtualVideoSourceType type, String id, String name);

    private native boolean destroyVirtualVideoSourceNative(long objRef, VirtualVideoSource videoSource);

    private native boolean registerVirtualVideoSourceEventListenerNative(long objRef);

    private native boolean unregisterVirtualVideoSourceEventListenerNative(long objRef);

    private native boolean selectVirtualWindowShareNative(long objRef, VirtualWindowShare virtualWindowShare);

    private native boolean selectVirtualSourceWindowShareNative(long objRef, VirtualVideoSource videoSource);

    private native boolean analyticsControlEventActionNative(long objRef, EndpointAnalyticsEventCategory eventCategory, EndpointAnalyticsEventAction eventAction, boolean enable);

    private native boolean validateLicenseKeyNative(long objRef, String licenseKey, String userName);

    private native void virtualSourceWindowShareSelectAdvancedNative(long objRef, VirtualVideoSource virtualWindowShare);

    /**
     * Called from virtualCameraSelectAdvanced.
     */
    private native void virtualCameraSelectAdvancedNative(long objRef, VirtualVideoSource videoSource);
}

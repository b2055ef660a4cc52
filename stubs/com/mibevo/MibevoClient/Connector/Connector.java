// Stand-in for the video SDK's Connector (its native library is not in the repo, so com/mibevo stays out
// of the build): the members the app calls, joining the rooms of MibevoRooms. Callbacks arrive on the
// main looper, as the app's view model expects. Views are not rendered: assignments, positions,
// privacy and camera cycling are recorded and can be read back.
package com.mibevo.MibevoClient.Connector;

import android.os.Handler;
import android.os.Looper;

import com.mibevo.MibevoClient.Device.Device;
import com.mibevo.MibevoClient.Device.LocalCamera;
import com.mibevo.MibevoClient.Device.LocalMicrophone;
import com.mibevo.MibevoClient.Device.LocalSpeaker;
import com.mibevo.MibevoClient.Device.RemoteCamera;
import com.mibevo.MibevoClient.Device.RemoteMicrophone;
import com.mibevo.MibevoClient.Device.RemoteSpeaker;
import com.mibevo.MibevoClient.Device.RemoteWindowShare;
import com.mibevo.MibevoClient.Endpoint.Participant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Connector {
    public enum ConnectorViewStyle { MIBEVO_CONNECTORVIEWSTYLE_Default, MIBEVO_CONNECTORVIEWSTYLE_Tiles }

    public enum ConnectorFailReason {
        MIBEVO_CONNECTORFAILREASON_ConnectionFailed, MIBEVO_CONNECTORFAILREASON_ConnectionLost,
        MIBEVO_CONNECTORFAILREASON_ConnectionTimeout, MIBEVO_CONNECTORFAILREASON_NoResponse,
        MIBEVO_CONNECTORFAILREASON_Terminated, MIBEVO_CONNECTORFAILREASON_InvalidToken
    }

    public enum ConnectorDisconnectReason {
        MIBEVO_CONNECTORDISCONNECTREASON_Disconnected, MIBEVO_CONNECTORDISCONNECTREASON_ConnectionLost,
        MIBEVO_CONNECTORDISCONNECTREASON_ConnectionTimeout, MIBEVO_CONNECTORDISCONNECTREASON_NoResponse,
        MIBEVO_CONNECTORDISCONNECTREASON_Terminated, MIBEVO_CONNECTORDISCONNECTREASON_MiscLocalError,
        MIBEVO_CONNECTORDISCONNECTREASON_MiscRemoteError, MIBEVO_CONNECTORDISCONNECTREASON_MiscError
    }

    public interface IConnect {
        void onDisconnected(ConnectorDisconnectReason reason);
        void onFailure(ConnectorFailReason reason);
        void onSuccess();
    }

    public interface IRegisterParticipantEventListener {
        void onParticipantJoined(Participant participant);
        void onParticipantLeft(Participant participant);
        void onLoudestParticipantChanged(Participant participant, boolean audioOnly);
        void onDynamicParticipantChanged(ArrayList<Participant> participants);
    }

    public interface IRegisterLocalCameraEventListener {
        void onLocalCameraAdded(LocalCamera localCamera);
        void onLocalCameraRemoved(LocalCamera localCamera);
        void onLocalCameraSelected(LocalCamera localCamera);
        void onLocalCameraStateUpdated(LocalCamera localCamera, Device.DeviceState state);
    }

    public interface IRegisterLocalMicrophoneEventListener {
        void onLocalMicrophoneAdded(LocalMicrophone localMicrophone);
        void onLocalMicrophoneRemoved(LocalMicrophone localMicrophone);
        void onLocalMicrophoneSelected(LocalMicrophone localMicrophone);
        void onLocalMicrophoneStateUpdated(LocalMicrophone localMicrophone, Device.DeviceState state);
    }

    public interface IRegisterLocalSpeakerEventListener {
        void onLocalSpeakerAdded(LocalSpeaker localSpeaker);
        void onLocalSpeakerRemoved(LocalSpeaker localSpeaker);
        void onLocalSpeakerSelected(LocalSpeaker localSpeaker);
        void onLocalSpeakerStateUpdated(LocalSpeaker localSpeaker, Device.DeviceState state);
    }

    public interface IRegisterRemoteCameraEventListener {
        void onRemoteCameraAdded(RemoteCamera remoteCamera, Participant participant);
        void onRemoteCameraRemoved(RemoteCamera remoteCamera, Participant participant);
        void onRemoteCameraStateUpdated(RemoteCamera remoteCamera, Participant participant, Device.DeviceState state);
    }

    public interface IRegisterRemoteMicrophoneEventListener {
        void onRemoteMicrophoneAdded(RemoteMicrophone remoteMicrophone, Participant participant);
        void onRemoteMicrophoneRemoved(RemoteMicrophone remoteMicrophone, Participant participant);
        void onRemoteMicrophoneStateUpdated(RemoteMicrophone remoteMicrophone, Participant participant, Device.DeviceState state);
    }

    public interface IRegisterRemoteSpeakerEventListener {
        void onRemoteSpeakerAdded(RemoteSpeaker remoteSpeaker);
        void onRemoteSpeakerRemoved(RemoteSpeaker remoteSpeaker);
        void onRemoteSpeakerStateUpdated(RemoteSpeaker remoteSpeaker, Device.DeviceState state);
    }

    public interface IRegisterRemoteWindowShareEventListener {
        void onRemoteWindowShareAdded(RemoteWindowShare remoteWindowShare, Participant participant);
        void onRemoteWindowShareRemoved(RemoteWindowShare remoteWindowShare, Participant participant);
        void onRemoteWindowShareStateUpdated(RemoteWindowShare remoteWindowShare, Participant participant, Device.DeviceState state);
    }

    private static final List<Connector> sCreated = new ArrayList<>();

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final LocalCamera mCamera = new LocalCamera(MibevoRooms.nextId("local-camera-"), "Front camera");
    private final LocalMicrophone mMicrophone = new LocalMicrophone(MibevoRooms.nextId("local-mic-"), "Microphone");
    private final LocalSpeaker mSpeaker = new LocalSpeaker(MibevoRooms.nextId("local-speaker-"), "Speaker");

    private IRegisterParticipantEventListener mParticipantListener;
    private IRegisterRemoteCameraEventListener mRemoteCameraListener;
    private IRegisterRemoteWindowShareEventListener mShareListener;
    private IConnect mConnectCallback;
    private MibevoRooms.Room mRoom;
    private String mDisplayName;
    private boolean mCameraPrivacy;
    private boolean mMicrophonePrivacy;
    private boolean mDisabled;
    private int mCameraCycles;
    private Object mSelectedCamera;
    private final Map<Object, String> mAssignedViews = new HashMap<>();
    private final Map<Object, int[]> mShownViews = new HashMap<>();

    public Connector(Object viewId, ConnectorViewStyle viewStyle, int remoteParticipants, String logFileFilter,
                     String logFileName, long userData) {
        synchronized (sCreated) {
            sCreated.add(this);
        }
    }

    /** Every Connector made in this process, oldest first. */
    public static List<Connector> created() {
        synchronized (sCreated) {
            return new ArrayList<>(sCreated);
        }
    }

    public String getVersion() {
        return "stand-in";
    }

    public boolean registerParticipantEventListener(IRegisterParticipantEventListener listener) {
        mParticipantListener = listener;
        return true;
    }

    public boolean registerRemoteCameraEventListener(IRegisterRemoteCameraEventListener listener) {
        mRemoteCameraListener = listener;
        return true;
    }

    public boolean registerRemoteWindowShareEventListener(IRegisterRemoteWindowShareEventListener listener) {
        mShareListener = listener;
        return true;
    }

    public boolean registerRemoteSpeakerEventListener(IRegisterRemoteSpeakerEventListener listener) {
        return true;
    }

    public boolean registerRemoteMicrophoneEventListener(IRegisterRemoteMicrophoneEventListener listener) {
        return true;
    }

    /** The device's one camera is reported as added, then selected. */
    public boolean registerLocalCameraEventListener(final IRegisterLocalCameraEventListener listener) {
        mMain.post(() -> {
            listener.onLocalCameraAdded(mCamera);
            listener.onLocalCameraSelected(mCamera);
        });
        return true;
    }

    public boolean registerLocalMicrophoneEventListener(final IRegisterLocalMicrophoneEventListener listener) {
        mMain.post(() -> {
            listener.onLocalMicrophoneAdded(mMicrophone);
            listener.onLocalMicrophoneSelected(mMicrophone);
        });
        return true;
    }

    public boolean registerLocalSpeakerEventListener(final IRegisterLocalSpeakerEventListener listener) {
        mMain.post(() -> {
            listener.onLocalSpeakerAdded(mSpeaker);
            listener.onLocalSpeakerSelected(mSpeaker);
        });
        return true;
    }

    /**
     * Joins the room opened under host and roomKey; no such room or a wrong pin fails. On success the
     * participants already there (and a running share) are reported as joined.
     */
    public boolean connectToRoomAsGuest(String host, String displayName, String roomKey, String roomPin,
                                        final IConnect connect) {
        final MibevoRooms.Room room = MibevoRooms.find(host, roomKey);
        if (room == null || !room.pin.equals(roomPin)) {
            final ConnectorFailReason reason = room == null
                    ? ConnectorFailReason.MIBEVO_CONNECTORFAILREASON_ConnectionFailed
                    : ConnectorFailReason.MIBEVO_CONNECTORFAILREASON_InvalidToken;
            mMain.post(() -> connect.onFailure(reason));
            return true;
        }
        mConnectCallback = connect;
        mDisplayName = displayName;
        mRoom = room;
        final Participant self = room.add(this, displayName);
        final Map<Participant, RemoteCamera> others = room.othersOf(self);
        final Participant sharer = room.getSharer();
        final RemoteWindowShare share = room.getShare();
        mMain.post(() -> {
            connect.onSuccess();
            for (Map.Entry<Participant, RemoteCamera> e : others.entrySet()) deliverJoined(e.getKey(), e.getValue());
            if (share != null && mShareListener != null) mShareListener.onRemoteWindowShareAdded(share, sharer);
        });
        return true;
    }

    public boolean disable() {
        mDisabled = true;
        return true;
    }

    public boolean disconnect() {
        final MibevoRooms.Room room = mRoom;
        final IConnect callback = mConnectCallback;
        mRoom = null;
        if (room != null) {
            room.remove(this);
            mMain.post(() -> callback.onDisconnected(ConnectorDisconnectReason.MIBEVO_CONNECTORDISCONNECTREASON_Disconnected));
        }
        return true;
    }

    public boolean selectLocalCamera(LocalCamera camera) {
        mSelectedCamera = camera;
        return true;
    }

    public boolean selectLocalMicrophone(LocalMicrophone microphone) {
        return true;
    }

    public boolean selectLocalSpeaker(LocalSpeaker speaker) {
        return true;
    }

    public boolean assignViewToLocalCamera(Object viewId, LocalCamera camera, boolean displayCropped, boolean allowZoom) {
        mAssignedViews.put(viewId, camera == null ? null : camera.getId());
        return camera != null;
    }

    public boolean assignViewToRemoteCamera(Object viewId, RemoteCamera camera, boolean displayCropped, boolean allowZoom) {
        mAssignedViews.put(viewId, camera == null ? null : camera.getId());
        return camera != null;
    }

    public boolean assignViewToRemoteWindowShare(Object viewId, RemoteWindowShare share, boolean displayCropped,
                                                 boolean allowZoom) {
        mAssignedViews.put(viewId, share == null ? null : share.getId());
        return share != null;
    }

    public boolean showViewLabel(Object viewId, boolean showLabel) {
        return mAssignedViews.containsKey(viewId);
    }

    public boolean showViewAt(Object viewId, int x, int y, int width, int height) {
        mShownViews.put(viewId, new int[]{x, y, width, height});
        return true;
    }

    public boolean hideView(Object viewId) {
        mShownViews.remove(viewId);
        return true;
    }

    public boolean showWindowSharePreview(boolean preview) {
        return true;
    }

    public boolean setCameraPrivacy(boolean privacy) {
        mCameraPrivacy = privacy;
        return true;
    }

    public boolean setMicrophonePrivacy(boolean privacy) {
        mMicrophonePrivacy = privacy;
        return true;
    }

    public boolean cycleCamera() {
        mCameraCycles++;
        return true;
    }

    // Read-back of what the app asked for.
    public String getDisplayName() { return mDisplayName; }
    public boolean isConnected() { return mRoom != null; }
    public boolean isDisabled() { return mDisabled; }
    public boolean getCameraPrivacy() { return mCameraPrivacy; }
    public boolean getMicrophonePrivacy() { return mMicrophonePrivacy; }
    public int getCameraCycles() { return mCameraCycles; }
    public Object getSelectedCamera() { return mSelectedCamera; }
    public Map<Object, String> getAssignedViews() { return new HashMap<>(mAssignedViews); }
    public Map<Object, int[]> getShownViews() { return new HashMap<>(mShownViews); }

    // Room events, delivered on the main looper.
    void remoteJoined(final Participant participant, final RemoteCamera camera) {
        mMain.post(() -> deliverJoined(participant, camera));
    }

    private void deliverJoined(Participant participant, RemoteCamera camera) {
        if (mParticipantListener != null) mParticipantListener.onParticipantJoined(participant);
        if (mRemoteCameraListener != null) mRemoteCameraListener.onRemoteCameraAdded(camera, participant);
    }

    void remoteLeft(final Participant participant, final RemoteCamera camera) {
        mMain.post(() -> {
            if (mRemoteCameraListener != null && camera != null) mRemoteCameraListener.onRemoteCameraRemoved(camera, participant);
            if (mParticipantListener != null) mParticipantListener.onParticipantLeft(participant);
        });
    }

    void shareAdded(final RemoteWindowShare share, final Participant participant) {
        mMain.post(() -> {
            if (mShareListener != null) mShareListener.onRemoteWindowShareAdded(share, participant);
        });
    }

    void shareRemoved(final RemoteWindowShare share, final Participant participant) {
        mMain.post(() -> {
            if (mShareListener != null) mShareListener.onRemoteWindowShareRemoved(share, participant);
        });
    }

    void dropped(final ConnectorDisconnectReason reason) {
        final MibevoRooms.Room room = mRoom;
        final IConnect callback = mConnectCallback;
        mRoom = null;
        if (room != null) {
            room.remove(this);
            mMain.post(() -> callback.onDisconnected(reason));
        }
    }
}

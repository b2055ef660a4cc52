// Stand-in for the video SDK's native engine and the video service's rooms (the native library is not
// in the repo): the in-process state the native methods of com/mibevo answer from (the Robolectric
// shadows of the tests and the start command forward each native there). Handles are numbers naming a
// device or participant (id and name); each Connector is an engine client with one local camera,
// microphone and speaker. Rooms are keyed by host and room key and have a pin; a client that joins
// is told, on the main looper as the engine's callbacks arrive, of everyone already there and of
// whoever joins, leaves or shares later. Tests play the other side: open a room, join as the doctor
// or another participant, share, drop the connections, and read back what the app asked for.
package com.mibevo.MibevoClient.Connector;

import android.os.Handler;
import android.os.Looper;

import com.mibevo.MibevoClient.Device.LocalCamera;
import com.mibevo.MibevoClient.Device.LocalMicrophone;
import com.mibevo.MibevoClient.Device.LocalSpeaker;
import com.mibevo.MibevoClient.Device.RemoteCamera;
import com.mibevo.MibevoClient.Device.RemoteWindowShare;
import com.mibevo.MibevoClient.Endpoint.Participant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MibevoRooms {
    private static final Map<Long, String[]> sHandles = new HashMap<>();
    private static final Map<Long, Client> sClients = new HashMap<>();
    private static final Map<String, Room> sRooms = new HashMap<>();
    private static long sNext = 1;

    private MibevoRooms() {
    }

    /** A new handle of a device or participant. */
    static synchronized long handle(String prefix, String name) {
        long h = sNext++;
        sHandles.put(h, new String[]{prefix + h, name});
        return h;
    }

    public static synchronized String id(long handle) {
        String[] h = sHandles.get(handle);
        return h == null ? null : h[0];
    }

    public static synchronized String name(long handle) {
        String[] h = sHandles.get(handle);
        return h == null ? null : h[1];
    }

    /** The engine's side of a new Connector; its number is the Connector's objPtr. */
    public static synchronized long newClient(Connector connector) {
        long ptr = handle("connector-", null);
        sClients.put(ptr, new Client(connector));
        return ptr;
    }

    public static synchronized Client client(long objPtr) {
        return sClients.get(objPtr);
    }

    /** Every client made in this process, oldest first. */
    public static synchronized List<Client> clients() {
        return new ArrayList<>(sClients.values());
    }

    public static synchronized Room open(String host, String roomKey, String pin) {
        Room room = new Room(pin);
        sRooms.put(host + "|" + roomKey, room);
        return room;
    }

    public static synchronized Room find(String host, String roomKey) {
        return sRooms.get(host + "|" + roomKey);
    }

    public static synchronized void clear() {
        sRooms.clear();
        sClients.clear();
    }

    static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** What one Connector asked of the engine, and the room it is in. */
    public static final class Client {
        final Connector connector;
        final long camera = handle("local-camera-", "Front"), microphone = handle("local-mic-", "Microphone"),
                speaker = handle("local-speaker-", "Speaker");
        Room room;
        long self;
        public String displayName;
        public boolean disabled, cameraPrivacy, microphonePrivacy, sharePreview;
        public int cameraCycles;
        /** View -> id of the device shown in it. */
        public final Map<Object, String> views = new HashMap<>();
        /** View -> x, y, width, height where it is shown; a hidden view is left out. */
        public final Map<Object, int[]> shownAt = new HashMap<>();

        Client(Connector connector) {
            this.connector = connector;
        }

        public boolean isConnected() {
            return room != null;
        }

        /** The device's one camera, microphone and speaker are reported as added, then selected. */
        public boolean localCameraListener() {
            onMain(() -> {
                connector.onLocalCameraAdded(new LocalCamera(camera));
                connector.onLocalCameraSelected(new LocalCamera(camera));
            });
            return true;
        }

        public boolean localMicrophoneListener() {
            onMain(() -> {
                connector.onLocalMicrophoneAdded(new LocalMicrophone(microphone));
                connector.onLocalMicrophoneSelected(new LocalMicrophone(microphone));
            });
            return true;
        }

        public boolean localSpeakerListener() {
            onMain(() -> {
                connector.onLocalSpeakerAdded(new LocalSpeaker(speaker));
                connector.onLocalSpeakerSelected(new LocalSpeaker(speaker));
            });
            return true;
        }

        /** No such room fails the connect, a wrong pin too; else the client is in and told who is there. */
        public boolean connectToRoomAsGuest(String host, String displayName, String roomKey, String roomPin) {
            Room found = find(host, roomKey);
            if (found == null || !found.pin.equals(roomPin)) {
                Connector.ConnectorFailReason reason = found == null
                        ? Connector.ConnectorFailReason.MIBEVO_CONNECTORFAILREASON_InvalidResourceId
                        : Connector.ConnectorFailReason.MIBEVO_CONNECTORFAILREASON_InvalidToken;
                onMain(() -> connector.onFailure(reason));
                return true;
            }
            this.displayName = displayName;
            room = found;
            found.enter(this);
            return true;
        }

        public boolean disconnect() {
            Room left = room;
            if (left != null) {
                left.leave(self);
                onMain(() -> connector.onDisconnected(Connector.ConnectorDisconnectReason.MIBEVO_CONNECTORDISCONNECTREASON_Disconnected));
            }
            return true;
        }

        public boolean assignView(Object viewId, String deviceId) {
            views.put(viewId, deviceId);
            return deviceId != null;
        }

        public boolean showViewAt(Object viewId, int x, int y, int width, int height) {
            shownAt.put(viewId, new int[]{x, y, width, height});
            return true;
        }

        public boolean hideView(Object viewId) {
            shownAt.remove(viewId);
            return true;
        }
    }

    /** A room of the video service: who is in it (with a camera each) and who shares. */
    public static final class Room {
        final String pin;
        private final Map<Long, Long> cameras = new LinkedHashMap<>();
        private final Map<Long, Client> clients = new LinkedHashMap<>();
        private long sharer, share;

        Room(String pin) {
            this.pin = pin;
        }

        /** Someone who is not this app (the doctor, another participant) joins, with a camera. */
        public long join(String displayName) {
            long participant = handle("participant-", displayName);
            long camera = handle("camera-", displayName);
            for (Client c : add(participant, camera, null)) joined(c, participant, camera);
            return participant;
        }

        public void leave(long participant) {
            Long camera;
            List<Client> others;
            synchronized (this) {
                camera = cameras.remove(participant);
                Client c = clients.remove(participant);
                if (c != null) c.room = null;
                others = new ArrayList<>(clients.values());
            }
            if (camera == null) return;
            if (participant == sharer) stopShare();
            for (Client c : others) {
                onMain(() -> {
                    c.connector.onRemoteCameraRemoved(new RemoteCamera(camera), new Participant(participant));
                    c.connector.onParticipantLeft(new Participant(participant));
                });
            }
        }

        public void startShare(long participant) {
            synchronized (this) {
                sharer = participant;
                share = handle("share-", name(participant));
            }
            for (Client c : clients()) shared(c);
        }

        public void stopShare() {
            long stopped, by;
            synchronized (this) {
                stopped = share;
                by = sharer;
                share = sharer = 0;
            }
            if (stopped == 0) return;
            for (Client c : clients()) {
                onMain(() -> c.connector.onRemoteWindowShareRemoved(new RemoteWindowShare(stopped), new Participant(by)));
            }
        }

        /** The service drops every app in the room. */
        public void dropConnections(Connector.ConnectorDisconnectReason reason) {
            for (Client c : clients()) {
                leave(c.self);
                onMain(() -> c.connector.onDisconnected(reason));
            }
        }

        public synchronized List<Client> clients() {
            return new ArrayList<>(clients.values());
        }

        /** Display names of everyone in the room, apps included. */
        public synchronized List<String> displayNames() {
            List<String> names = new ArrayList<>();
            for (long p : cameras.keySet()) names.add(name(p));
            return names;
        }

        private synchronized List<Client> add(long participant, long camera, Client client) {
            List<Client> others = new ArrayList<>(clients.values());
            cameras.put(participant, camera);
            if (client != null) clients.put(participant, client);
            return others;
        }

        void enter(Client client) {
            client.self = handle("participant-", client.displayName);
            long camera = handle("camera-", client.displayName);
            Map<Long, Long> there;
            synchronized (this) {
                there = new LinkedHashMap<>(cameras);
            }
            for (Client c : add(client.self, camera, client)) joined(c, client.self, camera);
            onMain(() -> client.connector.onSuccess());
            for (Map.Entry<Long, Long> e : there.entrySet()) joined(client, e.getKey(), e.getValue());
            if (share != 0) shared(client);
        }

        private void joined(Client c, long participant, long camera) {
            onMain(() -> {
                c.connector.onParticipantJoined(new Participant(participant));
                c.connector.onRemoteCameraAdded(new RemoteCamera(camera), new Participant(participant));
            });
        }

        private void shared(Client c) {
            long s = share, by = sharer;
            onMain(() -> c.connector.onRemoteWindowShareAdded(new RemoteWindowShare(s), new Participant(by)));
        }
    }
}

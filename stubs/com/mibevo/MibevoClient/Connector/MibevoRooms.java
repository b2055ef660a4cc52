// Stand-in for the video service's rooms (the video SDK's native side and its servers are not in the repo):
// an in-process registry of rooms, keyed by host and room key, with a pin, the participants in them
// and their cameras, and a screen share. Connectors join and leave them; tests and the start command
// open rooms and have other participants join, leave, share or drop the connection.
package com.mibevo.MibevoClient.Connector;

import com.mibevo.MibevoClient.Device.RemoteCamera;
import com.mibevo.MibevoClient.Device.RemoteWindowShare;
import com.mibevo.MibevoClient.Endpoint.Participant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MibevoRooms {
    private static final Map<String, Room> sRooms = new HashMap<>();
    private static int sNextId = 1;

    private MibevoRooms() {
    }

    public static synchronized Room open(String host, String roomKey, String pin) {
        Room room = new Room(host, roomKey, pin);
        sRooms.put(host + "|" + roomKey, room);
        return room;
    }

    public static synchronized Room find(String host, String roomKey) {
        return sRooms.get(host + "|" + roomKey);
    }

    public static synchronized void clear() {
        sRooms.clear();
    }

    static synchronized String nextId(String prefix) {
        return prefix + (sNextId++);
    }

    public static final class Room {
        public final String host;
        public final String roomKey;
        public final String pin;
        private final Map<Participant, RemoteCamera> mParticipants = new LinkedHashMap<>();
        private final Map<Connector, Participant> mConnectors = new LinkedHashMap<>();
        private Participant mSharer;
        private RemoteWindowShare mShare;

        Room(String host, String roomKey, String pin) {
            this.host = host;
            this.roomKey = roomKey;
            this.pin = pin;
        }

        /** A participant that is not an app (e.g. the doctor) joins, with a camera. */
        public Participant join(String displayName) {
            Participant participant = new Participant(nextId("participant-"), displayName);
            RemoteCamera camera = new RemoteCamera(nextId("camera-"), displayName);
            List<Connector> others;
            synchronized (this) {
                mParticipants.put(participant, camera);
                others = new ArrayList<>(mConnectors.keySet());
            }
            for (Connector c : others) c.remoteJoined(participant, camera);
            return participant;
        }

        public void leave(Participant participant) {
            RemoteCamera camera;
            List<Connector> others;
            synchronized (this) {
                camera = mParticipants.remove(participant);
                others = new ArrayList<>(mConnectors.keySet());
                for (Map.Entry<Connector, Participant> e : mConnectors.entrySet()) {
                    if (e.getValue() == participant) others.remove(e.getKey());
                }
            }
            if (participant == mSharer) stopShare();
            for (Connector c : others) c.remoteLeft(participant, camera);
        }

        public void startShare(Participant participant) {
            List<Connector> others;
            synchronized (this) {
                mSharer = participant;
                mShare = new RemoteWindowShare(nextId("share-"), participant.getName());
                others = new ArrayList<>(mConnectors.keySet());
            }
            for (Connector c : others) c.shareAdded(mShare, participant);
        }

        public void stopShare() {
            RemoteWindowShare share;
            Participant sharer;
            List<Connector> others;
            synchronized (this) {
                share = mShare;
                sharer = mSharer;
                mShare = null;
                mSharer = null;
                others = new ArrayList<>(mConnectors.keySet());
            }
            if (share != null) for (Connector c : others) c.shareRemoved(share, sharer);
        }

        /** The service drops every app's connection. */
        public void dropConnections(Connector.ConnectorDisconnectReason reason) {
            for (Connector c : getConnectors()) c.dropped(reason);
        }

        public synchronized List<Connector> getConnectors() {
            return new ArrayList<>(mConnectors.keySet());
        }

        /** Display names of everyone in the room, apps included. */
        public synchronized List<String> getDisplayNames() {
            List<String> names = new ArrayList<>();
            for (Participant p : mParticipants.keySet()) names.add(p.getName());
            return names;
        }

        synchronized Participant add(Connector connector, String displayName) {
            Participant self = new Participant(nextId("participant-"), displayName);
            mParticipants.put(self, new RemoteCamera(nextId("camera-"), displayName));
            mConnectors.put(connector, self);
            return self;
        }

        synchronized Map<Participant, RemoteCamera> othersOf(Participant self) {
            Map<Participant, RemoteCamera> others = new LinkedHashMap<>(mParticipants);
            others.remove(self);
            return others;
        }

        synchronized Participant getSharer() {
            return mSharer;
        }

        synchronized RemoteWindowShare getShare() {
            return mShare;
        }

        void remove(Connector connector) {
            Participant self;
            synchronized (this) {
                self = mConnectors.remove(connector);
            }
            if (self != null) leave(self);
        }
    }
}

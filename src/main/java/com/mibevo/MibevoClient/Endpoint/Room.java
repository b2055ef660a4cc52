package com.mibevo.MibevoClient.Endpoint;

import com.mibevo.MibevoClient.Device.Device;
import com.mibevo.MibevoClient.Device.LocalCamera;
import com.mibevo.MibevoClient.Device.LocalMicrophone;
import com.mibevo.MibevoClient.Device.LocalMonitor;
import com.mibevo.MibevoClient.Device.LocalRenderer;
import com.mibevo.MibevoClient.Device.LocalSpeaker;
import com.mibevo.MibevoClient.Device.LocalWindowShare;
import com.mibevo.MibevoClient.Device.VirtualAudioSource;
import com.mibevo.MibevoClient.Device.VirtualVideoSource;
import com.mibevo.MibevoClient.Device.VirtualWindowShare;
import com.mibevo.MibevoClient.EventSchedule;

import java.util.HashMap;

public class Room {

  /*! MibevoClientBindings.
   Native pointer to C++ object Room* */
	private long objPtr;

	/*! MibevoClientBindings.
	Room id */
	public String id = new String();

	/*! MibevoClientBindings.
	Room type */
	public RoomType type = RoomType.values()[0];

	/*! MibevoClientBindings.
	Instance constructor. */
	public Room(final long rPtr) {
	// The handle kept in objPtr is the one returned for rPtr, never rPtr itself, and dispose only
	// ever destroys that returned handle. The participant listener is registered natively here,
	// before any Java listener exists. onParticipantJoined and onParticipantLeft update
	// participantsMap whether or not a Java listener has been set.
	objPtr = constructCopyNative(rPtr); registerParticipantEventListenerNative(objPtr);
  }

	/**
	 * Returns the raw native handle, which is 0 once dispose has run. A copy held elsewhere is not
	 * cleared by dispose.
	 */
	public long GetObjectPtr() { return this.objPtr; }

	/*! MibevoClientBindings.
	Instance destructor. */
	protected void dispose() {
		// A zero handle means there is nothing to destroy, either because dispose already ran or
		// because construction returned 0.
		if (objPtr != 0) {
			destructNative(objPtr);
		}
		// Zeroing after destruction makes dispose idempotent. An explicit dispose followed by
		// finalize, or two disposes in a row, destroys the native object only once. From here on
		// every wrapper method passes 0 as objPtr to its native call.
		objPtr = 0;
	}
	
	/*! MibevoClientBindings.
	instance finalize */
	@Override
	protected void finalize() throws Throwable {
		// Finalization reuses dispose, so a Room that was never disposed explicitly still has its
		// native object destroyed when it is collected.
		try {
			dispose();
		} finally {
			// In finally so the superclass finalizer runs even if the native destructor throws.
			super.finalize();
		}
	}
	/*! MibevoClientBindings.
  map of joined participants by participant id. */
	private HashMap<String, Participant> participantsMap = new HashMap<String, Participant>();
	
	/*! MibevoClientBindings.
	Room Properties */
	public class RoomProperties {
		/**
		 * Non-static inner class, so creating one needs an enclosing Room, as in room.new
		 * RoomProperties(). String and list fields start empty rather than null, which equals
		 * relies on.
		 */
		public java.util.ArrayList<String> administrators = new java.util.ArrayList<String>();
		public String calendarInviteBody = new String();
		public String calendarInviteHTMLBody = new String();
		public String calendarInviteSubject = new String();
		/**
		 * Held as a long. equals compares it with ==, so any difference in value makes two
		 * property sets unequal.
		 */
		public long creationTime;
		public RoomParticipantProfile defaultProfile = new RoomParticipantProfile();
		public String description = new String();
		public String designatedPresenter = new String();
		public boolean hasCalendarInviteText;
		public boolean hasModeratorPin;
		public boolean hasPassword;
		public boolean isBroadcastingEnabled;
		public boolean isLoggingEnabled;
		public boolean isLoggingPaused;
		public boolean isLoggingSupported;
		public boolean isMembersOnly;
		public boolean isModerated;
		public boolean isPasswordProtected;
		public boolean isPeertoPeerCallWithLegacy;
		public boolean isPublic;
		public boolean isRoleChangeAllowed;
		public boolean isSecure;
		public boolean isWaitingRoomEnabled;
		public String language = new String();
		public String loggingLocation = new String();
		public int maxParticipants;
		public java.util.ArrayList<String> members = new java.util.ArrayList<String>();
		public String moderatorUrl = new String();
		public java.util.ArrayList<String> moderators = new java.util.ArrayList<String>();
		public String name = new String();
		public java.util.ArrayList<String> outcasts = new java.util.ArrayList<String>();
		public java.util.ArrayList<String> owners = new java.util.ArrayList<String>();
		public java.util.ArrayList<RoomParticipantProfile> participantProfiles = new java.util.ArrayList<RoomParticipantProfile>();
		public String password = new String();
		public EventSchedule schedule = new EventSchedule();
		public String webLink = new String();
		@Override
		public boolean equals(final Object obj) {
			if (obj instanceof RoomProperties) {
				final RoomProperties o = (RoomProperties) obj;
				// Every reference field is dereferenced on this side, so each must be non-null.
				// All of them start non-null. List fields compare element by element in order, so
				// the same administrators in a different order are unequal. The enclosing Room is
				// not compared, so properties belonging to different Rooms are equal when their
				// fields match.
				return ((this.administrators.equals(o.administrators)) && (this.calendarInviteBody.equals(o.calendarInviteBody)) && (this.calendarInviteHTMLBody.equals(o.calendarInviteHTMLBody)) && (this.calendarInviteSubject.equals(o.calendarInviteSubject)) && (this.creationTime == o.creationTime) && (this.defaultProfile.equals(o.defaultProfile)) && (this.description.equals(o.description)) && (this.designatedPresenter.equals(o.designatedPresenter)) && (this.hasCalendarInviteText == o.hasCalendarInviteText) && (this.hasModeratorPin == o.hasModeratorPin) && (this.hasPassword == o.hasPassword) && (this.isBroadcastingEnabled == o.isBroadcastingEnabled) && (this.isLoggingEnabled == o.isLoggingEnabled) && (this.isLoggingPaused == o.isLoggingPaused) && (this.isLoggingSupported == o.isLoggingSupported) && (this.isMembersOnly == o.isMembersOnly) && (this.isModerated == o.isModerated) && (this.isPasswordProtected == o.isPasswordProtected) && (this.isPeertoPeerCallWithLegacy == o.isPeertoPeerCallWithLegacy) && (this.isPublic == o.isPublic) && (this.isRoleChangeAllowed == o.isRoleChangeAllowed) && (this.isSecure == o.isSecure) && (this.isWaitingRoomEnabled == o.isWaitingRoomEnabled) && (this.language.equals(o.language)) && (this.loggingLocation.equals(o.loggingLocation)) && (this.maxParticipants == o.maxParticipants) && (this.members.equals(o.members)) && (this.moderatorUrl.equals(o.moderatorUrl)) && (this.moderators.equals(o.moderators)) && (this.name.equals(o.name)) && (this.outcasts.equals(o.outcasts)) && (this.owners.equals(o.owners)) && (this.participantProfiles.equals(o.participantProfiles)) && (this.password.equals(o.password)) && (this.schedule.equals(o.schedule)) && (this.webLink.equals(o.webLink)));
			}
			return false;
		}
	}

	/*! MibevoClientBindings.
	Room Participant Profile */
	public class RoomParticipantProfile {
		/**
		 * Each control mode starts at values()[0], which is MIBEVO_ROOMPROFILECONTROLMODE_AlwaysOn
		 * and not MIBEVO_ROOMPROFILECONTROLMODE_Default. Reordering that enum changes this default.
		 */
		public RoomProfileControlMode camera = RoomProfileControlMode.values()[0];
		public RoomProfileControlMode chat = RoomProfileControlMode.values()[0];
		public RoomProfileControlMode microphone = RoomProfileControlMode.values()[0];
		public String userId = new String();
		public RoomProfileControlMode windowShare = RoomProfileControlMode.values()[0];
		@Override
		public boolean equals(final Object obj) {
			if (obj instanceof RoomParticipantProfile) {
				final RoomParticipantProfile o = (RoomParticipantProfile) obj;
				// Enum fields compare by identity, which is exact for enum constants. userId
				// compares by content, and this.userId must be non-null.
				return ((this.camera == o.camera) && (this.chat == o.chat) && (this.microphone == o.microphone) && (this.userId.equals(o.userId)) && (this.windowShare == o.windowShare));
			}
			return false;
		}
	}

	/*! MibevoClientBindings.
	Room In Call Event */
	public class RoomInCallEvent {
		/**
		 * Starts at the first constant, MIBEVO_ROOMINCALLEVENTCODE_RTCPSendError, so a fresh event
		 * reads as that code rather than UnKnown.
		 */
		public RoomInCallEventCode code = RoomInCallEventCode.values()[0];
		public String details = new String();
		/**
		 * Starts at MIBEVO_ROOMINCALLEVENTCLASS_MediaTransport, the first constant, not UnKnown.
		 */
		public RoomInCallEventClass type = RoomInCallEventClass.values()[0];
		@Override
		public boolean equals(final Object obj) {
			if (obj instanceof RoomInCallEvent) {
				final RoomInCallEvent o = (RoomInCallEvent) obj;
				// details must be non-null on this side or equals throws NullPointerException.
				// code and type compare by identity.
				return ((this.code == o.code) && (this.details.equals(o.details)) && (this.type == o.type));
			}
			return false;
		}
	}

	/*! MibevoClientBindings.
	Room Connection Properties */
	public class RoomConnectionProperties {
		public boolean hasModeratorPin;
		public boolean hasRoomPin;
		public boolean isRoomLocked;
		/**
		 * Starts at MIBEVO_ROOMRECORDINGSTATE_NotRecording, the first constant.
		 */
		public RoomRecordingState recordingState = RoomRecordingState.values()[0];
		public String roomName = new String();
		/**
		 * Starts at MIBEVO_ROOMWEBCASTINGSTATE_NotWebcasting, the first constant.
		 */
		public RoomWebcastingState webcastingState = RoomWebcastingState.values()[0];
		@Override
		public boolean equals(final Object obj) {
			if (obj instanceof RoomConnectionProperties) {
				final RoomConnectionProperties o = (RoomConnectionProperties) obj;
				// roomName must be non-null on this side. The enum and boolean fields compare by
				// value.
				return ((this.hasModeratorPin == o.hasModeratorPin) && (this.hasRoomPin == o.hasRoomPin) && (this.isRoomLocked == o.isRoomLocked) && (this.recordingState == o.recordingState) && (this.roomName.equals(o.roomName)) && (this.webcastingState == o.webcastingState));
			}
			return false;
		}
	}

	/*! MibevoClientBindings.
	Role Authorization */
	public class RoleAuthorization {
		public boolean hasPassCode;
		public String passCode = new String();
		@Override
		public boolean equals(final Object obj) {
			if (obj instanceof RoleAuthorization) {
				final RoleAuthorization o = (RoleAuthorization) obj;
				// Both hasPassCode and passCode must match, so two authorizations with hasPassCode
				// false but different passCode strings are unequal.
				return ((this.hasPassCode == o.hasPassCode) && (this.passCode.equals(o.passCode)));
			}
			return false;
		}
	}

	/*! MibevoClientBindings.
	Generation Diff */
	public class GenerationDiff {
		public int newIndex;
		public int oldIndex;
		/**
		 * Starts null, unlike every other reference field in these value classes.
		 */
		public Participant participant;
		@Override
		public boolean equals(final Object obj) {
			if (obj instanceof GenerationDiff) {
				final GenerationDiff o = (GenerationDiff) obj;
				// participant has no initializer, so it must be set before equals is called on
				// this side. A fresh GenerationDiff throws NullPointerException here.
				return ((this.newIndex == o.newIndex) && (this.oldIndex == o.oldIndex) && (this.participant.equals(o.participant)));
			}
			return false;
		}
	}

  /*! MibevoClientBindings.
  Room Web Casting State */
	public enum RoomWebcastingState {
		/**
		 * Constant order matters, because fields in this file default to values()[0], the first
		 * constant listed.
		 */
		MIBEVO_ROOMWEBCASTINGSTATE_NotWebcasting,
		MIBEVO_ROOMWEBCASTINGSTATE_Webcasting
	}

	/*! MibevoClientBindings.
	Room Type */
	public enum RoomType {
		/**
		 * The first constant, Unknown, is what the type field holds until it is assigned.
		 */
		MIBEVO_ROOMTYPE_Unknown,
		MIBEVO_ROOMTYPE_Conversation,
		MIBEVO_ROOMTYPE_Topic,
		MIBEVO_ROOMTYPE_Scheduled,
		MIBEVO_ROOMTYPE_Personal,
		MIBEVO_ROOMTYPE_TestCall,
		MIBEVO_ROOMTYPE_Legacy
	}

	/*! MibevoClientBindings.
	Room State */
	public enum RoomState {
		/**
		 * Listed in progression order from Creating to Exited. compareTo and ordinal follow this
		 * listing.
		 */
		MIBEVO_ROOMSTATE_Creating,
		MIBEVO_ROOMSTATE_Created,
		MIBEVO_ROOMSTATE_Entering,
		MIBEVO_ROOMSTATE_Entered,
		MIBEVO_ROOMSTATE_MediaRouteAcquiring,
		MIBEVO_ROOMSTATE_MediaRouteAcquired,
		MIBEVO_ROOMSTATE_MediaEnabling,
		MIBEVO_ROOMSTATE_MediaEnabled,
		MIBEVO_ROOMSTATE_MediaDisabling,
		MIBEVO_ROOMSTATE_MediaDisabled,
		MIBEVO_ROOMSTATE_Exiting,
		MIBEVO_ROOMSTATE_Exited
	}

	/*! MibevoClientBindings.
	Room Show Throttle */
	public enum RoomShowThrottle {
		MIBEVO_ROOMSHOWTHROTTLE_NONE,
		MIBEVO_ROOMSHOWTHROTTLE_TIMED,
		MIBEVO_ROOMSHOWTHROTTLE_WINDOWSIZE
	}

	/*! MibevoClientBindings.
	Room Set Properties Result */
	public enum RoomSetPropertiesResult {
		MIBEVO_ROOMSETPROPERTIESRESULT_OK,
		MIBEVO_ROOMSETPROPERTIESRESULT_NoResponse,
		MIBEVO_ROOMSETPROPERTIESRESULT_Conflict,
		MIBEVO_ROOMSETPROPERTIESRESULT_Unauthorized,
		MIBEVO_ROOMSETPROPERTIESRESULT_NotOwnerOfRoom,
		MIBEVO_ROOMSETPROPERTIESRESULT_NotAcceptable,
		MIBEVO_ROOMSETPROPERTIESRESULT_NotAllowed,
		MIBEVO_ROOMSETPROPERTIESRESULT_MiscLocalError,
		MIBEVO_ROOMSETPROPERTIESRESULT_MiscRemoteError
	}

	/*! MibevoClientBindings.
	Room Set Favorite Result */
	public enum RoomSetFavoriteResult {
		MIBEVO_ROOMSETFAVORITERESULT_OK,
		MIBEVO_ROOMSETFAVORITERESULT_NoResponse,
		MIBEVO_ROOMSETFAVORITERESULT_Conflict,
		MIBEVO_ROOMSETFAVORITERESULT_Unauthorized,
		MIBEVO_ROOMSETFAVORITERESULT_NotAcceptable,
		MIBEVO_ROOMSETFAVORITERESULT_NotAllowed,
		MIBEVO_ROOMSETFAVORITERESULT_MiscLocalError,
		MIBEVO_ROOMSETFAVORITERESULT_MiscRemoteError
	}

	/*! MibevoClientBindings.
	Room Search Result */
	public enum RoomSearchResult {
		MIBEVO_ROOMSEARCHRESULT_OK,
		MIBEVO_ROOMSEARCHRESULT_NoRecords,
		MIBEVO_ROOMSEARCHRESULT_NoResponse,
		MIBEVO_ROOMSEARCHRESULT_Unauthorized,
		MIBEVO_ROOMSEARCHRESULT_MiscLocalError,
		MIBEVO_ROOMSEARCHRESULT_MiscRemoteError
	}

	/*! MibevoClientBindings.
	Room Request Role Change Result */
	public enum RoomRequestRoleChangeResult {
		MIBEVO_ROOMREQUESTROLECHANGERESULT_OK,
		MIBEVO_ROOMREQUESTROLECHANGERESULT_NoResponse,
		MIBEVO_ROOMREQUESTROLECHANGERESULT_Unauthorized,
		MIBEVO_ROOMREQUESTROLECHANGERESULT_MiscLocalError,
		MIBEVO_ROOMREQUESTROLECHANGERESULT_MiscRemoteError
	}

	/*! MibevoClientBindings.
	Room Recording State */
	public enum RoomRecordingState {
		/**
		 * NotRecording comes first and is the default of RoomConnectionProperties.recordingState.
		 */
		MIBEVO_ROOMRECORDINGSTATE_NotRecording,
		MIBEVO_ROOMRECORDINGSTATE_RecordingPaused,
		MIBEVO_ROOMRECORDINGSTATE_Recording
	}

	/*! MibevoClientBindings.
	Room Profile Control Mode */
	public enum RoomProfileControlMode {
		/**
		 * AlwaysOn comes first and is therefore the starting value of every RoomParticipantProfile
		 * mode.
		 */
		MIBEVO_ROOMPROFILECONTROLMODE_AlwaysOn,
		MIBEVO_ROOMPROFILECONTROLMODE_AlwaysOff,
		MIBEVO_ROOMPROFILECONTROLMODE_Default
	}

	/*! MibevoClientBindings.
	Room Moderation Type */
	public enum RoomModerationType {
		MIBEVO_ROOMMODERATIONTYPE_SoftMute,
		MIBEVO_ROOMMODERATIONTYPE_HardMute
	}

	/*! MibevoClientBindings.
	Room Moderation Result */
	public enum RoomModerationResult {
		MIBEVO_ROOMMODERATIONRESULT_OK,
		MIBEVO_ROOMMODERATIONRESULT_NoResponse,
		MIBEVO_ROOMMODERATIONRESULT_Unauthorized,
		MIBEVO_ROOMMODERATIONRESULT_InvalidInput,
		MIBEVO_ROOMMODERATIONRESULT_MiscLocalError,
		MIBEVO_ROOMMODERATIONRESULT_MiscRemoteError
	}

	/*! MibevoClientBindings.
	Room Moderation Action Type */
	public enum RoomModerationActionType {
		MIBEVO_ROOMMODERATIONACTIONTYPE_Mute,
		MIBEVO_ROOMMODERATIONACTIONTYPE_Unmute,
		MIBEVO_ROOMMODERATIONACTIONTYPE_StartLectureMode,
		MIBEVO_ROOMMODERATIONACTIONTYPE_StopLectureMode,
		MIBEVO_ROOMMODERATIONACTIONTYPE_SetPresenter,
		MIBEVO_ROOMMODERATIONACTIONTYPE_RemovePresenter,
		MIBEVO_ROOMMODERATIONACTIONTYPE_RaiseHand,
		MIBEVO_ROOMMODERATIONACTIONTYPE_UnraiseHand,
		MIBEVO_ROOMMODERATIONACTIONTYPE_DismissRaisedHand,
		MIBEVO_ROOMMODERATIONACTIONTYPE_DismissAllRaisedHands,
		MIBEVO_ROOMMODERATIONACTIONTYPE_SetModeratorPin,
		MIBEVO_ROOMMODERATIONACTIONTYPE_RemoveModeratorPin,
		MIBEVO_ROOMMODERATIONACTIONTYPE_DisconnectAll,
		MIBEVO_ROOMMODERATIONACTIONTYPE_DisconnectOne,
		/**
		 * Invalid is last, so it is never the values()[0] default of any field here.
		 */
		MIBEVO_ROOMMODERATIONACTIONTYPE_Invalid
	}

	/*! MibevoClientBindings.
	Room Media Fail Reason */
	public enum RoomMediaFailReason {
		MIBEVO_ROOMMEDIAFAILREASON_Cancelled,
		MIBEVO_ROOMMEDIAFAILREASON_NoConference,
		MIBEVO_ROOMMEDIAFAILREASON_SignalingConnectionLost,
		MIBEVO_ROOMMEDIAFAILREASON_MediaConnectionLost,
		MIBEVO_ROOMMEDIAFAILREASON_NoResponse,
		MIBEVO_ROOMMEDIAFAILREASON_InvalidPassword,
		MIBEVO_ROOMMEDIAFAILREASON_RoomIsFull,
		MIBEVO_ROOMMEDIAFAILREASON_InvalidRoomKey,
		MIBEVO_ROOMMEDIAFAILREASON_RoomDisabled,
		MIBEVO_ROOMMEDIAFAILREASON_AllLinesInUse,
		MIBEVO_ROOMMEDIAFAILREASON_ConnectionError,
		MIBEVO_ROOMMEDIAFAILREASON_InvalidRoom,
		MIBEVO_ROOMMEDIAFAILREASON_ConferenceLocked,
		MIBEVO_ROOMMEDIAFAILREASON_SeatLicenseExpired,
		MIBEVO_ROOMMEDIAFAILREASON_NotLicensed,
		MIBEVO_ROOMMEDIAFAILREASON_Rejected,
		MIBEVO_ROOMMEDIAFAILREASON_UnknownError,
		MIBEVO_ROOMMEDIAFAILREASON_MiscLocalError,
		MIBEVO_ROOMMEDIAFAILREASON_MiscRemoteError
	}

	/*! MibevoClientBindings.
	Room Media Disable Reason */
	public enum RoomMediaDisableReason {
		MIBEVO_ROOMMEDIADISABLEREASON_Disabled,
		MIBEVO_ROOMMEDIADISABLEREASON_SignalingConnectionLost,
		MIBEVO_ROOMMEDIADISABLEREASON_MediaConnectionLost,
		MIBEVO_ROOMMEDIADISABLEREASON_Booted,
		MIBEVO_ROOMMEDIADISABLEREASON_SessionTerminated,
		MIBEVO_ROOMMEDIADISABLEREASON_ServerShuttingDown,
		MIBEVO_ROOMMEDIADISABLEREASON_ConferenceDestroyed,
		MIBEVO_ROOMMEDIADISABLEREASON_MiscLocalError,
		MIBEVO_ROOMMEDIADISABLEREASON_MiscRemoteError
	}

	/*! MibevoClientBindings.
	Room Invite Result */
	public enum RoomInviteResult {
		MIBEVO_ROOMINVITERESULT_OK,
		MIBEVO_ROOMINVITERESULT_NoResponse,
		MIBEVO_ROOMINVITERESULT_Unauthorized,
		MIBEVO_ROOMINVITERESULT_OutOfResources,
		MIBEVO_ROOMINVITERESULT_MiscError,
		MIBEVO_ROOMINVITERESULT_UserIsOffline,
		MIBEVO_ROOMINVITERESULT_ServerError,
		MIBEVO_ROOMINVITERESULT_RoomFull
	}

	/*! MibevoClientBindings.
	Room In Call Event Code */
	public enum RoomInCallEventCode {
		/**
		 * The first constant, RTCPSendError, is the default of RoomInCallEvent.code.
		 */
		MIBEVO_ROOMINCALLEVENTCODE_RTCPSendError,
		MIBEVO_ROOMINCALLEVENTCODE_RTCPReceiveError,
		MIBEVO_ROOMINCALLEVENTCODE_RTPSendError,
		MIBEVO_ROOMINCALLEVENTCODE_RTPReceiveError,
		MIBEVO_ROOMINCALLEVENTCODE_EncoderPausedOnLowBW,
		MIBEVO_ROOMINCALLEVENTCODE_EncoderResumed,
		MIBEVO_ROOMINCALLEVENTCODE_InCallCodecVideoH264,
		MIBEVO_ROOMINCALLEVENTCODE_InCallCodecVideoH264SVC,
		MIBEVO_ROOMINCALLEVENTCODE_InCallCodecAudioSPEEXRED,
		MIBEVO_ROOMINCALLEVENTCODE_UnKnown
	}

	/*! MibevoClientBindings.
	Room In Call Event Class */
	public enum RoomInCallEventClass {
		/**
		 * The first constant, MediaTransport, is the default of RoomInCallEvent.type.
		 */
		MIBEVO_ROOMINCALLEVENTCLASS_MediaTransport,
		MIBEVO_ROOMINCALLEVENTCLASS_InCallCodec,
		MIBEVO_ROOMINCALLEVENTCLASS_UnKnown
	}

	/*! MibevoClientBindings.
	Room Get Properties Result */
	public enum RoomGetPropertiesResult {
		MIBEVO_ROOMGETPROPERTIESRESULT_OK,
		MIBEVO_ROOMGETPROPERTIESRESULT_NoResponse,
		MIBEVO_ROOMGETPROPERTIESRESULT_Unauthorized,
		MIBEVO_ROOMGETPROPERTIESRESULT_MiscLocalError,
		MIBEVO_ROOMGETPROPERTIESRESULT_MiscRemoteError
	}

	/*! MibevoClientBindings.
	Room Exit Reason */
	public enum RoomExitReason {
		MIBEVO_ROOMEXITREASON_Left,
		MIBEVO_ROOMEXITREASON_ConnectionLost,
		MIBEVO_ROOMEXITREASON_SessionConnectionLost,
		MIBEVO_ROOMEXITREASON_MembershipConnectionLost,
		MIBEVO_ROOMEXITREASON_NoResponse,
		MIBEVO_ROOMEXITREASON_ProtocolViolation,
		MIBEVO_ROOMEXITREASON_Booted,
		MIBEVO_ROOMEXITREASON_ShuttingDown,
		MIBEVO_ROOMEXITREASON_MiscLocalError,
		MIBEVO_ROOMEXITREASON_MiscRemoteError
	}

	/*! MibevoClientBindings.
	Room Enter Result */
	public enum RoomEnterResult {
		MIBEVO_ROOMENTERRESULT_OK,
		MIBEVO_ROOMENTERRESULT_Cancelled,
		MIBEVO_ROOMENTERRESULT_NoResponse,
		MIBEVO_ROOMENTERRESULT_InvalidPassword,
		MIBEVO_ROOMENTERRESULT_UnknownRoom,
		MIBEVO_ROOMENTERRESULT_RoomFull,
		MIBEVO_ROOMENTERRESULT_NotMember,
		MIBEVO_ROOMENTERRESULT_Banned,
		MIBEVO_ROOMENTERRESULT_MiscLocalError,
		MIBEVO_ROOMENTERRESULT_MiscRemoteError
	}

	/*! MibevoClientBindings.
	Room Delete Result */
	public enum RoomDeleteResult {
		MIBEVO_ROOMDELETERESULT_OK,
		MIBEVO_ROOMDELETERESULT_NoResponse,
		MIBEVO_ROOMDELETERESULT_Unauthorized,
		MIBEVO_ROOMDELETERESULT_OutOfResources,
		MIBEVO_ROOMDELETERESULT_MiscError
	}

	/*! MibevoClientBindings.
	Room Conference Mode */
	public enum RoomConferenceMode {
		MIBEVO_ROOMCONFERENCEMODE_LOBBY,
		MIBEVO_ROOMCONFERENCEMODE_LECTURE,
		MIBEVO_ROOMCONFERENCEMODE_GROUP
	}

	/*! MibevoClientBindings.
	Room Conference Host State */
	public enum RoomConferenceHostState {
		MIBEVO_ROOMCONFERENCEHOSTSTATE_JOINED,
		MIBEVO_ROOMCONFERENCEHOSTSTATE_LEFT
	}

	/*! MibevoClientBindings.
	Role */
	public enum Role {
		MIBEVO_ROLE_Moderator,
		MIBEVO_ROLE_None
	}

	/*! MibevoClientBindings.
	AcceptIncoming
    Return value:
    This method can return MIBEVO_FALSE when the Room is in an invalid state. 
	 */
	private IAcceptIncoming AcceptIncoming;
	public boolean acceptIncoming(final IAcceptIncoming AcceptIncoming) {
		// The listener is stored before the native call so that a result delivered during that
		// call already finds it. There is one slot per operation. Calling again before the first
		// result arrives hands the earlier result to the newer listener. Passing null drops later
		// results for this operation.
		this.AcceptIncoming = AcceptIncoming;
		return acceptIncomingNative(this.objPtr);
	}
	private native boolean acceptIncomingNative(final long objPtr);
  /*! MibevoClientBindings.
	AcceptIncoming - Callback

	This callback is called as a result of issuing AcceptIncoming.

    Arguments:
    Result [ ::enterResult ] indicates to the application the results of the operation.
    Possible values are:
    ::ENTERRESULT_OK – Entered Room successfully
    ::ENTERRESULT_CANCELLED – The user decided not to enter the Room.
    ::ENTERRESULT_NORESPONSE – There was no response from the server.
    ::ENTERRESULT_INVALIDPASSWORD – Indicates that the specified password was invalid
    ::ENTERRESULT_UNKNOWNCONFERENCE – The Room was not found on the server.
    ::ENTERRESULT_CONFERENCEFULL – The Room has too many participants.
    ::ENTERRESULT_NOTAMEMBER – The Room is restricted to members only.
    ::ENTERRESULT_BANNED – The user is banned from the Room.
    ::ENTERRESULT_MISCLOCALERROR – A miscellaneous local error has occurred.
    ::ENTERRESULT_MISCREMOTEERROR – A miscellaneous remote error has occurred.
     */
	public static interface IAcceptIncoming {
	/*! for internal use only. */
		public void onIncomingEntered(final RoomEnterResult result);
	/*! for internal use only. */
		public void onIncomingExited(final RoomExitReason reason);
	}
/*! for internal use only. */
	public void onIncomingEntered(final RoomEnterResult result) {
		// The null check discards results that arrive before any listener was set or after null
		// was passed.
		if (AcceptIncoming != null) {
			AcceptIncoming.onIncomingEntered(result);
		}
	}
/*! for internal use only. */
	public void onIncomingExited(final RoomExitReason reason) {
		if (AcceptIncoming != null) {
			AcceptIncoming.onIncomingExited(reason);
		}
	}

	private IAcquireMediaRoute AcquireMediaRoute;
	/**
	 * Results arrive through onMediaRouteAcquired or onMediaRouteAcquireFailed on the stored
	 * listener.
	 */
	public boolean acquireMediaRoute(final IAcquireMediaRoute AcquireMediaRoute) {
		this.AcquireMediaRoute = AcquireMediaRoute;
		return acquireMediaRouteNative(this.objPtr);
	}
	private native boolean acquireMediaRouteNative(final long objPtr);
  /*! MibevoClientBindings.
	AcquireMediaRoute - Callback

	This callback is called as a result of issuing AcquireMediaRoute.
     */
	public static interface IAcquireMediaRoute {
/*! for internal use only. */
		public void onMediaRouteAcquired();
/*! for internal use only. */
		public void onMediaRouteAcquireFailed(final RoomMediaFailReason reason);
	}
/*! for internal use only. */
	public void onMediaRouteAcquired() {
		if (AcquireMediaRoute != null) {
			AcquireMediaRoute.onMediaRouteAcquired();
		}
	}
/*! for internal use only. */
	public void onMediaRouteAcquireFailed(final RoomMediaFailReason reason) {
		if (AcquireMediaRoute != null) {
			AcquireMediaRoute.onMediaRouteAcquireFailed(reason);
		}
	}

  /*! MibevoClientBindings.
	AddLocalCamera
    Arguments:
    [in] LocalCamera cameraObj
    [in] removeOthers
     */
	public void addLocalCamera(final LocalCamera localCamera, final boolean removeOthers) {
		// The add and remove device methods return nothing, so a rejected device cannot be
		// detected from Java. removeOthers is forwarded unchanged.
		addLocalCameraNative(this.objPtr, localCamera, removeOthers);
	}
	private native void addLocalCameraNative(final long objPtr, final LocalCamera localCamera, final boolean removeOthers);

  /*! MibevoClientBindings.
	AddLocalMicrophone
    Arguments:
    [in] LocalMicrophone microphoneObj
    [in] removeOthers
    [in] isAES
     */
	public void addLocalMicrophone(final LocalMicrophone localMicrophone, final boolean removeOthers, final boolean isAES) {
		// isAES and removeOthers are forwarded unchanged. There is no return value.
		addLocalMicrophoneNative(this.objPtr, localMicrophone, removeOthers, isAES);
	}
	private native void addLocalMicrophoneNative(final long objPtr, final LocalMicrophone localMicrophone, final boolean removeOthers, final boolean isAES);

  /*! MibevoClientBindings.
	AddLocalMonitor
    Arguments:
    [in] LocalMonitor monitorObj
    [in] removeOthers
     */
	public void addLocalMonitor(final LocalMonitor localMonitor, final boolean removeOthers) {
		addLocalMonitorNative(this.objPtr, localMonitor, removeOthers);
	}
	private native void addLocalMonitorNative(final long objPtr, final LocalMonitor localMonitor, final boolean removeOthers);

  /*! MibevoClientBindings.
	AddLocalRenderer
    Arguments:
    [in] LocalRenderer rendererObj
    [in] removeOthers
     */
	public void addLocalRenderer(final LocalRenderer localRenderer, final boolean removeOthers) {
		addLocalRendererNative(this.objPtr, localRenderer, removeOthers);
	}
	private native void addLocalRendererNative(final long objPtr, final LocalRenderer localRenderer, final boolean removeOthers);

  /*! MibevoClientBindings.
	AddLocalSpeaker
    Arguments:
    [in] LocalSpeaker speakerObj
    [in] removeOthers
    [in] isAES
     */
	public void addLocalSpeaker(final LocalSpeaker localSpeaker, final boolean removeOthers, final boolean isAES) {
		// Same shape as addLocalMicrophone, with isAES forwarded as given.
		addLocalSpeakerNative(this.objPtr, localSpeaker, removeOthers, isAES);
	}
	private native void addLocalSpeakerNative(final long objPtr, final LocalSpeaker localSpeaker, final boolean removeOthers, final boolean isAES);

  /*! MibevoClientBindings.
	AddLocalWindowShare
    Arguments:
    [in] LocalWindowShare windowShareObj
    [in] removeOthers
     */
	public void addLocalWindowShare(final LocalWindowShare localWindowShare, final boolean removeOthers) {
		addLocalWindowShareNative(this.objPtr, localWindowShare, removeOthers);
	}
	private native void addLocalWindowShareNative(final long objPtr, final LocalWindowShare localWindowShare, final boolean removeOthers);

  /*! MibevoClientBindings.
	AddVirtualAudioSource
    Arguments:
    [in] VirtualAudioSource audioSourceObj
    [in] removeOthers
     */
	public void addVirtualAudioSource(final VirtualAudioSource virtualAudioSource, final boolean removeOthers) {
		addVirtualAudioSourceNative(this.objPtr, virtualAudioSource, removeOthers);
	}
	private native void addVirtualAudioSourceNative(final long objPtr, final VirtualAudioSource virtualAudioSource, final boolean removeOthers);

  /*! MibevoClientBindings.
	AddVirtualVideoSource
    Arguments:
    [in]  VirtualVideoSource videoSourceObj
    [in]  removeOthers
     */
	public void addVirtualVideoSource(final VirtualVideoSource virtualVideoSource, final boolean removeOthers) {
		addVirtualVideoSourceNative(this.objPtr, virtualVideoSource, removeOthers);
	}
	private native void addVirtualVideoSourceNative(final long objPtr, final VirtualVideoSource virtualVideoSource, final boolean removeOthers);

  /*! MibevoClientBindings.
	AddVirtualWindowShare
    Arguments:
    [in] VirtualWindowShare windowShareObj
    [in] removeOthers
     */
	public void addVirtualWindowShare(final VirtualWindowShare virtualWindowShare, final boolean removeOthers) {
		addVirtualWindowShareNative(this.objPtr, virtualWindowShare, removeOthers);
	}
	private native void addVirtualWindowShareNative(final long objPtr, final VirtualWindowShare virtualWindowShare, final boolean removeOthers);

  /*! MibevoClientBindings.
	ApproveRaisedHand
    Arguments:
    [in] participant whose raised hand is approved
    [in] requestId unique request Identifier supplied by the client 
     */
	public boolean approveRaisedHand(final Participant participant, final String requestId) {
		// onModerationResult carries a requestId, so a distinct value per call lets results be
		// told apart through the single moderation result listener.
		return approveRaisedHandNative(this.objPtr, participant, requestId);
	}
	private native boolean approveRaisedHandNative(final long objPtr, final Participant participant, final String requestId);

  /*! MibevoClientBindings.
	BootAllParticipants
    Arguments:
    [in] reason String
    [in] requestId unique request Identifier supplied by the client 
     */
	public boolean bootAllParticipants(final String reason, final String requestId) {
		// reason and requestId are forwarded unchanged. The boolean only reports whether the
		// native call accepted the request.
		return bootAllParticipantsNative(this.objPtr, reason, requestId);
	}
	private native boolean bootAllParticipantsNative(final long objPtr, final String reason, final String requestId);

  /*! MibevoClientBindings.
	BootParticipant
    Arguments:
    [in] userId as String 
    [in] reason why to boot as free-form String 
    [in] requestId unique request Identifier supplied by the client 
     */
	public boolean bootParticipant(final String userId, final String reason, final String requestId) {
		// The target is named by userId string here, while approveRaisedHand and setPresenter take
		// a Participant.
		return bootParticipantNative(this.objPtr, userId, reason, requestId);
	}
	private native boolean bootParticipantNative(final long objPtr, final String userId, final String reason, final String requestId);

  /*! MibevoClientBindings.
	CancelInvite
    Arguments:
    [in] inviteeId String 
     */
	public boolean cancelInvite(final String inviteeId) {
		return cancelInviteNative(this.objPtr, inviteeId);
	}
	private native boolean cancelInviteNative(final long objPtr, final String inviteeId);

	private native long constructCopyNative(final long rPtr);
	private native void destructNative(final long objPtr);

  /*! MibevoClientBindings.
	CreateParticipantProfile
    Return value:
    A participant profile allows to control media streams on a per user basis.
     */
	public RoomParticipantProfile createParticipantProfile(final RoomParticipantProfile p, final String userId, final RoomProfileControlMode microphone, final RoomProfileControlMode camera, final RoomProfileControlMode windowShare, final RoomProfileControlMode chat) {
		// p and the individual modes are all passed to native. The returned profile comes from
		// native and is not assigned back to p here.
		return createParticipantProfileNative(this.objPtr, p, userId, microphone, camera, windowShare, chat);
	}
	private native RoomParticipantProfile createParticipantProfileNative(final long objPtr, final RoomParticipantProfile p, final String userId, final RoomProfileControlMode microphone, final RoomProfileControlMode camera, final RoomProfileControlMode windowShare, final RoomProfileControlMode chat);

	private IDelete Delete;
	/**
	 * Returns nothing, so the outcome is known only through onDeleteResult on the stored listener.
	 */
	public void delete(final IDelete Delete) {
		this.Delete = Delete;
		deleteNative(this.objPtr);
	}
	private native void deleteNative(final long objPtr);
  /*! MibevoClientBindings.
	Delete - Callback

	This event is sent to the listener in response to the Delete method.
	 */
	public static interface IDelete {
/*! for internal use only. */
		public void onDeleteResult(final RoomDeleteResult result);
	}
/*! for internal use only. */
	public void onDeleteResult(final RoomDeleteResult result) {
		if (Delete != null) {
			Delete.onDeleteResult(result);
		}
	}

  /*! MibevoClientBindings.
	DestroyParticipantProfile
    Arguments:
    [in] participantProfile
     */
	public void destroyParticipantProfile(final RoomParticipantProfile p) {
		// Void, with no listener, so release is not confirmed to Java.
		destroyParticipantProfileNative(this.objPtr, p);
	}
	private native void destroyParticipantProfileNative(final long objPtr, final RoomParticipantProfile p);

  /*! MibevoClientBindings.
	DisableMedia
    Return value:
    This is an asynchronous operation
     */
	public boolean disableMedia() {
		// Takes no listener. Disable reports reach Java through onMediaDisabled on the listener
		// given to enableMedia.
		return disableMediaNative(this.objPtr);
	}
	private native boolean disableMediaNative(final long objPtr);

  /*! MibevoClientBindings.
	DismissAllRaisedHands
    Arguments:
    [in] requestId unique request Identifier supplied by the client 
     */
	public boolean dismissAllRaisedHands(final String requestId) {
		return dismissAllRaisedHandsNative(this.objPtr, requestId);
	}
	private native boolean dismissAllRaisedHandsNative(final long objPtr, final String requestId);

  /*! MibevoClientBindings.
	DismissRaisedHand
    Arguments:
    [in] Array list of participants whose raised hands are dismissed
    [in] requestId unique request Identifier supplied by the client 
     */
	public boolean dismissRaisedHand(final java.util.ArrayList<Participant> participants, final String requestId) {
		// The whole list goes to native in one call under a single requestId.
		return dismissRaisedHandNative(this.objPtr, participants, requestId);
	}
	private native boolean dismissRaisedHandNative(final long objPtr, final java.util.ArrayList<Participant> participants, final String requestId);

  /*! MibevoClientBindings.
	EnableMedia
    Return value:
    This is an asynchronous operation
     */
	private IEnableMedia EnableMedia;
	/**
	 * All three of onMediaEnabled, onMediaFailed and onMediaDisabled go to this one slot, so a new
	 * enableMedia call also redirects a later disable report.
	 */
	public boolean enableMedia(final IEnableMedia EnableMedia) {
		this.EnableMedia = EnableMedia;
		return enableMediaNative(this.objPtr);
	}
	private native boolean enableMediaNative(final long objPtr);
  /*! MibevoClientBindings.
	EnableMedia - Callback

	This event is sent to the listener in response to the EnableMedia method.
     */
	public static interface IEnableMedia {
/*! for internal use only. */
		public void onMediaEnabled();
/*! for internal use only. */
		public void onMediaFailed(final RoomMediaFailReason reason);
/*! for internal use only. */
		public void onMediaDisabled(final RoomMediaDisableReason reason);
	}
/*! for internal use only. */
	public void onMediaEnabled() {
		if (EnableMedia != null) {
			EnableMedia.onMediaEnabled();
		}
	}
/*! for internal use only. */
	public void onMediaFailed(final RoomMediaFailReason reason) {
		if (EnableMedia != null) {
			EnableMedia.onMediaFailed(reason);
		}
	}
/*! for internal use only. */
	public void onMediaDisabled(final RoomMediaDisableReason reason) {
		if (EnableMedia != null) {
			EnableMedia.onMediaDisabled(reason);
		}
	}

	private IEnter Enter;
	/**
	 * The listener is stored first. Both onEntered and onExited, including exits after leave, go
	 * to it. password is forwarded unchanged, with no null check here.
	 */
	public boolean enter(final String password, final IEnter Enter) {
		this.Enter = Enter;
		return enterNative(this.objPtr, password);
	}
	private native boolean enterNative(final long objPtr, final String password);
  /*! MibevoClientBindings.
	Enter - Callback

	This callback is called in response to Enter.

    Arguments:
    [in] result
     */
	public static interface IEnter {
/*! for internal use only. */
		public void onEntered(final RoomEnterResult result);
/*! for internal use only. */
		public void onExited(final RoomExitReason reason);
	}
/*! for internal use only. */
	public void onEntered(final RoomEnterResult result) {
		if (Enter != null) {
			Enter.onEntered(result);
		}
	}
/*! for internal use only. */
	public void onExited(final RoomExitReason reason) {
		// Exit reports use the Enter slot, so a later enter call redirects exits of the current
		// session to the new listener.
		if (Enter != null) {
			Enter.onExited(reason);
		}
	}

	private IGetHistory GetHistory;
	/**
	 * The GetHistory slot is shared with getHistoryById and getHistoryByTime. Results from all
	 * three arrive through onGetHistoryResults, and whichever call ran last owns the listener.
	 */
	public boolean getHistory(final int numMessages, final IGetHistory GetHistory) {
		this.GetHistory = GetHistory;
		return getHistoryNative(this.objPtr, numMessages);
	}
	private native boolean getHistoryNative(final long objPtr, final int numMessages);
	public static interface IGetHistory {
/*! for internal use only. */
		public void onGetHistoryResults(final java.util.ArrayList<ChatMessage> records, final long historySize, final RoomSearchResult result);
	}
/*! for internal use only. */
	public void onGetHistoryResults(final java.util.ArrayList<ChatMessage> records, final long historySize, final RoomSearchResult result) {
		// historySize is a long, separate from records.size(). result says whether records is
		// meaningful.
		if (GetHistory != null) {
			GetHistory.onGetHistoryResults(records, historySize, result);
		}
	}

  /*! MibevoClientBindings.
	GetHistoryById
    Return value:
    This method can return false when the Room is in an invalid state, or the application is not connected, or the application is not in a session.
	 */
	public boolean getHistoryById(final long messageId, final int numMessagesBefore, final int numMessagesAfter, final IGetHistory GetHistory) {
		// Replaces the listener used by getHistory and getHistoryByTime as well. An outstanding
		// result from either of those goes to this listener.
		this.GetHistory = GetHistory;
		return getHistoryByIdNative(this.objPtr, messageId, numMessagesBefore, numMessagesAfter);
	}
	private native boolean getHistoryByIdNative(final long objPtr, final long messageId, final int numMessagesBefore, final int numMessagesAfter);

  /*! MibevoClientBindings.
	GetHistoryByTime
    Return value:
    This method can return false when the Room is in an invalid state, or the application is not connected, or the application is not in a session.
	 */
	public boolean getHistoryByTime(final long time, final int numMessagesBefore, final int numMessagesAfter, final IGetHistory GetHistory) {
		// Replaces the listener used by getHistory and getHistoryById as well. Overlapping history
		// requests cannot be told apart by listener, since the callback carries no request key.
		this.GetHistory = GetHistory;
		return getHistoryByTimeNative(this.objPtr, time, numMessagesBefore, numMessagesAfter);
	}
	private native boolean getHistoryByTimeNative(final long objPtr, final long time, final int numMessagesBefore, final int numMessagesAfter);

	/**
	 * Reads the id from the native object on every call. The public id field is neither read nor
	 * updated here.
	 */
	public String getId() {
		return getIdNative(this.objPtr);
	}
	private native String getIdNative(final long objPtr);

	private IGetRoomProperties GetRoomProperties;
	public boolean getRoomProperties(final IGetRoomProperties GetRoomProperties) {
		this.GetRoomProperties = GetRoomProperties;
		return getRoomPropertiesNative(this.objPtr);
	}
	private native boolean getRoomPropertiesNative(final long objPtr);
	public static interface IGetRoomProperties {
/*! for internal use only. */
		public void onGetRoomPropertiesResult(final RoomGetPropertiesResult result, final RoomProperties roomProperties);
	}
/*! for internal use only. */
	public void onGetRoomPropertiesResult(final RoomGetPropertiesResult result, final RoomProperties roomProperties) {
		if (GetRoomProperties != null) {
			GetRoomProperties.onGetRoomPropertiesResult(result, roomProperties);
		}
	}

	private IGetSelectedLocalCameras GetSelectedLocalCameras;
	/**
	 * Returns nothing. The list arrives through onGetSelectedLocalCamerasComplete, and a second
	 * call before it arrives redirects the first list to the newer listener.
	 */
	public void getSelectedLocalCameras(final IGetSelectedLocalCameras GetSelectedLocalCameras) {
		this.GetSelectedLocalCameras = GetSelectedLocalCameras;
		getSelectedLocalCamerasNative(this.objPtr);
	}
	private native void getSelectedLocalCamerasNative(final long objPtr);
  /*! MibevoClientBindings.
	GetSelectedLocalCameras - Callback

	This event is sent to the listener when the camera list is returned.

    Arguments:
	@param cameras Indicates the list of selected cameras.
     */
	public static interface IGetSelectedLocalCameras {
/*! for internal use only. */
		public void onGetSelectedLocalCamerasComplete(final java.util.ArrayList<LocalCamera> cameras);
	}
/*! for internal use only. */
	public void onGetSelectedLocalCamerasComplete(final java.util.ArrayList<LocalCamera> cameras) {
		if (GetSelectedLocalCameras != null) {
			GetSelectedLocalCameras.onGetSelectedLocalCamerasComplete(cameras);
		}
	}

	private IGetSelectedLocalMicrophones GetSelectedLocalMicrophones;
	/**
	 * Void. The microphone list arrives only through the stored listener.
	 */
	public void getSelectedLocalMicrophones(final IGetSelectedLocalMicrophones GetSelectedLocalMicrophones) {
		this.GetSelectedLocalMicrophones = GetSelectedLocalMicrophones;
		getSelectedLocalMicrophonesNative(this.objPtr);
	}
	private native void getSelectedLocalMicrophonesNative(final long objPtr);
  /*! MibevoClientBindings.
	GetSelectedLocalMicrophones - Callback

	This event is sent to the listener when the microphone list is returned.

    Arguments:
	@param microphones Indicates the list of selected microphones.
     */
	public static interface IGetSelectedLocalMicrophones {
/*! for internal use only. */
		public void onGetSelectedLocalMicrophonesComplete(final java.util.ArrayList<LocalMicrophone> microphones);
	}
/*! for internal use only. */
	public void onGetSelectedLocalMicrophonesComplete(final java.util.ArrayList<LocalMicrophone> microphones) {
		if (GetSelectedLocalMicrophones != null) {
			GetSelectedLocalMicrophones.onGetSelectedLocalMicrophonesComplete(microphones);
		}
	}

	private IGetSelectedLocalMonitors GetSelectedLocalMonitors;
	/**
	 * Void. Monitors are delivered only through the callback slot.
	 */
	public void getSelectedLocalMonitors(final IGetSelectedLocalMonitors GetSelectedLocalMonitors) {
		this.GetSelectedLocalMonitors = GetSelectedLocalMonitors;
		getSelectedLocalMonitorsNative(this.objPtr);
	}
	private native void getSelectedLocalMonitorsNative(final long objPtr);
  /*! MibevoClientBindings.
	GetSelectedLocalMonitors - Callback

	This event is sent to the listener when the monitor list is returned.

    Arguments:
	@param monitors Indicates the list of selected monitors.
     */
	public static interface IGetSelectedLocalMonitors {
/*! for internal use only. */
		public void onGetSelectedLocalMonitorsComplete(final java.util.ArrayList<LocalMonitor> monitors);
	}
/*! for internal use only. */
	public void onGetSelectedLocalMonitorsComplete(final java.util.ArrayList<LocalMonitor> monitors) {
		if (GetSelectedLocalMonitors != null) {
			GetSelectedLocalMonitors.onGetSelectedLocalMonitorsComplete(monitors);
		}
	}

	private IGetSelectedLocalRenderers GetSelectedLocalRenderers;
	/**
	 * Void. Renderers are delivered only through the callback slot.
	 */
	public void getSelectedLocalRenderers(final IGetSelectedLocalRenderers GetSelectedLocalRenderers) {
		this.GetSelectedLocalRenderers = GetSelectedLocalRenderers;
		getSelectedLocalRenderersNative(this.objPtr);
	}
	private native void getSelectedLocalRenderersNative(final long objPtr);
  /*! MibevoClientBindings.
	GetSelectedLocalRenderers - Callback

	This event is sent to the listener when the renderer list is returned.

    Arguments:
	@param renderers Indicates the list of selected renderers.
     */
	public static interface IGetSelectedLocalRenderers {
/*! for internal use only. */
		public void onGetSelectedLocalRenderersComplete(final java.util.ArrayList<LocalRenderer> renderers);
	}
/*! for internal use only. */
	public void onGetSelectedLocalRenderersComplete(final java.util.ArrayList<LocalRenderer> renderers) {
		if (GetSelectedLocalRenderers != null) {
			GetSelectedLocalRenderers.onGetSelectedLocalRenderersComplete(renderers);
		}
	}

	private IGetSelectedLocalSpeakers GetSelectedLocalSpeakers;
	/**
	 * Void. Speakers are delivered only through the callback slot.
	 */
	public void getSelectedLocalSpeakers(final IGetSelectedLocalSpeakers GetSelectedLocalSpeakers) {
		this.GetSelectedLocalSpeakers = GetSelectedLocalSpeakers;
		getSelectedLocalSpeakersNative(this.objPtr);
	}
	private native void getSelectedLocalSpeakersNative(final long objPtr);
  /*! MibevoClientBindings.
	GetSelectedLocalSpeakers - Callback

	This event is sent to the listener when the speaker list is returned.

    Arguments:
	@param speakers Indicates the list of selected speakers.
     */
	public static interface IGetSelectedLocalSpeakers {
/*! for internal use only. */
		public void onGetSelectedLocalSpeakersComplete(final java.util.ArrayList<LocalSpeaker> speakers);
	}
/*! for internal use only. */
	public void onGetSelectedLocalSpeakersComplete(final java.util.ArrayList<LocalSpeaker> speakers) {
		if (GetSelectedLocalSpeakers != null) {
			GetSelectedLocalSpeakers.onGetSelectedLocalSpeakersComplete(speakers);
		}
	}

	private IGetSelectedLocalWindowShares GetSelectedLocalWindowShares;
	/**
	 * Void. Window shares are delivered only through the callback slot.
	 */
	public void getSelectedLocalWindowShares(final IGetSelectedLocalWindowShares GetSelectedLocalWindowShares) {
		this.GetSelectedLocalWindowShares = GetSelectedLocalWindowShares;
		getSelectedLocalWindowSharesNative(this.objPtr);
	}
	private native void getSelectedLocalWindowSharesNative(final long objPtr);
  /*! MibevoClientBindings.
	GetSelectedLocalWindowShares - Callback

	This event is sent to the listener when the window share list is returned.

    Arguments:
	@param windowShares Indicates the list of selected window shares.
     */
	public static interface IGetSelectedLocalWindowShares {
/*! for internal use only. */
		public void onGetSelectedLocalWindowSharesComplete(final java.util.ArrayList<LocalWindowShare> windowShares);
	}
/*! for internal use only. */
	public void onGetSelectedLocalWindowSharesComplete(final java.util.ArrayList<LocalWindowShare> windowShares) {
		if (GetSelectedLocalWindowShares != null) {
			GetSelectedLocalWindowShares.onGetSelectedLocalWindowSharesComplete(windowShares);
		}
	}

	public RoomShowThrottle getShowThrottle() {
		return getShowThrottleNative(this.objPtr);
	}
	private native RoomShowThrottle getShowThrottleNative(final long objPtr);

	/**
	 * Reads the value set by setShowThrottleTimerInterval, in the seconds named there.
	 */
	public int getShowThrottleTimerInterval() {
		return getShowThrottleTimerIntervalNative(this.objPtr);
	}
	private native int getShowThrottleTimerIntervalNative(final long objPtr);

	public int getShowThrottleWindowSizeChangeThreshold() {
		return getShowThrottleWindowSizeChangeThresholdNative(this.objPtr);
	}
	private native int getShowThrottleWindowSizeChangeThresholdNative(final long objPtr);

	/**
	 * Queries native on every call and leaves the public type field unchanged.
	 */
	public RoomType getType() {
		return getTypeNative(this.objPtr);
	}
	private native RoomType getTypeNative(final long objPtr);

	/**
	 * A native query on every call. No Java-side caching.
	 */
	public User getUser() {
		return getUserNative(this.objPtr);
	}
	private native User getUserNative(final long objPtr);

  /*! MibevoClientBindings.
	HideStatisticsDialog
    Return value:
    This call is intended to help hide the statistics dialog.
     */
	public void hideStatisticsDialog() {
		// Void, with no result or listener.
		hideStatisticsDialogNative(this.objPtr);
	}
	private native void hideStatisticsDialogNative(final long objPtr);

	private IInvite Invite;
	public boolean invite(final String userId, final String message, final IInvite Invite) {
		this.Invite = Invite;
		return inviteNative(this.objPtr, userId, message);
	}
	private native boolean inviteNative(final long objPtr, final String userId, final String message);
  /*! MibevoClientBindings.
	Invite - Callback

	This callback is called in response to Invite.

    Arguments:
    [in] inviteeId as String
	@param result is used to tell the caller the result of an Invite operation
     */
	public static interface IInvite {
/*! for internal use only. */
		public void onInviteResult(final String inviteeId, final RoomInviteResult result);
	}
/*! for internal use only. */
	public void onInviteResult(final String inviteeId, final RoomInviteResult result) {
		if (Invite != null) {
			Invite.onInviteResult(inviteeId, result);
		}
	}

	public boolean inviteAll(final String message, final IInvite Invite) {
		// Shares the Invite slot with invite and inviteN. Results of all three arrive through
		// onInviteResult, where inviteeId is the only way to tell them apart.
		this.Invite = Invite;
		return inviteAllNative(this.objPtr, message);
	}
	private native boolean inviteAllNative(final long objPtr, final String message);

  /*! MibevoClientBindings.
	InviteN
    Arguments:
    [in] Array list of userIds to invite
     */
	public boolean inviteN(final java.util.ArrayList<String> userIds, final String message, final IInvite Invite) {
		// The whole list is forwarded in one native call. Per-user results come back through the
		// shared Invite slot, one onInviteResult per inviteeId.
		this.Invite = Invite;
		return inviteNNative(this.objPtr, userIds, message);
	}
	private native boolean inviteNNative(final long objPtr, final java.util.ArrayList<String> userIds, final String message);

	/**
	 * Takes no listener. Exit notifications are dispatched by onExited to the listener given to
	 * enter.
	 */
	public boolean leave() {
		return leaveNative(this.objPtr);
	}
	private native boolean leaveNative(final long objPtr);

	private ILockRoom LockRoom;
	public boolean lockRoom(final ILockRoom LockRoom) {
		this.LockRoom = LockRoom;
		return lockRoomNative(this.objPtr);
	}
	private native boolean lockRoomNative(final long objPtr);
  /*! MibevoClientBindings.
	LockRoom - Callback

	This callback is called in response to LockRoom.

    Arguments:
    [in] result
     */
	public static interface ILockRoom {
/*! for internal use only. */
		public void onLockRoomResult(final RoomSetPropertiesResult result);
	}
/*! for internal use only. */
	public void onLockRoomResult(final RoomSetPropertiesResult result) {
		if (LockRoom != null) {
			LockRoom.onLockRoomResult(result);
		}
	}

	private IMessageSearch MessageSearch;
	/**
	 * index and pageSize are forwarded as given, with no range check in Java.
	 * onMessageSearchResults echoes searchText, which identifies which search a result belongs to.
	 */
	public boolean messageSearch(final String searchText, final int index, final int pageSize, final IMessageSearch MessageSearch) {
		this.MessageSearch = MessageSearch;
		return messageSearchNative(this.objPtr, searchText, index, pageSize);
	}
	private native boolean messageSearchNative(final long objPtr, final String searchText, final int index, final int pageSize);
  /*! MibevoClientBindings.
	MessageSearch - Callback

	This callback is called as a result of issuing MessageSearch.

    Arguments:
	@param records is the list of matching messages 
	@param result is a success or failure to carry out the MessageSearch 
     */
	public static interface IMessageSearch {
/*! for internal use only. */
		public void onMessageSearchResults(final String searchText, final java.util.ArrayList<ChatMessage> records, final RoomSearchResult result);
	}
/*! for internal use only. */
	public void onMessageSearchResults(final String searchText, final java.util.ArrayList<ChatMessage> records, final RoomSearchResult result) {
		if (MessageSearch != null) {
			MessageSearch.onMessageSearchResults(searchText, records, result);
		}
	}

	private IPauseRecording PauseRecording;
	public boolean pauseRecording(final IPauseRecording PauseRecording) {
		this.PauseRecording = PauseRecording;
		return pauseRecordingNative(this.objPtr);
	}
	private native boolean pauseRecordingNative(final long objPtr);
  /*! MibevoClientBindings.
	PauseRecording - Callback

	This event is sent in response to PauseRecording.
     */
	public static interface IPauseRecording {
/*! for internal use only. */
		public void onRecordingServicePauseResult(final RoomSetPropertiesResult result);
	}
/*! for internal use only. */
	public void onRecordingServicePauseResult(final RoomSetPropertiesResult result) {
		if (PauseRecording != null) {
			PauseRecording.onRecordingServicePauseResult(result);
		}
	}

	private IRaiseHand RaiseHand;
	/**
	 * Unlike most methods here, the listener comes before requestId. onRaiseHandResponse carries
	 * no requestId, so overlapping raiseHand calls cannot be matched to their responses.
	 */
	public boolean raiseHand(final IRaiseHand RaiseHand, final String requestId) {
		this.RaiseHand = RaiseHand;
		return raiseHandNative(this.objPtr, requestId);
	}
	private native boolean raiseHandNative(final long objPtr, final String requestId);
  /*! MibevoClientBindings.
	RaiseHand - Callback

	This callback is called as a result of issuing RaiseHand.

    Arguments:
	@param handState indicates the resulting hand state
     */
	public static interface IRaiseHand {
/*! for internal use only. */
		public void onRaiseHandResponse(final Participant.ParticipantHandState handState);
	}
/*! for internal use only. */
	public void onRaiseHandResponse(final Participant.ParticipantHandState handState) {
		if (RaiseHand != null) {
			RaiseHand.onRaiseHandResponse(handState);
		}
	}

	private IRegisterConferenceModeEventListener RegisterConferenceModeEventListener;
	/**
	 * Each register method replaces the single stored listener. A second registration does not add
	 * a second listener on the Java side.
	 */
	public boolean registerConferenceModeEventListener(final IRegisterConferenceModeEventListener RegisterConferenceModeEventListener) {
		this.RegisterConferenceModeEventListener = RegisterConferenceModeEventListener;
		return registerConferenceModeEventListenerNative(this.objPtr);
	}
	private native boolean registerConferenceModeEventListenerNative(final long objPtr);
  /*! MibevoClientBindings.
	RegisterConferenceModeEventListener - Callback

	This event is sent to the listener when the conference mode changes.
     */
	public static interface IRegisterConferenceModeEventListener {
/*! for internal use only. */
		public void onConferenceModeChanged(final RoomConferenceMode mode);
	}
/*! for internal use only. */
	public void onConferenceModeChanged(final RoomConferenceMode mode) {
		if (RegisterConferenceModeEventListener != null) {
			RegisterConferenceModeEventListener.onConferenceModeChanged(mode);
		}
	}

	private IRegisterConnectionPropertiesEventListener RegisterConnectionPropertiesEventListener;
	public boolean registerConnectionPropertiesEventListener(final IRegisterConnectionPropertiesEventListener RegisterConnectionPropertiesEventListener) {
		this.RegisterConnectionPropertiesEventListener = RegisterConnectionPropertiesEventListener;
		return registerConnectionPropertiesEventListenerNative(this.objPtr);
	}
	private native boolean registerConnectionPropertiesEventListenerNative(final long objPtr);
  /*! MibevoClientBindings.
	RegisterConnectionPropertiesEventListener - Callback

	This event is sent to the listener when connection properties change.

    Arguments:
    @param connectionProperties Room Connection Properties
     */
	public static interface IRegisterConnectionPropertiesEventListener {
/*! for internal use only. */
		public void onConnectionPropertiesChanged(final RoomConnectionProperties connectionProperties);
	}
/*! for internal use only. */
	public void onConnectionPropertiesChanged(final RoomConnectionProperties connectionProperties) {
		if (RegisterConnectionPropertiesEventListener != null) {
			RegisterConnectionPropertiesEventListener.onConnectionPropertiesChanged(connectionProperties);
		}
	}

	private IRegisterHostEventListener RegisterHostEventListener;
	public boolean registerHostEventListener(final IRegisterHostEventListener RegisterHostEventListener) {
		this.RegisterHostEventListener = RegisterHostEventListener;
		return registerHostEventListenerNative(this.objPtr);
	}
	private native boolean registerHostEventListenerNative(final long objPtr);
  /*! MibevoClientBindings.
	RegisterHostEventListener - Callback

	This event is sent to the listener when the conference host status changes.
     */
	public static interface IRegisterHostEventListener {
/*! for internal use only. */
		public void onConferenceHostStatusChanged(final Participant host, final RoomConferenceHostState hostState);
	}
/*! for internal use only. */
	public void onConferenceHostStatusChanged(final Participant host, final RoomConferenceHostState hostState) {
		if (RegisterHostEventListener != null) {
			RegisterHostEventListener.onConferenceHostStatusChanged(host, hostState);
		}
	}

	private IRegisterInCallEventListener RegisterInCallEventListener;
	public boolean registerInCallEventListener(final IRegisterInCallEventListener RegisterInCallEventListener) {
		this.RegisterInCallEventListener = RegisterInCallEventListener;
		return registerInCallEventListenerNative(this.objPtr);
	}
	private native boolean registerInCallEventListenerNative(final long objPtr);
  /*! MibevoClientBindings.
	RegisterInCallEventListener - Callback

	This event is sent to the listener when an in-call event occurs.
	The members of the RoomInCallEvent class include the following: 
	code: The type of event that occured 
	type: The class of the event 
	details: The additional details about the event 
     */
	public static interface IRegisterInCallEventListener {
/*! for internal use only. */
		public void onInCallEvents(final RoomInCallEvent ev);
	}
/*! for internal use only. */
	public void onInCallEvents(final RoomInCallEvent ev) {
		if (RegisterInCallEventListener != null) {
			RegisterInCallEventListener.onInCallEvents(ev);
		}
	}

	private IRegisterLectureModeEventListener RegisterLectureModeEventListener;
	public boolean registerLectureModeEventListener(final IRegisterLectureModeEventListener RegisterLectureModeEventListener) {
		this.RegisterLectureModeEventListener = RegisterLectureModeEventListener;
		return registerLectureModeEventListenerNative(this.objPtr);
	}
	private native boolean registerLectureModeEventListenerNative(final long objPtr);
  /*! MibevoClientBindings.
	RegisterLectureModeEventListener - Callback

	Lecture mode event callback
     */
	public static interface IRegisterLectureModeEventListener {
/*! for internal use only. */
		public void onHandRaised(final java.util.ArrayList<Participant> participants);
/*! for internal use only. */
		public void onPresenterChanged(final Participant participant);
	}
/*! for internal use only. */
	public void onHandRaised(final java.util.ArrayList<Participant> participants) {
		if (RegisterLectureModeEventListener != null) {
			RegisterLectureModeEventListener.onHandRaised(participants);
		}
	}
/*! for internal use only. */
	public void onPresenterChanged(final Participant participant) {
		if (RegisterLectureModeEventListener != null) {
			RegisterLectureModeEventListener.onPresenterChanged(participant);
		}
	}

	private IRegisterMessageEventListener RegisterMessageEventListener;
	public boolean registerMessageEventListener(final IRegisterMessageEventListener RegisterMessageEventListener) {
		this.RegisterMessageEventListener = RegisterMessageEventListener;
		return registerMessageEventListenerNative(this.objPtr);
	}
	private native boolean registerMessageEventListenerNative(final long objPtr);
  /*! MibevoClientBindings.
	RegisterMessageEventListener - Callback

	This event is sent when a Chat Message is received.

    Arguments:
    @param sender is the participant that sent the message
    @param chatMessage Indicates the message
     */
	public static interface IRegisterMessageEventListener {
/*! for internal use only. */
		public void onMessageReceived(final Participant sender, final ChatMessage chatMessage);
/*! for internal use only. */
		public void onMessageAcknowledged(final ChatMessage chatMessage);
/*! for internal use only. */
		public void onMessageTypingIndication(final Participant sender, final ChatMessage.ChatMessageTypingIndication typingIndication);
/*! for internal use only. */
		public void onMessageRead(final Participant reader, final long trackNumber);
	}
/*! for internal use only. */
	public void onMessageReceived(final Participant sender, final ChatMessage chatMessage) {
		if (RegisterMessageEventListener != null) {
			RegisterMessageEventListener.onMessageReceived(sender, chatMessage);
		}
	}
/*! for internal use only. */
	public void onMessageAcknowledged(final ChatMessage chatMessage) {
		if (RegisterMessageEventListener != null) {
			RegisterMessageEventListener.onMessageAcknowledged(chatMessage);
		}
	}
/*! for internal use only. */
	public void onMessageTypingIndication(final Participant sender, final ChatMessage.ChatMessageTypingIndication typingIndication) {
		if (RegisterMessageEventListener != null) {
			RegisterMessageEventListener.onMessageTypingIndication(sender, typingIndication);
		}
	}
/*! for internal use only. */
	public void onMessageRead(final Participant reader, final long trackNumber) {
		if (RegisterMessageEventListener != null) {
			RegisterMessageEventListener.onMessageRead(reader, trackNumber);
		}
	}

	private IRegisterModerationCommandEventListener RegisterModerationCommandEventListener;
	public boolean registerModerationCommandEventListener(final IRegisterModerationCommandEventListener RegisterModerationCommandEventListener) {
		this.RegisterModerationCommandEventListener = RegisterModerationCommandEventListener;
		return registerModerationCommandEventListenerNative(this.objPtr);
	}
	private native boolean registerModerationCommandEventListenerNative(final long objPtr);
  /*! MibevoClientBindings.
	RegisterModerationCommandEventListener - Callback

	This event is sent to the listener in response to a moderation action.
     */
	public static interface IRegisterModerationCommandEventListener {
/*! for internal use only. */
		public void onModerationCommandReceived(final Device.DeviceType deviceType, final RoomModerationType moderationType, final boolean state);
	}
/*! for internal use only. */
	public void onModerationCommandReceived(final Device.DeviceType deviceType, final RoomModerationType moderationType, final boolean state) {
		if (RegisterModerationCommandEventListener != null) {
			RegisterModerationCommandEventListener.onModerationCommandReceived(deviceType, moderationType, state);
		}
	}

	private IRegisterModerationResultEventListener RegisterModerationResultEventListener;
	public boolean registerModerationResultEventListener(final IRegisterModerationResultEventListener RegisterModerationResultEventListener) {
		this.RegisterModerationResultEventListener = RegisterModerationResultEventListener;
		return registerModerationResultEventListenerNative(this.objPtr);
	}
	private native boolean registerModerationResultEventListenerNative(final long objPtr);
  /*! MibevoClientBindings.
	RegisterModerationResultEventListener - Callback

	This event is sent in response to an moderation operation requested on a participant.
     */
	public static interface IRegisterModerationResultEventListener {
/*! for internal use only. */
		public void onModerationResult(final Participant target, final RoomModerationResult result, final RoomModerationActionType actionType, final String requestId);
	}
/*! for internal use only. */
	public void onModerationResult(final Participant target, final RoomModerationResult result, final RoomModerationActionType actionType, final String requestId) {
		if (RegisterModerationResultEventListener != null) {
			RegisterModerationResultEventListener.onModerationResult(target, result, actionType, requestId);
		}
	}

	private IRegisterParticipantEventListener RegisterParticipantEventListener;
	public boolean registerParticipantEventListener(final IRegisterParticipantEventListener RegisterParticipantEventListener) {
		this.RegisterParticipantEventListener = RegisterParticipantEventListener;
		// The constructor already made this native registration. This call stores the Java
		// listener and registers again. The map updates in the participant handlers do not depend
		// on this call.
		return registerParticipantEventListenerNative(this.objPtr);
	}
	private native boolean registerParticipantEventListenerNative(final long objPtr);
  /*! MibevoClientBindings.
	RegisterParticipantEventListeners - Callback

	This event is sent to the listener when a participant joins or leaves the conference, or the loudest or dynamic participants change.

    Arguments:
	@param roomParticipant Indicates a Participant
	@param isAudioOnly indicates if the loudest participant has audio only.
	@param isStatic indicates if the participant has a static loudest speaker id.
     */
	public static interface IRegisterParticipantEventListener {
/*! for internal use only. */
		public void onParticipantJoined(final Participant roomParticipant);
/*! for internal use only. */
		public void onParticipantLeft(final Participant roomParticipant);
/*! for internal use only. */
		public void onDynamicParticipantChanged(final java.util.ArrayList<Participant> currentParticipants);
/*! for internal use only. */
		public void onLoudestParticipantChanged(final Participant roomParticipant, final boolean isAudioOnly, final boolean isStatic);
	}
/*! for internal use only. */
	public void onParticipantJoined(final Participant roomParticipant) {
		// Keyed by participant id, so a second join with the same id replaces the stored
		// Participant. The map is updated before the listener runs, so the listener already finds
		// the entry. A null participant throws NullPointerException here, before any listener is
		// called.
		participantsMap.put(roomParticipant.getId(), roomParticipant);
		if (RegisterParticipantEventListener != null) {
			RegisterParticipantEventListener.onParticipantJoined(roomParticipant);
		}
	}
/*! for internal use only. */
	public void onParticipantLeft(final Participant roomParticipant) {
		// The listener runs before the entry is removed, so during onParticipantLeft the departing
		// participant is still in participantsMap.
		if (RegisterParticipantEventListener != null) {
			RegisterParticipantEventListener.onParticipantLeft(roomParticipant);
		}
		// An id that never joined, or was already removed, leaves the map unchanged.
		if (participantsMap.containsKey(roomParticipant.getId()))
			participantsMap.remove(roomParticipant.getId());
	}
/*! for internal use only. */
	public void onDynamicParticipantChanged(final java.util.ArrayList<Participant> currentParticipants) {
		if (RegisterParticipantEventListener != null) {
			RegisterParticipantEventListener.onDynamicParticipantChanged(currentParticipants);
		}
	}
/*! for internal use only. */
	public void onLoudestParticipantChanged(final Participant roomParticipant, final boolean isAudioOnly, final boolean isStatic) {
		if (RegisterParticipantEventListener != null) {
			RegisterParticipantEventListener.onLoudestParticipantChanged(roomParticipant, isAudioOnly, isStatic);
		}
	}

	private IRegisterPipEventListener RegisterPipEventListener;
	public boolean registerPipEventListener(final IRegisterPipEventListener RegisterPipEventListener) {
		this.RegisterPipEventListener = RegisterPipEventListener;
		return registerPipEventListenerNative(this.objPtr);
	}
	private native boolean registerPipEventListenerNative(final long objPtr);
  /*! MibevoClientBindings.
	RegisterPipEventListener - Callback

	This event is sent to the listener when the picture-in-picture location changes.

    Arguments:
	@param x
	@param y
	@param width
	@param height
	@param isExpanded
     */
	public static interface IRegisterPipEventListener {
/*! for internal use only. */
		public void onPipLocationChanged(final int x, final int y, final int width, final int height, final boolean isExpanded);
	}
/*! for internal use only. */
	public void onPipLocationChanged(final int x, final int y, final int width, final int height, final boolean isExpanded) {
		if (RegisterPipEventListener != null) {
			RegisterPipEventListener.onPipLocationChanged(x, y, width, height, isExpanded);
		}
	}

	private IRegisterRecorderInCallEventListener RegisterRecorderInCallEventListener;
	public boolean registerRecorderInCallEventListener(final IRegisterRecorderInCallEventListener RegisterRecorderInCallEventListener) {
		this.RegisterRecorderInCallEventListener = RegisterRecorderInCallEventListener;
		return registerRecorderInCallEventListenerNative(this.objPtr);
	}
	private native boolean registerRecorderInCallEventListenerNative(final long objPtr);
  /*! MibevoClientBindings.
	RegisterRecorderInCallEventListener - Callback

	Recorder Event Callback

    Arguments:
	@param isRecording
	@param isPaused
     */
	public static interface IRegisterRecorderInCallEventListener {
/*! for internal use only. */
		public void recorderInCall(final boolean isRecording, final boolean isPaused);
	}
/*! for internal use only. */
	public void recorderInCall(final boolean isRecording, final boolean isPaused) {
		// Both flags are forwarded together, so a paused recording reports isRecording and
		// isPaused in one call.
		if (RegisterRecorderInCallEventListener != null) {
			RegisterRecorderInCallEventListener.recorderInCall(isRecording, isPaused);
		}
	}

	private IRegisterResourceManagerEventListener RegisterResourceManagerEventListener;
	public boolean registerResourceManagerEventListener(final IRegisterResourceManagerEventListener RegisterResourceManagerEventListener) {
		this.RegisterResourceManagerEventListener = RegisterResourceManagerEventListener;
		return registerResourceManagerEventListenerNative(this.objPtr);
	}
	private native boolean registerResourceManagerEventListenerNative(final long objPtr);
  /*! MibevoClientBindings.
	RegisterResourceManagerEventListener - Callback

	This event is sent to the listener when the available resources change.

    Arguments:
	@param availableCPUEncode
	@param availableCPUDecode
	@param availableBandwidthSend
	@param availableBandwidthReceive
     */
	public static interface IRegisterResourceManagerEventListener {
/*! for internal use only. */
		public void onAvailableResourcesChanged(final int availableCPUEncode, final int availableCPUDecode, final int availableBandwidthSend, final int availableBandwidthReceive);
/*! for internal use only. */
		public void onMaxRemoteSourcesChanged(final int numSources);
	}
/*! for internal use only. */
	public void onAvailableResourcesChanged(final int availableCPUEncode, final int availableCPUDecode, final int availableBandwidthSend, final int availableBandwidthReceive) {
		if (RegisterResourceManagerEventListener != null) {
			RegisterResourceManagerEventListener.onAvailableResourcesChanged(availableCPUEncode, availableCPUDecode, availableBandwidthSend, availableBandwidthReceive);
		}
	}
/*! for internal use only. */
	public void onMaxRemoteSourcesChanged(final int maxRemoteSources) {
		if (RegisterResourceManagerEventListener != null) {
			// The parameter is named maxRemoteSources here but numSources in the interface. Both
			// carry the same int, unchanged.
			RegisterResourceManagerEventListener.onMaxRemoteSourcesChanged(maxRemoteSources);
		}
	}

	private IRegisterRoomPropertiesEventListener RegisterRoomPropertiesEventListener;
	public boolean registerRoomPropertiesEventListener(final IRegisterRoomPropertiesEventListener RegisterRoomPropertiesEventListener) {
		this.RegisterRoomPropertiesEventListener = RegisterRoomPropertiesEventListener;
		return registerRoomPropertiesEventListenerNative(this.objPtr);
	}
	private native boolean registerRoomPropertiesEventListenerNative(final long objPtr);
  /*! MibevoClientBindings.
	RegisterRoomPropertiesEventListener - Callback

	This event is sent to the listener when room properties change.

    Arguments:
    @param roomProperties
     */
	public static interface IRegisterRoomPropertiesEventListener {
/*! for internal use only. */
		public void onRoomPropertiesChanged(final RoomProperties roomProperties);
	}
/*! for internal use only. */
	public void onRoomPropertiesChanged(final RoomProperties roomProperties) {
		if (RegisterRoomPropertiesEventListener != null) {
			RegisterRoomPropertiesEventListener.onRoomPropertiesChanged(roomProperties);
		}
	}

	private IRegisterSubjectEventListener RegisterSubjectEventListener;
	public boolean registerSubjectEventListener(final IRegisterSubjectEventListener RegisterSubjectEventListener) {
		this.RegisterSubjectEventListener = RegisterSubjectEventListener;
		return registerSubjectEventListenerNative(this.objPtr);
	}
	private native boolean registerSubjectEventListenerNative(final long objPtr);
  /*! MibevoClientBindings.
	RegisterSubjectEventListener - Callback

	This event is sent when the subject is changed.
     */
	public static interface IRegisterSubjectEventListener {
/*! for internal use only. */
		public void onSetSubject(final String subject);
	}
/*! for internal use only. */
	public void onSetSubject(final String subject) {
		if (RegisterSubjectEventListener != null) {
			RegisterSubjectEventListener.onSetSubject(subject);
		}
	}

	private IRegisterUnprocessedAudioEventListener RegisterUnprocessedAudioEventListener;
	public boolean registerUnprocessedAudioEventListener(final IRegisterUnprocessedAudioEventListener RegisterUnprocessedAudioEventListener) {
		this.RegisterUnprocessedAudioEventListener = RegisterUnprocessedAudioEventListener;
		return registerUnprocessedAudioEventListenerNative(this.objPtr);
	}
	private native boolean registerUnprocessedAudioEventListenerNative(final long objPtr);
  /*! MibevoClientBindings.
	RegisterUnprocessedAudioEventListener - Callback

	This event is sent when unprocessed audio support changes or unprocessed audio starts or stops.

    @param isSupported indicates if unprocessed audio is supported.
    @param isEnabled indicates if unprocessed audio was started.
     */
	public static interface IRegisterUnprocessedAudioEventListener {
/*! for internal use only. */
		public void onUnprocessedAudioSupportChanged(final boolean isSupported);
/*! for internal use only. */
		public void onUnprocessedAudioStarted(final boolean isEnabled);
	}
/*! for internal use only. */
	public void onUnprocessedAudioSupportChanged(final boolean isSupported) {
		if (RegisterUnprocessedAudioEventListener != null) {
			RegisterUnprocessedAudioEventListener.onUnprocessedAudioSupportChanged(isSupported);
		}
	}
/*! for internal use only. */
	public void onUnprocessedAudioStarted(final boolean isEnabled) {
		if (RegisterUnprocessedAudioEventListener != null) {
			RegisterUnprocessedAudioEventListener.onUnprocessedAudioStarted(isEnabled);
		}
	}

	/**
	 * Takes no listener. Only acceptIncoming has a callback slot for incoming entries.
	 */
	public boolean rejectIncoming() {
		return rejectIncomingNative(this.objPtr);
	}
	private native boolean rejectIncomingNative(final long objPtr);

  /*! MibevoClientBindings.
	RemoveLocalCamera
    Arguments:
    [in] LocalCamera cameraObj
     */
	public void removeLocalCamera(final LocalCamera localCamera) {
		// Void. Removing a camera that was never added gives no signal here.
		removeLocalCameraNative(this.objPtr, localCamera);
	}
	private native void removeLocalCameraNative(final long objPtr, final LocalCamera localCamera);

  /*! MibevoClientBindings.
	RemoveLocalMicrophone
    Arguments:
    [in] LocalMicrophone microphoneObj
     */
	public void removeLocalMicrophone(final LocalMicrophone localMicrophone) {
		removeLocalMicrophoneNative(this.objPtr, localMicrophone);
	}
	private native void removeLocalMicrophoneNative(final long objPtr, final LocalMicrophone localMicrophone);

  /*! MibevoClientBindings.
	RemoveLocalMonitor
    Arguments:
    [in] LocalMonitor monitorObj
     */
	public void removeLocalMonitor(final LocalMonitor localMonitor) {
		removeLocalMonitorNative(this.objPtr, localMonitor);
	}
	private native void removeLocalMonitorNative(final long objPtr, final LocalMonitor localMonitor);

  /*! MibevoClientBindings.
	RemoveLocalRenderer
    Arguments:
    [in] LocalRenderer rendererObj
     */
	public void removeLocalRenderer(final LocalRenderer localRenderer) {
		removeLocalRendererNative(this.objPtr, localRenderer);
	}
	private native void removeLocalRendererNative(final long objPtr, final LocalRenderer localRenderer);

  /*! MibevoClientBindings.
	RemoveLocalSpeaker
    Arguments:
    [in] LocalSpeaker speakerObj
     */
	public void removeLocalSpeaker(final LocalSpeaker localSpeaker) {
		removeLocalSpeakerNative(this.objPtr, localSpeaker);
	}
	private native void removeLocalSpeakerNative(final long objPtr, final LocalSpeaker localSpeaker);

  /*! MibevoClientBindings.
	RemoveLocalWindowShare
    Arguments:
    [in] LocalWindowShare windowShareObj
     */
	public void removeLocalWindowShare(final LocalWindowShare localWindowShare) {
		removeLocalWindowShareNative(this.objPtr, localWindowShare);
	}
	private native void removeLocalWindowShareNative(final long objPtr, final LocalWindowShare localWindowShare);

  /*! MibevoClientBindings.
	RemovePresenter
    Arguments:
    [in] requestId unique request Identifier supplied by the client 
     */
	public boolean removePresenter(final String requestId) {
		return removePresenterNative(this.objPtr, requestId);
	}
	private native boolean removePresenterNative(final long objPtr, final String requestId);

  /*! MibevoClientBindings.
	RemoveRoleChangeAuthorization
    Arguments:
    [in] role indicates which role to remove the authorization
    [in] requestId unique request Identifier supplied by the client 
    Return value:
    This method can return false when the Room is in an invalid state, or the application is not connected, or the application is not in a session.
     */
	public boolean removeRoleChangeAuthorization(final Role role, final String requestId) {
		return removeRoleChangeAuthorizationNative(this.objPtr, role, requestId);
	}
	private native boolean removeRoleChangeAuthorizationNative(final long objPtr, final Role role, final String requestId);

	private IRemoveRoomPIN RemoveRoomPIN;
	public boolean removeRoomPIN(final IRemoveRoomPIN RemoveRoomPIN) {
		this.RemoveRoomPIN = RemoveRoomPIN;
		return removeRoomPINNative(this.objPtr);
	}
	private native boolean removeRoomPINNative(final long objPtr);
  /*! MibevoClientBindings.
	RemoveRoomPIN - Callback

	This event is sent to the listener in response to the RemoveRoomPIN method.

    Arguments:
    @param result Indicates a RoomSetPropertiesResult result code.
     */
	public static interface IRemoveRoomPIN {
/*! for internal use only. */
		public void onRemoveRoomPINResult(final RoomSetPropertiesResult result);
	}
/*! for internal use only. */
	public void onRemoveRoomPINResult(final RoomSetPropertiesResult result) {
		if (RemoveRoomPIN != null) {
			RemoveRoomPIN.onRemoveRoomPINResult(result);
		}
	}

  /*! MibevoClientBindings.
	RemoveVirtualAudioSource
    Arguments:
    [in] audioSourceObj
     */
	public void removeVirtualAudioSource(final VirtualAudioSource virtualAudioSource) {
		removeVirtualAudioSourceNative(this.objPtr, virtualAudioSource);
	}
	private native void removeVirtualAudioSourceNative(final long objPtr, final VirtualAudioSource virtualAudioSource);

  /*! MibevoClientBindings.
	RemoveVirtualVideoSource
    Arguments:
    [in]  videoSourceObj
     */
	public void removeVirtualVideoSource(final VirtualVideoSource virtualVideoSource) {
		removeVirtualVideoSourceNative(this.objPtr, virtualVideoSource);
	}
	private native void removeVirtualVideoSourceNative(final long objPtr, final VirtualVideoSource virtualVideoSource);

  /*! MibevoClientBindings.
	RemoveVirtualWindowShare
    Arguments:
    [in] windowShareObj
     */
	public void removeVirtualWindowShare(final VirtualWindowShare virtualWindowShare) {
		removeVirtualWindowShareNative(this.objPtr, virtualWindowShare);
	}
	private native void removeVirtualWindowShareNative(final long objPtr, final VirtualWindowShare virtualWindowShare);

  /*! MibevoClientBindings.
	ReportLocalParticipantOnJoined
    Arguments:
    [in] reportLocalParticipant
     */
	public boolean reportLocalParticipantOnJoined(final boolean reportLocalParticipant) {
		// The boolean argument is forwarded as is. The return value reports native acceptance
		// only.
		return reportLocalParticipantOnJoinedNative(this.objPtr, reportLocalParticipant);
	}
	private native boolean reportLocalParticipantOnJoinedNative(final long objPtr, final boolean reportLocalParticipant);

  /*! MibevoClientBindings.
	RequestAudioSilenceForAll
    Arguments:
    [in] requestId unique request Identifier supplied by the client 
     */
	public boolean requestAudioSilenceForAll(final String requestId) {
		// One requestId covers the whole room. Results are matched through onModerationResult by
		// that id.
		return requestAudioSilenceForAllNative(this.objPtr, requestId);
	}
	private native boolean requestAudioSilenceForAllNative(final long objPtr, final String requestId);

  /*! MibevoClientBindings.
	RequestAudioSilenceForParticipant
    Arguments:
    [in] userId of the participant to silence
    [in] requestId unique request Identifier supplied by the client 
     */
	public boolean requestAudioSilenceForParticipant(final String userId, final String requestId) {
		return requestAudioSilenceForParticipantNative(this.objPtr, userId, requestId);
	}
	private native boolean requestAudioSilenceForParticipantNative(final long objPtr, final String userId, final String requestId);

  /*! MibevoClientBindings.
	RequestRoleChange
    Arguments:
    [in] newRole requested
    [in] authorization for the newRole (if required)
    [in] requestId unique request Identifier supplied by the client 
     */
	private IRequestRoleChange RequestRoleChange;
	/**
	 * onRequestRoleChangeResult echoes requestId, which lets a caller match the result to this
	 * call even though the slot is overwritten by each new request.
	 */
	public boolean requestRoleChange(final Role newRole, final RoleAuthorization auth, final IRequestRoleChange RequestRoleChange, final String requestId) {
		this.RequestRoleChange = RequestRoleChange;
		return requestRoleChangeNative(this.objPtr, newRole, auth, requestId);
	}
	private native boolean requestRoleChangeNative(final long objPtr, final Role newRole, final RoleAuthorization auth, final String requestId);
  /*! MibevoClientBindings.
	RequestRoleChange - Callback

	This callback is called as a result of issuing RequestRoleChange.

    Arguments:
    [in] result indicates the success of the request
	@param requestId identifies the request
     */
	public static interface IRequestRoleChange {
/*! for internal use only. */
		public void onRequestRoleChangeResult(final RoomRequestRoleChangeResult result, final String requestId);
	}
/*! for internal use only. */
	public void onRequestRoleChangeResult(final RoomRequestRoleChangeResult result, final String requestId) {
		if (RequestRoleChange != null) {
			RequestRoleChange.onRequestRoleChangeResult(result, requestId);
		}
	}

  /*! MibevoClientBindings.
	RequestVideoSilenceForAll
    Arguments:
    [in] requestId unique request Identifier supplied by the client 
     */
	public boolean requestVideoSilenceForAll(final String requestId) {
		return requestVideoSilenceForAllNative(this.objPtr, requestId);
	}
	private native boolean requestVideoSilenceForAllNative(final long objPtr, final String requestId);

  /*! MibevoClientBindings.
	RequestVideoSilenceForParticipant
    Arguments:
    [in] userId of the participant to silence
    [in] requestId unique request Identifier supplied by the client 
     */
	public boolean requestVideoSilenceForParticipant(final String userId, final String requestId) {
		return requestVideoSilenceForParticipantNative(this.objPtr, userId, requestId);
	}
	private native boolean requestVideoSilenceForParticipantNative(final long objPtr, final String userId, final String requestId);

  /*! MibevoClientBindings.
	ResizeStatisticsDialog
    Arguments:
    [in] width of the statistics dialog
    [in] height of the statistics dialog
    Return value:
    This call is intended to help resize the statistics dialog. 
     */
	public void resizeStatisticsDialog(final int width, final int height) {
		// width and height are forwarded unchecked.
		resizeStatisticsDialogNative(this.objPtr, width, height);
	}
	private native void resizeStatisticsDialogNative(final long objPtr, final int width, final int height);

	private IResumeRecording ResumeRecording;
	public boolean resumeRecording(final IResumeRecording ResumeRecording) {
		this.ResumeRecording = ResumeRecording;
		return resumeRecordingNative(this.objPtr);
	}
	private native boolean resumeRecordingNative(final long objPtr);
  /*! MibevoClientBindings.
	ResumeRecording - Callback

	This event is sent in response to ResumeRecording.
     */
	public static interface IResumeRecording {
/*! for internal use only. */
		public void onRecordingServiceResumeResult(final RoomSetPropertiesResult result);
	}
/*! for internal use only. */
	public void onRecordingServiceResumeResult(final RoomSetPropertiesResult result) {
		if (ResumeRecording != null) {
			ResumeRecording.onRecordingServiceResumeResult(result);
		}
	}

  /*! MibevoClientBindings.
	RevokeAudioForAll
    Arguments:
    [in] bool revoke
    [in] requestId unique request Identifier supplied by the client 
     */
	public boolean revokeAudioForAll(final boolean revoke, final String requestId) {
		// revoke is forwarded as is. The same method serves both directions, depending on its
		// value.
		return revokeAudioForAllNative(this.objPtr, revoke, requestId);
	}
	private native boolean revokeAudioForAllNative(final long objPtr, final boolean revoke, final String requestId);

  /*! MibevoClientBindings.
	RevokeAudioForParticipant
    Arguments:
    [in] userId of the participant
    [in] bool revoke
    [in] requestId unique request Identifier supplied by the client 
     */
	public boolean revokeAudioForParticipant(final String userId, final boolean revoke, final String requestId) {
		return revokeAudioForParticipantNative(this.objPtr, userId, revoke, requestId);
	}
	private native boolean revokeAudioForParticipantNative(final long objPtr, final String userId, final boolean revoke, final String requestId);

  /*! MibevoClientBindings.
	RevokeVideoForAll
    Arguments:
    [in] bool revoke
    [in] requestId unique request Identifier supplied by the client 
     */
	public boolean revokeVideoForAll(final boolean revoke, final String requestId) {
		return revokeVideoForAllNative(this.objPtr, revoke, requestId);
	}
	private native boolean revokeVideoForAllNative(final long objPtr, final boolean revoke, final String requestId);

  /*! MibevoClientBindings.
	RevokeVideoForParticipant
    Arguments:
    [in] userId of the participant
    [in] bool revoke
    [in] requestId unique request Identifier supplied by the client 
     */
	public boolean revokeVideoForParticipant(final String userId, final boolean revoke, final String requestId) {
		return revokeVideoForParticipantNative(this.objPtr, userId, revoke, requestId);
	}
	private native boolean revokeVideoForParticipantNative(final long objPtr, final String userId, final boolean revoke, final String requestId);

  /*! MibevoClientBindings.
	SendMessageAcknowledged
    Arguments:
    @param messageId is the unique ID of the acknowledged message.
     */
	public boolean sendMessageAcknowledged(final long messageId) {
		// messageId is a long, matching ChatMessage ids used by getHistoryById.
		return sendMessageAcknowledgedNative(this.objPtr, messageId);
	}
	private native boolean sendMessageAcknowledgedNative(final long objPtr, final long messageId);

  /*! MibevoClientBindings.
	SendMessage
    Arguments:
    @param message is the text to be sent.
     */
	public boolean sendMessage(final String message) {
		// There is no per-call listener. Acknowledgement can only reach Java through
		// onMessageAcknowledged on the listener set by registerMessageEventListener.
		return sendMessageNative(this.objPtr, message);
	}
	private native boolean sendMessageNative(final long objPtr, final String message);

  /*! MibevoClientBindings.
	SendMessageTypingIndication
    Arguments:
    @param typingIndication is an enum specifying the Start or Stopping a Typing Indication.
     */
	public boolean sendMessageTypingIndication(final ChatMessage.ChatMessageTypingIndication typingIndication) {
		return sendMessageTypingIndicationNative(this.objPtr, typingIndication);
	}
	private native boolean sendMessageTypingIndicationNative(final long objPtr, final ChatMessage.ChatMessageTypingIndication typingIndication);

  /*! MibevoClientBindings.
	SendPrivateMessage
    Arguments:
    @param recipient a participant to send the message to.
    @param message is the text to be sent.
     */
	public boolean sendPrivateMessage(final Participant recipient, final String message) {
		// Same path as sendMessage, with recipient forwarded unchanged. There is no per-call
		// result listener.
		return sendPrivateMessageNative(this.objPtr, recipient, message);
	}
	private native boolean sendPrivateMessageNative(final long objPtr, final Participant recipient, final String message);

	private ISetDefaultProfile SetDefaultProfile;
	/**
	 * The slot and onSetRoomPropertyResult are shared with setParticipantProfiles, so a pending
	 * result from either goes to the listener stored last.
	 */
	public boolean setDefaultProfile(final RoomParticipantProfile profile, final ISetDefaultProfile SetDefaultProfile) {
		this.SetDefaultProfile = SetDefaultProfile;
		return setDefaultProfileNative(this.objPtr, profile);
	}
	private native boolean setDefaultProfileNative(final long objPtr, final RoomParticipantProfile profile);
  /*! MibevoClientBindings.
	SetDefaultProfile - Callback

	This event is sent to the listener in response to the SetDefaultProfile or SetParticipantProfiles method.

    Arguments:
    @param result Indicates a RoomSetPropertiesResult result code.
     */
	public static interface ISetDefaultProfile {
/*! for internal use only. */
		public void onSetRoomPropertyResult(final RoomSetPropertiesResult result);
	}
/*! for internal use only. */
	public void onSetRoomPropertyResult(final RoomSetPropertiesResult result) {
		if (SetDefaultProfile != null) {
			SetDefaultProfile.onSetRoomPropertyResult(result);
		}
	}

  /*! MibevoClientBindings.
	SetDynamicGenerationPosition
    Arguments:
    [in] generation
    [in] x
    [in] y
    [in] width
    [in] height
    [in] frameInterval
     */
	public boolean setDynamicGenerationPosition(final int generation, final int x, final int y, final int width, final int height, final long frameInterval) {
		// frameInterval is a long while the position values are ints. All are forwarded without
		// checks.
		return setDynamicGenerationPositionNative(this.objPtr, generation, x, y, width, height, frameInterval);
	}
	private native boolean setDynamicGenerationPositionNative(final long objPtr, final int generation, final int x, final int y, final int width, final int height, final long frameInterval);

	public boolean setDynamicLocalRenderer(final LocalRenderer renderer) {
		return setDynamicLocalRendererNative(this.objPtr, renderer);
	}
	private native boolean setDynamicLocalRendererNative(final long objPtr, final LocalRenderer renderer);

	private ISetFavorite SetFavorite;
	/**
	 * Void. The outcome, including the resulting favorite state, arrives only through
	 * onSetFavoriteResult.
	 */
	public void setFavorite(final boolean favorite, final ISetFavorite SetFavorite) {
		this.SetFavorite = SetFavorite;
		setFavoriteNative(this.objPtr, favorite);
	}
	private native void setFavoriteNative(final long objPtr, final boolean favorite);
  /*! MibevoClientBindings.
	SetFavorite - Callback

	This event is sent to the listener in response to the SetFavorite method.

    Arguments:
    @param isFavorite Indicates that the user has selected or de-selected favorite mode for the respective Room.
    @param result Indicates a RoomSetFavoriteResult result code.
     */
	public static interface ISetFavorite {
/*! for internal use only. */
		public void onSetFavoriteResult(final boolean isFavorite, final RoomSetFavoriteResult result);
	}
/*! for internal use only. */
	public void onSetFavoriteResult(final boolean isFavorite, final RoomSetFavoriteResult result) {
		if (SetFavorite != null) {
			SetFavorite.onSetFavoriteResult(isFavorite, result);
		}
	}

	/**
	 * No range check in Java, so zero or negative values reach native as given. The boolean
	 * reports native acceptance.
	 */
	public boolean setMaxAudioSources(final int maxAudioSources) {
		return setMaxAudioSourcesNative(this.objPtr, maxAudioSources);
	}
	private native boolean setMaxAudioSourcesNative(final long objPtr, final int maxAudioSources);

  /*! MibevoClientBindings.
	SetMaxReceiveBitRate
    @see SetMaxSendBitRate
     */
	public void setMaxReceiveBitRate(final int receiveBitRate) {
		// Void, so an out-of-range bit rate gives no feedback here.
		setMaxReceiveBitRateNative(this.objPtr, receiveBitRate);
	}
	private native void setMaxReceiveBitRateNative(final long objPtr, final int receiveBitRate);

  /*! MibevoClientBindings.
	SetMaxSendBitRate
    @see SetMaxReceiveBitRate
     */
	public void setMaxSendBitRate(final int sendBitRate) {
		// Void and unchecked, like setMaxReceiveBitRate.
		setMaxSendBitRateNative(this.objPtr, sendBitRate);
	}
	private native void setMaxSendBitRateNative(final long objPtr, final int sendBitRate);

	/**
	 * Forwarded unchecked, like setMaxAudioSources.
	 */
	public boolean setMaxVideoSources(final int maxVideoSources) {
		return setMaxVideoSourcesNative(this.objPtr, maxVideoSources);
	}
	private native boolean setMaxVideoSourcesNative(final long objPtr, final int maxVideoSources);

	public boolean setParticipantProfiles(final java.util.ArrayList<RoomParticipantProfile> profiles, final ISetDefaultProfile SetDefaultProfile) {
		// Reuses the SetDefaultProfile slot. Results of both setDefaultProfile and this call
		// arrive through onSetRoomPropertyResult, and the later call's listener receives both.
		this.SetDefaultProfile = SetDefaultProfile;
		return setParticipantProfilesNative(this.objPtr, profiles);
	}
	private native boolean setParticipantProfilesNative(final long objPtr, final java.util.ArrayList<RoomParticipantProfile> profiles);

  /*! MibevoClientBindings.
	SetPresenter
    Arguments:
    [in] participant
    [in] requestId unique request Identifier supplied by the client 
     */
	public boolean setPresenter(final Participant participant, final String requestId) {
		// Takes a Participant rather than a userId string.
		return setPresenterNative(this.objPtr, participant, requestId);
	}
	private native boolean setPresenterNative(final long objPtr, final Participant participant, final String requestId);

  /*! MibevoClientBindings.
	SetRoleChangeAuthorization
    Arguments:
    [in] role
    [in] authorization definition
    [in] requestId unique request Identifier supplied by the client 
     */
	public boolean setRoleChangeAuthorization(final Role role, final RoleAuthorization auth, final String requestId) {
		return setRoleChangeAuthorizationNative(this.objPtr, role, auth, requestId);
	}
	private native boolean setRoleChangeAuthorizationNative(final long objPtr, final Role role, final RoleAuthorization auth, final String requestId);

	private ISetRoomPIN SetRoomPIN;
	/**
	 * roomPIN is forwarded unchanged. The result arrives through onSetRoomPINResult.
	 */
	public boolean setRoomPIN(final String roomPIN, final ISetRoomPIN SetRoomPIN) {
		this.SetRoomPIN = SetRoomPIN;
		return setRoomPINNative(this.objPtr, roomPIN);
	}
	private native boolean setRoomPINNative(final long objPtr, final String roomPIN);
  /*! MibevoClientBindings.
	SetRoomPIN - Callback

	This event is sent to the listener in response to the SetRoomPIN method.

    Arguments:
    @param result Indicates a RoomSetPropertiesResult result code.
     */
	public static interface ISetRoomPIN {
/*! for internal use only. */
		public void onSetRoomPINResult(final RoomSetPropertiesResult result);
	}
/*! for internal use only. */
	public void onSetRoomPINResult(final RoomSetPropertiesResult result) {
		if (SetRoomPIN != null) {
			SetRoomPIN.onSetRoomPINResult(result);
		}
	}

	private ISetRoomProperties SetRoomProperties;
	public boolean setRoomProperties(final RoomProperties roomProperties, final ISetRoomProperties SetRoomProperties) {
		this.SetRoomProperties = SetRoomProperties;
		// The properties object is passed as is. Fields left at their empty defaults are sent like
		// any other value.
		return setRoomPropertiesNative(this.objPtr, roomProperties);
	}
	private native boolean setRoomPropertiesNative(final long objPtr, final RoomProperties roomProperties);
  /*! MibevoClientBindings.
	SetRoomProperties - Callback

	This event is sent to the listener in response to the SetRoomProperties method.

    Arguments:
    @param result Indicates a RoomSetPropertiesResult result code.
     */
	public static interface ISetRoomProperties {
/*! for internal use only. */
		public void onSetRoomPropertiesResult(final RoomSetPropertiesResult result);
	}
/*! for internal use only. */
	public void onSetRoomPropertiesResult(final RoomSetPropertiesResult result) {
		if (SetRoomProperties != null) {
			SetRoomProperties.onSetRoomPropertiesResult(result);
		}
	}

	/**
	 * The stored mode decides which of the two interval and threshold values is relevant, by enum
	 * name TIMED or WINDOWSIZE.
	 */
	public void setShowThrottle(final RoomShowThrottle t) {
		setShowThrottleNative(this.objPtr, t);
	}
	private native void setShowThrottleNative(final long objPtr, final RoomShowThrottle t);

	/**
	 * The parameter name gives the unit as seconds. getShowThrottleTimerInterval reads the value
	 * back.
	 */
	public void setShowThrottleTimerInterval(final int seconds) {
		setShowThrottleTimerIntervalNative(this.objPtr, seconds);
	}
	private native void setShowThrottleTimerIntervalNative(final long objPtr, final int seconds);

	/**
	 * The parameter name gives the unit as a percentage. getShowThrottleWindowSizeChangeThreshold
	 * reads it back.
	 */
	public void setShowThrottleWindowSizeChangeThreshold(final int percentage) {
		setShowThrottleWindowSizeChangeThresholdNative(this.objPtr, percentage);
	}
	private native void setShowThrottleWindowSizeChangeThresholdNative(final long objPtr, final int percentage);

  /*! MibevoClientBindings.
	SetSubject
    Arguments:
    @param subject a string, to be updated.
     */
	public boolean setSubject(final String subject) {
		return setSubjectNative(this.objPtr, subject);
	}
	private native boolean setSubjectNative(final long objPtr, final String subject);

  /*! MibevoClientBindings.
	ShowStatisticsDialog
    Return value:
    This call is intended to help show the statistics dialog.
     */
	public void showStatisticsDialog() {
		showStatisticsDialogNative(this.objPtr);
	}
	private native void showStatisticsDialogNative(final long objPtr);

  /*! MibevoClientBindings.
	StartLectureMode
    Arguments:
    [in] requestId unique request Identifier supplied by the client 
     */
	public boolean startLectureMode(final String requestId) {
		return startLectureModeNative(this.objPtr, requestId);
	}
	private native boolean startLectureModeNative(final long objPtr, final String requestId);

  /*! MibevoClientBindings.
	StartRecording
    Arguments:
    [in] recordingProfilePrefix pre-configured recording profile prefix
     */
	private IStartRecording StartRecording;
	public boolean startRecording(final String recordingProfilePrefix, final IStartRecording StartRecording) {
		this.StartRecording = StartRecording;
		// recordingProfilePrefix is forwarded unchanged. The result arrives through
		// onRecordingServiceStartResult.
		return startRecordingNative(this.objPtr, recordingProfilePrefix);
	}
	private native boolean startRecordingNative(final long objPtr, final String recordingProfilePrefix);
  /*! MibevoClientBindings.
	StartRecording - Callback

	This event is sent in response to StartRecording.
     */
	public static interface IStartRecording {
/*! for internal use only. */
		public void onRecordingServiceStartResult(final RoomSetPropertiesResult result);
	}
/*! for internal use only. */
	public void onRecordingServiceStartResult(final RoomSetPropertiesResult result) {
		if (StartRecording != null) {
			StartRecording.onRecordingServiceStartResult(result);
		}
	}

  /*! MibevoClientBindings.
	StopLectureMode
    Arguments:
    [in] requestId unique request Identifier supplied by the client 
     */
	public boolean stopLectureMode(final String requestId) {
		return stopLectureModeNative(this.objPtr, requestId);
	}
	private native boolean stopLectureModeNative(final long objPtr, final String requestId);

	private IStopRecording StopRecording;
	public boolean stopRecording(final IStopRecording StopRecording) {
		this.StopRecording = StopRecording;
		return stopRecordingNative(this.objPtr);
	}
	private native boolean stopRecordingNative(final long objPtr);
  /*! MibevoClientBindings.
	StopRecording - Callback

	This event is sent in response to StopRecording.
     */
	public static interface IStopRecording {
/*! for internal use only. */
		public void onRecordingServiceStopResult(final RoomSetPropertiesResult result);
	}
/*! for internal use only. */
	public void onRecordingServiceStopResult(final RoomSetPropertiesResult result) {
		if (StopRecording != null) {
			StopRecording.onRecordingServiceStopResult(result);
		}
	}

	private IUnlockRoom UnlockRoom;
	public boolean unlockRoom(final IUnlockRoom UnlockRoom) {
		this.UnlockRoom = UnlockRoom;
		return unlockRoomNative(this.objPtr);
	}
	private native boolean unlockRoomNative(final long objPtr);
  /*! MibevoClientBindings.
	UnlockRoom - Callback

	This callback is called in response to UnlockRoom.

    Arguments:
    [in] result
     */
	public static interface IUnlockRoom {
/*! for internal use only. */
		public void onUnlockRoomResult(final RoomSetPropertiesResult result);
	}
/*! for internal use only. */
	public void onUnlockRoomResult(final RoomSetPropertiesResult result) {
		if (UnlockRoom != null) {
			UnlockRoom.onUnlockRoomResult(result);
		}
	}

  /*! MibevoClientBindings.
	UnraiseHand
    Arguments:
    [in] requestId unique request Identifier supplied by the client
     */
	public boolean unraiseHand(final String requestId) {
		return unraiseHandNative(this.objPtr, requestId);
	}
	private native boolean unraiseHandNative(final long objPtr, final String requestId);

	/**
	 * Only the native registration is dropped. The RegisterConferenceModeEventListener field keeps
	 * the last listener.
	 */
	public boolean unregisterConferenceModeEventListener() {
		return unregisterConferenceModeEventListenerNative(this.objPtr);
	}
	private native boolean unregisterConferenceModeEventListenerNative(final long objPtr);

	/**
	 * Only the native side is unregistered. The Java listener field is not cleared.
	 */
	public boolean unregisterConnectionPropertiesEventListener() {
		return unregisterConnectionPropertiesEventListenerNative(this.objPtr);
	}
	private native boolean unregisterConnectionPropertiesEventListenerNative(final long objPtr);

	public boolean unregisterHostEventListener() {
		return unregisterHostEventListenerNative(this.objPtr);
	}
	private native boolean unregisterHostEventListenerNative(final long objPtr);

	public boolean unregisterInCallEventListener() {
		return unregisterInCallEventListenerNative(this.objPtr);
	}
	private native boolean unregisterInCallEventListenerNative(final long objPtr);

	public boolean unregisterLectureModeEventListener() {
		return unregisterLectureModeEventListenerNative(this.objPtr);
	}
	private native boolean unregisterLectureModeEventListenerNative(final long objPtr);

	/**
	 * Drops the native registration only. RegisterMessageEventListener keeps its value.
	 */
	public boolean unregisterMessageEventListener() {
		return unregisterMessageEventListenerNative(this.objPtr);
	}
	private native boolean unregisterMessageEventListenerNative(final long objPtr);

	public boolean unregisterModerationCommandEventListener() {
		return unregisterModerationCommandEventListenerNative(this.objPtr);
	}
	private native boolean unregisterModerationCommandEventListenerNative(final long objPtr);

	/**
	 * Only the native registration is removed. RegisterModerationResultEventListener still holds
	 * the last listener.
	 */
	public boolean unregisterModerationResultEventListener() {
		return unregisterModerationResultEventListenerNative(this.objPtr);
	}
	private native boolean unregisterModerationResultEventListenerNative(final long objPtr);

	/**
	 * Calls the same native unregistration whether the registration came from the constructor or
	 * from registerParticipantEventListener. The Java listener field keeps its last value.
	 */
	public boolean unregisterParticipantEventListener() {
		return unregisterParticipantEventListenerNative(this.objPtr);
	}
	private native boolean unregisterParticipantEventListenerNative(final long objPtr);

	public boolean unregisterPipEventListener() {
		return unregisterPipEventListenerNative(this.objPtr);
	}
	private native boolean unregisterPipEventListenerNative(final long objPtr);

	public boolean unregisterRecorderInCallEventListener() {
		return unregisterRecorderInCallEventListenerNative(this.objPtr);
	}
	private native boolean unregisterRecorderInCallEventListenerNative(final long objPtr);

	public boolean unregisterResourceManagerEventListener() {
		return unregisterResourceManagerEventListenerNative(this.objPtr);
	}
	private native boolean unregisterResourceManagerEventListenerNative(final long objPtr);

	public boolean unregisterRoomPropertiesEventListener() {
		return unregisterRoomPropertiesEventListenerNative(this.objPtr);
	}
	private native boolean unregisterRoomPropertiesEventListenerNative(final long objPtr);

	public boolean unregisterSubjectEventListener() {
		return unregisterSubjectEventListenerNative(this.objPtr);
	}
	private native boolean unregisterSubjectEventListenerNative(final long objPtr);

	public boolean unregisterUnprocessedAudioEventListener() {
		return unregisterUnprocessedAudioEventListenerNative(this.objPtr);
	}
	private native boolean unregisterUnprocessedAudioEventListenerNative(final long objPtr);

}

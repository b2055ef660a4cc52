package com.mibevo.MibevoClient;

public class MeetingAttendee {

    public enum AttendeeParticipationRole {
        /// The chair of the meeting.
        MIBEVO_ATTENDEEPARTICIPATIONROLE_Chair,
        /// The participation of this attendee is required.
        MIBEVO_ATTENDEEPARTICIPATIONROLE_Required,
        /// The participation of this attendee is optional.
        MIBEVO_ATTENDEEPARTICIPATIONROLE_Optional,
        /// This attendee is only present for information purposes.
        MIBEVO_ATTENDEEPARTICIPATIONROLE_Informational,
    }

    public enum AttendeeParticipationStatus {
        /// A response from the attendee is still needed.
        MIBEVO_ATTENDEEPARTICIPATIONSTATUS_NeedsAction,
        /// Organizer role.
        MIBEVO_ATTENDEEPARTICIPATIONSTATUS_Organized,
        /// Attendee has accepted the invitation.
        MIBEVO_ATTENDEEPARTICIPATIONSTATUS_Accepted,
        /// Attendee has declined the invitation.
        MIBEVO_ATTENDEEPARTICIPATIONSTATUS_Declined,
        /// Attendee has tentatively accepted.
        MIBEVO_ATTENDEEPARTICIPATIONSTATUS_Tentative,
        /// Someone else will attend the meeting.
        MIBEVO_ATTENDEEPARTICIPATIONSTATUS_Delegated,
        /// No participation status.
        MIBEVO_ATTENDEEPARTICIPATIONSTATUS_None,
        /// Completed.
        MIBEVO_ATTENDEEPARTICIPATIONSTATUS_Completed,
        /// In process.
        MIBEVO_ATTENDEEPARTICIPATIONSTATUS_InProcess,
    }

    public String email;
    public String name;
    public AttendeeParticipationRole role;
    public AttendeeParticipationStatus status;

    /**
     * Defaults come from the first enum constants, Chair and NeedsAction; reordering either enum
     * changes them.
     */
    public MeetingAttendee() {
        email = new String();
        name = new String();
        role = AttendeeParticipationRole.values()[0];
        status = AttendeeParticipationStatus.values()[0];
    }

    @Override
    public boolean equals(Object o) {
        if ((o instanceof MeetingAttendee)) {
            MeetingAttendee so = (MeetingAttendee)o;
            if (email.equals(so.email) &&
                    name.equals(so.name) &&
                    role == so.role &&
                    status == so.status) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(email, name, role, status);
    }

}

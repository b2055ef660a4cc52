/*
 * Holds one call participant with its remote camera and an add time. Two entries count as equal
 * when their participant names match.
 */
package com.drarevex.telemedicinepatient.ui.mibevo.data

import com.mibevo.MibevoClient.Device.RemoteCamera
import com.mibevo.MibevoClient.Endpoint.Participant

class ParticipantData {

    var addTime: Long = 0
    var participant: Participant? = null
    var remoteCamera: RemoteCamera? = null

    override fun equals(other: Any?): Boolean {
        return if (other is ParticipantData) {
            // If both names are null, Kotlin's nullable equals returns true. hashCode gives 0 for
            // those entries, which keeps the two methods consistent.
            participant?.name.equals(other.participant?.name)
        } else {
            super.equals(other)
        }
    }

    override fun hashCode(): Int {
        return participant?.name?.hashCode() ?: 0
    }
}

/*
 * Empty class in the participant data package, with no members.
 */
package com.drarevex.telemedicinepatient.ui.mibevo.data;

public class ParticipantData_$$ExternalSynthetic0 {
}

/*
 * Empty class in the model package, with no fields or methods.
 */
package com.drarevex.telemedicinepatient.retrofit.model;

public class LatestVitalSign_$$ExternalSynthetic0 {
}

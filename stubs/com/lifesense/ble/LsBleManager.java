/*
 * Stand-in for a class of the Lifesense body-composition libraries (com.lifesense), which are not served by Maven
 * Central. Only the members the VUIoHT SDK's VUBleManager calls. Not the library: a plain stand-in that lets the
 * project's code run; it computes no body composition (no result), so only weight, BMI and basal metabolism are set.
 */
package com.lifesense.ble;

import android.content.Context;

import com.lifesense.ble.bean.WeightAppendData;
import com.lifesense.ble.bean.constant.SexType;

public class LsBleManager {
    private static final LsBleManager INSTANCE = new LsBleManager();

    public static LsBleManager getInstance() { return INSTANCE; }

    public void initialize(Context context) { }

    /** No body-composition formula here: null, which the caller treats as no result. */
    public WeightAppendData parseAdiposeData(SexType sex, double weightKg, double heightM, int age, double resist, boolean isAthlete) {
        return null;
    }
}

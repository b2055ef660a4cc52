/*
 * Stand-in for a class of the Lifesense body-composition libraries (com.lifesense), which are not served by Maven
 * Central. Only the members the VUIoHT SDK's VUBleManager calls. Not the library: a plain stand-in that lets the
 * project's code run; it computes no body composition (no result), so only weight, BMI and basal metabolism are set.
 */
package com.lifesense.formula;

public class LSWeightCalcuate {
    private static final LSWeightCalcuate INSTANCE = new LSWeightCalcuate();

    public static LSWeightCalcuate getInstance() { return INSTANCE; }

    /** No formula here: null (no result). */
    public LSBodyCompositionData calculateBodyCompositionData(LSFormulaType type, LSFormulaUser user, double resist) { return null; }
}

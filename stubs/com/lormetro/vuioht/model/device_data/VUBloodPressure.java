/*
 * Stand-in for a class of the VUIoHT SDK 1.7.7.146 (com.lormetro.vuioht; Rossmax meters), which is not served by
 * Maven Central. Only the members the app and the SDK's VUBleManager/VUSupportModel (in src/main/java) call.
 * Not the device SDK: a plain stand-in that lets the project's code run.
 */
package com.lormetro.vuioht.model.device_data;

import com.lormetro.vuioht.model.unit.VU_PRESSURE_UNIT;

public class VUBloodPressure extends AbsDeviceData {
    private double systolic;      // mmHg
    private double diastolic;     // mmHg
    private int pulse;
    private int index;
    private int userId;
    private VUBloodPressureExt aFib = VUBloodPressureExt.NONE;
    private VUBloodPressureExt pc = VUBloodPressureExt.NONE;
    private VUBloodPressureExt bradycardia = VUBloodPressureExt.NONE;
    private VUBloodPressureExt tachycardia = VUBloodPressureExt.NONE;

    public VUBloodPressure() { }

    /** A reading as the meter stores it, in one user's memory. */
    public VUBloodPressure(java.util.Date date, double systolic, double diastolic, int pulse, int userId) {
        this.date = date;
        this.systolic = systolic;
        this.diastolic = diastolic;
        this.pulse = pulse;
        this.userId = userId;
    }

    private static double convert(double mmHg, VU_PRESSURE_UNIT unit) {
        return unit == VU_PRESSURE_UNIT.kPa ? mmHg * 0.133322 : mmHg;
    }

    public double getSystolic(VU_PRESSURE_UNIT unit) { return convert(systolic, unit); }

    public double getDiastolic(VU_PRESSURE_UNIT unit) { return convert(diastolic, unit); }

    public int getPulse() { return pulse; }

    public int getIndex() { return index; }

    public int getUserId() { return userId; }

    public VUBloodPressureExt getAFib() { return aFib; }

    public void setAFib(VUBloodPressureExt aFib) { this.aFib = aFib; }

    public VUBloodPressureExt getPC() { return pc; }

    public void setPC(VUBloodPressureExt pc) { this.pc = pc; }

    public VUBloodPressureExt getBradycardia() { return bradycardia; }

    public void setBradycardia(VUBloodPressureExt bradycardia) { this.bradycardia = bradycardia; }

    public VUBloodPressureExt getTachycardia() { return tachycardia; }

    public void setTachycardia(VUBloodPressureExt tachycardia) { this.tachycardia = tachycardia; }
}

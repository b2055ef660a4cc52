/*
 * Turns the license's per-category lists of model codes into display model names. It uses those
 * names to decide whether a scanned BLE device is allowed and which models the device could be.
 * Every query re-reads the license through VUSerialValidator.getLicenseDto() and maps each code
 * through modelNameByCode, dropping codes the map lacks. The five per-category helpers share one
 * contract: an empty list when no license is loaded, null when the license has no device type
 * section, and otherwise the mapped names in license order. isSupportedDevice and getSupportModels
 * match a device's advertised name, and optionally its reported model, against those lists, while
 * getSupportModelsAll concatenates them.
 */
package com.lormetro.vuioht;

import android.text.TextUtils;

import com.lormetro.vuioht.model.license.DeviceTypeDto;
import com.lormetro.vuioht.model.license.LicenseDto;

import java.util.ArrayList;
import java.util.HashMap;

public class VUSupportModel {

    /**
     * These three are advertised device names, compared with VUBleDevice.getName(), not display
     * model names. One advertised name can stand for several licensed models.
     */
    public static final String VURM_BPM = "RM_BPM";
    public static final String VURM_SPO2 = "RM_SPO2";
    public static final String VUROSSMAX = "ROSSMAX";

    /**
     * The constants from here down are display model names, the values of modelNameByCode. The
     * getSupportModels methods return these, and support checks compare against them by exact
     * string equality.
     */
    public static final String VURM_BP_X9 = "X9 BT";
    public static final String VURM_BP_Z5 = "Z5";
    public static final String VURM_BP_X5 = "X5 BT";
    public static final String VURM_BP_X3 = "X3 BT";

    public static final String VURM_BF_LS212B = "WF262 (LS212-B)";
    public static final String VURM_BF_WG260 = "WG260";

    public static final String VURM_PO_SA300 = "SA300";
    public static final String VURM_PO_SA310 = "SA310";
    public static final String VURM_PO_SB210 = "SB210";

    public static final String VURM_BG_HT100 = "HT100-B";
    public static final String VURM_BG_HS200 = "HS200";
    public static final String VURM_BG_JS200 = "JS200";

    public static final String VURM_TM_HC700 = "HC700 BT";

    // License model code -> display model name
    private static final HashMap<String, String> modelNameByCode = new HashMap<String, String>(){
        {
            put("RM_BP_X9", VURM_BP_X9); //X9 BT
            put("RM_BP_Z5", VURM_BP_Z5); //Z5
            put("RM_BP_X5", VURM_BP_X5); //X5 BT
            put("RM_BP_X3", VURM_BP_X3); //X3 BT

            put("RM_PO_SA300", VURM_PO_SA300);
            put("RM_PO_SA310", VURM_PO_SA310);
            put("RM_PO_SB210", VURM_PO_SB210);

            put("RM_BG_HT100", VURM_BG_HT100);
            put("RM_BG_HS200", VURM_BG_HS200);
            put("RM_BG_JS200", VURM_BG_JS200);

            put("RM_TM_HC700", VURM_TM_HC700);

            // Lookups are exact, so a license code spelled any other way, for example without the
            // hyphen, has no entry and is silently dropped by the helpers.
            put("RM_BF_LS212-B", VURM_BF_LS212B);
            put("RM_BF_WG260", VURM_BF_WG260);
        }
    };

    /**
     * Maps the license's blood pressure codes to display names. With no license the result is an
     * empty list, with no device type section it is null, and otherwise it holds the mapped names
     * in license order.
     */
    static ArrayList<String> getSupportModelsBloodPressure() {
        ArrayList<String> supportDevices = new ArrayList<>();
        LicenseDto licenseDto = VUSerialValidator.getLicenseDto();

        if (licenseDto != null) {

            DeviceTypeDto deviceTypeDto = licenseDto.getDeviceType();
            // This method returns null here rather than an empty list, and callers test for that
            // null. isSupportedDevice has already accepted every device in this case before it
            // calls in.
            if (deviceTypeDto == null) return null;

            ArrayList<String> supportedBpCodes = deviceTypeDto.getBloodPressure();

            if (supportedBpCodes != null) {
                for(String modelCode: supportedBpCodes) {
                    String modelName = modelNameByCode.get(modelCode);
                    // get returns null for a code with no map entry, and isEmpty filters it out,
                    // so the list can be shorter than the license's. Duplicate codes give
                    // duplicate names.
                    if (!TextUtils.isEmpty(modelName)) {
                        supportDevices.add(modelName);
                    }
                }
            }
        }

        return supportDevices;
    }

    // matchModel: also require the reported device model to match a licensed model
    static boolean isSupportedDevice(VUBleDevice device, boolean matchModel) {

        // A loaded license without a device type section accepts any device. With no license, each
        // helper returns an empty list, so nothing below matches and the result is false.
        LicenseDto licenseDto = VUSerialValidator.getLicenseDto();
        if(licenseDto != null && licenseDto.getDeviceType() == null) {
            return true;
        }

        // match only ever goes from false to true. The result is therefore the OR of every
        // category check below, and a later category cannot undo an earlier acceptance.
        boolean match = false;

        DeviceInfo deviceInfo = device.getDeviceInfo();
        // name is dereferenced by equals and startsWith throughout, so the device must report a
        // non-null name.
        String name = device.getName();
        // Without DeviceInfo the model stays empty, so every model check under matchModel fails
        // and only the name-only rules can match.
        String modelName = "";

        if (deviceInfo != null) {
            modelName = deviceInfo.getModel();
        }

        ArrayList<String> supportDevices = getSupportModelsBloodPressure();

        if (supportDevices != null) {
            // Example: the license lists RM_BP_X5 and RM_BP_X9, the name is RM_BPM, the model is
            // "X5 BT" and matchModel is true. X3 is skipped as unlicensed. X5 is licensed and the
            // model starts with "X5", so match becomes true. X9 fails its prefix test but cannot
            // clear match, so the method returns true.
            if (name.equals(VURM_BPM)) {
                if(supportDevices.contains(VURM_BP_X3)) {

                    if(matchModel) {
                        if(modelName.startsWith("X3")) {
                            match = true;
                        }
                    } else {
                        match = true;
                    }
                }
                if(supportDevices.contains(VURM_BP_X5)) {
                    if(matchModel) {
                        if(modelName.startsWith("X5")) {
                            match |= true;
                        }
                    } else {
                        match = true;
                    }
                }
                if(supportDevices.contains(VURM_BP_X9)) {
                    if(matchModel) {
                        if(modelName.startsWith("X9")) {
                            match |= true;
                        }
                    } else {
                        match = true;
                    }
                }
                if(supportDevices.contains(VURM_BP_Z5)) {
                    if(matchModel) {
                        if(modelName.startsWith("Z5")) {
                            match |= true;
                        }
                    } else {
                        match = true;
                    }
                }
            } else if(name.equals(VUROSSMAX)) {
                // ROSSMAX devices pass on name alone when X3 or X5 is licensed, and matchModel is
                // not consulted.
                if(supportDevices.contains(VURM_BP_X3) ||
                        supportDevices.contains(VURM_BP_X5)) {
                    match =  true;
                }
            }
        }

        supportDevices = getSupportModelsBloodGlucose();
        if (supportDevices != null) {
            // Glucose meters are recognised by advertised name only: a prefix for TBMT and JS200,
            // an exact match for Tysonbio_BGM. The reported model is ignored even when matchModel
            // is set.
            if (name.startsWith("TBMT")) {
                if(supportDevices.contains(VURM_BG_HT100)) {
                    match = true;
                }
            } else if(name.equals("Tysonbio_BGM")) {
                if(supportDevices.contains(VURM_BG_HS200)) {
                    match = true;
                }
            } else if(name.startsWith("JS200")) {
                if(supportDevices.contains(VURM_BG_JS200)) {
                    match = true;
                }
            }
        }

        supportDevices = getSupportModelsThermometer();
        if (supportDevices != null) {
            // The thermometer is matched on its exact advertised name whenever HC700 is licensed.
            if (name.equals("RM_FH")) {
                if(supportDevices.contains(VURM_TM_HC700)) {
                    match = true;
                }
            }
        }

        supportDevices = getSupportModelsWeightScale();
        if (supportDevices != null) {
            // The two scale checks are separate ifs, but one name can satisfy at most one of them.
            if (name.equals("LS212-B")) {
                if(supportDevices.contains(VURM_BF_LS212B)) {
                    match = true;
                }
            }
            if (name.equals("RM_BF_WG260")) {
                if(supportDevices.contains(VURM_BF_WG260)) {
                    match = true;
                }
            }
        }

        supportDevices = getSupportModelsPulseOximetry();
        if (supportDevices != null) {
            if (name.equals(VURM_SPO2)) {
                // A licensed SA300 or SA310 each accept a reported model of SA310 or SA3XX under
                // matchModel. SB210 needs its own exact model string.
                if(supportDevices.contains(VURM_PO_SA300)) {

                    if(matchModel) {
                        if(modelName.equals(VURM_PO_SA310) || modelName.equals("SA3XX")) {
                            match = true;
                        }
                    } else {
                        match = true;
                    }
                }
                if(supportDevices.contains(VURM_PO_SA310)) {

                    if(matchModel) {
                        if(modelName.equals(VURM_PO_SA310) || modelName.equals("SA3XX")) {
                            match = true;
                        }
                    } else {
                        match = true;
                    }
                }

                if(supportDevices.contains(VURM_PO_SB210)) {

                    if(matchModel) {
                        if(modelName.equals(VURM_PO_SB210)) {
                            match = true;
                        }
                    } else {
                        match = true;
                    }
                }
            } else {
                // Other names reach here, and only the two listed names are accepted for SA300 or
                // SA310, by name alone and regardless of matchModel.
                if(supportDevices.contains(VURM_PO_SA300)) {
                    if(name.equals("rossmax SA3XX") || name.equals("LBUart16Byte")) {
                        match = true;
                    }
                }

                if(supportDevices.contains(VURM_PO_SA310)) {
                    if(name.equals("rossmax SA3XX") || name.equals("LBUart16Byte")) {
                        match = true;
                    }
                }
            }
        }

        return match;
    }

    /**
     * Lists the licensed display models that a device advertising this name could be. Unlike
     * isSupportedDevice, a license without a device type section yields an empty list here,
     * because every helper returns null. name must be non-null.
     */
    public static ArrayList<String> getSupportModels(String name) {

        ArrayList<String> supportedDevices = new ArrayList<>();
        ArrayList<String> supportDevices = getSupportModelsBloodPressure();

        if (supportDevices != null) {
            if (name.equals(VURM_BPM)) {
                // The order is fixed: RM_BPM gives X9, Z5, X5, X3, filtered to those licensed. For
                // example, with only X3 and X9 licensed the result is [X9 BT, X3 BT].
                if(supportDevices.contains(VURM_BP_X9))
                    supportedDevices.add(VURM_BP_X9);
                if(supportDevices.contains(VURM_BP_Z5))
                    supportedDevices.add(VURM_BP_Z5);
                if(supportDevices.contains(VURM_BP_X5))
                    supportedDevices.add(VURM_BP_X5);
                if(supportDevices.contains(VURM_BP_X3))
                    supportedDevices.add(VURM_BP_X3);
            }

            // This is a separate if rather than an else, but the names are distinct, so at most
            // one of these two blocks adds entries.
            if(name.equals(VUROSSMAX)) {
                if(supportDevices.contains(VURM_BP_X5))
                    supportedDevices.add(VURM_BP_X5);
                if(supportDevices.contains(VURM_BP_X3))
                    supportedDevices.add(VURM_BP_X3);
            }
        }

        supportDevices = getSupportModelsBloodGlucose();
        if (supportDevices != null) {
            if (name.startsWith("TBMT")) {
                if(supportDevices.contains(VURM_BG_HT100)) {
                    supportedDevices.add(VURM_BG_HT100);
                }
            } else if(name.equals("Tysonbio_BGM")) {
                if(supportDevices.contains(VURM_BG_HS200)) {
                    supportedDevices.add(VURM_BG_HS200);
                }
            } else if(name.startsWith("JS200")) {
                if(supportDevices.contains(VURM_BG_JS200)) {
                    supportedDevices.add(VURM_BG_JS200);
                }
            }
        }

        supportDevices = getSupportModelsPulseOximetry();
        if (supportDevices != null) {
            // RM_SP BT maps only to SB210, and isSupportedDevice has no matching rule for this
            // name.
            if (name.equals("RM_SP BT")) {
                if(supportDevices.contains(VURM_PO_SB210))
                    supportedDevices.add(VURM_PO_SB210);
            }

            // For these two names SA310 is added before SA300. The RM_SPO2 block below instead
            // adds SB210, SA300, SA310 in that order.
            if(name.equals("LBUart16Byte") || name.equals("rossmax SA3XX")) {
                if(supportDevices.contains(VURM_PO_SA310))
                    supportedDevices.add(VURM_PO_SA310);
            }

            if(name.equals("LBUart16Byte") || name.equals("rossmax SA3XX")) {
                if(supportDevices.contains(VURM_PO_SA300))
                    supportedDevices.add(VURM_PO_SA300);
            }

            if (name.equals(VURM_SPO2)) {
                if(supportDevices.contains(VURM_PO_SB210))
                    supportedDevices.add(VURM_PO_SB210);
                if(supportDevices.contains(VURM_PO_SA300))
                    supportedDevices.add(VURM_PO_SA300);
                if(supportDevices.contains(VURM_PO_SA310))
                    supportedDevices.add(VURM_PO_SA310);
            }
        }

        supportDevices = getSupportModelsThermometer();
        if(supportDevices != null) {
            if (name.equals("RM_FH")) {
                if(supportDevices.contains(VURM_TM_HC700)) {
                    supportedDevices.add(VURM_TM_HC700);
                }
            }
        }

        supportDevices = getSupportModelsWeightScale();
        if(supportDevices != null) {
            if (name.equals("LS212-B")) {
                if(supportDevices.contains(VURM_BF_LS212B)) {
                    supportedDevices.add(VURM_BF_LS212B);
                }
            }
            if (name.equals("RM_BF_WG260")) {
                if(supportDevices.contains(VURM_BF_WG260)) {
                    supportedDevices.add(VURM_BF_WG260);
                }
            }
        }

        return supportedDevices;
    }

    /**
     * Collects every licensed display model across the five categories. It returns an empty list
     * with no license and null when the license lacks a device type section, so callers must
     * handle both.
     */
    public static ArrayList<String> getSupportModelsAll() {

        ArrayList<String> supportedDevices = new ArrayList<>();

        LicenseDto licenseDto = VUSerialValidator.getLicenseDto();
        if(licenseDto == null) return supportedDevices;

        if(licenseDto.getDeviceType() == null) {
            // This null lets a caller tell a license with no device type section apart from no
            // license, whose result is empty.
            return null;
        }

        ArrayList<String> supportDevices = getSupportModelsBloodPressure();
        if (supportDevices != null) {
            // Concatenation keeps the category order blood pressure, glucose, oximetry,
            // thermometer, weight, and keeps duplicates.
            supportedDevices.addAll(supportDevices);
        }

        supportDevices = getSupportModelsBloodGlucose();
        if (supportDevices != null) {
            supportedDevices.addAll(supportDevices);
        }

        supportDevices = getSupportModelsPulseOximetry();
        if(supportDevices != null) {
            supportedDevices.addAll(supportDevices);
        }

        supportDevices = getSupportModelsThermometer();
        if(supportDevices != null) {
            supportedDevices.addAll(supportDevices);
        }

        supportDevices = getSupportModelsWeightScale();
        if(supportDevices != null) {
            supportedDevices.addAll(supportDevices);
        }

        return supportedDevices;
    }

    /**
     * Follows the same empty, null or mapped-list contract as getSupportModelsBloodPressure,
     * reading the license's blood glucose codes.
     */
    public static ArrayList<String> getSupportModelsBloodGlucose() {

        ArrayList<String> supportDevices = new ArrayList<>();
        LicenseDto licenseDto = VUSerialValidator.getLicenseDto();

        if (licenseDto != null) {

            DeviceTypeDto deviceTypeDto = licenseDto.getDeviceType();
            if (deviceTypeDto == null) return null;

            ArrayList<String> supportedCodes = deviceTypeDto.getBloodGlucose();

            if (supportedCodes != null) {
                for(String modelCode: supportedCodes) {
                    String modelName = modelNameByCode.get(modelCode);
                    if (!TextUtils.isEmpty(modelName)) {
                        supportDevices.add(modelName);
                    }
                }
            }
        }

        return supportDevices;
    }

    /**
     * Uses the same contract, reading the pulse oximetry codes. Both getSupportModels and
     * isSupportedDevice test its SA300, SA310 and SB210 entries.
     */
    public static ArrayList<String> getSupportModelsPulseOximetry() {

        ArrayList<String> supportDevices = new ArrayList<>();
        LicenseDto licenseDto = VUSerialValidator.getLicenseDto();

        if (licenseDto != null) {

            DeviceTypeDto deviceTypeDto = licenseDto.getDeviceType();
            if (deviceTypeDto == null) return null;

            ArrayList<String> supportedCodes = deviceTypeDto.getPulseOximetry();

            if (supportedCodes != null) {
                for(String modelCode: supportedCodes) {
                    String modelName = modelNameByCode.get(modelCode);
                    if (!TextUtils.isEmpty(modelName)) {
                        supportDevices.add(modelName);
                    }
                }
            }
        }

        return supportDevices;
    }

    /**
     * Uses the same contract, reading the thermometer codes. Only HC700 has a map entry, so other
     * codes are dropped.
     */
    public static ArrayList<String> getSupportModelsThermometer() {

        ArrayList<String> supportDevices = new ArrayList<>();
        LicenseDto licenseDto = VUSerialValidator.getLicenseDto();

        if (licenseDto != null) {

            DeviceTypeDto deviceTypeDto = licenseDto.getDeviceType();
            if (deviceTypeDto == null) return null;

            ArrayList<String> supportedCodes = deviceTypeDto.getThermometer();

            if (supportedCodes != null) {
                for(String modelCode: supportedCodes) {
                    String modelName = modelNameByCode.get(modelCode);
                    if (!TextUtils.isEmpty(modelName)) {
                        supportDevices.add(modelName);
                    }
                }
            }
        }

        return supportDevices;
    }

    /**
     * Uses the same contract, reading the license's weight codes, which map to LS212-B and WG260
     * display names.
     */
    public static ArrayList<String> getSupportModelsWeightScale() {

        ArrayList<String> supportDevices = new ArrayList<>();
        LicenseDto licenseDto = VUSerialValidator.getLicenseDto();

        if (licenseDto != null) {

            DeviceTypeDto deviceTypeDto = licenseDto.getDeviceType();
            if (deviceTypeDto == null) return null;

            ArrayList<String> supportedCodes = deviceTypeDto.getWeight();

            if (supportedCodes != null) {
                for(String modelCode: supportedCodes) {
                    String modelName = modelNameByCode.get(modelCode);
                    if (!TextUtils.isEmpty(modelName)) {
                        supportDevices.add(modelName);
                    }
                }
            }
        }

        return supportDevices;
    }
}

/*
 * Stand-in for a class of the VUIoHT SDK 1.7.7.146 (com.lormetro.vuioht; Rossmax meters), which is not served by
 * Maven Central. Only the members the app and the SDK's VUBleManager/VUSupportModel (in src/main/java) call.
 * Not the device SDK: a plain stand-in that lets the project's code run.
 */
package com.lormetro.vuioht;

public class DeviceInfo {
    private String id;
    private String manufacturer;
    private String model;
    private String serial;

    public void setId(String id) { this.id = id; }

    public String getId() { return id; }

    public void setManufacturer(String manufacturer) { this.manufacturer = manufacturer; }

    public String getManufacturer() { return manufacturer; }

    public void setModel(String model) { this.model = model; }

    public String getModel() { return model; }

    public void setSerial(String serial) { this.serial = serial; }

    public String getSerial() { return serial; }
}

/*
 * Stand-in for a class of the VUIoHT SDK 1.7.7.146 (com.lormetro.vuioht; Rossmax meters), which is not served by
 * Maven Central. Only the members the app and the SDK's VUBleManager/VUSupportModel (in src/main/java) call.
 * Not the device SDK: a plain stand-in that lets the project's code run.
 */
package com.lormetro.vuioht;

public class VUUserInfo {
    public enum Sex { Male, Female }

    private final Sex sex;
    private final int age;
    private final float height;
    private final boolean isAthlete;

    public VUUserInfo(Sex sex, int age, float height, boolean isAthlete) {
        this.sex = sex;
        this.age = age;
        this.height = height;
        this.isAthlete = isAthlete;
    }

    public Sex getSex() { return sex; }

    public int getAge() { return age; }

    public float getHeight() { return height; }

    public boolean isAthlete() { return isAthlete; }
}

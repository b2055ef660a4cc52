/*
 * Stand-in for a class of the Lifesense body-composition libraries (com.lifesense), which are not served by Maven
 * Central. Only the members the VUIoHT SDK's VUBleManager calls. Not the library: a plain stand-in that lets the
 * project's code run; it computes no body composition (no result), so only weight, BMI and basal metabolism are set.
 */
package com.lifesense.formula;

public class LSFormulaUser {
    private int age;
    private boolean athlete;
    private boolean male;
    private double height;
    private double weight;

    public void setAge(int age) { this.age = age; }

    public void setAthlete(boolean athlete) { this.athlete = athlete; }

    public void setMale(boolean male) { this.male = male; }

    public void setHeight(double height) { this.height = height; }

    public void setWeight(double weight) { this.weight = weight; }
}

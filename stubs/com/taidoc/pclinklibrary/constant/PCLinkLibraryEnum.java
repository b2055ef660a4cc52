/*
 * Stand-in for the ForaCare PCLink library (com.taidoc.pclinklibrary), which is not served by Maven Central.
 * Only the members the app calls. Not the device SDK: a plain stand-in that lets the project's code run.
 */
package com.taidoc.pclinklibrary.constant;

public class PCLinkLibraryEnum {
    public enum User {
        CurrentUser(0), User1(1), User2(2), User3(3), User4(4);

        private final int value;

        User(int value) { this.value = value; }

        public int getValue() { return value; }
    }

    public enum BloodGlucoseType { AC, PC, GENERAL, QC, HEMATOCRIT, KETONE }
}

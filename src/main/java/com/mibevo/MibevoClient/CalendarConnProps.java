package com.mibevo.MibevoClient;

/**
 * A typed connection property for a calendar connection.
 */
public class CalendarConnProps {

    public enum CalendarConnectParamType {
        /**
         * Unknown connection parameter.
         */
        MIBEVO_CALENDARCONNECTPARAMTYPE_Unknown,

        /**
         * User Id connection parameter.
         */
        MIBEVO_CALENDARCONNECTPARAMTYPE_UserId,
        /**
         * Password token connection parameter.
         */
        MIBEVO_CALENDARCONNECTPARAMTYPE_PasswordToken,
        /**
         * Mailbox connection parameter.
         */
        MIBEVO_CALENDARCONNECTPARAMTYPE_Mailbox,
        /**
         * Server address connection parameter.
         */
        MIBEVO_CALENDARCONNECTPARAMTYPE_ServerAddress,
    };

    /**
     * Connection property type.
     */
    public CalendarConnectParamType propType;

    /**
     * Connection property value.
     */
    public String propValue;

    /**
     * Defaults to the first constant (Unknown) and an empty value, so fields start non-null.
     */
    public CalendarConnProps() {
        propType = CalendarConnectParamType.values()[0];
        propValue = new String();
    }

    @Override
    public boolean equals(Object o) {
        if ((o instanceof CalendarConnProps)) {
            CalendarConnProps so = (CalendarConnProps)o;
            if (propType == so.propType &&
                    propValue.equals(so.propValue)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = propType != null ? propType.hashCode() : 0;
        result = 31 * result + (propValue != null ? propValue.hashCode() : 0);
        return result;
    }

}

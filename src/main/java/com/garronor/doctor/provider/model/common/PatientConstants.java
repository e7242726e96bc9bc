/*
 * Int codes for patient properties: the section a property belongs to and the kind of field it is.
 * Both groups start at 0, so a value from one means nothing in the other.
 */
package com.garronor.doctor.provider.model.common;

public class PatientConstants {

    public static class PatientProperty {

        public static class Section {
            public static final int PROFILE = 0;
            public static final int INFORMATION = 1;
        }

        public static class FieldType {
            public static final int TEXT = 0;
            public static final int OPTION = 1;
            public static final int TIME = 2;
            public static final int PHOTO = 3;
            public static final int ICD10 = 4;
        }
    }
}

package com.belvinix.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        /**
         * The package name followed by ".permission.C2D_MESSAGE".
         */
        public static final String C2D_MESSAGE = "com.belvinix.app.permission.C2D_MESSAGE";
    }
}

package com.jalrafen.pricemart;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission name is the application package plus ".permission.C2D_MESSAGE".
         */
        public static final java.lang.String C2D_MESSAGE="com.jalrafen.pricemart.permission.C2D_MESSAGE";
    }
}

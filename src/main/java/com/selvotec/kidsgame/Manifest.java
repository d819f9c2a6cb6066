/*
 * Defines the app-scoped permission name C2D_MESSAGE as a string constant in a nested permission
 * class.
 */
package com.selvotec.kidsgame;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.selvotec.kidsgame.permission.C2D_MESSAGE";
    }
}

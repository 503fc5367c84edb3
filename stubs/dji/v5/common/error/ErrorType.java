/*
 * Stand-in for part of the DJI Mobile SDK V5, which can't run on a JVM (see README).
 */
package dji.v5.common.error;

public enum ErrorType {
    CORE
}

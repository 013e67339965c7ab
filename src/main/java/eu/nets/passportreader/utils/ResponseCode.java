/*
 * Two codes whose names are the strings that fail responses carry, such as NETWORK_ERROR when
 * offline.
 */
package eu.nets.passportreader.utils;

/**
 * Codes of the fail responses that the clients make themselves, without a backend reply.
 */
public enum ResponseCode {
    NETWORK_ERROR,
    UNKNOWN_ERROR
}

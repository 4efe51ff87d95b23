/*
 * Connection kinds a Host stores by ordinal, so their order matters.
 */
package com.obvavio.entities;

public enum ConnectionType {
    MPC,
    VLC
}

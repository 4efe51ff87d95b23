/*
 * Players a file entry can belong to; FileListParser marks every entry it builds as VLC.
 */
package com.tordanix.command;

public enum PlayerType {
    MPC, VLC
}

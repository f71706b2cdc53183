/*
 * Enum of request statuses with indexes 1 to 4; REJECTED carries the label Reject rather than its
 * constant name.
 */
package com.bridafen.manubhai.enums;

public enum SPStatus
{
    REQUEST(1, "Request"),APPROVED(2, "Approved"),PARTIALAPPROVED(3,"PartialApproved"),REJECTED(4,"Reject");

    public short index;
    public String name;

    SPStatus(int index, String name) {
        this.index = (short) index;
        this.name = name;
    }
}

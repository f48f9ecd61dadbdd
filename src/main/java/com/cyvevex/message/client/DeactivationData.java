/*
 * Carries the two header bytes of a deactivate message as parseBodyDeactivateRequest fills them:
 * bodyType, which that parser accepts only as 0, and sequenceNumber, accepted from 1 to 99.
 */
package com.cyvevex.message.client;

/**
 * Information relative to a deactivation operation.
 * 
 */
public class DeactivationData {
    private int bodyType;
    private int sequenceNumber;

    public int getBodyType() {
        return bodyType;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public void setBodyType(int bodyType) {
        this.bodyType = bodyType;
    }

    public void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }
}

/*
 * Holds what parseBodyTransactionRequest extracts from a transaction message: the header values
 * and flags, the decoded body text, and the parsed parts that match the message type. It is a
 * plain bean with a setter and getter per field and no validation, so the ranges noted below hold
 * only for objects filled by that parser.
 */
package com.cyvevex.message.client;

import com.cyvevex.message.model.FormattedText;
import com.cyvevex.message.model.KeyValue;

public class TransactionData {
    /**
     * The decoded body text with trailing whitespace removed, before it is split into fields.
     */
    private String messageEncoded;

    /**
     * appSecurityVersion (0 to 3) and version (0 to 7) come from the first header byte, while
     * messageType is decided from the body, not the header.
     */
    private int appSecurityVersion;
    private int version;
    private int messageType;
    /**
     * cryptoIndex is the header's three-bit value plus one, so 1 to 8. templateNumber is 0 to 15
     * and encodingType 0 to 3.
     */
    private int cryptoIndex;
    private int templateNumber;
    private int encodingType;
    /**
     * These five flags are bits 7 to 3 of the third header byte.
     */
    private boolean showMAC;
    private boolean showWarning;
    private boolean askApproval;
    private boolean askPIN;
    private boolean showData;
    /**
     * The header's font table index, 0 to 3, used to parse every text part except the challenge.
     */
    private int fontTableIndex;

    /**
     * Which of these is set depends on the body: free text alone, or a title plus either a
     * challenge or key/value pairs; the rest stay null.
     */
    private FormattedText freeText;
    private FormattedText title;
    private FormattedText challenge;
    /**
     * One slot per field after the title; a slot stays null when its field splits into no parts.
     */
    private KeyValue[] keyValueArray;

    public String getMessageEncoded() {
        return messageEncoded;
    }

    public void setMessageEncoded(String messageEncoded) {
        this.messageEncoded = messageEncoded;
    }

    public void setAppSecurityVersion(int appSecurityVersion) {
        this.appSecurityVersion = appSecurityVersion;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setCryptoIndex(int cryptoIndex) {
        this.cryptoIndex = cryptoIndex;
    }

    public void setTemplateNumber(int templateNumber) {
        this.templateNumber = templateNumber;
    }

    public void setEncodingType(int encodingType) {
        this.encodingType = encodingType;
    }

    public void setShowMAC(boolean showMAC) {
        this.showMAC = showMAC;
    }

    public void setShowWarning(boolean showWarning) {
        this.showWarning = showWarning;
    }

    public void setAskApproval(boolean askApproval) {
        this.askApproval = askApproval;
    }

    public void setAskPIN(boolean askPIN) {
        this.askPIN = askPIN;
    }

    public void setShowData(boolean showData) {
        this.showData = showData;
    }

    public void setFontTableIndex(int fontTableIndex) {
        this.fontTableIndex = fontTableIndex;
    }

    public void setFreeText(FormattedText freeText) {
        this.freeText = freeText;
    }

    public void setTitle(FormattedText title) {
        this.title = title;
    }

    public void setChallenge(FormattedText challenge) {
        this.challenge = challenge;
    }

    public void setKeyValueArray(KeyValue[] keyValueArray) {
        this.keyValueArray = keyValueArray;
    }

    public int getCryptoIndex() {
        return cryptoIndex;
    }

    public boolean isShowMAC() {
        return showMAC;
    }

    public boolean isShowWarning() {
        return showWarning;
    }

    public boolean isAskApproval() {
        return askApproval;
    }

    public boolean isAskPIN() {
        return askPIN;
    }

    public boolean isShowData() {
        return showData;
    }

    public int getTemplateNumber() {
        return templateNumber;
    }

    public int getFontTableIndex() {
        return fontTableIndex;
    }

    public int getAppSecurityVersion() {
        return appSecurityVersion;
    }

    public int getVersion() {
        return version;
    }

    public int getMessageType() {
        return messageType;
    }

    public int getEncodingType() {
        return encodingType;
    }

    public FormattedText getFreeText() {
        return freeText;
    }

    public FormattedText getTitle() {
        return title;
    }

    public FormattedText getChallenge() {
        return challenge;
    }

    public KeyValue[] getKeyValueArray() {
        return keyValueArray;
    }
}

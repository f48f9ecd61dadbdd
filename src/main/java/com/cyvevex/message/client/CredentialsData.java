/*
 * Holds the version and four text fields decoded from a credentials message.
 * parseCredentialsMessage passes them to the constructor in the order they occur in the message,
 * and the class offers only getters.
 */
package com.cyvevex.message.client;

public class CredentialsData {
    /**
     * Read from the first two characters as a decimal number, not as hexadecimal.
     */
    private int version;
    private String registrationIdentifier;
    private String authorizationCode;
    private String activationPassword;
    private String userIdentifier;

    public CredentialsData(int version, String registrationIdentifier,
            String authorizationCode, String activationPassword, String userIdentifier) {
        this.version = version;
        this.registrationIdentifier = registrationIdentifier;
        this.authorizationCode = authorizationCode;
        this.activationPassword = activationPassword;
        this.userIdentifier = userIdentifier;
    }

    public int getVersion() {
        return version;
    }

    public String getRegistrationIdentifier() {
        return registrationIdentifier;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public String getActivationPassword() {
        return activationPassword;
    }

    public String getUserIdentifier() {
        return userIdentifier;
    }
}

/*
 * Command-line tool that passes the second argument to one of three SDK parsers, chosen by the
 * first argument, and prints the fields of the returned object to standard output. A wrong
 * argument count or an unknown kind prints usage to standard error and exits with status 2. A
 * SecureMessagingSDKException prints its error message to standard output and exits with status 1.
 * Transaction output prints the header values and then the title, free text and challenge that are
 * present, followed by each key=value field.
 */
import com.cyvevex.message.client.CredentialsData;
import com.cyvevex.message.client.DeactivationData;
import com.cyvevex.message.client.SecureMessagingSDKClient;
import com.cyvevex.message.client.TransactionData;
import com.cyvevex.message.exception.SecureMessagingSDKException;
import com.cyvevex.message.model.FormattedText;
import com.cyvevex.message.model.KeyValue;

/**
 * Parses the body given on the command line and prints what came back.
 * 
 * Usage: java -cp target/classes example/ParseMessage.java transaction|deactivate|credentials BODY
 */
public class ParseMessage {

    public static void main(String[] args) {
        // Exactly two arguments are required, the message kind and the body, and this check runs
        // before args is indexed.
        if (args.length != 2) {
            System.err.println("Usage: ParseMessage transaction|deactivate|credentials BODY");
            System.exit(2);
        }
        try {
            switch (args[0]) {
            case "transaction":
                // A malformed body throws SecureMessagingSDKException, which the catch below turns
                // into exit status 1.
                TransactionData t = SecureMessagingSDKClient.parseBodyTransactionRequest(args[1]);
                // MESSAGE_TYPE_TRANSACTION, MESSAGE_TYPE_CHALLENGE and MESSAGE_TYPE_FREE_TEXT are 0, 1 and 2.
                System.out.println("message type: "
                        + new String[] { "transaction", "challenge", "free text" }[t.getMessageType()]);
                System.out.println("security version: " + t.getAppSecurityVersion()
                        + ", version: " + t.getVersion() + ", crypto index: " + t.getCryptoIndex()
                        + ", template: " + t.getTemplateNumber() + ", encoding type: " + t.getEncodingType()
                        + ", font table: " + t.getFontTableIndex());
                System.out.println("show MAC: " + t.isShowMAC() + ", show warning: " + t.isShowWarning()
                        + ", ask approval: " + t.isAskApproval() + ", ask PIN: " + t.isAskPIN()
                        + ", show data: " + t.isShowData());
                print("title", t.getTitle());
                print("free text", t.getFreeText());
                print("challenge", t.getChallenge());
                // Free text and challenge messages carry no field array (the tests expect null for
                // a challenge), so the loop is guarded.
                if (t.getKeyValueArray() != null) {
                    for (KeyValue keyValue : t.getKeyValueArray()) {
                        // Null entries in the array are skipped.
                        if (keyValue != null) {
                            System.out.println(keyValue.getKey().getClearText() + "="
                                    + keyValue.getValue().getClearText());
                        }
                    }
                }
                break;
            case "deactivate":
                // A deactivation body yields only a body type and a sequence number.
                DeactivationData d = SecureMessagingSDKClient.parseBodyDeactivateRequest(args[1]);
                System.out.println("body type: " + d.getBodyType() + ", sequence number: "
                        + d.getSequenceNumber());
                break;
            case "credentials":
                // The credentials message carries a version and four text fields, printed in
                // order.
                CredentialsData c = SecureMessagingSDKClient.parseCredentialsMessage(args[1]);
                System.out.println("version: " + c.getVersion());
                System.out.println("registration identifier: " + c.getRegistrationIdentifier());
                System.out.println("authorization code: " + c.getAuthorizationCode());
                System.out.println("activation password: " + c.getActivationPassword());
                System.out.println("user identifier: " + c.getUserIdentifier());
                break;
            default:
                System.err.println("Unknown message kind: " + args[0]);
                System.exit(2);
            }
        }
        catch (SecureMessagingSDKException e) {
            // Any parse failure ends with status 1, which keeps it apart from the usage status 2.
            System.out.println(e.getErrorMessage());
            System.exit(1);
        }
    }

    /**
     * Title, free text and challenge are each null when absent, so only the ones present are
     * printed.
     */
    private static void print(String label, FormattedText text) {
        if (text != null) {
            System.out.println(label + ": " + text.getClearText());
        }
    }
}

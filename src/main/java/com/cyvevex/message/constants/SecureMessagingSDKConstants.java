package com.cyvevex.message.constants;

/**
 * This interface provides the different constants used for the Secure
 * Messaging.
 * 
 */
public interface SecureMessagingSDKConstants {

    /**
     * 
     * Maximum message body length in characters.
     */
    public static final int MESSAGE_BODY_MAXIMUM_LENGTH = 1024;

    /*
     * Message types
     */

    /** Message type indicating the message is a "Transaction".*/
    public static final int MESSAGE_TYPE_TRANSACTION = 0;

    /** Message type indicating the message is a "Challenge".*/
    public static final int MESSAGE_TYPE_CHALLENGE = 1;

    /** Message type indicating the message is a "Free text".*/
    public static final int MESSAGE_TYPE_FREE_TEXT = 2;

    /*
     * Formatted text
     */

    /** Constant for the text color "Default".*/
    public static final char FORMATTED_TEXT_COLOR_DEFAULT = ' ';

    /** Constant for the text color "Red".*/
    public static final char FORMATTED_TEXT_COLOR_RED = 'R';

    /** Constant for the text color "Green".*/
    public static final char FORMATTED_TEXT_COLOR_GREEN = 'G';

    /** Constant for the text color "Blue".*/
    public static final char FORMATTED_TEXT_COLOR_BLUE = 'B';

    /** Constant for the text color "Black".*/
    public static final char FORMATTED_TEXT_COLOR_BLACK = 'K';

    /** Constant for the text alignment "Default".*/
    public static final char FORMATTED_TEXT_ALIGNMENT_DEFAULT = ' ';

    /** Constant for the text alignment "Left".*/
    public static final char FORMATTED_TEXT_ALIGNMENT_LEFT = 'L';

    /** Constant for the text alignment "Center".*/
    public static final char FORMATTED_TEXT_ALIGNMENT_CENTER = 'C';

    /** Constant for the text alignment "Right".*/
    public static final char FORMATTED_TEXT_ALIGNMENT_RIGHT = 'D';

    /**
     * These name every value of the two low bits of the third header octet, so the range 0 to 3 is
     * fully covered. Index 0 is also the table used for challenge text, whatever the header says.
     */
    public static final int FORMATTED_TEXT_FONT_TABLE_INDEX_ISO_8859_15 = 0;
    public static final int FORMATTED_TEXT_FONT_TABLE_INDEX_KATAKANA = 1;
    public static final int FORMATTED_TEXT_FONT_TABLE_INDEX_CENTRAL_AND_EAST_EUROPE = 2;
    public static final int FORMATTED_TEXT_FONT_TABLE_INDEX_GREEK = 3;

    /** Constant indicating that the message is in the windows-1252 code page.*/
    public static final int CODE_PAGE_INDEX_WINDOWS_1252 = 1;

    /** Constant indicating that the message is in the windows-1251 code page.*/
    public static final int CODE_PAGE_INDEX_WINDOWS_1251 = 2;

    /** Constant indicating that the message is in the windows-1250 code page.*/
    public static final int CODE_PAGE_INDEX_WINDOWS_1250 = 3;
}

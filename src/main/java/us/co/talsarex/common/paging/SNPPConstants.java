/*
 * Holds the SNPP command words and three-digit reply codes that SNPPHelper writes to the server
 * and matches against its replies. A command is sent as the word alone, or as the word, a space
 * and an argument. Reply codes are compared with the first three characters of each reply line, so
 * each code here must stay exactly three characters long.
 */
package us.co.talsarex.common.paging;

/**
 * This class contains basic SNPP-specific constants.  These are mostly related
 * to the SNPP-level protocol command and response strings.
 */
public class SNPPConstants {

    public static final int DEFAULT_SNPP_PORT = 444;

    public static final String PAGER_COMMAND         = "PAGE";
    public static final String MESSAGE_COMMAND       = "MESS";
    public static final String SUBJECT_COMMAND       = "SUBJ";
    public static final String DATA_COMMAND          = "DATA";
    public static final String SEND_COMMAND          = "SEND";               
    public static final String QUIT_COMMAND          = "QUIT";
    public static final String LOGIN_COMMAND         = "LOGI";
    public static final String HELP_COMMAND          = "HELP";

    /**
     * 214 lines continue a HELP listing and 218 ends it; getSupportedCommands keeps the text of
     * both.
     */
    public static final String SNPP_MULTI_LINE_HELP_INFO_RESPONSE   = "214";
    public static final String SNPP_SINGLE_LINE_HELP_INFO_RESPONSE  = "218";
    /**
     * The greeting must start with this code, or getInputReader refuses the connection.
     */
    public static final String SNPP_GATEWAY_READY_RESPONSE          = "220";
    /**
     * disconnect requires this code after QUIT rather than 250.
     */
    public static final String SNPP_SESSION_CLOSED_RESPONSE         = "221";
    public static final String TRANSACTION_OK_RESPONSE              = "250";
    /**
     * executeCommand accepts this code as a success, the same as 250.
     */
    public static final String DATA_COMMAND_ACCEPTED                = "354";

    public static final String DATA_TERMINATOR       = ".";

}

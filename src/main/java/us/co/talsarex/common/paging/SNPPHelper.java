/*
 * Sends pages to an SNPP server over a plain socket, reading the host and port from
 * ApplicationProperties on each call. sendPage opens a socket and builds a writer, then a reader;
 * building the reader also reads and checks the server greeting. sendMessage then issues one PAGE
 * per number, a MESS with the subject and text, and SEND, and disconnect issues QUIT. Each command
 * is one line, followed by reading exactly one reply line whose first three characters decide
 * success. getSupportedCommands follows the same connect steps but issues HELP and gathers a
 * multi-line reply.
 */
package us.co.talsarex.common.paging;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import us.co.talsarex.common.util.ApplicationProperties;

/**
 *	SNPP helper class, encapsulates SNPP-level protocol information for sending messages to 
 *  paging servers, for pagers an other SNPP compliant recipients.
 *  
 *  This implementation (currently) supports the following SNPP commands:
 *    PAGE - for specifying the recipient number.
 *    MESS - for specifying a textual contents
 *    SEND - for sending the message request
 *    QUIT - for quitting the connection
 *    HELP - for retrieving the supported commands
 */
			
public class SNPPHelper {
	private static Log log = LogFactory.getLog( SNPPHelper.class );
		
	private PrintWriter out = null;
		
	/**
	 * Autoflush is on, so each println reaches the server before the next readLine waits for the
	 * reply; otherwise the exchange would block.
	 */
	private static PrintWriter getOutputPrintWriter(Socket socket) throws SNPPException {
		try {
			return new PrintWriter( socket.getOutputStream(), true );	
		} catch	( IOException ioe ) {
			throw new SNPPException( "An I/O error occurred while connecting to SNPP server '" + 
			                           socket.toString() + ":" + socket.getLocalPort() + 
			                           "': " + ioe.getMessage() );
		}		
	}
		
	/**
	 * Wrapper for sending a page through the SNPP protocol.
	 * 
	 * @param pagerNumbers collection of pager number strings to be paged.
	 * @param subject contains the subject that prefixes the message text sent to the remote server.
	 * @param message contains the message text to be sent to the remote server.
	 * @exception SNPPException is thrown when errors occur during the execution.
	 */
	public static void sendPage( Collection pagerNumbers, 
	                             String subject, 
	                             String message ) throws SNPPException {
        if( log.isDebugEnabled() ) {
            log.debug( "sendPage(pagerNumbers[" + pagerNumbers + "], subject[" + subject + 
                       "], message[" + message + "]) : Entry." );
        }
		// An empty collection is rejected like null. These checks sit outside the try, so they
		// reach the caller as IllegalArgumentException, not SNPPException.
		if( pagerNumbers == null || pagerNumbers.size() == 0 ) {
			throw new IllegalArgumentException( "sendPage(): pagerNumbers argument cannot be null." );	
		}
		// Blank values are rejected after trimming, yet the untrimmed text is what gets sent.
		if( subject == null || subject.trim().equals("") ) {
			throw new IllegalArgumentException( "sendPage(): subject argument cannot be null." );	
		}
		if( message == null || message.trim().equals("") ) {
			throw new IllegalArgumentException( "sendPage(): message argument cannot be null." );	
		}
		
        String snppServer = ApplicationProperties.getProperty( "environment.paging.context.server" );
        String port = ApplicationProperties.getProperty( "environment.paging.context.port" );
		
		try {
			// A missing or non-numeric port makes parseInt throw NumberFormatException, which the
			// catch below turns into an SNPPException.
			int serverPort = Integer.parseInt( port );
		
			// The socket is created before the inner try, so its finally only runs for a socket
			// that was opened.
			Socket socket      = getSocket( snppServer, serverPort );
			try {
				// The writer is built first, then getInputReader reads the greeting. The greeting
				// must be consumed before any command, so that each later readLine pairs with its
				// own command.
				PrintWriter out    = getOutputPrintWriter( socket );
				BufferedReader in  = getInputReader( socket );
			
				sendMessage( pagerNumbers, subject, message, in, out );
			    // disconnect sends QUIT and closes the writer, reader and socket itself; the close
			    // in the finally then has no effect on the already closed socket.
			    disconnect( socket, in, out );
			} finally {
				// A refused greeting or command closes the connection too.
				socket.close();
			}
		} catch( Exception e ) {
		    // Each failure inside the try, including a helper's SNPPException or a
		    // ClassCastException from sendMessage, is logged and rethrown as a new SNPPException
		    // that carries only the message text.
		    e.printStackTrace();
		    log.error( "An unexpected error occurred, exception details: " + e.getMessage() );
			throw new SNPPException( e.getMessage() );
		}
		
	}

    /**
     * An unknown host and other I/O failures become SNPPExceptions with different messages.
     */
    private static Socket getSocket( String snppServer, int port ) throws SNPPException { 
        if( log.isDebugEnabled() ) {
            log.debug( "getSocket(snppServer[" + snppServer + "]) : Entry." );
        }
        Socket socket = null;
        try {
            log.debug("Connecting to server..." );
            socket = new Socket( snppServer, port );    
        } catch	( UnknownHostException uhe ) {
            throw new SNPPException( "The host '" + snppServer + "' cannot be found." );
        } catch ( IOException ioe ) {
            throw new SNPPException( "An I/O error occurred while connecting to SNPP server '" + 
                                       snppServer + ":" + port + "': " + ioe.getMessage() );
        }
        return(socket);
    }


	/**
	 * Wraps the socket input and reads one line as the greeting. The reader is returned only when
	 * that line starts with 220. A closed stream gives null, and a line shorter than three
	 * characters fails before the prefix check. For example, "220 ready" passes and "421 busy"
	 * throws.
	 */
	private static BufferedReader getInputReader( Socket socket ) throws SNPPException { 
		String serverResponse           = null;
		BufferedReader in               = null;		
		try {
			in = new BufferedReader( new InputStreamReader( socket.getInputStream() ) );
			serverResponse = in.readLine();
			if( log.isDebugEnabled() ) {
			    log.debug( serverResponse );
			}
			if( serverResponse == null || serverResponse.length() < 3 ) {
				throw new SNPPException( "A SNPP connection could not be created." );
			}
			
			if( !serverResponse.startsWith( SNPPConstants.SNPP_GATEWAY_READY_RESPONSE ) ) {
				throw new SNPPException( "A SNPP connection could not be created." );
        	}
        	
		} catch	( UnknownHostException uhe ) {
			throw new SNPPException( "The host '" + socket.toString() + "' cannot be found." );
		} catch ( IOException ioe ) {
			throw new SNPPException( "An I/O error occurred while connecting to SNPP server '" + 
			                           socket.toString() + ":" + socket.getLocalPort() + 
			                           "': " + ioe.getMessage() );
	    }
	    return(in);
	}

	
	private static void sendMessage( Collection pagerNumbers, 
	                          String subject, 
	                          String message, 
	                          BufferedReader in,
	                          PrintWriter out ) throws SNPPException {
		log.debug("sendMessage(): entry");
		// The collection must be an ArrayList so it can be indexed; any other Collection type
		// throws ClassCastException.
		ArrayList numbers = (ArrayList)pagerNumbers;
		// Numbers are paged in list order. Each PAGE must be accepted before the next is sent, and
		// the first refusal stops the rest.
		for(int i=0; i<numbers.size(); i++) {
			executeCommand( SNPPConstants.PAGER_COMMAND, 
		                    (String)numbers.get(i), in, out );
		}
		// Message text goes out only after every recipient has been accepted.
		sendSNPPLevelOneMessageText( subject, message, in, out );
		
		log.debug("sendMessage(): exit");
	}

	private static void sendSNPPLevelOneMessageText( String subject, 
	                                                 String message, 
	                                                 BufferedReader in,
	                                                 PrintWriter out ) throws SNPPException {
	    log.debug("sendSNPPLevelOneMessageText(): entry");                                          
		// Subject and message form one MESS argument: subject "Alert" and message "Disk full" send
		// "MESS Alert: Disk full".
		executeCommand( SNPPConstants.MESSAGE_COMMAND,
			subject + ": " + message, in, out );
		// SEND has no argument; the short overload passes a null parameter, so the bare word is
		// sent.
		executeCommand( SNPPConstants.SEND_COMMAND, in, out  );
		log.debug("sendSNPPLevelOneMessageText(): exit");                                          
	}
    		
	/**
	 * Sends QUIT and expects 221 rather than the 250 that executeCommand requires, which is why it
	 * does not use that method. The finally closes the writer, reader and socket whether or not
	 * the reply was accepted. An IOException while closing replaces any exception already being
	 * thrown.
	 */
	private static void disconnect( Socket socket, BufferedReader in, PrintWriter out ) throws SNPPException {
		String serverResponse           = null;
		String serverResponseCode       = null;
        String fullCommand = SNPPConstants.QUIT_COMMAND;
		try {
			out.println( fullCommand );
			log.debug( fullCommand );
			serverResponse = in.readLine();
			if( serverResponse == null || serverResponse.length() < 3 ) {
				throw new SNPPException( "An unexpected response was received from the requested command: '" + 
									       fullCommand + "'" );
			}
			serverResponseCode = serverResponse.substring( 0, 3 );
			if( !serverResponseCode.equals( SNPPConstants.SNPP_SESSION_CLOSED_RESPONSE ) ) {
				throw new SNPPException( "A failure occured while executing the requested command: '" + 
									       fullCommand + "'.  Server reponse code/message: " + serverResponse );
			}
		} catch ( IOException ioe ) {
			throw new SNPPException( "An I/O error occurred while executing the requested command: '" + 
			                           fullCommand + "'", ioe );
		} finally {
            try {
                out.close();
                in.close();
                socket.close();
            } catch ( IOException ioe ) {
                throw new SNPPException( "An I/O error occurred while executing the requested command: '" + 
                                           fullCommand + "'", ioe );
        	}
		}
		
	}
		
	/**
	 * Overload for commands with no argument; it delegates with a null parameter.
	 */
	private static void executeCommand( String command, BufferedReader in, PrintWriter out ) throws SNPPException {
        if( log.isDebugEnabled() ) {
		    log.debug( "executeCommand( command[" + command + "] ): entry" );
        }
		executeCommand( command, null, in, out );
        if( log.isDebugEnabled() ) {
	        log.debug( "executeCommand( command[" + command + "] ): exit" );
        }
	}
		
	/**
	 * Writes "command" or "command parameter" as one line and reads one reply line. A reply
	 * starting with 250 or 354 succeeds, and any other code throws with the full reply in the
	 * message. For example, "250 Pager ID accepted" gives the code "250" and passes.
	 */
	private static void executeCommand( String command, String commandParameter, BufferedReader in, PrintWriter out ) throws SNPPException {
        if( log.isDebugEnabled() ) {
		    log.debug( "executeCommand( command[" + command + "], commandParameter[" + commandParameter + "] ): entry" );
        }
		String serverResponse           = null;
		String serverResponseCode       = null;
		String fullCommand = null;
		if( commandParameter == null ) {
		    fullCommand = command;
		} else {
		    fullCommand = command + " " + commandParameter;
		}
		try {
			out.println( fullCommand );
			log.debug( fullCommand );
			serverResponse = in.readLine();
			// Null means the server closed the stream. Checking the length first keeps
			// substring(0, 3) from throwing on a reply of fewer than three characters.
			if( serverResponse == null || serverResponse.length() < 3 ) {
				throw new SNPPException( "An unexpected response was received from the requested command: '" + 
									       fullCommand + "'" );
			}
			serverResponseCode = serverResponse.substring( 0, 3 );
	        // 354 returns at once, so the exit debug line below is skipped for it.
	        if( serverResponseCode.equals( SNPPConstants.DATA_COMMAND_ACCEPTED ) ) {
	            return;
	        }

			if( !serverResponseCode.equals( SNPPConstants.TRANSACTION_OK_RESPONSE ) ) {
				throw new SNPPException( "A failure occured while executing the requested command: '" + 
									       fullCommand + "'.  Server reponse code/message: " + serverResponse );
			}
		} catch ( IOException ioe ) {
			throw new SNPPException( "An I/O error occurred while executing the requested command: '" + 
			                           fullCommand + "'", ioe );
		}
        if( log.isDebugEnabled() ) {
	        log.debug( "executeCommand( command[" + command + "], commandParameter[" + commandParameter + "] ): exit" );
        }
		
	}


	
	/***
	 * Retrieves the supported SNPP commands by forcing a HELP command to be issued to the
	 * server configured in ApplicationProperties.
	 * @return a string containing the SNPP commands supported by the configured server.
	 * @exception SNPPException when processing failures are encountered.
	 */
	public static String getSupportedCommands( ) throws SNPPException {
	
        String snppServer = null;
        String port = null;
        int serverPort = -1;
        Socket socket = null;
        PrintWriter out = null;
        BufferedReader in = null;
        String serverResponse           = null;
        String serverResponseCode       = null;
        String fullCommand = SNPPConstants.HELP_COMMAND;
        boolean moreResponses = true;
        String supportedCommands = null;
        try {
            snppServer = ApplicationProperties.getProperty( "environment.paging.context.server" );
            port = ApplicationProperties.getProperty( "environment.paging.context.port" );
            // Only IOException is caught below, so a NumberFormatException here, unlike in
            // sendPage, reaches the caller unwrapped; SNPPExceptions from getSocket and
            // getInputReader also pass through unchanged.
            serverPort = Integer.parseInt( port );
        
            socket      = getSocket( snppServer, serverPort );
            out         = getOutputPrintWriter( socket );
            in          = getInputReader( socket );
        
			out.println( fullCommand );
			// Each 214 line is appended with a newline and reading goes on. A 218 line is appended
			// and ends the loop, and a 250 line ends it without being appended. For example, "214
			// PAGE", "214 SEND", "250 OK" yields two lines of text, while a lone 250 leaves the
			// result null.
			while( moreResponses ) {
			    serverResponse = in.readLine();
			    if( serverResponse == null || serverResponse.length() < 3 ) {
					throw new SNPPException( "An unexpected response was received from the requested command: '" + 
										       fullCommand + "'" );
			    }
			    serverResponseCode = serverResponse.substring( 0, 3 );
			    
				if( serverResponseCode.equals( SNPPConstants.SNPP_MULTI_LINE_HELP_INFO_RESPONSE ) ) {
				    supportedCommands = ( supportedCommands == null ? "" : supportedCommands ) + serverResponse + "\n";
				} else if( serverResponseCode.equals( SNPPConstants.SNPP_SINGLE_LINE_HELP_INFO_RESPONSE ) ) {
				    supportedCommands = ( supportedCommands == null ? "" : supportedCommands ) + serverResponse + "\n";
				    moreResponses = false;
				} else if( serverResponseCode.equals( SNPPConstants.TRANSACTION_OK_RESPONSE ) ) {
	        	    moreResponses = false;
	        	} else {
				    // Any other reply code aborts, and the finally still closes whatever was
				    // opened.
				    throw new SNPPException( "A failure occured while executing the requested command: '" + 
									       fullCommand + "'.  Server reponse code/message: " + serverResponse );
				}
			}
		} catch ( IOException ioe ) {
			throw new SNPPException( "An I/O error occurred while executing the requested command: '" + 
			                           fullCommand + "'", ioe );
		} finally {
            try {
                // the connection may only be partially opened when a failure occurred
                if( out != null ) {
                    out.close();
                }
                if( in != null ) {
                    in.close();
                }
                if( socket != null ) {
                    socket.close();
                }
            } catch ( IOException ioe ) {
                throw new SNPPException( "An I/O error occurred while executing the requested command: '" + 
                                           fullCommand + "'", ioe );
        	}
		}

        
        return(supportedCommands);
	}

	
}

/*
 * Stand-in SNPP paging server (no SNPP server is served as a package). It speaks the level one
 * commands that paging/SNPPHelper sends - PAGE, MESS, SEND, QUIT and HELP - on 127.0.0.1 and keeps
 * every page it is sent; it delivers nothing to any pager.
 *
 * Run it by itself:  java stubs/SNPPServer.java [port]   (the port defaults to 4444)
 * The tests compile it as a test source and start it on a free port.
 */
package stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class SNPPServer implements Runnable {

    /** A page as sent: the pager IDs of its PAGE commands and the text of its MESS command. */
    public static class Page {
        public final List<String> pagers;
        public final String message;

        Page(List<String> pagers, String message) {
            this.pagers = pagers;
            this.message = message;
        }
    }

    private final ServerSocket serverSocket;
    private final List<Page> pages = Collections.synchronizedList(new ArrayList<Page>());
    private final AtomicInteger openConnections = new AtomicInteger();
    /** Set by main, so that a stand-in run by itself prints each page as it is kept. */
    private boolean printPages = false;

    public SNPPServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public List<Page> getPages() {
        return pages;
    }

    /** The connections that the clients have not closed yet. */
    public int getOpenConnections() {
        return openConnections.get();
    }

    public SNPPServer start() {
        Thread thread = new Thread(this, "snpp-stand-in");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public void stop() throws IOException {
        serverSocket.close();
    }

    public void run() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                openConnections.incrementAndGet();
                new Thread(() -> {
                    try (Socket client = socket) {
                        serve(client);
                    } catch (IOException ex) {
                        // The client went away.
                    } finally {
                        openConnections.decrementAndGet();
                    }
                }, "snpp-connection").start();
            } catch (IOException ex) {
                // The socket was closed by stop().
            }
        }
    }

    private void serve(Socket socket) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
        PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
        List<String> pagers = new ArrayList<String>();
        String message = null;
        out.println("220 SNPP stand-in ready");
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            int space = line.indexOf(' ');
            String command = (space < 0 ? line : line.substring(0, space)).toUpperCase();
            String argument = space < 0 ? "" : line.substring(space + 1);
            if (command.equals("PAGE") && argument.length() > 0) {
                pagers.add(argument);
                out.println("250 Pager ID accepted");
            } else if (command.equals("MESS") && argument.length() > 0) {
                message = argument;
                out.println("250 Message ok");
            } else if (command.equals("SEND") && !pagers.isEmpty() && message != null) {
                pages.add(new Page(pagers, message));
                if (printPages) {
                    System.out.println("Page to " + String.join(", ", pagers) + ": " + message);
                }
                pagers = new ArrayList<String>();
                message = null;
                out.println("250 Message sent successfully");
            } else if (command.equals("QUIT")) {
                out.println("221 Goodbye");
                return;
            } else if (command.equals("HELP")) {
                out.println("214 PAGE <pager ID>");
                out.println("214 MESS <message>");
                out.println("214 SEND");
                out.println("214 QUIT");
                out.println("214 HELP");
                out.println("250 End of help information");
            } else if (command.equals("SEND") || command.equals("PAGE") || command.equals("MESS")) {
                out.println("503 Error, pager ID or message missing");
            } else {
                out.println("500 Command not implemented");
            }
        }
    }

    public static void main(String[] args) throws Exception {
        SNPPServer server = new SNPPServer(args.length > 0 ? Integer.parseInt(args[0]) : 4444);
        server.printPages = true;
        System.out.println("SNPP stand-in listening on 127.0.0.1:" + server.getPort());
        server.run();
    }
}

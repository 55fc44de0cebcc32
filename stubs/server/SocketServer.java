// The part PanelServer and RoomServer (stand-ins) share: a listening socket on this machine whose
// accepted connections are each served on a daemon thread of their own, until stop().
package server;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

abstract class SocketServer {

    private final ServerSocket serverSocket;

    SocketServer(int port) throws IOException {
        serverSocket = new ServerSocket(port);
    }

    /** Serves one accepted connection, on its own thread. */
    abstract void serve(Socket s);

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException e) {
        }
    }

    /** Starts accepting, on a daemon thread; returns at once. */
    void listen() {
        daemon(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Socket s = serverSocket.accept();
                    daemon(() -> serve(s));
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
    }
}

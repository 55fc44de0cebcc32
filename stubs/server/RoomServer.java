// Stand-in for the room server that BroadcastService talks to (the real one can't be had).
// Plain sockets on this machine: one connection per user, one command or reply per line, framed as
// the client frames them (header, <Mv(@)Mv>, marked fields). Checks logins against its data file
// (rooms.txt: each room's password, the registered names with their passwords and ranks), keeps
// each room's users with rank and state, relays public messages to the room and private ones to
// their target, and tells the room of joins, leaves, state changes, deletes and clears.
// Its own lines use the fields *Sfile00, *Sfile01 ... each closed by the next marker.
package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomServer {

    public static final String DATA = "stubs/server/rooms.txt";

    /** Refusal reasons, field 00 of **Login(NO)** (the client's R.array.room_replies). */
    static final String WRONG_ROOM_PASSWORD = "0", WRONG_NAME_PASSWORD = "1", NAME_IN_USE = "2", NAME_REGISTERED = "3",
            NO_ROOM = "4";

    public static class Room {
        public String number, name, password, colour, welcome;
        public final List<User> users = new ArrayList<>();
    }

    /** One connection; a user once its login is accepted. */
    public class User {
        public String name, id, icon, rank, state = "0";
        public Room room;
        final Socket socket;
        final Writer out;

        User(Socket socket) throws IOException {
            this.socket = socket;
            out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        }

        void send(String line) {
            try {
                out.write(line + "\n");
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
    }

    public final Map<String, Room> rooms = new HashMap<>();
    /** Registered name → { password, rank }. */
    public final Map<String, String[]> names = new HashMap<>();
    private final List<User> connections = new ArrayList<>();
    private final ServerSocket serverSocket;
    private int nextId = 1;

    public static RoomServer start(int port) throws IOException {
        return start(port, DATA);
    }

    public static RoomServer start(int port, String dataFile) throws IOException {
        final RoomServer server = new RoomServer(port, dataFile);
        Thread t = new Thread(new Runnable() {
            public void run() {
                server.acceptLoop();
            }
        });
        t.setDaemon(true);
        t.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        RoomServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 7200, args.length > 1 ? args[1] : DATA);
        System.out.println("RoomServer on port " + server.getPort());
        Thread.currentThread().join();
    }

    private RoomServer(int port, String dataFile) throws IOException {
        for (String line : Files.readAllLines(new File(dataFile).toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] v = line.split("\\|", -1);
            if (v[0].equals("room")) {
                Room r = new Room();
                r.number = v[1]; r.name = v[2]; r.password = v[3]; r.colour = v[4]; r.welcome = v[5];
                rooms.put(r.number, r);
            }
            if (v[0].equals("name")) names.put(v[1], new String[] { v[2], v[3] });
        }
        serverSocket = new ServerSocket(port);
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException e) {
        }
        synchronized (this) {
            for (User u : new ArrayList<>(connections)) u.close();
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket s = serverSocket.accept();
                Thread t = new Thread(new Runnable() {
                    public void run() {
                        serve(s);
                    }
                });
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private void serve(Socket s) {
        User u = null;
        try {
            u = new User(s);
            synchronized (this) {
                connections.add(u);
            }
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                int body = line.indexOf("<Mv(@)Mv>");
                if (body < 0) continue;
                synchronized (this) {
                    dispatch(u, line.substring(0, body), line);
                }
            }
        } catch (IOException e) {
            // the connection ended
        }
        if (u != null) {
            synchronized (this) {
                connections.remove(u);
                leave(u);
            }
            u.close();
        }
    }

    /** One method per command; a user must be in a room for anything but the login. */
    void dispatch(User u, String head, String line) {
        if (head.startsWith("**Login(")) {
            if (u.room == null) login(u, head.substring(8, head.length() - 3), line);
            return;
        }
        if (u.room == null) return;
        switch (head) {
            case "**Msg(All)**": msgAll(u, line); break;
            case "**Msg(Pri)**": msgPri(u, line); break;
            case "**Change(State)**": changeState(u, line); break;
            case "**Delete(Message)**": deleteMessage(u, line); break;
            case "**Delete(Private)**": deletePrivate(u, line); break;
            case "**Clear(Text)**": clearText(u, line); break;
        }
    }

    /**
     * **Login(type)**: 00 name, 01 password, 02 name password, 03 room number, 04 icon, 05-11 the
     * device fields. Type 1 nickname (not a registered name), 2 room member (the room's password,
     * rank 1), 3 registered name (its password, its rank). Reply **Login(OK)**: 00 name, 01 id,
     * 02 rank, 03 room name, 04 room colour, 05 welcome; then a **User(List)** line per user in the
     * room (itself included), while the others get **User(Join)**. Or **Login(NO)**: 00 the reason,
     * and the connection closes.
     */
    void login(User u, String type, String line) {
        String name = field(line, 0);
        Room room = rooms.get(field(line, 3));
        String[] registered = names.get(name);
        String rank = "0";
        String refusal = null;
        if (room == null) refusal = NO_ROOM;
        else if (type.equals("3")) {
            if (registered == null || !registered[0].equals(field(line, 2))) refusal = WRONG_NAME_PASSWORD;
            else rank = registered[1];
        } else if (registered != null) refusal = NAME_REGISTERED;
        else if (type.equals("2")) {
            if (!room.password.equals(field(line, 1))) refusal = WRONG_ROOM_PASSWORD;
            else rank = "1";
        }
        if (refusal == null && find(room, name) != null) refusal = NAME_IN_USE;
        if (refusal != null) {
            u.send(frame("**Login(NO)**", refusal));
            u.close();
            return;
        }
        u.name = name;
        u.id = Integer.toString(nextId++);
        u.icon = field(line, 4);
        u.rank = rank;
        u.room = room;
        u.send(frame("**Login(OK)**", name, u.id, rank, room.name, room.colour, room.welcome));
        room.users.add(u);
        for (User other : room.users) {
            u.send(userLine("**User(List)**", other));
            if (other != u) other.send(userLine("**User(Join)**", u));
        }
    }

    /** **User(List)** / **User(Join)**: 00 name, 01 id, 02 icon, 03 rank, 04 state. */
    static String userLine(String head, User u) {
        return frame(head, u.name, u.id, u.icon, u.rank, u.state);
    }

    /** The connection ended: **User(Leave)**: 00 name, to the room. */
    void leave(User u) {
        if (u.room != null && u.room.users.remove(u)) toRoom(u.room, frame("**User(Leave)**", u.name));
    }

    /** Relayed as sent (fi(00) name … fi(06)) to the whole room, sender included. */
    void msgAll(User u, String line) {
        toRoom(u.room, line);
    }

    /** Relayed as sent to its receiver (fi(06)) and back to the sender only. */
    void msgPri(User u, String line) {
        User target = find(u.room, between(line, "fi(06)le", "fi(07)le"));
        if (target == null) return;
        target.send(line);
        if (target != u) u.send(line);
    }

    /** *Sfile*2 the new state; **Change(State)**: 00 name, 01 state, to the room. */
    void changeState(User u, String line) {
        u.state = between(line, "*Sfile*2", "*Sfile*3");
        toRoom(u.room, frame("**Change(State)**", u.name, u.state));
    }

    /** *Sfile*2 the text of the sender's own message; **Delete(Message)**: 00 sender, 01 text, to the room. */
    void deleteMessage(User u, String line) {
        toRoom(u.room, frame("**Delete(Message)**", u.name, between(line, "*Sfile*2", "*Sfile*3")));
    }

    /** *Sfile*2 text, *Sfile*3 receiver; **Delete(Private)**: 00 sender, 01 text, 02 receiver, to both. */
    void deletePrivate(User u, String line) {
        User target = find(u.room, between(line, "*Sfile*3", "*Sfile*4"));
        String reply = frame("**Delete(Private)**", u.name, between(line, "*Sfile*2", "*Sfile*3"),
                between(line, "*Sfile*3", "*Sfile*4"));
        u.send(reply);
        if (target != null && target != u) target.send(reply);
    }

    /** Ranks 2-9 only (as the client's menu); **Clear(Text)**: 00 who, to the room. */
    void clearText(User u, String line) {
        if (u.rank.matches("[2-9]")) toRoom(u.room, frame("**Clear(Text)**", u.name));
    }

    void toRoom(Room room, String line) {
        for (User u : new ArrayList<>(room.users)) u.send(line);
    }

    static User find(Room room, String name) {
        for (User u : room.users) if (u.name.equals(name)) return u;
        return null;
    }

    /** "HEAD<Mv(@)Mv>*Sfile00v0*Sfile01v1...*SfileNN". */
    static String frame(String head, String... values) {
        StringBuilder sb = new StringBuilder(head + "<Mv(@)Mv>");
        for (int i = 0; i < values.length; i++) sb.append(String.format("*Sfile%02d", i)).append(values[i]);
        return sb.append(String.format("*Sfile%02d", values.length)).toString();
    }

    static String field(String line, int n) {
        return between(line, String.format("*Sfile%02d", n), String.format("*Sfile%02d", n + 1));
    }

    static String between(String line, String start, String end) {
        int from = line.indexOf(start);
        if (from < 0) return "";
        from += start.length();
        int to = line.indexOf(end, from);
        return to < 0 ? line.substring(from) : line.substring(from, to);
    }
}

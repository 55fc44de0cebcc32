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
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomServer extends SocketServer {

    public static final String DATA = "stubs/server/rooms.txt";

    /** Refusal reasons, field 00 of **Login(NO)** (the client's R.array.room_replies). */
    static final String WRONG_ROOM_PASSWORD = "0", WRONG_NAME_PASSWORD = "1", NAME_IN_USE = "2", NAME_REGISTERED = "3",
            NO_ROOM = "4";

    public static class Room {
        public String number, name, password, colour, welcome;
        /** What the settings screen's information page shows: owner, start and end dates, capacity, category, country. */
        public String owner, start, end, capacity, category, country;
        public final List<User> users = new ArrayList<>();
        /** The mic (issue 10): who holds it, and who waits for it in turn. */
        public User micHolder;
        public final List<User> micQueue = new ArrayList<>();
        // moderation (issue 9): the settings URoomSetting sends, the room's admins, blocks, in/out
        // log, and its mutes by user key (public, private, audio, camera "0"/"1", then the end in ms, "0" none)
        public String audio = "0", camera = "0", privacy = "0", privateSwitch = "0", switch1 = "0", switch2 = "0",
                description = "", image = "", open = "0", openText = "";
        public final String[] audioTimes = { "", "", "", "", "" }, smiles = { "1", "1", "1", "1", "1", "1" };
        public final List<Admin> admins = new ArrayList<>();
        public final List<Block> blocks = new ArrayList<>();
        public final List<Visit> visits = new ArrayList<>();
        public final Map<String, String[]> mutes = new HashMap<>();
    }

    /** A room admin (Adm(Add), rooms.txt): a login of type 3 with its password gets its rank in the room. */
    public static class Admin {
        public String name, password, rank, by, date, device = "";
    }

    /** A room block (Block(ID/IP)) or a server-wide ban (Band(ID/IP), BL(Srv22)): kind "ID" (device) or "IP". */
    public static class Block {
        public String kind, name, device, ip, by, date;
        public long seconds, until;
    }

    /** One stay in a room (the in/out log); out stays "" while the user is in. */
    public static class Visit {
        public String name, ip, device, model, rank, in, out = "";
        public long since, seconds;
    }

    /** One connection; a user once its login is accepted. */
    public class User {
        public String name, id, icon, rank, state = "0";
        /** Issue 9: device (login field 05), model (08) and address; micTime "1" the room's time on the mic, "2" none. */
        public String device = "", model = "", ip = "", micTime = "1";
        /** Issue 10: mic state ("0" off, "1" on the mic, "2" waiting), muted (hears no sound), camera
         *  open and its viewers, the call partner (callOn once accepted). */
        public String mic = "0";
        public boolean muted, camOn, callOn;
        public final List<User> camViewers = new ArrayList<>();
        public User callPeer;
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
    /** The video clips of the emoji panel's pictures page: { clip address, picture address }. */
    public final List<String[]> videos = new ArrayList<>();
    /** Registered name → { password, rank }. */
    public final Map<String, String[]> names = new HashMap<>();
    /** Profiles (issue 12) by account id; reports filed by the users, oldest first. */
    public final Map<String, Profile> profiles = new HashMap<>();
    public final List<Report> reports = new ArrayList<>();
    private int nextPicture = 1;
    private final List<User> connections = new ArrayList<>();
    private int nextId = 1;

    public static RoomServer start(int port) throws IOException {
        return start(port, DATA);
    }

    public static RoomServer start(int port, String dataFile) throws IOException {
        RoomServer server = new RoomServer(port, dataFile);
        server.listen();
        return server;
    }

    public static void main(String[] args) throws Exception {
        RoomServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 7200, args.length > 1 ? args[1] : DATA);
        System.out.println("RoomServer on port " + server.getPort());
        Thread.currentThread().join();
    }

    private RoomServer(int port, String dataFile) throws IOException {
        super(port);
        for (String line : Files.readAllLines(new File(dataFile).toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] v = line.split("\\|", -1);
            if (v[0].equals("room")) {
                Room r = new Room();
                r.number = v[1]; r.name = v[2]; r.password = v[3]; r.colour = v[4]; r.welcome = v[5];
                r.owner = v[6]; r.start = v[7]; r.end = v[8]; r.capacity = v[9]; r.category = v[10]; r.country = v[11];
                rooms.put(r.number, r);
            }
            if (v[0].equals("name")) names.put(v[1], new String[] { v[2], v[3] });
            if (v[0].equals("video")) videos.add(new String[] { v[1], v[2] });
            if (v[0].equals("admin")) addAdmin(rooms.get(v[1]), v[2], v[3], v[4], v[5], v[6]);
            if (v[0].equals("profile")) {
                Profile p = new Profile();
                p.name = v[1]; p.account = v[2]; p.code = v[3]; p.vip = v[4]; p.vipType = v[5]; p.level = v[6];
                p.photo = v[7]; p.background = v[8]; p.about = v[9]; p.info = Arrays.copyOfRange(v, 10, 23);
                profiles.put(p.account, p);
            }
            if (v[0].equals("picture")) {
                profiles.get(v[1]).pictures.add(new String[] { v[2], v[3] });
                nextPicture = Math.max(nextPicture, Integer.parseInt(v[2]) + 1);
            }
        }
    }

    public void stop() {
        super.stop();
        synchronized (this) {
            for (User u : new ArrayList<>(connections)) u.close();
        }
    }

    void serve(Socket s) {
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
            case "**Msg(All)**": if (!silenced(u, 0, MUTED_PUBLIC)) msgAll(u, line); break;
            case "**Msg(Pri)**": if (!silenced(u, 1, MUTED_PRIVATE)) msgPri(u, line); break;
            case "**Change(State)**": changeState(u, line); break;
            case "**Delete(Message)**": deleteMessage(u, line); break;
            case "**Delete(Private)**": deletePrivate(u, line); break;
            case "**Clear(Text)**": clearText(u, line); break;
            case "**Ma(1)**": micRequest(u); break;
            case "**Ma(0)**": micRelease(u); break;
            case "**Audio**": audio(u, line); break;
            case "**Mute(Btn)**": u.muted = between(line, "*Sfile*0", "*Sfile*1").equals("1"); break;
            case "**Cam(Btn)**": camButton(u, between(line, "*Sfile*0", "*Sfile*1").equals("1")); break;
            case "*ChkCam(XX)*": camAsk(u, field(line, 0)); break;
            case "*ShoCam(XX)*": case "*CancelCam(XX)*": camAnswer(u, head, between(line, "*Sfile*2", "*Sfile*3")); break;
            case "*ClsCam(XX)*": camClose(find(u.room, between(line, "*Sfile*1", "*Sfile*2")), u); break;
            case "**Cam(Frame)**": camFrame(u, line); break;
            case "**Call(start)**": callStart(u, find(u.room, between(line, "*Sfile*0", "*Sfile*1"))); break;
            case "**Call(Accept)**": callAccept(u); break;
            case "**Call(end)**": callEnd(u); break;
            case "**Send(Gift)**": gift(u, line); break;
            case "**Msg(Hand)**": case "**Send(VDD)**": if (!silenced(u, 0, MUTED_PUBLIC)) toRoom(u.room, line); break;
            case "**screen(all)**": toRoom(u.room, line); break;
            case "**screen(Pri)**": screenPrivate(u, line); break;
            case "*GetProfile*": getProfile(u, line); break;
            case "*GetProfileImage*": pictures(u, profiles.getOrDefault(field(line, 0), Profile.NONE)); break;
            case "*GetProfileDelete*": deletePicture(u, line); break;
            case "**change(account)**": changeProfile(u, line); break;
            case "**password(account)**": changePassword(u, line); break;
            case "**password(room)**": changeRoomPassword(u, line); break;
            case "*ViewdProfile*": viewedProfile(u, line); break;
            case "**(account_report)**": report(u, line); break;
            case "**kickout(00)**": kick(u, line); break;
            case "**Mute(01)**": case "**Mute(00)**": mute(u, head, line); break;
            case "**NewTimMic**(1)": case "**NewTimMic**(2)": case "**GiveMic**": case "**DuplexTalk**": micOrder(u, head, line); break;
            case "**LowerHand**(ONLY)": case "**LowerHand**(ALL_BUT_ME)": case "**LowerHand**(ALL_BUT_SELECTED)": lowerHands(u, head, line); break;
            case "**Get(Info)Us**": case "**Pupmsg(pri)**": case "**Pupmsg(Pub)**": notice(u, head, line); break;
            case "**Pupmsg(Photo)**": if (!silenced(u, 0, MUTED_PUBLIC)) toRoom(u.room, line); break;
            case "**Prvmsg(Photo)**": if (!silenced(u, 1, MUTED_PRIVATE)) privatePhoto(u, line); break;
            case "**Block(ID)**": case "**Block(IP)**": case "**Band(ID)**": case "**Band(IP)**": case "**BL(Srv22)**": block(u, head, line); break;
            case "**DelBlock()**": case "**Clear(Log)**": case "**Adm(Add)**": case "**Adm(Del)**": lists(u, head, line); break;
            case "**Style(MOB)**": case "**Voice(Setting)**": case "**WebCam(Setting)**": case "**Emoticons(Setting)**":
            case "**Private(Setting)**": case "**advanced(Setting)**": settings(u, head, line); break;
        }
    }

    /**
     * **Login(type)**: 00 name, 01 password, 02 name password, 03 room number, 04 icon, 05-11 the
     * device fields. Type 1 nickname (not a registered name), 2 room member (the room's password,
     * rank 1), 3 registered name (its password, its rank). Reply **Login(OK)**: 00 name, 01 id,
     * 02 rank, 03 room name, 04 room colour, 05 welcome, 06 the address it connects from; then a
     * **User(List)** line per user in the room (itself included), while the others get **User(Join)**. Or **Login(NO)**: 00 the reason,
     * and the connection closes.
     */
    void login(User u, String type, String line) {
        String name = field(line, 0);
        Room room = rooms.get(field(line, 3));
        String[] registered = names.containsKey(name) ? names.get(name) : admin(room, name);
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
        if (refusal == null) refusal = barred(u, room, line);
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
        u.send(frame("**Login(OK)**", name, u.id, rank, room.name, room.colour, room.welcome, u.ip));
        room.users.add(u);
        for (User other : room.users) {
            u.send(userLine("**User(List)**", other));
            if (other != u) other.send(userLine("**User(Join)**", u));
        }
        joinState(u);
        profileLines(u);
        // the pictures page's clips: **Video(List)** 00 clip address, 01 picture address, a line each
        for (String[] video : videos) u.send(frame("**Video(List)**", video[0], video[1]));
        joined(u, line);
    }

    /** **User(List)** / **User(Join)**: 00 name, 01 id, 02 icon, 03 rank, 04 state. */
    static String userLine(String head, User u) {
        return frame(head, u.name, u.id, u.icon, u.rank, u.state);
    }

    /** The connection ended: **User(Leave)**: 00 name, to the room. */
    void leave(User u) {
        visitEnd(u);
        if (u.room != null && u.room.users.contains(u)) dropMedia(u);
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

    // voice, camera, calls and gifts (issue 10)

    /** The control-panel stand-in whose accounts pay for gifts (null: every gift is refused). */
    public PanelServer panel;

    /** After a login, to the new user: who holds or waits for the mic, whose camera is open. */
    void joinState(User u) {
        for (User other : u.room.users) {
            if (!other.mic.equals("0")) u.send(frame("**Mic(User)**", other.name, other.mic));
            if (other.camOn) u.send(frame("**Cam(Btn)**", other.name, "1"));
        }
    }

    /** The connection ended: the mic, the call and the camera are let go. */
    void dropMedia(User u) {
        micRelease(u);
        callEnd(u);
        camButton(u, false);
        for (User owner : u.room.users) camClose(owner, u);
    }

    /** **Mic(User)**: 00 name, 01 its mic state ("0" off, "1" on the mic, "2" waiting in the queue), to the room. */
    void setMic(User u, String state) {
        u.mic = state;
        toRoom(u.room, frame("**Mic(User)**", u.name, state));
    }

    /** Ma(1): the mic when free, else a place at the end of the queue. */
    void micRequest(User u) {
        Room r = u.room;
        if (r.micHolder == u || r.micQueue.contains(u)) return;
        if (r.micHolder == null) {
            r.micHolder = u;
            setMic(u, "1");
        } else {
            r.micQueue.add(u);
            setMic(u, "2");
        }
    }

    /** Ma(0): leaves the queue, or gives the mic up to the head of the queue. */
    void micRelease(User u) {
        Room r = u.room;
        if (r.micQueue.remove(u)) setMic(u, "0");
        if (r.micHolder != u) {
            if (!u.mic.equals("0")) setMic(u, "0"); // a duplex talker (issue 9) leaves the mic
            return;
        }
        r.micHolder = null;
        setMic(u, "0");
        if (!r.micQueue.isEmpty()) {
            r.micHolder = r.micQueue.remove(0);
            setMic(r.micHolder, "1");
        }
    }

    /** **Audio** 00 Base64 of 16-bit PCM, 8000 Hz mono. As **Audio** 00 sender, 01 the data: to the partner
     *  of an accepted call, else from a user on the mic to the others who haven't muted the room. */
    void audio(User u, String line) {
        String out = frame("**Audio**", u.name, field(line, 0));
        if (u.callOn) {
            u.callPeer.send(out);
        } else if (u.mic.equals("1") || u.mic.equals("-1")) {
            for (User other : u.room.users) if (other != u && !other.muted) other.send(out);
        }
    }

    /** Cam(Btn): **Cam(Btn)** 00 name, 01 "1" open / "0" closed, to the room; closing drops its viewers. */
    void camButton(User u, boolean on) {
        if (u.camOn == on) return;
        u.camOn = on;
        u.camViewers.clear();
        toRoom(u.room, frame("**Cam(Btn)**", u.name, on ? "1" : "0"));
    }

    /** *ChkCam(XX)* 00 the owner: *ChkCam(XX)* 00 asker, 01 icon, 02 rank, to the owner; a closed camera
     *  answers *CancelCam(XX)* at once. */
    void camAsk(User u, String ownerName) {
        User owner = find(u.room, ownerName);
        if (owner == null || !owner.camOn) u.send(frame("*CancelCam(XX)*", ownerName));
        else owner.send(frame("*ChkCam(XX)*", u.name, u.icon, u.rank));
    }

    /** The owner's *ShoCam(XX)* (makes *Sfile*2 a viewer) or *CancelCam(XX)*: the answer, 00 the owner, to the asker. */
    void camAnswer(User owner, String head, String askerName) {
        User asker = find(owner.room, askerName);
        if (asker == null) return;
        boolean shown = head.equals("*ShoCam(XX)*") && owner.camOn;
        if (shown && !owner.camViewers.contains(asker)) owner.camViewers.add(asker);
        asker.send(frame(shown ? head : "*CancelCam(XX)*", owner.name));
    }

    /** *ClsCam(XX)* (*Sfile*1 the owner): the viewer stops watching; *ClsCam(XX)* 00 the viewer, to the owner. */
    void camClose(User owner, User viewer) {
        if (owner != null && owner.camViewers.remove(viewer)) owner.send(frame("*ClsCam(XX)*", viewer.name));
    }

    /** **Cam(Frame)** 00 Base64 of a JPEG preview frame: as **Cam(Frame)** 00 owner, 01 the picture, to its viewers. */
    void camFrame(User u, String line) {
        String out = frame("**Cam(Frame)**", u.name, field(line, 0));
        for (User viewer : u.camViewers) viewer.send(out);
    }

    /** Call(start) (*Sfile*0 the partner): **Call(start)** 00 the other one, 01 "1" to the one called, "0" to
     *  the caller. An absent or busy partner: **Call(end)** 00 the partner, to the caller. */
    void callStart(User u, User peer) {
        if (peer == null || peer == u || u.callPeer != null || peer.callPeer != null) {
            u.send(frame("**Call(end)**", peer == null ? "" : peer.name));
            return;
        }
        u.callPeer = peer;
        peer.callPeer = u;
        u.send(frame("**Call(start)**", peer.name, "0"));
        peer.send(frame("**Call(start)**", u.name, "1"));
    }

    /** Call(Accept): **Call(Accept)** 00 the other one, to both; the sound flows from now on. */
    void callAccept(User u) {
        User peer = u.callPeer;
        if (peer == null || u.callOn) return;
        u.callOn = peer.callOn = true;
        u.send(frame("**Call(Accept)**", peer.name));
        peer.send(frame("**Call(Accept)**", u.name));
    }

    /** Call(end) from either side: **Call(end)** 00 the other one, to both. */
    void callEnd(User u) {
        User peer = u.callPeer;
        if (peer == null) return;
        u.callPeer = peer.callPeer = null;
        u.callOn = peer.callOn = false;
        u.send(frame("**Call(end)**", peer.name));
        peer.send(frame("**Call(end)**", u.name));
    }

    /**
     * Send(Gift): *Sfile*0 amount, 1 the sender's panel login, 2 its password, 6 the receiver ("" the room).
     * The sender's panel account pays; the receiver's, the panel account whose login is its name, if any, is
     * paid. **Send(Gift)** 00 sender, 01 receiver, 02 amount, 03 the coins left to whom it is sent (to the
     * sender and the receiver only, else ""), to the room. Refused: **Gift(NO)** 00 index into the app's
     * R.array.cp_replies (0 wrong account, 11 not enough coins), to the sender.
     */
    void gift(User u, String line) {
        int amount = Integer.parseInt(between(line, "*Sfile*0", "*Sfile*1"));
        String receiverName = between(line, "*Sfile*6", "*Sfile*7");
        PanelServer.Account from = panel == null ? null : panel.findLogin(between(line, "*Sfile*1", "*Sfile*2"));
        if (from == null || !from.password.equals(between(line, "*Sfile*2", "*Sfile*3"))) {
            u.send(frame("**Gift(NO)**", "0"));
            return;
        }
        PanelServer.Account to = panel.findLogin(receiverName);
        synchronized (panel) {
            if (Integer.parseInt(from.coins) < amount) {
                u.send(frame("**Gift(NO)**", "11"));
                return;
            }
            from.coins = String.valueOf(Integer.parseInt(from.coins) - amount);
            if (to != null) to.coins = String.valueOf(Integer.parseInt(to.coins) + amount);
        }
        for (User other : u.room.users) {
            String coins = other == u ? from.coins : other.name.equals(receiverName) && to != null ? to.coins : "";
            other.send(frame("**Send(Gift)**", u.name, receiverName, String.valueOf(amount), coins));
        }
    }

    /** screen(Pri) (fi(01) the private partner): relayed as sent, to the partner. */
    void screenPrivate(User u, String line) {
        User target = find(u.room, between(line, "fi(01)le", "fi(02)le"));
        if (target != null) target.send(line);
    }

    // web uploads (issue 11)
    /** Prvmsg(Photo): as Msg(Pri), fi(02) the uploaded image's address, fi(06) the receiver closed by Se(01)nD;
     *  to the receiver and back to the sender (Pupmsg(Photo) goes to the room as sent). */
    void privatePhoto(User u, String line) {
        User target = find(u.room, between(line, "fi(06)le", "Se(01)nD"));
        if (target == null) return;
        target.send(line);
        if (target != u) u.send(line);
    }

    // profiles and reports (issue 12)

    /** A registered name's profile (rooms.txt "profile" and "picture" records). */
    public static class Profile {
        static final Profile NONE = new Profile();
        public String name = "", account = "", code = "", vip = "0", vipType = "", level = "", photo = "",
                background = "", about = "";
        /** As UserProfile shows them: name, country, gender, age, status, email, mobile, whatsapp,
         *  telegram, facebook, skype, website, badge. */
        public String[] info = new String[13];
        /** The gallery: { picture id, address }. */
        public final List<String[]> pictures = new ArrayList<>();

        Profile() {
            Arrays.fill(info, "");
        }
    }

    /** A filed **(account_report)**: the reported profile (its account id and name) or room. */
    public static class Report {
        public String room, target, targetName, reporter, reason, text, time;
    }

    Profile profileOf(String name) {
        for (Profile p : profiles.values()) if (p.name.equals(name)) return p;
        return null;
    }

    /** **Profile(User)**: 00 name, 01 account id, 02 email, 03 VIP level, 04 about, 05 background, 06 photo; after
     *  a login, to the new user for each registered user in the room, and to the room for the new user. */
    void profileLines(User u) {
        for (User other : u.room.users) {
            Profile p = profileOf(other.name);
            if (p == null) continue;
            String line = frame("**Profile(User)**", other.name, p.account, p.info[5], p.vip, p.about, p.background, p.photo);
            if (other == u) toRoom(u.room, line);
            else u.send(line);
        }
    }

    /** *GetProfile*: 00 account id. Reply *GetProfile*: 00 account id, 01 photo, 02-14 the shown fields
     *  (Profile.info), 15 about, 16 background, 17 VIP type, 18 level (empty when unknown); then its gallery. */
    void getProfile(User u, String line) {
        Profile p = profiles.getOrDefault(field(line, 0), Profile.NONE);
        List<String> v = new ArrayList<>(Arrays.asList(p.account, p.photo));
        v.addAll(Arrays.asList(p.info));
        v.addAll(Arrays.asList(p.about, p.background, p.vipType, p.level));
        u.send(frame("*GetProfile*", v.toArray(new String[0])));
        pictures(u, p);
    }

    /** *GetProfileImage*: the gallery, 00 picture id, 01 its address, 02 id, 03 address ... */
    void pictures(User u, Profile p) {
        List<String> v = new ArrayList<>();
        for (String[] picture : p.pictures) v.addAll(Arrays.asList(picture));
        u.send(frame("*GetProfileImage*", v.toArray(new String[0])));
    }

    /** *GetProfileDelete*: 00 account id, 01 picture id, 02 password; only in the sender's own gallery. */
    void deletePicture(User u, String line) {
        Profile p = profileOf(u.name);
        if (p == null || !p.account.equals(field(line, 0)) || wrongPassword(u, field(line, 2))) return;
        p.pictures.removeIf(picture -> picture[0].equals(field(line, 1)));
        pictures(u, p);
    }

    /** **change(account)**: 00-06 Profile.info 0-6, 07 photo, 08 about, 09 user name, 10 website,
     *  11 password, 12 room id, 13 background; saved to the sender's own profile. */
    void changeProfile(User u, String line) {
        Profile p = profileOf(u.name);
        if (p == null || wrongPassword(u, field(line, 11))) return;
        for (int i = 0; i < 7; i++) p.info[i] = field(line, i);
        p.photo = field(line, 7);
        p.about = field(line, 8);
        p.info[11] = field(line, 10);
        p.background = field(line, 13);
    }

    /** Whether password isn't the sender's registered one; then **password(account)** 00 "1" refuses the change. */
    boolean wrongPassword(User u, String password) {
        if (names.get(u.name)[0].equals(password)) return false;
        u.send(frame("**password(account)**", "1"));
        return true;
    }

    /** **password(account)**: 00 current password, 01 code, 02 new password, 03 user name. Sets the
     *  sender's registered password, or replies **password(account)**: 00 "1" wrong password, "2" wrong code. */
    void changePassword(User u, String line) {
        Profile p = profileOf(u.name);
        if (p == null || wrongPassword(u, field(line, 0))) return;
        if (p.code.equals(field(line, 1))) names.get(u.name)[0] = field(line, 2);
        else u.send(frame("**password(account)**", "2"));
    }

    /** **password(room)** (ChangePass): 00 current password, 01 new one, 02 name, 03 room. Sets the sender's
     *  registered name's password, else its room admin's; a wrong current one is refused as **password(account)** 00 "1". */
    void changeRoomPassword(User u, String line) {
        String[] registered = names.get(u.name);
        Admin admin = null;
        for (Admin a : u.room.admins) if (a.name.equals(u.name)) admin = a;
        String current = registered != null ? registered[0] : admin != null ? admin.password : null;
        if (current == null || !current.equals(field(line, 0))) u.send(frame("**password(account)**", "1"));
        else if (registered != null) registered[0] = field(line, 1);
        else admin.password = field(line, 1);
    }

    /** *ViewdProfile*: 00 the viewed name, 01 room, 02 viewer; its owner gets *ViewdProfile*: 00 viewer, 01 icon. */
    void viewedProfile(User u, String line) {
        User owner = find(u.room, field(line, 0));
        if (owner != null && owner != u) owner.send(frame("*ViewdProfile*", u.name, u.icon));
    }

    /** **(account_report)**: 00 the reported account id (a profile) or room id, 01 reporter, 02 reason
     *  (1-8), 03 text; kept in reports. */
    void report(User u, String line) {
        Report r = new Report();
        Profile p = profiles.get(field(line, 0));
        r.room = u.room.name;
        r.target = field(line, 0);
        r.targetName = p != null ? p.name : u.room.name;
        r.reporter = u.name;
        r.reason = field(line, 2);
        r.text = field(line, 3);
        r.time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date());
        reports.add(r);
    }

    /** For the web stand-in: a gallery upload (upMobRegGLR.php, id = the room user id) adds the address
     *  to that user's profile, and the user gets the new gallery. */
    public synchronized void addPicture(String userId, String address) {
        for (User u : connections) {
            Profile p = u.room != null && userId.equals(u.id) ? profileOf(u.name) : null;
            if (p == null) continue;
            p.pictures.add(new String[] { Integer.toString(nextPicture++), address });
            pictures(u, p);
        }
    }

    /** For the web stand-in: a replacing upload (up3.php, id = the account id, toid = the picture id). */
    public synchronized void replacePicture(String account, String pictureId, String address) {
        for (String[] picture : profiles.getOrDefault(account, Profile.NONE).pictures)
            if (picture[0].equals(pictureId)) picture[1] = address;
    }

    // moderation (issue 9)
    /** More **Login(NO)** reasons: blocked in the room, banned from the server. */
    static final String BLOCKED = "5", BANNED = "6";
    /** **Mod(NO)** 00 the reason: no right over the target (or too low a rank), muted in public, in private. */
    static final String NO_RIGHT = "0", MUTED_PUBLIC = "1", MUTED_PRIVATE = "2";
    /** Server-wide bans (Band(ID/IP), BL(Srv22)). */
    public final List<Block> bans = new ArrayList<>();

    static void addAdmin(Room room, String name, String password, String rank, String by, String date) {
        room.admins.removeIf(a -> a.name.equals(name));
        Admin a = new Admin();
        a.name = name; a.password = password; a.rank = rank; a.by = by; a.date = date;
        room.admins.add(a);
    }

    /** The room admin's { password, rank }, as names holds a registered name's, or null. */
    static String[] admin(Room room, String name) {
        if (room != null) for (Admin a : room.admins) if (a.name.equals(name)) return new String[] { a.password, a.rank };
        return null;
    }

    /** A login from a banned or blocked device (field 05) or address: BANNED, BLOCKED, or null. */
    String barred(User u, Room room, String line) {
        u.ip = u.socket.getInetAddress().getHostAddress();
        u.device = field(line, 5);
        if (matches(bans, u)) return BANNED;
        return matches(room.blocks, u) ? BLOCKED : null;
    }

    static boolean matches(List<Block> blocks, User u) {
        blocks.removeIf(b -> b.until > 0 && b.until < System.currentTimeMillis());
        for (Block b : blocks) if (b.kind.equals("ID") ? !u.device.isEmpty() && b.device.equals(u.device) : b.ip.equals(u.ip)) return true;
        return false;
    }

    /** After a login: its in/out row; to it the room's settings, each user's info and mute; its own to the others. */
    void joined(User u, String line) {
        u.model = field(line, 8);
        Visit v = new Visit();
        v.name = u.name; v.ip = u.ip; v.device = u.device; v.model = u.model; v.rank = u.rank; v.in = now();
        v.since = System.currentTimeMillis();
        u.room.visits.add(v);
        u.send(settingsLine(u));
        for (User other : u.room.users) {
            u.send(infoLine(other));
            if (other != u) other.send(infoLine(u));
            if (other != u) u.send(muteLine(other));
        }
        toRoom(u.room, muteLine(u));
    }

    /** Closes the user's open in/out row. */
    void visitEnd(User u) {
        if (u.room == null) return;
        for (Visit v : u.room.visits) {
            if (!v.name.equals(u.name) || !v.out.isEmpty()) continue;
            v.out = now();
            v.seconds = (System.currentTimeMillis() - v.since) / 1000;
        }
    }

    static String now() {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ENGLISH).format(new Date());
    }

    /** **User(Info)**: 00 name, 01 its address as hex digits (UserListAdapter.decodeHex), 02 device, 03 model. */
    static String infoLine(User u) {
        StringBuilder hex = new StringBuilder();
        for (char c : u.ip.toCharArray()) hex.append(String.format("%02X", (int) c));
        return frame("**User(Info)**", u.name, hex.toString(), u.device, u.model);
    }

    /** Ranks from rank on act on others, and only on a lower rank than theirs; else **Mod(NO)** NO_RIGHT. */
    boolean may(User u, User target, int rank) {
        int mine = Integer.parseInt(u.rank);
        if (mine >= rank && (target == null || mine > Integer.parseInt(target.rank))) return true;
        u.send(frame("**Mod(NO)**", NO_RIGHT));
        return false;
    }

    /** kickout(00): 00 the target. */
    void kick(User u, String line) {
        User t = find(u.room, field(line, 0));
        if (t != null && may(u, t, 2)) remove(t, "0", u.name);
    }

    /**
     * **Kick(User)** 00 the user, 01 by whom, 02 "0" kicked, "1" blocked in the room, "2" banned from the
     * server, to the room; then it leaves the room (its connection stays open for another login).
     */
    void remove(User t, String how, String by) {
        toRoom(t.room, frame("**Kick(User)**", t.name, by, how));
        leave(t);
        t.room = null;
    }

    /**
     * Mute(01): 00 target, 06 seconds (-1 or 0: until lifted), 09-12 public, private, audio, camera "0"/"1";
     * Mute(00): 00 target, lifts it. The room gets the target's **User(Mute)**; the server keeps it by device.
     */
    void mute(User u, String head, String line) {
        User t = find(u.room, field(line, 0));
        boolean on = head.equals("**Mute(01)**");
        if (t == null || !may(u, on ? t : null, 2)) return;
        long seconds = on ? Long.parseLong(field(line, 6)) : 0;
        if (on) u.room.mutes.put(key(t), new String[] { field(line, 9), field(line, 10), field(line, 11), field(line, 12),
                seconds > 0 ? String.valueOf(System.currentTimeMillis() + seconds * 1000) : "0" });
        else u.room.mutes.remove(key(t));
        toRoom(u.room, muteLine(t));
    }

    static String key(User u) {
        return u.device.isEmpty() ? u.name : u.device;
    }

    /** The user's mute { public, private, audio, camera, end }, all "0" when none or past its end. */
    static String[] mutes(User u) {
        String[] m = u.room.mutes.get(key(u));
        if (m != null && !m[4].equals("0") && Long.parseLong(m[4]) < System.currentTimeMillis()) u.room.mutes.remove(key(u));
        return u.room.mutes.getOrDefault(key(u), new String[] { "0", "0", "0", "0", "0" });
    }

    /** **User(Mute)**: 00 name, 01-04 muted in public, private, audio, camera ("0"/"1"). */
    static String muteLine(User u) {
        String[] m = mutes(u);
        return frame("**User(Mute)**", u.name, m[0], m[1], m[2], m[3]);
    }

    /** A muted sender's message (flag 0 public, 1 private) goes nowhere: **Mod(NO)** why, to the sender. */
    boolean silenced(User u, int flag, String why) {
        if (!mutes(u)[flag].equals("1")) return false;
        u.send(frame("**Mod(NO)**", why));
        return true;
    }

    /**
     * *Sfile*0 the target. NewTimMic(1)/(2): its time on the mic, the room's or none (micTime "1" / "2"):
     * **Mic(Time)** 00 target, 01 micTime, 02 by whom, to the room. GiveMic: the mic from its holder to the
     * target; DuplexTalk: the target speaks beside the holder, as the second voice ("-1").
     */
    void micOrder(User u, String head, String line) {
        User t = find(u.room, between(line, "*Sfile*0", "*Sfile*1"));
        if (t == null || !may(u, null, 2)) return;
        Room r = u.room;
        if (head.startsWith("**NewTimMic**")) {
            t.micTime = head.endsWith("(1)") ? "1" : "2";
            toRoom(r, frame("**Mic(Time)**", t.name, t.micTime, u.name));
            return;
        }
        r.micQueue.remove(t);
        if (head.equals("**GiveMic**") && r.micHolder != t) {
            if (r.micHolder != null) setMic(r.micHolder, "0");
            r.micHolder = t;
        }
        setMic(t, head.equals("**GiveMic**") ? "1" : "-1");
    }

    /** LowerHand(ONLY) the target (*Sfile*0), (ALL_BUT_ME) all but the sender, (ALL_BUT_SELECTED) all but the target: off the mic and its queue. */
    void lowerHands(User u, String head, String line) {
        User t = find(u.room, between(line, "*Sfile*0", "*Sfile*1"));
        if (!may(u, null, 2)) return;
        Room r = u.room;
        for (User v : new ArrayList<>(r.users)) {
            boolean pick = head.endsWith("(ONLY)") ? v == t : head.endsWith("(ALL_BUT_ME)") ? v != u : v != t;
            if (!pick || v.mic.equals("0")) continue;
            r.micQueue.remove(v);
            if (r.micHolder == v) r.micHolder = null;
            setMic(v, "0");
        }
    }

    /**
     * Get(Info)Us (*Sfile*1 the target): **Get(Info)Us** 00 who looked, to the target. Pupmsg(pri) (0 text,
     * 1 target): **Pupmsg(pri)** 00 text, 01 sender, to the target. Pupmsg(Pub) (0 text, 1 alert "0"/"1",
     * 2 "1" to ranks 2-9 only): **Pupmsg(Pub)** 00 text, 01 alert, 02 sender, to the room.
     */
    void notice(User u, String head, String line) {
        if (!may(u, null, 2)) return;
        String text = between(line, "*Sfile*0", "*Sfile*1"), second = between(line, "*Sfile*1", "*Sfile*2");
        if (head.equals("**Pupmsg(Pub)**")) {
            boolean admins = between(line, "*Sfile*2", "*Sfile*3").equals("1");
            for (User v : u.room.users) if (!admins || Integer.parseInt(v.rank) >= 2) v.send(frame(head, text, second, u.name));
            return;
        }
        User t = find(u.room, second);
        if (t != null) t.send(head.equals("**Pupmsg(pri)**") ? frame(head, text, u.name) : frame(head, u.name));
    }

    /**
     * Block(ID/IP) in the room (UBlouc_UMute: 00 name, 06 seconds, -1 for ever; the in/out log: also 01 device,
     * 07 address); Band(ID/IP) (ranks 7-9, same fields) and BL(Srv22) (ranks 8-9: 0 name, 3 address, 4 device)
     * on the whole server. A present target leaves; its device ("ID") or address ("IP") can't log in again.
     */
    void block(User u, String head, String line) {
        boolean srv = head.equals("**BL(Srv22)**"), server = srv || head.startsWith("**Band");
        String name = srv ? between(line, "*Sfile*0", "*Sfile*1") : field(line, 0);
        User t = find(u.room, name);
        for (Room r : rooms.values()) if (t == null && server) t = find(r, name);
        if (!may(u, t, srv ? 8 : server ? 7 : 2)) return;
        Block b = new Block();
        b.kind = head.contains("(IP)") ? "IP" : "ID";
        b.name = name; b.by = u.name; b.date = now();
        b.device = t != null ? t.device : srv ? between(line, "*Sfile*4", "*Sfile*5") : field(line, 1);
        b.ip = t != null ? t.ip : srv ? between(line, "*Sfile*3", "*Sfile*4") : field(line, 7);
        b.seconds = srv ? -1 : Long.parseLong(field(line, 6));
        b.until = b.seconds > 0 ? System.currentTimeMillis() + b.seconds * 1000 : 0;
        (server ? bans : u.room.blocks).add(b);
        if (t != null) remove(t, server ? "2" : "1", u.name);
    }

    /**
     * DelBlock() (00 name, 01 device, 02 address) lifts a room block; Clear(Log) empties the in/out log; ranks
     * 4-9: Adm(Add) (0 name, 1 rank 1-4, 4 password) adds or replaces a room admin, Adm(Del) (0 name) removes it.
     */
    void lists(User u, String head, String line) {
        Room r = u.room;
        String name = between(line, "*Sfile*0", "*Sfile*1");
        if (!may(u, null, head.startsWith("**Adm(") ? 4 : 2)) return;
        if (head.equals("**DelBlock()**")) r.blocks.removeIf(b -> b.name.equals(field(line, 0))
                && (b.device.equals(field(line, 1)) || b.ip.equals(field(line, 2))));
        if (head.equals("**Clear(Log)**")) r.visits.clear();
        if (head.equals("**Adm(Add)**")) addAdmin(r, name, between(line, "*Sfile*4", "*Sfile*5"), between(line, "*Sfile*1", "*Sfile*2"), u.name, now());
        if (head.equals("**Adm(Del)**")) r.admins.removeIf(a -> a.name.equals(name));
    }

    /** The settings URoomSetting sends (ranks 4-9): everyone in the room gets the new **Room(Setting)**. */
    void settings(User u, String head, String line) {
        if (!may(u, null, 4)) return;
        Room r = u.room;
        String[] a = new String[9];
        for (int i = 0; i < 9; i++) a[i] = between(line, "*Sfile*" + i, "*Sfile*" + (i + 1));
        switch (head) {
            case "**Style(MOB)**": r.welcome = between(line, "*Sfil*00", "*Sfil*01"); r.colour = between(line, "*Sfil*01", "*Sfil*02"); break;
            case "**Voice(Setting)**": r.audio = a[0]; System.arraycopy(a, 1, r.audioTimes, 0, 5); break;
            case "**WebCam(Setting)**": r.camera = a[0]; break;
            case "**Emoticons(Setting)**": System.arraycopy(a, 0, r.smiles, 0, 6); break;
            case "**Private(Setting)**": r.privacy = a[0]; r.privateSwitch = a[3]; break;
            default: r.switch1 = a[0]; r.switch2 = a[1]; r.description = a[2]; r.image = a[3]; r.open = a[4]; r.openText = a[5];
        }
        for (User v : r.users) v.send(settingsLine(v));
    }

    /**
     * **Room(Setting)**: 00 colour, 01 welcome, 02 audio mode, 03-07 its times, 08 camera mode, 09-13 smiley
     * groups 1-5, 14 all smileys, 15 private mode, 16 private switch, 17-18 the admin switches, 19 description,
     * 20 image, 21 open-room mode, 22 its text, 23 room number, 24 users in the room; then the user's own
     * 25 permission characters and 26 room flags (all "1" for ranks 2-9); the room's 27 owner, 28 start, 29 end,
     * 30 capacity, 31 category, 32 country, 33-36 how many admins of rank 1-4 it has.
     */
    static String settingsLine(User v) {
        Room r = v.room;
        boolean staff = Integer.parseInt(v.rank) >= 2;
        List<String> f = new ArrayList<>(Arrays.asList(r.colour, r.welcome, r.audio));
        f.addAll(Arrays.asList(r.audioTimes));
        f.add(r.camera);
        f.addAll(Arrays.asList(r.smiles));
        f.addAll(Arrays.asList(r.privacy, r.privateSwitch, r.switch1, r.switch2, r.description, r.image, r.open, r.openText,
                r.number, String.valueOf(r.users.size()), staff ? "111111111111111" : "000000000000000", staff ? "11111" : "00000",
                r.owner, r.start, r.end, r.capacity, r.category, r.country));
        for (String rank : new String[] { "1", "2", "3", "4" })
            f.add(String.valueOf(r.admins.stream().filter(a -> a.rank.equals(rank)).count()));
        return frame("**Room(Setting)**", f.toArray(new String[0]));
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

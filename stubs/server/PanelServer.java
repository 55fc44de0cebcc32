// Stand-in for the control-panel server that UMain.connectToServer talks to (the real one can't be had).
// Plain sockets on this machine: one request line per connection, the reply lines, then close.
// Keeps the accounts, the room directory and the store in memory, seeded from a data file (panel.txt).
// Codes it would e-mail (activation, reset, new-device) and new passwords are printed on its console.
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
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class PanelServer extends SocketServer {

    public static final String DATA = "stubs/server/panel.txt";

    public static class Account {
        public String id, login, password, email, phone, country, name, nickname, coins, points, avatar, gender, registered;
        public String lastLogin = "", lastIp = "", device = "", activeCode = "", resetCode = "", authCode = "";
        public boolean active;
        /** Bought rooms, names and roots; a row holds the panel list's columns: name, start, end, password
         *  (a room's master), code (a root's room number), id, renewal price. */
        public final List<String[]> rooms = new ArrayList<>(), names = new ArrayList<>(), roots = new ArrayList<>();
        /** The coins and services reports: rows of id, name, description, price, date. */
        public final List<String[]> coinReport = new ArrayList<>(), serviceReport = new ArrayList<>();
        public String hideOnline = "0";
    }

    public final List<Account> accounts = new ArrayList<>();
    /** The directory reply: *Room*, *Flag* and *Store* lines. */
    public final List<String> directory = new ArrayList<>();
    /** The directory's rooms by number, with the settings and blocks their owners manage from the panel;
     *  a launcher that also runs RoomServer may put its map here so that both keep the same rooms. */
    public Map<String, RoomServer.Room> rooms = new HashMap<>();
    private final Random random = new Random();
    private int nextId = 1000;

    public static PanelServer start(int port) throws IOException {
        return start(port, DATA);
    }

    public static PanelServer start(int port, String dataFile) throws IOException {
        PanelServer server = new PanelServer(port, dataFile);
        server.listen();
        return server;
    }

    public static void main(String[] args) throws Exception {
        PanelServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 7100, args.length > 1 ? args[1] : DATA);
        System.out.println("PanelServer on port " + server.getPort());
        Thread.currentThread().join();
    }

    private PanelServer(int port, String dataFile) throws IOException {
        super(port);
        for (String line : Files.readAllLines(new File(dataFile).toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] v = line.split("\\|", -1);
            String[] rest = Arrays.copyOfRange(v, 1, v.length);
            if (v[0].equals("room")) directory.add(frame("*Room*", rest));
            if (v[0].equals("room")) {
                RoomServer.Room r = new RoomServer.Room();
                r.number = v[1]; r.name = v[2]; r.colour = r.welcome = "";
                rooms.put(r.number, r);
            }
            if (v[0].equals("mine")) mine(findId(v[1]), v[2]).add(Arrays.copyOfRange(v, 3, 10));
            if (v[0].equals("report")) (v[2].equals("coins") ? findId(v[1]).coinReport : findId(v[1]).serviceReport).add(Arrays.copyOfRange(v, 3, 8));
            if (v[0].equals("block")) {
                RoomServer.Block b = new RoomServer.Block();
                b.kind = v[2]; b.name = v[3]; b.device = v[4]; b.ip = v[5]; b.by = v[6]; b.date = v[7]; b.seconds = Long.parseLong(v[8]);
                rooms.get(v[1]).blocks.add(b);
            }
            if (v[0].equals("flag")) directory.add(frame("*Flag*", rest));
            if (v[0].equals("store")) directory.add(frame("*Store*", rest));
            if (v[0].equals("account")) {
                Account a = new Account();
                a.id = v[1]; a.login = v[2]; a.password = v[3]; a.email = v[4]; a.phone = v[5]; a.country = v[6]; a.name = v[7];
                a.nickname = v[8]; a.coins = v[9]; a.points = v[10]; a.avatar = v[11]; a.gender = v[12]; a.registered = v[13];
                a.active = v[14].equals("1");
                accounts.add(a);
                nextId = Math.max(nextId, Integer.parseInt(a.id) + 1);
            }
        }
    }

    void serve(Socket s) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String request = in.readLine();
            if (request != null && request.contains("<Mv(@)Mv>")) {
                List<String> reply = handle(request, s.getInetAddress().getHostAddress());
                Writer out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
                for (String line : reply) out.write(line + "\n");
                out.flush();
            }
            s.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** "TAG<Mv(@)Mv>*Sfile*0v0*Sfile*1v1...*Sfile*n", markers 0-9 then A, B, ... */
    static String frame(String tag, String... values) {
        StringBuilder sb = new StringBuilder(tag + "<Mv(@)Mv>");
        for (int i = 0; i < values.length; i++) sb.append("*Sfile*").append(marker(i)).append(values[i]);
        return sb.append("*Sfile*").append(marker(values.length)).toString();
    }

    static char marker(int i) {
        return Character.toUpperCase(Character.forDigit(i, 36));
    }

    static List<String> fields(String line) {
        List<String> f = new ArrayList<>();
        String[] parts = line.substring(line.indexOf("<Mv(@)Mv>") + 9).split("\\*Sfile\\*", -1);
        for (int i = 1; i < parts.length - 1; i++) f.add(parts[i].substring(1));
        return f;
    }

    public synchronized Account findLogin(String login) {
        for (Account a : accounts) if (a.login.equalsIgnoreCase(login)) return a;
        return null;
    }

    public synchronized Account findEmail(String email) {
        for (Account a : accounts) if (a.email.equalsIgnoreCase(email)) return a;
        return null;
    }

    private String code(int digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    /** The fields of the store line of a product id (0 type, 1 id, 2-5 prices, ...), or null. */
    List<String> store(String id) {
        List<String> item = null;
        for (String line : directory) if (line.startsWith("*Store*") && fields(line).get(1).equals(id)) item = fields(line);
        return item;
    }

    /**
     * Field 0 of a reply is the status ("1" done, "0" refused; a login also "2" not activated, "3"
     * code needed for a new device), field 1 the message index in the app's R.array.cp_replies
     * ("" none): 0 wrong login/password, 1 not activated, 2 new device, 3 wrong code, 4 login taken,
     * 5 e-mail taken, 6 no such account, 7 registered, 8 activated, 9 reset code sent, 10 new password sent, 11 not enough coins, 12 ordered.
     */
    synchronized List<String> handle(String request, String ip) {
        String tag = request.substring(0, request.indexOf("<Mv(@)Mv>"));
        List<String> f = fields(request);
        List<String> reply = new ArrayList<>();
        if (tag.equals("*GetMain*")) {
            // the directory, then *Info*: 0 the client's IP as seen here (UAbout's IP line), 1 "1" = show the legal notices
            reply.addAll(directory);
            reply.add(frame("*Info*", ip, "1"));
            return reply;
        }

        if (tag.equals("-Login(CP)-") || tag.equals("-Login(Auth)-")) {
            Account a = findLogin(f.get(0));
            String hash = tag.equals("-Login(CP)-") ? f.get(2) : f.get(5);
            if (a == null || !a.password.equals(f.get(1))) reply.add(frame(tag, "0", "0"));
            else if (!a.active) reply.add(frame(tag, "2", "1", a.email));
            else if (tag.equals("-Login(Auth)-") && (a.authCode.equals("") || !a.authCode.equals(f.get(3)))) reply.add(frame(tag, "0", "3"));
            else if (tag.equals("-Login(CP)-") && !a.device.equals("") && !a.device.equals(hash)) {
                a.authCode = code(5);
                System.out.println("PanelServer: new-device code for " + a.email + ": " + a.authCode);
                reply.add(frame(tag, "3", "2", a.id));
            } else {
                a.authCode = "";
                a.device = hash;
                reply.add(frame(tag, "1", "", a.id, a.name, a.country, a.phone, a.email, a.registered, a.lastLogin, a.lastIp,
                        a.nickname, a.coins, a.points, a.avatar, a.gender));
                a.lastLogin = new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date());
                a.lastIp = ip;
            }
        }
        if (tag.equals("*RegistedNew*")) {
            if (findLogin(f.get(0)) != null) reply.add(frame(tag, "0", "4"));
            else if (findEmail(f.get(3)) != null) reply.add(frame(tag, "0", "5"));
            else {
                Account a = new Account();
                a.id = String.valueOf(nextId++); a.login = f.get(0); a.password = f.get(1); a.country = f.get(2); a.email = f.get(3);
                a.phone = f.get(4); a.name = f.get(0); a.nickname = f.get(0); a.coins = "0"; a.points = "0"; a.avatar = "not"; a.gender = "";
                a.registered = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
                a.activeCode = code(4);
                accounts.add(a);
                System.out.println("PanelServer: activation code for " + a.email + ": " + a.activeCode);
                reply.add(frame(tag, "1", "7"));
            }
        }
        if (tag.equals("*ActiveCP*")) {
            Account a = findEmail(f.get(0));
            if (a == null) reply.add(frame(tag, "0", "6"));
            else if (a.activeCode.equals("") || !a.activeCode.equals(f.get(1))) reply.add(frame(tag, "0", "3"));
            else {
                a.active = true;
                a.activeCode = "";
                reply.add(frame(tag, "1", "8"));
            }
        }
        if (tag.equals("*ResetPassword1*") || tag.equals("*ResetPassword2*")) {
            Account a = findEmail(f.get(0));
            if (a == null || !a.phone.equals(f.get(1))) reply.add(frame(tag, "0", "6"));
            else if (tag.equals("*ResetPassword1*")) {
                a.resetCode = code(5);
                System.out.println("PanelServer: reset code for " + a.email + ": " + a.resetCode);
                reply.add(frame(tag, "1", "9"));
            } else if (a.resetCode.equals("") || !a.resetCode.equals(f.get(2))) reply.add(frame(tag, "0", "3"));
            else {
                a.resetCode = "";
                a.password = code(8);
                System.out.println("PanelServer: new password for " + a.email + ": " + a.password);
                reply.add(frame(tag, "1", "10"));
            }
        }
        // a watched ad (0 login, 1 password, ..., 4 amount): reply 2 = the account's points
        if (tag.equals("*ads(awarded)*")) {
            Account a = findLogin(f.get(0));
            if (a == null || !a.password.equals(f.get(1))) reply.add(frame(tag, "0", "0"));
            else {
                a.points = String.valueOf(Integer.parseInt(a.points) + Integer.parseInt(f.get(4)));
                reply.add(frame(tag, "1", "", a.points));
            }
        }
        // an order paid with coins (0 login, 1 password, ..., 4 product id, 5 duration label, 6 name, 8 master
        // password / room number): reply 2 = the account's coins; 11 not enough coins, 12 ordered
        if (tag.equals("*ShopRooms*") || tag.equals("*ShopNames*") || tag.equals("*ShopRoots*")) {
            Account a = findLogin(f.get(0));
            int d = Arrays.asList("شهر", "3 اشهر", "6 اشهر", "سنة", "month", "3 months", "6 months", "year").indexOf(f.get(5)) % 4;
            List<String> item = store(f.get(4));
            if (a == null || !a.password.equals(f.get(1)) || item == null || d < 0) reply.add(frame(tag, "0", "0"));
            else if (Integer.parseInt(a.coins) < Integer.parseInt(item.get(2 + d))) reply.add(frame(tag, "0", "11", a.coins));
            else {
                int price = Integer.parseInt(item.get(2 + d));
                a.coins = String.valueOf(Integer.parseInt(a.coins) - price);
                Calendar c = Calendar.getInstance();
                String start = DAY.format(c.getTime());
                c.add(Calendar.MONTH, new int[]{1, 3, 6, 12}[d]);
                String end = DAY.format(c.getTime());
                boolean room = tag.equals("*ShopRooms*"), root = tag.equals("*ShopRoots*");
                (room ? a.rooms : root ? a.roots : a.names).add(new String[]{f.get(6), start, end, room ? f.get(8) : code(6),
                        root ? f.get(8) : "", String.valueOf(nextId++), item.get(2 + d)});
                report(a.coinReport, f.get(6), "شراء", -price);
                report(a.serviceReport, f.get(6), "شراء حتى " + end, price);
                reply.add(frame(tag, "1", "12", a.coins));
            }
        }
        if (reply.isEmpty()) reply.addAll(accountPages(tag, f, request, ip));
        return reply;
    }

    // ------------------------------------------------------------------ the account pages (issue 8)
    // Requests 0 login, 1 password, 2 account id, 3 client tag, then their own fields. A list reply is the
    // status line, then one *Row* line a row: rooms, names and roots as mine rows (name, start, end,
    // password, code, id, renewal price), reports (id, name, description, price, date), blocks (id, name,
    // IP, country id, by, date, device, CPU, seconds, ID/IP, country). Message indices go on from handle's:
    // 13 password changed, 14 saved, 15 renewed, 16 too few points, 17 points exchanged, 18 not this account's.

    static final List<String> LISTS = Arrays.asList("*GetRooms(1)*", "*GetNames(1)*", "*GetRoots(1)*", "*GetRportCoins*",
            "*GetRportService*", "*GetBlocks*"), CHANGES = Arrays.asList("*SetNewPassName*", "*SetNewCodeName*",
            "*SetNewMasterRoom*", "*SetNewCodeRoom*", "*SetNewNameRoot*", "*SetNewPassRoot*"), OTHERS = Arrays.asList(
            "*SetNewPassword*", "*Change(Info)*", "*ReNewName*", "*ReNewRoom*", "*ReNewRoot*", "*ChangePoint*", "*BuyCoins*", "*UnBlock*",
            "*GetRoomSetting*"), ROOM_COMMANDS = Arrays.asList("**Style(MOB)**", "**Voice(Setting)**", "**WebCam(Setting)**",
            "**Emoticons(Setting)**", "**Private(Setting)**", "**advanced(Setting)**", "**Clear(Log)**", "**Adm(Del)**",
            "**DelBlock()**", "**Block(ID)**", "**Block(IP)**");
    static final SimpleDateFormat DAY = new SimpleDateFormat("dd/MM/yyyy");

    public synchronized Account findId(String id) {
        for (Account a : accounts) if (a.id.equals(id)) return a;
        return null;
    }

    static List<String[]> mine(Account a, String list) {
        return list.contains("Root") || list.equals("roots") ? a.roots : list.contains("Room") || list.equals("rooms") ? a.rooms : a.names;
    }

    static String[] row(List<String[]> list, String id) {
        for (String[] r : list) if (r[5].equals(id)) return r;
        return null;
    }

    /** The login reply of an account, fields 2-14 as UMain.showAccount reads them. */
    static String account(String tag, String message, Account a) {
        return frame(tag, "1", message, a.id, a.name, a.country, a.phone, a.email, a.registered, a.lastLogin, a.lastIp,
                a.nickname, a.coins, a.points, a.avatar, a.gender);
    }

    void report(List<String[]> report, String name, String description, int price) {
        report.add(new String[]{String.valueOf(nextId++), name, description, String.valueOf(price), DAY.format(new Date())});
    }

    List<String> accountPages(String tag, List<String> f, String request, String ip) {
        List<String> reply = new ArrayList<>();
        if (ROOM_COMMANDS.contains(tag)) roomCommand(tag, request, reply);
        if (tag.equals("*CheckGoogleAccont*") || tag.equals("*CheckFacebookAccont*")) {
            // 0 e-mail, 1 country, 2 the account's name (its login), 3 its id (the password), 4 photo, 6 device hash, 7 phone, 8 gender
            Account a = findLogin(f.get(2));
            if (a == null && findEmail(f.get(0)) != null) reply.add(frame(tag, "0", "5"));
            else if (a != null && !a.password.equals(f.get(3))) reply.add(frame(tag, "0", "4"));
            else {
                if (a == null) {
                    a = new Account();
                    a.id = String.valueOf(nextId++); a.login = a.name = a.nickname = f.get(2); a.password = f.get(3); a.email = f.get(0);
                    a.country = f.get(1); a.phone = f.get(7); a.gender = f.get(8); a.avatar = f.get(4).equals("null") ? "not" : f.get(4);
                    a.coins = a.points = "0"; a.registered = DAY.format(new Date()); a.active = true;
                    accounts.add(a);
                }
                a.device = f.get(6);
                reply.add(account(tag, "", a));
                a.lastLogin = new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date());
                a.lastIp = ip;
            }
        }
        if (!LISTS.contains(tag) && !CHANGES.contains(tag) && !OTHERS.contains(tag)) return reply;
        Account a = findLogin(f.get(0));
        if (a == null || !a.active || !a.password.equals(f.get(1))) {
            reply.add(frame(tag, "0", "0"));
            return reply;
        }
        List<String[]> list = tag.contains("Block") ? a.rooms : mine(a, tag);
        String[] r = row(list, f.size() > 5 ? f.get(5) : "");
        RoomServer.Room room = r != null ? rooms.get(r[5]) : null;
        if (tag.startsWith("*Get") && tag.endsWith("(1)*")) {
            reply.add(frame(tag, "1", ""));
            for (String[] row : list) reply.add(frame("*Row*", row));
        }
        if (tag.startsWith("*GetRport")) {
            reply.add(frame(tag, "1", ""));
            for (String[] row : tag.equals("*GetRportCoins*") ? a.coinReport : a.serviceReport) reply.add(frame("*Row*", row));
        }
        if (tag.equals("*SetNewPassword*")) {
            // 5 the new password; the device is bound again at the next login, whose hash now holds the new password
            a.password = f.get(5);
            a.device = "";
            reply.add(frame(tag, "1", "13"));
        }
        if (tag.equals("*Change(Info)*")) {
            // 5 user name, 6 country, 7 mobile, 8 avatar URL ("" = keep), 9 gender, A hide online
            a.name = f.get(5); a.country = f.get(6); a.phone = f.get(7); a.gender = f.get(9); a.hideOnline = f.get(10);
            if (!f.get(8).equals("")) a.avatar = f.get(8);
            reply.add(account(tag, "14", a));
        }
        if (CHANGES.contains(tag)) {
            // 5 id, 6 name, 7 the new value of the row's name (a root's), code, or password (a room's master)
            if (r == null) reply.add(frame(tag, "0", "18"));
            else {
                r[tag.equals("*SetNewNameRoot*") ? 0 : tag.contains("Code") ? 4 : 3] = f.get(7);
                reply.add(frame(tag, "1", "14"));
            }
        }
        if (tag.startsWith("*ReNew")) {
            // 4 id; a month more from the end (from today once expired), paid in coins; reply 2 = the coins left
            r = row(list, f.get(4));
            if (r == null) reply.add(frame(tag, "0", "18", a.coins));
            else if (Integer.parseInt(a.coins) < Integer.parseInt(r[6])) reply.add(frame(tag, "0", "11", a.coins));
            else {
                a.coins = String.valueOf(Integer.parseInt(a.coins) - Integer.parseInt(r[6]));
                Calendar c = Calendar.getInstance();
                try {
                    if (DAY.parse(r[2]).after(c.getTime())) c.setTime(DAY.parse(r[2]));
                } catch (java.text.ParseException e) {
                    // no end yet: from today
                }
                c.add(Calendar.MONTH, 1);
                r[2] = DAY.format(c.getTime());
                report(a.coinReport, r[0], "تجديد", -Integer.parseInt(r[6]));
                report(a.serviceReport, r[0], "تجديد حتى " + r[2], Integer.parseInt(r[6]));
                reply.add(frame(tag, "1", "15", a.coins));
            }
        }
        if (tag.equals("*ChangePoint*")) {
            // every 10 points make a coin; reply 2 coins, 3 points
            int points = Integer.parseInt(a.points);
            if (points < 10) reply.add(frame(tag, "0", "16", a.coins, a.points));
            else {
                a.coins = String.valueOf(Integer.parseInt(a.coins) + points / 10);
                a.points = String.valueOf(points % 10);
                report(a.coinReport, "تحويل النقاط", points - points % 10 + " نقطة", points / 10);
                reply.add(frame(tag, "1", "17", a.coins, a.points));
            }
        }
        if (tag.equals("*BuyCoins*")) {
            // a paid coin pack: 5 product id, 6 order id, 7 purchase token; its store line's price is its coins
            List<String> item = store(f.get(5));
            if (item == null || !item.get(0).equals("1")) reply.add(frame(tag, "0", ""));
            else {
                a.coins = String.valueOf(Integer.parseInt(a.coins) + Integer.parseInt(item.get(2)));
                report(a.coinReport, "شراء عملات", item.get(9), Integer.parseInt(item.get(2)));
                reply.add(frame(tag, "1", "", a.coins, a.points));
            }
        }
        if (tag.equals("*GetBlocks*") || tag.equals("*UnBlock*") || tag.equals("*GetRoomSetting*")) {
            // 5 the room's id; an unblock: 6 the block's id (its device or IP), 7 ID or IP
            if (room == null) reply.add(frame(tag, "0", "18"));
            else if (tag.equals("*GetBlocks*")) {
                reply.add(frame(tag, "1", ""));
                for (RoomServer.Block b : room.blocks)
                    reply.add(frame("*Row*", b.kind.equals("IP") ? b.ip : b.device, b.name, b.ip, "0", b.by, b.date, b.device, "",
                            String.valueOf(b.seconds), b.kind, ""));
            } else if (tag.equals("*UnBlock*")) {
                room.blocks.removeIf(b -> b.kind.equals(f.get(7)) && (b.kind.equals("IP") ? b.ip : b.device).equals(f.get(6)));
                reply.add(frame(tag, "1", ""));
            } else {
                // 2 name, 3 end, 4 colour, 5 welcome, 6 audio mode, 7-B its times, C camera mode, D-H smiley groups, I all
                // smileys, J private mode, K private switch, L-M the admin switches, N description, O image, P open mode, Q its text
                List<String> v = new ArrayList<>(Arrays.asList("1", "", room.name, r[2], room.colour, room.welcome, room.audio));
                v.addAll(Arrays.asList(room.audioTimes));
                v.add(room.camera);
                v.addAll(Arrays.asList(room.smiles));
                v.addAll(Arrays.asList(room.privacy, room.privateSwitch, room.switch1, room.switch2, room.description, room.image,
                        room.open, room.openText));
                reply.add(frame(tag, v.toArray(new String[0])));
            }
        }
        return reply;
    }

    /**
     * The settings and block commands URoomSetting and its in/out list send in panel mode (UMain.sendPanelCommand),
     * as the room server takes them; the room is the account's (the login comes in the command).
     */
    void roomCommand(String tag, String request, List<String> reply) {
        String body = request.substring(request.indexOf("<Mv(@)Mv>") + 9);
        String[] parts = body.contains("*Sfil*") ? body.split("\\*Sfil\\*\\d\\d", -1) : body.split("\\*Sfile\\d\\d", -1);
        final String[] v = body.contains("*Sfile*") ? fields(request).toArray(new String[0]) : Arrays.copyOfRange(parts, 1, parts.length);
        int at = Arrays.asList("**Style(MOB)**", "**WebCam(Setting)**", "**Adm(Del)**").contains(tag) ? 2
                : tag.equals("**Private(Setting)**") ? 1 : tag.equals("**Clear(Log)**") ? 0
                : tag.startsWith("**Block(") || tag.equals("**DelBlock()**") ? 3 : 6;
        Account a = findLogin(v[at + 1]);
        RoomServer.Room r = null;
        for (RoomServer.Room room : rooms.values()) if (room.name.equals(v[at]) && a != null && row(a.rooms, room.number) != null) r = room;
        if (r == null) {
            reply.add(frame(tag, "0", "18"));
            return;
        }
        switch (tag) {
            case "**Style(MOB)**": r.welcome = v[0]; r.colour = v[1]; break;
            case "**Voice(Setting)**": r.audio = v[0]; System.arraycopy(v, 1, r.audioTimes, 0, 5); break;
            case "**WebCam(Setting)**": r.camera = v[0]; break;
            case "**Emoticons(Setting)**": System.arraycopy(v, 0, r.smiles, 0, 6); break;
            case "**Private(Setting)**": r.privacy = v[0]; r.privateSwitch = v[3]; break;
            case "**advanced(Setting)**": r.switch1 = v[0]; r.switch2 = v[1]; r.description = v[2]; r.image = v[3]; r.open = v[4]; r.openText = v[5]; break;
            case "**Clear(Log)**": r.visits.clear(); break;
            case "**Adm(Del)**": r.admins.removeIf(x -> x.name.equals(v[0])); break;
            case "**DelBlock()**": r.blocks.removeIf(b -> b.name.equals(v[0]) && (b.device.equals(v[1]) || b.ip.equals(v[2]))); break;
            case "**Block(ID)**": case "**Block(IP)**":
                // 00 name, 01 device, 06 seconds, 07 IP
                RoomServer.Block b = new RoomServer.Block();
                b.kind = tag.contains("(IP)") ? "IP" : "ID"; b.name = v[0]; b.device = v[1]; b.ip = v[7]; b.by = a.login;
                b.date = DAY.format(new Date()); b.seconds = Long.parseLong(v[6]);
                b.until = b.seconds > 0 ? System.currentTimeMillis() + b.seconds * 1000 : 0;
                r.blocks.add(b);
        }
        reply.add(frame(tag, "1", ""));
    }
}

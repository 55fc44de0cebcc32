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
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class PanelServer {

    public static final String DATA = "stubs/server/panel.txt";

    public static class Account {
        public String id, login, password, email, phone, country, name, nickname, coins, points, avatar, gender, registered;
        public String lastLogin = "", lastIp = "", device = "", activeCode = "", resetCode = "", authCode = "";
        public boolean active;
    }

    public final List<Account> accounts = new ArrayList<>();
    /** The directory reply: *Room*, *Flag* and *Store* lines. */
    public final List<String> directory = new ArrayList<>();
    private final ServerSocket serverSocket;
    private final Random random = new Random();
    private int nextId = 1000;

    public static PanelServer start(int port) throws IOException {
        return start(port, DATA);
    }

    public static PanelServer start(int port, String dataFile) throws IOException {
        final PanelServer server = new PanelServer(port, dataFile);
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
        PanelServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 7100, args.length > 1 ? args[1] : DATA);
        System.out.println("PanelServer on port " + server.getPort());
        Thread.currentThread().join();
    }

    private PanelServer(int port, String dataFile) throws IOException {
        for (String line : Files.readAllLines(new File(dataFile).toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] v = line.split("\\|", -1);
            String[] rest = Arrays.copyOfRange(v, 1, v.length);
            if (v[0].equals("room")) directory.add(frame("*Room*", rest));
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
        serverSocket = new ServerSocket(port);
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket s = serverSocket.accept();
                new Thread(new Runnable() {
                    public void run() {
                        serve(s);
                    }
                }).start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private void serve(Socket s) {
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

    /**
     * Field 0 of a reply is the status ("1" done, "0" refused; a login also "2" not activated, "3"
     * code needed for a new device), field 1 the message index in the app's R.array.cp_replies
     * ("" none): 0 wrong login/password, 1 not activated, 2 new device, 3 wrong code, 4 login taken,
     * 5 e-mail taken, 6 no such account, 7 registered, 8 activated, 9 reset code sent, 10 new password sent.
     */
    synchronized List<String> handle(String request, String ip) {
        String tag = request.substring(0, request.indexOf("<Mv(@)Mv>"));
        List<String> f = fields(request);
        List<String> reply = new ArrayList<>();
        if (tag.equals("*GetMain*")) return directory;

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
        return reply;
    }
}

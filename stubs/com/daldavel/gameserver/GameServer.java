// Stand-in for the game's server (TalviRio.SocketNetwork's peer): a small local TCP server, not the real service.
package com.daldavel.gameserver;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Frames as SocketNetwork/DaldavelPacket build them: u16 length (header included), u8 header version
 * (2: body XORed with 0x6B, mirrored in the answer), u8 command, u8 0, body; big-endian. An answer
 * carries the command it answers (COMM_ERROR 3 for an unknown one). A user is the device id of the
 * connection's connect packet (0 or 65). Presents are one queue for all devices: its head is offered to
 * whichever device asks and leaves the queue when a device confirms its key. --state FILE keeps the
 * users (not the presents) across runs. A permanent-item purchase (60/75) is answered but not recorded:
 * the client sends it before the store is paid, and this build's store never is.
 */
public class GameServer {
    static final Charset UTF8 = Charset.forName("UTF-8");

    static class User implements Serializable {
        String nick;
        Integer[] score = new Integer[2];
        int icon, items;
        byte[] save;
    }

    private final ServerSocket server;
    private final Thread thread = new Thread(this::accept);
    private Map<String, User> users = new LinkedHashMap<>();
    private final LinkedList<int[]> presents = new LinkedList<>();
    private int nextKey = 1, noticeVersion;
    private String noticeText = "";
    private File stateFile;

    public GameServer(int port) {
        try {
            server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void start() {
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException e) {
        }
    }

    public synchronized void setNotice(int version, String text) {
        noticeVersion = version;
        noticeText = text;
    }

    public synchronized void queuePresent(int item, int count) {
        presents.add(new int[] { nextKey++, item, count });
    }

    private void accept() {
        try {
            while (true) {
                Socket s = server.accept();
                Thread t = new Thread(() -> serve(s));
                t.setDaemon(true);
                t.start();
            }
        } catch (IOException e) {
            // closed by stop()
        }
    }

    private User user(String key) {
        User u = users.get(key);
        if (u == null)
            users.put(key, u = new User());
        return u;
    }

    private List<User> ranked(int type) {
        List<User> list = new ArrayList<>();
        for (User u : users.values())
            if (u.nick != null && u.score[type] != null)
                list.add(u);
        Collections.sort(list, (a, b) -> Integer.compare(b.score[type], a.score[type]));
        return list;
    }

    private int rankOf(int type, int score) {
        int r = 1;
        for (User u : ranked(type))
            if (u.score[type] > score)
                r++;
        return r;
    }

    private static String str(byte[] b, int off, int len) {
        int end = off;
        while (end < Math.min(b.length, off + len) && b[end] != 0)
            end++;
        return new String(b, off, end - off, UTF8);
    }

    private static void xor(byte[] b, int from) {
        for (int i = from; i < b.length; i++)
            b[i] ^= 0x6B;
    }

    private void serve(Socket s) {
        String key = "";
        ByteArrayOutputStream upload = new ByteArrayOutputStream();
        int cursor = 0;
        try (Socket c = s; DataInputStream in = new DataInputStream(c.getInputStream())) {
            OutputStream out = c.getOutputStream();
            while (true) {
                int len = in.readUnsignedShort();
                byte[] f = new byte[len];
                in.readFully(f, 2, len - 2);
                int cmd = f[3] & 0xff;
                byte[] b = Arrays.copyOfRange(f, 5, len);
                if (f[2] == 2)
                    xor(b, 0);
                ByteBuffer q = ByteBuffer.wrap(b), a = ByteBuffer.allocate(10240);
                synchronized (this) {
                    switch (cmd) {
                    case 0:
                    case 65:
                        key = str(b, 72 + (b[1] & 0xff), 50);
                        break;
                    case 66: {
                        byte[] t = noticeText.getBytes(UTF8);
                        a.putShort((short) noticeVersion).putShort((short) t.length).put(t);
                        break;
                    }
                    case 51: {
                        String nick = str(b, 0, 20);
                        boolean taken = false;
                        for (Map.Entry<String, User> e : users.entrySet())
                            taken |= !e.getKey().equals(key) && nick.equals(e.getValue().nick);
                        if (!taken)
                            user(key).nick = nick;
                        a.put((byte) (taken ? 1 : 0));
                        break;
                    }
                    case 52:
                    case 67: {
                        int[] p = presents.isEmpty() ? new int[3] : presents.getFirst();
                        a.put((byte) (presents.isEmpty() ? 1 : 0)).putInt(p[0]).putShort((short) p[1]).putInt(p[2]);
                        break;
                    }
                    case 53:
                    case 68: {
                        boolean ok = !presents.isEmpty() && presents.getFirst()[0] == q.getInt();
                        if (ok)
                            presents.removeFirst();
                        a.put((byte) (ok ? 0 : 1));
                        break;
                    }
                    case 54:
                    case 69: {
                        int type = q.get(), score = q.getInt(), icon = q.getInt();
                        User u = user(key);
                        if (u.nick == null) {
                            a.putInt(0).putInt(0);
                            break;
                        }
                        u.score[type] = score;
                        u.icon = icon;
                        a.putInt(rankOf(type, score)).putInt(score);
                        break;
                    }
                    case 55:
                    case 70: {
                        int type = q.get(), from = q.getInt() * 20, width = cmd == 55 ? 20 : 50;
                        List<User> list = ranked(type);
                        int n = Math.max(0, Math.min(20, list.size() - from));
                        a.put((byte) n);
                        for (int i = from; i < from + n; i++) {
                            User u = list.get(i);
                            a.putInt(rankOf(type, u.score[type])).put(Arrays.copyOf(u.nick.getBytes(UTF8), width))
                                    .putInt(u.score[type]).putInt(u.icon);
                        }
                        break;
                    }
                    case 56:
                    case 71: {
                        int total = q.getInt(), cur = q.getShort();
                        upload.write(b, 6, cur);
                        if (upload.size() >= total) {
                            user(key).save = Arrays.copyOf(upload.toByteArray(), total);
                            upload.reset();
                            a.put((byte) 1).putInt(total);
                        } else
                            a.put((byte) 0).putInt(upload.size());
                        break;
                    }
                    case 57:
                    case 72: {
                        byte[] save = user(key).save;
                        if (save == null) {
                            a.put((byte) 2).putInt(0).putShort((short) 0);
                            break;
                        }
                        int n = Math.min(q.getShort(), save.length - cursor);
                        a.put((byte) (cursor + n >= save.length ? 1 : 0)).putInt(save.length).putShort((short) n)
                                .put(save, cursor, n);
                        cursor += n;
                        break;
                    }
                    case 58:
                    case 73:
                        user(key).save = null;
                        break;
                    case 59:
                    case 74:
                        a.putInt(user(key).items);
                        break;
                    case 60:
                    case 75:
                        break;
                    default:
                        cmd = 3;
                        a.put((byte) 1).put("unknown command\0".getBytes(UTF8));
                    }
                    if (stateFile != null)
                        try (ObjectOutputStream o = new ObjectOutputStream(new FileOutputStream(stateFile))) {
                            o.writeObject(users);
                        }
                }
                byte[] r = new byte[5 + a.position()];
                ByteBuffer.wrap(r).putShort((short) r.length).put(f[2]).put((byte) cmd).put((byte) 0)
                        .put(a.array(), 0, a.position());
                if (f[2] == 2)
                    xor(r, 5);
                out.write(r);
            }
        } catch (Exception e) {
            // the game closed the connection
        }
    }

    @SuppressWarnings("unchecked")
    public static void main(String[] args) throws Exception {
        GameServer g = fromArgs(args);
        g.start();
        System.out.println("GameServer listening on 127.0.0.1:" + g.getPort());
        g.thread.join();
    }

    /** A server set up by the command-line options (not started). */
    public static GameServer fromArgs(String[] args) throws Exception {
        int port = 36002, version = 1;
        String text = "";
        File state = null;
        List<String> gifts = new ArrayList<>();
        for (int i = 0; i + 1 < args.length; i += 2) {
            String v = args[i + 1];
            switch (args[i]) {
            case "--port": port = Integer.parseInt(v); break;
            case "--notice-version": version = Integer.parseInt(v); break;
            case "--notice": text = v; break;
            case "--present": gifts.add(v); break;
            case "--state": state = new File(v); break;
            default: throw new IllegalArgumentException(args[i]);
            }
        }
        GameServer g = new GameServer(port);
        g.setNotice(version, text);
        for (String p : gifts)
            g.queuePresent(Integer.parseInt(p.split(":")[0]), Integer.parseInt(p.split(":")[1]));
        if (state != null && state.exists())
            try (ObjectInputStream o = new ObjectInputStream(new FileInputStream(state))) {
                g.users = (Map<String, User>) o.readObject();
            }
        g.stateFile = state;
        return g;
    }
}

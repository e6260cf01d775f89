package com.lorridex.fsc177panel;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Talks to the server on the simulator's PC over one TCP connection. The panels post
 * Message(what, "text") to handler, which runs on a background thread; replies go back to
 * PanelFragment.messageHandler and RadioPanelFragment.mainHandler. Every request and every answer
 * is one text line: what 1 sends the empty line (version), 2 "C177" (status), 4 "XRAD" (radio
 * frame); 3 and 5 send "KEY:value" commands that get no answer.
 */
public class ServiceSocket extends Service {

    static final int PORT = 9177;
    private static final int TIMEOUT = 3000;

    public static Handler handler;

    private HandlerThread thread;
    private Socket socket;
    private BufferedReader in;
    private Writer out;

    @Override
    public void onCreate() {
        super.onCreate();
        thread = new HandlerThread("ServiceSocket");
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handleRequest(msg.what, (String) msg.obj);
            }
        };
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        handler.post(this::close);
        thread.quitSafely();
        super.onDestroy();
    }

    private void handleRequest(int what, String text) {
        if (what == 0) {
            if (text.startsWith("CONECT:")) {
                connect(text.substring("CONECT:".length()));
            } else if (text.equals("DESCON")) {
                close();
            }
            return;
        }
        // Radio requests and commands come from the radio panel, the rest from the panel.
        Handler screen = what >= 4 ? RadioPanelFragment.mainHandler : PanelFragment.messageHandler;
        try {
            if (socket == null) {
                throw new IOException("Not connected");
            }
            out.write(text + "\n");
            out.flush();
            if (what == 1 || what == 2 || what == 4) {
                String answer = in.readLine();
                if (answer == null) {
                    throw new IOException("Connection closed by the server");
                }
                reply(screen, what == 4 ? 2 : what, answer);
            }
        } catch (IOException e) {
            close();
            reply(screen, 0, "CONECT_ERR");
        }
    }

    private void connect(String ip) {
        close();
        try {
            socket = new Socket();
            socket.connect(new InetSocketAddress(ip, PORT), TIMEOUT);
            socket.setSoTimeout(TIMEOUT);
            in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            reply(PanelFragment.messageHandler, 0, "CONECT_OK");
        } catch (IOException | IllegalArgumentException e) {
            close();
            reply(PanelFragment.messageHandler, 0, "CONECT_ERR");
        }
    }

    private void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            socket = null;
        }
    }

    private static void reply(Handler screen, int what, String text) {
        if (screen != null) {
            Message.obtain(screen, what, text).sendToTarget();
        }
    }
}

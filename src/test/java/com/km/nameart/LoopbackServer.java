package com.km.nameart;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** A stand-in of the ad server on 127.0.0.1: answers every request with one JSON text and keeps what it was sent. */
public final class LoopbackServer implements AutoCloseable {

    /** One request as the server saw it. */
    public static final class Request {
        public final String method;
        public final String query;
        public final String body;

        Request(String method, String query, String body) {
            this.method = method;
            this.query = query;
            this.body = body;
        }
    }

    private final HttpServer server;
    /**
     * At most 16 requests wait here; once 16 are queued and not taken, add throws on the server's
     * handler thread.
     */
    private final BlockingQueue<Request> requests = new ArrayBlockingQueue<>(16);

    public LoopbackServer(String path, String answer) throws IOException {
        // Port 0 lets the system pick a free port, which url() reads back from the bound address;
        // backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path, exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            // getQuery is null when the request URI has no query string.
            requests.add(new Request(exchange.getRequestMethod(), exchange.getRequestURI().getQuery(),
                    body.toString(StandardCharsets.UTF_8)));
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            // Passing the exact byte count sends a fixed Content-Length, so the answer must be
            // fully written before the stream closes.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** The next request, or null when none came within ten seconds. */
    public Request take() throws InterruptedException {
        return take(10000);
    }

    public Request take(long millis) throws InterruptedException {
        // poll returns null on timeout, which is how take reports that no request came.
        return requests.poll(millis, TimeUnit.MILLISECONDS);
    }

    @Override
    public void close() {
        server.stop(0);
    }
}

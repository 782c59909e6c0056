/*
 * Stand-in for the Overpass API server that MainActivity.downloadosm asks (it cannot be reached
 * from here). It answers the two calls that the app makes from a local .osm file, one element a
 * line, as the app's converter reads it:
 *   GET /api/interpreter?data=(node(s,w,n,e););out ids;  the ids of the nodes in the box
 *   GET /api/map?bbox=w,s,e,n                              bounds, the nodes in the box with their
 *                                                          tags and the ways that use them
 * Start: java stubs/overpass/OverpassStub.java stubs/overpass/rostock.osm 8088
 * then set OsmUrl=http://127.0.0.1:8088/api/ in Dalnonor/Bin/Dalnonor.ini.
 */
package overpass;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OverpassStub {
    /** The real map call refuses boxes with more nodes than this. */
    static final int MAX_NODES = 50000;

    static class Element {
        final List<String> lines = new ArrayList<>();
        final List<Long> refs = new ArrayList<>();
        long id;
        double lat;
        double lon;
    }

    final List<Element> nodes = new ArrayList<>();
    final List<Element> ways = new ArrayList<>();

    OverpassStub(String osmFile) throws IOException {
        Element open = null;
        boolean relation = false;
        for (String line : Files.readAllLines(Paths.get(osmFile), StandardCharsets.UTF_8)) {
            String t = line.trim();
            // Relations are read past and dropped, so no answer here contains any, unlike the real
            // map call, which also returns the relations that use the returned nodes and ways.
            if (relation) {
                relation = !t.startsWith("</relation");
            } else if (t.startsWith("<node") || t.startsWith("<way")) {
                Element e = new Element();
                e.lines.add(t);
                e.id = Long.parseLong(attr(t, "id"));
                if (t.startsWith("<node")) {
                    e.lat = Double.parseDouble(attr(t, "lat"));
                    e.lon = Double.parseDouble(attr(t, "lon"));
                    nodes.add(e);
                } else {
                    ways.add(e);
                }
                open = t.endsWith("/>") ? null : e;
            } else if (t.startsWith("<relation")) {
                relation = !t.endsWith("/>");
            } else if (open != null) {
                open.lines.add(t);
                if (t.startsWith("<nd")) open.refs.add(Long.parseLong(attr(t, "ref")));
                if (t.startsWith("</node") || t.startsWith("</way")) open = null;
            }
        }
    }

    static String attr(String t, String name) {
        int i = t.indexOf(" " + name + "=\"") + name.length() + 3;
        return t.substring(i, t.indexOf('"', i));
    }

    /** s, w, n, e out of four numbers given in the order that the call names. */
    private List<Element> inBox(double s, double w, double n, double e) {
        List<Element> in = new ArrayList<>();
        for (Element node : nodes) {
            if (node.lat >= s && node.lat <= n && node.lon >= w && node.lon <= e) in.add(node);
        }
        return in;
    }

    private static double[] numbers(String text) {
        Matcher m = Pattern.compile("(-?[0-9.]+),(-?[0-9.]+),(-?[0-9.]+),(-?[0-9.]+)").matcher(text);
        if (!m.find()) return null;
        double[] d = new double[4];
        for (int i = 0; i < 4; i++) d[i] = Double.parseDouble(m.group(i + 1));
        return d;
    }

    private void interpreter(HttpExchange x) throws IOException {
        String q = URLDecoder.decode(String.valueOf(x.getRequestURI().getRawQuery()), "UTF-8");
        // Only this exact query shape is accepted here and anything else gets a 400; the real
        // interpreter takes any Overpass QL query.
        double[] b = q.startsWith("data=(node(") && q.endsWith("out ids;") ? numbers(q) : null;
        if (b == null) {
            answer(x, 400, "Error: the query is not (node(s,w,n,e););out ids;\n");
            return;
        }
        StringBuilder sb = head();
        for (Element node : inBox(b[0], b[1], b[2], b[3])) sb.append("  <node id=\"").append(node.id).append("\"/>\n");
        answer(x, 200, sb.append("</osm>\n").toString());
    }

    private void map(HttpExchange x) throws IOException {
        String q = String.valueOf(x.getRequestURI().getRawQuery());
        double[] b = q.startsWith("bbox=") ? numbers(q) : null;
        if (b == null) {
            answer(x, 400, "Error: bbox=w,s,e,n expected\n");
            return;
        }
        List<Element> in = inBox(b[1], b[0], b[3], b[2]);
        if (in.size() > MAX_NODES) {
            answer(x, 400, "You requested too many nodes (limit is " + MAX_NODES + ")\n");
            return;
        }
        StringBuilder sb = head();
        sb.append(String.format(Locale.US, " <bounds minlat=\"%.7f\" minlon=\"%.7f\" maxlat=\"%.7f\" maxlon=\"%.7f\"/>\n",
                b[1], b[0], b[3], b[2]));
        Set<Long> ids = new HashSet<>();
        for (Element node : in) {
            ids.add(node.id);
            for (String l : node.lines) sb.append(' ').append(l).append('\n');
        }
        // Only nodes inside the box are written; the real map call also returns every node a
        // returned way references, even outside the box, so ways here can point at nodes the
        // answer lacks.
        for (Element way : ways) {
            boolean uses = false;
            for (long r : way.refs) uses |= ids.contains(r);
            if (uses) for (String l : way.lines) sb.append(' ').append(l).append('\n');
        }
        answer(x, 200, sb.append("</osm>\n").toString());
    }

    private static StringBuilder head() {
        return new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<osm version=\"0.6\" generator=\"Overpass stand-in\">\n");
    }

    private static void answer(HttpExchange x, int code, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        x.sendResponseHeaders(code, b.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(b);
        }
    }

    /** Serves the file on 127.0.0.1:port (0: any free port) until stopped. */
    public static HttpServer start(String osmFile, int port) throws IOException {
        OverpassStub stub = new OverpassStub(osmFile);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/interpreter", stub::interpreter);
        server.createContext("/api/map", stub::map);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer s = start(args[0], args.length > 1 ? Integer.parseInt(args[1]) : 8088);
        System.out.println("Overpass stand-in: OsmUrl=http://127.0.0.1:" + s.getAddress().getPort() + "/api/");
    }
}

package suggestserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Locale;

import standin.StandInServer;

/**
 * Stand-in for the web suggestion service that com.nokia.suggest.SuggestTask asks
 * (suggestqueries.google.com/complete/search?output=toolbar&hl=en&q=...), which can't be had
 * here. It listens on 127.0.0.1 and answers /complete/search?q=QUERY in the same toolbar XML:
 * the words of its word list that start with the query's last word, after the query's other
 * words. Start: java -cp target/classes suggestserver.SuggestServer [port]; point the app at it
 * with the setting SUGGEST_URL=http://127.0.0.1:PORT/complete/search?output=toolbar&hl=en&q=
 * The server itself is a standin.StandInServer.
 */
public final class SuggestServer implements HttpHandler {
    static final String[] WORDS = ("weather wear web webcam website wedding week weekend weight welcome "
            + "west wet news newspaper network new next night music museum movie movies mobile map maps "
            + "mail market cafe calendar call camera car card cat city cinema clock cloud coffee contact "
            + "bank beach bike book books bus football food forecast flight flowers phone photo photos "
            + "pizza play radio recipe restaurant taxi television tennis ticket time train travel "
            + "translate video game games garden guitar hotel house").split(" ");
    static final int MAX = 8;

    private final StandInServer server;

    private SuggestServer(int port) throws IOException {
        server = StandInServer.http(port, "/complete/search", this);
    }

    /** Starts a server (port 0: any free port). */
    public static SuggestServer start(int port) throws IOException {
        return new SuggestServer(port);
    }

    /** The address to give the setting SUGGEST_URL; the query is appended to it. */
    public String url() {
        return server.url("/complete/search?output=toolbar&hl=en&q=");
    }

    public void stop() {
        server.stop();
    }

    /** Suggestions for a query, in the service's XML. */
    static String answer(String query) {
        String q = query.toLowerCase(Locale.ROOT).trim();
        int cut = q.lastIndexOf(' ');
        String head = cut < 0 ? "" : q.substring(0, cut + 1);
        String last = q.substring(cut + 1);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?><toplevel>");
        int count = 0;
        for (String word : WORDS) {
            if (count < MAX && !last.isEmpty() && word.startsWith(last)) {
                xml.append("<CompleteSuggestion><suggestion data=\"").append(head).append(word).append("\"/></CompleteSuggestion>");
                count++;
            }
        }
        return xml.append("</toplevel>").toString();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String query = "";
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            if (pair.startsWith("q=")) {
                query = URLDecoder.decode(pair.substring(2), "UTF-8");
            }
        }
        StandInServer.answer(exchange, 200, "text/xml; charset=UTF-8", answer(query));
    }

    public static void main(String[] args) throws IOException {
        SuggestServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Web suggestion stand-in: set SUGGEST_URL to " + s.url());
    }
}

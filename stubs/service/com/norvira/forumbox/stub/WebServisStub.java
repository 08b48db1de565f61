// Stand-in for the app's web service (MobileAppIslemlerJSON.asmx and crmJSON.asmx), which can't be
// had here: a SOAP 1.2 server on 127.0.0.1, JDK only, that answers each operation webServis calls
// with the JSON array text it parses, worked out from what it was told. For the start and the tests.
package com.norvira.forumbox.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

public class WebServisStub {
    public final Map<String, Map<String, String>> devices = new HashMap<>();
    public final Map<String, String> pushIds = new HashMap<>();
    public final Map<String, String> customers = new HashMap<>();
    public final List<String> history = new ArrayList<>();
    public final Map<String, List<String>> qrCodes = new HashMap<>();
    public final Set<Integer> read = new HashSet<>();
    public final List<String> actions = new ArrayList<>();
    private final Map<Integer, String[]> messages = new LinkedHashMap<>();
    private final List<Object[]> rewards = new ArrayList<>();
    private final Map<String, Integer> rewardsGiven = new HashMap<>();
    private HttpServer server;

    /** Starts on a free port of 127.0.0.1 and returns the service address the app is to save. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized int addMessage(String deviceId, String text) {
        messages.put(messages.size() + 1, new String[]{deviceId, text});
        return messages.size();
    }

    public synchronized void addReward(String kampanyaAdi, String odulAdi, double puan) {
        rewards.add(new Object[]{kampanyaAdi, odulAdi, puan});
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body;
        int status = 200;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element operation = firstChild(firstChild(factory.newDocumentBuilder()
                    .parse(exchange.getRequestBody()).getDocumentElement()));
            String name = operation.getLocalName();
            String asmx = name.equals("HareketEkleMobilV2") ? "/crmJSON.asmx" : "/MobileAppIslemlerJSON.asmx";
            if (!exchange.getRequestURI().getPath().endsWith(asmx))
                throw new IllegalArgumentException(name + " is not served at " + exchange.getRequestURI());
            Map<String, String> params = new LinkedHashMap<>();
            for (Element p = firstChild(operation); p != null; p = next(p))
                params.put(p.getLocalName(), p.getTextContent());
            body = "<" + name + "Response xmlns=\"http://tempuri.org/\"><" + name + "Result>"
                    + escape(answer(name, params)) + "</" + name + "Result></" + name + "Response>";
        } catch (Exception e) {
            status = 500;
            body = "<soap:Fault><soap:Code><soap:Value>soap:Receiver</soap:Value></soap:Code><soap:Reason>"
                    + "<soap:Text xml:lang=\"en\">" + escape(String.valueOf(e.getMessage())) + "</soap:Text></soap:Reason></soap:Fault>";
        }
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\">"
                + "<soap:Body>" + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/soap+xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private synchronized String answer(String operation, Map<String, String> p) throws JSONException {
        String device = p.containsKey("DeviceID") ? p.get("DeviceID") : p.get("deviceID");
        switch (operation) {
            case "KayitKontrolV3":
                return sonuc(devices.containsKey(device));
            case "KayitV3":
                devices.put(device, p);
                return sonuc(true);
            case "DeviceNotificationID":
                pushIds.put(device, p.get("PushID"));
                return sonuc(true);
            case "BekleyenMesajlarV2":
                JSONArray waiting = new JSONArray();
                for (Map.Entry<Integer, String[]> m : messages.entrySet())
                    if (m.getValue()[0].equals(device) && !read.contains(m.getKey()))
                        waiting.put(new JSONObject().put("ID", m.getKey()).put("Mesaj", m.getValue()[1]));
                return waiting.toString();
            case "MesajOkundu":
                String[] message = messages.get(Integer.valueOf(p.get("MesajID")));
                return sonuc(message != null && message[0].equals(device) && read.add(Integer.valueOf(p.get("MesajID"))));
            case "MusteriIliskiV2":
                customers.put(device, p.get("MusteriID"));
                return sonuc(true);
            case "TarihceEkranV2":
            case "TarihceMagazaV2":
            case "TarihceKampanyaV2":
                history.add(operation + " " + p);
                return sonuc(true);
            case "QrCodeLoad":
                qrCodes.computeIfAbsent(device, k -> new ArrayList<>()).add(p.get("Code"));
                return sonuc(true);
            case "HareketEkleMobilV2":
                String customer = p.get("musteriID");
                actions.add(p.get("HareketID"));
                int given = rewardsGiven.getOrDefault(customer, 0);
                rewardsGiven.put(customer, rewards.size());
                if (given == rewards.size()) return sonuc("Kazan\u0131lan \u00f6d\u00fcl yok");
                JSONArray won = new JSONArray();
                for (Object[] r : rewards.subList(given, rewards.size()))
                    won.put(new JSONObject().put("KampanyaAdi", r[0]).put("OdulAdi", r[1]).put("Puan", r[2]));
                return won.toString();
            default:
                throw new IllegalArgumentException("unknown operation " + operation);
        }
    }

    private static String sonuc(Object value) throws JSONException {
        return new JSONArray().put(new JSONObject().put("Sonuc", value)).toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Element firstChild(Element parent) {
        Node n = parent.getFirstChild();
        return n == null || n instanceof Element ? (Element) n : next(n);
    }

    private static Element next(Node node) {
        for (Node n = node.getNextSibling(); n != null; n = n.getNextSibling())
            if (n instanceof Element) return (Element) n;
        return null;
    }
}

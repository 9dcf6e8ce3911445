/*
 * Stand-in for the wfbf web service (service.asmx under .../wfbf/), which cannot be had. It
 * answers every call the app makes, as read off the app's own calls, out of the data in
 * wfbf-data.xml beside it and what the app sends: logins, lists, help records, plans and needs,
 * pictures, notices, passwords, the version on offer, and the files under ../files. It keeps its
 * data in memory; files and uploads live in a folder of its own. See README.md, "stubs/".
 *
 *   java standin.WfbfStandIn PORT [HOME]    serves http://127.0.0.1:PORT/wfbf/
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public final class WfbfStandIn {

    private static final String[] LOGIN_FIELDS = {"FP_BFRYXXOID", "BFR", "BFRLXDH", "BFDW", "BFTYPE"};
    private static final String[] HOUSEHOLD_FIELDS = {"JLBH", "ZJBFRQ", "JHTPSJ", "SFZHM", "SEX", "SFKFFC",
            "SFDBDD", "SFYMBQ", "SFYLJZ", "CSRQ", "HZXM", "JTRS", "ZYZPYY", "RJSR", "SFWF", "JTCYSFYZDJB",
            "JTCYSFYCJR", "SFZSH", "SFWLDNL", "HZLXFS", "DZ", "WGYXM", "WGYLXDH"};
    private static final String[] RECORD_FIELDS = {"SSMPJLBH", "FPBFOID", "BFQK", "BFDW", "BFR", "BFRLXDH",
            "BFRG", "LRR", "LRSJ"};
    private static final String[] ATTACHMENT_FIELDS = {"FPBFOID", "FPFJOID", "FJLX", "FJLJ", "WJMC", "FJLB"};
    private static final String[] PLAN_FIELDS = {"SSMPJLBH", "FP_JZFPOID", "BFJH", "BFXQ"};
    private static final String[] NOTICE_FIELDS = {"ID", "TZBT", "TZNR", "TZLX", "FBR", "FBRQ"};

    /** The version on offer (version) and the APK served for it (file, under the files folder). */
    public final Map<String, String> edition;
    private final List<Map<String, String>> users;
    private final List<Map<String, String>> households;
    private final List<Map<String, String>> records;
    private final List<Map<String, String>> attachments;
    private final List<Map<String, String>> notices;
    private final Path files;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    /** Loads HOME/standin/wfbf-data.xml, copies HOME/files to a new folder and serves on 127.0.0.1:port. */
    public WfbfStandIn(File home, int port) throws IOException {
        Element data;
        try {
            data = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new File(home, "standin/wfbf-data.xml")).getDocumentElement();
        } catch (Exception e) {
            throw new IOException("cannot read the stand-in's data: " + e.getMessage(), e);
        }
        edition = rows(data, "edition").get(0);
        users = rows(data, "user");
        households = rows(data, "household");
        records = rows(data, "record");
        attachments = rows(data, "attachment");
        notices = rows(data, "notice");
        files = Files.createTempDirectory("wfbf-files");
        Path seed = new File(home, "files").toPath();
        try (Stream<Path> walk = Files.walk(seed)) {
            for (Path from : (Iterable<Path>) walk::iterator) {
                Path to = files.resolve(seed.relativize(from).toString());
                if (Files.isDirectory(from)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(from, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        Files.createDirectories(files.resolve("upload"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/wfbf/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/wfbf/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        WfbfStandIn service = new WfbfStandIn(new File(args.length > 1 ? args[1] : "stubs/service"), port);
        System.out.println("wfbf stand-in serving " + service.baseUrl());
    }

    /** Each element of that name as its attributes; a date written -N becomes N days before today. */
    private static List<Map<String, String>> rows(Element data, String name) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Node node = data.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && name.equals(node.getNodeName())) {
                Map<String, String> row = new LinkedHashMap<>();
                NamedNodeMap attributes = node.getAttributes();
                for (int i = 0; i < attributes.getLength(); i++) {
                    String value = attributes.item(i).getNodeValue();
                    row.put(attributes.item(i).getNodeName(),
                            value.matches("-\\d+") ? LocalDate.now().minusDays(-Long.parseLong(value)).toString() : value);
                }
                rows.add(row);
            }
        }
        return rows;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring("/wfbf/".length());
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/wfbf/";
            if (path.equals("service.asmx") && exchange.getRequestMethod().equals("POST")) {
                soap(exchange);
            } else if (path.startsWith("service.asmx/")) {
                String xml;
                synchronized (this) {
                    xml = get(path.substring("service.asmx/".length()), query(exchange.getRequestURI().getRawQuery()), base);
                }
                send(exchange, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
            } else {
                Path file = files.resolve(path).normalize();
                if (!file.startsWith(files) || !Files.isRegularFile(file)) {
                    send(exchange, 404, "text/plain; charset=utf-8", ("no file " + path).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, contentType(path), Files.readAllBytes(file));
                }
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static String contentType(String path) {
        String name = path.toLowerCase();
        if (name.endsWith(".jpg")) {
            return "image/jpeg";
        } else if (name.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        } else if (name.endsWith(".txt")) {
            return "text/plain; charset=utf-8";
        }
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private String get(String name, Map<String, String> q, String base) {
        switch (name) {
            case "wfbfEdition": {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("version", edition.get("version"));
                row.put("downloadurl", base + edition.get("file"));
                return dataSet(List.of(row), "version", "downloadurl");
            }
            case "LoginCheck": {
                Map<String, String> user = find(users, "login", q.get("username"));
                if (user == null || !user.get("pwd").equals(trim(q.get("pwd")))) {
                    return failure("用户名或密码错误");
                }
                return dataSet(List.of(user), LOGIN_FIELDS);
            }
            case "updatePwd": {
                Map<String, String> user = find(users, "1".equals(q.get("BFtype")) ? "FP_BFRYXXOID" : "BFRLXDH", q.get("ID"));
                if (user == null || trim(q.get("pwd")).isEmpty()) {
                    return failure("用户不存在");
                }
                user.put("pwd", trim(q.get("pwd")));
                return dataSet(List.of());
            }
            case "Help_List": {
                List<Map<String, String>> list = new ArrayList<>();
                for (Map<String, String> household : households) {
                    if (q.get("username") != null && List.of(household.get("helpers").split(" ")).contains(q.get("username"))) {
                        Map<String, String> row = new LinkedHashMap<>(household);
                        row.put("ZJBFRQ", recordsOf(household.get("JLBH")).stream().map(r -> r.get("LRSJ")).findFirst().orElse(""));
                        list.add(row);
                    }
                }
                return list.isEmpty() ? failure("没有帮扶对象") : dataSet(list, HOUSEHOLD_FIELDS);
            }
            case "Help_JL_List": {
                List<Map<String, String>> list = page(recordsOf(q.get("jlbh")), q);
                return list.isEmpty() ? failure("没有帮扶记录") : dataSet(list, RECORD_FIELDS);
            }
            case "Help_FJ_List": {
                List<Map<String, String>> list = new ArrayList<>();
                for (Map<String, String> attachment : attachments) {
                    if (attachment.get("FPBFOID").equals(q.get("fpbfoid"))) {
                        Map<String, String> row = new LinkedHashMap<>(attachment);
                        String file = attachment.get("file");
                        row.put("FJLJ", file.toLowerCase().matches(".*\\.(jpg|png|gif)") ? base + file : file);
                        list.add(row);
                    }
                }
                return list.isEmpty() ? failure("没有附件") : dataSet(list, ATTACHMENT_FIELDS);
            }
            case "Inset_BFJL": {
                String id = "0";
                if (find(households, "JLBH", q.get("id")) != null) {
                    id = String.format("R%03d", records.size() + 1);
                    Map<String, String> record = new LinkedHashMap<>();
                    record.put("FPBFOID", id);
                    record.put("SSMPJLBH", q.get("id"));
                    record.put("BFQK", q.getOrDefault("content", ""));
                    record.put("BFDW", q.getOrDefault("danwei", ""));
                    record.put("BFR", q.getOrDefault("name", ""));
                    record.put("BFRLXDH", q.getOrDefault("tel", ""));
                    record.put("BFRG", "1");
                    record.put("LRR", q.getOrDefault("name", ""));
                    record.put("LRSJ", isoDate(q.getOrDefault("riqi", "")));
                    records.add(record);
                }
                return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<string xmlns=\"http://tempuri.org/\">" + id + "</string>";
            }
            case "Get_FPXX": {
                Map<String, String> household = find(households, "JLBH", q.get("jlbh"));
                if (household == null) {
                    return failure("没有扶贫信息");
                }
                Map<String, String> row = new LinkedHashMap<>(household);
                row.put("SSMPJLBH", household.get("JLBH"));
                return dataSet(List.of(row), PLAN_FIELDS);
            }
            case "Get_TZXX": {
                List<Map<String, String>> sorted = new ArrayList<>(notices);
                sorted.sort(Comparator.comparing((Map<String, String> n) -> n.get("FBRQ"))
                        .thenComparing(n -> Integer.parseInt(n.get("ID"))).reversed());
                List<Map<String, String>> list = page(sorted, q);
                return list.isEmpty() ? failure("没有更多通知") : dataSet(list, NOTICE_FIELDS);
            }
            case "Get_ID_TZXX": {
                Map<String, String> notice = find(notices, "ID", q.get("ID"));
                return notice == null ? failure("通知不存在") : dataSet(List.of(notice), NOTICE_FIELDS);
            }
            default:
                return failure("没有这个方法: " + name);
        }
    }

    /** The household's help records, newest first. */
    private List<Map<String, String>> recordsOf(String jlbh) {
        List<Map<String, String>> list = new ArrayList<>();
        for (int i = records.size() - 1; i >= 0; i--) {
            if (records.get(i).get("SSMPJLBH").equals(jlbh)) {
                list.add(records.get(i));
            }
        }
        list.sort(Comparator.comparing((Map<String, String> r) -> r.get("LRSJ")).reversed());
        return list;
    }

    /** A date the app writes as y-M-d (the day may come unpadded) in yyyy-MM-dd; else as it is. */
    private static String isoDate(String date) {
        String[] parts = date.trim().split("-");
        try {
            return LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2])).toString();
        } catch (RuntimeException e) {
            return date;
        }
    }

    /** Rows start..end of the list, counted from 1. */
    private static List<Map<String, String>> page(List<Map<String, String>> list, Map<String, String> q) {
        try {
            int start = Integer.parseInt(q.get("start"));
            int end = Math.min(Integer.parseInt(q.get("end")), list.size());
            return start < 1 || start > end ? List.of() : list.subList(start - 1, end);
        } catch (NumberFormatException e) {
            return List.of();
        }
    }

    private static Map<String, String> find(List<Map<String, String>> rows, String field, String value) {
        for (Map<String, String> row : rows) {
            if (row.get(field).equals(value)) {
                return row;
            }
        }
        return null;
    }

    private static String trim(String value) {
        return value == null ? "" : value.trim();
    }

    private static String dataSet(List<Map<String, String>> rows, String... fields) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<NewDataSet><SucessFlag>1</SucessFlag><Error></Error>");
        for (Map<String, String> row : rows) {
            xml.append("<ds>");
            for (String field : fields) {
                xml.append('<').append(field).append('>').append(escape(row.getOrDefault(field, ""))).append("</").append(field).append('>');
            }
            xml.append("</ds>");
        }
        return xml.append("</NewDataSet>").toString();
    }

    private static String failure(String error) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<NewDataSet><SucessFlag>0</SucessFlag><Error>" + escape(error) + "</Error></NewDataSet>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A SOAP 1.2 call: the Body's first element is the method, each child of it a property. */
    private void soap(HttpExchange exchange) throws IOException {
        Element method;
        try (InputStream in = exchange.getRequestBody()) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document doc = factory.newDocumentBuilder().parse(in);
            Element body = (Element) doc.getElementsByTagNameNS("*", "Body").item(0);
            method = firstElement(body.getFirstChild());
        } catch (Exception e) {
            soapFault(exchange, "soap:Sender", "not a SOAP 1.2 request: " + e);
            return;
        }
        Map<String, String> p = new LinkedHashMap<>();
        for (Element e = firstElement(method.getFirstChild()); e != null; e = firstElement(e.getNextSibling())) {
            p.put(e.getLocalName(), e.getTextContent());
        }
        String name = method.getLocalName();
        String result;
        synchronized (this) {
            if (name.equals("Insert_FJ")) {
                result = insertPicture(p);
            } else if (name.equals("Set_FPXX")) {
                result = setPlan(p);
            } else {
                soapFault(exchange, "soap:Sender", "no method " + name);
                return;
            }
        }
        String ns = method.getNamespaceURI() == null ? "" : method.getNamespaceURI();
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\"><soap:Body>"
                + "<" + name + "Response xmlns=\"" + escape(ns) + "\"><" + name + "Result>" + result + "</" + name + "Result></"
                + name + "Response></soap:Body></soap:Envelope>";
        send(exchange, 200, "application/soap+xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static void soapFault(HttpExchange exchange, String code, String reason) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\"><soap:Body>"
                + "<soap:Fault><soap:Code><soap:Value>" + code + "</soap:Value></soap:Code><soap:Reason><soap:Text xml:lang=\"en\">"
                + escape(reason) + "</soap:Text></soap:Reason></soap:Fault></soap:Body></soap:Envelope>";
        send(exchange, 500, "application/soap+xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static Element firstElement(Node node) {
        while (node != null && !(node instanceof Element)) {
            node = node.getNextSibling();
        }
        return (Element) node;
    }

    /** Insert_FJ: stores the Base64 picture as a file and files it under id with category type. */
    private String insertPicture(Map<String, String> p) {
        byte[] picture;
        try {
            picture = Base64.getDecoder().decode(p.getOrDefault("pic", "").replaceAll("\\s", ""));
        } catch (IllegalArgumentException e) {
            return "0";
        }
        if (picture.length == 0) {
            return "0";
        }
        String id = String.format("F%03d", attachments.size() + 1);
        String file = "upload/" + id + ".jpg";
        try {
            Files.write(files.resolve(file), picture);
        } catch (IOException e) {
            return "0";
        }
        Map<String, String> attachment = new LinkedHashMap<>();
        attachment.put("FPFJOID", id);
        attachment.put("FPBFOID", p.getOrDefault("id", ""));
        attachment.put("FJLX", "jpg");
        attachment.put("file", file);
        attachment.put("WJMC", id + ".jpg");
        attachment.put("FJLB", p.getOrDefault("type", ""));
        attachments.add(attachment);
        return "1";
    }

    /** Set_FPXX: adds content to household jlbh's plan (type 1) or needs, on a new line. */
    private String setPlan(Map<String, String> p) {
        Map<String, String> household = find(households, "JLBH", p.get("jlbh"));
        if (household == null) {
            return "0";
        }
        String field = "1".equals(p.get("type")) ? "BFJH" : "BFXQ";
        String old = household.get(field);
        household.put(field, old.isEmpty() ? p.getOrDefault("content", "") : old + "</br>" + p.getOrDefault("content", ""));
        return "1";
    }
}

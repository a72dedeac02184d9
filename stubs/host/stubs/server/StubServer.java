/*
 * StubServer: a local stand-in for the three servers the app talks to, for tests and local runs.
 * It is NOT the real service. On one port (bound to 127.0.0.1) it serves:
 *   /mobile/service/...          the insured-person portal (RetrofitService BASE_URL)
 *   /export1.xml, /export2.xml   the French and Arabic news feeds (FEED_URL)
 *   /index.php/...               the public catalog (CATALOG_URL)
 *   /images/<name>.png           a picture for the news items
 *   /stub/mails/<matricule>      stand-in only: the mails "sent" to a person (generated passwords)
 * State lives in memory: a Gson tree loaded from /macnss-store.json (class path) holding invented
 * people and records. reset() reloads it and forgets the issued tokens.
 */
package stubs.server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.Normalizer;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

    private static final String PORTAL = "/mobile/service/";
    private static final String CATALOG = "/index.php/";
    private static final String MOROCCO = "029";
    private static final String JSON = "application/json; charset=utf-8";
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter DMY_HMS = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");
    private static final Pattern YEAR = Pattern.compile("(\\d{4})");
    private static final Pattern YEAR_TOKEN = Pattern.compile("\\{Y(?:-(\\d))?}");
    /** The app's rule (AccountViewModel): 9+ characters with a digit, a lower, an upper and a special. */
    private static final Pattern PASSWORD_RULE =
            Pattern.compile("^(?=.*\\d)(?=.*[a-z])(?=.*[A-Z])(?=.*[!@#$%^&*+=/?]).{9,}$");
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}$");
    private static final Pattern PHONE = Pattern.compile("^\\+?\\d{9,15}$");
    private static final long DAY_MS = 86_400_000L;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Object lock = new Object();
    private final Map<String, String> tokens = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService executor;
    private JsonObject store;
    private int sequence;

    private StubServer(int port) throws IOException {
        store = load();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stand-in server on port " + port, e);
        }
    }

    private static StubServer shared;

    /** The JVM's one server, started on the first call (tests share it across Robolectric sandboxes). */
    public static synchronized StubServer shared(int port) {
        if (shared == null) {
            shared = start(port);
        }
        return shared;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public void reset() {
        synchronized (lock) {
            store = load();
            tokens.clear();
            sequence = 0;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Stand-in portal/feed/catalog server at " + server.url());
        System.out.println("Sign in with 123456789 / Alami@2026x (active account, terms accepted). Others: 234567891 /"
                + " Bennani#62x (terms not accepted), 345678912 / Tazi2026 (inactive: must change password),"
                + " 456789123 (no account: register with code JB205418, born 17/07/1990; see /stub/mails/456789123).");
        Thread.currentThread().join();
    }

    // ---- plumbing

    private static final class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static HttpError err(int status, String message) {
        return new HttpError(status, message);
    }

    private record Reply(int status, String type, byte[] body) { }

    private static final class Req {
        final String method;
        final String path;
        final Map<String, String> query = new HashMap<>();
        final HttpExchange exchange;
        final byte[] body;

        Req(HttpExchange ex) throws IOException {
            exchange = ex;
            method = ex.getRequestMethod();
            path = URLDecoder.decode(ex.getRequestURI().getRawPath().replace("+", "%2B"), StandardCharsets.UTF_8);
            String rawQuery = ex.getRequestURI().getRawQuery();
            for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (e != null && e.isJsonObject()) return e.getAsJsonObject();
            } catch (RuntimeException ignored) {
            }
            throw err(400, "Corps JSON attendu");
        }
    }

    private void handle(HttpExchange ex) {
        Reply reply;
        try {
            Req q = new Req(ex);
            synchronized (lock) {
                reply = route(q);
            }
        } catch (HttpError e) {
            reply = new Reply(e.status, JSON, bytes(gson.toJson(obj("code", e.status, "message", e.getMessage()))));
        } catch (NumberFormatException | IllegalStateException | UnsupportedOperationException | JsonParseException e) {
            reply = new Reply(400, JSON, bytes(gson.toJson(obj("code", 400, "message", "Requête invalide : " + e.getMessage()))));
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, JSON, bytes("{\"code\":500,\"message\":\"Erreur interne du serveur de test\"}"));
        }
        try {
            ex.getResponseHeaders().set("Content-Type", reply.type());
            ex.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
            ex.getResponseBody().write(reply.body());
        } catch (IOException e) {
        } finally {
            ex.close();
        }
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private Reply json(JsonElement e) {
        return new Reply(200, JSON, bytes(gson.toJson(e)));
    }

    /** Boolean answers are the bare word with no newline: the app's Scalars converter needs exactly "true". */
    private static Reply bool(boolean value) {
        return new Reply(200, JSON, bytes(Boolean.toString(value)));
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v != null) o.addProperty((String) kv[i], v.toString());
        }
        return o;
    }

    private Reply route(Req q) {
        String p = q.path;
        boolean get = q.method.equals("GET");
        if (p.startsWith(PORTAL)) return portal(q, p.substring(PORTAL.length()));
        if (get && p.startsWith(CATALOG)) return catalog(p.substring(CATALOG.length()));
        if (get && p.matches("/export[12]\\.xml")) return feed(q, p.equals("/export1.xml") ? "fr" : "ar");
        if (get && p.matches("/images/[A-Za-z0-9_-]+\\.png")) return new Reply(200, "image/png", PNG);
        JsonObject person = get && p.startsWith("/stub/mails/") ? person(p.substring(12)) : null;
        if (person != null) return json(arr(person, "mails"));
        throw err(404, "Ressource inconnue : " + q.method + " " + p);
    }

    private Reply portal(Req q, String rel) {
        switch (q.method + " " + rel) {
            case "POST auth/authenticate": return authenticate(q.json());
            case "POST users/accept-terms": return acceptTerms(q);
            case "POST assure/verify-account": return verifyAccount(q.json());
            case "POST users/verify-rules": return verifyRules(q.json());
            case "POST users/create-account": return createAccount(q.json());
            case "PUT users/send-new-password-mail": return sendNewPassword(q.json());
            case "POST users/check-password": return checkPassword(q);
            case "POST users/change-password": return changePassword(q);
            case "POST assure/detail": return detail(q);
            case "GET reclamation": return json(reclamation(q.query));
            case "GET users/check-affiliation": return bool(employer(q.query.get("affilieNumber")) != null);
            case "POST recap-jours-declares": return json(recap(subject(q)));
            case "POST declaration-salaire": return json(byYear(subject(q), "salaires", "periodeDeclare", q));
            case "POST membre-famille": return family(q);
            case "POST event/membre": return events(q, "membre");
            case "POST event/code-massar": return events(q, "massar");
            case "POST event": return events(q, null);
            case "POST allocation-familiale": return json(byYear(subject(q), "allocationsFamiliales", "periodePerception", q));
            case "POST assurance-maladie-obligatoire": return json(byYear(subject(q), "dossiersAmo", "dateDepot", q));
            case "POST droit-assurance-maladie-obligatoire": return amoRights(q);
            case "POST indemnite-journaliere": return json(byYear(subject(q), "indemnitesJournalieres", "dateDepot", q));
            case "POST indemnite-perte-emploi": return json(byYear(subject(q), "indemnitesPerteEmploi", "dateDepot", q));
            case "POST remboursement-salariale": return json(byYear(subject(q), "remboursements", "dateDepot", q));
            case "POST pension": return pension(q);
            // a JSON string: the app strips its quotes
            case "POST assure/has-pension": return json(new JsonPrimitive(pensionState(subject(q))));
            case "POST simulation-pension": return simulation(q);
            case "GET mes-demandes/status": owner(q, true); return json(arr(store, "statutsDemande"));
            case "GET mes-demandes/types": return demandTypes(q);
            case "POST mes-demandes/list": return demandList(q);
            case "POST mes-documents": return documents(q);
            case "POST mes-documents/download": return download(q);
            case "POST attestation/types": return attestationTypes(q);
            case "POST attestation": return attestations(q);
            case "POST attestation/generater": return generateAttestation(q);
            case "POST attestation/generate-history": return attestationHistoric(q);
            case "POST assure/change-informations": return changeInformation(q);
            case "POST assure/change-informations/attachements": return attachments(q);
            case "POST assure/check-email": return checkContact(q, "email", false);
            case "POST assure/check-phone": return checkContact(q, "telephone", true);
            case "GET codeadd/pays": owner(q, true); return json(arr(store, "pays"));
            default: break;
        }
        String[] s = rel.split("/");
        if (q.method.equals("GET") && s.length == 3 && rel.startsWith("codeadd/villes/")) {
            owner(q, true);
            JsonElement cities = store.getAsJsonObject("villes").get(s[2]);
            if (cities == null) throw err(404, "Pays inconnu : " + s[2]);
            return json(cities);
        }
        if (q.method.equals("GET") && s.length == 4 && rel.startsWith("assure/check-rib-format/")) {
            owner(q, true);
            return bool(ribValid(s[2], s[3]));
        }
        if (q.method.equals("GET") && s.length == 3 && rel.startsWith("assure/check-rib-exist/")) {
            return bool(ribOwner(s[2], owner(q, true)) != null);
        }
        throw err(404, "Service inconnu : " + q.method + " " + rel);
    }

    // ---- store access

    /**
     * The data is written relative to the current year, so that it stays current: {Y} is this
     * year, {Y-1}, {Y-2}, {Y-3} the years before.
     */
    private static JsonObject load() {
        InputStream in = StubServer.class.getResourceAsStream("/macnss-store.json");
        try {
            if (in == null) in = Files.newInputStream(Path.of("stubs", "data", "macnss-store.json")); // run from the repo root
            try (InputStream data = in) {
                String text = new String(data.readAllBytes(), StandardCharsets.UTF_8);
                int year = LocalDate.now().getYear();
                text = YEAR_TOKEN.matcher(text).replaceAll(m -> String.valueOf(year - (m.group(1) == null ? 0 : Integer.parseInt(m.group(1)))));
                return JsonParser.parseString(text).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read macnss-store.json", e);
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static boolean flag(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonPrimitive() && e.getAsBoolean();
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || !e.isJsonPrimitive() ? 0 : e.getAsInt();
    }

    private static JsonArray arr(JsonObject o, String key) {
        if (!(o.get(key) instanceof JsonArray)) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    private static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        arr(o, key).forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    private static JsonObject first(JsonObject o, String key, Predicate<JsonObject> test) {
        return list(o, key).stream().filter(test).findFirst().orElse(null);
    }

    /** The records under {@code key} that pass {@code keep}, as sent. */
    private static JsonArray filtered(JsonObject o, String key, Predicate<JsonObject> keep) {
        JsonArray a = new JsonArray();
        list(o, key).stream().filter(keep).map(StubServer::out).forEach(a::add);
        return a;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static boolean same(String a, String b) {
        return a != null && b != null && a.trim().equalsIgnoreCase(b.trim());
    }

    private JsonObject person(String immatriculation) {
        return first(store, "persons", p -> same(str(p, "immatriculation"), immatriculation));
    }

    private static JsonObject account(JsonObject person) {
        return person != null && person.get("account") instanceof JsonObject ? person.getAsJsonObject("account") : null;
    }

    private JsonObject employer(String number) {
        return first(store, "employeurs", e -> str(e, "affilieNumber").equals(number));
    }

    private static JsonObject out(JsonObject record) {
        JsonObject copy = record.deepCopy();
        copy.remove("requires");
        return copy;
    }

    private static LocalDate dmy(String s) {
        return LocalDate.parse(s.trim(), DMY);
    }

    private static Integer yearOf(String date) {
        Matcher m = YEAR.matcher(date == null ? "" : date);
        return m.find() ? Integer.valueOf(m.group(1)) : null;
    }

    private static int period(String mmYyyy) {
        String[] p = mmYyyy.split("/");
        return Integer.parseInt(p[1]) * 100 + Integer.parseInt(p[0]);
    }

    /** Noon UTC: the day shows unchanged in the usual time zones. */
    private static long noonUtc(LocalDate day) {
        return day.toEpochDay() * DAY_MS + DAY_MS / 2;
    }

    /** The day of a local midnight sent by the app: rounded to the nearest UTC midnight. */
    private static long dayOf(long epochMs) {
        return Math.floorDiv(epochMs + DAY_MS / 2, DAY_MS);
    }

    /** The membre code of a French relationship label, as AmoFragment maps it. */
    private static String memberCode(String nature) {
        String n = Normalizer.normalize(nature, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
        return n.contains("assur") ? "assure" : n.contains("conjoint") ? "conjoint" : n.contains("enfant") ? "enfant" : "autre";
    }

    private String nextReference(String prefix) {
        return prefix + "-" + LocalDate.now().getYear() + "-" + (700000 + ++sequence);
    }

    private static String now() {
        return LocalDateTime.now().format(DMY_HMS);
    }

    private void mail(JsonObject person, String subject, String text) {
        arr(person, "mails").add(obj("date", now(), "to", str(person, "email"), "subject", subject, "text", text));
        System.out.println("[stub] mail to " + str(person, "immatriculation") + ": " + subject + " - " + text);
    }

    // ---- tokens

    private String issueToken(String immatriculation) {
        byte[] b = new byte[24];
        random.nextBytes(b);
        String token = Base64.getUrlEncoder().withoutPadding().encodeToString(b);
        tokens.put(token, immatriculation);
        return token;
    }

    /**
     * The owner of the request's x-auth-token: 401 for a token this server did not issue. With
     * {@code full}, 403 unless the account is active and its terms accepted.
     */
    private JsonObject owner(Req q, boolean full) {
        String token = q.header("x-auth-token");
        JsonObject p = token == null || !tokens.containsKey(token) ? null : person(tokens.get(token));
        JsonObject acc = account(p);
        if (acc == null) throw err(401, "Jeton absent ou invalide");
        if (full && !(flag(acc, "active") && flag(acc, "lastTermsAccepted"))) {
            throw err(403, "Compte inactif ou conditions d'utilisation non acceptées");
        }
        return p;
    }

    /** The token owner, who must be the immatriculation / numeroIndividu of the body, if given. */
    private JsonObject subject(Req q) {
        JsonObject p = owner(q, true);
        checkSubject(p, q.json());
        return p;
    }

    private static void checkSubject(JsonObject p, JsonObject body) {
        String im = str(body, "immatriculation");
        String ni = str(body, "numeroIndividu");
        if ((!empty(im) && !im.equals(str(p, "immatriculation"))) || (!empty(ni) && !ni.equals(str(p, "numeroIndividu")))) {
            throw err(403, "La demande concerne un autre assuré que le compte connecté");
        }
    }

    private static Integer annee(JsonObject body) {
        String a = str(body, "annee");
        if (empty(a)) return null;
        if (!a.trim().matches("\\d{4}")) throw err(400, "Année invalide : " + a);
        return Integer.valueOf(a.trim());
    }

    // ---- accounts

    private Reply authenticate(JsonObject b) {
        JsonObject p = person(str(b, "username"));
        JsonObject acc = account(p);
        if (acc == null || !str(acc, "password").equals(str(b, "password"))) {
            throw err(401, "Identifiant ou mot de passe incorrect");
        }
        acc.addProperty("lastLogin", now());
        String im = str(p, "immatriculation");
        JsonObject user = obj("username", im, "immatriculation", im, "nomPrenom", str(p, "nomPrenom"),
                "numeroIndividu", str(p, "numeroIndividu"), "codePaysResidence", str(p, "codePays"),
                "active", flag(acc, "active"), "lastTermsAccepted", flag(acc, "lastTermsAccepted"),
                "hasNotification", false, "createdOn", str(acc, "createdOn"));
        return json(obj("token", issueToken(im), "user", user));
    }

    private Reply acceptTerms(Req q) {
        JsonObject p = owner(q, false);
        checkSubject(p, q.json());
        account(p).addProperty("lastTermsAccepted", true);
        account(p).addProperty("termsAcceptedOn", now());
        return bool(true);
    }

    private JsonObject contactOwner(String key, String value, String except) {
        return first(store, "persons", p -> !empty(value) && account(p) != null
                && !same(str(p, "immatriculation"), except) && same(value, str(p, key)));
    }

    /**
     * One path, three bodies: UserString (registration, carries termsAccepted), AccountString
     * (password recovery: code, dateNaissance, email) and Matricule (immatriculation only). In
     * registration "email" / "telephone" mean "already used by another account"; in recovery "email"
     * means "is this account's email". All keys are always sent.
     */
    private Reply verifyAccount(JsonObject b) {
        String im = str(b, "immatriculation");
        JsonObject p = person(im);
        boolean registration = b.has("termsAccepted") || b.has("telephone");
        boolean recovery = !registration && (b.has("code") || b.has("dateNaissance") || b.has("email"));
        boolean identity = p != null && (registration || recovery);
        return json(obj("immatriculation", recovery ? account(p) != null : p != null,
                "email", registration ? contactOwner("email", str(b, "email"), im) != null
                        : recovery && account(p) != null && same(str(b, "email"), str(p, "email")),
                "code", identity && same(str(b, "code"), str(p, "code")),
                "dateNaissance", identity && same(str(b, "dateNaissance"), str(p, "dateNaissance")),
                "telephone", registration && contactOwner("telephone", str(b, "telephone"), im) != null,
                "termsAccepted", registration ? flag(b, "termsAccepted") : flag(account(p), "lastTermsAccepted"),
                "isAssure", p != null, "id", p == null ? "" : str(p, "numeroIndividu")));
    }

    private String accountRule(JsonObject p) {
        JsonObject acc = account(p);
        if (empty(str(p, "adressePostalComplete"))) return "HAS_NOT_ADDRESS";
        if (acc == null) return "NOT_HAS_ACCOUNT";
        if (flag(acc, "active")) return "HAS_ACTIVE_ACCOUNT";
        boolean recent = ChronoUnit.DAYS.between(dmy(str(acc, "createdOn")), LocalDate.now()) < 15;
        return recent ? "REGISTERED" : "REGISTERED_CAN_CREATE_ANOTHER";
    }

    /** The person designated by immatriculation, with the matching code and birth date. */
    private JsonObject identified(JsonObject b) {
        JsonObject p = person(str(b, "immatriculation"));
        if (p == null) throw err(404, "Immatriculation inconnue");
        if (!same(str(b, "code"), str(p, "code")) || !same(str(b, "dateNaissance"), str(p, "dateNaissance"))) {
            throw err(400, "Code ou date de naissance incorrects");
        }
        return p;
    }

    private Reply verifyRules(JsonObject b) {
        JsonObject p = identified(b);
        return json(obj("rule", accountRule(p), "moroccan", MOROCCO.equals(str(p, "codePays")),
                "address", str(p, "adressePostalComplete")));
    }

    private void resetPassword(JsonObject p, JsonObject acc, String subject) {
        String[] sets = {"ABCDEFGHJKLMNPQRSTUVWXYZ", "abcdefghijkmnopqrstuvwxyz", "23456789", "!@#$%&*+=?"};
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 10; i++) password.append(sets[i % 4].charAt(random.nextInt(sets[i % 4].length())));
        acc.addProperty("password", password.toString());
        acc.addProperty("active", false);
        tokens.values().removeIf(str(p, "immatriculation")::equals);
        mail(p, subject, "Votre mot de passe provisoire : " + password);
    }

    private Reply createAccount(JsonObject b) {
        JsonObject p = identified(b);
        String im = str(p, "immatriculation");
        String rule = accountRule(p);
        String email = str(b, "email");
        String phone = str(b, "telephone");
        if (rule.equals("REGISTERED")) throw err(409, "Un compte a été créé il y a moins de 15 jours");
        if (email == null || !EMAIL.matcher(email.trim()).matches() || !flag(b, "termsAccepted")) {
            throw err(400, "E-mail invalide ou conditions d'utilisation non acceptées");
        }
        if (contactOwner("email", email, im) != null || contactOwner("telephone", phone, im) != null) {
            throw err(409, "E-mail ou téléphone déjà utilisé par un autre compte");
        }
        JsonObject acc = obj("lastTermsAccepted", true, "createdOn", LocalDate.now().format(DMY));
        p.add("account", acc);
        p.addProperty("email", email.trim());
        if (!empty(phone)) p.addProperty("telephone", phone.trim());
        resetPassword(p, acc, "Création de votre compte");
        return json(obj("accountRule", rule, "notification", obj("type", "alert",
                "content", "Compte créé. Le mot de passe provisoire a été envoyé à " + email.trim())));
    }

    private Reply sendNewPassword(JsonObject b) {
        JsonObject p = identified(b);
        JsonObject acc = account(p);
        if (acc == null) throw err(404, "Aucun compte pour cette immatriculation");
        if (!same(str(b, "email"), str(p, "email"))) throw err(400, "L'e-mail ne correspond pas au compte");
        arr(acc, "passwordRequests").add(obj("date", now(), "requestSource", str(b, "requestSource")));
        resetPassword(p, acc, "Nouveau mot de passe");
        return bool(true);
    }

    private JsonObject passwordOwner(Req q, JsonObject b) {
        JsonObject p = owner(q, false);
        if (!str(p, "immatriculation").equals(str(b, "username"))) throw err(403, "Utilisateur différent du compte connecté");
        return account(p);
    }

    private Reply checkPassword(Req q) {
        JsonObject b = q.json();
        return bool(str(passwordOwner(q, b), "password").equals(str(b, "password")));
    }

    private Reply changePassword(Req q) {
        JsonObject b = q.json();
        JsonObject acc = passwordOwner(q, b);
        String current = str(acc, "password");
        String next = str(b, "newPassword");
        if (!current.equals(str(b, "password")) || next == null || !PASSWORD_RULE.matcher(next).matches() || next.equals(current)) {
            return bool(false);
        }
        acc.addProperty("password", next);
        acc.addProperty("active", true);
        acc.addProperty("passwordChangedOn", now());
        return bool(true);
    }

    private Reply detail(Req q) {
        JsonObject p = subject(q);
        JsonObject r = new JsonObject();
        for (String k : new String[]{"nomPrenom", "email", "telephone", "adressePostalComplete", "numeroIndividu",
                "immatriculation", "dateNaissance", "codePays", "ville", "codePostal"}) {
            if (p.has(k)) r.add(k, p.get(k));
        }
        return json(r);
    }

    // ---- claims

    /** Records a claim. HTTP 200; the body's "code" is 200 if accepted, else 400 or 404. */
    private JsonObject reclamation(Map<String, String> f) {
        String[] keys = {"profil", "prestation", "reclamation", "immatriculation", "email", "titre", "question", "commentaire"};
        for (String k : keys) {
            if (!k.equals("prestation") && empty(f.get(k))) return obj("code", 400, "message", "Champ obligatoire manquant : " + k);
        }
        String number = f.get("immatriculation").trim();
        String prestation = f.getOrDefault("prestation", "").trim();
        if (!f.get("reclamation").matches("[12]") || !EMAIL.matcher(f.get("email").trim()).matches()) {
            return obj("code", 400, "message", "Valeur invalide");
        }
        List<String> labels = new ArrayList<>();
        list(store.getAsJsonObject("catalogue"), "prestations").forEach(pr -> labels.add(str(pr, "PRESTATION_LABEL")));
        if (f.get("profil").equals("Assure")) {
            if (number.length() != 9 || person(number) == null) return obj("code", 404, "message", "Immatriculation inconnue");
        } else if (f.get("profil").equals("Employeur")) {
            if (number.length() != 7 || employer(number) == null) return obj("code", 404, "message", "Affiliation inconnue");
            labels.add("EMPLOYEUR");
        } else {
            return obj("code", 400, "message", "Profil inconnu");
        }
        if (!prestation.isEmpty() && !labels.contains(prestation)) return obj("code", 400, "message", "Prestation inconnue");
        String reference = nextReference("REC");
        JsonObject claim = obj("reference", reference, "date", now());
        for (String k : keys) claim.addProperty(k, f.get(k));
        arr(store, "reclamations").add(claim);
        return obj("code", 200, "message", "Réclamation enregistrée", "reference", reference);
    }

    // ---- insured person's records

    private JsonArray byYear(JsonObject p, String key, String dateField, Req q) {
        Integer year = annee(q.json());
        return filtered(p, key, r -> year == null || year.equals(yearOf(str(r, dateField))));
    }

    private static List<JsonObject> salaries(JsonObject p, Integer upToYear) {
        List<JsonObject> s = new ArrayList<>();
        for (JsonObject r : list(p, "salaires")) {
            if (upToYear == null || period(str(r, "periodeDeclare")) / 100 <= upToYear) s.add(r);
        }
        s.sort(Comparator.comparingInt(r -> period(str(r, "periodeDeclare"))));
        return s;
    }

    private static JsonObject career(JsonObject p) {
        return p.has("carriere") ? p.getAsJsonObject("carriere") : new JsonObject();
    }

    /** Career totals: the days and months before the records ("carriere") plus the declarations. */
    private static JsonObject recap(JsonObject p) {
        JsonObject career = career(p);
        List<JsonObject> s = salaries(p, null);
        int days = num(career, "joursAnterieurs");
        String lastActive = str(career, "dernierePeriode");
        for (JsonObject r : s) {
            days += num(r, "nombreJourDeclare");
            lastActive = num(r, "nombreJourDeclare") > 0 ? str(r, "periodeDeclare") : lastActive;
        }
        JsonObject last = s.isEmpty() ? null : s.get(s.size() - 1);
        return obj("premierePeriodeDeclare", career.has("premierePeriode") ? str(career, "premierePeriode")
                        : s.isEmpty() ? null : str(s.get(0), "periodeDeclare"),
                "dernierePeriodeDeclare", last == null ? str(career, "dernierePeriode") : str(last, "periodeDeclare"),
                "dernierAffilieDeclare", last == null ? str(career, "dernierAffilie") : str(last, "employeur"),
                "dernierePeriodeActive", lastActive, "nombreJourTotalDeclare", String.valueOf(days),
                "nombreMoisDeclare", String.valueOf(num(career, "moisAnterieurs") + s.size()));
    }

    private Reply family(Req q) {
        JsonObject p = subject(q);
        Integer year = annee(q.json());
        return json(filtered(p, "famille", m -> year == null || yearOf(str(m, "dateNaissance")) <= year));
    }

    /** Events of a group ("membre", "massar"; null: all) for the member type and country. */
    private Reply events(Req q, String group) {
        owner(q, true);
        JsonObject b = q.json();
        String type = str(b, "type");
        JsonArray result = new JsonArray();
        for (JsonObject e : list(store, "evenements")) {
            if ((group == null || group.equals(str(e, "groupe")))
                    && (empty(type) || same(type, str(e, "type")) || "TOUS".equals(str(e, "type")))
                    && (!e.has("codePays") || str(e, "codePays").equals(str(b, "codePays")))) {
                result.add(obj("label", str(e, "label"), "labelAr", str(e, "labelAr")));
            }
        }
        return json(result);
    }

    /** Rights of a member ("tous": all) covering dateDebut (yyyy-MM-dd), else meeting the year. */
    private Reply amoRights(Req q) {
        JsonObject p = subject(q);
        JsonObject b = q.json();
        Integer year = annee(b);
        String member = empty(str(b, "membre")) ? "tous" : str(b, "membre").trim().toLowerCase(Locale.ROOT);
        if (!member.matches("tous|assure|conjoint|enfant")) throw err(400, "Membre inconnu : " + member);
        if (!String.valueOf(str(b, "dateDebut")).matches("|null|\\d{4}-\\d\\d-\\d\\d")) throw err(400, "dateDebut attendue en yyyy-MM-dd");
        LocalDate on = empty(str(b, "dateDebut")) ? null : LocalDate.parse(str(b, "dateDebut"));
        return json(filtered(p, "droitsAmo", r -> {
            LocalDate from = dmy(str(r, "dateDebut"));
            LocalDate to = dmy(str(r, "dateFin"));
            boolean timeOk = on != null ? !on.isBefore(from) && !on.isAfter(to)
                    : year == null || (from.getYear() <= year && year <= to.getYear());
            return timeOk && (member.equals("tous") || member.equals(memberCode(str(r, "typeBeneficiaire"))));
        }));
    }

    private Reply pension(Req q) {
        JsonObject p = subject(q);
        Integer year = annee(q.json());
        JsonArray files = filtered(p, "pensions", r -> year == null || yearOf(str(r, "dateDepot")) <= year);
        return json(obj("pensions", files, "paiements", byYear(p, "paiementsPension", "periodePerception", q)));
    }

    private static String pensionState(JsonObject p) {
        for (JsonObject r : list(p, "pensions")) {
            if (str(r, "typeDossier").toLowerCase(Locale.ROOT).contains("vieillesse") && !"Rejeté".equals(str(r, "situation"))) {
                return "HAS_PENSION";
            }
        }
        boolean declared = !list(p, "salaires").isEmpty() || num(career(p), "joursAnterieurs") > 0;
        return declared ? "HAS_SIMULATION" : "NOT_HAVE_SIMULATION";
    }

    /**
     * Old-age pension estimate: base = average of the last 96 declared monthly salaries (each capped
     * at 6000); rate = 50% from 3240 declared days, plus 1% per further 216 days, at most 70%.
     */
    private Reply simulation(Req q) {
        JsonObject p = subject(q);
        List<JsonObject> s = salaries(p, annee(q.json()));
        int days = num(career(p), "joursAnterieurs");
        double total = 0;
        for (JsonObject r : s) days += num(r, "nombreJourDeclare");
        List<JsonObject> recent = s.subList(Math.max(0, s.size() - 96), s.size());
        for (JsonObject r : recent) total += Math.min(6000.0, Double.parseDouble(str(r, "salaireDeclare")));
        double base = recent.isEmpty() ? 0 : Math.round(total / recent.size() * 100) / 100.0;
        double rate = days < 3240 ? 0 : Math.min(70, 50 + (days - 3240) / 216);
        return json(obj("salaireBase", base, "tauxPension", rate, "montantPension", Math.round(base * rate) / 100.0,
                "nombreJourDeclare", days));
    }

    // ---- requests ("mes demandes")

    private Reply demandTypes(Req q) {
        owner(q, true);
        return json(filtered(store, "typesDemande", t -> !t.has("parent")));
    }

    private JsonObject demandType(int id) {
        JsonObject t = first(store, "typesDemande", x -> num(x, "id") == id);
        JsonObject o = out(t);
        if (t.has("parent")) o.add("parent", demandType(num(t, "parent")));
        return o;
    }

    private void recordDemand(JsonObject p, int type, String reference) {
        arr(p, "demandes").add(obj("reference", reference, "dateDepot", LocalDate.now().toString(), "type", type, "status", 1));
    }

    /** One FilterItem {field, type, operator, values}; no non-null value: no constraint. */
    private static boolean matches(JsonObject demand, JsonObject filter) {
        List<Long> values = new ArrayList<>();
        arr(filter, "values").forEach(e -> {
            if (!e.isJsonNull()) values.add(e.getAsLong());
        });
        if (values.isEmpty()) return true;
        String field = str(filter, "field");
        String op = str(filter, "operator");
        if (empty(field) || empty(op)) throw err(400, "Filtre incomplet");
        JsonElement e = demand;
        for (String part : field.split("\\.")) { // a dotted path such as type.parent.id
            e = e instanceof JsonObject ? e.getAsJsonObject().get(part) : null;
        }
        if (!(e instanceof JsonPrimitive)) return false;
        boolean date = "DATE".equalsIgnoreCase(str(filter, "type")); // dates compare by day
        long actual = date ? dayOf(e.getAsLong()) : e.getAsLong();
        long first = date ? dayOf(values.get(0)) : values.get(0);
        switch (op) {
            case "EQ": return values.stream().anyMatch(x -> (date ? dayOf(x) : x) == actual);
            case "GOE": return actual >= first;
            case "LOE": return actual <= first;
            default: throw err(400, "Opérateur inconnu : " + op);
        }
    }

    private Reply demandList(Req q) {
        JsonObject p = owner(q, true);
        JsonArray filters = arr(q.json(), "filters");
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject d : list(p, "demandes")) {
            int status = num(d, "status");
            JsonObject o = obj("reference", str(d, "reference"), "dateDepot", str(d, "dateDepot"),
                    "createdOn", LocalDate.parse(str(d, "dateDepot")).toEpochDay() * DAY_MS, "type", demandType(num(d, "type")),
                    "status", first(store, "statutsDemande", s -> num(s, "code") == status));
            boolean keep = true;
            for (JsonElement f : filters) keep = keep && f.isJsonObject() && matches(o, f.getAsJsonObject());
            if (keep) result.add(o);
        }
        result.sort(Comparator.comparing((JsonObject o) -> str(o, "dateDepot")).reversed());
        JsonArray a = new JsonArray();
        result.forEach(a::add);
        return json(a);
    }

    // ---- documents and attestations

    private Reply documents(Req q) {
        JsonObject p = subject(q);
        Integer year = annee(q.json());
        JsonArray result = new JsonArray();
        for (JsonObject d : list(p, "documents")) {
            LocalDate day = LocalDate.parse(str(d, "date"));
            if (year == null || day.getYear() == year) {
                result.add(obj("id", num(d, "id"), "base", str(d, "base"), "title", str(d, "title"), "creationDate", noonUtc(day)));
            }
        }
        return json(result);
    }

    private static List<String> identityLines(JsonObject p) {
        return new ArrayList<>(List.of("Nom et prénom : " + str(p, "nomPrenom"),
                "N° d'immatriculation : " + str(p, "immatriculation"), "Date de naissance : " + str(p, "dateNaissance")));
    }

    private Reply download(Req q) {
        JsonObject p = owner(q, true);
        JsonObject b = q.json();
        for (JsonObject d : list(p, "documents")) {
            if (num(d, "id") == num(b, "id") && (empty(str(b, "base")) || str(b, "base").equals(str(d, "base")))) {
                List<String> lines = identityLines(p);
                lines.add("Date du document : " + LocalDate.parse(str(d, "date")).format(DMY));
                lines.add("");
                lines.add(String.valueOf(str(d, "texte")));
                return new Reply(200, "application/pdf", Pdf.page(str(d, "title"), lines));
            }
        }
        throw err(404, "Document introuvable");
    }

    /** The type of this code if the person has the records it "requires". */
    private JsonObject attestationType(JsonObject p, String code) {
        return first(store, "typesAttestation", t -> str(t, "code").equals(code)
                && (!t.has("requires") || !list(p, str(t, "requires")).isEmpty()));
    }

    private Reply attestationTypes(Req q) {
        JsonObject p = subject(q);
        return json(obj("typeAttestations", filtered(store, "typesAttestation", t -> attestationType(p, str(t, "code")) != null)));
    }

    private Reply attestations(Req q) {
        JsonObject p = subject(q);
        Integer year = annee(q.json());
        JsonArray result = new JsonArray();
        for (JsonObject a : list(p, "attestations")) {
            if (year == null || year.equals(yearOf(str(a, "dateEdition")))) {
                JsonObject o = out(a);
                JsonObject type = attestationType(p, str(a, "typeAttestation"));
                o.addProperty("immatriculation", str(p, "immatriculation"));
                o.addProperty("numeroIndividu", str(p, "numeroIndividu"));
                o.addProperty("libelle", type == null ? null : str(type, "nom"));
                result.add(o);
            }
        }
        return json(result);
    }

    /** Identity, career totals and the records the type "requires". */
    private byte[] attestationPdf(JsonObject p, JsonObject record) {
        JsonObject type = attestationType(p, str(record, "typeAttestation"));
        JsonObject recap = recap(p);
        List<String> lines = identityLines(p);
        lines.addAll(List.of("Référence : " + str(record, "refAttestation"), "Date d'édition : " + str(record, "dateEdition"),
                "Première période déclarée : " + str(recap, "premierePeriodeDeclare"),
                "Jours déclarés : " + str(recap, "nombreJourTotalDeclare"), ""));
        for (JsonObject r : type == null || !type.has("requires") ? List.<JsonObject>of() : list(p, str(type, "requires"))) {
            StringJoiner line = new StringJoiner(" | ");
            r.entrySet().forEach(e -> {
                if (e.getValue().isJsonPrimitive()) line.add(e.getValue().getAsString());
            });
            lines.add(line.toString());
        }
        return Pdf.page(type == null ? "Attestation" : str(type, "nom"), lines);
    }

    private Reply generateAttestation(Req q) {
        JsonObject p = subject(q);
        JsonObject b = q.json();
        String code = String.valueOf(num(b, "typeAttestation"));
        if (attestationType(p, code) == null) throw err(400, "Type d'attestation inconnu ou non disponible : " + code);
        String reference = nextReference("ATT");
        JsonObject record = obj("refAttestation", reference, "dateEdition", now(), "typeAttestation", code,
                "source", empty(str(b, "source")) ? "ATTESTATION WEB" : str(b, "source"));
        arr(p, "attestations").add(record);
        return json(obj("reference", reference, "data", Base64.getEncoder().encodeToString(attestationPdf(p, record))));
    }

    private Reply attestationHistoric(Req q) {
        JsonObject p = subject(q);
        String reference = str(q.json(), "refAttestation");
        for (JsonObject a : list(p, "attestations")) {
            if (str(a, "refAttestation").equals(reference)) return new Reply(200, "application/pdf", attestationPdf(p, a));
        }
        throw err(404, "Attestation introuvable");
    }

    // ---- contact details and bank account

    private boolean knownPlace(String country, String city) {
        JsonElement places = city == null ? store.get("pays") : store.getAsJsonObject("villes").get(country);
        String wanted = city == null ? country : city;
        for (JsonElement e : places == null ? new JsonArray() : places.getAsJsonArray()) {
            if (same(wanted, str(e.getAsJsonObject(), "code")) || same(wanted, str(e.getAsJsonObject(), "label"))) return true;
        }
        return false;
    }

    /**
     * ChangeEmail / ChangePhone / ChangePostalCode: fieldValues [{field, value}], field one of email,
     * telephone, adressePostalComplete, codePostal, codePays, ville. Every value is checked before
     * any is stored (false if one is refused); the change is recorded as a request.
     */
    private Reply changeInformation(Req q) {
        JsonObject p = subject(q);
        Map<String, String> changes = new LinkedHashMap<>();
        for (JsonObject v : list(q.json(), "fieldValues")) changes.put(String.valueOf(str(v, "field")), String.valueOf(str(v, "value")).trim());
        String im = str(p, "immatriculation");
        String country = changes.getOrDefault("codePays", str(p, "codePays"));
        for (Map.Entry<String, String> c : changes.entrySet()) {
            String v = c.getValue();
            boolean ok;
            switch (c.getKey()) {
                case "email": ok = EMAIL.matcher(v).matches() && contactOwner("email", v, im) == null; break;
                case "telephone": ok = PHONE.matcher(v).matches() && contactOwner("telephone", v, im) == null; break;
                case "adressePostalComplete": ok = !v.isEmpty() && v.length() <= 200; break;
                case "codePostal": ok = v.matches("\\d{4,6}"); break;
                case "codePays": ok = knownPlace(v, null); break;
                case "ville": ok = knownPlace(country, v); break;
                default: ok = false;
            }
            if (!ok) return bool(false);
        }
        if (changes.isEmpty()) return bool(false);
        changes.forEach(p::addProperty);
        recordDemand(p, 31, nextReference("DEM"));
        return bool(true);
    }

    /**
     * A Moroccan RIB (country 029) is 24 digits (bank 3, city 3, account 16, key 2) whose key makes
     * the whole number divisible by 97 (key = 97 - (first 22 digits x 100 mod 97)). Other countries:
     * an IBAN checked by ISO 7064 mod 97-10 (rearranged, letters as numbers, remainder 1).
     */
    static boolean ribValid(String rib, String country) {
        String r = rib.replaceAll("[\\s-]", "").toUpperCase(Locale.ROOT);
        if (MOROCCO.equals(country) || "MA".equalsIgnoreCase(country)) {
            return r.matches("\\d{24}") && new BigInteger(r).mod(BigInteger.valueOf(97)).signum() == 0;
        }
        if (!r.matches("[A-Z]{2}\\d{2}[A-Z0-9]{10,30}")) return false;
        StringBuilder digits = new StringBuilder();
        for (char c : (r.substring(4) + r.substring(0, 4)).toCharArray()) digits.append(Character.digit(c, 36));
        return new BigInteger(digits.toString()).mod(BigInteger.valueOf(97)).intValue() == 1;
    }

    private JsonObject ribOwner(String rib, JsonObject except) {
        return first(store, "persons", p -> p != except && rib.replaceAll("[\\s-]", "").equalsIgnoreCase(String.valueOf(str(p, "rib"))));
    }

    /** Parts as maps: name, filename, type, data (ISO-8859-1 text: one char per byte). */
    private static List<Map<String, String>> multipart(byte[] body, String boundary) {
        List<Map<String, String>> parts = new ArrayList<>();
        Pattern header = Pattern.compile("(?im)\\b(name|filename)=\"([^\"]*)\"|^content-(type): *(.*)$");
        for (String chunk : new String(body, StandardCharsets.ISO_8859_1).split("--" + Pattern.quote(boundary))) {
            int split = chunk.indexOf("\r\n\r\n");
            if (split < 0) continue;
            Map<String, String> part = new HashMap<>();
            for (Matcher h = header.matcher(chunk.substring(0, split)); h.find(); ) {
                part.put(h.group(1) != null ? h.group(1).toLowerCase(Locale.ROOT) : "type", h.group(1) != null ? h.group(2) : h.group(4).trim());
            }
            part.put("data", chunk.substring(split + 4).replaceFirst("\r\n$", ""));
            parts.add(part);
        }
        return parts;
    }

    /**
     * Multipart RIB change: a "description" part, a file part (the bank certificate) and the new
     * account, as a JSON part shaped like ChangeRIB (fieldValues [{field:"rib", value}], codePays)
     * or as plain "rib" / "codePays" parts. Stored on the person and recorded as a request.
     */
    private Reply attachments(Req q) {
        JsonObject p = owner(q, true);
        Matcher m = Pattern.compile("(?i)^multipart/.*boundary=\"?([^\";]+)").matcher(String.valueOf(q.header("Content-Type")));
        if (!m.find()) throw err(400, "Corps multipart attendu");
        Map<String, String> fields = new HashMap<>(Map.of("codePays", String.valueOf(str(p, "codePays"))));
        Map<String, String> file = null;
        for (Map<String, String> part : multipart(q.body, m.group(1))) {
            String text = new String(part.get("data").getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                JsonObject change = JsonParser.parseString(text).getAsJsonObject();
                checkSubject(p, change);
                if (!empty(str(change, "codePays"))) fields.put("codePays", str(change, "codePays"));
                for (JsonObject v : list(change, "fieldValues")) {
                    if (String.valueOf(str(v, "field")).toLowerCase(Locale.ROOT).contains("rib")) fields.put("rib", str(v, "value"));
                }
            } else if (part.containsKey("filename")) {
                file = part;
            } else if (part.containsKey("name")) {
                fields.put(part.get("name"), text);
            }
        }
        String rib = fields.get("rib");
        if (file == null || file.get("data").isEmpty()) throw err(400, "Justificatif (fichier) manquant");
        if (rib == null || !ribValid(rib, fields.get("codePays"))) throw err(400, "RIB invalide");
        rib = rib.replaceAll("[\\s-]", "").toUpperCase(Locale.ROOT);
        if (ribOwner(rib, p) != null) throw err(409, "RIB déjà enregistré pour un autre assuré");
        arr(p, "attachments").add(obj("date", now(), "description", fields.get("description"), "fileName", file.get("filename"),
                "contentType", file.get("type"), "size", file.get("data").length(), "rib", rib));
        p.addProperty("rib", rib);
        String reference = nextReference("DEM");
        recordDemand(p, 32, reference);
        return json(obj("code", 200, "message", "Demande de changement de RIB enregistrée", "reference", reference));
    }

    /** true when the email (or phone) is already used by another account; check-phone answers raw text. */
    private Reply checkContact(Req q, String key, boolean text) {
        JsonObject p = owner(q, true);
        boolean used = contactOwner(key, str(q.json(), key), str(p, "immatriculation")) != null;
        return text ? new Reply(200, "text/plain; charset=utf-8", bytes(String.valueOf(used))) : bool(used);
    }

    // ---- catalog and feed

    private Reply catalog(String rel) {
        JsonObject c = store.getAsJsonObject("catalogue");
        switch (rel) {
            case "types_organismes": return json(obj("code", "200", rel, arr(c, rel)));
            case "geo": return json(obj("offices", arr(c, rel)));
            case "prestations": return json(obj("code", 200, rel, arr(c, rel)));
            case "tels": case "faqs": return json(obj(rel, arr(c, rel)));
            default: throw err(404, "Catalogue inconnu : " + rel);
        }
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** nodes/node/{title, content, postDate, image}, as Simple XML maps it into FeedResponse. */
    private Reply feed(Req q, String language) {
        List<JsonObject> items = list(store.getAsJsonObject("actualites"), language);
        if (items.isEmpty()) throw err(503, "Aucune actualité"); // an empty feed would crash NewsFragment
        String host = q.header("Host") == null ? "127.0.0.1:" + port() : q.header("Host");
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<nodes>\n");
        for (JsonObject n : items) {
            String image = "<img src=\"http://" + host + "/images/" + str(n, "image") + "\" alt=\"\" />";
            x.append("  <node>\n    <title>").append(xml(str(n, "title"))).append("</title>\n    <content>")
                    .append(xml(str(n, "content"))).append("</content>\n    <postDate>").append(str(n, "postDate"))
                    .append("</postDate>\n    <image>").append(xml(image)).append("</image>\n  </node>\n");
        }
        return new Reply(200, "application/xml; charset=utf-8", bytes(x.append("</nodes>\n").toString()));
    }

    /** A 1x1 PNG served for every news picture. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
}

/*
 * Stand-in for the app's backend server (the 12 calls of art.appraisal.network.ApiService), which
 * can't be reached here. A small working replacement on this machine's loopback address: every
 * reply is computed from data.json beside this file (users, questions, papers, question-bank
 * categories, tasks and recommendations) and from what the user did in this run (logins, chosen
 * optional questions, answers, finished tasks). Media URLs point at this server; it serves the
 * question pictures from media/ beside this file (media/<id>.png, a plain placeholder for each
 * question with a picture) and answers 404 for any other media, such as the sounds.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Session state lives only in the instance's maps and set, keyed as account/task or
 * account/task/question, and none of it is written back to data.json; a new instance on the same
 * port starts with no logins, choices, answers or finished tasks. Requests run on a cached thread
 * pool, hence the concurrent collections.
 */
public class BackendServer {
    /**
     * Both paths are relative to the working directory, so the server finds its data and pictures
     * only when run from the folder that contains stubs.
     */
    public static final File DATA = new File("stubs/server/backend/data.json");
    public static final File MEDIA = new File("stubs/server/backend/media");
    /** The calls whose reply has no body: they answer with an HTTP status alone. */
    private static final Set<String> NO_BODY = new HashSet<>(Arrays.asList(
            "api/evaluationTask/finish", "api/resource/examPaper/answerQuestion",
            "api/resource/examPaper/chooseOptionalQuestion"));

    private final Gson gson = new Gson();
    private final JsonObject data;
    private final HttpServer server;
    /**
     * Token to account; only login() fills it and nothing removes an entry, so every token issued
     * stays valid for this instance's life.
     */
    private final Map<String, String> accountsByToken = new ConcurrentHashMap<>();
    /**
     * account/taskId to the optional questions chosen for that task; a later choice replaces an
     * earlier one.
     */
    private final Map<String, List<String>> choices = new ConcurrentHashMap<>();
    /**
     * account/taskId/questionId to the uploaded answer's URL; a repeated answer overwrites the
     * earlier one.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    /**
     * account/taskId of each finished task; page() reports such a task with status 3.
     */
    private final Set<String> finished = ConcurrentHashMap.newKeySet();

    /**
     * Thrown to end a call with a bare HTTP status; handle() sends it with no body.
     */
    private static final class HttpError extends Exception {
        final int status;

        HttpError(int status) {
            this.status = status;
        }
    }

    public BackendServer(int port, File dataFile) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(Files.newInputStream(dataFile.toPath()), StandardCharsets.UTF_8)) {
            // The whole data file is parsed once and every reply is built from this tree, so edits
            // to the file are not seen while running.
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        // Port 0 lets the system pick a free port, which port() reads back; binding to loopback
        // keeps the server off other interfaces.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        // Daemon threads do not keep the JVM alive, so a test run can end while the server is
        // still up; main() blocks on its own thread to stay running.
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public int port() {
        // The bound port, which is the system's choice when the constructor got 0.
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        // A delay of 0 closes the listener and open connections without waiting for exchanges
        // still in progress.
        server.stop(0);
    }

    public JsonObject firstUser() {
        // Throws when the users array is empty; main() uses it to print a usable login.
        return data.getAsJsonArray("users").get(0).getAsJsonObject();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        // Media requests skip the token and query handling, so pictures load without a session.
        if (path.startsWith("media/")) {
            serveMedia(exchange, path.substring("media/".length()));
            return;
        }
        Map<String, List<String>> query = parseQuery(exchange.getRequestURI().getRawQuery());
        int status = 200;
        byte[] body = new byte[0];
        try {
            // The session token comes from a request header named token, not from the query.
            Object reply = route(path, query, exchange.getRequestHeaders().getFirst("token"));
            if (reply != null) {
                body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (HttpError e) {
            status = e.status;
        } catch (RuntimeException e) {
            status = 400;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // A null reply leaves the body empty, and length -1 tells HttpServer no body follows; this
        // is how the NO_BODY calls answer with status 200 alone.
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A file of the media folder, typed by its extension; 404 when the folder holds no such file. */
    private static void serveMedia(HttpExchange exchange, String name) throws IOException {
        File file = new File(MEDIA, name);
        // Names with a slash are refused, so only files directly in the media folder are served;
        // anything else gets 404.
        if (name.contains("/") || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        // The type is guessed from the extension, such as image/png for 101.png; an unknown
        // extension falls back to application/octet-stream.
        String type = URLConnection.guessContentTypeFromName(name);
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, List<String>> parseQuery(String raw) {
        // Keeps keys in the order they first appear and collects repeats, so
        // questionIds=101&questionIds=102 gives questionIds mapped to [101, 102]; a pair without =
        // maps to the empty string, and URLDecoder turns + into a space.
        Map<String, List<String>> query = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                query.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
            }
        }
        return query;
    }

    private static String param(Map<String, List<String>> query, String name) throws HttpError {
        // Only the first value of a repeated parameter counts; a missing one ends the call with
        // 400.
        List<String> values = query.get(name);
        if (values == null || values.isEmpty()) {
            throw new HttpError(400);
        }
        return values.get(0);
    }

    private static Map<String, Object> reply(int code, String reason) {
        // Code 0 marks success throughout; reason is included only when one is given.
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        if (reason != null) {
            reply.put("reason", reason);
        }
        return reply;
    }

    private Object route(String path, Map<String, List<String>> query, String token) throws HttpError {
        // Login is the only call that needs no token.
        if (path.equals("api/user/login")) {
            return login(param(query, "account"), param(query, "password"));
        }
        String account = token == null ? null : accountsByToken.get(token);
        // An unknown or absent token gets HTTP 401 for the body-less calls and, for all others, a
        // 200 reply with code 4; this check comes before the path is matched, so an unknown path
        // without a session also gets code 4 rather than 404.
        if (account == null) {
            if (NO_BODY.contains(path)) {
                throw new HttpError(401);
            }
            return reply(4, "登录已失效，请重新登录");
        }
        switch (path) {
            case "api/user/getProfile":
                return profile(account);
            case "api/student/listEvaluation":
                return page(account, "tasks", query);
            case "api/student/listRecommend":
                return page(account, "recommends", query);
            case "api/resource/examPaper/getOptonalInfo":
                return optionalInfo(param(query, "taskId"));
            case "api/resource/examPaper/chooseOptionalQuestion":
                choose(account, param(query, "taskId"), query.get("questionIds"));
                return null;
            case "api/resource/examPaper/navigate":
                return navigateExam(account, param(query, "taskId"), param(query, "currentQuestionId"),
                        Integer.parseInt(param(query, "direction")));
            case "api/resource/examPaper/answerQuestion":
                answer(account, param(query, "evaluationTaskId"), param(query, "questionId"), param(query, "answer"));
                return null;
            case "api/evaluationTask/finish":
                // Looked up only so that an unknown task id fails with 404 before it is marked
                // finished; finishing twice changes nothing.
                task(param(query, "taskId"));
                finished.add(account + "/" + param(query, "taskId"));
                return null;
            case "api/user/genUploadToken":
                Map<String, Object> tokenReply = reply(0, null);
                tokenReply.put("uploadToken", param(query, "bucket") + ":" + UUID.randomUUID());
                return tokenReply;
            case "api/resource/questionBank/answerSheet":
                return answerSheet(param(query, "categoryId"));
            case "api/resource/questionBank/navigate":
                return navigateBank(param(query, "categoryId"), param(query, "currentQuestionId"),
                        Integer.parseInt(param(query, "direction")));
            default:
                throw new HttpError(404);
        }
    }

    /**
     * Users are matched on exact account and password; each success issues a fresh token, and
     * earlier tokens of the same account keep working.
     */
    private Object login(String account, String password) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            if (user.get("account").getAsString().equals(account) && user.get("password").getAsString().equals(password)) {
                String token = UUID.randomUUID().toString();
                accountsByToken.put(token, account);
                Map<String, Object> reply = reply(0, null);
                reply.put("token", token);
                return reply;
            }
        }
        return reply(1, "用户名或密码错误");
    }

    private Object profile(String account) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            // Works on a copy so that stripping account and password leaves the data unchanged;
            // remove("account") both strips the member and yields the value to compare.
            JsonObject user = e.getAsJsonObject().deepCopy();
            if (user.remove("account").getAsString().equals(account)) {
                user.remove("password");
                Map<String, Object> reply = reply(0, null);
                reply.put("user", user);
                return reply;
            }
        }
        return reply(4, "用户不存在");
    }

    /** One page (beginPage from 0) of the tasks or recommendations; a task the user finished has status 3. */
    private Object page(String account, String table, Map<String, List<String>> query) throws HttpError {
        // beginPage counts pages from 0: pageSize 20 with beginPage 1 gives rows 20 to 39, cut at
        // the table's end, so a 25-row table yields rows 20 to 24 and a page past the end yields
        // an empty list. Both tables are returned under the key tasks.
        int size = Integer.parseInt(param(query, "pageSize"));
        int from = Integer.parseInt(param(query, "beginPage")) * size;
        JsonArray rows = data.getAsJsonArray(table);
        List<JsonObject> page = new ArrayList<>();
        for (int i = from; i < Math.min(rows.size(), from + size); i++) {
            JsonObject row = rows.get(i).getAsJsonObject().deepCopy();
            // Rows go out without their paper member, which only paper() reads.
            row.remove("paper");
            if (finished.contains(account + "/" + row.get("id").getAsString())) {
                row.addProperty("status", 3);
            }
            page.add(row);
        }
        Map<String, Object> reply = reply(0, null);
        reply.put("tasks", page);
        return reply;
    }

    private JsonObject task(String taskId) throws HttpError {
        for (JsonElement e : data.getAsJsonArray("tasks")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(taskId)) {
                // Returns the stored object itself, not a copy.
                return e.getAsJsonObject();
            }
        }
        throw new HttpError(404);
    }

    private JsonObject paper(String taskId) throws HttpError {
        // The task's paper member names its entry in papers; a task without one throws, which
        // handle() answers with 400.
        return data.getAsJsonObject("papers").getAsJsonObject(task(taskId).get("paper").getAsString());
    }

    private static List<String> ids(JsonObject object, String member) {
        // A new list on each call, so callers may add to it without touching the data.
        List<String> ids = new ArrayList<>();
        for (JsonElement e : object.getAsJsonArray(member)) {
            ids.add(e.getAsString());
        }
        return ids;
    }

    private JsonObject question(String id) {
        // null for an id the data lacks; callers then fail reading its members, which handle()
        // turns into 400.
        return data.getAsJsonObject("questions").getAsJsonObject(id);
    }

    private List<Map<String, String>> items(List<String> ids) {
        List<Map<String, String>> items = new ArrayList<>();
        for (String id : ids) {
            Map<String, String> item = new LinkedHashMap<>();
            item.put("id", id);
            item.put("stem", question(id).get("stem").getAsString());
            items.add(item);
        }
        return items;
    }

    /** The optional singing questions are the first group, the fixed questions the second. */
    private Object optionalInfo(String taskId) throws HttpError {
        JsonObject paper = paper(taskId);
        Map<String, Object> examPaper = new LinkedHashMap<>();
        // Sent as a string, while choose() and userPaper() read the same member as a number.
        examPaper.put("singingOptionalCount", paper.get("singingOptionalCount").getAsString());
        examPaper.put("questionGroups", Arrays.asList(items(ids(paper, "optional")), items(ids(paper, "fixed"))));
        Map<String, Object> reply = reply(0, null);
        reply.put("examPaper", examPaper);
        return reply;
    }

    private void choose(String account, String taskId, List<String> questionIds) throws HttpError {
        JsonObject paper = paper(taskId);
        // The set drops duplicates, so naming one question twice counts once; no questionIds at
        // all is an empty choice, accepted only when the paper asks for none.
        Set<String> chosen = new HashSet<>(questionIds == null ? new ArrayList<>() : questionIds);
        // Needs exactly singingOptionalCount distinct ids, all from the optional list: with a
        // count of 2, two different optional ids pass, while one, three, or any fixed question
        // fails with 400.
        if (chosen.size() != paper.get("singingOptionalCount").getAsInt()
                || !ids(paper, "optional").containsAll(chosen)) {
            throw new HttpError(400);
        }
        // Stored in the set's iteration order, not the request's, and userPaper appends them in
        // that order.
        choices.put(account + "/" + taskId, new ArrayList<>(chosen));
    }

    /** The user's paper: the fixed questions, then the chosen optional ones; null while unchosen. */
    private List<String> userPaper(String account, String taskId) throws HttpError {
        JsonObject paper = paper(taskId);
        List<String> list = ids(paper, "fixed");
        List<String> chosen = choices.get(account + "/" + taskId);
        // A paper with no optional questions to choose is complete with its fixed ones, and any
        // stored choice is ignored.
        if (paper.get("singingOptionalCount").getAsInt() > 0) {
            if (chosen == null) {
                return null;
            }
            list.addAll(chosen);
        }
        return list;
    }

    /** "0" is the first question; otherwise the one direction steps away (-1, 0 or 1); -1 past either end. */
    private static int step(List<String> list, String currentId, int direction) throws HttpError {
        // 0 means the start: it gives the first question whatever the direction.
        if ("0".equals(currentId)) {
            return 0;
        }
        int index = list.indexOf(currentId);
        if (index < 0) {
            throw new HttpError(404);
        }
        // For the list [a, b, c]: from b with 1 gives 2, that is c; from c with 1 gives 3, past
        // the end, so -1; from a with -1 gives -1 directly. Direction 0 returns the current
        // question again, and a larger direction is not refused but skips questions.
        index += direction;
        return index < list.size() ? index : -1;
    }

    private Map<String, Object> media(String id, JsonObject question, int index, List<String> list) {
        Map<String, Object> out = new LinkedHashMap<>();
        // All media URLs derive from the question id: id 101 gives media/101.png and 101.mp3 for
        // the question and 101-demo.mp3 and 101-answer.png in extraInfo, of which only the files
        // present in the media folder are served.
        String media = baseUrl() + "media/" + id;
        JsonObject extra = new JsonObject();
        extra.addProperty("tool", question.get("tool").getAsString());
        extra.addProperty("answerm", media + "-demo.mp3");
        extra.addProperty("answerp", media + "-answer.png");
        out.put("id", id);
        out.put("type", question.get("type").getAsInt());
        out.put("stem", question.get("stem").getAsString());
        // extraInfo is JSON text sent as a string inside the reply, not as a nested object.
        out.put("extraInfo", extra.toString());
        out.put("tp", media + ".png");
        out.put("tm", media + ".mp3");
        out.put("answerTime", question.get("answerTime").getAsInt());
        // 1 only for the last question of this list, such as the third of three.
        out.put("isLastOne", index == list.size() - 1 ? "1" : "0");
        return out;
    }

    private Object navigateExam(String account, String taskId, String currentId, int direction) throws HttpError {
        List<String> list = userPaper(account, taskId);
        if (list == null) {
            // Code 5 until the user has chosen the optional questions this paper requires.
            return reply(5, "请先选择本次测评的选考题目");
        }
        int index = step(list, currentId, direction);
        Map<String, Object> reply = reply(0, null);
        // A step past either end still answers code 0, just without a question member.
        if (index >= 0) {
            JsonObject question = question(list.get(index));
            Map<String, Object> out = media(list.get(index), question, index, list);
            // ordinal counts from 1, so the first question is 1.
            out.put("ordinal", index + 1);
            out.put("retryTimes", question.get("retryTimes").getAsString());
            reply.put("question", out);
        }
        return reply;
    }

    private void answer(String account, String taskId, String questionId, String url) throws HttpError {
        List<String> list = userPaper(account, taskId);
        // Only a question on the user's paper may be answered, which also requires the optional
        // ones to have been chosen; anything else is refused with 400, and a repeated answer
        // replaces the stored URL.
        if (list == null || !list.contains(questionId)) {
            throw new HttpError(400);
        }
        answers.put(account + "/" + taskId + "/" + questionId, url);
    }

    /**
     * Read by tests to check what the app reported; null when that question was not answered.
     */
    public String answerOf(String account, String taskId, String questionId) {
        return answers.get(account + "/" + taskId + "/" + questionId);
    }

    public boolean isFinished(String account, String taskId) {
        return finished.contains(account + "/" + taskId);
    }

    private List<String> category(String categoryId) throws HttpError {
        JsonObject categories = data.getAsJsonObject("categories");
        // An unknown category is 404; a known one is its list of question ids in data order.
        if (!categories.has(categoryId)) {
            throw new HttpError(404);
        }
        return ids(categories, categoryId);
    }

    private Object answerSheet(String categoryId) throws HttpError {
        List<String> list = category(categoryId);
        List<Map<String, String>> questions = items(list);
        for (int i = 0; i < questions.size(); i++) {
            // questionNo numbers the sheet from 1 in category order.
            questions.get(i).put("questionNo", String.valueOf(i + 1));
        }
        Map<String, Object> reply = reply(0, null);
        reply.put("questions", questions);
        return reply;
    }

    private Object navigateBank(String categoryId, String currentId, int direction) throws HttpError {
        List<String> list = category(categoryId);
        int index = step(list, currentId, direction);
        Map<String, Object> reply = reply(0, null);
        if (index >= 0) {
            JsonObject question = question(list.get(index));
            Map<String, Object> out = media(list.get(index), question, index, list);
            // The tool value goes out twice: as an int here and as a string inside extraInfo.
            out.put("tool", question.get("tool").getAsInt());
            out.put("categoryId", categoryId);
            reply.put("question", out);
        }
        return reply;
    }

    /** Starts the server alone: {@code BackendServer [port [data.json]]}. */
    public static void main(String[] args) throws Exception {
        // Port 8080 and the data file beside this class unless given; the first user's account and
        // password are printed so a client can log in.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer server = new BackendServer(port, args.length > 1 ? new File(args[1]) : DATA);
        JsonObject user = server.firstUser();
        System.out.println("Backend replacement serving " + server.baseUrl() + " (account "
                + user.get("account").getAsString() + ", password " + user.get("password").getAsString() + ")");
        // Joining the current thread never returns, which keeps the process alive since the
        // server's own threads are daemons.
        Thread.currentThread().join();
    }
}

// Part of the server stand-in (see StubServer): the module endpoints of JobApi. A request names
// modules by id, each with its parameters. Each module is answered by the handler that a stand-in
// file registered for its id (registerModule); any other id is the job-list module, whose id the
// home's tabs choose: the stored jobs of the labels and city asked for, a page at a time.
package stubs;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

class ModuleApi {

    /** The module handlers of each running stand-in, by module id. */
    private static final Map<StubServer, Map<Integer, StubServer.Endpoint>> MODULES = new WeakHashMap<>();

    private final StubServer server;
    private final JobsApi jobs;

    private ModuleApi(StubServer server) {
        this.server = server;
        jobs = new JobsApi(server);
    }

    static void register(StubServer server) {
        ModuleApi api = new ModuleApi(server);
        server.register("/module/list", api::moduleList);
        server.register("/module/info", api::moduleInfo);
        registerModule(server, 1124, api::recommended);
    }

    /** Answers the module of that id with the handler, which answers an envelope from the module's parameters. */
    static void registerModule(StubServer server, int moduleId, StubServer.Endpoint handler) {
        synchronized (MODULES) {
            MODULES.computeIfAbsent(server, s -> new HashMap<>()).put(moduleId, handler);
        }
    }

    /** Each module's answer (an envelope), by its id. */
    private Map<Integer, Map<String, Object>> answers(Map<String, String> params, String token) {
        Map<String, Map<String, String>> modules = new Gson().fromJson(params.getOrDefault("modules", "{}"),
                new TypeToken<Map<String, Map<String, String>>>() { }.getType());
        Map<Integer, StubServer.Endpoint> handlers;
        synchronized (MODULES) {
            handlers = MODULES.getOrDefault(server, new HashMap<>());
        }
        Map<Integer, Map<String, Object>> answers = new LinkedHashMap<>();
        modules.forEach((id, moduleParams) -> answers.put(Integer.parseInt(id),
                handlers.getOrDefault(Integer.parseInt(id), this::jobList).answer(moduleParams, token)));
        return answers;
    }

    /** modules: each module's own answer, by its id. */
    private Map<String, Object> moduleList(Map<String, String> params, String token) {
        return StubServer.ok(JobsApi.map("modules", answers(params, token)), "");
    }

    /** modules: each list module's answered content as its main block, by its id; a refused module is left out. */
    private Map<String, Object> moduleInfo(Map<String, String> params, String token) {
        Map<Integer, Object> entries = new LinkedHashMap<>();
        answers(params, token).forEach((id, answer) -> {
            if (Integer.valueOf(4000).equals(answer.get("code"))) {
                entries.put(id, JobsApi.map("mainData", JobsApi.map("componentName", "jobList", "location", 0,
                        "main", true, "data", answer.get("data"))));
            }
        });
        return StubServer.ok(entries, "");
    }

    /**
     * The job list: labelIds (the jobs' labels, by name or id, comma-separated; none: all),
     * actualTownId (that city's jobs and the online ones; 0 or none: all), pageNum from 1,
     * pageSize (20 if none); isEnd on the last page.
     */
    private Map<String, Object> jobList(Map<String, String> params, String token) {
        List<String> labels = new ArrayList<>(Arrays.asList(params.getOrDefault("labelIds", "").split(",")));
        labels.remove("");
        long town = JobsApi.number(params.get("actualTownId"));
        long pageNum = Math.max(1, JobsApi.number(params.get("pageNum")));
        long pageSize = params.containsKey("pageSize") ? Math.max(1, JobsApi.number(params.get("pageSize"))) : 20;
        Map<String, Object> user = jobs.user(token);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> job : jobs.records("jobs")) {
            long jobTown = JobsApi.number(job.get("townId"));
            if ((labels.isEmpty() || hasLabel(job, labels)) && (town <= 0 || jobTown == 0 || jobTown == town)) {
                found.add(jobs.card(job, user));
            }
        }
        int from = (int) Math.min(found.size(), (pageNum - 1) * pageSize);
        int to = (int) Math.min(found.size(), pageNum * pageSize);
        return StubServer.ok(JobsApi.map("results", found.subList(from, to), "isEnd", to >= found.size(),
                "callbackToken", String.valueOf(pageNum + 1)), "");
    }

    private static boolean hasLabel(Map<String, Object> job, List<String> labels) {
        for (Object label : (List<?>) job.getOrDefault("labels", new ArrayList<>())) {
            if (labels.contains(String.valueOf(label))) {
                return true;
            }
        }
        for (Object id : (List<?>) job.getOrDefault("labelIds", new ArrayList<>())) {
            if (labels.contains(String.valueOf(JobsApi.number(id)))) {
                return true;
            }
        }
        return false;
    }

    /** Module 1124, partJobId: the other jobs still open to sign-up that the user has not signed up for. */
    private Map<String, Object> recommended(Map<String, String> params, String token) {
        long partJobId = JobsApi.number(params.get("partJobId"));
        Map<String, Object> user = jobs.user(token);
        List<Map<String, Object>> results = new ArrayList<>();
        for (Map<String, Object> job : jobs.records("jobs")) {
            if (JobsApi.number(job.get("partJobId")) != partJobId && "1".equals(job.get("buttonStatus"))
                    && jobs.entryCount(job) < JobsApi.number(job.get("jobCount")) && !jobs.applied(user, job)) {
                results.add(jobs.card(job, user));
            }
        }
        return StubServer.ok(JobsApi.map("results", results, "isEnd", true), "");
    }
}

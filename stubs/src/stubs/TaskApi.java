// Part of the server stand-in (see StubServer): the endpoints of the app's TaskApi, for the token's
// user: the task home (the day of the user's newcomer welfare, its tasks with their state, the app
// trials and the recommended jobs), the entries over it, the incentives (counted and claimed once),
// the app trials finished, and the tickets aimed at the user. A task of action "job" is done once the
// user has signed up for a job; one of action "ad" never is, since no ad service stands here.
package stubs;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class TaskApi {

    /** The days of the newcomer welfare. */
    static final int NEWER_DAYS = 7;

    private final StubServer server;

    private TaskApi(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        TaskApi api = new TaskApi(server);
        server.register("/task/home/get", api::home);
        server.register("/task/tab/list", api::tabs);
        server.register("/task/incentive/number", api::incentiveNumber);
        server.register("/task/incentive/claim", api::claim);
        server.register("/task/cpa/user", api::cpaUser);
        server.register("/task/cpa/finish", api::cpaFinish);
        server.register("/task/ticket/directional", api::directional);
    }

    static List<Map<String, Object>> records(StubServer server, String key) {
        return new JobsApi(server).records(key);
    }

    static Map<String, Object> user(StubServer server, String token) {
        return new JobsApi(server).user(token);
    }

    /** Whether the record belongs to the user. */
    static boolean owns(Map<String, Object> user, Map<String, Object> record) {
        Object owner = record.get("userId");
        return owner instanceof Number && ((Number) owner).longValue() == ((Number) user.get("userId")).longValue();
    }

    /** The user's day of the newcomer welfare: 1 for a user with none stored. */
    static int newerDay(StubServer server, Map<String, Object> user) {
        for (Map<String, Object> welfare : records(server, "newerWelfare")) {
            if (owns(user, welfare)) {
                return ((Number) welfare.get("day")).intValue();
            }
        }
        return 1;
    }

    private List<Map<String, Object>> mine(String key, Map<String, Object> user) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> record : records(server, key)) {
            if (owns(user, record)) {
                mine.add(record);
            }
        }
        return mine;
    }

    private boolean claimed(Map<String, Object> user, Object businessType) {
        for (Map<String, Object> claim : mine("incentiveClaims", user)) {
            if (claim.get("businessType").equals(businessType)) {
                return true;
            }
        }
        return false;
    }

    private boolean done(Map<String, Object> user, Map<String, Object> task) {
        return "job".equals(task.get("action")) && !mine("applications", user).isEmpty();
    }

    /** The tasks, each with its status: 0 to do, 1 done with its reward to claim, 2 claimed. */
    private List<Map<String, Object>> tasks(Map<String, Object> user) {
        List<Map<String, Object>> tasks = new ArrayList<>();
        for (Map<String, Object> task : records(server, "welfareTasks")) {
            Map<String, Object> row = new LinkedHashMap<>(task);
            row.put("status", claimed(user, task.get("businessType")) ? 2 : done(user, task) ? 1 : 0);
            tasks.add(row);
        }
        return tasks;
    }

    private Map<String, Object> home(Map<String, String> params, String token) {
        Map<String, Object> user = user(server, token);
        if (user == null) {
            return StubServer.fail(4004, "请先登录");
        }
        int day = newerDay(server, user);
        List<Map<String, Object>> tasks = tasks(user);
        double money = 0;
        for (Map<String, Object> task : tasks) {
            money += ((Number) task.get("status")).intValue() == 2 ? ((Number) task.get("money")).doubleValue() : 0;
        }
        Map<String, Object> welfare = new LinkedHashMap<>();
        welfare.put("day", Math.min(day, NEWER_DAYS));
        welfare.put("totalDay", NEWER_DAYS);
        welfare.put("countDown", 24 * 3600 - LocalTime.now().toSecondOfDay());
        welfare.put("tasks", tasks);
        welfare.put("money", money);
        List<Object> finishedTrials = new ArrayList<>();
        for (Map<String, Object> trial : mine("cpaTrials", user)) {
            finishedTrials.add(trial.get("trialId"));
        }
        List<Map<String, Object>> trials = new ArrayList<>();
        for (Map<String, Object> trial : records(server, "cpaTasks")) {
            if (!finishedTrials.contains(trial.get("trialId"))) {
                trials.add(trial);
            }
        }
        List<Object> appliedJobs = new ArrayList<>();
        for (Map<String, Object> application : mine("applications", user)) {
            appliedJobs.add(application.get("partJobId"));
        }
        List<Map<String, Object>> jobs = new ArrayList<>();
        for (Map<String, Object> job : records(server, "jobs")) {
            if (!appliedJobs.contains(job.get("partJobId")) && jobs.size() < 5) {
                Map<String, Object> card = new LinkedHashMap<>();
                for (String key : new String[]{"partJobId", "title", "salary", "addressDetail"}) {
                    card.put(key, job.get(key));
                }
                jobs.add(card);
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("type", day < NEWER_DAYS ? "0" : day == NEWER_DAYS ? "1" : "2");
        answer.put("newerWelfare", welfare);
        answer.put("taskList", tasks);
        answer.put("hotTasks", trials);
        answer.put("jobList", jobs);
        return StubServer.ok(answer, "");
    }

    /** resourceType: the entries of that type. */
    private Map<String, Object> tabs(Map<String, String> params, String token) {
        List<Map<String, Object>> tabs = new ArrayList<>();
        for (Map<String, Object> tab : records(server, "taskTabs")) {
            if (String.valueOf(tab.get("resourceType")).equals(params.get("resourceType"))) {
                tabs.add(tab);
            }
        }
        return StubServer.ok(tabs, "");
    }

    private Map<String, Object> incentiveNumber(Map<String, String> params, String token) {
        Map<String, Object> user = user(server, token);
        if (user == null) {
            return StubServer.fail(4004, "请先登录");
        }
        int number = 0;
        for (Map<String, Object> task : tasks(user)) {
            number += ((Number) task.get("status")).intValue() == 1 ? 1 : 0;
        }
        return StubServer.ok(Map.of("number", number), "");
    }

    /** businessType: the reward of that task, once it is done, once. */
    private Map<String, Object> claim(Map<String, String> params, String token) {
        Map<String, Object> user = user(server, token);
        if (user == null) {
            return StubServer.fail(4004, "请先登录");
        }
        for (Map<String, Object> task : records(server, "welfareTasks")) {
            if (task.get("businessType").equals(params.get("businessType"))) {
                if (claimed(user, task.get("businessType"))) {
                    return StubServer.fail(4022, "奖励已领取");
                }
                if (!done(user, task)) {
                    return StubServer.fail(4021, "任务还未完成");
                }
                Map<String, Object> claim = new LinkedHashMap<>();
                claim.put("userId", user.get("userId"));
                claim.put("businessType", task.get("businessType"));
                records(server, "incentiveClaims").add(claim);
                return StubServer.ok(Map.of("title", task.get("title"), "money", task.get("money")), "领取成功");
            }
        }
        return StubServer.fail(4020, "没有这个任务");
    }

    /** The user's id at the app-trial service, the same each time. */
    private Map<String, Object> cpaUser(Map<String, String> params, String token) {
        Map<String, Object> user = user(server, token);
        if (user == null) {
            return StubServer.fail(4004, "请先登录");
        }
        return StubServer.ok(Map.of("cuid", "cpa" + ((Number) user.get("userId")).longValue()), "");
    }

    /** The trials that the user finished and was not told of yet; told now. */
    private Map<String, Object> cpaFinish(Map<String, String> params, String token) {
        Map<String, Object> user = user(server, token);
        if (user == null) {
            return StubServer.fail(4004, "请先登录");
        }
        List<Map<String, Object>> finished = new ArrayList<>();
        for (Map<String, Object> trial : mine("cpaTrials", user)) {
            if (!Boolean.TRUE.equals(trial.get("announced"))) {
                trial.put("announced", true);
                for (Map<String, Object> offer : records(server, "cpaTasks")) {
                    if (offer.get("trialId").equals(trial.get("trialId"))) {
                        finished.add(Map.of("adname", offer.get("adname")));
                    }
                }
            }
        }
        return StubServer.ok(finished, "");
    }

    /** The tickets aimed at the user and not handed yet: handed now, into the user's tickets. */
    private Map<String, Object> directional(Map<String, String> params, String token) {
        Map<String, Object> user = user(server, token);
        if (user == null) {
            return StubServer.fail(4004, "请先登录");
        }
        List<Map<String, Object>> handed = new ArrayList<>();
        for (Map<String, Object> aimed : mine("directionalTickets", user)) {
            if (!Boolean.TRUE.equals(aimed.get("received"))) {
                aimed.put("received", true);
                Map<String, Object> ticket = TicketApi.give(server, user, aimed, "directional");
                handed.add(ticket);
            }
        }
        return StubServer.ok(handed, "");
    }
}

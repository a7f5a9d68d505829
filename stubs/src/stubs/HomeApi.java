// Part of the server stand-in (see StubServer): the endpoints of HomeService, the home page of a
// city (cityId; 0: none chosen) over the seeds of home.json: its tabs, its resources by place
// (banner, hot row, category, search word, activity) for that city and for all (cityId 0), the open
// cities, and for the token's user the newcomer state (no sign-up yet), the cash subsidy, the jobs
// offered at start (also those of jobs_home.json) and the share codes. Resource images are served
// from the stand-in's files. The home also carries its limited-offer paid jobs (workTag, style "7").
package stubs;

import java.io.IOException;
import java.io.InputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class HomeApi {

    private static final String POPUP_IMAGE = "/files/home_popup.png";
    private static final int RECOMMEND_TASKS = 3;

    private final StubServer server;
    private final JobsApi jobs;

    private HomeApi(StubServer server) {
        this.server = server;
        jobs = new JobsApi(server);
    }

    static void register(StubServer server) {
        HomeApi api = new HomeApi(server);
        try (InputStream image = HomeApi.class.getResourceAsStream("/home_popup.png")) {
            server.serve(POPUP_IMAGE, image.readAllBytes());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.register("/home/info/get", api::info);
        server.register("/home/recommend/tasks", api::recommendTasks);
        server.register("/home/command/parse", api::command);
        server.register("/home/newcomer/get", api::newComer);
        server.register("/home/subsidy/get", api::subsidy);
        server.register("/home/activity/list", api::activities);
        server.register("/city/open/list", api::cities);
    }

    /** A stored address (such as "files/x.png") as the app reaches it. */
    private String address(Object path) {
        String text = path == null ? "" : String.valueOf(path);
        return text.isEmpty() || text.contains("://") ? text : server.url() + text;
    }

    /** The resources of the place for the city that run today (all days without dates), as JumpEntity records. */
    private List<Map<String, Object>> resources(String place, long cityId) {
        String today = LocalDate.now().toString();
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> resource : jobs.records("homeResources")) {
            long resourceCity = JobsApi.number(resource.get("cityId"));
            if (place.equals(resource.get("place")) && (resourceCity == 0 || resourceCity == cityId)
                    && today.compareTo(String.valueOf(resource.getOrDefault("startDate", today))) >= 0
                    && today.compareTo(String.valueOf(resource.getOrDefault("endDate", today))) <= 0) {
                found.add(JobsApi.map("title", resource.get("title"), "image", address(resource.get("image")),
                        "jumpKey", resource.get("jumpKey"), "param", resource.get("param"),
                        "businessId", resource.get("id")));
            }
        }
        return found;
    }

    private Map<String, Object> info(Map<String, String> params, String token) {
        long cityId = JobsApi.number(params.get("cityId"));
        List<Map<String, Object>> searches = new ArrayList<>();
        for (Map<String, Object> word : resources("search", cityId)) {
            searches.add(JobsApi.map("keyword", word.get("title")));
        }
        return StubServer.ok(JobsApi.map("tabs", jobs.records("homeTabs"), "banners", resources("banner", cityId),
                "hotJobs", resources("hot", cityId), "categories", resources("category", cityId),
                "searches", searches, "workTag", JobsApi.map("jobList", limitedOffers(cityId, jobs.user(token)))), "");
    }

    /** The open paid jobs (payInfo) of the city and the online ones: the limited-offer row of style "7". */
    private Map<String, Object> limitedOffers(long cityId, Map<String, Object> user) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> job : jobs.records("jobs")) {
            long town = JobsApi.number(job.get("townId"));
            if (job.get("payInfo") != null && "0".equals(job.get("buttonStatus")) && (cityId <= 0 || town == 0 || town == cityId)) {
                found.add(jobs.card(job, user));
            }
        }
        return JobsApi.map("results", found, "isEnd", true);
    }

    /** The first jobs of the city (and the online ones) still open that the user has not signed up for. */
    private Map<String, Object> recommendTasks(Map<String, String> params, String token) {
        long cityId = JobsApi.number(params.get("cityId"));
        Map<String, Object> user = jobs.user(token);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> job : jobs.records("jobs")) {
            long town = JobsApi.number(job.get("townId"));
            if (found.size() < RECOMMEND_TASKS && (cityId <= 0 || town == 0 || town == cityId)
                    && "0".equals(job.get("buttonStatus")) && !jobs.applied(user, job)
                    && jobs.entryCount(job) < JobsApi.number(job.get("jobCount"))) {
                found.add(jobs.card(job, user));
            }
        }
        return StubServer.ok(found, "");
    }

    /** command: a text; where the share code that it holds leads, or no data. */
    private Map<String, Object> command(Map<String, String> params, String token) {
        String text = params.getOrDefault("command", "");
        for (Map<String, Object> command : jobs.records("shareCommands")) {
            if (text.contains(String.valueOf(command.get("code")))) {
                return StubServer.ok(JobsApi.map("jumpKey", command.get("jumpKey"), "param", command.get("param")), "");
            }
        }
        return StubServer.ok(null, "");
    }

    /** A user who has not signed up yet (or is not logged in) is new, with the money of a first sign-up. */
    private Map<String, Object> newComer(Map<String, String> params, String token) {
        Map<String, Object> user = jobs.user(token);
        boolean newComer = true;
        for (Map<String, Object> application : jobs.records("applications")) {
            newComer &= user == null || !application.get("userId").equals(user.get("userId"));
        }
        List<Map<String, Object>> welfare = jobs.records("newcomerWelfare");
        return StubServer.ok(JobsApi.map("newComer", newComer,
                "signMoney", welfare.isEmpty() ? "0" : welfare.get(0).get("signMoney")), "");
    }

    private Map<String, Object> subsidy(Map<String, String> params, String token) {
        Map<String, Object> user = jobs.user(token);
        if (user == null) {
            return StubServer.fail(4004, "请先登录");
        }
        Map<String, Object> subsidy = jobs.find("cashSubsidies", "userId", user.get("userId"));
        if (subsidy == null) {
            return StubServer.ok(JobsApi.map("showAct", false), "");
        }
        return StubServer.ok(JobsApi.map("showAct", subsidy.get("showAct"), "popUpImg", address(subsidy.get("popUpImg")),
                "myPageIcon", address(subsidy.get("myPageIcon")), "myPageContent", subsidy.get("myPageContent")), "");
    }

    /** The city's activities running today. */
    private Map<String, Object> activities(Map<String, String> params, String token) {
        return StubServer.ok(resources("activity", JobsApi.number(params.get("cityId"))), "");
    }

    private Map<String, Object> cities(Map<String, String> params, String token) {
        List<Map<String, Object>> open = new ArrayList<>();
        for (Map<String, Object> city : jobs.records("cities")) {
            if (Boolean.TRUE.equals(city.get("opened"))) {
                open.add(city);
            }
        }
        return StubServer.ok(open, "");
    }
}

// Part of the server stand-in (see StubServer): the endpoints of FeaturedService, the launcher's
// featured tab: its feed, page by page, of the open jobs as entries that open their detail; and
// the jobs marked "featured" as the token's user sees them (the feed of style "5" shows them above).
package stubs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class FeaturedApi {

    private final JobsApi jobs;

    private FeaturedApi(StubServer server) {
        jobs = new JobsApi(server);
    }

    static void register(StubServer server) {
        FeaturedApi api = new FeaturedApi(server);
        server.register("/featured/list", api::list);
        server.register("/featured/jobs", api::featuredJobs);
    }

    /** pageNum from 1, pageSize. */
    private Map<String, Object> list(Map<String, String> params, String token) {
        long pageNum = Math.max(1, JobsApi.number(params.get("pageNum")));
        long pageSize = Math.max(1, JobsApi.number(params.get("pageSize")));
        List<Map<String, Object>> entries = new ArrayList<>();
        for (Map<String, Object> job : jobs.records("jobs")) {
            if ("0".equals(job.get("buttonStatus"))) {
                List<?> pictures = (List<?>) job.getOrDefault("pictures", new ArrayList<>());
                entries.add(JobsApi.map("title", job.get("title"), "image", pictures.isEmpty() ? "" : pictures.get(0),
                        "jumpKey", "/jobs/workdetail", "param", "{\"partJobId\":" + JobsApi.number(job.get("partJobId")) + "}",
                        "businessId", job.get("partJobId")));
            }
        }
        int from = (int) Math.min(entries.size(), (pageNum - 1) * pageSize);
        int to = (int) Math.min(entries.size(), pageNum * pageSize);
        return StubServer.ok(JobsApi.map("results", entries.subList(from, to), "isEnd", to >= entries.size()), "");
    }

    private Map<String, Object> featuredJobs(Map<String, String> params, String token) {
        Map<String, Object> user = jobs.user(token);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> job : jobs.records("jobs")) {
            if (Boolean.TRUE.equals(job.get("featured"))) {
                found.add(jobs.card(job, user));
            }
        }
        return StubServer.ok(JobsApi.map("results", found, "isEnd", true), "");
    }
}

// Part of the server stand-in (see StubServer): the sign-up success page's information, over the
// stored jobs and applications: the jobs recommended there and the job offered when the user
// leaves it. Recommended are the open jobs (not ended or paused, places left) that the user has
// not signed up for, the signed-up job's employer first, then its town, then the others.
package stubs;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class SignSuccessApi {

    private static final int PAGE_SIZE = 10;

    private final JobsApi jobs;

    private SignSuccessApi(StubServer server) {
        jobs = new JobsApi(server);
    }

    static void register(StubServer server) {
        SignSuccessApi api = new SignSuccessApi(server);
        server.register("/jobs/signSuccess/jobs", api::recommended);
        server.register("/jobs/signSuccess/exitJob", api::exitJob);
    }

    /** The jobs recommended to the user after signing up for partJobId (may be absent). */
    private List<Map<String, Object>> recommend(Map<String, String> params, Map<String, Object> user) {
        Map<String, Object> signed = jobs.job(JobsApi.number(params.get("partJobId")));
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> job : jobs.records("jobs")) {
            String status = String.valueOf(job.get("buttonStatus"));
            if (job != signed && !jobs.applied(user, job) && !"3".equals(status) && !"4".equals(status)
                    && jobs.entryCount(job) < JobsApi.number(job.get("jobCount"))) {
                found.add(job);
            }
        }
        if (signed != null) {
            found.sort(Comparator.comparingInt(job -> job.get("companyId").equals(signed.get("companyId")) ? 0
                    : job.get("townId") != null && job.get("townId").equals(signed.get("townId")) ? 1 : 2));
        }
        return found.subList(0, Math.min(PAGE_SIZE, found.size()));
    }

    /** partJobId (optional): the recommended jobs as cards. */
    private Map<String, Object> recommended(Map<String, String> params, String token) {
        Map<String, Object> user = jobs.user(token);
        List<Map<String, Object>> cards = new ArrayList<>();
        for (Map<String, Object> job : recommend(params, user)) {
            cards.add(jobs.card(job, user));
        }
        return StubServer.ok(cards, "");
    }

    /**
     * partJobId: the first recommended job, with the share of its places taken; id 0 when there
     * is none.
     */
    private Map<String, Object> exitJob(Map<String, String> params, String token) {
        Map<String, Object> user = jobs.user(token);
        if (user == null) {
            return StubServer.fail(4004, "请先登录");
        }
        List<Map<String, Object>> found = recommend(params, user);
        if (found.isEmpty()) {
            return StubServer.ok(JobsApi.map("id", 0), "");
        }
        Map<String, Object> job = found.get(0);
        List<Map<String, Object>> labels = new ArrayList<>();
        for (Object name : (List<?>) job.getOrDefault("labels", new ArrayList<>())) {
            labels.add(JobsApi.map("labelName", name));
        }
        long taken = jobs.entryCount(job) * 100 / Math.max(1, JobsApi.number(job.get("jobCount")));
        return StubServer.ok(JobsApi.map("id", JobsApi.number(job.get("partJobId")), "title", job.get("title"),
                "subTitle", taken + "%的名额已被报名，抓紧报名吧", "salary", job.get("salary"), "labels", labels), "");
    }
}

// Part of the server stand-in (see StubServer): browse for a reward (JobApi.browserBegin and
// browserFinish). A job's task ("browseTasks": partJobId, browserSeconds, money) is offered to a
// logged-in user until its reward is credited, once per user and job ("browseRewards").
package stubs;

import java.util.Map;

class BrowseApi {

    private final JobsApi jobs;

    private BrowseApi(StubServer server) {
        jobs = new JobsApi(server);
    }

    static void register(StubServer server) {
        BrowseApi api = new BrowseApi(server);
        server.register("/jobs/browse/begin", api::begin);
        server.register("/jobs/browse/finish", api::finish);
    }

    private Map<String, Object> task(String partJobId) {
        return jobs.find("browseTasks", "partJobId", (double) JobsApi.number(partJobId));
    }

    /** Why the user may not browse the job for a reward, or null. */
    private Map<String, Object> refusal(Map<String, Object> user, Map<String, Object> task) {
        if (user == null) {
            return StubServer.fail(4004, "请先登录");
        }
        if (task == null) {
            return StubServer.fail(4003, "该兼职没有浏览任务");
        }
        for (Map<String, Object> reward : jobs.records("browseRewards")) {
            if (reward.get("userId").equals(user.get("userId")) && reward.get("partJobId").equals(task.get("partJobId"))) {
                return StubServer.fail(4015, "浏览奖励已领取");
            }
        }
        return null;
    }

    /** partJobId: how long to browse the job, and the reward. */
    private Map<String, Object> begin(Map<String, String> params, String token) {
        Map<String, Object> task = task(params.get("partJobId"));
        Map<String, Object> refusal = refusal(jobs.user(token), task);
        return refusal != null ? refusal : StubServer.ok(JobsApi.map("browserSeconds", JobsApi.number(task.get("browserSeconds")),
                "money", task.get("money")), "");
    }

    /** partJobId: the browse is done; the task's reward is credited to the user. */
    private Map<String, Object> finish(Map<String, String> params, String token) {
        Map<String, Object> user = jobs.user(token);
        Map<String, Object> task = task(params.get("partJobId"));
        Map<String, Object> refusal = refusal(user, task);
        if (refusal != null) {
            return refusal;
        }
        jobs.records("browseRewards").add(JobsApi.map("userId", user.get("userId"), "partJobId", task.get("partJobId"),
                "money", task.get("money")));
        return StubServer.ok(JobsApi.map("money", task.get("money")), "浏览奖励已到账");
    }
}

// Part of the server stand-in (see StubServer): the likes of jobs (JobApi.likeHandle, and module
// 1177 of the module endpoints), kept in the "likes" state as {userId, partJobId}. A job's count is
// its seeded praiseCount plus its stored likes.
package stubs;

import java.util.Map;

class LikeApi {

    private final JobsApi jobs;

    private LikeApi(StubServer server) {
        jobs = new JobsApi(server);
    }

    static void register(StubServer server) {
        LikeApi api = new LikeApi(server);
        server.register("/jobs/like/toggle", api::toggle);
        ModuleApi.registerModule(server, 1177, api::query);
    }

    private Map<String, Object> like(Map<String, Object> user, Map<String, Object> job) {
        for (Map<String, Object> like : jobs.records("likes")) {
            if (user != null && like.get("userId").equals(user.get("userId")) && like.get("partJobId").equals(job.get("partJobId"))) {
                return like;
            }
        }
        return null;
    }

    /** Whether the user likes the job, and its count. */
    private Map<String, Object> state(Map<String, Object> user, Map<String, Object> job) {
        long count = JobsApi.number(job.get("praiseCount"));
        for (Map<String, Object> like : jobs.records("likes")) {
            count += like.get("partJobId").equals(job.get("partJobId")) ? 1 : 0;
        }
        return JobsApi.map("userPraise", like(user, job) != null, "praiseCount", count);
    }

    /** partJobId: likes the job, or takes the user's like back; answers the state after it. */
    private Map<String, Object> toggle(Map<String, String> params, String token) {
        Map<String, Object> user = jobs.user(token);
        Map<String, Object> job = jobs.job(JobsApi.number(params.get("partJobId")));
        if (user == null) {
            return StubServer.fail(4004, "请先登录");
        }
        if (job == null) {
            return StubServer.fail(4003, "兼职不存在");
        }
        Map<String, Object> like = like(user, job);
        if (like != null) {
            jobs.records("likes").remove(like);
        } else {
            jobs.records("likes").add(JobsApi.map("userId", user.get("userId"), "partJobId", job.get("partJobId")));
        }
        return StubServer.ok(state(user, job), like != null ? "已取消点赞" : "点赞成功");
    }

    /** Module 1177, partJobId: the like state of the job for the user (or for nobody, logged out). */
    private Map<String, Object> query(Map<String, String> params, String token) {
        Map<String, Object> job = jobs.job(JobsApi.number(params.get("partJobId")));
        return job == null ? StubServer.fail(4003, "兼职不存在") : StubServer.ok(state(jobs.user(token), job), "");
    }
}

// Part of the server stand-in (see StubServer): what the app tells the server once the payment
// service answers a sign-up's fee paid: the user's stored application (in "applications") is
// marked paid.
package stubs;

import java.util.Map;

class PayApi {

    private final JobsApi jobs;

    private PayApi(StubServer server) {
        jobs = new JobsApi(server);
    }

    static void register(StubServer server) {
        server.register("/jobs/apply/pay/confirm", new PayApi(server)::confirm);
    }

    /** partJobApplyId, payWay: the user's application of that id is paid. */
    private Map<String, Object> confirm(Map<String, String> params, String token) {
        Map<String, Object> user = jobs.user(token);
        if (user == null) {
            return StubServer.fail(4004, "请先登录");
        }
        long applyId = JobsApi.number(params.get("partJobApplyId"));
        for (Map<String, Object> application : jobs.records("applications")) {
            if (JobsApi.number(application.get("partJobApplyId")) == applyId && application.get("userId").equals(user.get("userId"))) {
                application.put("paid", true);
                application.put("payWay", params.get("payWay"));
                return StubServer.ok(null, "支付成功");
            }
        }
        return StubServer.fail(4003, "报名不存在");
    }
}

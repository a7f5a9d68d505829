// Part of the server stand-in (see StubServer): the endpoints of JobApi for the user's applications
// (their detail, the reminders to the employer, the extra-charge complaint with its photos), the
// choice items of a job, and quick sign-up with a code sent to the phone. It works on the stored
// applications that JobsApi keeps: each may also carry a status (10, just signed up, when it has
// none), the day of its last reminder of each kind and its complaint. The SMS service is not
// rebuilt: the code of each phone is only kept, in "smsCodes".
package stubs;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

class SignApi {

    private static final long SIGNED_UP = 10;
    private static final int COMPLAINT_SUBMITTED = 1;

    private final StubServer server;
    private final JobsApi jobs;
    private final Random random = new Random();

    private SignApi(StubServer server) {
        this.server = server;
        jobs = new JobsApi(server);
    }

    static void register(StubServer server) {
        SignApi api = new SignApi(server);
        server.register("/jobs/apply/detail", api::detail);
        server.register("/jobs/apply/choose/list", api::chooseItems);
        server.register("/jobs/apply/remind/confirm", (params, token) -> api.remind(params, token, "confirm"));
        server.register("/jobs/apply/remind/pay", (params, token) -> api.remind(params, token, "pay"));
        server.register("/jobs/apply/complain/status", api::complaintStatus);
        server.registerUpload("/jobs/apply/complain/submit", api::complain);
        server.register("/jobs/quickSign/code", api::sendCode);
        server.register("/jobs/quickSign/user", api::codeUser);
        server.register("/jobs/quickSign/submit", api::quickSign);
    }

    /** The application of partJobApplyId if it is the token's user's, else null. */
    private Map<String, Object> application(Map<String, String> params, String token) {
        Map<String, Object> user = jobs.user(token);
        Map<String, Object> application = jobs.find("applications", "partJobApplyId", (double) JobsApi.number(params.get("partJobApplyId")));
        return user == null || application == null || !application.get("userId").equals(user.get("userId")) ? null : application;
    }

    /** Why application(params, token) found none. */
    private Map<String, Object> missing(String token) {
        return jobs.user(token) == null ? StubServer.fail(4004, "请先登录") : StubServer.fail(4003, "报名记录不存在");
    }

    private static long status(Map<String, Object> application) {
        return JobsApi.number(application.getOrDefault("status", SIGNED_UP));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> complaint(Map<String, Object> application) {
        return (Map<String, Object>) application.get("complaint");
    }

    /** partJobApplyId: the application with its job, its status and its complaint's status. */
    private Map<String, Object> detail(Map<String, String> params, String token) {
        Map<String, Object> application = application(params, token);
        if (application == null) {
            return missing(token);
        }
        Map<String, Object> job = jobs.job(JobsApi.number(application.get("partJobId")));
        Map<String, Object> company = jobs.find("companies", "companyId", job.get("companyId"));
        Map<String, Object> status = jobs.find("applyStatuses", "status", (double) status(application));
        Map<String, Object> complaint = complaint(application);
        return StubServer.ok(JobsApi.map("partJobApplyId", application.get("partJobApplyId"), "partJobId", job.get("partJobId"),
                "title", job.get("title"), "companyName", company.get("name"), "status", status(application),
                "statusName", status == null ? "" : status.get("name"),
                "complainStatus", complaint == null ? 0 : JobsApi.number(complaint.get("status"))), "");
    }

    /** partJobId: the items of the job that its applicants pick from. */
    private Map<String, Object> chooseItems(Map<String, String> params, String token) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> item : jobs.records("signChooseItems")) {
            if (JobsApi.number(item.get("partJobId")) == JobsApi.number(params.get("partJobId"))) {
                items.add(JobsApi.map("chooseId", item.get("chooseId"), "title", item.get("title")));
            }
        }
        return StubServer.ok(items, "");
    }

    /** partJobApplyId: a reminder of that kind, where the status asks for it, once a day. */
    private Map<String, Object> remind(Map<String, String> params, String token, String kind) {
        Map<String, Object> application = application(params, token);
        if (application == null) {
            return missing(token);
        }
        Map<String, Object> status = jobs.find("applyStatuses", "status", (double) status(application));
        if (status == null || !kind.equals(status.get("remind"))) {
            return StubServer.fail(4021, "当前状态无需提醒商家");
        }
        String today = LocalDate.now().toString();
        if (today.equals(application.get(kind + "RemindedOn"))) {
            return StubServer.fail(4022, "今天已经提醒过商家了，明天再试吧");
        }
        application.put(kind + "RemindedOn", today);
        return StubServer.ok(null, "提醒成功");
    }

    private static Map<String, Object> complaintInfo(Map<String, Object> complaint) {
        return complaint == null ? JobsApi.map("status", 0, "statusName", "商家向你收取额外费用时，可以向平台投诉", "complaint", "")
                : JobsApi.map("status", complaint.get("status"), "statusName", complaint.get("statusName"),
                "complaint", complaint.get("complaint"));
    }

    /** partJobApplyId: the application's complaint, if there is one. */
    private Map<String, Object> complaintStatus(Map<String, String> params, String token) {
        Map<String, Object> application = application(params, token);
        return application == null ? missing(token) : StubServer.ok(complaintInfo(complaint(application)), "");
    }

    /** The complaint's fields and its photos (complaintPhotos), stored on the application; one at a time. */
    private Map<String, Object> complain(Map<String, String> params, Map<String, byte[]> files, String token) {
        Map<String, Object> application = application(params, token);
        if (application == null) {
            return missing(token);
        }
        Map<String, Object> complaint = complaint(application);
        if (complaint != null && JobsApi.number(complaint.get("status")) == COMPLAINT_SUBMITTED) {
            return StubServer.fail(4023, "投诉正在处理中，请耐心等待");
        }
        complaint = JobsApi.map("status", COMPLAINT_SUBMITTED, "statusName", "投诉已提交，平台将在3个工作日内处理");
        for (String key : new String[]{"type", "companyContact", "complaint", "demandPay", "interviewAddress", "actualPay"}) {
            complaint.put(key, params.get(key));
        }
        complaint.put("isInterview", Boolean.parseBoolean(params.get("isInterview")));
        complaint.put("isPay", Boolean.parseBoolean(params.get("isPay")));
        List<String> photos = new ArrayList<>();
        for (Map.Entry<String, byte[]> file : new TreeMap<>(files).entrySet()) {
            if (file.getKey().equals("complaintPhotos") || file.getKey().startsWith("complaintPhotos.")) {
                photos.add(server.serve("/complaints/" + JobsApi.number(application.get("partJobApplyId")) + "/"
                        + photos.size() + ".jpg", file.getValue()));
            }
        }
        complaint.put("photos", photos);
        application.put("complaint", complaint);
        return StubServer.ok(complaintInfo(complaint), "投诉已提交");
    }

    /** mobile: makes the phone's code (a new one replaces the last), as the SMS service would send it. */
    private Map<String, Object> sendCode(Map<String, String> params, String token) {
        String mobile = params.getOrDefault("mobile", "");
        if (!mobile.matches("1\\d{10}")) {
            return StubServer.fail(4031, "请输入正确的手机号");
        }
        Map<String, Object> record = jobs.find("smsCodes", "mobile", mobile);
        if (record == null) {
            record = JobsApi.map("mobile", mobile);
            jobs.records("smsCodes").add(record);
        }
        record.put("code", String.format("%06d", random.nextInt(1_000_000)));
        return StubServer.ok(null, "验证码已发送");
    }

    private boolean codeMatches(Map<String, String> params) {
        Map<String, Object> record = jobs.find("smsCodes", "mobile", params.get("mobile"));
        return record != null && record.get("code").equals(params.get("verifyCode"));
    }

    /** mobile, verifyCode: the phone's user, or none. */
    private Map<String, Object> codeUser(Map<String, String> params, String token) {
        if (!codeMatches(params)) {
            return StubServer.fail(4032, "验证码错误");
        }
        Map<String, Object> user = jobs.find("users", "mobile", params.get("mobile"));
        return StubServer.ok(user == null ? null : JobsApi.map("userId", user.get("userId"), "name", user.get("name"),
                "mobile", user.get("mobile")), "");
    }

    /**
     * mobile, verifyCode, partJobId, and for a new phone name, sex, educationType: signs the phone's
     * user (made if new) up for the job, with userRemark; the code is used up.
     */
    private Map<String, Object> quickSign(Map<String, String> params, String token) {
        if (!codeMatches(params)) {
            return StubServer.fail(4032, "验证码错误");
        }
        String mobile = params.get("mobile");
        Map<String, Object> user = jobs.find("users", "mobile", mobile);
        if (user == null) {
            long userId = 0;
            for (Map<String, Object> other : jobs.records("users")) {
                userId = Math.max(userId, JobsApi.number(other.get("userId")));
            }
            user = JobsApi.map("userId", (double) userId + 1, "mobile", mobile, "name", params.get("name"),
                    "sex", params.get("sex"), "educationType", params.get("educationType"));
            jobs.records("users").add(user);
        }
        Map<String, String> signUp = new HashMap<>();
        signUp.put("partJobIds", params.get("partJobId"));
        Map<String, Object> answer = jobs.signUp(signUp, user);
        if (!Boolean.TRUE.equals(answer.get("success"))) {
            return answer;
        }
        jobs.records("smsCodes").remove(jobs.find("smsCodes", "mobile", mobile));
        Object partJobApplyId = ((Map<?, ?>) ((List<?>) ((Map<?, ?>) answer.get("data")).get("partJobList")).get(0)).get("partJobApplyId");
        jobs.find("applications", "partJobApplyId", (double) JobsApi.number(partJobApplyId)).put("userRemark", params.get("userRemark"));
        return StubServer.ok(JobsApi.map("partJobApplyId", partJobApplyId), "报名成功");
    }
}

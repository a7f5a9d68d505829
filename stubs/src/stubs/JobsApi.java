// Part of the server stand-in (see StubServer): the jobs endpoints of JobApi and the app's
// configuration, over the seeded jobs, companies, applications, confirm popups and configs. A
// user's state on a job (signed up or not) and its places left are computed from the stored
// applications; a sign-up is stored there.
package stubs;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class JobsApi {

    private final StubServer server;

    JobsApi(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        JobsApi api = new JobsApi(server);
        server.register("/jobs/search/list", api::search);
        server.register("/jobs/detail/get", api::detail);
        server.register("/jobs/confirmPop/list", api::confirmPops);
        server.register("/jobs/apply/validate", api::validate);
        server.register("/jobs/apply/submit", api::apply);
        server.register("/im/account/get", api::imAccount);
        server.register("/config/app/list", api::configs);
    }

    List<Map<String, Object>> records(String key) {
        return server.state.computeIfAbsent(key, k -> new ArrayList<>());
    }

    /** A record of the given keys and values, which may be null. */
    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static long number(Object value) {
        return value == null ? 0 : ((Number) value).longValue();
    }

    static long number(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException | NullPointerException e) {
            return -1;
        }
    }

    Map<String, Object> find(String key, String field, Object value) {
        for (Map<String, Object> record : records(key)) {
            if (value != null && value.equals(record.get(field))) {
                return record;
            }
        }
        return null;
    }

    Map<String, Object> job(long partJobId) {
        return find("jobs", "partJobId", (double) partJobId);
    }

    Map<String, Object> user(String token) {
        return find("users", "token", token);
    }

    boolean applied(Map<String, Object> user, Map<String, Object> job) {
        for (Map<String, Object> application : records("applications")) {
            if (user != null && application.get("userId").equals(user.get("userId"))
                    && application.get("partJobId").equals(job.get("partJobId"))) {
                return true;
            }
        }
        return false;
    }

    /** The seeded sign-ups and those stored since. */
    long entryCount(Map<String, Object> job) {
        long count = number(job.get("entryCount"));
        for (Map<String, Object> application : records("applications")) {
            count += application.get("partJobId").equals(job.get("partJobId")) ? 1 : 0;
        }
        return count;
    }

    private static List<Map<String, Object>> labels(Map<String, Object> job) {
        List<Map<String, Object>> labels = new ArrayList<>();
        for (Object name : (List<?>) job.getOrDefault("labels", new ArrayList<>())) {
            labels.add(map("labelName", name));
        }
        return labels;
    }


    /** The job as a list shows it to the user. */
    Map<String, Object> card(Map<String, Object> job, Map<String, Object> user) {
        Map<String, Object> company = find("companies", "companyId", job.get("companyId"));
        Map<String, Object> card = new LinkedHashMap<>();
        for (String key : new String[]{"partJobId", "title", "secondTitle", "salary", "jobLineType", "distance",
                "addressDetail", "viewCount", "praiseCount"}) {
            card.put(key, job.get(key));
        }
        card.put("personal", company.get("personal"));
        card.put("companyName", company.get("name"));
        card.put("brandName", company.get("brandName"));
        card.put("companyLogo", company.get("logo"));
        card.put("labelList", map("descLabels", labels(job)));
        List<Map<String, Object>> pictures = new ArrayList<>();
        for (Object picture : (List<?>) job.getOrDefault("pictures", new ArrayList<>())) {
            pictures.add(map("picture", picture));
        }
        card.put("jobPicture", pictures);
        card.put("entryCount", entryCount(job));
        card.put("extInfo", map("payInfo", job.get("payInfo")));
        card.put("status", applied(user, job) ? "1" : "");
        return card;
    }

    /** keyword (in the title, the company's names or a tag), pageNum from 1, pageSize. */
    private Map<String, Object> search(Map<String, String> params, String token) {
        String keyword = params.getOrDefault("keyword", "");
        long pageNum = Math.max(1, number(params.get("pageNum")));
        long pageSize = Math.max(1, number(params.get("pageSize")));
        Map<String, Object> user = user(token);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> job : records("jobs")) {
            Map<String, Object> company = find("companies", "companyId", job.get("companyId"));
            String text = job.get("title") + " " + company.get("name") + " " + company.get("brandName") + " " + job.get("labels");
            if (text.contains(keyword)) {
                found.add(card(job, user));
            }
        }
        int from = (int) Math.min(found.size(), (pageNum - 1) * pageSize);
        int to = (int) Math.min(found.size(), pageNum * pageSize);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("results", found.subList(from, to));
        page.put("isEnd", to >= found.size());
        page.put("callbackToken", String.valueOf(pageNum + 1));
        return StubServer.ok(page, "");
    }

    /** partJobId: the job, its button "2" once the user has signed up for it. */
    private Map<String, Object> detail(Map<String, String> params, String token) {
        Map<String, Object> job = job(number(params.get("partJobId")));
        if (job == null) {
            return StubServer.fail(4003, "兼职不存在");
        }
        Map<String, Object> company = find("companies", "companyId", job.get("companyId"));
        Map<String, Object> detail = new LinkedHashMap<>();
        for (String key : new String[]{"partJobId", "title", "salary", "jobDesc", "addressDetail", "jobLineType",
                "contactWay", "contactNo", "jobCount", "classId", "education"}) {
            detail.put(key, job.get(key));
        }
        detail.put("buttonStatus", applied(user(token), job) ? "2" : job.get("buttonStatus"));
        detail.put("entryCount", entryCount(job));
        detail.put("company", map("companyId", company.get("companyId"), "name", company.get("name"),
                "logo", company.get("logo")));
        detail.put("template", map("templateId", job.get("templateId")));
        detail.put("labels", labels(job));
        detail.put("extInfo", map("payInfo", job.get("payInfo")));
        return StubServer.ok(detail, "");
    }

    /** By template id, what the user confirms before signing up. */
    private Map<String, Object> confirmPops(Map<String, String> params, String token) {
        Map<String, Object> pops = new LinkedHashMap<>();
        for (Map<String, Object> pop : records("confirmPops")) {
            pops.put(String.valueOf(number(pop.get("templateId"))), map("title", pop.get("title"), "content", pop.get("content")));
        }
        return StubServer.ok(pops, "");
    }

    /** Why the user may not sign up for the jobs of partJobIds, or null. */
    private Map<String, Object> refusal(Map<String, String> params, Map<String, Object> user) {
        if (user == null) {
            return StubServer.fail(4004, "请先登录");
        }
        for (String id : params.getOrDefault("partJobIds", "").split(",")) {
            Map<String, Object> job = job(number(id));
            if (job == null) {
                return StubServer.fail(4003, "兼职不存在");
            }
            if (applied(user, job)) {
                return StubServer.fail(4010, "您已报名过该兼职");
            }
            if (entryCount(job) >= number(job.get("jobCount"))) {
                return StubServer.fail(4011, "该兼职已招满");
            }
        }
        return null;
    }

    private Map<String, Object> validate(Map<String, String> params, String token) {
        Map<String, Object> refusal = refusal(params, user(token));
        return refusal != null ? refusal : StubServer.ok(map("isShow", false), "可以报名");
    }

    private Map<String, Object> apply(Map<String, String> params, String token) {
        return signUp(params, user(token));
    }

    /** Stores a sign-up of the user for each job of partJobIds. */
    Map<String, Object> signUp(Map<String, String> params, Map<String, Object> user) {
        Map<String, Object> refusal = refusal(params, user);
        if (refusal != null) {
            return refusal;
        }
        long nextId = 9001;
        for (Map<String, Object> application : records("applications")) {
            nextId = Math.max(nextId, number(application.get("partJobApplyId")) + 1);
        }
        List<Map<String, Object>> partJobList = new ArrayList<>();
        boolean feeApply = false;
        for (String id : params.get("partJobIds").split(",")) {
            Map<String, Object> job = job(number(id));
            Map<String, Object> application = new LinkedHashMap<>();
            application.put("partJobApplyId", (double) nextId);
            application.put("partJobId", job.get("partJobId"));
            application.put("userId", user.get("userId"));
            records("applications").add(application);
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("partJobId", job.get("partJobId"));
            entry.put("partJobApplyId", nextId++);
            entry.put("contactWay", job.get("contactWay"));
            entry.put("contactNo", job.get("contactNo"));
            partJobList.add(entry);
            Object payInfo = job.get("payInfo");
            feeApply |= payInfo instanceof Map && Boolean.TRUE.equals(((Map<?, ?>) payInfo).get("payJob"));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("tips", "报名成功，请保持电话畅通");
        answer.put("partJobList", partJobList);
        answer.put("feeApply", feeApply);
        answer.put("successCount", partJobList.size());
        return StubServer.ok(answer, "报名成功");
    }

    /** partJobId: the chat account of the job's employer. */
    private Map<String, Object> imAccount(Map<String, String> params, String token) {
        Map<String, Object> job = job(number(params.get("partJobId")));
        if (user(token) == null || job == null) {
            return StubServer.fail(4004, "请先登录");
        }
        return StubServer.ok(map("tengxunId", "company_" + number(job.get("companyId"))), "");
    }

    /** The configuration: each value by its key. */
    private Map<String, Object> configs(Map<String, String> params, String token) {
        Map<String, Object> configs = new LinkedHashMap<>();
        for (Map<String, Object> config : records("configs")) {
            configs.put(String.valueOf(config.get("key")), String.valueOf(config.get("value")));
        }
        return StubServer.ok(configs, "");
    }
}

// Part of the server stand-in (see StubServer): the jobs endpoints of JobApi and the app's
// configuration, over the seeded jobs, companies, applications, confirm popups and configs. A
// user's state on a job (signed up or not) and its places left are computed from the stored
// applications; a sign-up is stored there.
package stubs;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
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
        server.register("/jobs/apply/submitV2", api::applyV2);
        server.register("/jobs/apply/cancel", api::cancel);
        server.register("/jobs/apply/multi", api::multiJobs);
        server.register("/jobs/apply/contact", api::contact);
        server.register("/jobs/apply/contacted", api::contacted);
        server.register("/jobs/favorite/toggle", api::toggleFavorite);
        server.register("/jobs/protocol/status", api::protocolStatus);
        server.register("/jobs/protocol/accept", api::acceptProtocol);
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
        return application(user, job) != null;
    }

    /** The user's application for the job, or null. */
    Map<String, Object> application(Map<String, Object> user, Map<String, Object> job) {
        for (Map<String, Object> application : records("applications")) {
            if (user != null && application.get("userId").equals(user.get("userId"))
                    && application.get("partJobId").equals(job.get("partJobId"))) {
                return application;
            }
        }
        return null;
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

    /**
     * partJobId: the job, with the user's state: the button "2" once signed up ("9" while the
     * sign-up is unpaid), the application, the favourite; and the users who signed up.
     */
    private Map<String, Object> detail(Map<String, String> params, String token) {
        Map<String, Object> job = job(number(params.get("partJobId")));
        if (job == null) {
            return StubServer.fail(4003, "兼职不存在");
        }
        Map<String, Object> user = user(token);
        Map<String, Object> company = find("companies", "companyId", job.get("companyId"));
        Map<String, Object> detail = new LinkedHashMap<>();
        for (String key : new String[]{"partJobId", "title", "salary", "jobDesc", "addressDetail", "jobLineType",
                "contactWay", "contactNo", "jobCount", "classId", "education", "jobDateDesc", "jobTime", "diploma",
                "needHeight", "heightRequire", "needHealth", "eduTrainEntity"}) {
            detail.put(key, job.get(key));
        }
        detail.put("jobFeeVO", fee(job.get("jobFeeVO")));
        Map<String, Object> application = application(user, job);
        detail.put("buttonStatus", application == null ? job.get("buttonStatus")
                : unpaid(application) ? "9" : "2");
        detail.put("partJobApplyId", application == null ? 0 : application.get("partJobApplyId"));
        Map<String, Object> favourite = favourite(user, job);
        detail.put("hasFavorite", favourite != null);
        detail.put("partJobFavoriteId", favourite == null ? 0 : favourite.get("favoriteId"));
        detail.put("entryCount", entryCount(job));
        List<Map<String, Object>> users = new ArrayList<>();
        for (Map<String, Object> signed : records("applications")) {
            Map<String, Object> signedUser = find("users", "userId", signed.get("userId"));
            if (signed.get("partJobId").equals(job.get("partJobId")) && signedUser != null) {
                users.add(map("name", signedUser.get("name"), "logo", signedUser.get("avatar")));
            }
        }
        detail.put("users", users);
        detail.put("distance", map("distance", job.get("distance")));
        detail.put("sexRequire", map("key", job.getOrDefault("sexRequire", "0")));
        detail.put("company", map("companyId", company.get("companyId"), "name", company.get("name"),
                "logo", company.get("logo"), "organizationId", company.get("organizationId"),
                "companyType", company.get("companyType")));
        if (job.get("templateId") != null) {
            detail.put("template", map("templateId", job.get("templateId")));
        }
        detail.put("labels", labels(job));
        detail.put("extInfo", map("payInfo", job.get("payInfo")));
        // the ages the job takes; none: any age
        detail.put("minAge", job.getOrDefault("minAge", 0.0));
        detail.put("maxAge", job.getOrDefault("maxAge", 100.0));
        return StubServer.ok(detail, "");
    }

    /** A paid course's fee as stored, its pictures ("files/x.png" of the data folder) served at their addresses. */
    private Map<String, Object> fee(Object stored) {
        if (!(stored instanceof Map)) {
            return null;
        }
        Map<String, Object> fee = new LinkedHashMap<>((Map<String, Object>) stored);
        List<Map<String, Object>> pictures = new ArrayList<>();
        for (Object item : (List<?>) fee.getOrDefault("feeJobDesc", new ArrayList<>())) {
            String image = String.valueOf(((Map<?, ?>) item).get("image"));
            try (InputStream file = image.startsWith("files/") ? JobsApi.class.getResourceAsStream(image.substring(5)) : null) {
                pictures.add(map("image", file == null ? image : server.serve("/" + image, file.readAllBytes())));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        fee.put("feeJobDesc", pictures);
        return fee;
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
            if ("3".equals(job.get("buttonStatus")) || "4".equals(job.get("buttonStatus"))) {
                return StubServer.fail(4012, "该岗位已停止招聘");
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
        List<Map<String, Object>> partJobList = new ArrayList<>();
        boolean feeApply = false;
        for (String id : params.get("partJobIds").split(",")) {
            Map<String, Object> job = job(number(id));
            Map<String, Object> application = store(user, job);
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("partJobId", job.get("partJobId"));
            entry.put("partJobApplyId", number(application.get("partJobApplyId")));
            entry.put("contactWay", job.get("contactWay"));
            entry.put("contactNo", job.get("contactNo"));
            partJobList.add(entry);
            feeApply |= unpaid(application);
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

    /** A job with a fee (payInfo; its payJob only says that the event price applies). */
    private static boolean paid(Map<String, Object> job) {
        return job.get("payInfo") instanceof Map;
    }

    /** A sign-up whose job is paid for and that PayApi has not marked paid. */
    private boolean unpaid(Map<String, Object> application) {
        return paid(job(number(application.get("partJobId")))) && !Boolean.TRUE.equals(application.get("paid"));
    }

    /** Stores a sign-up of the user for the job. */
    private Map<String, Object> store(Map<String, Object> user, Map<String, Object> job) {
        long nextId = 9001;
        for (Map<String, Object> application : records("applications")) {
            nextId = Math.max(nextId, number(application.get("partJobApplyId")) + 1);
        }
        Map<String, Object> application = new LinkedHashMap<>();
        application.put("partJobApplyId", (double) nextId);
        application.put("partJobId", job.get("partJobId"));
        application.put("userId", user.get("userId"));
        records("applications").add(application);
        return application;
    }

    /**
     * partJobIds (the jobs, "a,b," or one id) or partJobId; ageRange with modifyUserInfo "true" is
     * kept on the user. Answers the sign-up of partJobId.
     */
    private Map<String, Object> applyV2(Map<String, String> params, String token) {
        Map<String, String> ids = new LinkedHashMap<>(params);
        if (ids.getOrDefault("partJobIds", "").isEmpty()) {
            ids.put("partJobIds", params.getOrDefault("partJobId", ""));
        }
        Map<String, Object> user = user(token);
        Map<String, Object> refusal = refusal(ids, user);
        if (refusal != null) {
            return refusal;
        }
        if ("true".equals(params.get("modifyUserInfo"))) {
            user.put("ageRange", params.get("ageRange"));
        }
        Map<String, Object> answer = null;
        for (String id : ids.get("partJobIds").split(",")) {
            Map<String, Object> job = job(number(id));
            Map<String, Object> application = store(user, job);
            if (answer == null || String.valueOf(number(job.get("partJobId"))).equals(params.get("partJobId"))) {
                Map<String, Object> company = find("companies", "companyId", job.get("companyId"));
                answer = map("partJobId", number(job.get("partJobId")), "partJobApplyId", number(application.get("partJobApplyId")),
                        "title", job.get("title"), "prompt", "报名成功，请保持电话畅通", "contactWay", job.get("contactWay"),
                        "contactNo", job.get("contactNo"), "companyName", company.get("name"), "companyLogo", company.get("logo"),
                        "whiteCompany", false, "feeApply", unpaid(application));
            }
        }
        return StubServer.ok(answer, "报名成功");
    }

    /** partJobApplyId: drops the user's own sign-up while it is unpaid. */
    private Map<String, Object> cancel(Map<String, String> params, String token) {
        Map<String, Object> user = user(token);
        Map<String, Object> application = find("applications", "partJobApplyId", (double) number(params.get("partJobApplyId")));
        if (user == null || application == null || !application.get("userId").equals(user.get("userId"))
                || !unpaid(application)) {
            return StubServer.fail(4013, "报名不可取消");
        }
        records("applications").remove(application);
        return StubServer.ok(null, "已取消报名");
    }

    /** partJobId: the company's other open jobs that the user may sign up for with it. */
    private Map<String, Object> multiJobs(Map<String, String> params, String token) {
        Map<String, Object> job = job(number(params.get("partJobId")));
        if (job == null) {
            return StubServer.fail(4003, "兼职不存在");
        }
        Map<String, Object> user = user(token);
        List<Map<String, Object>> others = new ArrayList<>();
        for (Map<String, Object> other : records("jobs")) {
            if (other != job && other.get("companyId").equals(job.get("companyId")) && !applied(user, other)
                    && !"3".equals(other.get("buttonStatus")) && !"4".equals(other.get("buttonStatus"))) {
                others.add(map("partJobId", number(other.get("partJobId")), "title", other.get("title")));
            }
        }
        return StubServer.ok(map("partJobRecommendList", others), "");
    }

    /** partJobId: the employer's contact, for a user who signed up for the job. */
    private Map<String, Object> contact(Map<String, String> params, String token) {
        Map<String, Object> job = job(number(params.get("partJobId")));
        if (job == null || application(user(token), job) == null) {
            return StubServer.fail(4014, "报名后才能联系商家");
        }
        return StubServer.ok(job.get("contactNo"), "");
    }

    /** partJobApplyId: the user's sign-up is marked as having contacted the employer. */
    private Map<String, Object> contacted(Map<String, String> params, String token) {
        Map<String, Object> user = user(token);
        Map<String, Object> application = find("applications", "partJobApplyId", (double) number(params.get("partJobApplyId")));
        if (user == null || application == null || !application.get("userId").equals(user.get("userId"))) {
            return StubServer.fail(4013, "报名不存在");
        }
        application.put("contacted", true);
        return StubServer.ok(null, "");
    }

    private Map<String, Object> favourite(Map<String, Object> user, Map<String, Object> job) {
        for (Map<String, Object> favourite : records("favourites")) {
            if (user != null && favourite.get("userId").equals(user.get("userId")) && favourite.get("partJobId").equals(job.get("partJobId"))) {
                return favourite;
            }
        }
        return null;
    }

    /** partJobId: the job becomes the user's favourite, or stops being it; answers which. */
    private Map<String, Object> toggleFavorite(Map<String, String> params, String token) {
        Map<String, Object> user = user(token);
        Map<String, Object> job = job(number(params.get("partJobId")));
        if (user == null) {
            return StubServer.fail(4004, "请先登录");
        }
        if (job == null) {
            return StubServer.fail(4003, "兼职不存在");
        }
        Map<String, Object> favourite = favourite(user, job);
        if (favourite != null) {
            records("favourites").remove(favourite);
            return StubServer.ok(false, "已取消收藏");
        }
        long nextId = 1200;
        for (Map<String, Object> other : records("favourites")) {
            nextId = Math.max(nextId, number(other.get("favoriteId")) + 1);
        }
        records("favourites").add(map("favoriteId", (double) nextId, "userId", user.get("userId"), "partJobId", job.get("partJobId")));
        return StubServer.ok(true, "收藏成功");
    }

    /**
     * organizationId: the employer's agreement for the user: result 2 while not accepted, 1 once
     * accepted, 0 when the employer has none.
     */
    private Map<String, Object> protocolStatus(Map<String, String> params, String token) {
        Map<String, Object> company = find("companies", "organizationId", params.get("organizationId"));
        Object protocol = company == null ? null : company.get("protocol");
        if (!(protocol instanceof Map)) {
            return StubServer.ok(map("result", 0), "");
        }
        Map<String, Object> status = new LinkedHashMap<>((Map<String, Object>) protocol);
        status.put("id", number(status.get("id")));
        status.put("result", accepted(user(token), status.get("id")) ? 1 : 2);
        return StubServer.ok(status, "");
    }

    private boolean accepted(Map<String, Object> user, Object protocolId) {
        for (Map<String, Object> acceptance : records("protocolAcceptances")) {
            if (user != null && acceptance.get("userId").equals(user.get("userId"))
                    && number(acceptance.get("protocolId")) == number(protocolId)) {
                return true;
            }
        }
        return false;
    }

    /** protocolId: the user accepts the employer's agreement. */
    private Map<String, Object> acceptProtocol(Map<String, String> params, String token) {
        Map<String, Object> user = user(token);
        if (user == null) {
            return StubServer.fail(4004, "请先登录");
        }
        if (!accepted(user, number(params.get("protocolId")))) {
            records("protocolAcceptances").add(map("userId", user.get("userId"), "protocolId", (double) number(params.get("protocolId"))));
        }
        return StubServer.ok(null, "");
    }
}

// Part of the server stand-in (see StubServer): the endpoints of MineService, the "Me" page: the
// token's user's application count, from the stored applications, and the page's entries, as seeded.
package stubs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class MineApi {

    private final StubServer server;

    private MineApi(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        MineApi api = new MineApi(server);
        server.register("/me/apply/info", api::applyInfo);
        server.register("/me/resource/list", api::resources);
    }

    private Map<String, Object> applyInfo(Map<String, String> params, String token) {
        Map<String, Object> user = null;
        for (Map<String, Object> candidate : server.state.get("users")) {
            if (token != null && token.equals(candidate.get("token"))) {
                user = candidate;
            }
        }
        if (user == null) {
            return StubServer.fail(4004, "请先登录");
        }
        long userId = ((Number) user.get("userId")).longValue();
        int count = 0;
        for (Map<String, Object> application : server.state.getOrDefault("applications", new ArrayList<>())) {
            Object owner = application.get("userId");
            count += owner instanceof Number && ((Number) owner).longValue() == userId ? 1 : 0;
        }
        return StubServer.ok(Map.of("entryCount", String.valueOf(count)), "");
    }

    private Map<String, Object> resources(Map<String, String> params, String token) {
        List<Map<String, Object>> entries = server.state.getOrDefault("meEntries", new ArrayList<>());
        return StubServer.ok(entries, "");
    }
}

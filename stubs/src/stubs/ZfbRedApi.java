// Part of the server stand-in (see StubServer): the endpoints of the app's ZfbRedApi: the user's red
// packet (stored under "zfbReds": its amount, the code that claims it, whether its task is done) and
// the report that its task is done, taken once.
package stubs;

import java.util.LinkedHashMap;
import java.util.Map;

class ZfbRedApi {

    private final StubServer server;

    private ZfbRedApi(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        ZfbRedApi api = new ZfbRedApi(server);
        server.register("/task/zfbred/get", api::get);
        server.register("/task/zfbred/finish", api::finish);
    }

    private Map<String, Object> packet(Map<String, Object> user) {
        for (Map<String, Object> packet : TaskApi.records(server, "zfbReds")) {
            if (TaskApi.owns(user, packet)) {
                return packet;
            }
        }
        return null;
    }

    private Map<String, Object> get(Map<String, String> params, String token) {
        Map<String, Object> user = TaskApi.user(server, token);
        if (user == null) {
            return StubServer.fail(4004, "请先登录");
        }
        Map<String, Object> packet = packet(user);
        if (packet == null) {
            return StubServer.fail(4040, "暂无红包");
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("redId", ((Number) packet.get("redId")).longValue());
        answer.put("money", packet.get("money"));
        answer.put("code", packet.get("code"));
        answer.put("finished", Boolean.TRUE.equals(packet.get("finished")));
        return StubServer.ok(answer, "");
    }

    private Map<String, Object> finish(Map<String, String> params, String token) {
        Map<String, Object> user = TaskApi.user(server, token);
        if (user == null) {
            return StubServer.fail(4004, "请先登录");
        }
        Map<String, Object> packet = packet(user);
        if (packet == null) {
            return StubServer.fail(4040, "暂无红包");
        }
        if (Boolean.TRUE.equals(packet.get("finished"))) {
            return StubServer.fail(4041, "红包任务已完成");
        }
        packet.put("finished", true);
        return StubServer.ok(null, "任务完成");
    }
}

// Part of the server stand-in (see StubServer): the account endpoints of LoginService, over the
// seeded users. A login hands out a new token; the other endpoints act for the token's user.
package stubs;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class AccountApi {

    private final List<Map<String, Object>> users;

    private AccountApi(List<Map<String, Object>> users) {
        this.users = users;
    }

    static void register(StubServer server) {
        AccountApi api = new AccountApi(server.state.get("users"));
        server.register("/account/login/password", api::login);
        server.register("/account/password/set", api::setPassword);
        server.register("/account/user/update", api::updateUser);
    }

    private Map<String, Object> login(Map<String, String> params, String token) {
        Map<String, Object> user = find("mobile", params.get("mobile"));
        if (user == null || !user.get("password").equals(params.get("password"))) {
            return StubServer.fail(4001, "手机号或密码错误");
        }
        user.put("token", UUID.randomUUID().toString());
        Map<String, Object> data = new LinkedHashMap<>();
        for (String key : new String[]{"userId", "token", "name", "mobile"}) {
            data.put(key, user.get(key));
        }
        return StubServer.ok(data, "登录成功");
    }

    private Map<String, Object> setPassword(Map<String, String> params, String token) {
        Map<String, Object> user = find("token", token);
        if (user == null) {
            return StubServer.fail(4004, "请先登录");
        }
        String password = params.get("password");
        if (password == null || password.isEmpty()) {
            return StubServer.fail(4002, "密码不能为空");
        }
        user.put("password", password);
        return StubServer.ok(null, "密码设置成功");
    }

    private Map<String, Object> updateUser(Map<String, String> params, String token) {
        Map<String, Object> user = find("token", token);
        if (user == null) {
            return StubServer.fail(4004, "请先登录");
        }
        if (params.containsKey("name")) {
            user.put("name", params.get("name"));
        }
        return StubServer.ok(null, "修改成功");
    }

    private Map<String, Object> find(String key, String value) {
        if (value == null) {
            return null;
        }
        for (Map<String, Object> user : users) {
            if (value.equals(user.get(key))) {
                return user;
            }
        }
        return null;
    }
}

// Part of the server stand-in (see StubServer): the endpoints of the app's TicketApi: the newcomer
// tickets, which a user in the newcomer welfare who never had them may receive, once. The user's
// tickets are stored under "tickets", each with its own key.
package stubs;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class TicketApi {

    private final StubServer server;

    private TicketApi(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        TicketApi api = new TicketApi(server);
        server.register("/ticket/newer/query", api::query);
        server.register("/ticket/newer/receive", api::receive);
    }

    /** A new ticket of the user, unused, made from the template (title, raise, days valid). */
    static Map<String, Object> give(StubServer server, Map<String, Object> user, Map<String, Object> template, String source) {
        long id = 1450;
        for (Map<String, Object> ticket : TaskApi.records(server, "tickets")) {
            id = Math.max(id, ((Number) ticket.get("ticketId")).longValue());
        }
        Map<String, Object> ticket = new LinkedHashMap<>();
        ticket.put("ticketId", id + 1);
        ticket.put("ticketKey", UUID.randomUUID().toString().substring(0, 8).toUpperCase());
        ticket.put("userId", user.get("userId"));
        ticket.put("title", template.get("title"));
        ticket.put("raise", template.get("raise"));
        ticket.put("status", 0);
        ticket.put("endDate", LocalDate.now().plusDays(((Number) template.get("days")).longValue()).toString());
        ticket.put("source", source);
        TaskApi.records(server, "tickets").add(ticket);
        return ticket;
    }

    /** Whether the user is in the newcomer welfare and never had its tickets. */
    private boolean newUser(Map<String, Object> user) {
        for (Map<String, Object> ticket : TaskApi.records(server, "tickets")) {
            if (TaskApi.owns(user, ticket) && "newer".equals(ticket.get("source"))) {
                return false;
            }
        }
        return TaskApi.newerDay(server, user) <= TaskApi.NEWER_DAYS;
    }

    private Map<String, Object> query(Map<String, String> params, String token) {
        Map<String, Object> user = TaskApi.user(server, token);
        if (user == null) {
            return StubServer.fail(4004, "请先登录");
        }
        return StubServer.ok(Map.of("newUser", newUser(user)), "");
    }

    private Map<String, Object> receive(Map<String, String> params, String token) {
        Map<String, Object> user = TaskApi.user(server, token);
        if (user == null) {
            return StubServer.fail(4004, "请先登录");
        }
        if (!newUser(user)) {
            return StubServer.fail(4030, "你不满足新人加薪券的条件哦");
        }
        List<Map<String, Object>> tickets = new ArrayList<>();
        for (Map<String, Object> template : TaskApi.records(server, "newerTickets")) {
            tickets.add(give(server, user, template, "newer"));
        }
        return StubServer.ok(tickets, "领取成功");
    }
}

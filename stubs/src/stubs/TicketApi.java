// Part of the server stand-in (see StubServer): the endpoints of the app's TicketApi: the newcomer
// tickets, which a user in the newcomer welfare who never had them may receive, once; the user's
// tickets of a status, page by page; and exchanging a key of "ticketCodes" for a ticket, once. The
// user's tickets are stored under "tickets", each with its own key.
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
        server.register("/ticket/list", api::list);
        server.register("/ticket/exchange", api::exchange);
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

    /** The ticket's status: an unused one past its last day has expired. */
    private static int status(Map<String, Object> ticket) {
        int status = ((Number) ticket.get("status")).intValue();
        boolean past = LocalDate.parse((String) ticket.get("endDate")).isBefore(LocalDate.now());
        return status == 0 && past ? 2 : status;
    }

    /** status, pageNum (from 1), pageSize: that page of the user's tickets of that status, and their count. */
    private Map<String, Object> list(Map<String, String> params, String token) {
        Map<String, Object> user = TaskApi.user(server, token);
        if (user == null) {
            return StubServer.fail(4004, "请先登录");
        }
        int status = Integer.parseInt(params.get("status"));
        int pageSize = Integer.parseInt(params.get("pageSize"));
        int from = (Integer.parseInt(params.get("pageNum")) - 1) * pageSize;
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> ticket : TaskApi.records(server, "tickets")) {
            if (TaskApi.owns(user, ticket) && status(ticket) == status) {
                Map<String, Object> shown = new LinkedHashMap<>(ticket);
                shown.put("status", status);
                mine.add(shown);
            }
        }
        List<Map<String, Object>> page = mine.subList(Math.min(from, mine.size()), Math.min(from + pageSize, mine.size()));
        return StubServer.ok(Map.of("results", page, "totalCount", mine.size()), "");
    }

    /** ticketKey: the ticket of that exchange code, given to the user; each code once. */
    private Map<String, Object> exchange(Map<String, String> params, String token) {
        Map<String, Object> user = TaskApi.user(server, token);
        if (user == null) {
            return StubServer.fail(4004, "请先登录");
        }
        for (Map<String, Object> code : TaskApi.records(server, "ticketCodes")) {
            if (String.valueOf(code.get("ticketKey")).equalsIgnoreCase(params.get("ticketKey"))) {
                if (code.get("usedBy") != null) {
                    return StubServer.fail(4032, "该兑换码已被使用");
                }
                code.put("usedBy", user.get("userId"));
                return StubServer.ok(give(server, user, code, "exchange"), "兑换成功");
            }
        }
        return StubServer.fail(4031, "兑换码不存在");
    }
}

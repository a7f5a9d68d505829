// Part of the server stand-in (see StubServer): the endpoints of ResumeService, for the token's user:
// the resume detail, the update of its base data, logout, image upload (served back at the address
// it answers), the resume album and its completeness.
package stubs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ResumeApi {

    /** The base fields of a resume that count towards its completeness, the album aside. */
    private static final List<String> RESUME_FIELDS = Arrays.asList("name", "sex", "birthday", "profession",
            "headImg", "email", "introduction");

    private final StubServer server;
    private final List<Map<String, Object>> users;
    /** The album photos of all users: userImageId, userId and imageMax. */
    private final List<Map<String, Object>> album;
    private int nextImageId = 1100;

    private ResumeApi(StubServer server) {
        this.server = server;
        this.users = server.state.get("users");
        this.album = server.state.computeIfAbsent("resumeAlbum", key -> new ArrayList<>());
    }

    static void register(StubServer server) {
        ResumeApi api = new ResumeApi(server);
        server.register("/resume/detail", api::detail);
        server.register("/resume/base/update", api::updateBase);
        server.register("/account/user/logout", api::logout);
        server.registerUpload("/file/image/upload", api::uploadImage);
        server.register("/resume/album/add", api::addPhoto);
        server.register("/resume/album/delete", api::deletePhoto);
        server.register("/resume/info/simple", api::simpleInfo);
    }

    private Map<String, Object> detail(Map<String, String> params, String token) {
        Map<String, Object> user = find(token);
        if (user == null) {
            return StubServer.fail(4004, "请先登录");
        }
        Map<String, Object> data = new LinkedHashMap<>(user);
        data.remove("password");
        data.remove("token");
        return StubServer.ok(data, "");
    }

    /** Stores each given field; the sex, once set, may not change. */
    private Map<String, Object> updateBase(Map<String, String> params, String token) {
        Map<String, Object> user = find(token);
        if (user == null) {
            return StubServer.fail(4004, "请先登录");
        }
        Object sex = user.get("sex");
        if (params.containsKey("sex") && sex != null && !sex.toString().isEmpty() && !sex.equals(params.get("sex"))) {
            return StubServer.fail(4007, "性别只能设置一次，如需修改请联系客服");
        }
        user.putAll(params);
        Map<String, Object> data = new LinkedHashMap<>(user);
        data.remove("password");
        data.remove("token");
        return StubServer.ok(data, "保存成功");
    }

    private Map<String, Object> logout(Map<String, String> params, String token) {
        Map<String, Object> user = find(token);
        if (user == null) {
            return StubServer.fail(4004, "请先登录");
        }
        user.remove("token");
        return StubServer.ok(null, "已退出登录");
    }

    private Map<String, Object> uploadImage(Map<String, String> params, Map<String, byte[]> files, String token) {
        if (find(token) == null) {
            return StubServer.fail(4004, "请先登录");
        }
        byte[] image = files.get("image");
        if (image == null || image.length == 0) {
            return StubServer.fail(4002, "请选择图片");
        }
        int id = nextImageId++;
        Map<String, Object> photo = new LinkedHashMap<>();
        photo.put("userImageId", id);
        photo.put("imageMax", server.serve("/file/image/img" + id + ".jpg", image));
        return StubServer.ok(photo, "上传成功");
    }

    /** Adds an uploaded image to the user's album; answers the new photo alone. */
    private Map<String, Object> addPhoto(Map<String, String> params, String token) {
        Map<String, Object> user = find(token);
        if (user == null) {
            return StubServer.fail(4004, "请先登录");
        }
        String imageMax = params.get("imageMax");
        if (imageMax == null || imageMax.isEmpty()) {
            return StubServer.fail(4002, "请选择图片");
        }
        Map<String, Object> photo = new LinkedHashMap<>();
        photo.put("userImageId", nextImageId++);
        photo.put("imageMax", imageMax);
        Map<String, Object> record = new LinkedHashMap<>(photo);
        record.put("userId", user.get("userId"));
        album.add(record);
        return StubServer.ok(List.of(photo), "添加成功");
    }

    private Map<String, Object> deletePhoto(Map<String, String> params, String token) {
        Map<String, Object> user = find(token);
        if (user == null) {
            return StubServer.fail(4004, "请先登录");
        }
        boolean removed = album.removeIf(photo -> photo.get("userId").equals(user.get("userId"))
                && String.valueOf(photo.get("userImageId")).equals(params.get("userImageId")));
        return removed ? StubServer.ok(null, "删除成功") : StubServer.fail(4003, "照片不存在");
    }

    /** The share of the resume that is filled (each base field and a non-empty album count alike), and the album. */
    private Map<String, Object> simpleInfo(Map<String, String> params, String token) {
        Map<String, Object> user = find(token);
        if (user == null) {
            return StubServer.fail(4004, "请先登录");
        }
        List<Map<String, Object>> photos = new ArrayList<>();
        for (Map<String, Object> photo : album) {
            if (photo.get("userId").equals(user.get("userId"))) {
                Map<String, Object> bean = new LinkedHashMap<>(photo);
                bean.remove("userId");
                photos.add(bean);
            }
        }
        int filled = photos.isEmpty() ? 0 : 1;
        for (String field : RESUME_FIELDS) {
            Object value = user.get(field);
            filled += value == null || value.toString().isEmpty() ? 0 : 1;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("percentage", filled * 100 / (RESUME_FIELDS.size() + 1));
        data.put("album", photos);
        return StubServer.ok(data, "");
    }

    private Map<String, Object> find(String token) {
        for (Map<String, Object> user : users) {
            if (token != null && token.equals(user.get("token"))) {
                return user;
            }
        }
        return null;
    }
}

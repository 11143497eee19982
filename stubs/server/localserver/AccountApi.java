package localserver;

import static localserver.LocalServers.data;
import static localserver.LocalServers.objects;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import localserver.LocalServers.Request;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Stand-in for the account server (:1008/AppUser/*: login, register, passwords, nickname, avatar),
 * the feedback form and the two version checks. Users start from data/users.json and change with
 * what the app posts in the run; versions come from data/versions.json (the highest version_code is
 * the current one).
 */
public class AccountApi {

	static List<JSONObject> users;
	/** The SMS code last sent to each mobile; the app compares it with what the user types. */
	static final Map<String, String> codes = new HashMap<>();

	static void register() throws IOException {
		for (JSONObject u : users()) {
			avatarRoutes(u.getString("User_Id"));
		}
		LocalServers.route(":1008/AppUser/Login", r -> info(user("mobile", r.get("mobile"), r.get("pwd"))));
		LocalServers.route(":1008/AppUser/UserRegister", AccountApi::userRegister);
		LocalServers.route(":1008/AppUser/SendValidateCodeByMobile",
				r -> codes.computeIfAbsent(r.get("mobile"), m -> String.format("%06d", new Random().nextInt(1000000))));
		LocalServers.route(":1008/AppUser/FindPassword", r -> {
			JSONObject u = user("mobile", r.get("Mobile"), null);
			return u == null ? "-2" : !valid(r.get("newpwd")) ? "-1" : set(u, "pwd", r.get("newpwd"));
		});
		LocalServers.route(":1008/AppUser/UpdatePassword", AccountApi::updatePassword);
		LocalServers.route(":1008/AppUser/UpdateNickname", r -> {
			JSONObject u = user("User_Id", r.get("uid"), null);
			return u == null ? "-2" : r.get("nickname").trim().isEmpty() ? "-1" : set(u, "UserNickName", r.get("nickname"));
		});
		LocalServers.route(":1008/AppUser/UpLoadUserAvatarBase64", AccountApi::upload);
		LocalServers.route(":1008/AppUser/GetUserAvatar", r -> {
			JSONObject u = user("User_Id", r.get("userId"), null);
			return u == null || u.getString("base64") == null ? "null" : u.getString("base64");
		});
		LocalServers.route(":1008/AppUser/AddAppUserLog", r -> "1");
		LocalServers.route("opinions.example/Handlers/MobileFeed.ashx", r -> "{\"Code\":200}");
		LocalServers.route("cms.newsportal.example/AppPreservation/getapp", r -> current().toJSONString());
		LocalServers.route("newsapi.newsportal.example/AppPush.ashx", r -> {
			JSONObject v = current();
			return JSON.toJSONString(new JSONObject().fluentPut("res", 1).fluentPut("data", new JSONObject()
					.fluentPut("VersionCode", v.getString("version_code"))
					.fluentPut("VersionName", v.getString("version_name"))
					.fluentPut("VersionContent", v.getString("version_features"))));
		});
	}

	static synchronized List<JSONObject> users() throws IOException {
		if (users == null) {
			users = objects((JSONArray) data("users.json"));
		}
		return users;
	}

	/** The user whose key has the value (and whose password is pwd, unless pwd is null). */
	static synchronized JSONObject user(String key, String value, String pwd) throws IOException {
		for (JSONObject u : users()) {
			if (u.getString(key).equals(value) && (pwd == null || u.getString("pwd").equals(pwd))) {
				return u;
			}
		}
		return null;
	}

	/** The login reply: the user as UserInfo, or the literal null. */
	static String info(JSONObject u) {
		return u == null ? "null" : JSON.toJSONString(new JSONObject().fluentPut("User_Id", u.getIntValue("User_Id"))
				.fluentPut("UserNickName", u.getString("UserNickName")).fluentPut("UserAvatar", u.getString("UserAvatar"))
				.fluentPut("Phone_number", u.getString("mobile")));
	}

	/** Passwords are 6–16 characters, as the login screen asks. */
	static boolean valid(String pwd) {
		return pwd.length() >= 6 && pwd.length() <= 16;
	}

	static String set(JSONObject u, String key, String value) {
		u.put(key, value);
		return "1";
	}

	/** A new mobile gets the next uid and logs in at once; a known one, or a bad password, gets null. */
	static synchronized String userRegister(Request r) throws IOException {
		String mobile = r.get("userName");
		if (mobile.isEmpty() || user("mobile", mobile, null) != null || !valid(r.get("password"))) {
			return "null";
		}
		int uid = users().stream().mapToInt(u -> u.getIntValue("User_Id")).max().orElse(0) + 1;
		JSONObject u = new JSONObject().fluentPut("User_Id", uid).fluentPut("mobile", mobile)
				.fluentPut("pwd", r.get("password")).fluentPut("UserNickName", mobile).fluentPut("UserAvatar", "");
		users.add(u);
		avatarRoutes(String.valueOf(uid));
		return info(u);
	}

	/** 1 changed, 2 new equals old, -1 new one refused, -2 no such user, -3 wrong old password. */
	static String updatePassword(Request r) throws IOException {
		JSONObject u = user("User_Id", r.get("uid"), null);
		String pwd = r.get("newPwd");
		if (u == null) {
			return "-2";
		}
		if (!u.getString("pwd").equals(r.get("oldpwd"))) {
			return "-3";
		}
		return pwd.equals(u.getString("pwd")) ? "2" : valid(pwd) ? set(u, "pwd", pwd) : "-1";
	}

	/** Keeps the picture (GetUserAvatar gives it back) and answers with the avatar address, or null. */
	static String upload(Request r) throws IOException {
		JSONObject u = user("User_Id", r.get("userID"), null);
		if (u == null || r.get("base64").isEmpty()) {
			return "null";
		}
		String url = "http://img.avatarhost.example/Cn/" + r.get("userID") + "/" + r.get("userID") + ".jpg";
		u.put("base64", r.get("base64"));
		u.put("UserAvatar", url);
		return url;
	}

	/** uid's avatar at each address the app builds: the picture last uploaded, or a plain grey square. */
	static void avatarRoutes(String uid) {
		for (String host : new String[] {"img.avatarhost.example", "img.finance.example", "img.avatars.example", "img.avatar-host.example"}) {
			LocalServers.route(host + "/Cn/" + uid + "/" + uid + ".jpg", r -> {
				String base64 = user("User_Id", uid, null).getString("base64");
				if (base64 != null) {
					return Base64.getMimeDecoder().decode(base64);
				}
				BufferedImage grey = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
				Graphics g = grey.getGraphics();
				g.setColor(Color.LIGHT_GRAY);
				g.fillRect(0, 0, 64, 64);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				ImageIO.write(grey, "png", out);
				return out.toByteArray();
			});
		}
	}

	static JSONObject current() throws IOException {
		return objects((JSONArray) data("versions.json")).stream()
				.max(Comparator.comparingInt(v -> v.getIntValue("version_code"))).get();
	}
}

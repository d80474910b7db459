// Stand-in: part of the small replacement of the school server, for local runs and tests.
package schoolserver;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

/** Splash advertisement: the caller reads data[0].url. */
class AdvertApi {
	static void register(SchoolServer s) {
		s.route("advertisement/getadvertisement", req -> {
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject ad : s.state().table("adverts")) {
				JSONObject item = new JSONObject(true);
				item.put("url", ad.getString("url"));
				list.add(item);
			}
			return list;
		});
	}
}

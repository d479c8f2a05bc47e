// Stand-in: registers the cloud APIs of one area with Cloud (see Cloud's header).
package standin;

import com.alibaba.fastjson.JSONObject;

final class Library {
    private Library() {
    }

    static void install() {
        // Mall: per site (the user's phone code) under the seed's "mallSites".
        Cloud.api("tuya.mall.app.site.app.access", post -> mallSite(post.getJSONObject("input")).getBooleanValue("access"));
        Cloud.api("tuya.m.app.mall.entry.get", post -> {
            JSONObject site = mallSite(post);
            JSONObject answer = new JSONObject();
            answer.put("hidden", site.getBooleanValue("hidden"));
            answer.put("jumpUrl", site.getString("jumpUrl"));
            return answer;
        });
    }

    private static JSONObject mallSite(JSONObject post) {
        String site = post == null ? null : post.getString("site");
        JSONObject record = site == null ? null : Cloud.map("mallSites").getJSONObject(site);
        if (record == null) {
            throw new Cloud.CloudError("MALL_SITE_UNKNOWN", "no mall site " + site);
        }
        return record;
    }
}

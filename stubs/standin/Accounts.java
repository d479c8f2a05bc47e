// Stand-in: registers the cloud APIs of one area with Cloud (see Cloud's header).
package standin;

final class Accounts {
    private Accounts() {
    }

    static void install() {
        Cloud.api("tuya.m.country.list", data -> Cloud.list("countries").toJSONString());
    }
}

// Stand-in: registers the cloud APIs of one area with Cloud (see Cloud's header).
package standin;

final class Devices {
    private Devices() {
    }

    static void install() {
    }
}

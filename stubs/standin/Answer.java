// Stand-in helper: runs one cloud request later on the main looper, as a network reply would
// arrive, and hands its answer, or its refusal (Cloud.CloudError), to the SDK callback.
package standin;

import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Supplier;

public final class Answer {
    private Answer() {
    }

    public static <T> void later(Supplier<T> work, Consumer<T> ok, BiConsumer<String, String> err) {
        Cloud.post(() -> {
            T v;
            try {
                v = work.get();
            } catch (Cloud.CloudError e) {
                err.accept(e.code, e.getMessage());
                return;
            }
            ok.accept(v);
        });
    }

    static Cloud.CloudError refuse(String code, String message) {
        return new Cloud.CloudError(code, message);
    }

    static String me() {
        return Cloud.user().getString("uid");
    }
}

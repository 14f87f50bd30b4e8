package functions;

import kotlin.jvm.functions.Function0;

/** Stand-in name for Kotlin's Function0: produce is its invoke. */
public interface Producer extends Function0<Object> {
    Object produce();

    @Override
    default Object invoke() {
        return produce();
    }
}

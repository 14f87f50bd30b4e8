package collections;

import java.util.List;
import kotlin.collections.CollectionsKt;

/** Stand-in name for Kotlin's listOf. */
public final class Lists {
    private Lists() {
    }

    public static <T> List<T> listOf(T[] items) {
        return CollectionsKt.listOf(items);
    }
}

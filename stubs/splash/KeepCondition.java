package splash;

/** Stand-in name for the splash screen's keep-on-screen question. */
public interface KeepCondition {
    boolean shouldKeep();
}

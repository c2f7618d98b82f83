// Stand-in for an ads SDK internal: a component's logging module.
package ads;

public final class LoggingModule {

    public LoggingModule(int kind) {
    }
}

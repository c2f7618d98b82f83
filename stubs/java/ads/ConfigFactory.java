// Stand-in for the ads SDK's request-config factory.
package ads;

public final class ConfigFactory {

    public ConfigFactory(Provider config, Provider listener, Provider<TimeSource> time, Provider context) {
    }
}

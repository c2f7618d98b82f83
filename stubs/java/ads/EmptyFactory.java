// Stand-in for the ads SDK's empty factory: a provider with no value.
package ads;

public final class EmptyFactory implements Provider<Object> {
}

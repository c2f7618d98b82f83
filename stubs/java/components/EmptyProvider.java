// Stand-in for Firebase components' empty provider: INSTANCE provides nothing (get gives null).
package components;

import providers.Provider;

public final class EmptyProvider implements Provider<Object> {

    public static final EmptyProvider INSTANCE = new EmptyProvider();

    @Override
    public Object get() {
        return null;
    }
}

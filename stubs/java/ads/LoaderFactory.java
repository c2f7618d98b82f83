// Stand-in for the ads SDK's ad-loader factory; builds nothing.
package ads;

import java.util.concurrent.Executor;

public final class LoaderFactory implements Provider<Object> {

    public LoaderFactory(Provider dispatcher, Provider registry, Provider store,
            Provider<Executor> executor, int kind) {
    }
}

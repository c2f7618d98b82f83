// Stand-in for an ads SDK configuration flag: a value of type T with its default.
package adscore;

public final class AdsFlag<T> {

    public final T defaultValue;

    public AdsFlag(T defaultValue) {
        this.defaultValue = defaultValue;
    }
}

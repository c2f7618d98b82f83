// Stand-in for the ads SDK's client registry: its flag reader answers each flag's default.
package adscore;

public final class AdsClientRegistry {

    public static final AdsClientRegistry instance = new AdsClientRegistry();

    public final FlagReader flagReader = new FlagReader();

    public static final class FlagReader {

        public <T> T read(AdsFlag<T> flag) {
            return flag.defaultValue;
        }
    }
}

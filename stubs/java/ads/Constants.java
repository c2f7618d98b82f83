// Stand-in for a media player internal: DEFAULT_UUID is the nil UUID.
package ads;

import java.util.UUID;

public final class Constants {

    public static final UUID DEFAULT_UUID = new UUID(0L, 0L);
}

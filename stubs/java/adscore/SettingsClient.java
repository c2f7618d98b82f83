// Stand-in for the ads SDK's remote settings manager that g0_2 creates: accepts the calls of the
// SDK initialisation and does nothing.
package adscore;

import dynamic.WrappedObject;

public class SettingsClient {

    /** Registers the adapter creator. */
    public void Q3(AdapterCreator creator) {
    }

    /** Starts the manager. */
    public void b() {
    }

    /** Opens the debug menu hook with an app id and a wrapped object. */
    public void l3(String appId, WrappedObject<?> wrapped) {
    }
}

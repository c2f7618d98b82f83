// Stand-in for the ads SDK's click handler, which ComponentGraph's provider-graph role wires in.
package support;

public class ClickHandler {
}

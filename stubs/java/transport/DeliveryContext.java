// Stand-in for the data-transport runtime's TransportContext (IconLoadTask kind 2): names the
// backend a batch of events goes to. Nothing in the app creates one.
package transport;

public class DeliveryContext {
}
